package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Text broken into lines that fit a width, drawn line by line through a
 * TextRenderer.
 */
public final class TextBlock {

    private Vector lines = new Vector();

    private TextRenderer renderer;

    private int width;

    public final void clear() {
        lines.removeAllElements();
    }

    /**
     * Breaks the text at '\n' and between words so that each line is at most
     * width pixels wide (a single longer word keeps a line of its own).
     */
    public final void layout(TextRenderer renderer, String text, int width) {
        this.renderer = renderer;
        this.width = width;
        clear();
        int length = text.length();
        // Running up to length makes a trailing '\n' give an empty last line; empty text gives one
        // empty line.
        for (int start = 0; start <= length; ) {
            int end = text.indexOf('\n', start);
            if (end == -1) {
                end = length;
            }
            wrap(text.substring(start, end), width);
            start = end + 1;
        }
    }

    private void wrap(String paragraph, int width) {
        String line = "";
        int length = paragraph.length();
        for (int start = 0; start < length; ) {
            int end = paragraph.indexOf(' ', start);
            if (end == -1) {
                end = length;
            }
            String word = paragraph.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            // The first word of a line is always taken, however wide, so no line is ever left
            // empty by a long word.
            if (line.length() > 0 && renderer.stringWidth(joined) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = joined;
            }
            // Repeated spaces give empty words, which are joined back with their spaces.
            start = end + 1;
        }
        // Added even when empty, so a blank paragraph keeps its blank line.
        lines.addElement(line);
    }

    public final int getLineCount() {
        return lines.size();
    }

    /** Height in pixels: lines times the renderer's line height. */
    public final int getHeight() {
        return renderer == null ? 0 : lines.size() * renderer.getHeight();
    }

    /**
     * Draws the lines from y downwards in the box of the laid-out width whose
     * left edge is x, each placed by the horizontal part of the anchor.
     */
    public final void paint(Graphics g, int x, int y, int anchor) {
        if (renderer == null) {
            return;
        }
        // x is the left edge of the laid-out width; it is moved to the point the horizontal anchor
        // refers to.
        if ((anchor & Graphics.HCENTER) != 0) {
            x += width >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x += width;
        }
        // Vertical anchor bits are replaced by TOP because lines are stacked downwards from y.
        anchor = (anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT))
                | Graphics.TOP;
        for (int i = 0; i < lines.size(); i++) {
            renderer.drawString(g, (String) lines.elementAt(i), x, y, anchor);
            y += renderer.getHeight();
        }
    }
}
