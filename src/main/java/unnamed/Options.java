/*
 * Per-screen repaint and input settings with defaults; each Screen builds its own instance, which
 * subclasses may change.
 */
package unnamed;

public final class Options {
   public long repaintInterval = 10L;
   public boolean autoRepaint = false;
   public boolean notifyOnSwitch = true;
   public boolean repaintOnResume = true;
   public boolean releaseOnExit = false;
   public boolean clearKeysOnShow = true;
}
