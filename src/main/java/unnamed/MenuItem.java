package unnamed;

/**
 * Text, text id, target and area of one menu item.
 */
public final class MenuItem {

    /**
     * Text shown for the item.
     */
    public String text = null;

    /**
     * Text id of the item; -1 none, -2 no list.
     */
    public int textId;

    /**
     * Screen entered on selection; -1 none.
     */
    public int target;

    /**
     * Starting X coordinate of the item.
     */
    public int startX;

    /**
     * Starting Y coordinate of the item.
     */
    public int startY;

    /**
     * Height of the text field.
     */
    public int fieldHeight;

    /**
     * Width of the text field.
     */
    public int fieldWidth;

    /**
     * Creates an item with default values.
     */
    public MenuItem() {
        // Clear the item
        reset();
    } // MenuItem().

    /**
     * Resets the fields of the item to some default values.
     */
    public final void reset() {
        // text is not cleared here, so a reused item keeps its old text until it is reassigned.
        textId = -1;
        target = -1;
        startX = 0;
        startY = 0;
        fieldWidth = 0;
        fieldHeight = 0;
    } // reset().

} // End class MenuItem.
