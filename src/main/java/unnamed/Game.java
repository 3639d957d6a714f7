/*
 * Holds drawing state that many screens share as statics, such as screen size, font heights,
 * soft-key ids and game-state ids, and draws the menu's buttons, frames and soft keys. The
 * constructor fills forbiddenNames from a text resource. loadResources must run before any
 * soft-key drawing, because it loads the images those methods use and derives menuHeight and the
 * other spacing values from smallFontHeight. Each soft-key method stores the touch area of the key
 * it draws in GameScreen.slotX/slotY, with index 0 for the left key and GameScreen.slot1 for the
 * right. It also records the label ids in leftKey and rightKey.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu drawing state, shared menu images and the names refused in name entry.
 */
public final class Game {

    public static short screenWidth;
    public static short screenHeight;

    /**
     * The screen holding the main game canvas.
     */
    private GameScreen canvas;

    public static int tick;

    public static byte menuHeight; // Text size

    public static boolean loaded;

    public static int frameCount;

    public static int frame;

    public static Image backgroundImage;

    // Label ids of the left and right soft keys last drawn.
    public static int leftKey;
    public static int rightKey;

    public static int leftKeyWidth;
    public static int rightKeyWidth;

    private static Image softKeyBackground;
    private static Image normalIcon;

    private static Image selectedIcon;
    public static Image rightKeyImage;
    private static Image leftKeyImage;
    private static Image rightKeyAltImage;
    public static Image rightKeyPressedImage;

    public static byte menuState;

    public static byte previousState;

    // Game state (GameScreen2 states 1..16); also picks the soft-key images.
    public static int stateId;

    // State to enter after loading, or the load kind (1 full, 2 restart).
    public static int nextState;

    // Step of the start-up loading sequence.
    public static int initStep;

    // Frame counter of the in-game loader.
    public static int loadProgress;

    // Game variant: 0 story, 1 endless; gameMode is set to it once loaded (the menu sets 2).
    public static int variant;
    public static int gameMode;

    // Menu choice / endless choice 0..2.
    public static int selectedLevel;

    // Story level 0..11, highest unlocked level, score carried between levels.
    public static int level;
    public static int maxLevel;
    public static int score;

    // Text id of the sound item: 10 sound on, 11 sound off.
    public static int soundSetting = 11;

    // Heights of the large and the small font.
    public static byte fontHeight;
    public static byte smallFontHeight;

    // Line height of the text screens, padding, and height of a menu row.
    public static int lineHeight;
    public static int margin;
    public static int cellSize;

    // Saved menu cursor.
    public static int focusedItem;

    // Colour of the selected row.
    public static int selectColor = 0xF9863A;

    public static boolean hasTouch;

    // The name typed is a forbidden one.
    public static boolean wordFound;

    // Current scene (0 loading, 1 menu, 2 game, 3 transition) and menu screen last painted.
    public static byte mode;
    public static int lastScreen;

    // In-game values: the endless speed stage 0..2, the game was finished,
    // the pause list is kept, and values reset on the way in or out of a game.
    public static int speedStage;
    public static boolean completed;
    public static boolean menuOpen;
    public static int cursorX, cursorY, points;
    public static int bgColor, fgColor;

    public HighScoreClient scoreClient;

    public static byte fontId;

    // ----------------------------------------------------------------
    public static byte alignment;

    // ----------------------------------------------------------------

    public static byte direction;

    public static byte flags;

    public static int shadowColor = -10144498;

    public static int highlightColor = -3900368;

    public static boolean busy;

    public static Config highScores;

    public static byte volume;

    public static Cache frameTimer;

    public static boolean initialized = false;

    public Game() {
        canvas = GameScreen.instance;
        // The array length caps how many names the resource may hold; any extra line makes
        // loadStrings index past the end.
        forbiddenNames = new String[Layout.maxForbiddenNames];
        loadStrings(48128, forbiddenNames);
    }

    public static String[] forbiddenNames; // names a player may not enter

