/*
 * Runs the game's main screen: a staged loading sequence driven by paint, then per-frame routing
 * of touch and key input into flag bits on sceneManager. The constructor resets Game.initStep to
 * 0. Each paint call while introShowing is true does the work for one step, then advances it; step
 * 11 builds the scenes and sets running, and step 25 ends the loading screen. update only reads
 * input once running is true. A pointer press sets flags, handlePointerRelease clears or sets them
 * on release, and a pressed game key sets the same flags that syncActions clears when the key is
 * released. Slot positions, item rectangles and many Game fields are static, shared with the scene
 * classes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import main.GameMIDlet;

/**
 * Only one instance is expected: the constructor stores itself in instance, and most layout and
 * input state is static.
 */
public final class GameScreen extends Draw
{

    /**
     * Set true when update takes a pointer event and back to false later in the same update and in
     * syncActions, so outside update it reads false.
     */
    public boolean pointerDown = false;
    
    /**
     * Created at loading step 6, where it measures both glyph sets to fill Game.fontHeight and
     * Game.smallFontHeight.
     */
    public static TextRenderer textRenderer;

    /**
     * The UI string table (resource 5120)
     */
    public static StringTable texts;

    /**
     * The menu font (4097), reloaded by the menu and the game
     */
    public static Sprite[] glyphs;

    /**
     * The shared word-wrapped text block
     */
    public static TextBlock textBox = new TextBlock();

    public static boolean redrawFlag;
    /**
     * Created at loading step 4 and given its four scenes at step 9; update and
     * handlePointerRelease talk to the scenes only by setting and clearing its flag bits.
     */
    public AnimationController sceneManager;
    /**
     * Created at loading step 4, attached to sceneManager at index 5, and asked to load its
     * resources at step 7.
     */
    private Game game;

    /**
     * True while the loading screen is being shown, false otherwise
     */
    private boolean introShowing;

    private boolean paused;

    /**
     * True once loading has finished, false otherwise
     */
    private boolean running;

    /**
     * Set when the application is stopped while it is still loading
     */
    public static boolean pendingResume;

    /**
     * True while the rotate warning is shown (screen width is not 240)
     */
    private static boolean rotateWarning;

    /**
     * True while the screen width is not 240
     */
    private static boolean sizeChanged;

    /**
     * True after a drag event whose x differs from the previous one, or after a release that
     * travelled more than 20 pixels; a press clears it.
     */
    private boolean swiping;

    /**
     * Created at loading step 7 with this screen as its owner.
     */
    public TextScroller textScroller;

    /**
     * The single instance of this screen
     */
    public static GameScreen instance;

    /**
     * When this is true playSound plays sounds
     */
    public static boolean soundEnabled;

    /**
     * Progress of the loading bar, 100 * initStep / 25 capped at 100; at step 10 it is 40.
     */
    private int loadPercent;

    /**
     * Start time of the current update, compared with lastTime to spot a long gap between frames.
     */
    private long now;


    /**
     * X of the item area
     */
    public static int itemOriginX = 0;

    /**
     * Y, width and height of each selectable item
     */
    public static int[] itemY, itemWidth, itemHeight;


    /**
     * Length of slotX and slotY, one entry for each of the indices slot0 to slot18.
     */
    private static int slotCount = 19;

    /**
     * Each slotN holds N and is used only as an index into slotX and slotY; layoutButtons places
     * slot6 through slot16 as a grid in index order, so changing a value moves that button to
     * another grid cell.
     */
    public static byte slot0 = 0;
    public static byte slot1 = 1;

    public static byte slot2 = 2;
    public static byte slot3 = 3;
    public static byte slot4 = 4;
    public static byte slot5 = 5;
    public static byte slot6 = 6;
    public static byte slot7 = 7;
    public static byte slot8 = 8;
    public static byte slot9 = 9;
    public static byte slot10 = 10;
    public static byte slot11 = 11;
    public static byte slot12 = 12;
    public static byte slot13 = 13;
    public static byte slot14 = 14;
    public static byte slot15 = 15;
    public static byte slot16 = 16;
    public static byte slot17 = 17;
    public static byte slot18 = 18;

     /**
     * X locations for virtual button slots
     */
    public static int[] slotX;

    /**
     * Y locations for virtual button slots
     */
    public static int[] slotY;

    /**
     * Ticks during which pointer releases are ignored
     */
    public static int cooldownTicks = 0;
    public static int cooldownLimit = 5;

    /**
     * Hit size of a slot outside state 6; hitButton adds 20 to each when the screen width is
     * between 501 and 899.
     */
    public static int slotWidth = 90;
    public static int slotHeight = 50;
    
    /**
     * Hit size of a slot while Game.stateId is 6, with the same wide-screen enlargement.
     */
    private static int keypadSlotWidth = 50;
    private static int keypadSlotHeight = 50;

    /**
     * Recorded when a grid slot is pressed in state 6.
     */
    public static byte lastPressedSlot;

    /**
     * Set by a grid press in state 6 and cleared at the start of every release that
     * handlePointerRelease handles.
     */
    public static boolean buttonHeld;

    /**
     * Last pointer position. On release, handlePointerRelease gets the values stored by the press
     * or the last drag, because these fields are overwritten with the release position only after
     * that call.
     */
    private static int pointerX;
    private static int pointerY;

    /**
     * X of the previous press or drag event; a drag whose x equals it is not counted as a swipe.
     */
    private static int prevPointerX;
    
    /**
     * Press position, the origin for swipe distances in handlePointerRelease; set to 0 after a
     * swipe.
     */
    private static int dragStartX;
    private static int dragStartY;
    
    /**
     * Index into itemY of the item last hit by a tap in a menu or on the pause page.
     */
    public static int selectedItem;

    private boolean menuVisible;
    private static boolean tutorialSeen;

