package unnamed;

/** A pickup lying on the road: 1 shield, 2 ammo, 3 coin. */
public final class Drop {

    public Rect bounds = new Rect();

    public byte kind;

    public boolean active = true;

    public Overlay overlay = new Overlay();
}
