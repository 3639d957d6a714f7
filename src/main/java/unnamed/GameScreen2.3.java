package unnamed;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * This screen defines a game screen.
 *
 */
public final class GameScreen2 extends Screen {

	private GameScreen board;
	private Game game;
	private int lastKey2;

	private static ItemList hud;
	public static int score;

	private ReleasableHolder[] animations;
	private int animationCount;
	private Sprite[] sprites;
	private int columnCount;
	private int levelIndex2;
	private Sprite[][] tileGrid;
	private Sprite[] altSprites;

	private int cellCount;
	private int[] frameOffsetX;
	private Sprite[] bubbleFrames;
	private Animation headerSprite;

	private GameState player;
	private int frameTicks;
	private int dropDelay;

	public static boolean paused;
	public static boolean debugMode;
	private static boolean isReady;

	private BubbleQueue bubbleQueue;
	private Rect bounds;

	private Animation cursorSprite;
	private Animation background;
	private Animation flashSprite;

	private Image bannerImage;
	private Image backImage;
	private Image baseImage;

	private boolean dropping;
	private int boardHeight;

	private GameState[] actors;
	private int[] imageWidths;
	private int[] imageHeights;

	private int lives;
	private KeyTimer bonus;

	private Rect cellBubble;
	private Rect leftWall;
	private Rect rightWall;

	private int dropDelay2;
	private int dropLimit;

	public static Image[] images;

	private byte bgMode;

	private int plainCount;
	private int comboCount2;
	private int explodeCount;
	private int bonusCount;
	private int penalty;
	private int boxCount;
	private int bombCount;
	private Vector bonuses;

	private int comboCount;
	private int levelIndex;
	private int flashTimer;
	private int dropSpeed;
	private int animFrame;
	private int maxTime;
	private int hitCount;
	private int hits;
	private int phase;
	private int shotCount;
	private boolean active;
	private int resetCount;

	private boolean showTop = true;
	private boolean downEnabled = true;
	private boolean dirty;

	public static Image overlayImage;

	private int animTicks;
	private int stepCount;
	private int bonusTicks;
	private int idleTimer;

	private int boardWidth;
	private int boardTop;
	private int buttonW;
	private int boardHeight2;
	private int backgroundColor;
	private int barColor;
	private int frameColor;
	private int barBase;
	private int barX;
	private int barY;
	private int barW;
	private int barH;
	private int barMax;