    /**
     * Distance of the right button slot from the right edge of the screen
     */
    private static int rightMargin = 50;

    // The following values are used for the locations
    // of the virtual buttons at the bottom of the screen
    public static int bottomMargin = 32;

    /**
     * Created at loading step 8 and passed only with the scene at index 0.
     */
    private Options options;
    /**
     * Both loaded at loading step 5 so step 6 can measure their heights.
     */
    public static Sprite[] smallGlyphs;
    public static Sprite[] largeGlyphs;

    /**
     * Loaded at loading step 9.
     */
    public static Sprite[] sprites;
    /**
     * Stamp taken at the end of every update; 0 until the first update has finished.
     */
    private long lastTime;

    /**
     * Copied from Game.frameTimer.elapsed on each running frame that is not in state 1.
     */
    public static int frameTicks;

        public static Effects effects;
    public static Resources resources;

    /**
     * Created lazily by loadSounds, which loads six sounds at indices 0 to 5.
     */
    private ButtonSet soundPlayer;


    /**
     * Creates the screen and starts the loading sequence.
     */
    public GameScreen(MIDlet midlet)
    {
        // The superclass receives the MIDlet before any field here is used.
        super(midlet);
        instance = this;
        // introShowing makes paint run the loading sequence, and initStep 0 starts it from the
        // first step.
        introShowing = true;
        pendingResume = false;
        Game.initStep=0;
    }
    
    /**
     * Event 1 stops sound and the current scene; if loading is still running, there is no scene
     * yet to stop, so pendingResume is set instead. Event 2 restores state and resumes the scene.
     * Event 5 re-enables sound and replays sound 0 when the active scene is the loading screen in
     * mode 3 or the menu on screen 0. Every event is then passed on to the superclass.
     */
    public final void onSystemEvent(int e)
    {
        switch (e)
        {
            case 1:
                // Stop the sounds and the current scene
                if (soundPlayer != null)
                {
                    soundPlayer.stopAll();
                    soundPlayer.setEnabled(false);
                }
                // State 1 is the state in which update skips input and calls reset, so the scene
                // is not stopped then.
                if (!introShowing && Game.stateId != 1)
                    sceneManager.stopCurrent();
                if (introShowing)
                    pendingResume = true;
                break;
            case 2:
                resumeState();
                if (!introShowing && Game.stateId != 1)
                    sceneManager.resumeCurrent();
                break;
            case 5:
                if (soundPlayer != null)
                    soundPlayer.setEnabled(true);
                if (GameScreen.soundEnabled)
                {
                    // Only scene indices 0 and 1 restart a sound; the other scenes stay silent
                    // until they play one themselves.
                    if (sceneManager.currentIndex() == 0)
                    {
                        if (LoadingScreen.mode == 3)
                            playSound((byte) 0);
                    }
                    if (sceneManager.currentIndex() == 1)
                    {
                        if (MenuScreen.screenId == 0)
                            playSound((byte) 0);
                    }
                }
                break;
        }
        super.onSystemEvent(e);
    }

