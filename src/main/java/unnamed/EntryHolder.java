package unnamed;

public final class EntryHolder {

    public Rect entry = new Rect();

    public byte flag;
}
