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
    public int color;

    /** Left and right soft key label ids, -1 for none. */
    public int iconA;
    public int iconB;

    /** Screen entered on selection when the item has no target, -1 for none. */
    public int altId;

    /** Screen entered on "back", -1 for none. */
    public int secondIcon;

    public Row() {
        clear();
    }

    public final void clear() {
        cursor = 0;
        count = 0;
        color = -1;
        iconA = -1;
        iconB = -1;
        altId = -1;
        secondIcon = -1;
    }
}
