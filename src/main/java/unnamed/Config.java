/*
 * Keeps two five-row score tables and the story progress Game.maxLevel in one record of the
 * "highscores" record store, and draws the name entry, the tables and the online leaderboard. A
 * new score flows through isHighScore, which picks the table and tests the score, then
 * startNameEntry, which clears the name. typeKey then edits the name through TextInput, and on
 * confirm it inserts the row, saves and sets Game.stateId to 7. paint(g, 7) then shows that table
 * with the new row highlighted. The static hasSaves is refreshed after every load and save, and
 * online rows come from the game's HighScoreClient.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import main.GameMIDlet;

/**
 * The high-score tables (one per game mode: 0 story, 1 endless), the name
 * entry for a new high score, and the story progress Game.maxLevel. Tables
 * and progress are kept in the record store.
 */
public final class Config {

    /** True when there are saved scores or progress. */
    public static boolean hasSaves;

    /** "Back" returns to the main menu. */
    public static boolean pendingBack;

    /** Longest player name. */
    public static int maxLength = 8;

    /** Rows of the online leaderboard. */
    public static int leaderboardSize = 10;

    /** Rows of each local table. */
    private static final int SIZE = 5;

    /**
     * The store holds a single record, id 1, with the progress and both tables.
     */
    private static final String STORE = "highscores";

    /**
     * Background colour filled behind every screen drawn here.
     */
    private static final int BACK_COLOR = 16248798;

    private Game game;

    private TextInput input;

    /**
     * Indexed [table][row] with row 0 the best score; a null name marks an empty row.
     */
    private String[][] names = new String[2][SIZE];

    private int[][] scores = new int[2][SIZE];

    /** Table of the score being entered, and its row once entered (-1 before). */
    private int mode;
    /**
     * -1 means no row is highlighted in the table.
     */
    private int rank = -1;

    /**
     * Counts name-entry frames and drives the blinking cursor in paint.
     */
    private int ticks;

    /** '#' was typed: delete the last letter. */
    public boolean deletePressed;

    public String playerName = "";

    /** The score being entered. */
    public int score;

    public Config(GameScreen canvas, Game game) {
        this.game = game;
        input = new TextInput(canvas);
        load();
    }

    /** Reads tables and progress before the high-score menu is shown. */
    public final void prepare() {
        load();
    }

    /** True when there are saved scores or progress to reset. */
    public final boolean hasSavedData() {
        // Looks only at the first row of each table and at the progress.
        return Game.maxLevel > 0 || names[0][0] != null || names[1][0] != null;
    }

    /** Clears both tables and the story progress. */
    public final void clearAll() {
        // Changes only memory; the record store keeps the old data until save runs, for example
        // through close.
        for (int m = 0; m < 2; m++) {
            for (int i = 0; i < SIZE; i++) {
                names[m][i] = null;
                scores[m][i] = 0;
            }
        }
        Game.maxLevel = 0;
        hasSaves = false;
    }

    public final void close() {
        save();
    }

