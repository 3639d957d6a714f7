/*
 * Holds up to five Screen slots and switches between them during paint. setPending or activate
 * queue a slot index, and the next paint call hides or releases the shown screen, shows the queued
 * one and can paint it at once. After that, paint repaints the shown screen whenever the timeoutAt
 * deadline passes, for as long as its settings ask for automatic repaints. Key, stop and resume
 * calls reach the shown screen only while no switch is queued. attach must run first, because
 * paint and the forwarding methods skip their work while slots is null.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AnimationController {

    /**
     * Allocated once by attach; null means the controller is not attached yet.
     */
    private Screen[] slots = null;

    /**
     * Index of the slot on screen, or -1 until paint first completes a switch.
     */
    private int current = -1;

    /**
     * Slot to switch to on the next paint, or -1 when none is queued; while it is 0 or more, key,
     * stop and resume calls are dropped.
     */
    private int pending = -1;

    /**
     * Whether the switch made in paint also draws the new screen and starts its repaint timer.
     */
    private boolean drawEnabled = false;

    private boolean paused = false;

    /**
     * Wall-clock time in milliseconds of the next automatic repaint; -1 turns the timer off.
     */
    private long timeoutAt = -1;

    /**
     * Only the first call has an effect: it stores this controller and the target in Screen's
     * static fields and allocates five slots.
     */
    public final void attach(int slotCount, Object target) {
        if (slots == null) {
            Screen.sceneManager = this;
            Screen.currentGame = target;
            slots = new Screen[5];
        }
    }

    /**
     * The call is ignored when the controller is not attached, the screen is null or the index is
     * outside 0..4, and also when the slot already holds an equal screen. A different occupant is
     * released before it is replaced. The six settings values are copied into the screen's own
     * Options, so later changes to the settings object do not reach the screen.
     */
    public final void setSlot(int index, Screen screen, Options settings) {
        if (slots != null && screen != null && index >= 0
                && index < slots.length) {
            if (!screen.equals(slots[index])) {
                if (slots[index] != null) {
                    slots[index].release();
                    slots[index] = null;
                }
                slots[index] = screen;
                if (settings != null) {
                    Options s = screen.settings;
                    Options v = settings;

                    s.repaintInterval = v.repaintInterval;
                    s.autoRepaint = v.autoRepaint;
                    s.notifyOnSwitch = v.notifyOnSwitch;
                    s.repaintOnResume = v.repaintOnResume;
                    s.releaseOnExit = v.releaseOnExit;
                    s.clearKeysOnShow = v.clearKeysOnShow;
                }
            }
        }
    }

    /**
     * Queues a switch to slot 0, with drawing, for the next paint.
     */
    public final void activate(int index, boolean autoPaint) {
        pending = 0;
        drawEnabled = true;
    }

    public final int currentIndex() {
        return slots != null && current >= 0 ? current : -1;
    }

    /**
     * The index is not checked here; if it is out of range or names an empty slot, paint still
     * hides the old screen but keeps current unchanged.
     */
    public final void setPending(int index, boolean draw) {
        pending = index;
        drawEnabled = draw;
    }

    /**
     * Key codes start at 16, so code 16 sets bit 0 of heldKeys and code 18 sets mask 4 before the
     * screen is notified.
     */
    public final void setFlagBit(int bit) {
        if (slots != null && pending < 0 && current >= 0
                && slots[current] != null) {
            slots[current].heldKeys |= 1 << bit - 16;
            slots[current].onKeyPressed(bit);
        }
    }

    public final void clearFlagBit(int bit) {
        if (slots != null && pending < 0 && current >= 0
                && slots[current] != null) {
            slots[current].heldKeys &= ~(1 << bit - 16);
            slots[current].onKeyReleased(bit);
        }
    }

    /**
     * Cancels the repaint timer; the true argument marks a stop, where a switch passes false.
     */
    public final void stopCurrent() {
        if (slots != null && pending < 0 && current >= 0
                && slots[current] != null) {
            timeoutAt = -1;
            slots[current].onHide(true);
        }
    }

    /**
     * The screen is shown first, its held keys are cleared only if its settings ask for that, and
     * the timer restarts only with repaintOnResume.
     */
    public final void resumeCurrent() {
        if (slots != null && pending < 0 && current >= 0
                && slots[current] != null) {
            slots[current].onShow(true);
            if (slots[current].settings.clearKeysOnShow) {
                slots[current].heldKeys = 0;
            }
            if (slots[current].settings.repaintOnResume) {
                scheduleTimeout();
            }
        }
    }

    /**
     * A queued switch takes priority and returns at once, so the timer check waits until the next
     * call.
     */
    public final void paint(Graphics g) {
        if (slots != null) {
            if (pending >= 0) {
                timeoutAt = -1;

                if (current >= 0 && slots[current] != null) {
                    if (slots[current].settings.notifyOnSwitch) {
                        slots[current].onHide(false);
                    }
                    if (slots[current].settings.releaseOnExit) {
                        slots[current].release();
                        slots[current] = null;
                    }
                }
                // pending is already known to be 0 or more, so only the upper bound and an empty
                // slot are checked.
                if (pending < slots.length && slots[pending] != null) {
                    current = pending;
                    if (slots[pending].settings.clearKeysOnShow) {
                        slots[pending].heldKeys = 0;
                    }
                    if (slots[pending].settings.notifyOnSwitch) {
                        slots[pending].onShow(false);
                    }
                    if (drawEnabled) {
                        slots[pending].paint(g);
                        scheduleTimeout();
                    }
                }
                // The request is dropped even when no screen was shown, so a bad index is not
                // retried.
                pending = -1;
                return;
            }
            if (current >= 0 && timeoutAt >= 0) {
                long now = System.currentTimeMillis();
                // The check uses the difference of the two times: a deadline of 1000 at time 1001
                // gives -1, so the repaint fires.
                if (timeoutAt - now < 0) {
                    if (slots[current].settings.autoRepaint) {
                        slots[current].paint(g);
                        scheduleTimeout();
                    } else {
                        timeoutAt = -1;
                    }
                }
            }
        }
    }

    /**
     * Uses the current slot, so callers set current first; an interval of 50 at time 1000 gives a
     * deadline of 1050.
     */
    private void scheduleTimeout() {
        timeoutAt = System.currentTimeMillis()
                + slots[current].settings.repaintInterval;
    }
}