    /**
     * This method handles all non-drawing operations each frame, including state
     * updates, input handling, and so on.
     */
    public final void update()
    {
        // Decrement, then clamp at 0. A value of 3 becomes 2 and then 1, blocking releases on
        // those two updates, and is 0 on the third.
        if ((--cooldownTicks) < 0)
          cooldownTicks = 0;

        now = System.currentTimeMillis();

        // A gap of more than 10 seconds between updates sends events 1 then 2, the codes that
        // onSystemEvent treats as stop and resume. The lastTime check skips the very first frame,
        // where the gap is measured from 0.
        if (now - lastTime > 10000)
        {
            if (lastTime != 0)
            {
                sendEvent(1);
                sendEvent(2);
            }
        }

        // Any width other than 240 shows the warning; event 1 is sent only on the frame the
        // warning appears, not on every frame it stays.
        if (240 != getWidth())
        { // Device rotated
            if (!rotateWarning)
            { // Rotate warning not visible yet
                    sizeChanged = true;
                    sendEvent(1);
            }
            rotateWarning = true;
            sizeChanged = true;
        }
        else
        { // Device not rotated
            // On returning to width 240, the screen resumes with event 2 and calls reset, but only
            // if the warning had been shown.
            if (rotateWarning)
            { // Rotate warning visible
                sendEvent(2);
                reset();
            }
            rotateWarning = false;
            sizeChanged = false;
        }

        // running becomes true at loading step 11, while introShowing stays true until step 25. In
        // between, presses and game keys are ignored, but syncActions still runs.
        if (running)
        { // Game is running

          // In state 1 no input is read, and reset is called on every frame instead.
          if (!(Game.stateId == 1))
          {
            frameTicks = Game.frameTimer.elapsed;

            // update key states
            pollInput();
            
            // At most one pointer event is taken per update.
            if (Settings.pollEvent())
            {
                pointerDown = true;

                switch (Settings.eventType())
                {
                    case 1:
                    { // Pointer pressed
                        swiping=false;
                        pointerX = Settings.eventX();
                        pointerY = Settings.eventY();

                        dragStartX = pointerX;
                        dragStartY = pointerY;

                        int x = pointerX;
                        int y = pointerY;

                        // The labelled block tests targets in a fixed priority and leaves at the
                        // first hit, so a tap that lies over two targets triggers only the earlier
                        // one.
                        handled:
                        {
                            // While loading or rotated a press does nothing, though prevPointerX
                            // is still updated after the block.
                            if (introShowing || sizeChanged)
                                break handled;

                            // In states 9, 13 and 5 a tap anywhere counts as flag 21, ahead of the
                            // soft keys.
                            if (Game.stateId == 9 || Game.stateId == 13 || Game.stateId == 5)
                            {
                                sceneManager.setFlagBit(21);
                                break handled;
                            }

                            // Each soft key is active only when its Game key value is not -1;
                            // slot0 sets flag 27 and slot1 sets flag 29, the same flags keys q and
                            // p set.
                            if ((Game.leftKey != -1) && (hitButton(x, y, GameScreen.slot0, 0)))
                            {
                                sceneManager.setFlagBit(27);
                                break handled;
                            }

                            if ((Game.rightKey != -1) && (hitButton(x, y, GameScreen.slot1, 0)))
                            {
                                sceneManager.setFlagBit(29);
                                break handled;
                            }

                            if (Game.stateId == 11)
                            {
                                sceneManager.setFlagBit(21);
                                break handled;
                            }

                            if (Game.mode == 1)
                            {
                                // On these menu screens a tap inside an item rectangle selects
                                // that item and sets flag 27.
                                if ( (Game.lastScreen == 0)
                                ||(Game.lastScreen == 1)
                                ||(Game.lastScreen == 7)
                                ||(Game.lastScreen == 10)
                                ||(Game.lastScreen == 8))
                                {
                                    int i;
                                    for (i = 0; i < itemY.length; i++)
                                    {
                                        if (inRect(x, y, itemOriginX, itemY[i], itemWidth[i], itemHeight[i]))
                                        { // Item hit
                                            // On screen 1, item 1 ignores taps while
                                            // Game.highScores reports no saved data.
                                            if (Game.lastScreen == 1 && i == 1 && !Game.highScores.hasSavedData())
                                                break handled;

                                            selectedItem = i;
                                            sceneManager.setFlagBit(27);
                                            break handled;
                                        }
                                    }
                                }
                                else if ( (Game.lastScreen == 2)
                                ||(Game.lastScreen == 3)
                                ||(Game.lastScreen == 5)
                                ||(Game.lastScreen == 1))
                                {
                                    // The hit box is the rightKeyImage's own size, placed in the
                                    // bottom-right corner of the screen.
                                    if (inRect(x, y, Game.screenWidth - Game.rightKeyImage.getWidth(), Game.screenHeight - Game.rightKeyImage.getHeight(), Game.rightKeyImage.getWidth(), Game.rightKeyImage.getHeight()))
                                    { // Cursor image in the bottom right corner hit
                                        sceneManager.setFlagBit(29);
                                        break handled;
                                    }
                                }
                            }

                            if (Game.mode == 2)
                            {

                                // Only markers up to Game.maxLevel respond. The loop does not
                                // leave the block, so when markers overlap, the highest matching
                                // index ends up in Game.level, and the tests below still run.
                                if (Game.stateId == 15)
                                {
                                    int i;
                                    for (i = 0; i < 12; i++)
                                    {
                                        if (i <= Game.maxLevel && inRect(x, y, Layout.anchorPoints[i][0], Layout.anchorPoints[i][1], MenuScreen.levelMarker.getWidth(), MenuScreen.levelMarker.getHeight()))
                                        {
                                            Game.level = i;
                                            sceneManager.setFlagBit(21);
                                        }
                                    }
                                }

                                // Tested in order: the pause icon area (flag 27), the top-left
                                // image area (flag 10), then the left and right halves below the
                                // header, which set leftHeld or rightHeld with flag 2 or 5.
                                if (Game.stateId == 3)
                                {
                                    if (inRect(x, y, GameScreen2.images[1].getWidth() - 3, -5, GameScreen2.pauseIcon.getWidth(), GameScreen2.pauseIcon.getHeight()))
                                    {
                                        sceneManager.setFlagBit(27);
                                        break handled;
                                    }
                                    if (inTopLeft(x, y))
                                    {
                                        sceneManager.setFlagBit(10);
                                        break handled;
                                    }
                                    if (inLeftPanel(x, y))
                                    {
                                        GameScreen2.leftHeld = true;
                                        sceneManager.setFlagBit(2);
                                        break handled;
                                    }
                                    if (inRightPanel(x, y))
                                    {
                                        GameScreen2.rightHeld = true;
                                        sceneManager.setFlagBit(5);
                                        break handled;
                                    }

                                }

                                // Item taps on the pause page are accepted only when pausePage is
                                // not 1, 2 or 3; pausePage 2 scrolls by vertical swipe on release
                                // instead.
                                if (Game.stateId == 2
                                && GameScreen2.pausePage != 2
                                && GameScreen2.pausePage != 3
                                && GameScreen2.pausePage != 1)
                                {
                                    int i;
                                    for (i = 0; i < itemY.length; i++)
                                    {
                                        if (hitItem(x, y, i))
                                        {
                                            selectedItem = i;
                                            sceneManager.setFlagBit(27);
                                            break handled;
                                        }
                                    }
                                }

                            }

                            // Each grid slot is tested separately without leaving the block, so
                            // overlapping hit boxes would set several flags. The flags match the
                            // letter keys in mapKey: slot15 sets flag 16 like w, slot6 sets 17
                            // like r, and so on down to slot16, which sets 3 like j.
                            if (Game.stateId == 6)
                            {
                                if (hitButton(x, y, GameScreen.slot15, 0))
                                {
                                    sceneManager.setFlagBit(16);
                                    lastPressedSlot = GameScreen.slot15;
                                    buttonHeld = true;
                                }

                                if (hitButton(x, y, GameScreen.slot6, 0))
                                {
                                    sceneManager.setFlagBit(17);
                                    lastPressedSlot = GameScreen.slot6;
                                    buttonHeld = true;
                                }

                                if (hitButton(x, y, GameScreen.slot7, 0))
                                {
                                    sceneManager.setFlagBit(18);
                                    lastPressedSlot = GameScreen.slot7;
                                    buttonHeld = true;
                                }

                                if (hitButton(x, y, GameScreen.slot8, 0))
                                {
                                    sceneManager.setFlagBit(19);
                                    lastPressedSlot = GameScreen.slot8;
                                    buttonHeld = true;
                                }

                                if (hitButton(x, y, GameScreen.slot9, 0))
                                {
                                    sceneManager.setFlagBit(20);
                                    lastPressedSlot = GameScreen.slot9;
                                    buttonHeld = true;
                                }

                                if (hitButton(x, y, GameScreen.slot10, 0))
                                {
                                    sceneManager.setFlagBit(21);
                                    lastPressedSlot = GameScreen.slot10;
                                    buttonHeld = true;
                                }

                                if (hitButton(x, y, GameScreen.slot11, 0))
                                {
                                    sceneManager.setFlagBit(22);
                                    lastPressedSlot = GameScreen.slot11;
                                    buttonHeld = true;
                                }

                                if (hitButton(x, y, GameScreen.slot12, 0))
                                {
                                    sceneManager.setFlagBit(23);
                                    lastPressedSlot = GameScreen.slot12;
                                    buttonHeld = true;
                                }

                                if (hitButton(x, y, GameScreen.slot13, 0))
                                {
                                    sceneManager.setFlagBit(24);
                                    lastPressedSlot = GameScreen.slot13;
                                    buttonHeld = true;
                                }

                                if (hitButton(x, y, GameScreen.slot14, 0))
                                {
                                    sceneManager.setFlagBit(25);
                                    lastPressedSlot = GameScreen.slot14;
                                    buttonHeld = true;
                                }

                                if (hitButton(x, y, GameScreen.slot16, 0))
                                {
                                    sceneManager.setFlagBit(3);
                                    lastPressedSlot = GameScreen.slot16;
                                    buttonHeld = true;
                                }

                            }

                        }

                        // Baseline for the first drag event, so a drag that does not move in x is
                        // not a swipe.
                        prevPointerX = pointerX;

                    }
                    break;

                    case 2:
                    { // Pointer dragged
                        pointerX = Settings.eventX();
                        pointerY = Settings.eventY();

                        // Only horizontal movement is tracked here; a drag that changes only y
                        // leaves swiping false.
                        if (prevPointerX == pointerX)
                        {
                          swiping=false;
                          break;
                        }
                        else
                        {
                            swiping=true;
                            prevPointerX = pointerX;
                        }

                        break;
                    }

                    case 3:
                    { // Pointer released
                        // Releases that arrive during the cooldown are dropped entirely, so no
                        // flag set by the press is cleared by them.
                        if (cooldownTicks > 0)
                        {
                            break;
                        }
                        // Called before pointerX and pointerY take the release position, so it
                        // sees where the press or last drag was.
                        handlePointerRelease(pointerX, pointerY);

                        pointerX = Settings.eventX();
                        pointerY = Settings.eventY();

                        if (swiping)
                        {
                            swiping = false;
                            dragStartX = 0;
                            dragStartY = 0;
                        }

                        break;
                        
                    }
                }
              }

            pointerDown = false;

            // Game keys set the same flags as the touch targets, so the scenes cannot tell touch
            // from keys. Fire (8) and key 21 both set flag 21.
            if (!introShowing)
            {

                 if (isPressed((byte)27))
                {
                    sceneManager.setFlagBit(27);
                }
                if (isPressed((byte)29))
                {
                    sceneManager.setFlagBit(29);
                }
                if (isPressed((byte)1))
                {
                    sceneManager.setFlagBit(1);
                }
                 if (isPressed((byte)6))
                {
                    sceneManager.setFlagBit(6);
                }
                 if (isPressed((byte)2))
                {
                    sceneManager.setFlagBit(2);
                }
                if (isPressed((byte)5))
                {
                    sceneManager.setFlagBit(5);
                }
                 if (isPressed((byte)16))
                {
                    sceneManager.setFlagBit(16);
                }
                 if (isPressed((byte)17))
                {
                    sceneManager.setFlagBit(17);
                }
                 if (isPressed((byte)18))
                {
                    sceneManager.setFlagBit(18);
                }
                 if (isPressed((byte)19))
                {
                    sceneManager.setFlagBit(19);
                }

                if (isPressed((byte)20))
                {
                    sceneManager.setFlagBit(20);
                }

                if (isPressed((byte)21) || isPressed((byte)8))
                {
                    sceneManager.setFlagBit(21);
                }

                if (isPressed((byte)22))
                {
                    sceneManager.setFlagBit(22);
                }

                if (isPressed((byte)23))
                {
                    sceneManager.setFlagBit(23);
                }

                if (isPressed((byte)24))
                {
                    sceneManager.setFlagBit(24);
                }

                if (isPressed((byte)25))
                {
                    sceneManager.setFlagBit(25);
                }

                if (isPressed((byte)3))
                {
                    sceneManager.setFlagBit(3);
                }

                if (isPressed((byte)10))
                {
                    sceneManager.setFlagBit(10);
                }

                if (isPressed((byte)4))
                {
                    sceneManager.setFlagBit(4);
                }

                if (isPressed((byte)26))
                {
                  // Key 26 also sends event 3 to the superclass.
                  sceneManager.setFlagBit(26);
                  sendEvent(3);
                }
            }

            // Clears the flags of released keys; without it, a flag set by a key would stay set
            // after the key was let go.
            syncActions();
          }
          else
          {
            reset();
          }
          
        }

        lastTime = System.currentTimeMillis();
    }


