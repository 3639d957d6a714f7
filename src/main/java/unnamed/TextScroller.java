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

    private int lineHeight = 10;

    /**
     * The wrapped text that is drawn.
     */
    private TextBlock textBlock;

    private int lineCount = 0;

    private int scrollOffset = 0;

    private GameScreen owner;

    private static boolean scrolling;

    public static boolean scrollable;

    private boolean overflowing = false;

    private int scrollSteps = 0;
    private int scrollStep = 0;
    private int scrollBarPos = 0;
    private int scrollRange = 0;

    private Rect textRenderer;

    /**
     * Creates the scroller and sets its margins from the screen width.
     */
    public TextScroller(GameScreen owner) {

        // Set up our text rendering object
        this.owner = owner;
        textRenderer = new Rect();
        new Rect();

        // Set margins.
        if (Game.screenWidth > 240) {
            margin = 10;
        } else if (Game.screenWidth >= 176 && Game.screenWidth <= 240) {
            margin = 10;
        } else {
            margin = 4;
        }

        textWidth = (Game.screenWidth - 2 * margin);

        textRenderer.width = Game.screenWidth - 2 * margin;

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
        x = (Game.screenWidth - textWidth) >> 1;

        // Draw text
        GameScreen.textRenderer.setGlyphs(GameScreen.smallGlyphs);

        // Set a clip, and offset it by the current scroll distance.
        g.setClip(x, y, textWidth, (lineCount * lineHeight));

        // Draw the text block
        textBlock.paint(g, (Game.screenWidth >> 1) - (textWidth >> 1), y
                + scrollOffset, 4);

        // Draw the scroll bar
        if (scrolling || scrollable) {
            // Clear the clip
            g.setClip(0, 0, Game.screenWidth, Game.screenHeight);

            // Draw the pieces
            for (int i = 0; i < (lineCount * lineHeight); i += GameScreen.sprites[0].height) {
                g.setClip(
                        Game.screenWidth - (GameScreen.sprites[0].width << 1), y,
                        GameScreen.sprites[0].width, (lineCount * lineHeight));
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

        // Remember font information
        byte fontSize;
        int fontHeight;
        fontSize = Game.fontSize;
        fontHeight = lineHeight;

        // Draw text
        GameScreen.textRenderer.setGlyphs(GameScreen.smallGlyphs);

        // Clip the text to fit on the box
        int x;
        x = (Game.screenWidth - textRenderer.width) >> 1;

        // Set a clip, and offset it by the current scroll distance.
        g.setClip(x, y, textRenderer.width, GameScreen.textRenderer.getHeight()
                * (lineHeight));

        textBlock.paint(g, (Game.screenWidth >> 1) - (textRenderer.width >> 1), y
                + scrollOffset, 4);

    } // paintText().

    public final void setTextById(final int resId, final int fontSize) {

        // Set the font size
        lineHeight = fontSize;

        if (textBlock == null) {
            textBlock = new TextBlock();
        } else {
            reset();
            textBlock.clear();
        }

        // Set the font and work out the number of lines
        GameScreen.textRenderer.setGlyphs(GameScreen.smallGlyphs);
        lineCount = GameScreen.textRenderer.getHeight();

        // Format the given text ready for drawing
        StringBuffer sb;

        sb = new StringBuffer(GameScreen.texts.get(resId));
        StringUtil.replaceAll(sb, "<br>", "\n");

        // Get the text block
        textBlock.layout(GameScreen.textRenderer, sb.toString(), textWidth);

        // What happens when the text overflow's and how do we handle scrolling?
        if ((lineCount * textBlock.getLineCount()) > (lineCount * lineHeight)) {
            overflowing = true;
            scrolling = false;
            scrollable = true;
        } else {
            overflowing = false;
            scrolling = false;
            scrollable = false;
        }

        // Set the initial scroll offset to zero - we want to start at the top
        scrollOffset = 0;

        scrollSteps = 0;
        scrollStep = 0;
        scrollBarPos = 0;
        scrollRange = 0;
        scrollSteps = textBlock.getLineCount() - lineHeight;

        scrollRange = (lineCount * lineHeight)
                - GameScreen.sprites[2].height;

        if (scrollSteps > 0) {
            scrollStep = scrollRange / scrollSteps;
        }

    } // setTextById().

    public final void setText(final String text, final int fontSize) {

        // Set the font size
        lineHeight = fontSize;

        if (textBlock == null) {
            textBlock = new TextBlock();
        } else {
            reset();
            textBlock.clear();
        }

        // Set the font and work out the number of lines
        GameScreen.textRenderer.setGlyphs(GameScreen.smallGlyphs);
        lineCount = GameScreen.textRenderer.getHeight();

        // Format the given text ready for drawing
        StringBuffer sb;

        sb = new StringBuffer(text);
        StringUtil.replaceAll(sb, "<br>", "\n");

        // Get the text block
        textBlock.layout(GameScreen.textRenderer, sb.toString(), textWidth);

        // What happens when the text overflow's and how do we handle scrolling?
        if ((lineCount * textBlock.getLineCount()) > (lineCount * lineHeight)) {
            overflowing = true;
            scrolling = false;
            scrollable = true;
        } else {
            overflowing = false;
            scrolling = false;
            scrollable = false;
        }

        // Set the initial scroll offset to zero - we want to start at the top
        scrollOffset = 0;

        scrollSteps = 0;
        scrollStep = 0;
        scrollBarPos = 0;
        scrollRange = 0;
        scrollSteps = textBlock.getLineCount() - lineHeight;

        scrollRange = (lineCount * lineHeight)
                - GameScreen.sprites[2].height;

        if (scrollSteps > 0) {
            scrollStep = scrollRange / scrollSteps;
        }
    } // setText().

    public final void scroll(final boolean up) {

        // Skip if not overflowing
        if (!overflowing) {
            return;
        }

        // Scrolling up
        if (up) {
            scrollOffset = scrollOffset + lineCount;

            if (scrolling) {
                scrollBarPos = scrollBarPos - scrollStep;
            }

            if (scrollOffset >= 0) {
                scrollOffset = 0;
                scrollable = true;
                scrolling = false;
                return;
            } else {
                scrolling = true;
                scrollable = true;
            }
        } else {
            scrollOffset = scrollOffset - lineCount;

            if (scrollable) {
                scrollBarPos = scrollBarPos + scrollStep;
            }

            if (scrollOffset <= -((lineCount)
                    * (textBlock.getLineCount() - lineHeight))) {
                scrollable = false;
                scrolling = true;
                scrollOffset = -((lineCount)
                        * (textBlock.getLineCount() - lineHeight));
            } else {
                scrolling = true;
                scrollable = true;
            }
        }
    }

} // End class TextScroller
