package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AnimationController {

    private Screen[] slots = null;

    private int current = -1;

    private int pending = -1;

    private boolean drawEnabled = false;

    private boolean paused = false;

    private long timeoutAt = -1;

    public final void attach(int slotCount, Object calib) {
        if (slots == null) {
            Screen.listener = this;
            Screen.currentTarget = calib;
            slots = new Screen[5];
        }
    }

    public final void setFrame(int index, Screen sprite, Options settings) {
        if (slots != null && sprite != null && index >= 0
                && index < slots.length) {
            if (!sprite.equals(slots[index])) {
                if (slots[index] != null) {
                    slots[index].update();
                    slots[index] = null;
                }
                slots[index] = sprite;
                if (settings != null) {
                    Options s = sprite.settings;
                    Options v = settings;

                    s.duration = v.duration;
                    s.visible = v.visible;
                    s.enabled = v.enabled;
                    s.focusable = v.focusable;
                    s.pressed = v.pressed;
                    s.dirty = v.dirty;
                }
            }
        }
    }

    public final void activate(int index, boolean autoPaint) {
        pending = 0;
        drawEnabled = true;
    }

    public final int currentIndex() {
        return slots != null && current >= 0 ? current : -1;
    }

    public final void setPending(int index, boolean draw) {
        pending = index;
        drawEnabled = draw;
    }

    public final void setFlagBit(int bit) {
        if (slots != null && pending < 0 && current >= 0
                && slots[current] != null) {
            slots[current].lastKey |= 1 << bit - 16;
            slots[current].onKeyPressed(bit);
        }
    }

    public final void clearFlagBit(int bit) {
        if (slots != null && pending < 0 && current >= 0
                && slots[current] != null) {
            slots[current].lastKey &= ~(1 << bit - 16);
            slots[current].onKeyReleased(bit);
        }
    }

    public final void stopCurrent() {
        if (slots != null && pending < 0 && current >= 0
                && slots[current] != null) {
            timeoutAt = -1;
            slots[current].onHide(true);
        }
    }

    public final void advance() {
        if (slots != null && pending < 0 && current >= 0
                && slots[current] != null) {
            slots[current].onShow(true);
            if (slots[current].settings.dirty) {
                slots[current].lastKey = 0;
            }
            if (slots[current].settings.focusable) {
                scheduleTimeout();
            }
        }
    }

    public final void paint(Graphics g) {
        if (slots != null) {
            if (pending >= 0) {
                timeoutAt = -1;

                if (current >= 0 && slots[current] != null) {
                    if (slots[current].settings.enabled) {
                        slots[current].onHide(false);
                    }
                    if (slots[current].settings.pressed) {
                        slots[current].update();
                        slots[current] = null;
                    }
                }
                if (pending < slots.length && slots[pending] != null) {
                    current = pending;
                    if (slots[pending].settings.dirty) {
                        slots[pending].lastKey = 0;
                    }
                    if (slots[pending].settings.enabled) {
                        slots[pending].onShow(false);
                    }
                    if (drawEnabled) {
                        slots[pending].paint(g);
                        scheduleTimeout();
                    }
                }
                pending = -1;
                return;
            }
            if (current >= 0 && timeoutAt >= 0) {
                long now = System.currentTimeMillis();
                if (timeoutAt - now < 0) {
                    if (slots[current].settings.visible) {
                        slots[current].paint(g);
                        scheduleTimeout();
                    } else {
                        timeoutAt = -1;
                    }
                }
            }
        }
    }

    private void scheduleTimeout() {
        timeoutAt = System.currentTimeMillis()
                + slots[current].settings.duration;
    }
}
