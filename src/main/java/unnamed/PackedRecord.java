package unnamed;

public final class PackedRecord {

    public byte kind;

    public byte level;

    public short width;

    public short height;

    private PackedRecord() {
    }

    /**
     * Delegates to the private constructor, so all four fields start at zero.
     */
    public PackedRecord(byte value) {
        this();
    }
}