    /**
     * Draws the rotate warning, the current scene or the loading progress.
     *
     * @param graphics
     *               The graphics of the screen
     */
    public final void paint(final Graphics graphics)
    {
        // The warning replaces everything else, including the loading bar. Its two lines are
        // centred 10 pixels above and 15 pixels below the middle of the screen.
        if (rotateWarning)
        { // Draw warning (don't queue it)              
            int graphicsWidth = getWidth(), graphicsHeight = getHeight();
            
            graphics.setClip(0, 0, graphicsWidth, graphicsHeight);


            // Draw the background in black and fill the screen
            graphics.setColor(0x000000);
            graphics.fillRect(0, 0, graphicsWidth, graphicsHeight);

            graphics.setColor(0xffffff);

            // Draw the text in white
            graphics.setColor(255,255,255);
            graphics.drawString("Please rotate the screen", (graphicsWidth >> 1), (graphicsHeight >> 1) - 10, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("to view this application", (graphicsWidth >> 1), (graphicsHeight >> 1) + 15, Graphics.HCENTER | Graphics.TOP);

            return;
        }

        // When loading has ended and running is false, nothing is drawn on this frame.
        if (!introShowing)
        {
            // If running, display the current frame
            if (running)
            {
                sceneManager.paint(graphics);
                return;
            }
        }
        else  // Game is loading
        {
            // Read on every loading frame, so layoutButtons at step 6 and the scenes built later
            // see the current size.
            Game.screenWidth = (short)getWidth();
            Game.screenHeight = (short)getHeight();

            //////// Begin loading sequence /////////

            if (Game.initStep == 4)
            {
                menuVisible = false;
                tutorialSeen = false;

                game = new Game();

                sceneManager = new AnimationController();
                sceneManager.attach(5, game);
            }

            if (Game.initStep == 5)
            {
                smallGlyphs = ImageLoader.loadSprites(4097);
                largeGlyphs = ImageLoader.loadSprites(4096);
            }

            if (Game.initStep == 6)
            {
                textRenderer = new TextRenderer();

                textRenderer.setGlyphs(largeGlyphs);
                Game.fontHeight = (byte) textRenderer.getHeight();

                textRenderer.setGlyphs(smallGlyphs);
                Game.smallFontHeight = (byte) textRenderer.getHeight();

                 // Enable pointer events
                Settings.setPointerEnabled(true);

                // Needs Game.screenWidth, Game.screenHeight and both font heights, all of which
                // are set by this point.
                layoutButtons();
             }

            if (Game.initStep == 7)
            {
                resources = new Resources();

                game.loadResources();
                textScroller = new TextScroller(this);
            }

            if (Game.initStep == 8)
            {
                loadSounds();

                options = new Options();

                options.autoRepaint = true;
                options.releaseOnExit = true;
                options.repaintInterval = 70;
            }

            if (Game.initStep == 9)
            {
                // Create frames for the application
                sceneManager.setSlot(0,  new LoadingScreen(), options);
                // Only the scene at index 0 gets options, which turn on automatic repaints every
                // 70 and release on exit.
                sceneManager.setSlot(1,  new MenuScreen(), null);
                sceneManager.setSlot(2,  new GameScreen2(), null);
                sceneManager.setSlot(3,  new TransitionScreen(), null);
                
                // Any earlier array is dropped, so this step always loads sprites afresh.
                if (sprites != null)
                    sprites = null;

                if (sprites == null)
                    sprites = ImageLoader.loadSprites(38912);
             }

            if (Game.initStep == 11)
            {
                // Scene 0 becomes active, and running lets update start processing, while the bar
                // keeps showing until step 25.
                sceneManager.activate(0, true);
                Game.mode = 0;
                paused = false;
                running = true;
            }

            // Fill the background in white
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);

            // The counter stops at 100, though the loading branch itself stops being used once
            // step 25 is reached.
            if (Game.initStep < 100) Game.initStep++;

            // Load Percent
            loadPercent = 100 * Game.initStep / 25;
            // With 25 steps, each step adds 4 percent; step 25 gives exactly 100.
            loadPercent = (loadPercent >= 100)?100: loadPercent;

            ///// Draw progress bar /////
            
            graphics.setColor(0xffffff);
            // The bar is the width rounded down to whole hundreds plus 4. On a 240-wide screen
            // that is 204, placed at x 18 and 40 pixels above the bottom edge.
            int width = Game.screenWidth/100*100+4,
                height = 15, y = Game.screenHeight-30-10, x = (Game.screenWidth-width)>>1;

            // Draw border
            graphics.setColor(0x414141);
            Draw.fillRoundRect(graphics, x, y, width, height, 15, 15);

            // Draw background
            graphics.setColor(0x1D1D1D);
            Draw.fillRoundRect(graphics, x+1, y+1, width-2, height-2, 13, 13);
            
            // Draw fill
            graphics.setColor(200, 137, 100);
            // The fill is loadPercent times width / 100. At 240 wide that is 2 pixels per percent,
            // so 100 percent gives 200, exactly the inner width of 204 - 4.
            Draw.fillRoundRect(graphics, x+2, y+2, loadPercent*(width/100), height-4, 11, 11);
            
            // Checked after the increment, so the 25th paint call turns the loading screen off and
            // the next paint draws the scene.
            if (Game.initStep >= 25)
            {   // Progress bar filled
                introShowing = false;    
            }
          }
    }

