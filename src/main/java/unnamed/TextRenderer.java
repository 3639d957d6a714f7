package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text measuring and drawing, either with a bitmap glyph set or, when no
 * glyphs are installed, with a system font.
 */
public final class TextRenderer {

    /** Character scratch buffer shared by all instances. */
    private static char[] charBuf;

    /** Font used when {@link #glyphs} is null. */
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    /** Bitmap glyph set, sorted by character code; null to draw with {@link #font}. */
    public Sprite[] glyphs;

    /**
     * Installs the glyph set. A set whose entry 3 is marked with 255 is still
     * delta-coded: the character codes are accumulated into absolute values
     * and the offsets moved into place, once.
     *
     * @param glyphs glyph array, may be null
     */
    public final void setGlyphs(Sprite[] glyphs) {
        this.glyphs = glyphs;

        // A non-null set must have an entry 3. The marker is cleared first, so installing the same
        // array again does not decode it twice.
        if (glyphs != null
                && glyphs[3].frameCount == 255) {
            glyphs[3].frameCount = 0;

            short  code = 0;

            for (int i = 0; i < glyphs.length; i++) {
                Sprite g = glyphs[i];
                // Each entry adds (x << 8) + (y & 0xFF) to the running code, e.g. deltas (0,65)
                // and (0,1) give 65 and 66. The compound add wraps within short range.
                code += (g.x << 8) + (g.y & 0xFF);
                // After decoding, x and y hold the former origin and originX holds the character
                // code.
                g.x = g.originX;
                g.y = g.originY;
                g.originX = code;
            }
        }
    }

    /** Nothing to reset: the glyph set is chosen with {@link #setGlyphs}. */
    public final void reset() {
    }

    /**
     * Binary-searches {@link #glyphs} by character code.
     *
     * @param ch char to look up
     * @return the matching glyph, or {@code null} if not found
     */
    private Sprite findGlyph(char ch) {
        if (glyphs != null) {
            for (int low = 0, high = glyphs.length - 1, mid; low <= high; ) {
                char code;
                // The shift applies to low + high. The search needs glyphs sorted ascending by
                // originX, compared as char.
                if ((code = (char) glyphs[mid = low + high >> 1].originX) < ch) {
                    low = mid + 1;
                } else if (code > ch) {
                    high = mid - 1;
                } else {
                    return glyphs[mid];
                }
            }
        }
        return null;
    }

    public final int getHeight() {
        int h = 0;
        if (glyphs != null) {
            // Entry 0's frameCount is the line height. Entry 1 gives the baseline, entry 2 the
            // advance for missing characters, and a non-zero entry 6 selects advance-based width
            // for aligned text.
            h = glyphs[0].frameCount;
        } else if (font != null) {
            h = font.getHeight();
        }
        return h;
    }

    public final int charWidth(char ch) {
        // charBuf is a single static buffer, so each call overwrites the text of the one before.
        ensureBuffer(1);
        charBuf[0] = ch;
        return measureChars(charBuf, 0, 1);
    }

    public final int stringWidth(String str) {
        int len = str.length();
        loadChars(str, 0, len);
        return measureChars(charBuf, 0, len);
    }

    private int measureChars(char[] chars, int offset, int n) {
        int w = 0;

        if (glyphs != null) {
            for (int end = offset + n; offset < end; offset++) {
                Sprite g;
                // flags is a glyph's advance. Characters with no glyph advance by the fallback
                // width.
                w += (g = findGlyph(chars[offset])) != null
                        ? g.flags : glyphs[2].frameCount;
            }
        } else {
            if (n != 0 && font != null) {
                w = font.charsWidth(chars, offset, n);
            }
        }
        return w;
    }

