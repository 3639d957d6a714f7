package unnamed;

/** A small pool of byte values (free lanes, free tile types) taken out at random. */
public final class BubbleQueue {

    public byte[] values;

    public int count;

    public BubbleQueue(int capacity) {
        values = new byte[capacity];
    }

    public final void add(byte value) {
        values[count++] = value;
    }

    public final byte get(int index) {
        return values[index];
    }

    public final void removeAt(int index) {
        System.arraycopy(values, index + 1, values, index, count - index - 1);
        count--;
    }

    public final boolean isEmpty() {
        return count == 0;
    }
}
