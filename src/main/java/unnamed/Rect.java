package unnamed;

/**
 * A mutable rectangle.
 */
public final class Rect {

    public int x;

    public int y;

    public int width;

    public int height;

    /** Sets position and size. */
    public final void set(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Sets everything to 0. */
    public final void reset() {
        x = 0;
        y = 0;
        width = 0;
        height = 0;
    }
}