    /**
     * Mirrors the press checks in update: a released key clears the flag its press set, with keys
     * 21 and 8 both clearing flag 21.
     */
    private void syncActions()
    {
        pointerDown = false;

        if (isReleased((byte)27))
            sceneManager.clearFlagBit(27);

        if (isReleased((byte)29))
            sceneManager.clearFlagBit(29);

        if (isReleased((byte)1))
            sceneManager.clearFlagBit(1);

        if (isReleased((byte)6))
            sceneManager.clearFlagBit(6);

        if (isReleased((byte)2))
            sceneManager.clearFlagBit(2);

        if (isReleased((byte)5))
            sceneManager.clearFlagBit(5);

        if (isReleased((byte)16))
            sceneManager.clearFlagBit(16);

        if (isReleased((byte)17))
            sceneManager.clearFlagBit(17);

        if (isReleased((byte)18))
            sceneManager.clearFlagBit(18);

        if (isReleased((byte)19))
            sceneManager.clearFlagBit(19);

        if (isReleased((byte)20))
            sceneManager.clearFlagBit(20);

        if (isReleased((byte)21) || isReleased((byte)8))
            sceneManager.clearFlagBit(21);

        if (isReleased((byte)22))
            sceneManager.clearFlagBit(22);

        if (isReleased((byte)23))
            sceneManager.clearFlagBit(23);

        if (isReleased((byte)24))
            sceneManager.clearFlagBit(24);

        if (isReleased((byte)25))
            sceneManager.clearFlagBit(25);
     }

