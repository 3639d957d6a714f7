/*
 * Holds a bounds rectangle together with a byte speed value.
 */
package unnamed;

public final class EntryHolder {

    public Rect bounds = new Rect();

    public byte speed;
}