	/** Resets the game state for the current level. */
	private void resetGame2() {
		animTicks = 0;
		Game.completed = false;
		dirty = false;
		boardHeight = 0;
		lives = 0;
		idleTimer = 0;
		hitCount = 0;
		paused = false;
		debugMode = false;
		isReady = false;
		dropping = false;
		bonusTicks = 0;
		plainCount = 0;
		comboCount2 = 0;
		explodeCount = 0;
		bonusCount = 0;
		penalty = 0;
		resetCount = 0;
		hits = 0;
		comboCount = 0;
		levelIndex = 0;
		flashTimer = 0;
		dropSpeed = 0;
		animFrame = 0;
		phase = 0;
		active = false;

		bonus = new KeyTimer();
		bonus.reset();
		cellBubble = new Rect();
		leftWall = new Rect();
		rightWall = new Rect();

		maxTime = Game.screenHeight + (Game.screenHeight >> 1);
		levelIndex2 = 0;

		switch (Game.levelId) {

		case 0:
			showTop = true;
			downEnabled = true;
			active = false;
			shotCount = 2;
			break;

		case 1:
			active = true;
			animFrame = 1000;
			shotCount = 3;
			break;

		case 2:
			active = true;
			animFrame = 750;
			dropSpeed = 550;
			shotCount = 3;
			break;

		case 3:
			active = true;
			animFrame = 1000;
			dropSpeed = 550;
			shotCount = 2;
			break;

		case 4:
			active = true;
			animFrame = 750;
			dropSpeed = 550;
			shotCount = 3;
			break;

		case 5:
			active = true;
			animFrame = 750;
			dropSpeed = 550;
			shotCount = 4;
			break;

		case 6:
			active = true;
			animFrame = 650;
			dropSpeed = 550;
			shotCount = 4;
			break;

		case 7:
			active = true;
			dropSpeed = 375;
			shotCount = 1;
			break;

		case 8:
			active = true;
			animFrame = 750;
			dropSpeed = 550;
			shotCount = 3;
			break;

		case 9:
			active = true;
			animFrame = 500;
			dropSpeed = 0;
			shotCount = 3;
			break;

		case 10:
			active = true;
			animFrame = 750;
			dropSpeed = 550;
			shotCount = 3;
			break;

		case 11:
			active = true;
			shotCount = 1;
			dropSpeed = 275;
			break;
		}

		if (active) {
			bonuses = new Vector(5, 5);
		}

		layoutRows();

		initBoard();

		dirty = false;
		frameTicks = 0;
		player = new GameState();
		player.previousMode = bgMode;
		player.direction = 4;
		player.level = 0;
		player.cursor.x = (Game.screenWidth >> 1) - (bubbleFrames[0].width >> 1);
		player.cursor.y = Game.screenHeight - bubbleFrames[0].height;
		player.cursor.width = bubbleFrames[0].width;
		player.cursor.height = bubbleFrames[0].height;
		player.frameCount = 3;
		player.timer = 2;
		player.paused = true;
		player.viewport.animation = background;

		switch (Game.levelId) {

		case 0:
			player.dirty = false;
			dropDelay = 7;
			player.lastKey = 10;
			break;

		case 1:
			player.dirty = false;
			dropDelay = 9;
			player.lastKey = 4;
			player.stage = 5;
			break;

		case 2:
			player.dirty = true;
			dropDelay = 7;
			player.lastKey = 10;
			player.stage = 0;
			player.selected = 10;
			break;

		case 3:
			player.dirty = true;
			dropDelay = 9;
			player.lastKey = 10;
			player.stage = 5;
			player.selected = 12;
			break;

		case 4:
			player.stage = 0;
			player.selected = 6;
			player.dirty = true;
			dropDelay = 7;
			player.lastKey = 10;
			break;

		case 5:
		case 6:
		case 8:
			player.stage = 0;
			player.selected = 6;
			player.dirty = true;
			dropDelay = 5;
			player.lastKey = 6;
			break;

		case 7:
			player.stage = 3;
			player.selected = 6;
			player.dirty = true;
			dropDelay = 5;
			player.lastKey = 10;
			player.frameCount = 4;
			break;

		case 9:
			player.stage = 0;
			player.selected = 0;
			player.dirty = false;
			dropDelay = 7;
			player.lastKey = 6;
			break;

		case 10:
			player.stage = 2;
			player.selected = 6;
			player.dirty = true;
			dropDelay = 5;
			player.lastKey = 6;
			break;

		case 11:
			player.stage = 5;
			player.selected = 6;
			player.dirty = true;
			dropDelay = 7;
			player.lastKey = 10;
			break;
		}

		if (player.dirty) {
			player.items = new Vector(5, 5);

		}
		if (player.previousMode == 1 || player.previousMode == 2 || player.previousMode == 0) {
			if (player.camera.animation == null) {
				player.camera.animation = headerSprite;
			}

			player.camera.setSequence(0);
			player.camera.setFrame(0);
			player.camera.x = (short) player.cursor.x;
			player.camera.y = (short) player.cursor.y;
		}

		backgroundColor = 0x11CCE9;
		barColor = 0x0C6567;
		frameColor = 0xffffff;
		boardHeight2 = (Game.screenHeight >> 1 );
		boardTop = Game.screenHeight - boardHeight2 - Game.bottomMargin;

		buttonW = 7;

		boardWidth = Game.screenWidth - (buttonW << 1);
		barW = buttonW - 2;


		barH = 0;
		barBase = (boardTop + boardHeight2);
		barX = boardWidth + ((buttonW - barW) >> 1);
		barY = barBase;
		switch (Game.levelId) {
		case 0:
			barMax = 7500 / boardHeight2;

			break;

		case 1:
			barMax =  10000 / boardHeight2;

			break;
		case 4:
		case 5:
		case 6:
		case 9:
			barMax =  12500 / boardHeight2;

			break;
		case 10:
			barMax =  15000 / boardHeight2;

			break;
		}

		dropDelay2 = 62 / player.lastKey;
		dropLimit = 10;

		bubbleQueue = new BubbleQueue(4);
		bubbleQueue.add((byte) 1);
		bubbleQueue.add((byte) 2);
		bubbleQueue.add((byte) 3);
		bubbleQueue.add((byte) 4);

		actors = new GameState[shotCount];
		for (int i = 0; i < shotCount; i++) {
			actors[i] = new GameState();
		}

		fillBoardForLevel();
	}

