package unnamed;

/**
 * State of one screen of an ItemList: cursor, item count, title and soft keys.
 */
public final class Row {

    /** Selected item index. */
    public int cursor;

    /** Number of items. */
    public int count;

    /** Title text id, -1 for none. */
    public int titleId;

    /** Left and right soft key label ids, -1 for none. */
    public int leftKey;
    public int rightKey;

    /** Screen entered on selection when the item has no target, -1 for none. */
    public int defaultTarget;

    /** Screen entered on "back", -1 for none. */
    public int backTarget;

    public Row() {
        clear();
    }

    /**
     * Every id uses -1 for none, so a cleared row has no title, soft keys or targets.
     */
    public final void clear() {
        cursor = 0;
        count = 0;
        titleId = -1;
        leftKey = -1;
        rightKey = -1;
        defaultTarget = -1;
        backTarget = -1;
    }
}