    public final int stringHeight(String str) {
        int len = str.length();
        loadChars(str, 0, len);
        char[] chars = charBuf;

        int offset = 0;
        int h = 0;
        Sprite g;
        if (glyphs != null) {
            int y0 = 0;
            for (; offset < len; offset++) {
                if ((g = findGlyph(chars[offset])) != null) {
                    // Height is the lowest glyph bottom (y + height) in the text, not a line
                    // count.
                    int y1 = g.y + g.height;
                    if (y0 < y1) {
                        y0 = y1;
                    }
                }
            }
            h = y0;
        } else if (font != null) {
            h = font.getHeight();
        }

        return h;
    }

    public final void drawTextAligned(Graphics g, String str,
            int offset, int length, int x, int y, int anchor) {
        loadChars(str, offset, length);
        // The text is copied to the start of the buffer, hence offset 0.
        drawChars(g, charBuf, 0, length, x, y, anchor);
    }

    public final void drawString(Graphics g, String str,
            int x, int y, int anchor) {
        int n = str.length();
        loadChars(str, 0, n);
        drawChars(g, charBuf, 0, n, x, y, anchor);
    }

    private void drawChars(Graphics g, char[] chars, int start, int count,
            int x, int y, int anchor) {
        if ((anchor & Graphics.BASELINE) != 0) {
            // BASELINE moves up by the baseline position, BOTTOM by the full height.
            y -= glyphs != null
                    ? glyphs[1].frameCount
                    : font != null
                            ? font.getBaselinePosition() : 0;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= getHeight();
        }

        if ((anchor & (Graphics.HCENTER | Graphics.RIGHT)) != 0) {

            // offset of the first glyph
            short bearing = 0;

            if (glyphs != null
                    && 0 < chars.length) {
                Sprite firstGlyph;
                if ((firstGlyph = findGlyph(chars[0])) != null) {
                    bearing = firstGlyph.x;
                }
            }

            int width;
            if (glyphs != null && glyphs[6].frameCount != 0) {
                width = measureChars(chars, 0, count);
            } else if (glyphs != null) {
                // width up to the right edge of the last known glyph
                int right = 0;
                int advance = 0;
                for (int k = 0; k < count; k++) {
                    Sprite glyph;
                    if ((glyph = findGlyph(chars[k])) != null) {
                        right = advance + (glyph.x + glyph.width);
                        advance += glyph.flags;
                    } else {
                        advance += glyphs[2].frameCount;
                    }
                }
                if (bearing < 0) {
                    // A first glyph that starts left of its origin widens the text.
                    right -= bearing;
                }
                width = right;
            } else {
                width = measureChars(chars, 0, count);
            }
            // HCENTER is 1 and RIGHT is 8, so centring halves the width and right alignment takes
            // all of it, e.g. width 40 centred moves x back by 20.
            x -= width >> (anchor & Graphics.HCENTER);
        }

        int i = start;

        if (glyphs != null) {
            // count is treated as the end index; both callers pass 0 for start.
            for (Sprite glyph; i < count; i++) {
                if ((glyph = findGlyph(chars[i])) != null) {
                    glyph.paint(g, x, y, 0);
                    x += glyph.flags;
                } else {
                    x += glyphs[2].frameCount;
                }
            }
        } else if (count != 0 && font != null) {

            if (g.getFont() != font) {
                g.setFont(font);
            }

            // Like a bitmap font, the system font keeps its own colour:
            // white over a dark shadow, readable on any background.
            int color = g.getColor();
            g.setColor(0);
            g.drawChars(chars, 0, count, x + 1, y + 1,
                    Graphics.TOP | Graphics.LEFT);
            g.setColor(0xFFFFFF);
            g.drawChars(chars, 0, count, x, y,
                    Graphics.TOP | Graphics.LEFT);
            g.setColor(color);
        }
    }

    private static void ensureBuffer(int n) {
        if (charBuf == null || charBuf.length < n) {
            charBuf = new char[n];
        }
    }

    private static void loadChars(String str, int offset, int n) {
        ensureBuffer(n);
        // Throws if offset + n runs past the end of str.
        str.getChars(offset, offset + n, charBuf, 0);
    }
}