	/** Fires a shot from the player's position while shots remain. */
	private void launchShot() {
		EntryHolder item;
		if (player.selected > 0) {
			if (!dropping) {
				animTicks++;
				player.selected--;
				dropping = true;
				item = new EntryHolder();
				item.entry.width = backImage.getWidth();
				item.entry.height = backImage.getHeight();
				item.entry.x = player.cursor.x + (player.cursor.width >> 1) + (baseImage.getWidth() - backImage.getWidth() >> 1);
				item.entry.y = player.cursor.y - baseImage.getHeight() - item.entry.height - 5;
				item.flag = (byte) dropDelay;
				player.items.addElement(item);
			}
		} else {
			player.dirty = false;
			dropping = false;
		}
	}

	/** Moves the shots upward and resolves their hits on actors. */
	private void updateShots() {
		if (player.items != null) {
			for (int i = player.items.size() - 1; i >= 0; i--) {
				EntryHolder item = (EntryHolder) player.items.elementAt(i);

				item.entry.y -= item.flag;
				if (item.entry.y >= 0) {
					for (int j = actors.length - 1; j >= 0; j--) {
						if (actors[j].paused && actors[j].level == 0) {
							if (intersects(item.entry, actors[j].cursor)) {
								player.items.removeElementAt(i);
								actors[j].lastKey--;
								if (actors[j].lastKey <= 0) {
									actors[j].health = 2;
									countType(actors[j].previousMode);
									actors[j].level = 2;
									actors[j].frameCount = 0;
									actors[j].timer = 0;
									Animation anim = actors[j].viewport.animation;
									if (actors[j].previousMode == 1 || actors[j].previousMode == 10) {
										if (anim == null || anim != flashSprite) {
											actors[j].viewport.animation = flashSprite;
										}

									} else if (anim == null || anim != background) {
										actors[j].viewport.animation = background;
									}

									if (actors[j].previousMode == 10) {
										actors[j].viewport.setSequence(1);
									} else {
										actors[j].viewport.setSequence(0);

									}
									actors[j].viewport.setFrame(0);
									actors[j].viewport.x = (short) actors[j].cursor.x;
									actors[j].viewport.y = (short) actors[j].cursor.y;
									actors[j].viewport.frame = 0;
								} else {
									actors[j].level = 1;
								}
							}
						}
					}
				} else {
					player.items.removeElementAt(i);
				}
			}
		}
	}

	/** Increments the counters for a defeated actor of the given type. */
	private void countType(byte type) {
		switch (type) {

		case 0:
		case 6:
		case 7:
			plainCount++;
			break;

		case 1:
			penalty++;
			break;

		case 2:
			boxCount++;
			resetCount++;
			break;

		case 3:
			comboCount2++;
			resetCount++;
			break;

		case 4:
			explodeCount++;
			resetCount++;
			break;

		case 5:
			bonusCount++;
			resetCount++;
			break;

		case 8:
			resetCount++;
			bombCount++;
			break;
		}
	}

