package unnamed;

/**
 * Multi-tap letter entry: the digit keys '0'..'9' give the letters printed on
 * a phone keypad. Pressing the same key again within a second gives the next
 * letter on that key in place of the previous one.
 */
public final class TextBuffer {

    /** Letters of the keys '0'..'9', each ending with the digit itself. */
    public static final String[] LETTERS = {"0", "1", "ABC2", "DEF3", "GHI4",
            "JKL5", "MNO6", "PQRS7", "TUV8", "WXYZ9"};

    /** Characters given out since the last setActive. */
    public int count;

    /**
     * True when the last character given out is a new one, false when it
     * replaces the previous one (same key pressed again).
     */
    public boolean newLetter;

    private boolean active;

    private int lastKey = -1;

    private int tap;

    private long lastTime;

    public final void setActive(boolean active) {
        this.active = active;
        count = 0;
        // Forgetting the last key makes the next digit start a new letter.
        lastKey = -1;
    }

    /**
     * Returns the letter for a digit key ('0'..'9') while active; any other
     * key is returned unchanged and ends the multi-tap on the current key.
     */
    public final int filter(int keyCode) {
        // Any non-digit key ends the multi-tap, so the next digit starts a new letter.
        if (!active || keyCode < '0' || keyCode > '9') {
            lastKey = -1;
            return keyCode;
        }
        String letters = LETTERS[keyCode - '0'];
        long now = System.currentTimeMillis();
        // The same key within 1000 ms cycles through its letters and wraps: key 2 gives A, B, C,
        // 2, then A again.
        if (keyCode == lastKey && now - lastTime < 1000) {
            tap = (tap + 1) % letters.length();
            newLetter = false;
        } else {
            tap = 0;
            newLetter = true;
            // count grows only for new letters, not for replacements.
            ++count;
        }
        lastKey = keyCode;
        lastTime = now;
        return letters.charAt(tap);
    }
}
