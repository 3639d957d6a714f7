package unnamed;

/**
 * Animation data from {@link ImageLoader#loadAnimation}: numbered sequences
 * of frame indices into {@link #frames}, with a time per frame in ms and a
 * loop count per sequence (0 = loops forever).
 */
public final class Animation {

    /** Frames the indices point at; set by the caller after loading. */
    public Sprite[] frames;

    public short[][] indices;

    public short[][] times;

    public short[] loops;
}