	/** Fills inactive actor states. */
	private void fillBoard() {
		byte[] sequence;

		int index;
		if (!bubbleQueue.isEmpty()) {
			for (int i = 0; i < actors.length; i++) {
				if (!actors[i].paused) {
					actors[i].paused = true;
					actors[i].level = 0;

					switch (Game.difficulty) {
					case 0:
						sequence = new byte[] { 0, 6, 4, 7 };
						actors[i].previousMode = sequence[randomRange(0, sequence.length - 1)];
						break;

					case 1:
						sequence = new byte[] { 0, 4, 1, 6, 7, 5 };
						actors[i].previousMode = sequence[randomRange(0, sequence.length - 1)];
						break;

					case 2:
						sequence = new byte[] { 4, 1, 5, 4, 5, 3 };
						actors[i].previousMode = sequence[randomRange(0, sequence.length - 1)];
						break;
					}

					index = randomRange(0, bubbleQueue.count - 1);
					actors[i].nextMode = bubbleQueue.values[index];
					bubbleQueue.removeAt(index);


					actors[i].cursor.x = bounds.x + (actors[i].nextMode - 1) * bounds.width + ((bounds.width >> 1) - (imageWidths[actors[i].previousMode] >> 1));
					actors[i].cursor.y = -(Game.screenHeight + i * (Game.screenHeight >> 1));
					actors[i].cursor.width = imageWidths[actors[i].previousMode];
					actors[i].cursor.height = imageHeights[actors[i].previousMode];
					int j = i;
					switch (Game.difficulty) {
					case 0:
						switch (actors[j].previousMode) {
						case 0:
						case 6:
							actors[j].direction = 3;
							actors[j].timer = randomRange(1, 2);
							actors[j].frameCount = 0;
							actors[j].lastKey = 1;
							actors[j].stage = 1;
							break;

						case 4:
							actors[j].direction = 1;
							actors[j].timer = randomRange(1, 2);
							actors[j].frameCount = 2;
							actors[j].lastKey = 1;
							actors[j].stage = 1;
							actors[j].energy = 1;
							break;

						case 7:
							actors[j].direction = 1;
							actors[j].timer = randomRange(1, 2);
							actors[j].frameCount = 0;
							actors[j].lastKey = 1;
							actors[j].stage = 1;
							break;
						}
						break;

					case 1:
						switch (actors[j].previousMode) {

						case 0:
						case 7:
							actors[j].direction = 3;
							actors[j].timer = randomRange(1, 2);
							actors[j].frameCount = 0;
							actors[j].lastKey = 1;
							actors[j].stage = 1;
							break;

						case 1:
							actors[j].direction = 3;
							actors[j].timer = 2;
							actors[j].frameCount = 0;
							actors[j].lastKey = 2;
							actors[j].stage = 2;
							break;

						case 4:
							actors[j].direction = 1;
							actors[j].timer = randomRange(1, 2);
							actors[j].frameCount = 2;
							actors[j].lastKey = 1;
							actors[j].stage = 1;
							actors[j].energy = 1;
							break;

						case 5:
							actors[j].direction = 3;
							actors[j].timer = randomRange(1, 2);
							actors[j].frameCount = 0;
							actors[j].lastKey = 1;
							actors[j].stage = 1;
							actors[j].dirty = true;
							actors[j].items = new Vector(5, 5);
							actors[j].selected = 15;
							actors[j].energy = 2;
							break;

						case 6:
							actors[j].direction = 1;
							actors[j].timer = randomRange(1, 2);
							actors[j].frameCount = 0;
							actors[j].lastKey = 1;
							actors[j].stage = 1;
							break;
						}
						break;

					case 2:
						switch (actors[j].previousMode) {

						case 1:
							actors[j].direction = 3;
							actors[j].timer = 2;
							actors[j].frameCount = 0;
							actors[j].lastKey = 2;
							actors[j].stage = 2;
							break;

						case 3:
							index = randomRange(1, 3);
							actors[j].direction = (byte) index;
							actors[j].timer = randomRange(1, 2);
							actors[j].frameCount = 0;
							if (actors[j].direction != 3) {
								actors[j].frameCount = 2;
							} else {
								actors[j].frameCount = 0;
							}
							actors[j].stage = 1;
							actors[j].lastKey = 1;
							break;

						case 4:
							index = randomRange(1, 3);
							actors[j].direction = (byte) index;
							actors[j].timer = randomRange(1, 2);
							actors[j].frameCount = 2;
							actors[j].lastKey = 1;
							actors[j].stage = 1;
							break;

						case 5:
							actors[j].direction = 1;
							actors[j].timer = randomRange(1, 2);
							actors[j].frameCount = 0;
							actors[j].lastKey = 1;
							actors[j].stage = 1;
							actors[j].dirty = true;
							actors[j].items = new Vector(5, 5);
							actors[j].selected = 15;
							break;
						}
						break;
					}

					if (actors[i].camera.animation == null) {
						actors[i].camera.animation = cursorSprite;
					}

					actors[i].camera.setSequence(actors[i].previousMode);
					actors[i].camera.setFrame(0);
					actors[i].camera.x = (short) actors[i].cursor.x;
					actors[i].camera.y = (short) actors[i].cursor.y;
					actors[i].camera.frame = 0;
				}
			}
		}
	}