    // Reads one string per line until '$'; '~' becomes a line break.
    private static void loadStrings(int resId, String[] array) {
        // Each byte is cast straight to a char, so the resource is read as single-byte text. The
        // loop's only exit is a line that starts with '$', so the resource must end with one.
        int arrayCount = 0;
        ByteArrayInputStream bais = new ByteArrayInputStream(ImageLoader.loadBytes(resId));
        char currentChar = (char) bais.read();
        while (currentChar != '$') {
            array[arrayCount] = "";
            while (currentChar != '\n' && currentChar != '\r') {
                if (currentChar == '~') {
                    array[arrayCount] += '\n';
                } else {
                    array[arrayCount] += currentChar;
                }
                currentChar = (char) bais.read();
            }
            // A line break ends the entry. One further break char is swallowed so that "\r\n"
            // counts as a single break. For example "ab~c\r\nd\n$" yields "ab\nc" and "d".
            currentChar = (char) bais.read();
            // If there is a new line char here then read again
            if (currentChar == '\n' || currentChar == '\r') {
                currentChar = (char) bais.read();
            }
            arrayCount++;
        }
    }

    public final void loadResources() {
        // Clears busy and loaded before anything is loaded, so both read false until some later
        // code sets them.
        busy = false;
        loaded = false;
        frameTimer = new Cache();
        GameScreen.texts = ImageLoader.loadStringTable(5120);
        canvas.initText(5120);
        // These values derive from smallFontHeight once canvas.initText has run. A row is 4 pixels
        // taller than the font, so a 12-pixel font gives a cellSize of 16.
        menuHeight = smallFontHeight;
        lineHeight = smallFontHeight;
        margin = smallFontHeight;
        cellSize = smallFontHeight + 4;
        hasTouch = canvas.hasPointerEvents();
        // highScores is created only once and survives later calls; scoreClient is replaced on
        // every call.
        if (highScores == null) {
            highScores = new Config(this.canvas, this);
        }
        scoreClient = new HighScoreClient();
        // Load any images not yet loaded
        if (backgroundImage == null) {
            backgroundImage = ImageLoader.loadImage(6144);
        }
        if (normalIcon == null) {
            normalIcon = ImageLoader
                    .loadImage(41985);
        }
        if (selectedIcon == null) {
            selectedIcon = ImageLoader.loadImage(41986);
        }
        if (rightKeyImage == null) {
            rightKeyImage = ImageLoader
                    .loadImage(41984);
        }
        if (leftKeyImage == null) {
            leftKeyImage = ImageLoader
                    .loadImage(46080);
            // When both images load in the same call, the soft-key background below overwrites
            // these values. The slot size then ends up as that background's size.
            GameScreen.slotWidth = leftKeyImage.getWidth();
            GameScreen.slotHeight = leftKeyImage.getHeight();
        }
        if (rightKeyAltImage == null) {
            rightKeyAltImage = ImageLoader
                    .loadImage(45056);
        }
        if (rightKeyPressedImage == null) {
            rightKeyPressedImage = ImageLoader
                    .loadImage(47104);
        }
        if (softKeyBackground == null) {
            softKeyBackground = ImageLoader
                    .loadImage(40960);
            GameScreen.slotWidth = softKeyBackground.getWidth();
            GameScreen.slotHeight = softKeyBackground.getHeight();
        }
        if (rightKeyImage == null) {
            rightKeyImage = ImageLoader
                    .loadImage(41984);
        }
        // Runs after every image request in this method.
        ImageLoader.finishLoading();
    }

    /**
     * The rounded fill is drawn 2 pixels lower to act as a shadow, and the face is inset 2 pixels
     * on each side. The outline is drawn at the original rectangle, so the shadow shows below the
     * face.
     */
    public static void drawButton(Graphics gr, int x, int y, int width,
                                  int height, int color) {
        // Draw the shadow
        gr.setColor(shadowColor);
        Draw.fillRoundRect(gr, x, y + 2, width, height, 10, 10);
        // Draw the center
        gr.setColor(color);
        Draw.fillRoundRect(gr, x + 2, y, width - 4, height, 10, 10);
        // Draw the outline
        gr.setColor(shadowColor);
        Draw.drawRoundRect(gr, x, y, width, height, 10, 10);
    }

