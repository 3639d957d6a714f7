package unnamed;

/**
 * Screen position of one visible list item.
 */
public final class ItemSlot {

    public int x;

    public int y;
}