	/** Fills inactive actor states. */
	private void fillBoardForLevel() {
		byte[] sequence;

		int index = 0;
		if (!bubbleQueue.isEmpty()) {
			for (int i = 0; i < actors.length; i++) {
				if (!actors[i].paused) {

					actors[i].paused = true;
					actors[i].level = 0;

					switch (Game.levelId) {
					default:
						break;

					case 0:
						sequence = new byte[] { 0, 6, 7 };
						actors[i].previousMode = sequence[randomRange(0, sequence.length - 1)];
						break;

					case 3:
						actors[i].muted = false;
						actors[i].previousMode = 8;
						break;

					case 7:
						actors[i].previousMode = 10;
						break;

					case 10:
						sequence = new byte[] { 1, 5, 3 };
						actors[i].previousMode = sequence[randomRange(0, sequence.length - 1)];
						break;

					case 11:
						actors[i].previousMode = 9;
						break;

					case 1:
						sequence = new byte[] { 0, 1, 6, 7 };
						actors[i].previousMode = sequence[randomRange(0, sequence.length - 1)];
						break;

					case 2:
						sequence = new byte[] { 4, 5 };
						actors[i].previousMode = sequence[randomRange(0, sequence.length - 1)];
						break;

					case 4:
						sequence = new byte[] { 0, 6, 7, 1, 5 };
						actors[i].previousMode = sequence[randomRange(0, sequence.length - 1)];
						break;

					case 5:
						sequence = new byte[] { 0, 5, 6, 5, 7, 5, 3 };
						actors[i].previousMode = sequence[randomRange(0, sequence.length - 1)];
						break;

					case 6:
					case 8:
						sequence = new byte[] { 1, 5, 3 };
						actors[i].previousMode = sequence[randomRange(0, sequence.length - 1)];
						break;

					case 9:
						sequence = new byte[] { 0, 6, 5, 1, 7, 5, 3 };
						actors[i].previousMode = sequence[randomRange(0, sequence.length - 1)];
						break;
					}

					if (Game.levelId == 3) {
						if (i == 0) {
							actors[i].nextMode = 1;
						} else {
							actors[i].nextMode = 3;
						}
						bubbleQueue.removeAt(actors[i].nextMode - 1);

						actors[i].cursor.x = bounds.x + (actors[i].nextMode - 1) * bounds.width + ((bounds.width >> 1) - (imageWidths[actors[i].previousMode] >> 1));
						actors[i].cursor.y = Game.screenHeight >> 3;
						actors[i].cursor.width = imageWidths[5];
						actors[i].cursor.height = imageHeights[5];

					} else if (actors[i].previousMode == 10) {
						actors[i].cursor.x = (Game.screenWidth - imageWidths[0]) >> 1;
						actors[i].cursor.y = Game.screenHeight >> 3;
						actors[i].cursor.width = imageWidths[0];
						actors[i].cursor.height = imageHeights[0];
					} else if (actors[i].previousMode == 9) {
						actors[i].cursor.x = (Game.screenWidth - imageWidths[0]) >> 1;
						actors[i].cursor.y = 0;
						actors[i].cursor.width = imageWidths[0];
						actors[i].cursor.height = imageHeights[0];
					} 
					else {

						index = randomRange(0, bubbleQueue.count - 1);
						actors[i].nextMode = bubbleQueue.values[index];
						bubbleQueue.removeAt(index);


						actors[i].cursor.x = bounds.x + (actors[i].nextMode - 1) * bounds.width + ((bounds.width >> 1) - (imageWidths[actors[i].previousMode] >> 1));
						actors[i].cursor.y = -(Game.screenHeight + i * (Game.screenHeight >> 1));
						actors[i].cursor.width = imageWidths[actors[i].previousMode];
						actors[i].cursor.height = imageHeights[actors[i].previousMode];

					}


					configureEnemy(actors[i].previousMode, i);

					if (actors[i].camera.animation == null) {
						actors[i].camera.animation = cursorSprite;
					}
					if (actors[i].previousMode != 10 && actors[i].previousMode != 9) {
						try {
							actors[i].camera.setSequence(actors[i].previousMode);
						} catch (NullPointerException ne) {
							ne.printStackTrace();
							System.err.println("ne== " + ne);
						}
					} else {
						actors[i].camera.setSequence(0);
					}
					actors[i].camera.setFrame(0);
					actors[i].camera.x = (short) actors[i].cursor.x;
					actors[i].camera.y = (short) actors[i].cursor.y;
					actors[i].camera.frame = 0;
				}
			}
		}
	}



}