    /**
     * Converts device keycodes to game keys.
     *
     * @param keyCode The keyCode from the device.
     * @return The game's key, or -1 if the key is not mapped
     */
    private static byte mapKey(int keyCode)
    {
        int actionKey = -1;
        switch (keyCode)
        {
          case -1:
            actionKey = 1; // Up
            break;

          case -2:
            actionKey = 6; // Down
            break;

          case -3:
            actionKey = 2;  // Left
            break;

          case -4:
            actionKey = 5; // Right
            break;

          case -5:
                actionKey = 8; // Fire
                break;

          case 'p':
                actionKey = 29;
                break;

          case 'q':
                actionKey = 27;
            break;

          case 'w':
                actionKey = 16;
              break;

          case 'r':
                actionKey = 17;
              break;

          case 't':
                actionKey = 18;
              break;

          case 'y':
                actionKey = 19;
              break;

          case 'f':
                actionKey = 20;
              break;

          case 'g':
                actionKey = 21;
              break;

          case 'u':
                actionKey = 10;
              break;

          case 'j':
                actionKey = 3;
              break;

          case 'h':
                actionKey = 22;
              break;

          case 'n':
                actionKey = 25;
              break;

          case 'b':
                actionKey = 24;
              break;

          default:
            break;
        }

         if (actionKey != -1)
        {
            return (byte) actionKey;
        }
        else
        {
            return -1;
        }
    }

    /**
     * Converts and passes device keyPress to the superclass for handling.
     *
     * @param keyCode The device keyCode
     */
    public final void keyPressed(int keyCode)
    {
        // A mapped key reaches the superclass as code 0, so only pressKey sees its real meaning.
        byte key;
        // A mapped key is handled here and not passed on
        if ((key = mapKey(keyCode)) != -1)
        {
            pressKey(key);
            keyCode = 0;
        }
        super.keyPressed(keyCode);
    }

    /**
     * Converts and passes device keyRelease to the superclass for handling.
     *
     * @param keyCode The device keyCode
     */
    public final void keyReleased(int keyCode)
    {
        // Same substitution as keyPressed, so releases and presses stay paired under the game key.
        byte key;
        // A mapped key is handled here and not passed on
        if ((key = mapKey(keyCode)) != -1)
        {
            releaseKey(key);
            keyCode = 0;
        }
        super.keyReleased(keyCode);
    }

    /**
     * Closes the application
     */
    public static void quit()
    {
        // Asks the running MIDlet to end with destroyApp(false).
        GameMIDlet.getInstance().destroyApp(false);
    }


    /**
     * Each sound is loaded only if its index is not yet loaded, so repeated calls from loading
     * step 8 and from playSound do not load twice. ImageLoader.finishLoading is called after every
     * load pass.
     */
    private void loadSounds()
    {
            if (soundPlayer == null)
                soundPlayer = new ButtonSet(this, 7);

            if (!soundPlayer.isLoaded(0))
                soundPlayer.load(0, 7170, -1, 1);
            if (!soundPlayer.isLoaded(1))
                soundPlayer.load(1, 7172, 1, 1);
            if (!soundPlayer.isLoaded(2))
                soundPlayer.load(2, 7169, 1, 1);
            if (!soundPlayer.isLoaded(3))
                soundPlayer.load(3, 7171, 1, 1);
            if (!soundPlayer.isLoaded(4))
                soundPlayer.load(4, 7173, 1, 1);
            if (!soundPlayer.isLoaded(5))
                soundPlayer.load(5, 7168, -1, 1);

            ImageLoader.finishLoading();
    }
    
    /**
     * Does nothing when sound is off. Otherwise it loads sounds if needed and starts the requested
     * one only while isPlaying(0) reports false, so a new sound never interrupts that one.
     */
    public final void playSound(byte sound)
    {
        if (GameScreen.soundEnabled)
        {
            if (soundPlayer == null)
                loadSounds();

            if (!soundPlayer.isPlaying(0))
            {
                soundPlayer.setEnabled(true);
                soundPlayer.play(sound);
            }
        }
    }

    /**
     * Does the same as event 1 in onSystemEvent, and is safe to call before any sound has been
     * loaded.
     */
    public final void stopSounds()
    {
        if (soundPlayer != null)
        {
            soundPlayer.stopAll();
            soundPlayer.setEnabled(false);
        }
    }

