/*
 * Holds a rectangle and a sprite index; release drops the rectangle reference.
 */
package unnamed;

public final class ReleasableHolder {

    public Rect bounds = new Rect();

    public int spriteIndex;

    /** Drops the held rectangle. */
    public final void release() {
        if (bounds != null) {
            bounds = null;
        }
    }
}