    /**
     * Fills the box and then outlines it in shadowColor with the same bounds.
     */
    public static void drawFrame(Graphics g, int x, int y, int width,
                                  int height, int color) {
        // Draw the box
        g.setColor(color);
        Draw.fillRect(g, x, y, width, height);
        // Draw the outline
        g.setColor(shadowColor);
        Draw.drawRect(g, x, y, width, height);
    }

    /**
     * Labels sit on the bottom screen edge inside a frame menuHeight + 2 high and 8 pixels wider
     * than the text. A key id of -1, or an id with no text, skips that key. leftKey and rightKey
     * are still recorded in that case.
     */
    public static void drawSoftKeyLabels(int l, int r, Graphics g,
                                         boolean highlight) {
        int textY = screenHeight;
        GameScreen.textRenderer.setGlyphs(GameScreen.smallGlyphs);
        if (l != -1 && GameScreen.texts.get(l) != null) {
            String leftKeyString = GameScreen.texts.get(l);
            int leftKeyStringWidth = GameScreen.textRenderer
                    .stringWidth(leftKeyString);
            drawFrame(g, 0, textY - menuHeight - 2,
                    leftKeyStringWidth + 8, menuHeight + 2,
                    highlightColor);
            GameScreen.textRenderer.drawString(g, leftKeyString,
                    0 + 2, textY, Graphics.BOTTOM | Graphics.LEFT);
            GameScreen.slotX[0] = 0 + 2;
            GameScreen.slotY[0] = textY - menuHeight - 2;
        }
        if (r != -1 && GameScreen.texts.get(r) != null) {
            String rightKeyString = GameScreen.texts.get(r);
            int rightKeyStringWidth = GameScreen.textRenderer
                    .stringWidth(rightKeyString);
            drawFrame(g, screenWidth - 8 - rightKeyStringWidth, textY
                    - menuHeight - 2, rightKeyStringWidth + 8, menuHeight + 2,
                    highlightColor);
            GameScreen.textRenderer.drawString(g, rightKeyString,
                    screenWidth - 0 - 2, textY, Graphics.BOTTOM
                            | Graphics.RIGHT);
            // This is the touch x of the right key. With screenWidth 240 and a label 40 wide, the
            // frame starts at 192, the text ends at 238 and the slot x is 238 - 44 = 194.
            GameScreen.slotX[GameScreen.slot1] = screenWidth
                    - 0 - 2 - (rightKeyStringWidth + 4);
            GameScreen.slotY[GameScreen.slot1] = textY
                    - menuHeight - 2;
        }
        leftKey = l;
        rightKey = r;
    }

    public static void drawSoftKeyIcons(int l, final int r, final Graphics g) {
        // The shift binds looser than + and -, so the whole sum is halved. With screenHeight 320,
        // menuHeight 12 and textBoxHeight 100 this gives (320 + 96 - 100) >> 1 = 158.
        final int y = screenHeight
                + (menuHeight << 3) - ItemList.textBoxHeight >> 1;

        GameScreen.textRenderer.setGlyphs(GameScreen.smallGlyphs);
        int x = 0;
        if (l != -1 && GameScreen.texts.get(l) != null) {
            final String leftKeyString = GameScreen.texts.get(l);
            int leftKeyStringWidth = GameScreen.textRenderer
                    .stringWidth(leftKeyString);
            GameScreen.textRenderer.stringWidth(leftKeyString);
            // Centres the background in the left half of the screen. With a width of 240 and a
            // background 80 wide, x is (120 - 80) / 2 = 20, and the right key uses 120 + 20 = 140.
            x = ((screenWidth / 2) - softKeyBackground.getWidth()) / 2;
            // The background is drawn half a menu row above y while the label is drawn at y, so
            // the text sits inside the image. The label is centred in the image by half the width
            // difference.
            Draw.drawImage(g, softKeyBackground, x, y - (menuHeight >> 1),
                    Graphics.TOP | Graphics.LEFT);
            GameScreen.textRenderer.drawString(g, leftKeyString, x
                            + ((softKeyBackground.getWidth() - leftKeyStringWidth) >> 1),
                    y, Graphics.TOP | Graphics.LEFT);
            GameScreen.slotX[0] = x + 1;
            GameScreen.slotY[0] = y - (menuHeight >> 1);
        }
        if (r != -1 && GameScreen.texts.get(r) != null) {
            final String rightKeyString = GameScreen.texts.get(r);
            int rightKeyStringWidth = GameScreen.textRenderer
                    .stringWidth(rightKeyString);
            x = (screenWidth / 2)
                    + ((((screenWidth / 2) - softKeyBackground.getWidth()) / 2));
            Draw.drawImage(g, softKeyBackground, x, y - (menuHeight >> 1),
                    Graphics.TOP | Graphics.LEFT);
            GameScreen.textRenderer.drawString(g, rightKeyString, x
                            + ((softKeyBackground.getWidth() - rightKeyStringWidth) >> 1),
                    y, Graphics.TOP | Graphics.LEFT);
            GameScreen.slotX[GameScreen.slot1] = x;
            GameScreen.slotY[GameScreen.slot1] = y - (menuHeight >> 1);
        }

        leftKey = l;
        rightKey = r;
    }

