package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu drawing state, shared menu images and the loaded language strings.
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

    public static byte fontSize;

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
    private static Image selectedTabImage;

    private static Image tabBackgroundImage;
    public static Image rightKeyImage;
    private static Image leftKeyImage;
    private static Image rightKeyAltImage;
    public static Image rightKeyPressedImage;

    public static byte menuState;

    public static byte previousState;

    public static byte menuType;

    public HighScoreClient scrollBar;

    public static byte fontId;

    // ----------------------------------------------------------------
    public static byte alignment;

    // ----------------------------------------------------------------

    public static byte direction;

    public static byte flags;

    public static int shadowColor = -10144498;

    public static int highlightColor = -3900368;

    public static boolean busy;

    public static Config sound;

    public static byte volume;

    public static Cache cache;

    public static boolean initialized = false;

    public Game() {
        canvas = GameScreen.root;
        strings = new String[Layout.panelWidth];
        loadStrings(48128, strings);
    }

    public static String[] strings; // will hold all language strings

    // Reads one string per line until '$'; '~' becomes a line break.
    private static void loadStrings(int index, String[] array) {
        int arrayCount = 0;
        byte[] buf = ImageLoader.loadBytes(48128);
        ByteArrayInputStream bais = new ByteArrayInputStream(buf);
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
            currentChar = (char) bais.read();
            // If there is a new line char here then read again
            if ((char) currentChar == '\n' || (char) currentChar == '\r') {
                currentChar = (char) bais.read();
            }
            arrayCount++;
        }
    }

    public final void loadResources() {
        busy = false;
        loaded = false;
        cache = new Cache();
        GameScreen.labels = ImageLoader.loadStringTable(5120);
        ((Draw) canvas).initText(5120);
        if (sound == null) {
            sound = new Config(this.canvas, this);
        }
        scrollBar = new HighScoreClient();
        // Load any images not yet loaded
        if (backgroundImage == null) {
            backgroundImage = ImageLoader.loadImage(6144);
        }
        if (selectedTabImage == null) {
            selectedTabImage = ImageLoader
                    .loadImage(41985);
        }
        if (tabBackgroundImage == null) {
            tabBackgroundImage = ImageLoader.loadImage(41986);
        }
        if (rightKeyImage == null) {
            rightKeyImage = ImageLoader
                    .loadImage(41984);
        }
        if (leftKeyImage == null) {
            leftKeyImage = ImageLoader
                    .loadImage(46080);
            GameScreen.softKeyWidth = leftKeyImage.getWidth();
            GameScreen.softKeyHeight = leftKeyImage.getHeight();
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
            GameScreen.softKeyWidth = softKeyBackground.getWidth();
            GameScreen.softKeyHeight = softKeyBackground.getHeight();
        }
        if (rightKeyImage == null) {
            rightKeyImage = ImageLoader
                    .loadImage(41984);
        }
        ImageLoader.finishLoading();
    }

    public static void drawButton(Graphics gr, int x, int y, int width,
                                  int height, int color) {
        // Draw the shadow
        gr.setColor(-10144498);
        Draw.fillRoundRect(gr, x, y + 2, width, height, 10, 10);
        // Draw the center
        gr.setColor(color);
        Draw.fillRoundRect(gr, x + 2, y, width - 4, height, 10, 10);
        // Draw the outline
        gr.setColor(-10144498);
        Draw.drawRoundRect(gr, x, y, width, height, 10, 10);
    }

    private static void drawFrame(Graphics g, int x, int y, int width,
                                  int height, int color) {
        // Draw the box
        g.setColor(color);
        Draw.fillRect(g, x, y, width, height);
        // Draw the outline
        g.setColor(-10144498);
        Draw.drawRect(g, x, y, width, height);
    }

    public static void drawSoftKeyLabels(int l, int r, Graphics g,
                                         boolean highlight) {
        int textY = screenHeight;
        GameScreen.textRenderer.setFont(GameScreen.menuGlyphs);
        if (l != -1 && GameScreen.labels.get(l) != null) {
            String leftKeyString = GameScreen.labels.get(l);
            int leftKeyStringWidth = GameScreen.textRenderer
                    .stringWidth(leftKeyString);
            drawFrame(g, 0, textY - menuHeight - 2,
                    leftKeyStringWidth + 8, menuHeight + 2,
                    highlightColor);
            GameScreen.textRenderer.drawString(g, leftKeyString,
                    0 + 2, textY, Graphics.BOTTOM | Graphics.LEFT);
            GameScreen.buttonX[0] = 0 + 2;
            GameScreen.buttonY[0] = textY - menuHeight - 2;
        }
        if (r != -1 && GameScreen.labels.get(r) != null) {
            String rightKeyString = GameScreen.labels.get(r);
            int rightKeyStringWidth = GameScreen.textRenderer
                    .stringWidth(rightKeyString);
            drawFrame(g, screenWidth - 8 - rightKeyStringWidth, textY
                    - menuHeight - 2, rightKeyStringWidth + 8, menuHeight + 2,
                    highlightColor);
            GameScreen.textRenderer.drawString(g, rightKeyString,
                    screenWidth - 0 - 2, textY, Graphics.BOTTOM
                            | Graphics.RIGHT);
            GameScreen.buttonX[GameScreen.rightIndex] = screenWidth
                    - 0 - 2 - (rightKeyStringWidth + 4);
            GameScreen.buttonY[GameScreen.rightIndex] = textY
                    - menuHeight - 2;
        }
        leftKey = l;
        rightKey = r;
    }

    public static void drawSoftKeyIcons(int l, final int r, final Graphics g) {
        final int y = screenHeight
                + (menuHeight << 3) - ItemList.screenHeight >> 1;

        GameScreen.textRenderer.setFont(GameScreen.menuGlyphs);
        int x = 0;
        if (l != -1 && GameScreen.labels.get(l) != null) {
            final String leftKeyString = GameScreen.labels.get(l);
            int leftKeyStringWidth = GameScreen.textRenderer
                    .stringWidth(leftKeyString);
            GameScreen.textRenderer.measure(leftKeyString);
            x = ((screenWidth / 2) - softKeyBackground.getWidth()) / 2;
            Draw.drawImage(g, softKeyBackground, x, y - (menuHeight >> 1),
                    Graphics.TOP | Graphics.LEFT);
            GameScreen.textRenderer.drawString(g, leftKeyString, x
                            + ((softKeyBackground.getWidth() - leftKeyStringWidth) >> 1),
                    y, Graphics.TOP | Graphics.LEFT);
            GameScreen.buttonX[0] = x + 1;
            GameScreen.buttonY[0] = y - (menuHeight >> 1);
        }
        if (r != -1 && GameScreen.labels.get(r) != null) {
            final String rightKeyString = GameScreen.labels.get(r);
            int rightKeyStringWidth = GameScreen.textRenderer
                    .stringWidth(rightKeyString);
            x = (screenWidth / 2)
                    + ((((screenWidth / 2) - softKeyBackground.getWidth()) / 2));
            Draw.drawImage(g, softKeyBackground, x, y - (menuHeight >> 1),
                    Graphics.TOP | Graphics.LEFT);
            GameScreen.textRenderer.drawString(g, rightKeyString, x
                            + ((softKeyBackground.getWidth() - rightKeyStringWidth) >> 1),
                    y, Graphics.TOP | Graphics.LEFT);
            GameScreen.buttonX[GameScreen.rightIndex] = x;
            GameScreen.buttonY[GameScreen.rightIndex] = y - (menuHeight >> 1);
        }

        leftKey = l;
        rightKey = r;
    }

    public static void drawSoftKeyImages(int l, final int r, final Graphics g) {
        GameScreen.textRenderer.setFont(GameScreen.menuGlyphs);
        if (l != -1 && GameScreen.labels.get(l) != null) {
            if (menuType == 6) {
                Draw.drawImage(g, leftKeyImage, 0 + 2, screenHeight
                                - leftKeyImage.getHeight(),
                        Graphics.TOP | Graphics.LEFT);
                GameScreen.buttonX[0] = 0 + 2;
                GameScreen.buttonY[0] = screenHeight
                        - leftKeyImage.getHeight();
            }
        }
        if (r != -1 && GameScreen.labels.get(r) != null) {
            if (menuType == 4) {
                Draw.drawImage(g, rightKeyAltImage, screenWidth
                                - rightKeyAltImage.getWidth(),
                        screenHeight
                                - rightKeyAltImage.getHeight(),
                        Graphics.TOP | Graphics.LEFT);
                GameScreen.buttonX[GameScreen.rightIndex] = screenWidth
                        - rightKeyAltImage.getWidth();
                GameScreen.buttonY[GameScreen.rightIndex] = screenHeight
                        - rightKeyAltImage.getHeight();
            } else if (menuType != 6
                    && (!Config.enabled
                    || MenuScreen.screenId != 5
                    || MenuScreen.screenId == 7)) {
                if (menuType == 14) {
                    Draw.drawImage(g, leftKeyImage, screenWidth
                                    - leftKeyImage.getWidth(), screenHeight
                                    - leftKeyImage.getHeight(),
                            Graphics.TOP | Graphics.LEFT);
                    GameScreen.buttonX[GameScreen.rightIndex] = screenWidth
                            - leftKeyImage.getWidth();
                    GameScreen.buttonY[GameScreen.rightIndex] = screenHeight
                            - leftKeyImage.getHeight();
                } else {
                    Draw.drawImage(g, rightKeyImage, screenWidth
                                    - rightKeyImage.getWidth(),
                            screenHeight - rightKeyImage.getHeight(),
                            Graphics.TOP | Graphics.LEFT);
                    GameScreen.buttonX[GameScreen.rightIndex] = screenWidth
                            - rightKeyImage.getWidth();
                    GameScreen.buttonY[GameScreen.rightIndex] = screenHeight
                            - rightKeyImage.getHeight();
                }
            } else {
                Draw.drawImage(g, rightKeyPressedImage, screenWidth
                                - rightKeyPressedImage.getWidth(),
                        screenHeight
                                - rightKeyPressedImage.getHeight(),
                        Graphics.TOP | Graphics.LEFT);
                GameScreen.buttonX[GameScreen.rightIndex] = screenWidth
                        - rightKeyPressedImage.getWidth();
                GameScreen.buttonY[GameScreen.rightIndex] = screenHeight
                        - rightKeyPressedImage.getHeight();
            }
        }
        leftKey = l;
        rightKey = r;
    }
}
