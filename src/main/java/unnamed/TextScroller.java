package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A block of wrapped text shown in a clipped area, with an optional scroll
 * bar when the text does not fit.
 */
public final class TextScroller {

    /**
     * Horizontal margin on each side of the text, in pixels.
     */
    public int margin;

    /**
     * Width of the text area in pixels.
     */
    private int textWidth;

    /**
     * Used until setText or setTextById sets the line count.
     */
    private int visibleLines = 10;

    /**
     * The wrapped text that is drawn.
     */
    private TextBlock textBlock;

    private int lineHeight = 0;

    private int scrollOffset = 0;

    private GameScreen owner;

    /**
     * Both scroll flags are static, so all scrollers share them. The last setText, setTextById or
     * scroll call decides them.
     */
    private static boolean canScrollUp;

    public static boolean canScrollDown;

    private boolean overflowing = false;

    private int scrollSteps = 0;
    private int scrollStep = 0;
    private int scrollBarPos = 0;
    private int scrollRange = 0;

    private Rect textArea;

    /**
     * Creates the scroller and sets its margins from the screen width.
     */
    public TextScroller(GameScreen owner) {

        // Set up the text area
        this.owner = owner;
        textArea = new Rect();

        // Set margins.
        if (Game.screenWidth > 240) {
            // The margin is 10 for widths of 176 and above, otherwise 4. E.g. width 240 gives a
            // text width of 220.
            margin = 10;
        } else if (Game.screenWidth >= 176 && Game.screenWidth <= 240) {
            margin = 10;
        } else {
            margin = 4;
        }

        textWidth = (Game.screenWidth - 2 * margin);

        textArea.width = Game.screenWidth - 2 * margin;

        reset();
    }

    /**
     * Resets the scroll position and overflow flag.
     */
    private void reset() {
        scrollOffset = 0;
        overflowing = false;
    } // reset().

    /**
     * Paints the text scroller and text. The text will not scroll further than
     * the box.
     */
    public final void paint(final Graphics g, final int y) {

        int x;
        // When no scroll bar is drawn, the text clip is left in place. Later drawing must reset
        // the clip itself.
        x = (Game.screenWidth - textWidth) >> 1;

        // Draw text
        GameScreen.textRenderer.setGlyphs(GameScreen.smallGlyphs);

        // Set a clip, and offset it by the current scroll distance.
        g.setClip(x, y, textWidth, (lineHeight * visibleLines));

        // Draw the text block
        textBlock.paint(g, (Game.screenWidth >> 1) - (textWidth >> 1), y
                + scrollOffset, Graphics.LEFT);

        // Draw the scroll bar
        if (canScrollUp || canScrollDown) {
            // Clear the clip
            g.setClip(0, 0, Game.screenWidth, Game.screenHeight);

            // Draw the pieces
            for (int i = 0; i < (lineHeight * visibleLines); i += GameScreen.sprites[0].height) {
                // The track is tiled in sprite-height steps and clipped to the text height, so the
                // last tile cannot hang below the box.
                g.setClip(
                        Game.screenWidth - (GameScreen.sprites[0].width << 1), y,
                        GameScreen.sprites[0].width, (lineHeight * visibleLines));
                GameScreen.sprites[0].paint(g, Game.screenWidth
                        - (GameScreen.sprites[0].width << 1), y + i,
                        0);
            }

            // Reset clip
            g.setClip(0, 0, Game.screenWidth, Game.screenHeight);

            // Draw the top of the bar
            GameScreen.sprites[1].paint(g, Game.screenWidth
                            - (GameScreen.sprites[0].width << 1),
                    y + GameScreen.sprites[1].height - 2,
                    1);

            // Draw the actual bar
            GameScreen.sprites[2]
                    .paint(g,
                            Game.screenWidth
                                    - (GameScreen.sprites[0].width << 1)
                                    + 1
                                    - (GameScreen.sprites[1].width >> 1),
                            y + scrollBarPos, 0);
        }

    } // paint().

    /**
     * Paints only the text, clipped to the box.
     */
    public final void paintText(final Graphics g, final int y,
                                    final boolean centred) {

        // Draw text
        GameScreen.textRenderer.setGlyphs(GameScreen.smallGlyphs);

        // Clip the text to fit on the box
        int x;
        // The clip uses the current font height rather than lineHeight. The two agree only while
        // the small glyphs are selected.
        x = (Game.screenWidth - textArea.width) >> 1;

        // Set a clip, and offset it by the current scroll distance.
        g.setClip(x, y, textArea.width, GameScreen.textRenderer.getHeight()
                * (visibleLines));

        textBlock.paint(g, (Game.screenWidth >> 1) - (textArea.width >> 1), y
                + scrollOffset, Graphics.LEFT);

    } // paintText().

