package unnamed;

public final class ReleasableHolder {

    public Rect entry = new Rect();

    public int count;

    /** Drops the held rectangle. */
    public final void release() {
        if (entry != null) {
            entry = null;
        }
    }
}