    /**
     * Draws image keys in the bottom corners, picked by stateId. The left key appears only in
     * state 6.
     */
    public static void drawSoftKeyImages(int l, final int r, final Graphics g) {
        GameScreen.textRenderer.setGlyphs(GameScreen.smallGlyphs);
        if (l != -1 && GameScreen.texts.get(l) != null) {
            if (stateId == 6) {
                Draw.drawImage(g, leftKeyImage, 0 + 2, screenHeight
                                - leftKeyImage.getHeight(),
                        Graphics.TOP | Graphics.LEFT);
                GameScreen.slotX[0] = 0 + 2;
                GameScreen.slotY[0] = screenHeight
                        - leftKeyImage.getHeight();
            }
        }
        if (r != -1 && GameScreen.texts.get(r) != null) {
            // In state 4 the right key uses its alternate image; in state 14 the left-key image is
            // placed in the right corner.
            if (stateId == 4) {
                Draw.drawImage(g, rightKeyAltImage, screenWidth
                                - rightKeyAltImage.getWidth(),
                        screenHeight
                                - rightKeyAltImage.getHeight(),
                        Graphics.TOP | Graphics.LEFT);
                GameScreen.slotX[GameScreen.slot1] = screenWidth
                        - rightKeyAltImage.getWidth();
                GameScreen.slotY[GameScreen.slot1] = screenHeight
                        - rightKeyAltImage.getHeight();
            } else if (stateId != 6
                    && (!Config.hasSaves
                    || MenuScreen.screenId != 5
                    || MenuScreen.screenId == 7)) {
                if (stateId == 14) {
                    Draw.drawImage(g, leftKeyImage, screenWidth
                                    - leftKeyImage.getWidth(), screenHeight
                                    - leftKeyImage.getHeight(),
                            Graphics.TOP | Graphics.LEFT);
                    GameScreen.slotX[GameScreen.slot1] = screenWidth
                            - leftKeyImage.getWidth();
                    GameScreen.slotY[GameScreen.slot1] = screenHeight
                            - leftKeyImage.getHeight();
                } else {
                    Draw.drawImage(g, rightKeyImage, screenWidth
                                    - rightKeyImage.getWidth(),
                            screenHeight - rightKeyImage.getHeight(),
                            Graphics.TOP | Graphics.LEFT);
                    GameScreen.slotX[GameScreen.slot1] = screenWidth
                            - rightKeyImage.getWidth();
                    GameScreen.slotY[GameScreen.slot1] = screenHeight
                            - rightKeyImage.getHeight();
                }
            } else {
                // The pressed image is shown in state 6, or when saves exist and
                // MenuScreen.screenId is 5.
                Draw.drawImage(g, rightKeyPressedImage, screenWidth
                                - rightKeyPressedImage.getWidth(),
                        screenHeight
                                - rightKeyPressedImage.getHeight(),
                        Graphics.TOP | Graphics.LEFT);
                GameScreen.slotX[GameScreen.slot1] = screenWidth
                        - rightKeyPressedImage.getWidth();
                GameScreen.slotY[GameScreen.slot1] = screenHeight
                        - rightKeyPressedImage.getHeight();
            }
        }
        leftKey = l;
        rightKey = r;
    }
}