    private void load() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            // A fresh, empty store leaves the in-memory tables and progress as they are.
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(
                        new ByteArrayInputStream(store.getRecord(1)));
                // The read order must match save: one byte of progress, then the five rows of
                // table 0 and the five of table 1, each a UTF name and an int score.
                Game.maxLevel = in.readByte();
                for (int m = 0; m < 2; m++) {
                    for (int i = 0; i < SIZE; i++) {
                        String name = in.readUTF();
                        // Empty rows are stored as "" and become null again here.
                        names[m][i] = name.length() > 0 ? name : null;
                        scores[m][i] = in.readInt();
                    }
                }
            }
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("load: " + e);
        }
        // Refreshed even when reading failed, from whatever the tables now hold.
        hasSaves = hasSavedData();
    }

    /** Writes tables and progress to the record store. */
    public final void save() {
        RecordStore store = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(Game.maxLevel);
            for (int m = 0; m < 2; m++) {
                for (int i = 0; i < SIZE; i++) {
                    // writeUTF cannot take null, so empty rows are written as "".
                    out.writeUTF(names[m][i] != null ? names[m][i] : "");
                    out.writeInt(scores[m][i]);
                }
            }
            byte[] data = bytes.toByteArray();
            store = RecordStore.openRecordStore(STORE, true);
            // The first addRecord in a store gets id 1, which load and later saves use.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
        } catch (Exception e) {
            System.out.println("save: " + e);
        } finally {
            // Closed in finally so the store is released even when writing failed.
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (Exception e) {
                    System.out.println("save: " + e);
                }
            }
        }
        hasSaves = hasSavedData();
    }

    /** True when the score gets into the table of the mode. */
    public final boolean isHighScore(int score, int mode) {
        // Any nonzero mode uses table 1. startNameEntry and typeKey later use this table, so
        // isHighScore must be called first.
        this.mode = mode != 0 ? 1 : 0;
        this.score = score;
        rank = -1;
        // Qualifies when the last row is empty or is beaten; e.g. with last score 100, a score of
        // 150 gets in and a score of 100 does not.
        return names[this.mode][SIZE - 1] == null
                || score > scores[this.mode][SIZE - 1];
    }

    /** Starts the name entry for the score; it is put in the table once named. */
    public final void startNameEntry(int score) {
        this.score = score;
        rank = -1;
        playerName = "";
        deletePressed = false;
        input.setText(playerName);
    }

    /** Name entry: a letter key, '#' (delete), clear (4), or confirm (8, 27). */
    public final void typeKey(int key) {
        // Delete path: taken on key 4 or when deletePressed was set; it drops one letter and
        // resyncs the input.
        if (deletePressed || key == 4) {
            deletePressed = false;
            if (playerName.length() > 0) {
                playerName = playerName.substring(0, playerName.length() - 1);
            }
            input.setText(playerName);
            return;
        }
        // TextInput works on lastText, so the current name is handed in before the key and read
        // back after it.
        input.lastText = playerName;
        int c = input.handleKey(key);
        playerName = input.lastText;
        if (c >= ' ' && input.active) {
            // A new letter is appended up to maxLength; otherwise the typed character replaces the
            // last letter.
            if (input.buffer.newLetter) {
                if (playerName.length() < maxLength) {
                    playerName += (char) c;
                }
            } else if (playerName.length() > 0) {
                playerName = playerName.substring(0, playerName.length() - 1) + (char) c;
            }
            input.lastText = playerName;
        } else if ((c == 8 || c == 27) && !Game.wordFound
                && playerName.length() > 0) {
            // Rows are shifted down while the score beats the row above. E.g. scores
            // 900,700,500,300,100 and score 600: rows 4 and 3 take 300 and 500, the loop stops at
            // 700, and 600 goes into row 2. The old last row is dropped, and a tie goes below the
            // existing score.
            int i = SIZE - 1;
            for (; i > 0 && score > scores[mode][i - 1]; --i) {
                names[mode][i] = names[mode][i - 1];
                scores[mode][i] = scores[mode][i - 1];
            }
            names[mode][i] = playerName;
            scores[mode][i] = score;
            rank = i;
            save();
            // Switches to the table screen, where rank is highlighted.
            Game.stateId = 7;
        }
    }

    /** Called every frame of the name entry. */
    public final void update() {
        // Only counts frames for the blinking cursor in paint.
        ++ticks;
    }

    /** Name entry screen with the on-screen keypad (GameScreen slots 6..16). */
    public final void paint(Graphics g) {
        TextRenderer font = GameScreen.textRenderer;
        g.setColor(BACK_COLOR);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        int x = Game.screenWidth >> 1;
        // Starts 2 large and 3 small lines above keypad slot 6: title, gap, score, two small lines
        // of gap, name. The name line then ends at the keypad.
        int y = GameScreen.slotY[6] - Game.smallFontHeight * 3 - (Game.fontHeight << 1);
        font.setGlyphs(GameScreen.largeGlyphs);
        font.drawString(g, GameScreen.texts.get(19), x, y, Graphics.TOP | Graphics.HCENTER);
        y += Game.fontHeight + Game.smallFontHeight;
        font.setGlyphs(GameScreen.smallGlyphs);
        font.drawString(g, GameScreen.texts.get(135) + ": " + score, x, y, Graphics.TOP | Graphics.HCENTER);
        y += Game.smallFontHeight + Game.smallFontHeight;
        font.setGlyphs(GameScreen.largeGlyphs);
        // Bit 3 of ticks shows the cursor for 8 frames, then hides it for 8.
        font.drawString(g, (ticks & 8) == 0 ? playerName + "_" : playerName, x, y, Graphics.TOP | Graphics.HCENTER);

        for (int j = 6; j <= 16; j++) {
            int keyX = GameScreen.slotX[j];
            int keyY = GameScreen.slotY[j];
            // Slots 6..14 are keys 1..9 (j - 5), slot 15 is 0 and slot 16 is #.
            String digit = j == 15 ? "0" : j == 16 ? "#" : String.valueOf(j - 5);
            g.setColor(GameScreen.buttonHeld && GameScreen.lastPressedSlot == j
                    ? Game.selectColor : Game.highlightColor);
            g.fillRoundRect(keyX, keyY, 50, 50, 11, 11);
            g.setColor(Game.shadowColor);
            g.drawRoundRect(keyX, keyY, 50, 50, 11, 11);
            font.setGlyphs(GameScreen.largeGlyphs);
            font.drawString(g, digit, keyX + 25, keyY + 4, Graphics.TOP | Graphics.HCENTER);
            if (j < 16) {
                // Key 0 uses LETTERS[0] and keys 1..9 use LETTERS[j - 5]; the string's last
                // character is not drawn, and # shows no letters.
                String letters = TextBuffer.LETTERS[j == 15 ? 0 : j - 5];
                font.setGlyphs(GameScreen.smallGlyphs);
                font.drawString(g, letters.substring(0, letters.length() - 1),
                        keyX + 25, keyY + 46, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
        Game.drawSoftKeyImages(43, 1, g);
    }

    /** State 7: the local table; state 8: the online leaderboard. */
    public final void paint(Graphics g, int state) {
        g.setColor(BACK_COLOR);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        if (state == 7) {
            paintTable(g, 19, names[mode], scores[mode], SIZE, rank);
            // The online leaderboard is offered only in game mode 0, with the leaderboard enabled
            // and a non-empty URL.
            boolean online = Game.gameMode == 0
                    && "true".equals(GameMIDlet.leaderboardEnabled)
                    && GameMIDlet.leaderboardUrl != null
                    && !GameMIDlet.leaderboardUrl.equals("");
            // Soft key label 43 appears only when the online leaderboard is offered.
            Game.drawSoftKeyLabels(online ? 43 : -1, 1, g, false);
        } else if ("YES".equals(HighScoreClient.statusMessage)) {
            paintOnline(g);
            Game.drawSoftKeyLabels(43, -1, g, false);
        } else {
            TextRenderer font = GameScreen.textRenderer;
            font.setGlyphs(GameScreen.smallGlyphs);
            font.drawString(g, HighScoreClient.statusMessage, Game.screenWidth >> 1,
                    (Game.screenHeight >> 1) - (Game.lineHeight << 1), Graphics.TOP | Graphics.HCENTER);
            font.setGlyphs(GameScreen.largeGlyphs);
            font.drawString(g, GameScreen.texts.get(52), Game.screenWidth >> 1,
                    Game.screenHeight >> 1, Graphics.TOP | Graphics.HCENTER);
            Game.drawSoftKeyLabels(2, 3, g, false);
        }
    }

    /** Menu screens 5 (local table of Game.variant) and 6 (online leaderboard). */
    public final void paintScreen(Graphics g, int screenId) {
        if (screenId == 5) {
            // Game.variant picks both the table and the title (23 for table 1, 22 for table 0),
            // with no row highlighted.
            paintTable(g, Game.variant != 0 ? 23 : 22,
                    names[Game.variant != 0 ? 1 : 0], scores[Game.variant != 0 ? 1 : 0], SIZE, -1);
        } else if ("YES".equals(HighScoreClient.statusMessage)) {
            paintOnline(g);
        } else {
            paintPanel(g, 54);
            GameScreen.textRenderer.setGlyphs(GameScreen.smallGlyphs);
            GameScreen.textRenderer.drawString(g, HighScoreClient.statusMessage,
                    Game.screenWidth >> 1, Game.screenHeight >> 1, Graphics.TOP | Graphics.HCENTER);
        }
        Game.drawSoftKeyImages(-1, 1, g);
    }

    private void paintOnline(Graphics g) {
        HighScoreClient client = game.scoreClient;
        // At most leaderboardSize rows are copied out of the client entries for paintTable.
        int count = Math.min(client.entryCount, leaderboardSize);
        String[] rowNames = new String[count];
        int[] rowScores = new int[count];
        for (int i = 0; i < count; i++) {
            rowNames[i] = client.entries[i].name;
            rowScores[i] = client.entries[i].score;
        }
        paintTable(g, 54, rowNames, rowScores, count, -1);
    }

    /** Panel with a title; returns the y below the title. */
    private int paintPanel(Graphics g, int titleId) {
        int margin = Game.margin;
        g.setColor(Game.highlightColor);
        // The panel spans from one margin at the top to three margins above the screen bottom.
        g.fillRoundRect(margin, margin, Game.screenWidth - (margin << 1), Game.screenHeight - (margin << 2), 25, 25);
        g.setColor(Game.shadowColor);
        g.drawRoundRect(margin, margin, Game.screenWidth - (margin << 1), Game.screenHeight - (margin << 2), 25, 25);
        GameScreen.textRenderer.setGlyphs(GameScreen.largeGlyphs);
        GameScreen.textRenderer.drawString(g, GameScreen.texts.get(titleId),
                Game.screenWidth >> 1, margin << 1, Graphics.TOP | Graphics.HCENTER);
        // E.g. margin 8 and fontHeight 20 give a first row at y 52.
        return (margin << 2) + Game.fontHeight;
    }

    /** Rows "rank. name ... score"; the highlighted row gets a bar. */
    private void paintTable(Graphics g, int titleId, String[] rowNames, int[] rowScores, int count, int highlight) {
        TextRenderer font = GameScreen.textRenderer;
        int y = paintPanel(g, titleId);
        int left = Game.margin << 1;
        int right = Game.screenWidth - (Game.margin << 1);
        // Divides by at least SIZE, so short lists keep five-row spacing and an empty list cannot
        // divide by zero; e.g. height 320, margin 8, y 52 give (320 - 32 - 52) / 5 = 47.
        int step = (Game.screenHeight - (Game.margin << 2) - y) / (count > SIZE ? count : SIZE);
        font.setGlyphs(GameScreen.smallGlyphs);
        for (int i = 0; i < count; i++, y += step) {
            if (i == highlight) {
                g.setColor(Game.selectColor);
                // The bar reaches 2 px above and below the small text line.
                g.fillRect(left, y - 2, right - left, Game.smallFontHeight + 4);
            }
            // Empty rows show "-" and no score.
            font.drawString(g, (i + 1) + ". " + (rowNames[i] != null ? rowNames[i] : "-"),
                    left + Game.margin, y, Graphics.TOP | Graphics.LEFT);
            if (rowNames[i] != null) {
                font.drawString(g, String.valueOf(rowScores[i]), right - Game.margin, y,
                        Graphics.TOP | Graphics.RIGHT);
            }
        }
    }
}