    /**
     * Rebuilds both slot arrays from the current screen size. slot0 and slot1 sit bottom left and
     * bottom right, bottomMargin above the bottom; slot18 sits 80 pixels from the right at the
     * top; slots 2 to 5 and 17 sit at the origin.
     */
    public static void layoutButtons()
    {
        int rowStartX = 0;

        GameScreen.slotX = new int[slotCount];
        GameScreen.slotY = new int[slotCount];

        GameScreen.slotX[GameScreen.slot2] = 0;
        GameScreen.slotY[GameScreen.slot2] = 0;

        GameScreen.slotX[GameScreen.slot3] = 0;
        GameScreen.slotY[GameScreen.slot3] = 0;

        GameScreen.slotX[GameScreen.slot0] = 0;
        GameScreen.slotY[GameScreen.slot0] = Game.screenHeight - GameScreen.bottomMargin;

        GameScreen.slotX[GameScreen.slot1] = Game.screenWidth - GameScreen.rightMargin;
        GameScreen.slotY[GameScreen.slot1] = Game.screenHeight - GameScreen.bottomMargin;

        GameScreen.slotX[GameScreen.slot4] = 0;
        GameScreen.slotY[GameScreen.slot4] = 0;

        GameScreen.slotX[GameScreen.slot5] = 0;
        GameScreen.slotY[GameScreen.slot5] = 0;

        GameScreen.slotX[GameScreen.slot17] = 0;
        GameScreen.slotY[GameScreen.slot17] = 0;

        GameScreen.slotX[GameScreen.slot18] = Game.screenWidth - 80;
        GameScreen.slotY[GameScreen.slot18] = 0;

        // Width of the image used to centre the button grid
        int buttonWidth = ImageLoader.loadImage(34816).getWidth();

        // Centres the grid on the image width and moves it 5 pixels left; on a 240-wide screen
        // with a 200-wide image this gives 15.
        rowStartX = (((Game.screenWidth - buttonWidth) >> 1) - 5);

        // The grid starts below the header and the lines of text
        int buttonY = Metrics.headerHeight + (Game.smallFontHeight * 3) + (Game.fontHeight<<1), rowX = rowStartX;

        int i = 0, row = 0;

        // Four buttons per row, 55 pixels apart; the third row is shifted right
        for (int j = slot6; j <= slot16; j++)
        {
            // Grid cells are 55 pixels apart both ways. Slots 6 to 9 fill row 0 and slots 10 to 13
            // fill row 1; the row counter advances after every fourth slot, because (j + 1 -
            // slot6) is a multiple of 4 at j = 9 and j = 13.
            GameScreen.slotX[j] = ((rowX) + (55) * i);
            GameScreen.slotY[j] = buttonY + (55) * row;
            row = (((j + 1) - slot6) % 4 == 0)?row + 1: row;
            i = ((i + 1) % 4 == 0)?0: i + 1;

            // The shift is applied after slot13 has been placed, so only slots 14 to 16 in the
            // third row start 27 pixels further right.
            if (row == 2)
            {
                rowX = rowStartX+27;
            }
        }

    }

    /**
     * Only the item's y and height are used: the box is the middle third of the screen, widened 5
     * pixels above and below. At 240 wide, an item at y 100 and 20 high is hit for x 80 to 160 and
     * y 95 to 125.
     */
    private static boolean hitItem(int px, int py, int i)
    {
        int left = (Game.screenWidth / 3);
        int top = itemY[i]-5;
        int width = (Game.screenWidth / 3);
        int height = itemHeight[i]+10;

        if (inRect(px, py, left, top, width, height))
            return true;

        return false;
    }

    private static boolean inRect(int px, int py, int left, int top, int width, int height)
    {
        // Both edges are inclusive, so a box covers width + 1 by height + 1 pixels.
        if (px >= left && px <= left+width && py >= top && py <= top+height)
            return true;
        else
            return false;
        }

    private static boolean inLeftPanel(int px, int py)
    {
        // The left half below the top image; the centre column x = width / 2 also lies in the
        // right panel, but the callers test the left panel first.
        if (inRect(px, py, 0, GameScreen2.images[1].getHeight(), (Game.screenWidth>>1), Game.screenHeight))
            return true;
        else
            return false;
    }

    private static boolean inRightPanel(int px, int py)
    {
        // Starts lower than the left panel by the pause icon's height, so the icon area on the
        // right is not part of it.
        if (inRect(px, py, (Game.screenWidth>>1), GameScreen2.images[1].getHeight()+GameScreen2.pauseIcon.getHeight(), Game.screenWidth, Game.screenHeight))
            return true;
        else
            return false;
    }

    private static boolean inTopLeft(int px, int py)
    {
        if (inRect(px, py, 0, 0, GameScreen2.images[1].getWidth(), GameScreen2.images[1].getHeight()))
            return true;
        else
            return false;
    }

    /**
     * In state 6 the grid buttons use the keypad size, and in every other state the soft-key size;
     * screens between 501 and 899 wide get 20 extra pixels in each direction.
     */
    private static boolean hitButton(int px, int py, int slot, int style)
    {
        if (Game.stateId != 6)
        {

            if ((Game.screenWidth > 500) && (Game.screenWidth < 900))
            { // Larger hit area on wide screens
                if (inRect(px, py, slotX[slot], slotY[slot], slotWidth + 20, slotHeight + 20))
                    return true;
                else
                    return false;
            }
            else
            {
                if (inRect(px, py, slotX[slot], slotY[slot], slotWidth, slotHeight))
                    return true;
                else
                    return false;
            }    
        }
        else
        {
            if ((Game.screenWidth > 500) && (Game.screenWidth < 900))
            { // Larger hit area on wide screens
                if (inRect(px, py, slotX[slot], slotY[slot], GameScreen.keypadSlotWidth + 20, GameScreen.keypadSlotHeight + 20))
                    return true;
                else
                    return false;
            }
            else
            {
                if (inRect(px, py, slotX[slot], slotY[slot], GameScreen.keypadSlotWidth, GameScreen.keypadSlotHeight))
                    return true;
                else
                    return false;
            }
        }

    }