    /**
     * Same as setText, but the text comes from the string table. <br> becomes a line break before
     * wrapping. Keep both methods in step.
     */
    public final void setTextById(final int resId, final int lines) {

        // Set the number of visible lines
        visibleLines = lines;

        if (textBlock == null) {
            textBlock = new TextBlock();
        } else {
            reset();
            textBlock.clear();
        }

        // Set the font and work out the line height
        GameScreen.textRenderer.setGlyphs(GameScreen.smallGlyphs);
        lineHeight = GameScreen.textRenderer.getHeight();

        // Format the given text ready for drawing
        StringBuffer sb;

        sb = new StringBuffer(GameScreen.texts.get(resId));
        StringUtil.replaceAll(sb, "<br>", "\n");

        // Get the text block
        textBlock.layout(GameScreen.textRenderer, sb.toString(), textWidth);

        // What happens when the text overflow's and how do we handle scrolling?
        if ((lineHeight * textBlock.getLineCount()) > (lineHeight * visibleLines)) {
            // Text overflows once it has more lines than visibleLines. Scrolling always starts at
            // the top, so only down is allowed at first.
            overflowing = true;
            canScrollUp = false;
            canScrollDown = true;
        } else {
            overflowing = false;
            canScrollUp = false;
            canScrollDown = false;
        }

        // Set the initial scroll offset to zero - we want to start at the top
        scrollOffset = 0;

        scrollSteps = 0;
        scrollStep = 0;
        scrollBarPos = 0;
        scrollRange = 0;
        // scrollSteps is the number of hidden lines, and scrollStep is the bar travel per line.
        // E.g. lineHeight 12, 10 visible lines and a 20 px bar: range 100. With 15 lines that is 5
        // steps of 20 px. Integer division drops any remainder.
        scrollSteps = textBlock.getLineCount() - visibleLines;

        scrollRange = (lineHeight * visibleLines)
                - GameScreen.sprites[2].height;

        // Guards the division when the text fits and there are no steps.
        if (scrollSteps > 0) {
            scrollStep = scrollRange / scrollSteps;
        }

    } // setTextById().

    /**
     * Same as setTextById, but takes the text directly.
     */
    public final void setText(final String text, final int lines) {

        // Set the number of visible lines
        visibleLines = lines;

        if (textBlock == null) {
            textBlock = new TextBlock();
        } else {
            reset();
            textBlock.clear();
        }

        // Set the font and work out the line height
        GameScreen.textRenderer.setGlyphs(GameScreen.smallGlyphs);
        lineHeight = GameScreen.textRenderer.getHeight();

        // Format the given text ready for drawing
        StringBuffer sb;

        sb = new StringBuffer(text);
        StringUtil.replaceAll(sb, "<br>", "\n");

        // Get the text block
        textBlock.layout(GameScreen.textRenderer, sb.toString(), textWidth);

        // What happens when the text overflow's and how do we handle scrolling?
        if ((lineHeight * textBlock.getLineCount()) > (lineHeight * visibleLines)) {
            overflowing = true;
            canScrollUp = false;
            canScrollDown = true;
        } else {
            overflowing = false;
            canScrollUp = false;
            canScrollDown = false;
        }

        // Set the initial scroll offset to zero - we want to start at the top
        scrollOffset = 0;

        scrollSteps = 0;
        scrollStep = 0;
        scrollBarPos = 0;
        scrollRange = 0;
        scrollSteps = textBlock.getLineCount() - visibleLines;

        scrollRange = (lineHeight * visibleLines)
                - GameScreen.sprites[2].height;

        if (scrollSteps > 0) {
            scrollStep = scrollRange / scrollSteps;
        }
    } // setText().

    /**
     * Offsets run from 0 down to -lineHeight * (lines - visibleLines). "Up" moves the offset back
     * toward 0. The bar moves only if the flag was set before this press, so it stays put at a
     * limit.
     */
    public final void scroll(final boolean up) {

        // Skip if not overflowing
        if (!overflowing) {
            return;
        }

        // Scrolling up
        if (up) {
            scrollOffset = scrollOffset + lineHeight;

            if (canScrollUp) {
                scrollBarPos = scrollBarPos - scrollStep;
            }

            // Clamp at the top.
            if (scrollOffset >= 0) {
                scrollOffset = 0;
                canScrollDown = true;
                canScrollUp = false;
                return;
            } else {
                canScrollUp = true;
                canScrollDown = true;
            }
        } else {
            scrollOffset = scrollOffset - lineHeight;

            if (canScrollDown) {
                scrollBarPos = scrollBarPos + scrollStep;
            }

            // E.g. 15 lines, 10 visible, lineHeight 12: the offset stops at -60.
            if (scrollOffset <= -((lineHeight)
                    * (textBlock.getLineCount() - visibleLines))) {
                canScrollDown = false;
                canScrollUp = true;
                scrollOffset = -((lineHeight)
                        * (textBlock.getLineCount() - visibleLines));
            } else {
                canScrollUp = true;
                canScrollDown = true;
            }
        }
    }

} // End class TextScroller
