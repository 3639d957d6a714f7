package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Base canvas of the game: runs the frame loop, keeps the key state,
 * queues pointer events, sends system events and wraps drawing calls.
 *
 * System events: 1 = pause, 2 = resume, 3 = exit, 5 = sound may play again.
 */
public abstract class Draw extends Canvas implements Runnable
{

    /**
     * Time of one pass of the frame loop in ms. The scenes repaint themselves
     * every settings.repaintInterval ms (70), so the loop runs a few times faster.
     */
    private static final int FRAME_DELAY = 20;

    /**
     * Time after a resume before sound is allowed again (event 5)
     */
    private static final int SOUND_DELAY = 500;

    private MIDlet midlet;

    private Thread thread;

    private volatile boolean running;

    private volatile boolean hidden;

    private boolean exiting;

    private volatile long resumeTime;

    private final Object lock = new Object();

    // Keys pressed and released since the last poll
    private int downKeys;
    private int upKeys;

    // Keys pressed and released in this frame
    private int pressedKeys;
    private int releasedKeys;

    public Draw(MIDlet midlet)
    {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    /**
     * Called once per frame before the screen is repainted.
     */
    public abstract void update();

    public void run()
    {
        while (running)
        {
            long start = System.currentTimeMillis();

            if (!hidden)
            {
                try
                {
                    // Sound is allowed again only once 500 ms have passed since the resume,
                    // checked only while shown.
                    if (resumeTime != 0 && start - resumeTime >= SOUND_DELAY)
                    {
                        resumeTime = 0;
                        sendEvent(5);
                    }

                    update();

                    // update() may have ended the loop (exit event), and then nothing more is
                    // drawn.
                    if (running)
                    {
                        repaint();
                        serviceRepaints();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Sleeps the rest of the 20 ms frame, at least 1 ms so the thread yields even when the
            // frame ran over.
            long wait = FRAME_DELAY - (System.currentTimeMillis() - start);
            try
            {
                Thread.sleep(wait > 1 ? wait : 1);
            }
            catch (InterruptedException e) { }
        }
    }

    private void start()
    {
        // Only one loop thread; showNotify calls this on every show.
        if (thread == null)
        {
            running = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    public void sendEvent(int e)
    {
        onSystemEvent(e);
    }

    public void onSystemEvent(int e)
    {
        switch (e)
        {
            case 1:
                // A pause cancels a pending sound re-enable.
                resumeTime = 0;
                break;
            case 2:
                resumeTime = System.currentTimeMillis();
                break;
            case 3:
                running = false;
                // notifyDestroyed is called only once even if event 3 is sent again.
                if (!exiting)
                {
                    exiting = true;
                    midlet.notifyDestroyed();
                }
                break;
        }
    }

    public void showNotify()
    {
        start();
        // hidden starts false, so the first show sends no resume event.
        if (hidden)
        {
            hidden = false;
            sendEvent(2);
        }
    }

    public void hideNotify()
    {
        if (!hidden)
        {
            hidden = true;
            sendEvent(1);
        }
    }

    /**
     * Clears the key and pointer state.
     */
    public void reset()
    {
        // Same lock as the key callbacks, which run on the UI thread.
        synchronized (lock)
        {
            downKeys = 0;
            upKeys = 0;
            pressedKeys = 0;
            releasedKeys = 0;
        }
        Settings.clear();
    }

    /**
     * Restores the input and the frame timer after an interruption.
     */
    public void resumeState()
    {
        reset();
        if (Game.frameTimer != null)
            Game.frameTimer.reset();
    }

    public void openUrl(String url)
    {
        try
        {
            midlet.platformRequest(url);
            // Exits only after the platform accepted the request; on an exception the game keeps
            // running.
            sendEvent(3);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Makes sure the UI string table resId is loaded.
     */
    public void initText(int resId)
    {
        if (GameScreen.texts == null)
            GameScreen.texts = ImageLoader.loadStringTable(resId);
    }

    public void pressKey(byte key)
    {
        synchronized (lock)
        {
            // Keys are bits of an int, so key numbers must stay within 0..31; toGameKey gives at
            // most 29.
            downKeys |= 1 << key;
        }
    }

    public void releaseKey(byte key)
    {
        synchronized (lock)
        {
            upKeys |= 1 << key;
        }
    }

    /**
     * Latches the keys pressed and released since the last frame.
     */
    public void pollInput()
    {
        synchronized (lock)
        {
            // Keys arriving while a frame runs go to the next poll. A key pressed and released
            // between two polls shows as both pressed and released.
            pressedKeys = downKeys;
            releasedKeys = upKeys;
            downKeys = 0;
            upKeys = 0;
        }
    }

    /**
     * True if the key went down this frame
     */
    public boolean isPressed(byte key)
    {
        return (pressedKeys & (1 << key)) != 0;
    }

    /**
     * True if the key was released this frame
     */
    public boolean isReleased(byte key)
    {
        return (releasedKeys & (1 << key)) != 0;
    }

    public void keyPressed(int keyCode)
    {
        int key = toGameKey(keyCode);
        if (key != -1)
            pressKey((byte) key);
    }

    public void keyReleased(int keyCode)
    {
        int key = toGameKey(keyCode);
        if (key != -1)
            releaseKey((byte) key);
    }

    /**
     * Converts the keys GameScreen.mapKey leaves (0 = already handled).
     */
    private int toGameKey(int keyCode)
    {
        if (keyCode == 0)
            return -1;
        // Digits map to 16..25.
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
            return 16 + keyCode - KEY_NUM0;

        switch (keyCode)
        {
            case KEY_STAR:
                return 10;
            case KEY_POUND:
                return 3;
            case -6:
            case -21:
                return 27; // Left soft key
            case -7:
            case -22:
                return 29; // Right soft key
            case -8:
                return 4;  // Clear
            case -11:
                return 26; // End
        }

        // An unknown key code may make getGameAction throw; it then counts as no action.
        int action = 0;
        try
        {
            action = getGameAction(keyCode);
        }
        catch (Exception e) { }

        // The MIDP action values (1, 2, 5, 6, 8) do not collide with the other key numbers used
        // here.
        switch (action)
        {
            case UP:
            case LEFT:
            case RIGHT:
            case DOWN:
            case FIRE:
                return action;
        }
        return -1;
    }

    public void pointerPressed(int x, int y)
    {
        Settings.addEvent(1, x, y);
    }

    public void pointerDragged(int x, int y)
    {
        Settings.addEvent(2, x, y);
    }

    public void pointerReleased(int x, int y)
    {
        Settings.addEvent(3, x, y);
    }

    public static void fillRect(Graphics g, int x, int y, int w, int h)
    {
        g.fillRect(x, y, w, h);
    }

    public static void drawRect(Graphics g, int x, int y, int w, int h)
    {
        g.drawRect(x, y, w, h);
    }

    public static void fillRoundRect(Graphics g, int x, int y, int w, int h, int arcW, int arcH)
    {
        g.fillRoundRect(x, y, w, h, arcW, arcH);
    }

    public static void drawRoundRect(Graphics g, int x, int y, int w, int h, int arcW, int arcH)
    {
        g.drawRoundRect(x, y, w, h, arcW, arcH);
    }

    public static void drawImage(Graphics g, Image image, int x, int y, int anchor)
    {
        if (image != null)
            g.drawImage(image, x, y, anchor);
    }

    public static void drawHorizontalLine(Graphics g, int x, int y, int length, int thickness)
    {
        g.fillRect(x, y, length, thickness);
    }

    public static void getRgb(Image image, int[] rgb, int offset, int scan, int x, int y, int w, int h)
    {
        image.getRGB(rgb, offset, scan, x, y, w, h);
    }

    public static void drawRgb(Graphics g, int[] rgb, int offset, int scan, int x, int y, int w, int h, boolean alpha)
    {
        g.drawRGB(rgb, offset, scan, x, y, w, h, alpha);
    }

    public static void appendNumber(StringBuffer sb, int n)
    {
        sb.append(n);
    }
}