    private void handlePointerRelease(int px, int py)
    {
        int dx, dy;
        // Any release ends a held grid button, whatever the release position.
        GameScreen.buttonHeld = false;

        // A release over a soft key clears the flag its press set, before any swipe handling.
        if (hitButton(px, py, GameScreen.slot0, 0))
        {
            sceneManager.clearFlagBit(27);
        }
        if (hitButton(px, py, GameScreen.slot1, 0))
        {
            sceneManager.clearFlagBit(29);
        }

        if (Game.mode == 1)
        {
            // dy is press y minus release y: moving up more than 20 pixels gives direction 6, and
            // moving down more than 20 gives 1. From 200 to 150, dy is 50, so direction 6.
            if ((Game.lastScreen == 2)
            ||(Game.lastScreen == 3))
            {// Vertical swipe
                int direction=-1;
                dy = dragStartY - py;
                if (dy > 20)
                {
                     direction = 6;
                    swiping=true;
                }
                else if (-dy > 20)
                {
                    direction = 1;
                    swiping=true;
                }

                sceneManager.setFlagBit(direction);
                return;
            }
            else if ((Game.lastScreen == 8)||(Game.lastScreen == 5))
            { // Horizontal swipe
                int direction=-1;

                // dx is press x minus release x: moving left more than 20 gives flag 2 with
                // leftHeld, and moving right more than 20 gives flag 5 with rightHeld.
                dx = dragStartX - px;

                if (dx > 20)
                {
                    GameScreen2.leftHeld = true;
                    direction = 2;
                    swiping=true;
                }
                else if (-dx > 20)
                {
                    GameScreen2.rightHeld = true;
                    direction = 5;
                    swiping=true;
                }

                sceneManager.setFlagBit(direction);
                return;
            }
        }

        if (Game.mode == 2)
        {
            if (Game.stateId == 3)
            {

                // Releases in the play state clear the flag set by the matching press; leaving
                // either half drops both held sides at once.
                if (inTopLeft(px, py))
                {
                    sceneManager.clearFlagBit(10);
                    return;
                }

                else if (inLeftPanel(px, py))
                {
                    GameScreen2.leftHeld = false;
                    GameScreen2.rightHeld = false;
                    sceneManager.clearFlagBit(2);
                    return;
                }
                else if (inRightPanel(px, py))
                {
                    GameScreen2.leftHeld = false;
                    GameScreen2.rightHeld = false;
                    sceneManager.clearFlagBit(5);
                    return;
                }
            }

            // More than 20 pixels is a swipe, 10 to 20 is ignored as -1, and under 10 counts as a
            // tap with flag 21. For example, dx 15 gives -1 and dx 5 gives 21.
            if (Game.stateId == 14)
            { // Horizontal swipe, otherwise a tap
                int direction=-1;

                dx = dragStartX - px;

                if (dx > 20)
                {
                    GameScreen2.leftHeld = true;
                    direction = 2;
                    swiping=true;
                }
                else if (-dx > 20)
                {
                    GameScreen2.rightHeld = true;
                     direction = 5;
                    swiping=true;
                }
                else if ((dx >= 10) || (-dx >= 10))
                {
                     direction = -1;
                }
                else
                {
                     direction = 21;
                }

                sceneManager.setFlagBit(direction);
                return;
            }

            // On pause page 2, vertical swipes scroll with the same thresholds as the menu
            // screens, and the press origin is zeroed afterwards.
            if ((GameScreen2.pausePage == 2) && (Game.stateId == 2))
            {// Vertical swipe
                int direction=-1;

                dy = dragStartY - py;
                if (dy > 20)
                {
                    direction = 6;
                    swiping=true;
                }
                else if (-dy > 20)
                {
                    direction = 1;
                    swiping=true;
                }

                sceneManager.setFlagBit(direction);
                dragStartX = 0;
                dragStartY = 0;
                return;

            }

            // Releasing over a pause-page item selects it and clears flag 27, pairing with the
            // press that set it.
            if (Game.stateId == 2)
            {

                int i;
                for (i = 0; i < itemY.length; i++)
                {
                    if (hitItem(px, py, i))
                    { // Item hit
                        selectedItem = i;
                        sceneManager.clearFlagBit(27);
                        return;
                    }
                }

                if (GameScreen2.pausePage == 2)
                {
                    int direction=-1;

                    dy = dragStartY - py;
                    if (dy > 20)
                    {
                        direction = 6;
                        swiping=true;
                    }
                    else if (-dy > 20)
                    {
                        direction = 1;
                        swiping=true;
                    }

                    sceneManager.setFlagBit(direction);
                    dragStartX = 0;
                    dragStartY = 0;
                    return;
                }
            }
        }

        // Clears the flag of each grid slot under the release point, mirroring the press tests in
        // update.
        if (Game.stateId == 6)
        {
            if (hitButton(px, py, GameScreen.slot15, 0))
                sceneManager.clearFlagBit(16);

            if (hitButton(px, py, GameScreen.slot6, 0))
                    sceneManager.clearFlagBit(17);

            if (hitButton(px, py, GameScreen.slot7, 0))
                sceneManager.clearFlagBit(18);

            if (hitButton(px, py, GameScreen.slot8, 0))
                sceneManager.clearFlagBit(19);

            if (hitButton(px, py, GameScreen.slot9, 0))
                sceneManager.clearFlagBit(20);

            if (hitButton(px, py, GameScreen.slot10, 0))
                sceneManager.clearFlagBit(21);

            if (hitButton(px, py, GameScreen.slot11, 0))
                sceneManager.clearFlagBit(22);

            if (hitButton(px, py, GameScreen.slot12, 0))
                sceneManager.clearFlagBit(23);

            if (hitButton(px, py, GameScreen.slot13, 0))
                sceneManager.clearFlagBit(24);

            if (hitButton(px, py, GameScreen.slot14, 0))
                 sceneManager.clearFlagBit(25);

            if (hitButton(px, py, GameScreen.slot16, 0))
                 sceneManager.clearFlagBit(3);
        }
    }
}
