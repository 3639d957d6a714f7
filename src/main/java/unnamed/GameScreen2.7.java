package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

public final class GameScreen2
extends Screen {
    private GameScreen screen;
    private Game game;
    private int frame;
    private static ItemList list;
    public static int score;
    private Animation[] animations;
    private int columnCount;
    private Sprite[] sprites;
    private int spriteCount;
    private Sprite[][] tileGrid;
    private Sprite[] altSprites;
    private int columns;
    private TilePair[] cells;
    private int cellCount;
    private int[] frameOffsetX;
    private int[] colors;
    private int scrollOffset;
    private Actor actor;
    public static boolean paused;
    public static boolean debugMode;
    private static boolean isReady;
    private Sprite[] overlaySprites;
    private byte mode;
    private int boardHeight;
    private int ticksPerSpawn;
    private int lives;
    private Pickup bonus;
    private int fallerCount;
    private Pickup[] fallers;
    private Pickup[] altSlots;
    private SlotPool effectsPlayer;
    private SlotPool altSlotPool;
    public static Image[] images;
    private boolean showTop = true;
    private boolean downEnabled = true;
    private static int lastScore;
    public static Image backgroundImage;
    private static int selection;

    // Moves all rows down by n pixels; rows that leave the screen are refilled at the top.
    private void scrollItems(int n) {
        for (int i = this.cellCount - 1; i >= 0; --i) {
            this.cells[i].left.bounds.y += n;
            if (this.mode == 0 && this.bonus.held && this.cells[i].left.type == 7) {
                this.bonus.bounds.y = this.cells[i].left.bounds.y;
            }
            if (this.cells[i].left.bounds.y >= Game.screenHeight) {
                for (int j = i; j < this.cellCount - 1; ++j) {
                    this.cells[j].left.type = this.cells[j + 1].left.type;
                    this.cells[j].left.bounds.x = this.cells[j + 1].left.bounds.x;
                    this.cells[j].left.bounds.y = this.cells[j + 1].left.bounds.y;
                    this.cells[j].left.bounds.width = this.cells[j + 1].left.bounds.width;
                    this.cells[j].left.bounds.height = this.cells[j + 1].left.bounds.height;
                }
                if (this.mode == 3) {
                    this.cells[this.cellCount - 1].left.type = 1;
                    this.cells[this.cellCount - 1].left.bounds.x = this.cells[this.cellCount - 2].left.bounds.x;
                    this.cells[this.cellCount - 1].left.bounds.width = this.altSprites[1].width;
                    this.cells[this.cellCount - 1].left.bounds.height = this.altSprites[1].height;
                    this.cells[this.cellCount - 1].left.bounds.y = this.cells[this.cellCount - 2].left.bounds.y - this.cells[this.cellCount - 1].left.bounds.height;
                } else if (this.mode != 0) {
                    int by = this.randomRange(0, this.columns - 1);
                    this.cells[this.cellCount - 1].left.type = by;
                    this.cells[this.cellCount - 1].left.bounds.x = this.cells[this.cellCount - 2].left.bounds.x;
                    this.cells[this.cellCount - 1].left.bounds.width = this.frameOffsetX[by];
                    this.cells[this.cellCount - 1].left.bounds.height = this.colors[by];
                    this.cells[this.cellCount - 1].left.bounds.y = this.cells[this.cellCount - 2].left.bounds.y - this.colors[by];
                } else {
                    int by = this.randomRange(0, this.columns - 2);
                    boolean bl = false;
                    if (!this.bonus.held && this.boardHeight / this.ticksPerSpawn > this.lives) {
                        ++this.lives;
                        this.bonus.lastKey = (byte)this.randomRange(0, 1);
                        if (this.bonus.lastKey == 0) {
                            bl = true;
                            this.bonus.held = true;
                            this.cells[this.cellCount - 1].left.type = 7;
                            this.cells[this.cellCount - 1].left.bounds.x = this.cells[this.cellCount - 2].left.bounds.x;
                            this.cells[this.cellCount - 1].left.bounds.y = this.cells[this.cellCount - 2].left.bounds.y - this.colors[7];
                            this.cells[this.cellCount - 1].left.bounds.width = this.frameOffsetX[7];
                            this.cells[this.cellCount - 1].left.bounds.height = this.colors[7];
                            this.bonus.bounds.x = this.cells[this.cellCount - 1].left.bounds.x;
                            this.bonus.bounds.y = this.cells[this.cellCount - 1].left.bounds.y;
                            this.bonus.bounds.width = this.frameOffsetX[7];
                            this.bonus.bounds.height = this.colors[7];
                        } else {
                            --this.lives;
                            this.bonus.reset();
                        }
                    }
                    if (!bl) {
                        this.cells[this.cellCount - 1].left.type = by;
                        this.cells[this.cellCount - 1].left.bounds.x = this.cells[this.cellCount - 2].left.bounds.x;
                        this.cells[this.cellCount - 1].left.bounds.width = this.frameOffsetX[by];
                        this.cells[this.cellCount - 1].left.bounds.height = this.colors[by];
                        this.cells[this.cellCount - 1].left.bounds.y = this.cells[this.cellCount - 2].left.bounds.y - this.colors[by];
                    }
                }
            }
            this.cells[i].right.bounds.y += n;
            if (this.mode == 0 && this.bonus.held && this.cells[i].right.type == 7) {
                this.bonus.bounds.y = this.cells[i].right.bounds.y;
            }
            if (this.cells[i].right.bounds.y > Game.screenHeight) {
                this.recycleItem(i);
            }
        }
        if (this.mode == 3) {
            for (int i = this.fallerCount - 1; i >= 0; --i) {
                if (!this.fallers[i].held) continue;
                this.fallers[i].bounds.y += n;
                if (this.fallers[i].bounds.y <= Game.screenHeight) continue;
                this.fallers[i].reset();
                this.advanceSlots(i);
            }
        } else {
            for (int i = this.fallerCount - 1; i >= 0; --i) {
                if (!this.fallers[i].held) continue;
                this.fallers[i].bounds.y += n;
                if (this.fallers[i].bounds.y > Game.screenHeight) {
                    this.effectsPlayer.release(this.fallers[i].lastKey);
                    this.fallers[i].reset();
                    this.advanceSlots(i);
                }
                if (!this.altSlots[i].held) continue;
                this.altSlots[i].bounds.y += n;
                if (this.altSlots[i].bounds.y > Game.screenHeight) {
                    this.altSlotPool.release(this.altSlots[i].lastKey);
                    this.altSlots[i].reset();
                    this.advanceAltSlots(i);
                }
            }
        }
        if (this.actor.triggered) {
            isReady = true;
        }
    }

    private void recycleItem(int n) {
        for (int i = n; i < this.cellCount - 1; ++i) {
            this.cells[i].right.type = this.cells[i + 1].right.type;
            this.cells[i].right.bounds.x = this.cells[i + 1].right.bounds.x;
            this.cells[i].right.bounds.y = this.cells[i + 1].right.bounds.y;
            this.cells[i].right.bounds.width = this.cells[i + 1].right.bounds.width;
            this.cells[i].right.bounds.height = this.cells[i + 1].right.bounds.height;
        }
        if (this.mode == 3) {
            this.cells[this.cellCount - 1].right.type = 1;
            this.cells[this.cellCount - 1].right.bounds.x = Game.screenWidth - this.altSprites[1].width;
            this.cells[this.cellCount - 1].right.bounds.width = this.altSprites[1].width;
            this.cells[this.cellCount - 1].right.bounds.height = this.altSprites[1].height;
            this.cells[this.cellCount - 1].right.bounds.y = this.cells[this.cellCount - 2].right.bounds.y - this.altSprites[1].height;
            return;
        }
        if (this.mode != 0) {
            int by = this.randomRange(0, this.columns - 1);
            this.cells[this.cellCount - 1].right.type = by;
            this.cells[this.cellCount - 1].right.bounds.x = Game.screenWidth - this.frameOffsetX[by];
            this.cells[this.cellCount - 1].right.bounds.width = this.frameOffsetX[by];
            this.cells[this.cellCount - 1].right.bounds.height = this.colors[by];
            this.cells[this.cellCount - 1].right.bounds.y = this.cells[this.cellCount - 2].right.bounds.y - this.colors[by];
            return;
        }
        int by = this.randomRange(0, this.columns - 2);
        boolean bl = false;
        if (!this.bonus.held && this.boardHeight / this.ticksPerSpawn > this.lives) {
            ++this.lives;
            this.bonus.lastKey = (byte)this.randomRange(0, 1);
            if (this.bonus.lastKey == 1) {
                bl = true;
                this.bonus.held = true;
                this.cells[this.cellCount - 1].right.type = 7;
                this.cells[this.cellCount - 1].right.bounds.x = Game.screenWidth - this.frameOffsetX[7];
                this.cells[this.cellCount - 1].right.bounds.width = this.frameOffsetX[7];
                this.cells[this.cellCount - 1].right.bounds.height = this.colors[7];
                this.cells[this.cellCount - 1].right.bounds.y = this.cells[this.cellCount - 2].right.bounds.y - this.colors[7];
                this.bonus.bounds.x = this.cells[this.cellCount - 1].right.bounds.x;
                this.bonus.bounds.y = this.cells[this.cellCount - 1].right.bounds.y;
                this.bonus.bounds.width = this.frameOffsetX[7];
                this.bonus.bounds.height = this.colors[7];
            } else {
                --this.lives;
                this.bonus.reset();
            }
        }
        if (!bl) {
            this.cells[this.cellCount - 1].right.type = by;
            this.cells[this.cellCount - 1].right.bounds.x = Game.screenWidth - this.frameOffsetX[by];
            this.cells[this.cellCount - 1].right.bounds.width = this.frameOffsetX[by];
            this.cells[this.cellCount - 1].right.bounds.height = this.colors[by];
            this.cells[this.cellCount - 1].right.bounds.y = this.cells[this.cellCount - 2].right.bounds.y - this.colors[by];
        }
    }

    private void enterScreen(int n, boolean bl) {
        if (n == -1) {
            n = 0;
            score = 0;
            bl = true;
        }
        score = n;
        list.capacity = 7;
        list.mode = 0;
        if (bl) {
            list.rows[n].reset();
        }
        list.layoutPanel(5);
        switch (n) {
            case 0: {
                int[] nArray = new int[]{24, 25, Game.soundItemId, 17, 26};
                int[] nArray2 = new int[]{-1, 1, 0, 2, 3};
                int n2 = nArray.length;
                list.setItemData(n, nArray, nArray2, -1, n2, -1, -1, -1, -1);
                list.setItems(n, nArray, n2);
                break;
            }
            case 1: {
                GameScreen.textBox.wrap(GameScreen.font, GameScreen.texts.get(48), Game.screenWidth - (ItemList.margin << 1));
                ItemList.screenHeight = GameScreen.textBox.getHeight();
                ItemList.screenWidth = Game.screenHeight - Game.padding - ItemList.screenHeight >> 1;
                list.setItemData(n, null, null, -1, 0, -1, 0, 2, 3);
                break;
            }
            case 2: {
                // number of text lines that fit into the panel
                int n3 = (list.layout.height - (Game.padding << 1)) / Game.lineHeight;
                String string2 = GameScreen.texts.get(139);
                this.screen.scroller.setText(string2, n3);
                list.setItemData(n, null, null, 17, 0, -1, 0, -1, 1);
                break;
            }
            case 3: {
                GameScreen.textBox.wrap(GameScreen.font, GameScreen.texts.get(49), Game.screenWidth - (ItemList.margin << 1));
                ItemList.screenHeight = GameScreen.textBox.getHeight();
                ItemList.screenWidth = Game.screenHeight - Game.padding - ItemList.screenHeight >> 1;
                list.setItemData(n, null, null, -1, 0, -1, 0, 2, 3);
            }
        }
    }

    private void handleMenuSelect() {
        boolean bl = false;
        if (this.screen.pointerDown) {
            list.rows[score].selected = (byte)(GameScreen.touchedRow + list.visibleIndex[0]);
        }
        switch (score) {
            case 0: {
                if (list.items[list.rows[score].selected].id == -1) break;
                if (list.items[list.rows[score].selected].id == -2) break;
                switch (list.items[list.rows[score].selected].id) {
                    case 10: {
                        Game.soundItemId = 11;
                        GameScreen.soundEnabled = false;
                        this.screen.releaseButtons();
                        break;
                    }
                    case 11: {
                        Game.soundItemId = 10;
                        GameScreen.soundEnabled = true;
                        this.screen.releaseButtons();
                        this.screen.pressButton((byte)1);
                        break;
                    }
                    case 24: {
                        bl = true;
                        Game.clock.reset();
                        Game.state = 3;
                        this.screen.pressButton((byte)5);
                        Game.cursorX = -1;
                        Game.cursorY = -1;
                        break;
                    }
                }
                break;
            }
            case 1: {
                releaseImages();
                Game.state = 1;
                Game.nextState = 2;
                Game.loadProgress = 0;
                break;
            }
            case 3: {
                this.updateFrame();
                MenuScreen.screenId = 0;
                Game.menuIndex = 0;
                Screen.setScreen(1, true);
            }
        }
        if (!bl && list.isSelectable(score)) {
            boolean bl2;
            int n = list.getColor(score);
            if (n != score) {
                bl2 = true;
            } else {
                bl2 = false;
            }
            this.enterScreen(n, bl2);
        }
    }

    public final void onKeyPressed(int n) {
        if (Game.state == 2) {
            switch (n) {
                case '\u0001':
                case '\u0012': {
                    if (score == 2) {
                        this.screen.scroller.scroll(true);
                        break;
                    }
                    list.scrollUp(score);
                    break;
                }
                case '\u0006':
                case '\u0018': {
                    if (score == 2) {
                        this.screen.scroller.scroll(false);
                        break;
                    }
                    list.scrollDown(score);
                    break;
                }
                case '\u0015': {
                    if (score == 1) return;
                    if (score == 3) return;
                    this.handleMenuSelect();
                    break;
                }
                case '\u001b': {
                    this.handleMenuSelect();
                    break;
                }
                case '\u001d': {
                    if (list.isEnabled(score)) {
                        int n2 = list.getIconIndex(score);
                        this.enterScreen(n2, false);
                    }
                    break;
                }
            }
            return;
        }
        if (Game.state == 1) {
            return;
        }
        if (n == 10 && GameMIDlet.pauseKeyEnabled) {
            Game.state = 13;
            this.screen.pressButton((byte)4);
            layoutTitle();
            return;
        }
        switch (Game.state) {
            case 3: {
                switch (n) {
                    case '\u0001': {
                        return;
                    }
                    case '\u0002': {
                        paused = true;
                        debugMode = false;
                        if (Game.gameMode == 0 && Game.level == 0) {
                            this.showTop = false;
                        }
                        return;
                    }
                    case '\u0005': {
                        debugMode = true;
                        paused = false;
                        if (Game.gameMode == 0 && Game.level == 0) {
                            this.downEnabled = false;
                        }
                        return;
                    }
                    case '\u0006': {
                        return;
                    }
                    case '\b': {
                        return;
                    }
                    case '\u001b': {
                        this.screen.releaseButtons();
                        Game.state = 2;
                        this.enterScreen(0, true);
                        return;
                    }
                    case '\u0012': {
                        return;
                    }
                    case '\u0014': {
                        paused = true;
                        debugMode = false;
                        if (Game.gameMode == 0 && Game.level == 0) {
                            this.showTop = false;
                        }
                        return;
                    }
                    case '\u0016': {
                        debugMode = true;
                        paused = false;
                        if (Game.gameMode == 0 && Game.level == 0) {
                            this.downEnabled = false;
                        }
                        return;
                    }
                    case '\u0018': {
                        return;
                    }
                    case '\u0015': {
                        return;
                    }
                }
                return;
            }
            case 14: {
                switch (n) {
                    case '\b': 
                    case '\u0015': 
                    case '\u001b': {
                        if (Game.gameMode != 0) {
                            releaseImages();
                            Game.state = 1;
                            Game.nextState = 1;
                            Game.loadProgress = 0;
                            return;
                        }
                        Game.state = 15;
                        return;
                    }
                    case '\u0002': 
                    case '\u0014': {
                        paused = true;
                        if (selection > 0) {
                            --selection;
                        } else {
                            selection = 2;
                        }
                        this.screen.pressButton((byte)3);
                        return;
                    }
                    case '\u0005': 
                    case '\u0016': {
                        paused = true;
                        if (selection < 2) {
                            ++selection;
                        } else {
                            selection = 0;
                        }
                        this.screen.pressButton((byte)3);
                        return;
                    }
                    case '\u001d': {
                        return;
                    }
                }
                return;
            }
            case 9: {
                switch (n) {
                    case '\u0004': 
                    case '\u001d': {
                        if (!Prompt.dismissable) return;
                        Game.state = 3;
                        this.screen.pressButton((byte)5);
                        return;
                    }
                    case '\b': 
                    case '\u0015': 
                    case '\u001b': {
                        Game.cursorX = -1;
                        Game.cursorY = -1;
                        Game.state = 3;
                        this.screen.pressButton((byte)5);
                        return;
                    }
                }
                return;
            }
            case 15: {
                switch (n) {
                    case '\u0002': 
                    case '\u0014': {
                        if (Game.level == 0) return;
                        --Game.level;
                        return;
                    }
                    case '\u0005': 
                    case '\u0016': {
                        if (Game.maxLevel == 11) return;
                        if (Game.maxLevel <= Game.level) return;
                        ++Game.level;
                        return;
                    }
                    case '\u0015': {
                        releaseImages();
                        Game.state = 1;
                        Game.nextState = 1;
                        Game.loadProgress = 0;
                    }
                }
                return;
            }
            case 5: {
                switch (n) {
                    case '\b': 
                    case '\u0015': 
                    case '\u001b': {
                        if (Game.gameMode != 0) return;
                        if (Game.level < 11) {
                            Game.carryScore = lastScore;
                            ++Game.level;
                            if (Game.maxLevel < Game.level) {
                                Game.maxLevel = Game.level;
                            }
                            Game.highScores.save();
                            Game.gameMode = 0;
                            MenuScreen.loadSharedImages();
                            Game.state = 14;
                            GameScreen.cooldownTicks = GameScreen.cooldownReset;
                            this.releaseResources();
                            return;
                        }
                        Game.completed = false;
                        if (Game.highScores.isHighScore(lastScore, Game.gameMode)) {
                            if (lastScore > 0) {
                                Game.highScores.insert(lastScore);
                                Game.state = 6;
                                Game.maxLevel = 0;
                            } else {
                                Game.state = 7;
                                Game.maxLevel = 0;
                            }
                        }
                        return;
                    }
                }
                return;
            }
            case 4: {
                switch (n) {
                    case '\u001d': {
                        Game.state = 12;
                        return;
                    }
                    case '\b': 
                    case '\u0015': 
                    case '\u001b': {
                        if (!Game.highScores.isHighScore(lastScore, Game.gameMode)) return;
                        if (lastScore > 0) {
                            Game.highScores.insert(lastScore);
                            Game.state = 6;
                            return;
                        }
                        Game.state = 7;
                        return;
                    }
                }
                return;
            }
            case 12: {
                switch (n) {
                    case '\u001b': {
                        MenuScreen.loadSharedImages();
                        Game.state = 14;
                        GameScreen.cooldownTicks = GameScreen.cooldownReset;
                        this.releaseResources();
                        return;
                    }
                    case '\u001d': {
                        this.screen.releaseButtons();
                        Game.state = 4;
                        return;
                    }
                }
                return;
            }
            case 11: {
                switch (n) {
                    case '\b': 
                    case '\u0015': 
                    case '\u001b': {
                        this.screen.releaseButtons();
                        Game.state = 4;
                        return;
                    }
                }
                return;
            }
            case 13: {
                switch (n) {
                    case '\b': 
                    case '\u0015': 
                    case '\u001b': {
                        if (Game.gameMode != 0) return;
                        if (Game.level != 11) {
                            this.screen.releaseButtons();
                            Game.state = 5;
                            return;
                        }
                        Game.completed = true;
                        Game.highScores.save();
                        Screen.setScreen(3, true);
                        return;
                    }
                }
                return;
            }
            case 6: {
                switch (n) {
                    default: {
                        // number keys are passed on as their digit characters, '#' as a symbol
                        if (n == 16) {
                            n = 48;
                        }
                        if (n == 17) {
                            n = 49;
                        }
                        if (n == 18) {
                            n = 50;
                        }
                        if (n == 19) {
                            n = 51;
                        }
                        if (n == 20) {
                            n = 52;
                        }
                        if (n == 21) {
                            n = 53;
                        }
                        if (n == 22) {
                            n = 54;
                        }
                        if (n == 23) {
                            n = 55;
                        }
                        if (n == 24) {
                            n = 56;
                        }
                        if (n == 25) {
                            n = 57;
                        }
                        if (n == 3) {
                            n = 35;
                            Game.highScores.symbolEntered = true;
                        }
                        Game.highScores.typeKey(n);
                        return;
                    }
                    case '\u001d': {
                        Game.points = 0;
                        this.updateFrame();
                        MenuScreen.screenId = 0;
                        Game.menuIndex = 0;
                        Screen.setScreen(1, true);
                    }
                }
                return;
            }
            case 7: {
                switch (n) {
                    case '\u001d': {
                        this.updateFrame();
                        MenuScreen.screenId = 0;
                        Game.menuIndex = 0;
                        Screen.setScreen(1, true);
                        return;
                    }
                    case '\b': 
                    case '\u0015': 
                    case '\u001b': {
                        if (Game.gameMode != 0) return;
                        if (!GameMIDlet.scoresEnabled.equals("true")) return;
                        if (GameMIDlet.scoresServer == null) return;
                        if (GameMIDlet.scoresServer.equals("")) return;
                        Game.state = 10;
                        return;
                    }
                }
                return;
            }
            case 10: {
                switch (n) {
                    case '\u001b': {
                        this.game.scoreClient.begin();
                        if (HighScoreClient.midnId != null && HighScoreClient.midnId.length() > 0) {
                            this.game.scoreClient.submit(Game.highScores.playerName, Game.highScores.score + "");
                        }
                        this.game.scoreClient.send();
                        Game.state = 8;
                        return;
                    }
                    case '\u001d': {
                        this.updateFrame();
                        MenuScreen.screenId = 0;
                        Game.menuIndex = 0;
                        Screen.setScreen(1, true);
                    }
                }
                return;
            }
            case 8: {
                switch (n) {
                    case '\u001d': {
                        if (HighScoreClient.statusMessage.equals("YES")) return;
                        this.updateFrame();
                        MenuScreen.screenId = 0;
                        Game.menuIndex = 0;
                        Screen.setScreen(1, true);
                        return;
                    }
                    case '\b': 
                    case '\u0015': 
                    case '\u001b': {
                        if (HighScoreClient.statusMessage.equals("YES")) {
                            this.updateFrame();
                            MenuScreen.screenId = 0;
                            Game.menuIndex = 0;
                            Screen.setScreen(1, true);
                            return;
                        }
                        this.game.scoreClient.begin();
                        if (HighScoreClient.midnId != null && HighScoreClient.midnId.length() > 0) {
                            this.game.scoreClient.submit(Game.highScores.playerName, Game.highScores.score + "");
                        }
                        this.game.scoreClient.send();
                    }
                }
                return;
            }
            case 16: {
                switch (n) {
                    case '\u001b': {
                        Game.showNotice = false;
                        Game.state = 6;
                    }
                }
                return;
            }
        }
    }

    public final void onKeyReleased(int n) {
        switch (n) {
            case '\u0001': {
                return;
            }
            case '\u0012': {
                return;
            }
            case '\u0002': {
                paused = false;
                return;
            }
            case '\u0014': {
                paused = false;
                return;
            }
            case '\u0005': {
                debugMode = false;
                return;
            }
            case '\u0016': {
                debugMode = false;
                return;
            }
            case '\u0006': {
                return;
            }
            case '\u0018': {
                return;
            }
            case '\u0015': {
                isReady = false;
                return;
            }
        }
    }

    private void paintMenu(Graphics graphics) {
        graphics.setColor(-10144498);
        graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        GameScreen.font.setColor(GameScreen.textColor);
        GameScreen.textBox.wrap(GameScreen.font, GameScreen.texts.get(142), Game.screenWidth);
        ItemList.screenHeight = GameScreen.textBox.getHeight();
        ItemList.screenWidth = Game.screenHeight - Game.padding - ItemList.screenHeight >> 1;
        Game.fillBox(graphics, 0, ItemList.screenWidth - Game.padding, Game.screenWidth, ItemList.screenHeight + (Game.padding << 1), Game.boxColor);
        GameScreen.textBox.draw(graphics, ItemList.margin, ItemList.screenWidth, 17);
        Game.drawSoftKeys(43, -1, graphics, true);
    }

    private void paintGame(Graphics graphics) {
        int n2;
        switch (this.mode) {
            case 0: {
                graphics.setColor(182, 158, 92);
                graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
                for (n2 = this.columnCount - 1; n2 >= 0; --n2) {
                    this.sprites[this.animations[n2].spriteIndex].draw(graphics, this.animations[n2].position.x, this.animations[n2].position.y, 0);
                }
                for (n2 = this.cellCount - 1; n2 >= 0; --n2) {
                    this.tileGrid[this.cells[n2].left.type][0].draw(graphics, this.cells[n2].left.bounds.x + this.cells[n2].left.bounds.width, this.cells[n2].left.bounds.y, 2);
                    this.tileGrid[this.cells[n2].right.type][0].draw(graphics, this.cells[n2].right.bounds.x, this.cells[n2].right.bounds.y, 0);
                }
                break;
            }
            case 1: {
                for (n2 = this.cellCount - 1; n2 >= 0; --n2) {
                    this.tileGrid[this.cells[n2].left.type][0].draw(graphics, this.cells[n2].left.bounds.x, this.cells[n2].left.bounds.y, 0);
                    this.tileGrid[this.cells[n2].right.type][0].draw(graphics, this.cells[n2].right.bounds.x + this.cells[n2].right.bounds.width, this.cells[n2].right.bounds.y, 2);
                }
                for (n2 = this.columnCount - 1; n2 >= 0; --n2) {
                    this.sprites[this.animations[n2].spriteIndex].draw(graphics, this.animations[n2].position.x, this.animations[n2].position.y, 0);
                }
                if (this.bonus.held) {
                    switch (this.bonus.lastKey) {
                        case 0: {
                            return;
                        }
                        default: {
                            return;
                        }
                    }
                }
                break;
            }
            case 2: {
                for (n2 = this.columnCount - 1; n2 >= 0; --n2) {
                    this.sprites[this.animations[n2].spriteIndex].draw(graphics, this.animations[n2].position.x, this.animations[n2].position.y, 0);
                }
                for (n2 = this.cellCount - 1; n2 >= 0; --n2) {
                    this.tileGrid[this.cells[n2].left.type][0].draw(graphics, this.cells[n2].left.bounds.x, this.cells[n2].left.bounds.y, 0);
                    this.tileGrid[this.cells[n2].right.type][0].draw(graphics, this.cells[n2].right.bounds.x + this.cells[n2].right.bounds.width, this.cells[n2].right.bounds.y, 2);
                }
                if (this.bonus.held) {
                    switch (this.bonus.lastKey) {
                        case 0: {
                            return;
                        }
                        default: {
                            return;
                        }
                    }
                }
                break;
            }
            case 3: {
                graphics.setColor(211, 144, 82);
                graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
                for (n2 = this.columnCount - 1; n2 >= 0; --n2) {
                    this.altSprites[this.animations[n2].spriteIndex].draw(graphics, this.animations[n2].position.x, this.animations[n2].position.y, 0);
                }
                for (n2 = this.cellCount - 1; n2 >= 0; --n2) {
                    this.altSprites[this.cells[n2].left.type].draw(graphics, this.cells[n2].left.bounds.x, this.cells[n2].left.bounds.y, 0);
                    this.altSprites[this.cells[n2].right.type].draw(graphics, this.cells[n2].right.bounds.x + this.cells[n2].right.bounds.width, this.cells[n2].right.bounds.y, 2);
                }
                n2 = this.fallerCount - 1;
                while (n2 >= 0) {
                    if (this.fallers[n2].held && this.fallers[n2].visible) {
                        this.altSprites[this.fallers[n2].lastKey + 2].draw(graphics, this.fallers[n2].bounds.x, this.fallers[n2].bounds.y, 0);
                    }
                    --n2;
                }
            }
        }
    }
}
