/*
 * Runs a vertically scrolling lane game on one screen, and paint drives all of it. While
 * Game.stateId is 1, each painted frame performs one loader step: loadStep for a fresh start, or
 * prepareGame followed by a reset for a restart. After loading, each frame calls updateGame and
 * then drawScene, or in state 2 draws the pause menu held in pauseMenu on top of the frozen scene.
 * onKeyPressed and onKeyReleased set the held-key flags that updateGame reads, and they move
 * Game.stateId through the intro, play, pause, result, map, character-select, name-entry and
 * score-upload states. Per-run objects are built by resetStoryGame or resetEndlessGame and freed
 * by releaseBuffers, while loaded art is freed by releaseResources. Each frame, the road rows,
 * side cells, fallers, drops and actors all move down by player.speed, and rows that leave the
 * bottom are reused at the top.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

public final class GameScreen2 extends Screen{

	/**
	 * GameScreen singleton captured at construction. It is used for playSound and stopSounds, for
	 * the pointerDown flag in handleMenuSelect, and for the textScroller on pause page 2.
	 */
	private GameScreen ui;
	/**
	 * The current Game, cast from Screen.currentGame. It is needed only for its scoreClient when
	 * scores are fetched or submitted in states 10 and 8.
	 */
	private Game game;
	/**
	 * Loader bar fill, recomputed each loading frame as Game.loadProgress * 100 / 25 and capped at
	 * 100. The bar grows 4 percent per painted frame, and loading ends on the frame where
	 * loadProgress reaches 25.
	 */
	private int loadPercent;
	/**
	 * Static, so it survives between shows of this screen. onShow builds it only when
	 * Game.menuOpen is false, and enterScreen fills the row for each page.
	 */
	private static ItemList pauseMenu;
	/**
	 * The pauseMenu page shown. Page 0 is the item list, pages 1 and 3 show text 48 or 49 and act
	 * when selected, and page 2 is the scrolled text 139. Only enterScreen writes it.
	 */
	public static int pausePage;
	/**
	 * Vertical strip of road tiles, ordered from the bottom row (index 0) to the highest.
	 * scrollRoad keeps that order while it recycles rows, so the last entry is always the topmost
	 * row.
	 */
	private ReleasableHolder[] roadRows;
	/**
	 * Length of roadRows, set by layoutRows. It covers the screen height plus two or three extra
	 * rows, so a fresh row is always waiting above the top edge while the strip scrolls.
	 */
	private int roadRowCount;
	/**
	 * Road tile sprites for modes 0 to 2. sprites[0] sets roadWidth and rowHeight, and every row
	 * uses spriteIndex 0.
	 */
	private Sprite[] sprites;
	/**
	 * Width and height of one road tile. layoutRows uses them to centre the strip and to derive
	 * the lanes and walls.
	 */
	private int roadWidth;
	private int rowHeight;
	private int levelIndex2;
	/**
	 * Side tile sets for modes 0 to 2, one Sprite array per set; only element 0 of each set is
	 * painted and measured. In mode 0, set 7 is the bonus tile and is kept out of random picks.
	 */
	private Sprite[][] tileGrid;
	/**
	 * Single sprite sheet for mode 3. Index 0 paints road rows, 1 the side cells, and 2 and 3 the
	 * two faller kinds.
	 */
	private Sprite[] altSprites;
	/**
	 * Number of side tile sets, which bounds the random picks in initBoard, scrollBoard and
	 * advanceRightCells. In mode 3 it holds altSprites.length instead.
	 */
	private int tileSetCount;
	/**
	 * Left and right side tiles stacked from the bottom up, indexed like roadRows. scrollBoard
	 * moves the left side and advanceRightCells recycles the right side.
	 */
	private Cell[] cells;
	private int cellCount;
	/**
	 * Width and height of each tile set's first sprite, indexed by set, so layout code reads sizes
	 * from these arrays.
	 */
	private int[] tileWidths;
	private int[] tileHeights;
	/**
	 * Size of the enemy shot image, copied onto every enemy shot rectangle so collision tests
	 * match what is drawn.
	 */
	private int bulletWidth;
	private int bulletHeight;
	private Sprite[] playerFrames;
	private Animation playerAnimation;
	/**
	 * The player's GameState, rebuilt by each reset. Its state is 0 when normal, 1 for a short
	 * period after a hit, and 2 while exploding.
	 */
	private GameState player;
	private int frameTicks;
	/**
	 * Top speed that player.speed climbs to, one step per 200 ticks. It is also the number of
	 * pixels per frame a player shot rises.
	 */
	private int maxSpeed;
	/**
	 * Held-key flags set in onKeyPressed and cleared in onKeyReleased, onShow and the resets.
	 * updateGame reads them every frame to steer and to fire.
	 */
	public static boolean leftHeld;
	public static boolean rightHeld;
	private static boolean fireHeld;
	/**
	 * Lane numbers 1 to 4 not occupied by an actor. Spawning takes one out by index, and it is
	 * returned with add when the actor leaves the screen or finishes exploding.
	 */
	private BubbleQueue freeLanes;
	/**
	 * Rectangle of lane 1 spanning the screen height; lane n starts (n - 1) lane widths to its
	 * right. layoutRows creates it only in modes 0 to 2.
	 */
	private Rect firstLane;
	private Sprite[] enemyFrames;
	private Animation enemyAnimation;
	private Sprite[] explosionFrames;
	private Animation explosionAnimation;
	private Sprite[] flashFrames;
	private Animation flashSprite;
	/**
	 * Background layout chosen in loading step 2. Modes 0 to 2 use road rows, tile-set side
	 * columns and two faller columns. Mode 3 uses altSprites with fallers scattered across the
	 * screen.
	 */
	private byte mode;
	/**
	 * Image drawn for every enemy shot. Story levels 7 and 11 load a different resource from the
	 * other levels.
	 */
	private Image shotImage;
	private Image playerShotImage;
	private Image muzzleFlashImage;
	/**
	 * Set when launchShot fires and cleared by drawScene once the flash image has been drawn. The
	 * flash therefore shows for one frame, and launchShot will not fire again until that draw has
	 * happened.
	 */
	private boolean muzzleFlash;
	/**
	 * Sum of player.speed over every moving frame. It drives the drop schedule, bonus tiles,
	 * progress bar, distance-based story level ends, the endless difficulty stages and the endless
	 * failure text.
	 */
	private int distance;
	/**
	 * Frame counter for the hit-player blink. drawScene advances it only during play and wraps it
	 * after 100.
	 */
	private int animTick;
	/**
	 * Enemy slots. Any inactive slot is refilled by spawnEnemies in endless mode or by
	 * spawnEnemiesForLevel in story mode.
	 */
	private GameState[] actors;
	/**
	 * Spawn size for each enemy type, indexed by actors[i].type. For the boss levels 7 and 11 the
	 * arrays hold a single entry.
	 */
	private int[] imageWidths;
	private int[] imageHeights;
	/**
	 * Distance between bonus tiles in mode 0, set to rowHeight * 100. With a 40-px row, a bonus
	 * tile becomes due every 4000 units of distance.
	 */
	private int bonusTileSpacing;
	/**
	 * Bonus tiles placed so far. A new one is tried when distance / bonusTileSpacing exceeds this
	 * count.
	 */
	private int bonusTileCount;
	/**
	 * Marks the single bonus tile (tile set 7) while it is on screen in mode 0. Type 0 means it is
	 * in the left column and type 1 the right; its y follows the carrying cell in scrollBoard.
	 */
	private KeyState bonus;
	/**
	 * Scratch rectangle holding the bonus flipped vertically against distance. It is tested
	 * against newly spawned fallers in modes 1 and 2.
	 */
	private Rect mirroredBonus;
	private Sprite[] dropSprites;
	private Animation dropAnimation;
	/**
	 * Faller sprites for modes 0 to 2, one per faller type. The tileTypeCount types are shared out
	 * through the two pools.
	 */
	private Sprite[] tileTypes;
	private int tileTypeCount;
	/**
	 * Vertical distance between consecutive fallers in one column: the whole screen height in
	 * modes 0 to 2, and a quarter of it in mode 3.
	 */
	private int fallerSpacing;
	private int fallerCount;
	/**
	 * Left-column fallers in modes 0 to 2, or every faller in mode 3. They are ordered bottom to
	 * top, so the last entry is the highest and is the one respawned.
	 */
	private KeyState[] fallers;
	/**
	 * Right-column fallers in modes 0 to 2, ordered the same way. They are never built in mode 3,
	 * and scrollBoard's mode 3 branch does not touch them.
	 */
	private KeyState[] altSlots;
	/**
	 * Faller types not shown in the left column (fallerPool) or the right column (altSlotPool).
	 * New fallers draw a type from the pool, and scrollBoard adds the type back when a faller
	 * leaves the screen.
	 */
	private BubbleQueue fallerPool;
	private BubbleQueue altSlotPool;
	/**
	 * When true, each faller is centred in a slot half a spacing tall rather than a full spacing;
	 * initBoard and the advance methods read it.
	 */
	private boolean centered;
	/**
	 * Horizontal limits. The player, walking actors and drops are kept at or right of leftWall's
	 * right edge, and at or left of rightWall.x.
	 */
	private Rect leftWall;
	private Rect rightWall;
	/**
	 * Pixels of health bar per hit point, computed as 62 / starting hitPoints, so a full bar is
	 * just under 62 px. With 10 hit points each point is 6 px and a full bar is 60 px.
	 */
	private int healthBarStep;
	/**
	 * Pixels of shield bar per shield point. Pickups cap the shield at 5, so the bar reaches 50
	 * px.
	 */
	private int shieldBarStep;
	/**
	 * Three panel images, loaded once and kept static. drawHud draws the one at characterIndex,
	 * and drawScene uses images[1] to place the pause icon.
	 */
	public static Image[] images;
	private Image panelTop;
	private Image panelBar;
	/**
	 * Player kind derived from characterIndex in loading step 2: 0 becomes 1, 1 becomes 0, and 2
	 * stays 2. It selects the player sprites and is copied into player.type.
	 */
	private byte playerType;
	/**
	 * Kill counters by actor type. countType fills them on shot kills and handlePlayerHits fills
	 * some of them on collisions; computeScore, checkLevelEnd and drawHud read them.
	 */
	private int plainCount;
	private int type3Kills;
	private int type4Kills;
	private int type5Kills;
	private int type1Kills;
	private int type2Kills;
	private int type8Kills;
	/**
	 * Drop objects that are falling or playing their pickup animation. It is null on levels
	 * without drops, so every reader checks for null first.
	 */
	private Vector bonuses;
	/**
	 * Number of drops of each kind already scheduled. spawnBonuses adds one when the schedule
	 * computed from distance moves past this count.
	 */
	private int ammoDropCount;
	private int shieldDropCount;
	/**
	 * Coins picked up. Level 2 ends at five, and drawHud shows the count out of 5.
	 */
	private int coinsCollected;
	private Image progressMarker;
	/**
	 * Distance between scheduled drops of each kind, where zero means none of that kind.
	 * spawnBonuses divides only by the intervals that the current level sets.
	 */
	private int ammoDropInterval;
	private int shieldDropInterval;
	/**
	 * Head start of one and a half screen heights added to distance in the drop schedule, so a due
	 * drop is spawned before distance itself reaches the mark.
	 */
	private int dropLead;
	/**
	 * Number of times the player took damage from shots or contact. Each hit removes 50 points
	 * from the 5000 time bonus.
	 */
	private int hitCount;
	private int coinScore;
	/**
	 * Counter incremented on each mode 3 faller respawn. Even and odd values send the new faller
	 * to the left or right half of the screen.
	 */
	private int phase;
	/**
	 * Number of enemy slots filled at once. Endless mode raises it to 3 and then 4 as distance
	 * grows.
	 */
	private int spawnCount;
	private boolean dropsEnabled;
	/**
	 * Kills of types 2, 3, 4, 5 and 8. Level 8 ends when it reaches nine.
	 */
	private int specialKills;
	/**
	 * Level 0 hint overlays beside the player, each shown until the player first steers in its
	 * direction.
	 */
	private boolean showLeftHint = true;
	private Sprite[] leftHintFrames;
	private Animation leftHintAnimation;
	private Overlay leftHint;
	private boolean showRightHint = true;
	private Sprite[] rightHintFrames;
	private Animation rightHintAnimation;
	private Overlay rightHint;
	/**
	 * Result parts: the score carried over from earlier levels, a time bonus reduced by hits
	 * taken, a bonus from kills or remaining health, and their total. totalScore is static so the
	 * result and score-entry states can still read it after the run objects are freed.
	 */
	private int baseScore;
	private int timeBonus;
	private int extraBonus;
	private int scorePenalty;
	private static int totalScore;
	/**
	 * True from one shot until shotCooldownTicks passes 200, which limits holding fire to one shot
	 * per 200 ticks.
	 */
	private boolean shotCooldown;
	private Image titleImage;
	private Image ammoIcon;
	private Image lifeIcon;
	private Image bombIcon;
	/**
	 * Values for the result table in drawScene, stored in the same order as its labels are drawn.
	 */
	private int[] results=new int[5];
	private static Random random;
	public static Image pauseIcon;
	/**
	 * Shots the player fired this story run; launchShot increments it and resetStoryGame clears
	 * it.
	 */
	private int shotsFired;
	/**
	 * Hit area of the level 11 boss. configureEnemy sets its size, and updateGame moves it to the
	 * boss plus a Layout offset every frame.
	 */
	private Rect hitBox=new Rect();
	/**
	 * Turn clock shared by the boss patrols. turnFlag makes only every second timeout flip the
	 * boss's direction.
	 */
	private int turnTimer;
	private int turnDelay=5000;
	private boolean turnFlag;
	/**
	 * Shots fired in the current boss burst, shared by all boss slots. bulletTimer spaces them
	 * bulletInterval ticks apart.
	 */
	private int shotCount;
	private int bulletTimer;
	private int bulletInterval=100;
	/**
	 * Flips for every scheduled drop, so successive drops land in alternate halves of the screen.
	 */
	private boolean alternate;
	private int shotCooldownTicks;
	private int speedUpTimer;
	/**
	 * Chosen character, 0 to 2. It is static so the choice outlives the screen, and it is changed
	 * in the character-select state.
	 */
	private static int characterIndex;
	/**
	 * Blink counter for the current-level marker on the map, cycling through 0 to maxTicks.
	 */
	private static int tick;
	private static int maxTicks;
	/**
	 * Progress track geometry for story levels with a distance goal. resetStoryGame sets it,
	 * layoutBar moves the bar, and drawProgressBar paints it.
	 */
	private int trackX;
	private int trackTop;
	private int trackWidth;
	private int trackHeight;
	private int backgroundColor;
	private int barColor;
	private int frameColor;
	private int barBase;
	private int barX;
	private int barY;
	private int barW;
	private int barH;
	/**
	 * Distance per pixel of bar height, computed as goal distance / trackHeight, so the bar
	 * reaches the top of the track when the goal distance is reached.
	 */
	private int barScale;
	/**
	 * Result table labels, rebuilt on every frame of the story result states.
	 */
	private String[] labels;

	static {
		new Random();
		// One Random instance shared by randomRange for every placement and spawn choice.
		random = new Random();
		characterIndex = 0;
		tick = 0;
		// The map marker cycle is 21 frames long: tick runs from 0 to 20 before wrapping.
		maxTicks = 20;
	}

	/**
	 * Only captures shared objects. Art and run state are built later by the loader steps that
	 * paint performs.
	 */
	public GameScreen2(){
		ui = GameScreen.instance;
		this.settings.autoRepaint = true;
		game = (Game)Screen.currentGame;
	}
	
	public final void onShow(boolean isResuming) {
		// A key released while the screen was hidden would never send its release event, so the
		// held flags are cleared on every show.
		GameScreen2.leftHeld=false;
		rightHeld=false;
		fireHeld = false;
		shotCooldownTicks = 0;
		// On a first show, build the pause menu unless a menu is already open. The story level is
		// taken from the menu selection unless the final level was just completed.
		if(!isResuming){
			if(!Game.menuOpen){
				(pauseMenu = new ItemList(game)).reset(7, 4);
				enterScreen(0, true);
			}
			if(!Game.completed)
				Game.level = Game.selectedLevel;
		}
		else{
			// Returning to the screen while play was running (state 3) opens the pause menu
			// instead of resuming the action immediately.
			if(Game.stateId==3){
				Game.stateId=2;
				enterScreen(0, true);
			}
		}
	}
	
	public final void onHide(boolean pauseScr){
		
	}
	
	/* Loads the resources needed by the current game mode */
	private void loadStep() 
	{
		// Performs one step per loader frame, selected by Game.loadProgress, which paint
		// increments after each frame. Step 1 frees old data, 2 picks the player kind and mode, 3
		// loads the background, 4 the enemies, 5 the player, 6 shared images, and 7 builds the
		// run. Every other value does nothing while the bar fills to 25. The static pause icon is
		// loaded only once.
		if (pauseIcon == null) {
			pauseIcon = ImageLoader.loadImage(34817);				
		}
		// Step 1 clears both the previous run's art and its per-run objects before anything new is
		// loaded.
		if(Game.loadProgress == 1)
		{
			releaseAll();
		}
		else if (Game.loadProgress == 2)
		{
			// Maps characterIndex to a player kind. Index 0 gets kind 1 and index 1 gets kind 0,
			// so the kind numbers do not follow the menu order.
			if(characterIndex == 0)
				this.playerType = 1;
			else if(characterIndex == 1)
				this.playerType = 0;
			else
				this.playerType = 2;
			// Story layouts by level: 0 to 3 use mode 0, 4 to 6 mode 1, 8 to 10 mode 2, and the
			// boss levels 7 and 11 mode 3. A level outside 0 to 11 leaves mode unchanged.
			if(Game.variant == 0)
			{
				switch(Game.level) 
				{	
					case 0:
					{
						this.mode = 0;
						break;
					}
					case 1:
					{
						this.mode = 0;
						break;
					}
					case 2:
					{
						this.mode = 0; 
						break;
					}
					case 3:
					{
						this.mode = 0;
						break;
					}
					case 4:
					{
						this.mode = 1;
						break;
					}
					case 5:
					{	
						this.mode = 1;
						break;
					}
					case 6:
					{	
						this.mode = 1;
						break;
					}
					case 7:
					{	
						this.mode = 3;
						break;
					}
					case 8:
					{
						this.mode = 2;
						break;
					}
					case 9:
					{
						this.mode = 2;
						break;
					}
					case 10:
					{
						this.mode = 2;
						break;
					}
					case 11:
					{
						this.mode = 3;
						break;
					}
				}
			}
			else
			{
				// Endless mode picks its layout from the menu choice, so selected levels 0, 1 and
				// 2 map directly to modes 0, 1 and 2.
				switch(Game.selectedLevel)
				{
					case 0:
					this.mode = 0;
					break;
					case 1:
					this.mode = 1;
					break;
					case 2:
					this.mode = 2;
					break;
				}	
			}
			
		}		
		else if(Game.loadProgress == 3){
			 // Step 3 loads the background for the mode. Tile sets are measured from their first
			 // sprite, the road from sprites[0], and the text glyphs are reloaded for every mode.
			 switch(mode)
	         {
	         case 0:
	        	 // Mode 0 uses eight side tile sets; the eighth (index 7) is the bonus tile that
	        	 // the random picks leave out.
	        	 if(tileGrid==null){
	        		tileGrid=new Sprite[8][];
	         	}
	        	
	        	tileGrid[0] =ImageLoader.loadSprites(30720);
	           	tileGrid[1] =ImageLoader.loadSprites(30721);
	           	tileGrid[2] =ImageLoader.loadSprites(30722);
	           	tileGrid[3] =ImageLoader.loadSprites(30723);
	           	tileGrid[4] =ImageLoader.loadSprites(30724);
	           	tileGrid[5] =ImageLoader.loadSprites(30725);
	           	tileGrid[6] =ImageLoader.loadSprites(30726);
	           	tileGrid[7] =ImageLoader.loadSprites(30727);
	           	tileSetCount = tileGrid.length;
				tileWidths=new int[tileSetCount];
				tileHeights=new int[tileSetCount];
				for(int v=0;v<tileSetCount;v++)
				{
					tileWidths[v]=tileGrid[v][0].width;
					tileHeights[v]=tileGrid[v][0].height;
	            }
	           	
				// Road sprites; the first sprite's size becomes roadWidth and rowHeight, which
				// layoutRows relies on.
				sprites = ImageLoader.loadSprites(10240);
				roadWidth = sprites[0].width;
				rowHeight = sprites[0].height;
				
				tileTypes =ImageLoader.loadSprites(24576);
				tileTypeCount=tileTypes.length;
				
				// Mode colours written to Game for shared drawing code; every mode writes the same
				// pair.
				Game.bgColor = 0xff65350e;
	        	Game.fgColor = 0xffc47c30;
				
				if(GameScreen.glyphs!=null)
					GameScreen.glyphs=null;
				GameScreen.glyphs=ImageLoader.loadSprites(4097);	
	        	 break;
	         case 1:
				
	        	 sprites = ImageLoader.loadSprites(13312);
				 roadWidth = sprites[0].width;
				 rowHeight = sprites[0].height;
	        	 // Only the allocation depends on the null check. The four loads below run every
	        	 // time, and since step 1 has already cleared tileGrid, a fresh four-entry array
	        	 // is built.
	        	 if(tileGrid==null)
	        		tileGrid=new Sprite[4][];
					tileGrid[0] =ImageLoader.loadSprites(37888);
					tileGrid[1] =ImageLoader.loadSprites(37889);
					tileGrid[2] =ImageLoader.loadSprites(37890);
					tileGrid[3] =ImageLoader.loadSprites(37891);
					tileSetCount = tileGrid.length;
					tileWidths=new int[tileSetCount];
					tileHeights=new int[tileSetCount];
					
					for(int h=0;h<tileSetCount;h++)
					{
						tileWidths[h]=tileGrid[h][0].width;
						tileHeights[h]=tileGrid[h][0].height;
					}
				
					tileTypes =ImageLoader.loadSprites(16384);
					tileTypeCount=tileTypes.length;
				   
					Game.bgColor = 0xff65350e;
		        	Game.fgColor = 0xffc47c30;
					
					if(GameScreen.glyphs!=null)
						GameScreen.glyphs=null;
					GameScreen.glyphs=ImageLoader.loadSprites(4097);	
					
					break;
				// Mode 2 shares the four side tile sets and faller sprites of mode 1 but loads its
				// own road sprites.
				case 2:
					
		        	 sprites = ImageLoader.loadSprites(21504);
					 roadWidth = sprites[0].width;
					 rowHeight = sprites[0].height;
		        	 if(tileGrid==null)
		        		tileGrid=new Sprite[4][];
						tileGrid[0] =ImageLoader.loadSprites(37888);
						tileGrid[1] =ImageLoader.loadSprites(37889);
						tileGrid[2] =ImageLoader.loadSprites(37890);
						tileGrid[3] =ImageLoader.loadSprites(37891);
						tileSetCount = tileGrid.length;
						tileWidths=new int[tileSetCount];
						tileHeights=new int[tileSetCount];
						
						for(int h=0;h<tileSetCount;h++)
						{
							tileWidths[h]=tileGrid[h][0].width;
							tileHeights[h]=tileGrid[h][0].height;
						}
					
						tileTypes =ImageLoader.loadSprites(16384);
						tileTypeCount=tileTypes.length;
					   
						Game.bgColor = 0xff65350e;
			        	Game.fgColor = 0xffc47c30;
						
						if(GameScreen.glyphs!=null)
							GameScreen.glyphs=null;
						GameScreen.glyphs=ImageLoader.loadSprites(4097);	
						
						break;
				// Mode 3 takes everything from one sheet. Its first sprite sizes the road rows,
				// and tileSetCount becomes the sheet length.
				case 3:
	        	 	altSprites = ImageLoader.loadSprites(27648);
					tileSetCount = altSprites.length;
					roadWidth = altSprites[0].width;
					rowHeight = altSprites[0].height;					
	        	 	Game.bgColor = 0xff65350e;
		        	Game.fgColor = 0xffc47c30;	
					if(GameScreen.glyphs!=null)
						GameScreen.glyphs=null;
					GameScreen.glyphs=ImageLoader.loadSprites(4097);	
					break;
	         }
	         ImageLoader.finishLoading();

		}else if(Game.loadProgress == 4)
		{
			// Step 4 loads the enemy set. An index error while reading frame sizes is caught and
			// printed, so loading continues to the next step.
			try
			{
				loadLevelSprites();
			}
			catch(ArrayIndexOutOfBoundsException ie)
			{
				System.out.println("ArrayEx");
			}
		}else if(Game.loadProgress == 5)
		{
			// Step 5 loads the player sprites and animation for the chosen kind. All kinds share
			// the player shot and muzzle flash images; only kind 0 takes its animation id from
			// Limits.
			switch(playerType)
			{
			case 0 : 
				if(playerShotImage == null)
				{
					playerShotImage = ImageLoader.loadImage(36866);
				}
				if(muzzleFlashImage == null)
				{
					muzzleFlashImage = ImageLoader.loadImage(36867);
				}
	        	if(playerFrames == null)
				{
	        		playerFrames = ImageLoader.loadSprites(22529);
					playerAnimation = ImageLoader.loadAnimation(Limits.playerAnimationId);
					playerAnimation.frames = playerFrames;
				}
				break;
				
			case 1 : 
				if(playerFrames == null)
				{
					playerFrames = ImageLoader.loadSprites(17409);
					playerAnimation = ImageLoader.loadAnimation(17408);
					playerAnimation.frames = playerFrames;
				}
				
				if(playerShotImage == null)
				{
					playerShotImage = ImageLoader.loadImage(36866);
				}
				if(muzzleFlashImage == null)
				{
					muzzleFlashImage = ImageLoader.loadImage(36867);
				}
				break;
				
			case 2 : 
				if(playerFrames == null)
				{
					playerFrames = ImageLoader.loadSprites(25601);
					playerAnimation = ImageLoader.loadAnimation(25600);
					playerAnimation.frames = playerFrames;
				}
				
				if(playerShotImage == null)
				{
					playerShotImage = ImageLoader.loadImage(36866);
				}
	        	   
				if(muzzleFlashImage == null)
				{
					muzzleFlashImage = ImageLoader.loadImage(36867);
				}
				break;
			}
			
     	  ImageLoader.finishLoading();
				
		}else if(Game.loadProgress == 6)
		{
			// Step 6 loads art shared by every level. Each load is skipped when the field is
			// already set, because releaseResources is not always run between levels.
			if(titleImage == null)
				titleImage = ImageLoader.loadImage(35840);
			
			if(dropSprites == null)
			{
				dropSprites = ImageLoader.loadSprites(19457);
			}
			if(dropAnimation == null)
			{
				dropAnimation = ImageLoader.loadAnimation(19456);
				dropAnimation.frames = dropSprites;
			}
		
	        if(explosionFrames == null)
	        {
	        	explosionFrames = ImageLoader.loadSprites(12291);
				explosionAnimation = ImageLoader.loadAnimation(12289);
				explosionAnimation.frames = explosionFrames;
	        }
	        if(flashFrames == null)
			{
	        	flashFrames = ImageLoader.loadSprites(12290);
				flashSprite = ImageLoader.loadAnimation(12288);
				flashSprite.frames = flashFrames;
			}
			
			// The boss levels 7 and 11 use a different enemy shot image; endless mode always uses
			// the regular one.
			if(Game.variant == 0){
				if(Game.level!=7 && Game.level!=11){
					if(shotImage == null)
						shotImage = ImageLoader.loadImage(36865);
				}else if(shotImage == null)
					shotImage = ImageLoader.loadImage(36864);
			}else if(shotImage == null)
				shotImage = ImageLoader.loadImage(36865);
			
			// Bullet size is taken here so that every enemy shot rectangle matches the image drawn
			// for it.
			bulletWidth = shotImage.getWidth();
			bulletHeight = shotImage.getHeight();
			
				// Panel images
	
				if(images == null) {
					images = new Image[3];
					for(int i=0;i<3;i++)
						images[i] = ImageLoader.loadImage(i+39936);
				}

				// In story mode the panel and icons are loaded only from level 2 onward. Endless
				// mode needs only the top panel and ammo icon. The bar and progress marker are
				// loaded in every case.
				if(Game.variant == 0){
					if(Game.level  > 1)	{
						if(panelTop == null)
							panelTop = ImageLoader.loadImage(8193);
						if(ammoIcon == null)
							ammoIcon = ImageLoader.loadImage(8194);
						if(lifeIcon == null)
							lifeIcon = ImageLoader.loadImage(8195);
						if(bombIcon == null)
							bombIcon = ImageLoader.loadImage(8192);
					}
				}else {
					if(panelTop == null)
						panelTop = ImageLoader.loadImage(8193);
					if(ammoIcon == null)
						ammoIcon = ImageLoader.loadImage(8194);
				}	
				if(panelBar == null)
					panelBar = ImageLoader.loadImage(8196);
				
				if(progressMarker == null)
					progressMarker = ImageLoader.loadImage(8197);
	
				// The steering hints exist only on story level 0, matching the checks in
				// updateGame and drawScene.
				if((Game.variant == 0) && (Game.level == 0))		
					loadSprites();
				
				ImageLoader.finishLoading();
				
			}else if(Game.loadProgress == 7){
				// Step 7 builds the run. This must follow the image steps, because the resets read
				// playerFrames, tileTypes and the other sizes loaded earlier.
				if(Game.variant == 0)
				 startStoryGame();
				else
				 startEndlessGame();
	        }
	}
	
	private void releaseResources() 
	{
	// Drops references to every sprite, animation and image that loadStep filled, clearing array
	// slots before the arrays themselves. The static images array is cleared too, so step 6 loads
	// it again. Called from loading step 1 and when the game moves on to character select.
	if(sprites!=null)
		{
			for (int i = 0; i < sprites.length; i++) 
			{
				sprites[i] = null;
			}
			sprites = null;
		}
		
		if(altSprites!=null)
		{
			for (int i = 0; i < altSprites.length; i++) 
			{
				altSprites[i] = null;
			}
			altSprites = null;
		}
		
		if(tileGrid!=null)
		{
			for (int i = 0; i < tileGrid.length; i++) 
			{
				for (int j = 0; j < tileGrid[i].length; j++) 
					tileGrid[i][j] = null;
				tileGrid[i] = null;
			}
			tileGrid = null;
		}
		if(tileTypes!=null)
		{
			for (int i = 0; i < tileTypes.length; i++) 
			{
				tileTypes[i] = null;
			}
			tileTypes = null;
		}
		if(enemyAnimation != null)
		{
			enemyAnimation = null;
		}
		if(enemyFrames!=null)
		{
			for (int i = 0; i < enemyFrames.length; i++) 
			{
				enemyFrames[i] = null;
			}
			enemyFrames = null;
		}
		
		if (playerFrames != null) 
		{
			playerFrames = null;
		}
		if(playerAnimation!=null){
			playerAnimation = null;
		}
		if(playerShotImage!=null){
			playerShotImage = null;
		}
		if(muzzleFlashImage!=null){
			muzzleFlashImage = null;
		}
		if (titleImage != null) 
		{
			titleImage = null;
		}
		if(flashSprite != null)
		{
			explosionAnimation = null;
		}
	if(explosionFrames!=null)
		{
			for (int i = 0; i < explosionFrames.length; i++) 
			{
				explosionFrames[i] = null;
			}
			explosionFrames = null;
		}
		if(flashSprite != null)
		{
			flashSprite = null;
		}
		if(flashFrames!=null)
		{
			for (int i = 0; i < flashFrames.length; i++) 
			{
				flashFrames[i] = null;
			}
			flashFrames = null;
		}
		
		if(images != null) {
			images = null;
		}

		
		if (panelTop != null) 
		{
			panelTop = null;
		}
		if (panelBar != null) 
		{
			panelBar = null;
		}
		if (ammoIcon != null) 
		{
			ammoIcon = null;
		}
		if (lifeIcon != null) 
		{
			lifeIcon = null;
		}
		if (bombIcon != null) 
		{
			bombIcon = null;
		}
		if (dropAnimation != null) 
		{
			dropAnimation = null;
		}
		if (dropSprites != null) 
		{
			for (int i = 0; i < dropSprites.length; i++) 
			{
				dropSprites[i] = null;
			}
			dropSprites = null;
		}

		if (leftHintFrames != null) 
		{
			leftHintFrames = null;
		}
		if (leftHintAnimation != null) 
		{
			leftHintAnimation = null;
		}		
		if (rightHintFrames != null) 
		{
			rightHintFrames = null;
		}
		if (rightHintAnimation != null) 
		{
			rightHintAnimation = null;
		}		
	
}
	
	private void loadLevelSprites()
	{	
        // Loads the level's enemy frames and animation and fills imageWidths/imageHeights indexed
        // by enemy type. The null checks mean an enemy set already in memory is kept.
        if(Game.variant == 0)
		{
			switch(Game.level)
			{
			case 0:
			
			case 1:

			case 2:
			
			case 3:
				
				// Levels 0 to 3 use the first enemy set. Types 4 and 5 share frame 4's size, types
				// 6 and 7 come from frames 9 and 10, and entry 8 stays 0.
				if(enemyFrames == null)
				{
					imageWidths = new int[9];
					imageHeights = new int[9];
					enemyFrames =  ImageLoader.loadSprites(9217);
					imageWidths[0] = enemyFrames[0].width;
					imageHeights[0] = enemyFrames[0].height;
					imageWidths[1] = enemyFrames[1].width;
					imageHeights[1] = enemyFrames[1].height;
					imageWidths[2] = enemyFrames[2].width;
					imageHeights[2] = enemyFrames[2].height;
					imageWidths[3] = enemyFrames[3].width;
					imageHeights[3] = enemyFrames[3].height;
					imageWidths[4] = enemyFrames[4].width;
					imageHeights[4] = enemyFrames[4].height;
					imageWidths[5] = enemyFrames[4].width;
					imageHeights[5] = enemyFrames[4].height;
					imageWidths[6] = enemyFrames[9].width;
					imageHeights[6] = enemyFrames[9].height;
					imageWidths[7] = enemyFrames[10].width;
					imageHeights[7] = enemyFrames[10].height;
					enemyAnimation = ImageLoader.loadAnimation(9216);
					enemyAnimation.frames = enemyFrames;					
				}	
				
				break;
				
			case 4:
			
			case 5:	
			
			case 6:
				
				// Levels 4 to 6 use the second set, where types 4 and 5 share frame 6's size and
				// types 6 and 7 come from frames 8 and 9.
				if(enemyFrames == null)
				{
					imageWidths = new int[9];
					imageHeights = new int[9];
					enemyFrames =  ImageLoader.loadSprites(15361);
					imageWidths[0] = enemyFrames[0].width;
					imageHeights[0] = enemyFrames[0].height;
					imageWidths[1] = enemyFrames[1].width;
					imageHeights[1] = enemyFrames[1].height;
					imageWidths[2] = enemyFrames[2].width;
					imageHeights[2] = enemyFrames[2].height;
					imageWidths[3] = enemyFrames[3].width;
					imageHeights[3] = enemyFrames[3].height;
					imageWidths[4] = enemyFrames[6].width;
					imageHeights[4] = enemyFrames[6].height;
					imageWidths[5] = enemyFrames[6].width;
					imageHeights[5] = enemyFrames[6].height;
					imageWidths[6] = enemyFrames[8].width;
					imageHeights[6] = enemyFrames[8].height;
					imageWidths[7] = enemyFrames[9].width;
					imageHeights[7] = enemyFrames[9].height;
					enemyAnimation = ImageLoader.loadAnimation(15360);
					enemyAnimation.frames = enemyFrames;					
				}
				break;
			
			// Level 7 has one boss type, so a single-entry size array is enough; the boss is
			// always sized from index 0.
			case 7:
				
					if(enemyFrames == null)
					{
						enemyFrames =  ImageLoader.loadSprites(28673);
					}
					
					if(enemyAnimation == null)
					{
						enemyAnimation = ImageLoader.loadAnimation(28672);
						enemyAnimation.frames = enemyFrames;					
					}
					imageWidths = new int[1];
					imageHeights = new int[1];
					imageWidths[0] = enemyFrames[0].width;
					imageHeights[0] = enemyFrames[0].height;
					break;
					
			case 8:
			
			case 9:
				
			case 10:
				
					if(enemyFrames == null)
					{
						imageWidths = new int[9];
						imageHeights = new int[9];
						enemyFrames =  ImageLoader.loadSprites(15361);
						imageWidths[0] = enemyFrames[0].width;
						imageHeights[0] = enemyFrames[0].height;
						imageWidths[1] = enemyFrames[1].width;
						imageHeights[1] = enemyFrames[1].height;
						imageWidths[2] = enemyFrames[2].width;
						imageHeights[2] = enemyFrames[2].height;
						imageWidths[3] = enemyFrames[3].width;
						imageHeights[3] = enemyFrames[3].height;
						imageWidths[4] = enemyFrames[6].width;
						imageHeights[4] = enemyFrames[6].height;
						imageWidths[5] = enemyFrames[6].width;
						imageHeights[5] = enemyFrames[6].height;
						imageWidths[6] = enemyFrames[8].width;
						imageHeights[6] = enemyFrames[8].height;
						imageWidths[7] = enemyFrames[9].width;
						imageHeights[7] = enemyFrames[9].height;
						enemyAnimation = ImageLoader.loadAnimation(15360);
						enemyAnimation.frames = enemyFrames;					
					}
					break;
			// Level 11's boss size comes from Layout constants rather than its frames, and it is
			// stored in the single entry read at spawn.
			case 11:
				if(enemyFrames == null)
				{
					enemyFrames =  ImageLoader.loadSprites(31745);
				}
				
				if(enemyAnimation == null)
				{
					enemyAnimation = ImageLoader.loadAnimation(31744);
					enemyAnimation.frames = enemyFrames;					
				}
				imageWidths = new int[1];
				imageHeights = new int[1];
				imageWidths[0] = Layout.finalBossWidth;
				imageHeights[0] = Layout.finalBossHeight;
				break;
			}
		}else
		{
			// Endless choices reuse the story sets: choice 0 uses the first set, and choices 1 and
			// 2 use the second.
			switch(Game.selectedLevel)
			{
			case 0:
				if(enemyFrames == null)
				{
					imageWidths = new int[9];
					imageHeights = new int[9];
					enemyFrames =  ImageLoader.loadSprites(9217);
					imageWidths[0] = enemyFrames[0].width;
					imageHeights[0] = enemyFrames[0].height;
					imageWidths[1] = enemyFrames[1].width;
					imageHeights[1] = enemyFrames[1].height;
					imageWidths[2] = enemyFrames[2].width;
					imageHeights[2] = enemyFrames[2].height;
					imageWidths[3] = enemyFrames[3].width;
					imageHeights[3] = enemyFrames[3].height;
					imageWidths[4] = enemyFrames[4].width;
					imageHeights[4] = enemyFrames[4].height;
					imageWidths[5] = enemyFrames[4].width;
					imageHeights[5] = enemyFrames[4].height;
					imageWidths[6] = enemyFrames[9].width;
					imageHeights[6] = enemyFrames[9].height;
					imageWidths[7] = enemyFrames[10].width;
					imageHeights[7] = enemyFrames[10].height;
					enemyAnimation = ImageLoader.loadAnimation(9216);
					enemyAnimation.frames = enemyFrames;					
				}	
				break;
			case 1:
				if(enemyFrames == null)
				{
					imageWidths = new int[9];
					imageHeights = new int[9];
					enemyFrames =  ImageLoader.loadSprites(15361);
					imageWidths[0] = enemyFrames[0].width;
					imageHeights[0] = enemyFrames[0].height;
					imageWidths[1] = enemyFrames[1].width;
					imageHeights[1] = enemyFrames[1].height;
					imageWidths[2] = enemyFrames[2].width;
					imageHeights[2] = enemyFrames[2].height;
					imageWidths[3] = enemyFrames[3].width;
					imageHeights[3] = enemyFrames[3].height;
					imageWidths[4] = enemyFrames[6].width;
					imageHeights[4] = enemyFrames[6].height;
					imageWidths[5] = enemyFrames[6].width;
					imageHeights[5] = enemyFrames[6].height;
					imageWidths[6] = enemyFrames[8].width;
					imageHeights[6] = enemyFrames[8].height;
					imageWidths[7] = enemyFrames[9].width;
					imageHeights[7] = enemyFrames[9].height;
					enemyAnimation = ImageLoader.loadAnimation(15360);
					enemyAnimation.frames = enemyFrames;					
				}
				break;
			case 2:
				System.out.println("in the high way");
			if(enemyFrames == null)
			{
				imageWidths = new int[9];
				imageHeights = new int[9];
				enemyFrames =  ImageLoader.loadSprites(15361);
				imageWidths[0] = enemyFrames[0].width;
				imageHeights[0] = enemyFrames[0].height;
				imageWidths[1] = enemyFrames[1].width;
				imageHeights[1] = enemyFrames[1].height;
				imageWidths[2] = enemyFrames[2].width;
				imageHeights[2] = enemyFrames[2].height;
				imageWidths[3] = enemyFrames[3].width;
				imageHeights[3] = enemyFrames[3].height;
				imageWidths[4] = enemyFrames[6].width;
				imageHeights[4] = enemyFrames[6].height;
				imageWidths[5] = enemyFrames[6].width;
				imageHeights[5] = enemyFrames[6].height;
				imageWidths[6] = enemyFrames[8].width;
				imageHeights[6] = enemyFrames[8].height;
				imageWidths[7] = enemyFrames[9].width;
				imageHeights[7] = enemyFrames[9].height;
				enemyAnimation = ImageLoader.loadAnimation(15360);
				enemyAnimation.frames = enemyFrames;					
			}
			break;
			}
	      }
		}

	private void layoutRows() {
		// Builds the road strip and the lane and wall rectangles for the current mode. leftWall
		// and rightWall must already exist, because both resets create them before calling this.
		switch(mode) {
		case 0: 
		case 1:
		case 2:
			// One extra row covers the scroll overlap and one more covers a partial row. For
			// example, a 320-px screen with 40-px rows gets 8 + 2 = 10 rows, and a 330-px screen
			// gets 8 + 3 = 11.
			if(Game.screenHeight % rowHeight == 0) roadRowCount = (Game.screenHeight / rowHeight) + 2;
		else roadRowCount = (Game.screenHeight / rowHeight) + 3;
			roadRows = new ReleasableHolder[roadRowCount];
			for(int i = 0; i < roadRowCount; i++) {
				roadRows[i] = new ReleasableHolder();
				roadRows[i].spriteIndex = 0;
				// The strip is centred horizontally, and row i sits (i + 1) row heights above the
				// bottom, so row 0 touches the screen bottom.
				roadRows[i].bounds.x = (Game.screenWidth >> 1) - (roadWidth >> 1);
				roadRows[i].bounds.y = Game.screenHeight - rowHeight - rowHeight * i;
				roadRows[i].bounds.width = roadWidth;
				roadRows[i].bounds.height = rowHeight;
			}
			// In mode 1 the lanes start 13 px inside the road on each side. The remaining width is
			// split into four lanes, and the walls cover everything outside them.
			if(mode == 1){
				firstLane = new Rect();
				firstLane.x = (roadRows[0].bounds.x + 13);
				firstLane.y = 0;
				firstLane.width = (roadWidth - 26) /4;
				firstLane.height= Game.screenHeight;
				
				leftWall.x=0;
				leftWall.y=0;
				leftWall.width= firstLane.x ;
				leftWall.height= Game.screenHeight;
				
				rightWall.x=Game.screenWidth-leftWall.width;
				rightWall.y=0;
				rightWall.width= leftWall.width ;
				rightWall.height= Game.screenHeight;
			}else{
				// In modes 0 and 2 the four lanes span the whole road, so each wall is as wide as
				// the gap between the screen edge and the road.
				firstLane = new Rect();
				firstLane.x = (roadRows[0].bounds.x);
				firstLane.y = 0;
				firstLane.width = (roadWidth ) /4;
				firstLane.height= Game.screenHeight;
				
				leftWall.x=0;
				leftWall.y=0;
				leftWall.width= firstLane.x ;
				leftWall.height= Game.screenHeight;
				
				rightWall.x=Game.screenWidth-leftWall.width;
				rightWall.y=0;
				rightWall.width= leftWall.width ;
				rightWall.height= Game.screenHeight;
			}
			break;
		// Mode 3 has no lanes, and firstLane stays null. Only fixed 5-px walls bound movement, and
		// the boss spawns never read a lane.
		case 3:
			if(Game.screenHeight % rowHeight == 0) roadRowCount = (Game.screenHeight / rowHeight) + 2;
			else roadRowCount = (Game.screenHeight / rowHeight) + 3;
			roadRows = new ReleasableHolder[roadRowCount];
			for(int i = 0; i < roadRowCount; i++) {
				roadRows[i] = new ReleasableHolder();
				roadRows[i].spriteIndex = 0;
				roadRows[i].bounds.x = (Game.screenWidth >> 1) - (roadWidth >> 1);
				roadRows[i].bounds.y = Game.screenHeight - rowHeight - rowHeight * i;
				roadRows[i].bounds.width = roadWidth;
				roadRows[i].bounds.height = rowHeight;
			}
			// Fixed-width walls at both screen edges
			leftWall.x=0;
			leftWall.y=0;
			leftWall.width= 5 ;
			leftWall.height= Game.screenHeight;
			
			rightWall.x=Game.screenWidth-leftWall.width;
			rightWall.y=0;
			rightWall.width= leftWall.width ;
			rightWall.height= Game.screenHeight;
			break;
		}
	}
	
	/* Frees the game's resources and runtime objects before a load or the return to the menu */
	private void releaseAll()
	{
		releaseResources();
		releaseBuffers();
	}
	
	/* Last load step of the story game: sets up the level so that play can start */
	private void startStoryGame()
	{
		resetStoryGame();
		Game.gameMode = Game.variant;
	}
	
	/* Last load step of the endless game: sets up the run so that play can start */
	private void startEndlessGame()
	{
		resetEndlessGame();
		Game.gameMode = Game.variant;
	}

    // Shifts the left fallers down from the given index and spawns a new one above the last
    private void advanceSlots(int start) {
        
        // Shared by all modes. Every faller from start upward copies the one above it, so the
        // array stays ordered bottom to top, and the freed top slot gets a new faller placed one
        // spacing above the one below it.
        switch(mode) {
        case 0: {
            // Copying field by field keeps the KeyState objects in place, so no object is created
            // while scrolling.
            for(int i = start; i < fallerCount - 1; i++) {
                fallers[i].active = fallers[i + 1].active;
                fallers[i].visible = fallers[i + 1].visible;
                fallers[i].type = fallers[i + 1].type;
                fallers[i].bounds.x = fallers[i + 1].bounds.x;
                fallers[i].bounds.y = fallers[i + 1].bounds.y;
                fallers[i].bounds.width = fallers[i + 1].bounds.width;
                fallers[i].bounds.height = fallers[i + 1].bounds.height;
            }
            
            // The new top faller draws a type from fallerPool by index; scrollBoard returns types
            // to the pool with add when their fallers leave the screen.
            int rand = randomRange(0, fallerPool.count - 1);
            fallers[fallerCount - 1].type = fallerPool.get(rand);
            fallerPool.removeAt(rand);
            fallers[fallerCount - 1].active = true;
            fallers[fallerCount - 1].bounds.width = tileTypes[fallers[fallerCount - 1].type].width;
            fallers[fallerCount - 1].bounds.height = tileTypes[fallers[fallerCount - 1].type].height;
            // Type 1 sits at x = 14, while other types are placed so their right edge touches the
            // left wall's right edge.
            if(fallers[fallerCount - 1].type == 1) {
                fallers[fallerCount - 1].bounds.x = 14;
            } else {
                fallers[fallerCount - 1].bounds.x = this.leftWall.x + this.leftWall.width - tileTypes[fallers[fallerCount - 1].type].width;
            }
            
            // Shifts bind looser than minus, so gap = ((S >> 1) - h) >> 1 is the offset that
            // centred the previous faller in its half slot. With S = 320 and a 40-px previous
            // faller, gap = 60: the slot top is 60 above it, the new slot is 320 higher, and a
            // 50-px faller gets a 55-px offset inside it.
            if(centered) {
                int gap = (fallerSpacing >> 1) - fallers[fallerCount - 2].bounds.height >> 1;
                fallers[fallerCount - 1].bounds.y = fallers[fallerCount - 2].bounds.y - gap - (fallerSpacing >> 1) - (fallerSpacing >> 1) + ((fallerSpacing >> 1) - fallers[fallerCount - 1].bounds.height >> 1);
            } else {
                // Without centring, each faller is centred in a full spacing: the gap is (S - h)
                // >> 1, and the new slot starts one spacing above the previous slot.
                int gap = fallerSpacing - fallers[fallerCount - 2].bounds.height >> 1;
                fallers[fallerCount - 1].bounds.y = fallers[fallerCount - 2].bounds.y - gap - fallerSpacing + (fallerSpacing - fallers[fallerCount - 1].bounds.height >> 1);
            }
            
            // While the bonus tile is on the left column, a new faller that would overlap it is
            // hidden; otherwise it is shown.
            if(this.bonus.active && this.bonus.type == 0) {
                if(intersects(fallers[fallerCount - 1].bounds, this.bonus.bounds)) {
                    fallers[fallerCount - 1].visible = false;
                    return;
                }
                
                fallers[fallerCount - 1].visible = true;
                return;
            }
            break;
        }
        // In modes 1 and 2 the right edge touches the edge of the first tile set. Types 0 and 3
        // are pushed a further 5 to 10 px left.
        case 1:
        case 2: {
            for(int i = start; i < fallerCount - 1; i++) {
                fallers[i].active = fallers[i + 1].active;
                fallers[i].visible = fallers[i + 1].visible;
                fallers[i].type = fallers[i + 1].type;
                fallers[i].bounds.x = fallers[i + 1].bounds.x;
                fallers[i].bounds.y = fallers[i + 1].bounds.y;
                fallers[i].bounds.width = fallers[i + 1].bounds.width;
                fallers[i].bounds.height = fallers[i + 1].bounds.height;
            }
            
            int rand = randomRange(0, fallerPool.count - 1);
            fallers[fallerCount - 1].type = fallerPool.get(rand);
            fallerPool.removeAt(rand);
            fallers[fallerCount - 1].active = true;
            fallers[fallerCount - 1].bounds.width = tileTypes[fallers[fallerCount - 1].type].width;
            fallers[fallerCount - 1].bounds.height = tileTypes[fallers[fallerCount - 1].type].height;
            if(fallers[fallerCount - 1].type != 0 && fallers[fallerCount - 1].type != 3) {
                fallers[fallerCount - 1].bounds.x = this.tileWidths[0] - tileTypes[fallers[fallerCount - 1].type].width;
            } else {
                fallers[fallerCount - 1].bounds.x = this.tileWidths[0] - tileTypes[fallers[fallerCount - 1].type].width - randomRange(5, 10);
            }
            
            if(centered) {
                int gap = (fallerSpacing >> 1) - fallers[fallerCount - 2].bounds.height >> 1;
                fallers[fallerCount - 1].bounds.y = fallers[fallerCount - 2].bounds.y - gap - (fallerSpacing >> 1) - (fallerSpacing >> 1) + ((fallerSpacing >> 1) - fallers[fallerCount - 1].bounds.height >> 1);
            } else {
                int gap = fallerSpacing - fallers[fallerCount - 2].bounds.height >> 1;
                fallers[fallerCount - 1].bounds.y = fallers[fallerCount - 2].bounds.y - gap - fallerSpacing + (fallerSpacing - fallers[fallerCount - 1].bounds.height >> 1);
            }
            
            // Here the new faller is compared with the bonus position mirrored against distance,
            // and only while the bonus is on the right column.
            if(this.bonus.active && this.bonus.type == 1) {
                // The bonus mirrored vertically within the board
                this.mirroredBonus.x = this.bonus.bounds.x;
                this.mirroredBonus.y = this.distance - this.bonus.bounds.y;
                this.mirroredBonus.width = this.bonus.bounds.width;
                this.mirroredBonus.height = this.bonus.bounds.height;
                if(intersects(fallers[fallerCount - 1].bounds, this.mirroredBonus)) {
                    fallers[fallerCount - 1].visible = false;
                    return;
                }
                
                fallers[fallerCount - 1].visible = true;
                return;
            }
            break;
        }
        // Mode 3 has no pool. Each new faller is one of the two altSprites fallers (sheet indices
        // 2 and 3), on alternating screen halves.
        case 3: {
            for(int i = start; i < fallerCount - 1; i++) {
                fallers[i].active = fallers[i + 1].active;
                fallers[i].visible = fallers[i + 1].visible;
                fallers[i].type = fallers[i + 1].type;
                fallers[i].bounds.x = fallers[i + 1].bounds.x;
                fallers[i].bounds.y = fallers[i + 1].bounds.y;
                fallers[i].bounds.width = fallers[i + 1].bounds.width;
                fallers[i].bounds.height = fallers[i + 1].bounds.height;
            }
            
            // A byte in 0..1 is enough because the sprite index is always type + 2.
            fallers[fallerCount - 1].type = (byte) randomRange(0, 1);
            fallers[fallerCount - 1].active = true;
            fallers[fallerCount - 1].bounds.width = altSprites[fallers[fallerCount - 1].type + 2].width;
            fallers[fallerCount - 1].bounds.height = altSprites[fallers[fallerCount - 1].type + 2].height;
            // phase grows by one per respawn. Even values place the faller between x = 10 and the
            // screen centre; odd values place it between centre + 10 and a position that keeps it
            // fully on screen.
            phase++;
            if(phase % 2 == 0) {
                fallers[fallerCount - 1].bounds.x = randomRange(10, Game.screenWidth >> 1);
            } else {
                fallers[fallerCount - 1].bounds.x = randomRange((Game.screenWidth >> 1) + 10, Game.screenWidth - fallers[fallerCount - 1].bounds.width);
            }
            
            int gap = (fallerSpacing >> 1) - fallers[fallerCount - 2].bounds.height >> 1;
            fallers[fallerCount - 1].bounds.y = fallers[fallerCount - 2].bounds.y - gap - (fallerSpacing >> 1) - (fallerSpacing >> 1) + ((fallerSpacing >> 1) - fallers[fallerCount - 1].bounds.height >> 1);
            break;
        }
        default:
            break;
        }
        
    }
    
    // Shifts the right fallers down from the given index and spawns a new one above the last
    private void advanceAltSlots(int start) {
        // Right-column counterpart of advanceSlots: it shifts the entries from start down and
        // places a new top faller. It draws from altSlotPool and is never called in mode 3.
        switch(mode) {
        case 0: {
            for(int i = start; i < fallerCount - 1; i++) {
                altSlots[i].active = altSlots[i + 1].active;
                altSlots[i].visible = altSlots[i + 1].visible;
                altSlots[i].type = altSlots[i + 1].type;
                altSlots[i].bounds.x = altSlots[i + 1].bounds.x;
                altSlots[i].bounds.y = altSlots[i + 1].bounds.y;
                altSlots[i].bounds.width = altSlots[i + 1].bounds.width;
                altSlots[i].bounds.height = altSlots[i + 1].bounds.height;
            }
            
            int rand = randomRange(0, this.altSlotPool.count - 1);
            altSlots[fallerCount - 1].type = this.altSlotPool.values[rand];
            this.altSlotPool.removeAt(rand);
            altSlots[fallerCount - 1].active = true;
            altSlots[fallerCount - 1].bounds.width = tileTypes[altSlots[fallerCount - 1].type].width;
            altSlots[fallerCount - 1].bounds.height = tileTypes[altSlots[fallerCount - 1].type].height;
            if(altSlots[fallerCount - 1].type == 1) {
                // In mode 0, type 1 is placed 14 px left of the screen edge, and other types start
                // at the right wall.
                altSlots[fallerCount - 1].bounds.x = Game.screenWidth - 14;
            } else {
                altSlots[fallerCount - 1].bounds.x = this.rightWall.x;
            }
            
            // The new slot starts one full spacing above the previous slot. The centred offset
            // again relies on minus binding tighter than the shift.
            if(this.centered) {
                int gap = (fallerSpacing >> 1) - altSlots[fallerCount - 2].bounds.height >> 1;
                altSlots[fallerCount - 1].bounds.y = altSlots[fallerCount - 2].bounds.y - gap - fallerSpacing + ((fallerSpacing >> 1) - altSlots[fallerCount - 1].bounds.height >> 1);
            } else {
                int gap = fallerSpacing - altSlots[fallerCount - 2].bounds.height >> 1;
                altSlots[fallerCount - 1].bounds.y = altSlots[fallerCount - 2].bounds.y - gap - fallerSpacing + (fallerSpacing - altSlots[fallerCount - 1].bounds.height >> 1);
            }
            
            // In mode 0 a new right faller is hidden when it overlaps the bonus tile while the
            // bonus type is 1.
            if(this.bonus.active && this.bonus.type == 1) {
                if(intersects(altSlots[fallerCount - 1].bounds, this.bonus.bounds)) {
                    altSlots[fallerCount - 1].visible = false;
                    return;
                }
                
                altSlots[fallerCount - 1].visible = true;
            }
            break;
        }
        case 1:
        case 2: {
            for(int i = start; i < fallerCount - 1; i++) {
                altSlots[i].active = altSlots[i + 1].active;
                altSlots[i].visible = altSlots[i + 1].visible;
                altSlots[i].type = altSlots[i + 1].type;
                altSlots[i].bounds.x = altSlots[i + 1].bounds.x;
                altSlots[i].bounds.y = altSlots[i + 1].bounds.y;
                altSlots[i].bounds.width = altSlots[i + 1].bounds.width;
                altSlots[i].bounds.height = altSlots[i + 1].bounds.height;
            }
            
            int rand = randomRange(0, this.altSlotPool.count - 1);
            altSlots[fallerCount - 1].type = this.altSlotPool.values[rand];
            this.altSlotPool.removeAt(rand);
            altSlots[fallerCount - 1].active = true;
            altSlots[fallerCount - 1].bounds.width = tileTypes[altSlots[fallerCount - 1].type].width;
            altSlots[fallerCount - 1].bounds.height = tileTypes[altSlots[fallerCount - 1].type].height;
            // In modes 1 and 2, fallers start at the screen width minus the first tile set's
            // width; types 0 and 3 are pushed a further 5 to 10 px right.
            if(altSlots[fallerCount - 1].type != 0 && altSlots[fallerCount - 1].type != 3) {
                altSlots[fallerCount - 1].bounds.x = Game.screenWidth - this.tileWidths[0];
            } else {
                altSlots[fallerCount - 1].bounds.x = Game.screenWidth - this.tileWidths[0] + randomRange(5, 10);
            }
            
            if(centered) {
                int gap = (fallerSpacing >> 1) - altSlots[fallerCount - 2].bounds.height >> 1;
                altSlots[fallerCount - 1].bounds.y = altSlots[fallerCount - 2].bounds.y - gap - fallerSpacing + ((fallerSpacing >> 1) - altSlots[fallerCount - 1].bounds.height >> 1);
            } else {
                int gap = fallerSpacing - altSlots[fallerCount - 2].bounds.height >> 1;
                altSlots[fallerCount - 1].bounds.y = altSlots[fallerCount - 2].bounds.y - gap - fallerSpacing + (fallerSpacing - altSlots[fallerCount - 1].bounds.height >> 1);
            }
            
            // The mirrored bonus is checked only while the bonus type is 0, the opposite of the
            // left column's test.
            if(this.bonus.active && this.bonus.type == 0) {
                // The bonus mirrored vertically within the board
                this.mirroredBonus.x = this.bonus.bounds.x;
                this.mirroredBonus.y = this.distance - this.bonus.bounds.y;
                this.mirroredBonus.width = this.bonus.bounds.width;
                this.mirroredBonus.height = this.bonus.bounds.height;
                if(intersects(altSlots[fallerCount - 1].bounds, this.mirroredBonus)) {
                    altSlots[fallerCount - 1].visible = false;
                    return;
                }
                
                altSlots[fallerCount - 1].visible = true;
                return;
            }
            break;
        }
        default:
            break;
        }
        
    }
    
    private void initBoard() {
        // Builds the side cells and faller columns for the mode; it must run after layoutRows,
        // since both resets call it in that order.
        if(mode == 3) {
            // Mode 3 cells all use sheet sprite 1. The count again adds two or three cells beyond
            // the screen height, and each cell is stacked one sprite height above the one below.
            if(Game.screenHeight % altSprites[1].height == 0) {
                cellCount = Game.screenHeight / altSprites[1].height + 2;
            } else {
                cellCount = Game.screenHeight / altSprites[1].height + 3;
            }
            
            cells = new Cell[cellCount];
            
            for(int i = 0; i < cellCount; i++) {
                cells[i] = new Cell();
                cells[i].left.spriteIndex = 1;
                cells[i].left.bounds.x = 0;
                if(i == 0) {
                    cells[i].left.bounds.y = Game.screenHeight - altSprites[1].height;
                } else {
                    cells[i].left.bounds.y = cells[i - 1].left.bounds.y - altSprites[1].height;
                }
                
                cells[i].left.bounds.width = altSprites[1].width;
                cells[i].left.bounds.height = altSprites[1].height;
                cells[i].right.spriteIndex = 1;
                cells[i].right.bounds.x = Game.screenWidth - altSprites[1].width;
                if(i == 0) {
                    cells[i].right.bounds.y = Game.screenHeight - altSprites[1].height;
                } else {
                    cells[i].right.bounds.y = cells[i - 1].right.bounds.y - altSprites[1].height;
                }
                
                cells[i].right.bounds.width = altSprites[1].width;
                cells[i].right.bounds.height = altSprites[1].height;
            }
        } else {
            // Bonus spacing is fixed at one hundred road rows of distance.
            bonusTileSpacing = rowHeight * 100;
            // The cell count is derived from the first tile set's height, even though each cell
            // picks a random set.
            if(Game.screenHeight % rowHeight == 0) {
                cellCount = Game.screenHeight / tileHeights[0] + 2;
            } else {
                cellCount = Game.screenHeight / tileHeights[0] + 3;
            }
            
            cells = new Cell[cellCount];
            
            for(int i = 0; i < cellCount; i++) {
                cells[i] = new Cell();
                int maxType;
                // Mode 0 leaves out its last set, the bonus tile, from random picks, so maxType is
                // two below the set count. Modes 1 and 2 may pick any set.
                if(mode == 0) {
                    maxType = tileSetCount - 2;
                } else {
                    maxType = tileSetCount - 1;
                }
                
                int leftType = randomRange(0, maxType);
                if(i > 0) {
                    // No cell repeats the tile set of the cell directly below it on the same side,
                    // and the two sides of one cell differ. These loops need at least two sets to
                    // choose from.
                    while(leftType == cells[i - 1].left.spriteIndex) {
                        leftType = randomRange(0, maxType);
                    }
                }
                
                int rightType = randomRange(0, maxType);
                if(i > 0) {
                    while(rightType == cells[i - 1].right.spriteIndex) {
                        rightType = randomRange(0, maxType);
                    }
                }
                
                while(leftType == rightType) {
                    rightType = randomRange(0, maxType);
                }
                
                cells[i].left.spriteIndex = leftType;
                cells[i].left.bounds.x = 0;
                if(i == 0) {
                    cells[i].left.bounds.y = Game.screenHeight - tileHeights[leftType];
                } else {
                    // Each tile is stacked on top of the one below using its own height, so sets
                    // of different heights still stack without gaps.
                    cells[i].left.bounds.y = cells[i - 1].left.bounds.y - tileHeights[leftType];
                }
                
                cells[i].left.bounds.width = tileWidths[leftType];
                cells[i].left.bounds.height = tileHeights[leftType];
                cells[i].right.spriteIndex = rightType;
                // Right tiles are aligned to the screen's right edge using their own width.
                cells[i].right.bounds.x = Game.screenWidth - tileWidths[rightType];
                if(i == 0) {
                    cells[i].right.bounds.y = Game.screenHeight - tileHeights[rightType];
                } else {
                    cells[i].right.bounds.y = cells[i - 1].right.bounds.y - tileHeights[rightType];
                }
                
                cells[i].right.bounds.width = tileWidths[rightType];
                cells[i].right.bounds.height = tileHeights[rightType];
            }
        }
        
        // Faller columns. In modes 0 to 2 the spacing equals the screen height, so the count comes
        // to H / H + 1 = 2 fallers per column.
        switch(mode)  {
        case 0:
            fallerSpacing = Game.screenHeight;
            centered = true;
            fallerCount = Game.screenHeight / fallerSpacing;
            if(Game.screenHeight % fallerSpacing == 0) {
                fallerCount = Game.screenHeight / fallerSpacing + 1;
            } else {
                fallerCount = Game.screenHeight / fallerSpacing + 2;
            }
            
            fallers = new KeyState[fallerCount];
            altSlots = new KeyState[fallerCount];
            fallerPool = new BubbleQueue(tileTypeCount);
            altSlotPool = new BubbleQueue(tileTypeCount);
            // Both pools start with every faller type, 0 to tileTypeCount - 1.
            for(byte type = 0; type < tileTypeCount; type++) {
                fallerPool.add(type);
                altSlotPool.add(type);
            }
        
            for(int index = 0; index < fallerCount; index++) {
                fallers[index] = new KeyState();
                int rand = randomRange(0, fallerPool.count - 1);
                fallers[index].type = fallerPool.get(rand);
                fallerPool.removeAt(rand);
                fallers[index].active = true;
                fallers[index].visible = true;
                fallers[index].bounds.width = tileTypes[fallers[index].type].width;
                fallers[index].bounds.height = tileTypes[fallers[index].type].height;
                // Initial left fallers touch the first tile set's edge; advanceSlots uses its own
                // rule for later ones.
                fallers[index].bounds.x = tileWidths[0] - tileTypes[fallers[index].type].width;
                if(centered) {
                    // Left faller 0 is centred in the lower half of the screen. For example, with
                    // S = 320 and a 40-px faller: y = 0 + 160 + 60 = 220. Each higher index sits
                    // one spacing above.
                    fallers[index].bounds.y = fallerSpacing - (index + 1) * fallerSpacing + (fallerSpacing >> 1) + ((fallerSpacing >> 1) - fallers[index].bounds.height >> 1);
                } else {
                    fallers[index].bounds.y = Game.screenHeight - (index + 1) * fallerSpacing + (fallerSpacing - fallers[index].bounds.height >> 1);
                }
            
                altSlots[index] = new KeyState();
                rand = randomRange(0, altSlotPool.count - 1);
                byte altType = altSlotPool.get(rand);
                // The right faller at the same index avoids the left faller's type when more than
                // one type is left in the pool.
                if(altSlotPool.count > 1) {
                    while(altType == fallers[index].type) {
                        rand = randomRange(0, altSlotPool.count - 1);
                        altType = altSlotPool.get(rand);
                    }
                }
            
                altSlots[index].type = altType;
                altSlotPool.removeAt(rand);
                altSlots[index].active = true;
                altSlots[index].visible = true;
                altSlots[index].bounds.width = tileTypes[altSlots[index].type].width;
                altSlots[index].bounds.height = tileTypes[altSlots[index].type].height;
                altSlots[index].bounds.x = Game.screenWidth - tileWidths[0];
                if(centered) {
                    // Right fallers omit the extra half spacing that left ones get, so they sit in
                    // the upper half of the screen. This staggers the two columns by half a
                    // screen.
                    altSlots[index].bounds.y = fallerSpacing - (index + 1) * fallerSpacing + ((fallerSpacing >> 1) - altSlots[index].bounds.height >> 1);
                } else {
                    altSlots[index].bounds.y = Game.screenHeight - (index + 1) * fallerSpacing + (fallerSpacing - altSlots[index].bounds.height >> 1);
                }
            }
            return;
        case 1:
        case 2:
            fallerSpacing = Game.screenHeight;
            // In modes 1 and 2 centring is used only when a spacing is taller than faller type 4.
            if(fallerSpacing > tileTypes[4].height) {
                centered = true;
            } else {
                centered = false;
            }

            fallerCount = Game.screenHeight / fallerSpacing;
            if(Game.screenHeight % fallerSpacing == 0) {
                fallerCount = Game.screenHeight / fallerSpacing + 1;
            } else {
                fallerCount = Game.screenHeight / fallerSpacing + 2;
            }

            fallers = new KeyState[fallerCount];
            altSlots = new KeyState[fallerCount];
            fallerPool = new BubbleQueue(tileTypeCount);
            altSlotPool = new BubbleQueue(tileTypeCount);
        
            for(byte type = 0; type < tileTypeCount; type++) {
                fallerPool.add(type);
                altSlotPool.add(type);
            }
            
            for(int index = 0; index < fallerCount; index++) {
                fallers[index] = new KeyState();
                int rand = randomRange(0, fallerPool.count - 1);
                fallers[index].type = fallerPool.get(rand);
                fallerPool.removeAt(rand);
                fallers[index].active = true;
                fallers[index].visible = true;
                fallers[index].bounds.width = tileTypes[fallers[index].type].width;
                fallers[index].bounds.height = tileTypes[fallers[index].type].height;
                if(fallers[index].type != 0 && fallers[index].type != 3) {
                    fallers[index].bounds.x = tileWidths[0] - tileTypes[fallers[index].type].width;
                } else {
                    fallers[index].bounds.x = tileWidths[0] - tileTypes[fallers[index].type].width - randomRange(5, 10);
                }
                
                if(centered) {
                    fallers[index].bounds.y = fallerSpacing - (index + 1) * fallerSpacing + (fallerSpacing >> 1) + ((fallerSpacing >> 1) - fallers[index].bounds.height >> 1);
                } else {
                    fallers[index].bounds.y = Game.screenHeight - (index + 1) * fallerSpacing + (fallerSpacing - fallers[index].bounds.height >> 1);
                }
            
                altSlots[index] = new KeyState();
                rand = randomRange(0, altSlotPool.count - 1);
                byte altType = altSlotPool.get(rand);
                if(altSlotPool.count > 1) {
                    while(altType == fallers[index].type) {
                        rand = randomRange(0, altSlotPool.count - 1);
                        altType = altSlotPool.get(rand);
                    }
                }
                
                altSlots[index].type = altType;
                altSlotPool.removeAt(rand);
                altSlots[index].active = true;
                altSlots[index].visible = true;
                altSlots[index].bounds.width = tileTypes[altSlots[index].type].width;
                altSlots[index].bounds.height = tileTypes[altSlots[index].type].height;
                if(altSlots[index].type != 0 && altSlots[index].type != 3) {
                    altSlots[index].bounds.x = Game.screenWidth - tileWidths[0];
                } else {
                    altSlots[index].bounds.x = Game.screenWidth - tileWidths[0] + randomRange(5, 10);
                }
            
                if(centered) {
                    altSlots[index].bounds.y = fallerSpacing - (index + 1) * fallerSpacing + ((fallerSpacing >> 1) - altSlots[index].bounds.height >> 1);
                } else {
                    altSlots[index].bounds.y = Game.screenHeight - (index + 1) * fallerSpacing + (fallerSpacing - altSlots[index].bounds.height >> 1);
                }
            }
            return;
        case 3:
            // Mode 3 spaces fallers a quarter screen apart, which makes five of them (4 + 1 on an
            // evenly divisible height). Even indices go left of centre and odd indices right of
            // it.
            fallerSpacing = Game.screenHeight >> 2;
            fallerCount = Game.screenHeight / fallerSpacing;
            if(Game.screenHeight % fallerSpacing == 0) {
                fallerCount = Game.screenHeight / fallerSpacing + 1;
            } else {
                fallerCount = Game.screenHeight / fallerSpacing + 2;
            }
            
            fallers = new KeyState[fallerCount];
        
            for(int index = 0; index < fallerCount; index++) {
                fallers[index] = new KeyState();
                fallers[index].type = (byte) randomRange(0, 1);
                fallers[index].active = true;
                fallers[index].visible = true;
                fallers[index].bounds.width = altSprites[fallers[index].type + 2].width;
                fallers[index].bounds.height = altSprites[fallers[index].type + 2].height;
                if(index % 2 == 0) {
                    fallers[index].bounds.x = randomRange(10, Game.screenWidth >> 1);
                } else {
                    fallers[index].bounds.x = randomRange((Game.screenWidth >> 1) + 10, Game.screenWidth - fallers[index].bounds.width);
                }
            
                fallers[index].bounds.y = fallerSpacing - (index + 1) * fallerSpacing + (fallerSpacing >> 1) + ((fallerSpacing >> 1) - fallers[index].bounds.height >> 1);
            }
            break;
        default:
            break;
        }
    
    }
    
    private void releaseBuffers() {
    
        // Frees the per-run objects that the resets build. Each field is checked for null first,
        // so running it again after an earlier release, as prepareGame does, is harmless.
        if(this.bonus != null) {
            this.bonus = null;
        }
        
        if(this.mirroredBonus != null) {
            this.mirroredBonus = null;
        }
        
        if(this.leftWall != null) {
            this.leftWall = null;
        }
        
        if(this.rightWall != null) {
            this.rightWall = null;
        }
        
        if(this.freeLanes != null) {
            this.freeLanes.count = 0;
            this.freeLanes = null;
        }
        
        if(this.bonuses != null) {
            this.bonuses.removeAllElements();
            this.bonuses = null;
        }
        
        if(this.actors != null) {
            // Each actor's rectangle, effects and shot list are dropped before its slot is
            // cleared; every slot up to actors.length must hold an actor.
            for(int i = 0; i < this.actors.length; i++) {
                GameState obj = this.actors[i];
                
                if(obj.bounds != null) {
                    obj.bounds = null;
                }
                
                if(obj.explosion != null) {
                    obj.explosion = null;
                }
                
                if(obj.overlay != null) {
                    obj.overlay = null;
                }
                
                if(obj.shots != null) {
                    obj.shots.removeAllElements();
                    obj.shots = null;
                }
                
                this.actors[i] = null;
            }
            
            this.actors = null;
        }
        
        // Road rows, cells and faller slots call release() on each element before the array is
        // dropped.
        if(this.roadRows != null) {
            for(int i = 0; i < this.roadRows.length; i++) {
                this.roadRows[i].release();
                this.roadRows[i] = null;
            }
            
            this.roadRows = null;
        }
            
        if(this.firstLane != null) {
            this.firstLane = null;
        }
        
        if(this.cells != null) {
            for(int i = 0; i < this.cells.length; i++) {
                Cell obj = this.cells[i];
                if(obj.left != null) {
                    obj.left.release();
                    obj.left = null;
                }
                
                if(obj.right != null) {
                    obj.right.release();
                    obj.right = null;
                }
                
                this.cells[i] = null;
            }
            
            this.cells = null;
        }
        
        if(this.fallers != null) {
            for(int i = 0; i < this.fallers.length; i++) {
                this.fallers[i].release();
                this.fallers[i] = null;
            }
            
            this.fallers = null;
        }
        
        if(this.altSlots != null) {
            for(int i = 0; i < this.altSlots.length; i++) {
                this.altSlots[i].release();
                this.altSlots[i] = null;
            }
            
            this.altSlots = null;
        }
        
        if(this.fallerPool != null) {
            this.fallerPool.count = 0;
            this.fallerPool = null;
        }
        
        if(this.altSlotPool != null) {
            this.altSlotPool.count = 0;
            this.altSlotPool = null;
        }
        
    }
    
    private void resetEndlessGame() {
        // Builds an endless run. It starts at stage 0 with two enemies and drops enabled;
        // updateGame raises the stage, enemy count and speed as distance grows.
        Game.speedStage = 0;
        this.shotCooldown = false;
        this.distance = 0;
        this.bonusTileCount = 0;
        this.speedUpTimer = 0;
        this.hitCount = 0;
        leftHeld = false;
        rightHeld = false;
        fireHeld = false;
        this.muzzleFlash = false;
        this.shotCooldownTicks = 0;
        this.plainCount = 0;
        this.type3Kills = 0;
        this.type4Kills = 0;
        this.type5Kills = 0;
        this.type1Kills = 0;
        this.specialKills = 0;
        this.coinScore = 0;
        this.ammoDropCount = 0;
        this.shieldDropCount = 0;
        this.coinsCollected = 0;
        this.ammoDropInterval = 0;
        this.shieldDropInterval = 0;
        this.phase = 0;
        this.bonus = new KeyState();
        this.bonus.reset();
        this.mirroredBonus = new Rect();
        // The walls and bonus objects are created before layoutRows and initBoard, because those
        // methods write into them.
        this.leftWall = new Rect();
        this.rightWall = new Rect();
        // The drop schedule runs one and a half screen heights ahead of distance.
        this.dropLead = Game.screenHeight + (Game.screenHeight >> 1);
        this.levelIndex2 = 0;
        this.dropsEnabled = true;
        this.spawnCount = 2;
        this.bonuses = new Vector(5, 5);
        layoutRows();
        initBoard();
        // Menu choice 0 allows a top speed of 9 from the start; the other choices start at 7.
        if(Game.selectedLevel == 0) {
            this.maxSpeed = 9;
        } else {
            this.maxSpeed = 7;
        }
        
        this.shotCooldown = false;
        this.frameTicks = 0;
        this.player = new GameState();
        this.player.type = this.playerType;
        this.player.direction = 4;
        this.player.state = 0;
        // The player starts centred at the bottom edge, sized from the first player frame.
        this.player.bounds.x = (Game.screenWidth >> 1) - (this.playerFrames[0].width >> 1);
        this.player.bounds.y = Game.screenHeight - this.playerFrames[0].height;
        this.player.bounds.width = this.playerFrames[0].width;
        this.player.bounds.height = this.playerFrames[0].height;
        this.player.sideSpeed = 3;
        this.player.speed = 2;
        this.player.active = true;
        this.player.explosion.animation = this.explosionAnimation;
        this.player.armed = true;
        this.player.hitPoints = 5;
        this.player.shield = 5;
        this.player.ammo = 12;
        this.player.shots = new Vector(5, 5);
        // Every player kind shares this overlay setup: sequence 0, frame 0, positioned on the
        // player's rectangle.
        if(this.player.type == 1 || this.player.type == 2 || this.player.type == 0) {
            if(this.player.overlay.animation == null) {
                this.player.overlay.animation = playerAnimation;
            }
            this.player.overlay.setSequence(0);
            this.player.overlay.setFrame(0);
            this.player.overlay.x = this.player.bounds.x;
            this.player.overlay.y = this.player.bounds.y;
        }
        
        // With 5 starting hit points the health step is 12 px, so the full bar is 60 px.
        this.healthBarStep = 62 / this.player.hitPoints;
        this.shieldBarStep = 10;
        // All four lanes start free.
        this.freeLanes = new BubbleQueue(4);
        
        this.freeLanes.add((byte)1);
        this.freeLanes.add((byte)2);
        this.freeLanes.add((byte)3);
        this.freeLanes.add((byte)4);
        Game.speedStage = 0;
        // Four actor slots are built, but spawnEnemies fills only the first spawnCount. The extra
        // slots are used when the stages raise spawnCount.
        this.actors = new GameState[4];
        
        for(int i = 0; i < 4; i++) {
            this.actors[i] = new GameState();
        }
        
        spawnEnemies();
    }

	/** Resets the game state for the current level. */
	private void resetStoryGame() {
		// Each field that a previous attempt could have changed is cleared, because a restart from
		// the pause menu reuses this object.
		shotsFired = 0;
		Game.completed = false;
		shotCooldown = false;
		distance = 0;
		bonusTileCount = 0;
		speedUpTimer = 0;
		hitCount = 0;
		leftHeld = false;
		rightHeld = false;
		fireHeld = false;
		muzzleFlash = false;
		shotCooldownTicks = 0;
		plainCount = 0;
		type3Kills = 0;
		type4Kills = 0;
		type5Kills = 0;
		type1Kills = 0;
		specialKills = 0;
		coinScore = 0;
		ammoDropCount = 0;
		shieldDropCount = 0;
		coinsCollected = 0;
		ammoDropInterval = 0;
		shieldDropInterval = 0;
		phase = 0;
		dropsEnabled = false;

		bonus = new KeyState();
		bonus.reset();
		mirroredBonus = new Rect();
		leftWall = new Rect();
		rightWall = new Rect();

		dropLead = Game.screenHeight + (Game.screenHeight >> 1);
		levelIndex2 = 0;

		// Per-level drop intervals and enemy counts. A level sets only the intervals that
		// spawnBonuses reads for it, so a zero interval is never used as a divisor.
		switch (Game.level) {

		case 0:
			showLeftHint = true;
			showRightHint = true;
			dropsEnabled = false;
			spawnCount = 2;
			break;

		case 1:
			dropsEnabled = true;
			shieldDropInterval = 1000;
			spawnCount = 3;
			break;

		case 2:
			dropsEnabled = true;
			shieldDropInterval = 750;
			ammoDropInterval = 550;
			spawnCount = 3;
			break;

		case 3:
			dropsEnabled = true;
			shieldDropInterval = 1000;
			ammoDropInterval = 550;
			spawnCount = 2;
			break;

		case 4:
			dropsEnabled = true;
			shieldDropInterval = 750;
			ammoDropInterval = 550;
			spawnCount = 3;
			break;

		case 5:
			dropsEnabled = true;
			shieldDropInterval = 750;
			ammoDropInterval = 550;
			spawnCount = 4;
			break;

		case 6:
			dropsEnabled = true;
			shieldDropInterval = 650;
			ammoDropInterval = 550;
			spawnCount = 4;
			break;

		case 7:
			dropsEnabled = true;
			ammoDropInterval = 375;
			spawnCount = 1;
			break;

		case 8:
			dropsEnabled = true;
			shieldDropInterval = 750;
			ammoDropInterval = 550;
			spawnCount = 3;
			break;

		case 9:
			dropsEnabled = true;
			shieldDropInterval = 500;
			ammoDropInterval = 0;
			spawnCount = 3;
			break;

		case 10:
			dropsEnabled = true;
			shieldDropInterval = 750;
			ammoDropInterval = 550;
			spawnCount = 3;
			break;

		case 11:
			dropsEnabled = true;
			spawnCount = 1;
			ammoDropInterval = 275;
			break;
		}

		// The drop list exists only when drops are on; level 0 keeps bonuses null.
		if (dropsEnabled) {
			bonuses = new Vector(5, 5);
		}

		// The road and walls must be laid out before initBoard reads tileWidths and the walls, and
		// before the player is placed.
		layoutRows();

		initBoard();

		shotCooldown = false;
		frameTicks = 0;
		player = new GameState();
		player.type = playerType;
		player.direction = 4;
		player.state = 0;
		player.bounds.x = (Game.screenWidth >> 1) - (playerFrames[0].width >> 1);
		player.bounds.y = Game.screenHeight - playerFrames[0].height;
		player.bounds.width = playerFrames[0].width;
		player.bounds.height = playerFrames[0].height;
		player.sideSpeed = 3;
		player.speed = 2;
		player.active = true;
		player.explosion.animation = explosionAnimation;

		// Per-level player stats. Levels 0, 1 and 9 start unarmed, and maxSpeed also sets the
		// speed of the player's shots.
		switch (Game.level) {

		case 0:
			player.armed = false;
			maxSpeed = 7;
			player.hitPoints = 10;
			break;

		case 1:
			player.armed = false;
			maxSpeed = 9;
			player.hitPoints = 4;
			player.shield = 5;
			break;

		case 2:
			player.armed = true;
			maxSpeed = 7;
			player.hitPoints = 10;
			player.shield = 0;
			player.ammo = 10;
			break;

		case 3:
			player.armed = true;
			maxSpeed = 9;
			player.hitPoints = 10;
			player.shield = 5;
			player.ammo = 12;
			break;

		case 4:
			player.shield = 0;
			player.ammo = 6;
			player.armed = true;
			maxSpeed = 7;
			player.hitPoints = 10;
			break;

		case 5:
		case 6:
		case 8:
			player.shield = 0;
			player.ammo = 6;
			player.armed = true;
			maxSpeed = 5;
			player.hitPoints = 6;
			break;

		case 7:
			player.shield = 3;
			player.ammo = 6;
			player.armed = true;
			maxSpeed = 5;
			player.hitPoints = 10;
			player.sideSpeed = 4;
			break;

		case 9:
			player.shield = 0;
			player.ammo = 0;
			player.armed = false;
			maxSpeed = 7;
			player.hitPoints = 6;
			break;

		case 10:
			player.shield = 2;
			player.ammo = 6;
			player.armed = true;
			maxSpeed = 5;
			player.hitPoints = 6;
			break;

		case 11:
			player.shield = 5;
			player.ammo = 6;
			player.armed = true;
			maxSpeed = 7;
			player.hitPoints = 10;
			break;
		}

		// Only an armed start gets a shot list. launchShot expects it to exist whenever
		// player.armed is true.
		if (player.armed) {
			player.shots = new Vector(5, 5);

		}
		if (player.type == 1 || player.type == 2 || player.type == 0) {
			if (player.overlay.animation == null) {
				player.overlay.animation = playerAnimation;
			}

			player.overlay.setSequence(0);
			player.overlay.setFrame(0);
			player.overlay.x = player.bounds.x;
			player.overlay.y = player.bounds.y;
		}

		// Progress track colours and geometry. The track is half the screen tall, sits above the
		// bottom margin, and is placed two track widths in from the right edge.
		backgroundColor = 0x11CCE9;
		barColor = 0x0C6567;
		frameColor = 0xffffff;
		trackHeight = (Game.screenHeight >> 1 );
		trackTop = Game.screenHeight - trackHeight - GameScreen.bottomMargin;

		trackWidth = 7;

		trackX = Game.screenWidth - (trackWidth << 1);
		barW = trackWidth - 2;


		// The bar starts empty: its height is 0 and its top is at the track bottom, barBase.
		barH = 0;
		barBase = (trackTop + trackHeight);
		barX = trackX + ((trackWidth - barW) >> 1);
		barY = barBase;
		// Only levels with a distance goal get a scale. For example, level 0 on a 320-px screen
		// has a 160-px track and a scale of 7500 / 160 = 46 distance per pixel.
		switch (Game.level) {
		case 0:
			barScale = 7500 / trackHeight;

			break;

		case 1:
			barScale =  10000 / trackHeight;

			break;
		case 4:
		case 5:
		case 6:
		case 9:
			barScale =  12500 / trackHeight;

			break;
		case 10:
			barScale =  15000 / trackHeight;

			break;
		}

		// Recomputed with the level's own hit points. For example, 6 hit points give 10 px each
		// and a 60-px bar.
		healthBarStep = 62 / player.hitPoints;
		shieldBarStep = 10;

		freeLanes = new BubbleQueue(4);
		freeLanes.add((byte) 1);
		freeLanes.add((byte) 2);
		freeLanes.add((byte) 3);
		freeLanes.add((byte) 4);

		// Story levels size the actor array to spawnCount, so spawnEnemiesForLevel can fill every
		// slot.
		actors = new GameState[spawnCount];
		for (int i = 0; i < spawnCount; i++) {
			actors[i] = new GameState();
		}

		spawnEnemiesForLevel();
	}

	/** Fires a shot from the player's position while shots remain. */
	private void launchShot() {
		EntryHolder item;
		// A shot is fired only after the previous muzzle flash has been drawn. Firing with no ammo
		// disarms the player and clears the flash instead.
		if (player.ammo > 0) {
			if (!muzzleFlash) {
				shotsFired++;
				player.ammo--;
				muzzleFlash = true;
				item = new EntryHolder();
				item.bounds.width = playerShotImage.getWidth();
				item.bounds.height = playerShotImage.getHeight();
				// The shot is placed above the flash image, offset from the player's centre by
				// half the difference between the flash and shot widths, and a further 5 px up.
				item.bounds.x = player.bounds.x + (player.bounds.width >> 1) + (muzzleFlashImage.getWidth() - playerShotImage.getWidth() >> 1);
				item.bounds.y = player.bounds.y - muzzleFlashImage.getHeight() - item.bounds.height - 5;
				item.speed = (byte) maxSpeed;
				player.shots.addElement(item);
			}
		} else {
			player.armed = false;
			muzzleFlash = false;
		}
	}

	/** Moves the shots upward and resolves their hits on actors. */
	private void updateShots() {
		if (player.shots != null) {
			// Looping backwards means removeElementAt does not shift shots that have not yet been
			// visited.
			for (int i = player.shots.size() - 1; i >= 0; i--) {
				EntryHolder item = (EntryHolder) player.shots.elementAt(i);

				item.bounds.y -= item.speed;
				if (item.bounds.y >= 0) {
					for (int j = actors.length - 1; j >= 0; j--) {
						// Only actors in state 0 can be hit. An actor in state 1, still blinking
						// from a hit, lets shots pass through.
						if (actors[j].active && actors[j].state == 0) {
							if (intersects(item.bounds, actors[j].bounds)) {
								player.shots.removeElementAt(i);
								actors[j].hitPoints--;
								// A kill records reason 2 (shot), which later allows a drop,
								// updates the counters, and stops the actor so it explodes in
								// place.
								if (actors[j].hitPoints <= 0) {
									actors[j].killReason = 2;
									countType(actors[j].type);
									actors[j].state = 2;
									actors[j].sideSpeed = 0;
									actors[j].speed = 0;
									Animation anim = actors[j].explosion.animation;
									// Types 1 and 10 explode with the flash animation; type 10
									// uses its second sequence. All other types use the regular
									// explosion.
									if (actors[j].type == 1 || actors[j].type == 10) {
										if (anim == null || anim != flashSprite) {
											actors[j].explosion.animation = flashSprite;
										}

									} else if (anim == null || anim != explosionAnimation) {
										actors[j].explosion.animation = explosionAnimation;
									}

									if (actors[j].type == 10) {
										actors[j].explosion.setSequence(1);
									} else {
										actors[j].explosion.setSequence(0);

									}
									actors[j].explosion.setFrame(0);
									actors[j].explosion.x = actors[j].bounds.x;
									actors[j].explosion.y = actors[j].bounds.y;
									actors[j].explosion.delay = 0;
								} else {
									// A surviving actor enters state 1, which updateActors clears
									// after 200 ticks.
									actors[j].state = 1;
								}
								break;
							}
						}
					}
				} else {
					player.shots.removeElementAt(i);
				}
			}
		}
	}

	/** Increments the counters for a defeated actor of the given type. */
	private void countType(byte type) {
		// Types 0, 6 and 7 count as plain kills. Types 2 to 5 and 8 also count toward
		// specialKills, the level 8 goal; type 1 has its own counter.
		switch (type) {

		case 0:
		case 6:
		case 7:
			plainCount++;
			break;

		case 1:
			type1Kills++;
			break;

		case 2:
			type2Kills++;
			specialKills++;
			break;

		case 3:
			type3Kills++;
			specialKills++;
			break;

		case 4:
			type4Kills++;
			specialKills++;
			break;

		case 5:
			type5Kills++;
			specialKills++;
			break;

		case 8:
			specialKills++;
			type8Kills++;
			break;
		}
	}

	/** Fills inactive actor states. */
	private void spawnEnemies() {
		// Endless spawner. Each inactive slot among the first spawnCount gets a type chosen by the
		// menu choice and a free lane. Free lanes are checked once up front, and spawnCount is at
		// most 4, the number of lanes.
		byte[] enemyTypes;

		int index;
		if (!freeLanes.isEmpty()) {
			for (int i = 0; i < spawnCount; i++) {
				if (!actors[i].active) {
					actors[i].active = true;
					actors[i].state = 0;

					switch (Game.selectedLevel) {
					case 0:
						// Types that appear more than once in a list are picked more often. In the
						// third list, 4 and 5 each have a 2 in 6 chance.
						enemyTypes = new byte[] { 0, 6, 4, 7 };
						actors[i].type = enemyTypes[randomRange(0, enemyTypes.length - 1)];
						break;

					case 1:
						enemyTypes = new byte[] { 0, 4, 1, 6, 7, 5 };
						actors[i].type = enemyTypes[randomRange(0, enemyTypes.length - 1)];
						break;

					case 2:
						enemyTypes = new byte[] { 4, 1, 5, 4, 5, 3 };
						actors[i].type = enemyTypes[randomRange(0, enemyTypes.length - 1)];
						break;
					}

					// A random free lane is taken by its index in the queue.
					index = randomRange(0, freeLanes.count - 1);
					actors[i].lane = freeLanes.values[index];
					freeLanes.removeAt(index);


					// The actor is centred in its lane. For example, with lane 3, firstLane.x 40,
					// lane width 60 and a 30-px sprite: 40 + 120 + (30 - 15) = 175.
					actors[i].bounds.x = firstLane.x + (actors[i].lane - 1) * firstLane.width + ((firstLane.width >> 1) - (imageWidths[actors[i].type] >> 1));
					// Slot i starts above the screen at -(H + i * H / 2), so enemies spawned
					// together enter one after another.
					actors[i].bounds.y = -(Game.screenHeight + i * (Game.screenHeight >> 1));
					actors[i].bounds.width = imageWidths[actors[i].type];
					actors[i].bounds.height = imageHeights[actors[i].type];
					switch (Game.selectedLevel) {
					case 0:
						switch (actors[i].type) {
						case 0:
						case 6:
							// Direction 1 walks left, 2 walks right, and 3 falls straight down;
							// walking actors bounce between the walls in updateActors.
							actors[i].direction = 3;
							actors[i].speed = randomRange(1, 2);
							actors[i].sideSpeed = 0;
							actors[i].hitPoints = 1;
							actors[i].shield = 1;
							break;

						case 4:
							actors[i].direction = 1;
							actors[i].speed = randomRange(1, 2);
							actors[i].sideSpeed = 2;
							actors[i].hitPoints = 1;
							actors[i].shield = 1;
							// dropKind chooses what spawnEnemyDrop leaves when this actor is shot:
							// 1 a shield, 2 ammo, 3 a coin.
							actors[i].dropKind = 1;
							break;

						case 7:
							actors[i].direction = 1;
							actors[i].speed = randomRange(1, 2);
							actors[i].sideSpeed = 0;
							actors[i].hitPoints = 1;
							actors[i].shield = 1;
							break;
						}
						break;

					case 1:
						switch (actors[i].type) {

						case 0:
						case 7:
							actors[i].direction = 3;
							actors[i].speed = randomRange(1, 2);
							actors[i].sideSpeed = 0;
							actors[i].hitPoints = 1;
							actors[i].shield = 1;
							break;

						case 1:
							actors[i].direction = 3;
							actors[i].speed = 2;
							actors[i].sideSpeed = 0;
							actors[i].hitPoints = 2;
							actors[i].shield = 2;
							break;

						case 4:
							actors[i].direction = 1;
							actors[i].speed = randomRange(1, 2);
							actors[i].sideSpeed = 2;
							actors[i].hitPoints = 1;
							actors[i].shield = 1;
							actors[i].dropKind = 1;
							break;

						case 5:
							actors[i].direction = 3;
							actors[i].speed = randomRange(1, 2);
							actors[i].sideSpeed = 0;
							actors[i].hitPoints = 1;
							actors[i].shield = 1;
							actors[i].armed = true;
							actors[i].shots = new Vector(5, 5);
							actors[i].ammo = 15;
							actors[i].dropKind = 2;
							break;

						case 6:
							actors[i].direction = 1;
							actors[i].speed = randomRange(1, 2);
							actors[i].sideSpeed = 0;
							actors[i].hitPoints = 1;
							actors[i].shield = 1;
							break;
						}
						break;

					case 2:
						switch (actors[i].type) {

						case 1:
							actors[i].direction = 3;
							actors[i].speed = 2;
							actors[i].sideSpeed = 0;
							actors[i].hitPoints = 2;
							actors[i].shield = 2;
							break;

						case 3:
							// This type picks a random direction in 1..3 and gets side speed only
							// when it walks left or right.
							actors[i].direction = (byte) randomRange(1, 3);
							actors[i].speed = randomRange(1, 2);
							actors[i].sideSpeed = 0;
							if (actors[i].direction != 3) {
								actors[i].sideSpeed = 2;
							} else {
								actors[i].sideSpeed = 0;
							}
							actors[i].shield = 1;
							actors[i].hitPoints = 1;
							break;

						case 4:
							actors[i].direction = (byte) randomRange(1, 3);
							actors[i].speed = randomRange(1, 2);
							actors[i].sideSpeed = 2;
							actors[i].hitPoints = 1;
							actors[i].shield = 1;
							break;

						case 5:
							actors[i].direction = 1;
							actors[i].speed = randomRange(1, 2);
							actors[i].sideSpeed = 0;
							actors[i].hitPoints = 1;
							actors[i].shield = 1;
							actors[i].armed = true;
							actors[i].shots = new Vector(5, 5);
							actors[i].ammo = 15;
							break;
						}
						break;
					}

					// The animation is set once per slot. The sequence number equals the enemy
					// type, so each type shows its own frames.
					if (actors[i].overlay.animation == null) {
						actors[i].overlay.animation = enemyAnimation;
					}

					actors[i].overlay.setSequence(actors[i].type);
					actors[i].overlay.setFrame(0);
					actors[i].overlay.x = actors[i].bounds.x;
					actors[i].overlay.y = actors[i].bounds.y;
					actors[i].overlay.delay = 0;
				}
			}
		}
	}

	/** Fills inactive actor states. */
	private void spawnEnemiesForLevel() {
		// Story spawner. It fills every inactive slot with the level's enemy type and then applies
		// configureEnemy's stats.
		byte[] enemyTypes;

		int index = 0;
		if (!freeLanes.isEmpty()) {
			for (int i = 0; i < actors.length; i++) {
				if (!actors[i].active) {

					actors[i].active = true;
					actors[i].state = 0;

					switch (Game.level) {
					default:
						break;

					case 0:
						enemyTypes = new byte[] { 0, 6, 7 };
						actors[i].type = enemyTypes[randomRange(0, enemyTypes.length - 1)];
						break;

					case 3:
						// Level 3 spawns two stationary bosses of type 8, which start outside
						// play; updateSplitShooters decides which one is active.
						actors[i].inPlay = false;
						actors[i].type = 8;
						break;

					case 7:
						actors[i].type = 10;
						break;

					case 10:
						enemyTypes = new byte[] { 1, 5, 3 };
						actors[i].type = enemyTypes[randomRange(0, enemyTypes.length - 1)];
						break;

					case 11:
						actors[i].type = 9;
						break;

					case 1:
						enemyTypes = new byte[] { 0, 1, 6, 7 };
						actors[i].type = enemyTypes[randomRange(0, enemyTypes.length - 1)];
						break;

					case 2:
						enemyTypes = new byte[] { 4, 5 };
						actors[i].type = enemyTypes[randomRange(0, enemyTypes.length - 1)];
						break;

					case 4:
						enemyTypes = new byte[] { 0, 6, 7, 1, 5 };
						actors[i].type = enemyTypes[randomRange(0, enemyTypes.length - 1)];
						break;

					case 5:
						enemyTypes = new byte[] { 0, 5, 6, 5, 7, 5, 3 };
						actors[i].type = enemyTypes[randomRange(0, enemyTypes.length - 1)];
						break;

					case 6:
					case 8:
						enemyTypes = new byte[] { 1, 5, 3 };
						actors[i].type = enemyTypes[randomRange(0, enemyTypes.length - 1)];
						break;

					case 9:
						enemyTypes = new byte[] { 0, 6, 5, 1, 7, 5, 3 };
						actors[i].type = enemyTypes[randomRange(0, enemyTypes.length - 1)];
						break;
					}

					// The level 3 bosses take lanes 1 and 3 by index and sit an eighth of the way
					// down the screen. Their size comes from imageWidths[5], while their centring
					// reads the entry for type 8.
					if (Game.level == 3) {
						if (i == 0) {
							actors[i].lane = 1;
						} else {
							actors[i].lane = 3;
						}
						freeLanes.removeAt(actors[i].lane - 1);

						actors[i].bounds.x = firstLane.x + (actors[i].lane - 1) * firstLane.width + ((firstLane.width >> 1) - (imageWidths[actors[i].type] >> 1));
						actors[i].bounds.y = Game.screenHeight >> 3;
						actors[i].bounds.width = imageWidths[5];
						actors[i].bounds.height = imageHeights[5];

					} else if (actors[i].type == 10) {
						actors[i].bounds.x = (Game.screenWidth - imageWidths[0]) >> 1;
						actors[i].bounds.y = Game.screenHeight >> 3;
						actors[i].bounds.width = imageWidths[0];
						actors[i].bounds.height = imageHeights[0];
					} else if (actors[i].type == 9) {
						actors[i].bounds.x = (Game.screenWidth - imageWidths[0]) >> 1;
						actors[i].bounds.y = 0;
						actors[i].bounds.width = imageWidths[0];
						actors[i].bounds.height = imageHeights[0];
					} 
					else {

						// Ordinary enemies take a random free lane and start above the screen,
						// staggered by slot.
						index = randomRange(0, freeLanes.count - 1);
						actors[i].lane = freeLanes.values[index];
						freeLanes.removeAt(index);


						actors[i].bounds.x = firstLane.x + (actors[i].lane - 1) * firstLane.width + ((firstLane.width >> 1) - (imageWidths[actors[i].type] >> 1));
						actors[i].bounds.y = -(Game.screenHeight + i * (Game.screenHeight >> 1));
						actors[i].bounds.width = imageWidths[actors[i].type];
						actors[i].bounds.height = imageHeights[actors[i].type];

					}


					configureEnemy(actors[i].type, i);

					if (actors[i].overlay.animation == null) {
						actors[i].overlay.animation = enemyAnimation;
					}
					// Ordinary types use their type number as the sequence; both bosses start on
					// sequence 0, their idle animation, which the boss updaters return to after
					// firing.
					if (actors[i].type != 10 && actors[i].type != 9) {
						try {
							actors[i].overlay.setSequence(actors[i].type);
						} catch (NullPointerException ne) {
							ne.printStackTrace();
							System.err.println("ne== " + ne);
						}
					} else {
						actors[i].overlay.setSequence(0);
					}
					actors[i].overlay.setFrame(0);
					actors[i].overlay.x = actors[i].bounds.x;
					actors[i].overlay.y = actors[i].bounds.y;
					actors[i].overlay.delay = 0;
				}
			}
		}
	}

/** Sets up the enemy at idx for the current level. */
private void configureEnemy(int enemyType, int idx)
 {

    // Applies per-level stats for a type. A type not listed for its level keeps the fields it
    // already had, and the default branch is reached only for a level outside 0 to 11. An actor's
    // shield field is the damage it deals on contact in handlePlayerHits.
    switch ( Game.level )
      {
        case 0:
          switch ( enemyType )
            {
              case 0:
              case 6:
              case 7:
                actors[idx].direction = 3;
                actors[idx].speed = randomRange(1, 2);
                actors[idx].sideSpeed = 0;
                actors[idx].hitPoints = 1;
                actors[idx].shield = 1;
              break;
            }
        return;
        case 1:
          switch ( enemyType )
            {
              case 0:
              case 7:
                actors[idx].direction = 3;
                actors[idx].speed = randomRange(1, 2);
                actors[idx].sideSpeed = 0;
                actors[idx].hitPoints = 1;
                actors[idx].shield = 1;
              break;
              case 1:
                actors[idx].direction = 3;
                actors[idx].speed = 1;
                actors[idx].sideSpeed = 0;
                actors[idx].hitPoints = 2;
                actors[idx].shield = 2;
              break;
              case 6:
                actors[idx].direction = 1;
                actors[idx].speed = randomRange(1, 2);
                actors[idx].sideSpeed = 1;
                actors[idx].hitPoints = 1;
                actors[idx].shield = 1;
              break;
            }
        return;
        case 2:
          switch ( enemyType )
            {
              case 4:
                actors[idx].direction = 1;
                actors[idx].speed = randomRange(1, 2);
                actors[idx].sideSpeed = 2;
                actors[idx].hitPoints = 1;
                actors[idx].shield = 1;
                actors[idx].dropKind = 3;
              break;
              case 5:
                actors[idx].direction = 3;
                actors[idx].speed = randomRange(1, 2);
                actors[idx].sideSpeed = 0;
                actors[idx].hitPoints = 1;
                actors[idx].shield = 1;
                actors[idx].armed = true;
                actors[idx].shots = new Vector(5, 5);
                actors[idx].ammo = 15;
              break;
            }
        return;
        case 3:
          switch ( enemyType )
            {
              case 8:
                // The level 3 bosses walk right at 2 px a frame without falling. Eight hit points
                // and a practically unlimited ammo count keep them firing until they are
                // destroyed.
                actors[idx].direction = 2;
                actors[idx].speed = 0;
                actors[idx].sideSpeed = 2;
                actors[idx].hitPoints = 8;
                actors[idx].shield = 1;
                actors[idx].armed = true;
                actors[idx].shots = new Vector(5, 5);
                actors[idx].ammo = 100*1000;
              break;
            }
        return;
        case 4:
          switch ( enemyType )
            {
              case 0:
              case 6:
                actors[idx].direction = 3;
                actors[idx].speed = randomRange(1, 2);
                actors[idx].sideSpeed = 0;
                actors[idx].hitPoints = 1;
                actors[idx].shield = 1;
              break;

              case 1:
                actors[idx].direction = 3;
                actors[idx].speed = 1;
                actors[idx].sideSpeed = 0;
                actors[idx].hitPoints = 2;
                actors[idx].shield = 2;
              break;

              case 5:
                actors[idx].direction = 1;
                actors[idx].speed = randomRange(1, 2);
                actors[idx].sideSpeed = 0;
                actors[idx].hitPoints = 1;
                actors[idx].shield = 1;
                actors[idx].dropKind = 2;
                actors[idx].armed = true;
                actors[idx].shots = new Vector(5, 5);
                actors[idx].ammo = 15;
              break;

              case 7:
                actors[idx].direction = 1;
                actors[idx].speed = randomRange(1, 2);
                actors[idx].sideSpeed = 2;
                actors[idx].hitPoints = 1;
                actors[idx].shield = 1;
              break;
            }
        return;
        case 5:
          switch ( enemyType )
            {
              case 0:
              case 6:
                actors[idx].direction = 3;
                actors[idx].speed = randomRange(1, 2);
                actors[idx].sideSpeed = 0;
                actors[idx].hitPoints = 1;
                actors[idx].shield = 1;
              break;

              case 5:
                actors[idx].direction = 1;
                actors[idx].speed = randomRange(1, 2);
                actors[idx].sideSpeed = 0;
                actors[idx].hitPoints = 1;
                actors[idx].shield = 1;
                actors[idx].dropKind = 2;
                actors[idx].armed = true;
                actors[idx].shots = new Vector(5, 5);
                actors[idx].ammo = 15;
              break;

              case 3:
                {
                  actors[idx].direction = (byte) randomRange(1, 3);
                  actors[idx].speed = randomRange(1, 2);
                  actors[idx].sideSpeed = 0;
                  if ( actors[idx].direction != 3 ) actors[idx].sideSpeed = 2; else
                                                     actors[idx].sideSpeed = 0;
                  actors[idx].shield = 1;
                  actors[idx].hitPoints = 2;
                }
              break;

              case 7:
                actors[idx].direction = 1;
                actors[idx].speed = randomRange(1, 2);
                actors[idx].sideSpeed = 0;
                actors[idx].hitPoints = 1;
                actors[idx].shield = 1;
              break;
            }
        return;
        case 6:
        case 8:
          switch ( enemyType )
            {
              case 1:
                actors[idx].direction = 3;
                actors[idx].speed = 1;
                actors[idx].sideSpeed = 0;
                actors[idx].hitPoints = 2;
                actors[idx].shield = 2;
              break;

              case 5:
                actors[idx].direction = 1;
                actors[idx].speed = randomRange(1, 2);
                actors[idx].sideSpeed = 0;
                actors[idx].hitPoints = 1;
                actors[idx].shield = 1;
                actors[idx].dropKind = 2;
                actors[idx].armed = true;
                actors[idx].shots = new Vector(5, 5);
                actors[idx].ammo = 15;
              break;

              case 3:
                {
                  actors[idx].direction = (byte) randomRange(1, 3);
                  actors[idx].speed = randomRange(1, 2);
                  actors[idx].sideSpeed = 0;
                  if ( actors[idx].direction != 3 ) actors[idx].sideSpeed = 2; else
                                                     actors[idx].sideSpeed = 0;
                  actors[idx].shield = 1;
                  actors[idx].hitPoints = 2;
                }
              break;
            }
        return;
        case 7:
          switch ( enemyType )
            {
              // The level 7 boss needs 16 hits and is in play from its spawn. Each contact or
              // angled shot from it uses a shield value of 2.
              case  10:
                actors[idx].direction = 1;
                actors[idx].speed = 0;
                actors[idx].sideSpeed = 2;
                actors[idx].hitPoints = 16;
                actors[idx].shield = 2;
                actors[idx].armed = true;
                actors[idx].shots = new Vector(5, 5);
                actors[idx].ammo = 1000;
                actors[idx].inPlay = true;
              break;
            }
        return;
        case 9:
          switch ( enemyType )
            {
              case 0:
                actors[idx].direction = 3;
                actors[idx].speed = randomRange(1, 2);
                actors[idx].sideSpeed = 0;
                actors[idx].hitPoints = 1;
                actors[idx].shield = 1;
              break;

              case 1:
                actors[idx].direction = 3;
                actors[idx].speed = 1;
                actors[idx].sideSpeed = 0;
                actors[idx].hitPoints = 2;
                actors[idx].shield = 2;
              break;

              case 5:
                actors[idx].direction = 1;
                actors[idx].speed = randomRange(1, 2);
                actors[idx].sideSpeed = 0;
                actors[idx].hitPoints = 1;
                actors[idx].shield = 1;
                actors[idx].dropKind = 2;
                actors[idx].armed = true;
                actors[idx].shots = new Vector(5, 5);
                actors[idx].ammo = 15;
              break;

              case 3:
                actors[idx].direction = 1;
                actors[idx].speed = randomRange(1, 2);
                actors[idx].sideSpeed = 0;
                if ( actors[idx].direction != 3 ) actors[idx].sideSpeed = 2; else
                                                   actors[idx].sideSpeed = 0;
                actors[idx].shield = 1;
                actors[idx].hitPoints = 2;
              break;

              case 6:
              case 7:
                actors[idx].direction = 1;
                actors[idx].speed = randomRange(1, 2);
                actors[idx].sideSpeed = 0;
                actors[idx].hitPoints = 1;
                actors[idx].shield = 1;
              break;
            }
        return;
        case 10:
          switch ( enemyType )
            {
              case 1:
                actors[idx].direction = 3;
                actors[idx].speed = 1;
                actors[idx].sideSpeed = 0;
                actors[idx].hitPoints = 2;
                actors[idx].shield = 2;
              break;

              case 3:
                actors[idx].direction = 1;
                actors[idx].speed = randomRange(1, 2);
                actors[idx].sideSpeed = 0;
                if ( actors[idx].direction != 3 ) actors[idx].sideSpeed = 2; else
                                                   actors[idx].sideSpeed = 0;
                actors[idx].shield = 1;
                actors[idx].hitPoints = 2;
              break;

              case 5:
                actors[idx].direction = 1;
                actors[idx].speed = randomRange(1, 2);
                actors[idx].sideSpeed = 0;
                actors[idx].hitPoints = 1;
                actors[idx].shield = 1;
                actors[idx].dropKind = 2;
                actors[idx].armed = true;
                actors[idx].shots = new Vector(5, 5);
                actors[idx].ammo = 15;
              break;
            }
        return;
        case 11:
          switch ( enemyType )
            {
              // The level 11 boss needs 22 hits, and its hit area is resized from Layout here.
              // updateGame positions that area on the boss each frame.
              case  9:
                actors[idx].direction = 1;
                actors[idx].speed = 0;
                actors[idx].sideSpeed = 2;
                actors[idx].hitPoints = 1*22;
                actors[idx].shield = 2;
                actors[idx].armed = true;
                actors[idx].shots = new Vector(5, 5);
                actors[idx].ammo = 1000;
                actors[idx].inPlay = true;
                hitBox.set(Layout.hitBoxX,
                           Layout.hitBoxY,
                           Layout.hitBoxWidth,
                           Layout.hitBoxHeight);
              break;
            }
        return;
        default:
          // Stats for any level outside 0 to 11. These actors do not set a shield value, so they
          // keep whatever shield the slot already had.
          switch ( enemyType )
            {
              case 0:
              case 6:
              case 7:
                actors[idx].direction = 3;
                actors[idx].speed = randomRange(1, 3);
                actors[idx].sideSpeed = 0;
                actors[idx].hitPoints = 2;
              break;

              case 1:
                actors[idx].direction = 3;
                actors[idx].speed = 3;
                actors[idx].sideSpeed = 0;
                actors[idx].hitPoints = 4;
              break;

              case 2:
                {
                  actors[idx].direction = (byte) randomRange(1, 3);
                  actors[idx].speed = randomRange(1, 3);
                  if ( actors[idx].direction != 3 ) actors[idx].sideSpeed = 2; else
                                                     actors[idx].sideSpeed = 0;
                  actors[idx].hitPoints = 2;
                }
              break;

              case 3:
                {
                  actors[idx].direction = (byte) randomRange(1, 3);
                  actors[idx].speed = randomRange(1, 3);
                  actors[idx].sideSpeed = 0;
                  if ( actors[idx].direction != 3 ) actors[idx].sideSpeed = 2; else
                                                     actors[idx].sideSpeed = 0;
                  actors[idx].hitPoints = 2;
                }
              break;

              case 4:
                actors[idx].direction = 3;
                actors[idx].speed = randomRange(1, 3);
                actors[idx].sideSpeed = 0;
                actors[idx].hitPoints = 2;
              break;

              case 5:
                {
                  actors[idx].direction = (byte) randomRange(1, 3);
                  actors[idx].speed = randomRange(1, 3);
                  actors[idx].sideSpeed = 0;
                  if ( actors[idx].direction != 3 ) actors[idx].sideSpeed = 2; else
                                                     actors[idx].sideSpeed = 0;
                  actors[idx].hitPoints = 2;
                  actors[idx].armed = true;
                  actors[idx].shots = new Vector(5, 5);
                  actors[idx].ammo = 15;
                }
              break;
            }
        return;
      }


  }

/**
 * Builds the two level 0 hint overlays and their animations, once each; both start at sequence 0,
 * frame 0.
 */
private void loadSprites()
  {
    /* Sprites required in this class. */
    if ( leftHintFrames == null )
      leftHintFrames = ImageLoader.loadSprites(29698);
    if ( leftHintAnimation == null )
      {
        leftHintAnimation = ImageLoader.loadAnimation(29696);
        leftHintAnimation.frames = leftHintFrames;
      }
    if ( leftHint == null )
      {
        leftHint = new Overlay();
        leftHint.animation = leftHintAnimation;
        leftHint.setSequence(0);
        leftHint.setFrame(0);
      }

    if ( rightHintFrames == null )
      rightHintFrames = ImageLoader.loadSprites(29699);
    if ( rightHintAnimation == null )
      {
        rightHintAnimation = ImageLoader.loadAnimation(29697);
        rightHintAnimation.frames = rightHintFrames;
      }
    if ( rightHint == null )
      {
        rightHint = new Overlay();
        rightHint.animation = rightHintAnimation;
        rightHint.setSequence(0);
        rightHint.setFrame(0);
      }
  }

/**
 * Drops the menu's logo, icons and, in story mode, the map images. It is called before going back
 * to the loader, so that memory is free for level art.
 */
private static void releaseMenuImages()
  {
    if ( MenuScreen.logoImage != null )
      MenuScreen.logoImage = null;

    if ( MenuScreen.icons != null )
      MenuScreen.icons = null;

    if ( Game.variant == 0 )
      {
        if ( MenuScreen.mapImage != null )
          MenuScreen.mapImage = null;

        if ( MenuScreen.currentMarker != null )
          MenuScreen.currentMarker = null;

        if ( MenuScreen.levelMarker != null )
          MenuScreen.levelMarker = null;
      }
  }

/**
 * Rebuilds the run for the current variant without reloading any art.
 */
private void restart()
  {
    if ( Game.variant == 0 )
      resetStoryGame();
    else
      resetEndlessGame();
  }

/** Advances the game by one frame. */
private void updateGame()
  {
    // Gameplay moves only in state 3. In every other state the scene is drawn frozen.
    if ( Game.stateId == 3 )
      {
        if ( player.active && player.state != 2 )
          {
            if ( player.state != 2 )
              {
                player.overlay.update(GameScreen.frameTicks);
                player.overlay.x = player.bounds.x;
                player.overlay.y = player.bounds.y;
                // The last held direction sets the facing. If neither key is held, the previous
                // facing is kept.
                if ( leftHeld )
                  player.direction = 1;
                else if ( rightHeld )
                  player.direction = 2;
                if ( leftHeld )
                  {
                    player.bounds.x -= player.sideSpeed;
                    // The player is clamped between the walls. For example, with a 40-px left wall
                    // and sideSpeed 3, a player at x = 41 moving left stops at 40.
                    if ( player.bounds.x < leftWall.x + leftWall.width )
                      player.bounds.x = leftWall.x + leftWall.width;
                  } else if ( rightHeld )
                  {
                    player.bounds.x += player.sideSpeed;
                    if ( player.bounds.x + player.bounds.width > rightWall.x )
                      player.bounds.x = rightWall.x - player.bounds.width;
                  }
                // Speed up every 200 ms until the limit is reached.
                if ( player.speed < maxSpeed )
                  {
                    speedUpTimer += GameScreen.frameTicks;
                    if ( speedUpTimer >= 200 )
                      {
                        player.speed++;
                        speedUpTimer = 0;
                      }
                  }
                // Distance grows by the current speed every moving frame, and it drives every
                // distance-based rule.
                distance += player.speed;
              }
            if ( Game.variant == 0 )
              {
                // Level 11 tests player shots against hitBox moved onto the boss instead of the
                // boss rectangle. Other levels use updateShots.
                if ( Game.level == 11 )
                  {
                    if ( player.shots != null )
                      for ( int i1 = player.shots.size() - 1; i1 >= 0; i1-- )
                        {
                          EntryHolder shot;
                          (shot = (EntryHolder) player.shots.elementAt(i1)).bounds.y -= shot.speed;
                          if ( shot.bounds.y >= 0 )
                            {
                              for ( int i2 = actors.length - 1; i2 >= 0; i2-- )
                                if ( actors[i2].active && actors[i2].state == 0 )
                                  {
                                    hitBox.x = actors[i2].bounds.x + Layout.hitBoxOffsetX;
                                    hitBox.y = actors[i2].bounds.y + Layout.hitBoxOffsetY;
                                    if ( intersects(shot.bounds, hitBox) )
                                      {
                                        player.shots.removeElementAt(i1);
                                        actors[i2].hitPoints--;
                                        if ( actors[i2].hitPoints <= 0 )
                                          {
                                            actors[i2].killReason = 2;
                                            countType(actors[i2].type);
                                            actors[i2].state = 2;
                                            actors[i2].sideSpeed = 0;
                                            actors[i2].speed = 0;
                                            Animation current;
                                            if ( (current = actors[i2].explosion.animation) == null || current != flashSprite )
                                              actors[i2].explosion.animation = flashSprite;
                                            actors[i2].explosion.setSequence(1);
                                            actors[i2].explosion.setFrame(0);
                                            actors[i2].explosion.x = actors[i2].bounds.x;
                                            actors[i2].explosion.y = actors[i2].bounds.y;
                                            actors[i2].explosion.delay = 0;
                                          } else
                                          actors[i2].state = 1;
                                        // The shot is gone, it cannot hit another enemy.
                                        break;
                                      }
                                  }
                            } else
                            player.shots.removeElementAt(i1);
                        }
                  } else
                  updateShots();
              } else
              updateShots();
            // Holding fire shoots once and then waits 200 ticks, so a held key repeats at that
            // rate while shots remain.
            if ( player.state == 0 )
              {
                if ( fireHeld && player.armed && !shotCooldown )
                  {
                    launchShot();
                    shotCooldown = true;
                  }
                if ( shotCooldown )
                  {
                    shotCooldownTicks += GameScreen.frameTicks;
                    if ( shotCooldownTicks >= 200 )
                      {
                        shotCooldownTicks = 0;
                        shotCooldown = false;
                      }
                  }
              } else if ( player.state == 1 )
              {
                // After a hit the player stays in state 1 for 1800 ticks and cannot be hit again
                // until it returns to state 0.
                player.hitTimer += GameScreen.frameTicks;
                if ( player.hitTimer >= 1800 )
                  {
                    player.hitTimer = 0;
                    player.state = 0;
                  }
              }
          }
        if ( Game.variant == 0 )
          {
            if ( Game.level == 0 )
              {
                // The hints follow the player: each one sits beside the matching side, vertically
                // centred on the player's height.
                if ( showLeftHint )
                  {
                    leftHint.update(GameScreen.frameTicks);
                    leftHint.x = player.bounds.x - leftHintFrames[0].width;
                    leftHint.y = player.bounds.y + (player.bounds.height - leftHintFrames[0].height >> 1);
                  }
                if ( showRightHint )
                  {
                    rightHint.update(GameScreen.frameTicks);
                    rightHint.x = player.bounds.x + player.bounds.width;
                    rightHint.y = player.bounds.y + (player.bounds.height - leftHintFrames[0].height >> 1);
                  }
              }
            // Each boss level has its own actor updater; all other story levels and endless mode
            // use updateActors.
            switch ( Game.level )
              {
                case 3:
                  updateSplitShooters();
                break;
                case 7:
                  updateShooters();
                break;
                case 11:
                  updateShootersAngled();
                break;
                default:
                  updateActors();
                break;
              }
          } else
          updateActors();
        // Schedules new drops, then moves each falling drop with the scroll and applies pickups.
        if ( dropsEnabled )
          {
            spawnBonuses();
            if ( bonuses != null )
              for ( int i1 = bonuses.size() - 1; i1 >= 0; i1-- )
                {
                  Drop drop;
                  if ( (drop = (Drop) bonuses.elementAt(i1)).active )
                    {
                      // Drops move only with the scroll, so they keep still relative to the road.
                      drop.bounds.y += player.speed;
                      if ( intersects(player.bounds, drop.bounds) )
                        switch ( drop.kind )
                          {
                            // A shield pickup adds 2, capped at 5. The drop then becomes inactive
                            // and plays sequence 1, and drawScene removes it once that animation
                            // ends.
                            case 1:
                              drop.active = false;
                              drop.overlay.setSequence(1);
                              drop.overlay.setFrame(0);
                              player.shield += 2;
                              if ( player.shield > 5 )
                                player.shield = 5;
                            break;
                            case 2:
                              drop.active = false;
                              drop.overlay.setSequence(3);
                              drop.overlay.setFrame(0);
                              // Ammo adds 6, capped at 24, and rearms the player, so a player who
                              // ran dry can shoot again.
                              player.ammo += 6;
                              if ( player.ammo >= 24 )
                                player.ammo = 24;
                              player.armed = true;
                            break;
                            case 3:
                              coinsCollected++;
                              drop.active = false;
                              drop.overlay.setSequence(2);
                              drop.overlay.setFrame(0);
                              // A coin counts toward the level 2 goal and adds 100 to coinScore.
                              coinScore += 100;
                            break;
                          }
                      else if ( drop.bounds.y >= Game.screenHeight )
                        bonuses.removeElementAt(i1);
                    }
                }
          }
        if ( player.active )
          {
            // Contact damage is checked only in state 0 and never in mode 3, where the bosses do
            // not collide with the player.
            if ( player.state == 0 && mode != 3 )
              handlePlayerHits();
            else if ( player.state == 2 )
              {
                player.explosion.update(GameScreen.frameTicks);
                // The dying animation has ended.
                if ( player.explosion.frame == player.explosion.frameCount - 1 && player.explosion.remaining() == 0 )
                  {
                    // When the explosion has finished, the run fails: state 11 shows the failure
                    // text, a sound plays, the score is computed and the player is reset.
                    Game.stateId = 11;
                    layoutMessage();
                    ui.playSound((byte)2);
                    computeScore();
                    player.reset();
                  }
              }
          }
        // The road and the board scroll by the player's speed, which is 0 while the player is
        // exploding and low just after a hit.
        scrollRoad(player.speed);
        scrollBoard(player.speed);
        // In mode 0 the bonus is cleared once its tile has scrolled below the screen, so a new
        // bonus tile can be placed.
        if ( mode != 3 && mode == 0 && bonus.active && bonus.bounds.y >= Game.screenHeight )
          bonus.reset();
        // Story levels check their end condition and move the progress bar; the difficulty stages
        // below apply only to endless mode.
        if ( Game.variant == 0 )
          {
            checkLevelEnd();
            layoutBar();
            return;
          }
        // Endless mode gets harder with the distance covered.
        switch ( Game.speedStage )
          {
            case 0:
              if ( distance > 8000 )
                {
                  Game.speedStage = 1;
                  spawnCount = 3;
                  if ( Game.selectedLevel == 0 )
                    maxSpeed = 9;
                  else
                    maxSpeed = 7;
                  dropsEnabled = true;
                  shieldDropInterval = 1400;
                  ammoDropInterval = 1100;
                  // The drop counts restart at what the distance already covered would have
                  // produced, so a stage change does not release a burst of overdue drops. For
                  // example, at distance 8002 with a shield interval of 1400, the count becomes 5.
                  shieldDropCount = distance / shieldDropInterval;
                  ammoDropCount = distance / ammoDropInterval;
                  return;
                }
            break;
            case 1:
              if ( distance > 24000 )
                {
                  Game.speedStage = 2;
                  spawnCount = 4;
                  if ( Game.selectedLevel == 0 )
                    maxSpeed = 10;
                  else
                    maxSpeed = 9;
                  dropsEnabled = true;
                  shieldDropInterval = 1100;
                  ammoDropInterval = 900;
                  shieldDropCount = distance / shieldDropInterval;
                  ammoDropCount = distance / ammoDropInterval;
                }
            break;
          }
      }
  }

/** Fills the score values shown on the result screen. */
private void computeScore()
  {
    // The story result adds the carried score. The boss levels 3, 7 and 11 reward remaining hit
    // points and shield, while other levels reward kills.
    if ( Game.variant == 0 )
      {
        baseScore = Game.score;
        switch ( Game.level )
          {
            case 3:
              // Each hit costs 50 points, so 12 hits give 5000 - 600 = 4400. More than 100 hits
              // make the bonus negative.
              timeBonus = 5000 - 50 * hitCount;
              // For example, 7 hit points and 2 shield left on level 3 give 900 + 800 = 1700.
              extraBonus = (player.hitPoints + player.shield) * 100 + 800;
              scorePenalty = 0;
              totalScore = baseScore + timeBonus + extraBonus;
            break;
            case 7:
              timeBonus = 5000 - 50 * hitCount;
              extraBonus = (player.hitPoints + player.shield) * 100 + 1200;
              scorePenalty = 0;
              totalScore = baseScore + timeBonus + extraBonus;
            break;
            case 11:
              timeBonus = 5000 - 50 * hitCount;
              extraBonus = (player.hitPoints + player.shield) * 100 + 1000;
              scorePenalty = 0;
              totalScore = baseScore + timeBonus + extraBonus;
            break;
            default:
              timeBonus = 5000 - 50 * hitCount;
              // Kill bonus: 400 for type 1, 150 for type 4, and 100 each for plain, type 3 and
              // type 5 kills. For example, 2 type 1 kills and 5 plain kills give 800 + 500 = 1300.
              extraBonus = type1Kills * 400 + plainCount * 100 + type5Kills * 100 + type3Kills * 100 + type4Kills * 150;
              scorePenalty = 0;
              totalScore = baseScore + timeBonus + extraBonus;
            break;
          }
        results[0] = baseScore;
        results[1] = timeBonus;
        results[2] = extraBonus;
        results[3] = totalScore;
        return;
      }
    // The endless result has no carried score, so results holds only three values, matching the
    // three labels that drawScene uses for endless mode.
    timeBonus = 5000 - 50 * hitCount;
    extraBonus = type1Kills * 400 + plainCount * 100 + type5Kills * 100 + type3Kills * 100 + type4Kills * 150;
    scorePenalty = 0;
    totalScore = timeBonus + extraBonus;
    results[0] = timeBonus;
    results[1] = extraBonus;
    results[2] = totalScore;
  }

private static boolean intersects(Rect first, Rect second)
  {
    // Overlap is strict on x, but rectangles that only touch vertically count as overlapping. For
    // example, a first rectangle with y = 10 and height 10 ends at 20, and it hits a second
    // rectangle with y = 20.
    if ( first.x + first.width > second.x && first.x < second.x + second.width &&
         first.y + first.height >= second.y && first.y < second.y + second.height )
      return true;
    return false;
  }

/**
 * Draws a frame and a black inner box left of the actor, then a green fill of hitPoints *
 * largeBarStep anchored to the bottom of the inner height, and a small cross made of two crossing
 * rectangles below the bar.
 */
private static void drawLargeHealthBar(Graphics graphics, GameState actor)
  {
    graphics.setColor(Layout.colorWhite);
    Draw.fillRect(graphics, actor.bounds.x - Layout.largeBarWidth, actor.bounds.y, Layout.largeBarWidth, Layout.largeBarHeight);
    graphics.setColor(Layout.colorBlack);
    Draw.fillRect(graphics, actor.bounds.x - Layout.largeBarWidth + 1, actor.bounds.y + 1, Layout.largeBarWidth - 2, Layout.largeBarHeight - 2);
    graphics.setColor(Layout.colorGreen);
    Draw.fillRect(graphics, actor.bounds.x - Layout.largeBarWidth + 2,
                  actor.bounds.y + 2 + (Layout.largeBarInnerHeight - actor.hitPoints * Layout.largeBarStep),
                  Layout.largeBarWidth - 4,
                  Layout.largeBarInnerHeight - (Layout.largeBarInnerHeight - actor.hitPoints * Layout.largeBarStep));
    Draw.fillRect(graphics, actor.bounds.x - Layout.largeBarWidth + 2, actor.bounds.y + 4 + Layout.largeBarInnerHeight, 3, 1);
    Draw.fillRect(graphics, actor.bounds.x - Layout.largeBarWidth + 3, actor.bounds.y + 3 + Layout.largeBarInnerHeight, 1, 3);
  }

/**
 * Same layout as the large bar but with the regular Layout sizes; it is used for the level 3
 * bosses.
 */
private static void drawHealthBar(Graphics graphics, GameState actor)
  {
    graphics.setColor(Layout.colorWhite);
    Draw.fillRect(graphics, actor.bounds.x - Layout.barWidth, actor.bounds.y, Layout.barWidth, Layout.barHeight);
    graphics.setColor(Layout.colorBlack);
    Draw.fillRect(graphics, actor.bounds.x - Layout.barWidth + 1, actor.bounds.y + 1, Layout.barWidth - 2, Layout.barHeight - 2);
    graphics.setColor(Layout.colorGreen);
    Draw.fillRect(graphics, actor.bounds.x - Layout.barWidth + 2,
                  actor.bounds.y + 2 + (Layout.barInnerHeight - actor.hitPoints * Layout.barStep),
                  Layout.barWidth - 4,
                  Layout.barInnerHeight - (Layout.barInnerHeight - actor.hitPoints * Layout.barStep));
    Draw.fillRect(graphics, actor.bounds.x - Layout.barWidth + 2, actor.bounds.y + 4 + Layout.barInnerHeight, 3, 1);
    Draw.fillRect(graphics, actor.bounds.x - Layout.barWidth + 3, actor.bounds.y + 3 + Layout.barInnerHeight, 1, 3);
  }

	// Framed bar left of the actor, filled in proportion to its remaining health.
	private static void drawHealthBar2(Graphics graphics, GameState actor)
	{
		graphics.setColor(Layout.colorWhite);
		Draw.fillRect(graphics, Layout.finalBossBarOffsetX + actor.bounds.x - Layout.finalBossBarWidth, Layout.finalBossBarOffsetY + actor.bounds.y, Layout.finalBossBarWidth, Layout.finalBossBarHeight);
		graphics.setColor(Layout.colorBlack);
		Draw.fillRect(graphics, Layout.finalBossBarOffsetX + actor.bounds.x - Layout.finalBossBarWidth + 1, Layout.finalBossBarOffsetY + actor.bounds.y + 1, Layout.finalBossBarWidth - 2, Layout.finalBossBarHeight - 2);
		graphics.setColor(Layout.colorGreen);
		Draw.fillRect(graphics, Layout.finalBossBarOffsetX + actor.bounds.x - Layout.finalBossBarWidth + 2, Layout.finalBossBarOffsetY + actor.bounds.y + 2 + (Layout.finalBossBarInnerHeight - actor.hitPoints * Layout.finalBossBarStep), Layout.finalBossBarWidth - 4, Layout.finalBossBarInnerHeight - (Layout.finalBossBarInnerHeight - actor.hitPoints * Layout.finalBossBarStep));
		Draw.fillRect(graphics, Layout.finalBossBarOffsetX + actor.bounds.x - Layout.finalBossBarWidth + 2, Layout.finalBossBarOffsetY + actor.bounds.y + 4 + Layout.finalBossBarInnerHeight, 3, 1);
		Draw.fillRect(graphics, Layout.finalBossBarOffsetX + actor.bounds.x - Layout.finalBossBarWidth + 3, Layout.finalBossBarOffsetY + actor.bounds.y + 3 + Layout.finalBossBarInnerHeight, 1, 3);
	}

	// Shooters patrol between the walls and fire bursts of three falling shots.
	private void updateShooters()
	{
		// Level 7 boss update. Walking, turning and firing happen only while the boss is alive and
		// in play, but its shots keep moving and can hit the player even while it explodes.
		for (int actIndex = this.actors.length - 1; actIndex >= 0; actIndex--) {
			if (this.actors[actIndex].active) {
				if (this.actors[actIndex].state != 2 && this.actors[actIndex].inPlay) {
					// Every second elapsed delay flips the walking direction.
					this.turnTimer += GameScreen.frameTicks;
					// With the default delay of 5000, the first timeout only sets turnFlag and the
					// second flips direction, so the boss turns on its own every 10000 ticks as
					// well as at each wall.
					if (this.turnTimer >= this.turnDelay) {
						this.turnTimer = 0;
						if (this.turnFlag) {
							this.turnFlag = false;
							if (this.actors[actIndex].direction == 2) {
								this.actors[actIndex].direction = 1;
							} else {
								this.actors[actIndex].direction = 2;
							}
						} else {
							this.turnFlag = true;
						}
					}
				if (this.actors[actIndex].direction == 1) {
					this.actors[actIndex].bounds.x -= this.actors[actIndex].sideSpeed;
					if (this.actors[actIndex].bounds.x < this.leftWall.x + this.leftWall.width) {
						this.actors[actIndex].bounds.x = this.leftWall.x + this.leftWall.width;
						this.actors[actIndex].direction = 2;
					}
				} else if (this.actors[actIndex].direction == 2) {
					this.actors[actIndex].bounds.x += this.actors[actIndex].sideSpeed;
					if (this.actors[actIndex].bounds.x + this.actors[actIndex].bounds.width >= this.rightWall.x) {
						this.actors[actIndex].bounds.x = this.rightWall.x - this.actors[actIndex].bounds.width;
						this.actors[actIndex].direction = 1;
					}
				}
				this.actors[actIndex].overlay.update(GameScreen.frameTicks);
				this.actors[actIndex].overlay.x = this.actors[actIndex].bounds.x;
				this.actors[actIndex].overlay.y = this.actors[actIndex].bounds.y;
				// Firing sequences 1 and 2 play once and then return to the idle sequence 0.
				if ((this.actors[actIndex].overlay.sequence == 1 || this.actors[actIndex].overlay.sequence == 2) && this.actors[actIndex].overlay.frame == this.actors[actIndex].overlay.frameCount - 1 && this.actors[actIndex].overlay.remaining() == 0) {
					this.actors[actIndex].overlay.setSequence(0);
					this.actors[actIndex].overlay.setFrame(0);
					this.actors[actIndex].overlay.delay = 0;
				}
				if (this.actors[actIndex].state == 0) {
					this.actors[actIndex].shotTimer += GameScreen.frameTicks;
					// After 1500 ticks a burst of three shots starts. The bullet timer is preset
					// to bulletInterval, so the first shot fires on the same frame and the next
					// two follow at 100-tick steps.
					if (this.actors[actIndex].shotTimer >= 1500) {
						if (this.shotCount == 0) {
							// The firing animation and the gun order follow the walking direction:
							// walking left fires right gun, middle, left gun, and walking right
							// fires the reverse.
							if (this.actors[actIndex].direction == 1) {
								this.actors[actIndex].overlay.setSequence(2);
							} else if (this.actors[actIndex].direction == 2) {
								this.actors[actIndex].overlay.setSequence(1);
							}
							this.bulletTimer = this.bulletInterval;
							this.actors[actIndex].overlay.setFrame(0);
							this.actors[actIndex].overlay.delay = 0;
						}
						if (this.shotCount < 3) {
							this.bulletTimer += GameScreen.frameTicks;
							if (this.bulletTimer >= this.bulletInterval) {
								this.bulletTimer = 0;
								EntryHolder holder = new EntryHolder();
								holder.bounds.width = this.bulletWidth;
								holder.bounds.height = this.bulletHeight;
								if (this.actors[actIndex].direction == 1) {
									if (this.shotCount == 0) {
										holder.bounds.x = this.actors[actIndex].bounds.x + Layout.boss2RightGunX;
										holder.bounds.y = this.actors[actIndex].bounds.y + Layout.boss2RightGunY;
									} else if (this.shotCount == 1) {
										holder.bounds.x = this.actors[actIndex].bounds.x + Layout.boss2MiddleGunX;
										holder.bounds.y = this.actors[actIndex].bounds.y + Layout.boss2MiddleGunY;
									} else if (this.shotCount == 2) {
										holder.bounds.x = this.actors[actIndex].bounds.x + Layout.boss2LeftGunX;
										holder.bounds.y = this.actors[actIndex].bounds.y + Layout.boss2LeftGunY;
									}
								} else if (this.actors[actIndex].direction == 2) {
									if (this.shotCount == 0) {
										holder.bounds.x = this.actors[actIndex].bounds.x + Layout.boss2LeftGunX;
										holder.bounds.y = this.actors[actIndex].bounds.y + Layout.boss2LeftGunY;
									} else if (this.shotCount == 1) {
										holder.bounds.x = this.actors[actIndex].bounds.x + Layout.boss2MiddleGunX;
										holder.bounds.y = this.actors[actIndex].bounds.y + Layout.boss2MiddleGunY;
									} else if (this.shotCount == 2) {
										holder.bounds.x = this.actors[actIndex].bounds.x + Layout.boss2RightGunX;
										holder.bounds.y = this.actors[actIndex].bounds.y + Layout.boss2RightGunY;
									}
								}
								holder.speed = 8;
								this.shotCount += 1;
								this.actors[actIndex].shots.addElement(holder);
							}
						} else {
							this.actors[actIndex].shotTimer = 0;
							this.shotCount = 0;
						}
					}
				}
				} else if (this.actors[actIndex].state == 2) {
					this.actors[actIndex].explosion.update(GameScreen.frameTicks);
					this.actors[actIndex].explosion.y = this.actors[actIndex].bounds.y;
					this.actors[actIndex].overlay.update(GameScreen.frameTicks);
					this.actors[actIndex].overlay.x = this.actors[actIndex].bounds.x;
					this.actors[actIndex].overlay.y = this.actors[actIndex].bounds.y;
					// A dying boss is cleared only once its last shot is gone and the explosion
					// has finished; its explosion is then moved off screen.
					if (this.actors[actIndex].shots.size() <= 0 && this.actors[actIndex].explosion.frame == this.actors[actIndex].explosion.frameCount - 1 && this.actors[actIndex].explosion.remaining() == 0) {
						this.actors[actIndex].reset();
						this.actors[actIndex].explosion.x = -100;
						this.actors[actIndex].explosion.y = -Game.screenHeight;
					}
				}
				if (this.actors[actIndex].state == 1) {
					this.actors[actIndex].hitTimer += GameScreen.frameTicks;
					// A hit boss is immune for 500 ticks, after which it can be hit again.
					if (this.actors[actIndex].hitTimer >= 500) {
						this.actors[actIndex].hitTimer = 0;
						this.actors[actIndex].state = 0;
					}
				}
				if (this.actors[actIndex].shots.size() > 0) {
					for (int itemIndex = this.actors[actIndex].shots.size() - 1; itemIndex >= 0; itemIndex--) {
						EntryHolder holder = (EntryHolder) this.actors[actIndex].shots.elementAt(itemIndex);
						// Boss shots fall at their own speed plus the scroll speed.
						holder.bounds.y += holder.speed + this.player.speed;
						if (holder.bounds.y > Game.screenHeight) {
							this.actors[actIndex].shots.removeElementAt(itemIndex);
						} else if (this.player.active && this.player.state == 0 && intersects(holder.bounds, this.player.bounds)) {
							this.hitCount += 1;
							this.actors[actIndex].shots.removeElementAt(itemIndex);
							// Each shot removes one shield point, or one hit point when there is
							// no shield. A death starts the player's explosion; a survivor enters
							// state 1 and stops scrolling.
							if (this.player.shield > 0) {
								this.player.shield -= 1;
							} else {
								this.player.hitPoints -= 1;
							}
							if (this.player.hitPoints <= 0) {
								this.player.state = 2;
								this.player.sideSpeed = 0;
								this.player.speed = 0;
								if (this.player.explosion.animation == null) {
									this.player.explosion.animation = this.explosionAnimation;
								}
								this.player.explosion.setSequence(0);
								this.player.explosion.setFrame(0);
								this.player.explosion.x = this.player.bounds.x;
								this.player.explosion.y = this.player.bounds.y;
								this.player.explosion.delay = 0;
							} else {
								this.player.state = 1;
								this.player.speed = 0;
							}
						}
					}
				}
			}
		}
	}

	// Shooters walk past the screen edges and fire pairs of shots along a slanted path.
	private void updateShootersAngled()
	{
		// Level 11 boss update. It follows the same structure as updateShooters, but the boss
		// turns only beyond 30 px outside either edge, and it fires two shots at a time.
		for (int actIndex = this.actors.length - 1; actIndex >= 0; actIndex--) {
			if (this.actors[actIndex].active) {
				if (this.actors[actIndex].state != 2 && this.actors[actIndex].inPlay) {
					this.turnTimer += GameScreen.frameTicks;
					if (this.turnTimer >= Layout.timeoutMs) {
						this.turnTimer = 0;
						if (this.turnFlag) {
							this.turnFlag = false;
							if (this.actors[actIndex].direction == 2) {
								this.actors[actIndex].direction = 1;
							} else {
								this.actors[actIndex].direction = 2;
							}
						} else {
							this.turnFlag = true;
						}
					}
				if (this.actors[actIndex].direction == 1) {
					this.actors[actIndex].bounds.x -= this.actors[actIndex].sideSpeed;
					// The boss may walk up to 30 px past either edge before turning back.
					if (this.actors[actIndex].bounds.x < -30) {
						this.actors[actIndex].bounds.x = -30;
						this.actors[actIndex].direction = 2;
					}
				} else if (this.actors[actIndex].direction == 2) {
					this.actors[actIndex].bounds.x += this.actors[actIndex].sideSpeed;
					if (this.actors[actIndex].bounds.x + this.actors[actIndex].bounds.width >= Game.screenWidth + 30) {
						this.actors[actIndex].bounds.x = Game.screenWidth + 30 - this.actors[actIndex].bounds.width;
						this.actors[actIndex].direction = 1;
					}
				}
				this.actors[actIndex].overlay.update(GameScreen.frameTicks);
				this.actors[actIndex].overlay.x = this.actors[actIndex].bounds.x;
				this.actors[actIndex].overlay.y = this.actors[actIndex].bounds.y;
				if ((this.actors[actIndex].overlay.sequence == 1 || this.actors[actIndex].overlay.sequence == 2) && this.actors[actIndex].overlay.frame == this.actors[actIndex].overlay.frameCount - 1 && this.actors[actIndex].overlay.remaining() == 0) {
					this.actors[actIndex].overlay.setSequence(0);
					this.actors[actIndex].overlay.setFrame(0);
					this.actors[actIndex].overlay.delay = 0;
				}
				if (this.actors[actIndex].state == 0) {
					this.actors[actIndex].shotTimer += GameScreen.frameTicks;
					if (this.actors[actIndex].shotTimer >= 1500) {
						if (this.shotCount == 0) {
							// Every burst uses firing sequence 1 whatever the direction. Each of
							// its two steps adds a shot from each gun.
							this.actors[actIndex].overlay.setSequence(1);
							this.bulletTimer = this.bulletInterval;
							this.actors[actIndex].overlay.setFrame(0);
							this.actors[actIndex].overlay.delay = 0;
						}
						if (this.shotCount < 2) {
							this.bulletTimer += GameScreen.frameTicks;
							if (this.bulletTimer >= this.bulletInterval) {
								this.bulletTimer = 0;
								EntryHolder holder = new EntryHolder();
								EntryHolder secondHolder = new EntryHolder();
								holder.bounds.width = this.bulletWidth;
								holder.bounds.height = this.bulletHeight;
								secondHolder.bounds.width = this.bulletWidth;
								secondHolder.bounds.height = this.bulletHeight;
								if (this.shotCount == 0) {
									holder.bounds.x = this.actors[actIndex].bounds.x + Layout.finalBossLeftGunX;
									holder.bounds.y = this.actors[actIndex].bounds.y + Layout.finalBossLeftGunY;
									secondHolder.bounds.x = this.actors[actIndex].bounds.x + Layout.finalBossRightGunX;
									secondHolder.bounds.y = this.actors[actIndex].bounds.y + Layout.finalBossRightGunY;
								} else if (this.shotCount == 1) {
									holder.bounds.x = this.actors[actIndex].bounds.x + Layout.finalBossLeftGunX;
									holder.bounds.y = this.actors[actIndex].bounds.y + Layout.finalBossLeftGunY;
									secondHolder.bounds.x = this.actors[actIndex].bounds.x + Layout.finalBossRightGunX;
									secondHolder.bounds.y = this.actors[actIndex].bounds.y + Layout.finalBossRightGunY;
								}
								holder.speed = 8;
								secondHolder.speed = 8;
								this.shotCount += 1;
								this.actors[actIndex].shots.addElement(holder);
								this.actors[actIndex].shots.addElement(secondHolder);
							}
						} else {
							this.actors[actIndex].shotTimer = 0;
							this.shotCount = 0;
						}
					}
				}
				} else if (this.actors[actIndex].state == 2) {
					this.actors[actIndex].explosion.update(GameScreen.frameTicks);
					this.actors[actIndex].explosion.y = this.actors[actIndex].bounds.y;
					this.actors[actIndex].overlay.update(GameScreen.frameTicks);
					this.actors[actIndex].overlay.x = this.actors[actIndex].bounds.x;
					this.actors[actIndex].overlay.y = this.actors[actIndex].bounds.y;
					if (this.actors[actIndex].shots.size() <= 0 && this.actors[actIndex].explosion.frame == this.actors[actIndex].explosion.frameCount - 1 && this.actors[actIndex].explosion.remaining() == 0) {
						this.actors[actIndex].reset();
						this.actors[actIndex].explosion.x = -100;
						this.actors[actIndex].explosion.y = -Game.screenHeight;
					}
				}
				if (this.actors[actIndex].state == 1) {
					this.actors[actIndex].hitTimer += GameScreen.frameTicks;
					if (this.actors[actIndex].hitTimer >= 500) {
						this.actors[actIndex].hitTimer = 0;
						this.actors[actIndex].state = 0;
					}
				}
				if (this.actors[actIndex].shots.size() > 0) {
					for (int itemIndex = this.actors[actIndex].shots.size() - 1; itemIndex >= 0; itemIndex--) {
						EntryHolder holder = (EntryHolder) this.actors[actIndex].shots.elementAt(itemIndex);
						// The x and y steps come from MathUtil fixed-point trig of constant
						// arguments, so every shot follows the same slanted line; a further fixed
						// amount from the second angle is taken off y each frame.
						holder.bounds.x += MathUtil.toInt((holder.speed + this.player.speed) * MathUtil.cos(MathUtil.fromInt(260)));
						holder.bounds.y -= MathUtil.toInt((holder.speed + this.player.speed) * MathUtil.sin(MathUtil.fromInt(260)));
						holder.bounds.y -= MathUtil.toInt(8 * MathUtil.sin(MathUtil.fromInt(20)));
						if (holder.bounds.y > Game.screenHeight) {
							this.actors[actIndex].shots.removeElementAt(itemIndex);
						} else if (this.player.active && this.player.state == 0 && intersects(holder.bounds, this.player.bounds)) {
							this.hitCount += 1;
							this.actors[actIndex].shots.removeElementAt(itemIndex);
							if (this.player.shield > 0) {
								// Damage beyond the remaining shield carries over to health.
								this.player.shield -= this.actors[actIndex].shield;
								if (this.player.shield < 0) {
									this.player.hitPoints += this.player.shield;
									this.player.shield = 0;
								}
							} else {
								this.player.hitPoints -= 1;
							}
							if (this.player.hitPoints <= 0) {
								this.player.state = 2;
								this.player.sideSpeed = 0;
								this.player.speed = 0;
								if (this.player.explosion.animation == null) {
									this.player.explosion.animation = this.explosionAnimation;
								}
								this.player.explosion.setSequence(0);
								this.player.explosion.setFrame(0);
								this.player.explosion.x = this.player.bounds.x;
								this.player.explosion.y = this.player.bounds.y;
								this.player.explosion.delay = 0;
							} else {
								this.player.state = 1;
								this.player.speed = 0;
							}
						}
					}
				}
			}
		}
	}

	// Two shooters each guard one half of the screen; only the one on the player's side moves.
	private void updateSplitShooters()
	{
		// Which half holds the player's centre decides which level 3 boss is active. The switch
		// happens only while a boss shows sequence 8, so a firing animation is never cut short.
		if (this.player.bounds.x + (this.player.bounds.width >> 1) < Game.screenWidth >> 1) {
			if (this.actors[0].active) {
				if (this.actors[0].overlay.sequence == 8) {
					this.actors[0].inPlay = true;
				}
			}
			if (this.actors[1].active) {
				if (this.actors[1].overlay.sequence == 8) {
					this.actors[1].inPlay = false;
				}
			}
		} else {
			if (this.actors[1].active) {
				if (this.actors[1].overlay.sequence == 8) {
					this.actors[1].inPlay = true;
				}
			}
			if (this.actors[0].active) {
				if (this.actors[0].overlay.sequence == 8) {
					this.actors[0].inPlay = false;
				}
			}
		}
		for (int actIndex = this.actors.length - 1; actIndex >= 0; actIndex--) {
			if (this.actors[actIndex].active) {
				if (this.actors[actIndex].state != 2 && this.actors[actIndex].inPlay) {
					// Boss 0 patrols between the left wall and the screen centre, and boss 1
					// between the centre and the right wall.
					if (actIndex == 0) {
						if (this.actors[actIndex].direction == 1) {
							this.actors[actIndex].bounds.x -= this.actors[actIndex].sideSpeed;
							if (this.actors[actIndex].bounds.x < this.leftWall.x + this.leftWall.width) {
								this.actors[actIndex].bounds.x = this.leftWall.x + this.leftWall.width;
								this.actors[actIndex].direction = 2;
							}
						} else {
							this.actors[actIndex].bounds.x += this.actors[actIndex].sideSpeed;
							if (this.actors[actIndex].bounds.x + this.actors[actIndex].bounds.width >= Game.screenWidth >> 1) {
								this.actors[actIndex].bounds.x = (Game.screenWidth >> 1) - this.actors[actIndex].bounds.width;
								this.actors[actIndex].direction = 1;
							}
						}
					} else {
						if (this.actors[actIndex].direction == 1) {
							this.actors[actIndex].bounds.x -= this.actors[actIndex].sideSpeed;
							if (this.actors[actIndex].bounds.x < Game.screenWidth >> 1) {
								this.actors[actIndex].bounds.x = Game.screenWidth >> 1;
								this.actors[actIndex].direction = 2;
							}
						} else {
							this.actors[actIndex].bounds.x += this.actors[actIndex].sideSpeed;
							if (this.actors[actIndex].bounds.x + this.actors[actIndex].bounds.width > this.rightWall.x) {
								this.actors[actIndex].bounds.x = this.rightWall.x - this.actors[actIndex].bounds.width;
								this.actors[actIndex].direction = 1;
							}
						}
					}
				this.actors[actIndex].overlay.update(GameScreen.frameTicks);
				this.actors[actIndex].overlay.x = this.actors[actIndex].bounds.x;
				this.actors[actIndex].overlay.y = this.actors[actIndex].bounds.y;
				// After the firing sequence 10 finishes, the boss goes back to the sequence for
				// its type.
				if (this.actors[actIndex].overlay.sequence == 10 && this.actors[actIndex].overlay.frame == this.actors[actIndex].overlay.frameCount - 1 && this.actors[actIndex].overlay.remaining() == 0) {
					this.actors[actIndex].overlay.setSequence(this.actors[actIndex].type);
					this.actors[actIndex].overlay.setFrame(0);
					this.actors[actIndex].overlay.delay = 0;
				}
				if (this.actors[actIndex].state == 0) {
					this.actors[actIndex].shotTimer += GameScreen.frameTicks;
					// An active boss fires one shot every 1500 ticks from 2 px inside its left
					// edge, level with its bottom, at speed 6.
					if (this.actors[actIndex].shotTimer >= 1500) {
						this.actors[actIndex].shotTimer = 0;
						this.actors[actIndex].overlay.setSequence(10);
						this.actors[actIndex].overlay.setFrame(0);
						this.actors[actIndex].overlay.delay = 0;
						EntryHolder holder = new EntryHolder();
						holder.bounds.width = this.bulletWidth;
						holder.bounds.height = this.bulletHeight;
						holder.bounds.x = this.actors[actIndex].bounds.x + 2;
						holder.bounds.y = this.actors[actIndex].bounds.y + this.actors[actIndex].bounds.height - this.bulletHeight;
						holder.speed = 6;
						this.actors[actIndex].shots.addElement(holder);
					}
				}
				} else if (this.actors[actIndex].state == 2) {
					this.actors[actIndex].explosion.update(GameScreen.frameTicks);
					this.actors[actIndex].explosion.y = this.actors[actIndex].bounds.y;
					this.actors[actIndex].overlay.update(GameScreen.frameTicks);
					this.actors[actIndex].overlay.x = this.actors[actIndex].bounds.x;
					this.actors[actIndex].overlay.y = this.actors[actIndex].bounds.y;
					if (this.actors[actIndex].shots.size() <= 0 && this.actors[actIndex].explosion.frame == this.actors[actIndex].explosion.frameCount - 1 && this.actors[actIndex].explosion.remaining() == 0) {
						this.actors[actIndex].reset();
						this.actors[actIndex].explosion.x = -100;
						this.actors[actIndex].explosion.y = -Game.screenHeight;
					}
				}
				if (this.actors[actIndex].state == 1) {
					this.actors[actIndex].hitTimer += GameScreen.frameTicks;
					// Level 3 bosses are immune for only 200 ticks after a hit.
					if (this.actors[actIndex].hitTimer >= 200) {
						this.actors[actIndex].hitTimer = 0;
						this.actors[actIndex].state = 0;
					}
				}
				if (this.actors[actIndex].shots.size() > 0) {
					for (int itemIndex = this.actors[actIndex].shots.size() - 1; itemIndex >= 0; itemIndex--) {
						EntryHolder holder = (EntryHolder) this.actors[actIndex].shots.elementAt(itemIndex);
						holder.bounds.y += holder.speed + this.player.speed;
						if (holder.bounds.y > Game.screenHeight) {
							this.actors[actIndex].shots.removeElementAt(itemIndex);
						} else if (this.player.active && this.player.state == 0 && intersects(holder.bounds, this.player.bounds)) {
							this.actors[actIndex].shots.removeElementAt(itemIndex);
							this.hitCount += 1;
							if (this.player.shield > 0) {
								this.player.shield -= 1;
							} else {
								this.player.hitPoints -= 1;
							}
							if (this.player.hitPoints <= 0) {
								this.player.state = 2;
								this.player.sideSpeed = 0;
								this.player.speed = 0;
								if (this.player.explosion.animation == null) {
									this.player.explosion.animation = this.explosionAnimation;
								}
								this.player.explosion.setSequence(0);
								this.player.explosion.setFrame(0);
								this.player.explosion.x = this.player.bounds.x;
								this.player.explosion.y = this.player.bounds.y;
								this.player.explosion.delay = 0;
							} else {
								this.player.state = 1;
								this.player.speed = 0;
							}
						}
					}
				}
			}
		}
	}

    //Metodo utilizzato per il movimento dei nemici.
    private void updateActors()
    {
        // General actor update for endless mode and the non-boss story levels. Actors move with
        // their own speed plus the scroll, bounce between the walls, fire, collide with each
        // other, and are recycled after leaving the screen or finishing their explosion.
        for(int i = actors.length - 1; i >= 0; i--)
        {
            if(!actors[i].active)
                continue;
            
            if(actors[i].state != 2)
            {
                actors[i].bounds.y += actors[i].speed + player.speed;
            	
                if(actors[i].direction == 1)
                {
                    actors[i].bounds.x -= actors[i].sideSpeed;
                    if(actors[i].bounds.x < leftWall.x + leftWall.width)
                    {
                        actors[i].bounds.x = leftWall.x + leftWall.width;
                        actors[i].direction = 2;
                    }
                } 
            	else 
            	{
                    if(actors[i].direction == 2)
                    {
                        actors[i].bounds.x += actors[i].sideSpeed;
                        if(actors[i].bounds.x + actors[i].bounds.width > rightWall.x)
                        {
                            actors[i].bounds.x = rightWall.x - actors[i].bounds.width;
                            actors[i].direction = 1;
                        }
                    }
                }
                actors[i].overlay.update(GameScreen.frameTicks);
                actors[i].overlay.x = actors[i].bounds.x;
                actors[i].overlay.y = actors[i].bounds.y;
                
                // An actor that has passed the bottom frees its lane and its slot. The spawner
                // then refills any inactive slot, including this one, on the same frame.
                if(actors[i].bounds.y >= Game.screenHeight)
                {
                    freeLanes.add(actors[i].lane);
                    actors[i].reset();
                    actors[i].overlay.x = -100;
                    actors[i].overlay.y = -Game.screenHeight;
                    if(Game.gameMode == 0)
                        spawnEnemiesForLevel();
                    else
                        spawnEnemies();
                } 
            	else 
            	{
            		//Segna il nemico come entrato nello schermo.
                    if(!actors[i].inPlay)
                    {
                        // An actor becomes in play once any part of it is on screen. Only then can
                        // it shoot, be drawn, or hit the player.
                        if(actors[i].bounds.y + actors[i].bounds.height >= 0)
                            actors[i].inPlay = true;
                    }
                    
                    if(actors[i].inPlay)
                    {
                            //Controlla se l'animazione del nemico si è conclusa.
                        if(actors[i].type == 5 && actors[i].overlay.sequence == (mode == 0 ? 9 : 8) && actors[i].overlay.frame == actors[i].overlay.frameCount - 1 && actors[i].overlay.remaining() == 0)
                        {
                            actors[i].overlay.setSequence(actors[i].type);
                            actors[i].overlay.setFrame(0);
                            actors[i].overlay.delay = 0;
                        }
                        if(actors[i].armed && actors[i].state == 0)
                        {
                            actors[i].shotTimer += GameScreen.frameTicks;
                            // Armed actors fire every 700 ticks until their ammo runs out, after
                            // which they are disarmed. Each shot starts 7 px in from the actor's
                            // left edge, at its bottom.
                            if(actors[i].shotTimer >= 700)
                            {
                                actors[i].shotTimer = 0;
                                if(actors[i].ammo > 0)
                                {
                                    if(actors[i].type == 5)
                                    {
                                        if(mode == 0)
                                        {
                                            actors[i].overlay.setSequence(9);
                                        } 
                                    	else 
                                    	{
                                            actors[i].overlay.setSequence(8);
                                        }
                                        actors[i].overlay.setFrame(0);
                                        actors[i].overlay.delay = 0;
                                    }
                                    actors[i].ammo--;
                                    EntryHolder entryHolder;
                                    (entryHolder = new EntryHolder()).bounds.width = bulletWidth;
                                    entryHolder.bounds.height = bulletHeight;
                                    entryHolder.bounds.x = actors[i].bounds.x + 7;
                                    entryHolder.bounds.y = actors[i].bounds.y + actors[i].bounds.height;
                                    entryHolder.speed = 6;
                                    actors[i].shots.addElement(entryHolder);
                                } 
                                else 
                                {
                                    actors[i].armed = false;
                                }
                            }
                        }
                    }
                    // Actor-to-actor collisions are resolved after the move so that bounced actors
                    // are not left overlapping.
                    resolveOverlaps(i);
                }
            } 
            
            else if (actors[i].state == 2) {
                // A dying actor keeps falling with the scroll while its explosion plays.
                actors[i].bounds.y += actors[i].speed + player.speed;
                actors[i].explosion.update(GameScreen.frameTicks);
                actors[i].explosion.y = actors[i].bounds.y;

                actors[i].overlay.update(GameScreen.frameTicks);
                actors[i].overlay.x = actors[i].bounds.x;
                actors[i].overlay.y = actors[i].bounds.y;
                // Only a shot kill (reason 2) leaves a drop. Type 5 is also held until all its
                // shots have left the screen, because its shot list lives on the same slot.
                if(actors[i].type != 5)
                {
                    if(actors[i].explosion.frame == actors[i].explosion.frameCount - 1 && actors[i].explosion.remaining() == 0)
                    {
                        if(actors[i].killReason == 2)
                            spawnEnemyDrop(i);
                        freeLanes.add(actors[i].lane);
                        actors[i].reset();
                        actors[i].explosion.x = -100;
                        actors[i].explosion.y = -Game.screenHeight;
                        if(Game.gameMode == 0)
                            spawnEnemiesForLevel();
                        else
                            spawnEnemies();
                    }
                } 
                else if(actors[i].shots.size() <= 0 && actors[i].explosion.frame == actors[i].explosion.frameCount - 1 && actors[i].explosion.remaining() == 0)
                {
                    if(actors[i].killReason == 2)
                        spawnEnemyDrop(i);
                    freeLanes.add(actors[i].lane);
                    actors[i].reset();
                    actors[i].explosion.x = -100;
                    actors[i].explosion.y = -Game.screenHeight;
                    if(Game.gameMode == 0)
                        spawnEnemiesForLevel();
                    else
                        spawnEnemies();
                }
            }
            if(actors[i].state == 1)
            {
                actors[i].hitTimer += GameScreen.frameTicks;
                // Ordinary actors are immune for 200 ticks after a non-fatal hit.
                if(actors[i].hitTimer >= 200)
                {
                    actors[i].hitTimer = 0;
                    actors[i].state = 0;
                }
            }
            if(actors[i].shots != null)
            {
                for(int j = actors[i].shots.size() - 1; j >= 0; j--)
                {
                    EntryHolder entryHolder = (EntryHolder)actors[i].shots.elementAt(j);
                    entryHolder.bounds.y += entryHolder.speed + player.speed;
                    if(entryHolder.bounds.y > Game.screenHeight)
                    {
                        actors[i].shots.removeElementAt(j);
                        continue;
                    }
                    if(!player.active || player.state != 0 || !intersects(entryHolder.bounds, player.bounds))
                        continue;
                    hitCount++;
                    actors[i].shots.removeElementAt(j);
                    // One shield point absorbs each shot. Without a shield, the shot costs one hit
                    // point.
                    if(player.shield > 0)
                    {
                        player.shield--;
                    } 
                    else 
                    {
                        player.hitPoints--;
                    }
                    if(player.hitPoints <= 0)
                    {
                        player.state = 2;
                        player.sideSpeed = 0;
                        player.speed = 0;
                        if(player.explosion.animation == null)
                            player.explosion.animation = explosionAnimation;
                        player.explosion.setSequence(0);
                        player.explosion.setFrame(0);
                        player.explosion.x = player.bounds.x;
                        player.explosion.y = player.bounds.y;
                        player.explosion.delay = 0;
                        continue;
                    }
                    // A hit slows the player back to speed 2, and the speed-up timer builds it up
                    // again.
                    player.state = 1;
                    player.speed = 2;
                }

            }
        }
    }

    private void spawnBonuses()
    {
        // A drop is due when (distance + dropLead) / interval passes the number already scheduled.
        // For example, with an interval of 750 and a lead of 480, the first drop comes at distance
        // 270. Shields are checked first, so if both kinds are due, ammo follows on the next
        // frame.
        int kind = -1;
        switch(Game.gameMode)
        {
        case 0:
            switch(Game.level)
            {
            // Levels 1 and 9 schedule only shields, which is why their ammo interval can stay 0.
            case 1:
            case 9:
                if((distance + dropLead) / shieldDropInterval > shieldDropCount)
                {
                    if(alternate)
                        alternate = false;
                    else
                        alternate = true;
                    shieldDropCount++;
                    kind = 1;
                }
                break;

            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
			case 10:
                if((distance + dropLead) / shieldDropInterval > shieldDropCount)
                {
                    if(alternate)
                        alternate = false;
                    else
                        alternate = true;
                    shieldDropCount++;
                    kind = 1;
                } 
                else if((distance + dropLead) / ammoDropInterval > ammoDropCount)
                {
                    if(alternate)
                        alternate = false;
                    else
                        alternate = true;
                    ammoDropCount++;
                    kind = 2;
                }
                break;

            // Levels 7 and 11 schedule only ammo, and their shield interval stays 0.
            case 7:
			case 11:
                if((distance + dropLead) / ammoDropInterval > ammoDropCount)
                {
                    if(alternate)
                        alternate = false;
                    else
                        alternate = true;
                    ammoDropCount++;
                    kind = 2;
                }
                break;

            default:
                break;
            }
            break;

        case 1:
            // Endless drops are scheduled only once the first difficulty stage is reached, when
            // the intervals are set.
            if(Game.speedStage > 0)
            {
                if((distance + dropLead) / shieldDropInterval > shieldDropCount)
                {
                    if(alternate)
                        alternate = false;
                    else
                        alternate = true;
                    shieldDropCount++;
                    kind = 1;
                } 
                else if((distance + dropLead) / ammoDropInterval > ammoDropCount)
                {
                    if(alternate)
                        alternate = false;
                    else
                        alternate = true;
                    ammoDropCount++;
                    kind = 2;
                }
            }
            break;

        default:
            break;
        }
        if(kind != -1)
        {
            Drop drop;
            if((drop = new Drop()).overlay.animation == null)
                drop.overlay.animation = dropAnimation;
            switch(kind)
            {
            case 1:
                drop.kind = 1;
                drop.bounds.width = dropSprites[1].width;
                drop.bounds.height = dropSprites[1].height;
                // alternate has just flipped, so consecutive drops land in opposite halves: the
                // left half starts 10 px past the left wall, and the right half stops 20 px short
                // of the right wall.
                if(alternate)
                    drop.bounds.x = randomRange(leftWall.width + 10, Game.screenWidth >> 1);
                else
                    drop.bounds.x = randomRange((Game.screenWidth >> 1) + 10, rightWall.x - 20);
                // New drops appear half a screen above the top and fall into view with the scroll.
                drop.bounds.y = -(Game.screenHeight >> 1);
                bonuses.addElement(drop);
                return;

            case 2:
                drop.kind = 2;
                drop.bounds.width = dropSprites[3].width;
                drop.bounds.height = dropSprites[3].height;
                if(alternate)
                    drop.bounds.x = randomRange(leftWall.width + 10, Game.screenWidth >> 1);
                else
                    drop.bounds.x = randomRange((Game.screenWidth >> 1) + 10, rightWall.x - 20);
                drop.bounds.y = -(Game.screenHeight >> 1);
                bonuses.addElement(drop);
                return;

            case 3:
                drop.kind = 3;
                drop.bounds.width = dropSprites[2].width;
                drop.bounds.height = dropSprites[2].height;
                if(alternate)
                    drop.bounds.x = randomRange(leftWall.width + 10, Game.screenWidth >> 1);
                else
                    drop.bounds.x = randomRange((Game.screenWidth >> 1) + 10, rightWall.x - 20);
                drop.bounds.y = -(Game.screenHeight >> 1);
                bonuses.addElement(drop);
                break;

            default:
                break;
            }
        }
    }
    
    //Crea il bonus al momento della sconfitta di un mostro.
    private void spawnEnemyDrop(int i)
    {
        // Places the actor's drop centred over the actor, clamped between the walls. It is placed
        // 1.5 actor heights above the actor's top, so it scrolls into the player after the
        // explosion. For example, an actor at y = 200 with height 40 leaves a drop at y = 140.
        Drop drop;
        if((drop = new Drop()).overlay.animation == null)
            drop.overlay.animation = dropAnimation;
        // Actors without a dropKind (0) leave nothing; the Drop built above is simply discarded.
        switch(actors[i].dropKind)
        {
        case 1:
            drop.kind = 1;
            drop.bounds.width = dropSprites[1].width;
            drop.bounds.height = dropSprites[1].height;
            drop.bounds.x = actors[i].bounds.x + (actors[i].bounds.width - drop.bounds.width >> 1);
            if(drop.bounds.x + drop.bounds.width > rightWall.x)
                drop.bounds.x = rightWall.x - drop.bounds.width;
            else
            if(drop.bounds.x < leftWall.width)
                drop.bounds.x = leftWall.width;
            drop.bounds.y = actors[i].bounds.y - actors[i].bounds.height - (actors[i].bounds.height >> 1);
            bonuses.addElement(drop);
            return;

        case 2:
            drop.kind = 2;
            drop.bounds.width = dropSprites[3].width;
            drop.bounds.height = dropSprites[3].height;
            drop.bounds.x = actors[i].bounds.x + (actors[i].bounds.width - drop.bounds.width >> 1);
            if(drop.bounds.x + drop.bounds.width > rightWall.x)
                drop.bounds.x = rightWall.x - drop.bounds.width;
            else
            if(drop.bounds.x < leftWall.width)
                drop.bounds.x = leftWall.width;
            drop.bounds.y = actors[i].bounds.y - actors[i].bounds.height - (actors[i].bounds.height >> 1);
            bonuses.addElement(drop);
            return;

        case 3:
            drop.kind = 3;
            drop.bounds.width = dropSprites[2].width;
            drop.bounds.height = dropSprites[2].height;
            drop.bounds.x = actors[i].bounds.x + (actors[i].bounds.width - drop.bounds.width >> 1);
            if(drop.bounds.x + drop.bounds.width > rightWall.x)
                drop.bounds.x = rightWall.x - drop.bounds.width;
            else
            if(drop.bounds.x < leftWall.width)
                drop.bounds.x = leftWall.width;
            drop.bounds.y = actors[i].bounds.y - actors[i].bounds.height - (actors[i].bounds.height >> 1);
            bonuses.addElement(drop);
            break;

        default:
            break;
        }
    }

    /**
     * Checks the story level's win condition. When it is met, state 13 shows the success text, a
     * sound plays and the score is computed. updateGame runs only in state 3, so this can fire
     * only once per run.
     */
    private void checkLevelEnd()
    {
    	//Controlla quando il livello finisce in base al suo tipo.
        switch(Game.level)
        {
        case 0:
            // Distance goals: level 0 ends past 7500, level 1 past 10000, levels 4 to 6 and 9 past
            // 12500, and level 10 past 15000. These match barScale.
            if(distance > 7500)
            {	
					Game.stateId = 13;
                    layoutTitle();
                    ui.playSound((byte)4);
                computeScore();
                return;
            }
            break;

        case 1:
            if(distance > 10000)
            {
					Game.stateId = 13;
                    layoutTitle();
                    ui.playSound((byte)4);
                computeScore();
                return;
            }
            break;

        case 2:
            // Level 2 ends at five coins; level 8 ends at nine special kills. drawHud shows both
            // of these counts.
            if(coinsCollected >= 5)
			{
                    Game.stateId = 13;
                    layoutTitle();
                    ui.playSound((byte)4);
                computeScore();
                return;
            }
            break;

        case 3:
            // Boss levels end when every boss slot is inactive, which happens only after a boss
            // finishes exploding and reset() runs.
            if(!actors[0].active && !actors[1].active)
            {
					Game.stateId = 13;
                    layoutTitle();
                    ui.playSound((byte)4);
                computeScore();
                return;
            }
            break;

        case 4:
		case 5:
		case 6:
		case 9:
            if(distance > 12500)
            {	
					Game.stateId = 13;
                    layoutTitle();
                    ui.playSound((byte)4);
                computeScore();
                return;
            }
            break;

        case 7:
            if(!actors[0].active)
            {
					Game.stateId = 13;
                    layoutTitle();
                    ui.playSound((byte)4);
                computeScore();
                return;
            }
            break;

        case 8:
            if(specialKills >= 9)
            {
					Game.stateId = 13;
                    layoutTitle();
                    ui.playSound((byte)4);
                computeScore();
                return;
            }
            break;

		case 10:
            if(distance > 15000)
            {	
					Game.stateId = 13;
                    layoutTitle();
                    ui.playSound((byte)4);
                computeScore();
                return;
            }
            break;

		case 11:
            if(!actors[0].active)
            {
					Game.stateId = 13;
                    layoutTitle();
                    ui.playSound((byte)4);
                computeScore();
            }
            break;
            
        default:
            break;
        }
    }

    /**
     * Handles contact between the player and any live, in-play actor. The actor's shield value is
     * the damage dealt, a collision always destroys the actor, and reason 1 means it leaves no
     * drop.
     */
    private void handlePlayerHits()
    {
    	//Controlla se il nemico entra in collisione con il player.
        for(int i = actors.length - 1; i >= 0; i--)
        {
            if(!actors[i].active || actors[i].state == 2 || !actors[i].inPlay || !intersects(player.bounds, actors[i].bounds))
                continue;
            
            hitCount++;
            // The shield absorbs first, and any excess carries over to hit points. For example,
            // shield 1 hit by an actor with shield 2 leaves shield 0 and one hit point lost.
            if(player.shield > 0)
            {
                player.shield -= actors[i].shield;
                if(player.shield < 0)
                {
                    player.hitPoints += player.shield;
                    player.shield = 0;
                }
            } 
            else 
            {
                player.hitPoints -= actors[i].shield;
            }
            if(player.hitPoints <= 0)
            {
                player.state = 2;
                player.speed = 0;
                player.sideSpeed = 0;
                player.explosion.x = player.bounds.x;
                player.explosion.y = player.bounds.y;
                player.explosion.setSequence(0);
                player.explosion.setFrame(0);
                player.explosion.delay = 0;
            } 
            else 
            {
                player.state = 1;
                player.speed = 2;
            }
            actors[i].killReason = 1;
            // Collisions count only type 1 and plain kills; other types give no score when rammed.
            switch(actors[i].type)
            {
            case 1:
                type1Kills++;
                break;

            case 0:
            case 6:
            case 7:
                plainCount++;
                break;
            }
            actors[i].state = 2;
            actors[i].hitPoints = 0;
            actors[i].sideSpeed = 0;
            actors[i].speed = 0;
            Animation animation = actors[i].explosion.animation;
            if(actors[i].type == 1)
            {
                if(animation == null || animation != flashSprite)
                    actors[i].explosion.animation = flashSprite;
            } 
            else 
            {
                if(animation == null || animation != explosionAnimation)
                    actors[i].explosion.animation = explosionAnimation;
            }
            actors[i].explosion.setSequence(0);
            actors[i].explosion.setFrame(0);
            actors[i].explosion.x = actors[i].bounds.x;
            actors[i].explosion.y = actors[i].bounds.y;
            actors[i].explosion.delay = 0;
        }
    }

    
    //Gestisce le collisioni tra due nemici.
    private void resolveOverlaps(int i)
    {
        // Pushes actor i out of any other live actor it overlaps and reverses the two where that
        // makes sense. Every overlap costs both actors one hit point, and reason 3 means no drop.
        for(int j = actors.length - 1; j >= 0; j--)
        {
            if(j == i)
                continue;
            if(actors[j].state != 2 && intersects(actors[i].bounds, actors[j].bounds))
            {
                // Case 1 covers actor i walking left. Against an actor walking right, both swap
                // directions and i moves to j's right edge. Against another left walker or a
                // faller, whichever is further left keeps its place and the other is placed beside
                // it.
                switch(actors[i].direction)
                {
                case 1:
                    if(actors[j].direction == 2)
                    {
                        actors[i].direction = 2;
                        actors[i].bounds.x = actors[j].bounds.x + actors[j].bounds.width;
                        actors[i].overlay.x = actors[i].bounds.x;
                        actors[j].direction = 1;
                    } 
                    else if(actors[j].direction == 1)
                    {
                        if(actors[j].bounds.x < actors[i].bounds.x)
                        {
                            actors[i].direction = 2;
                            actors[i].bounds.x = actors[j].bounds.x + actors[j].bounds.width;
                            actors[i].overlay.x = actors[i].bounds.x;
                        } 
                        else 
                        {
                            actors[j].direction = 2;
                            actors[j].bounds.x = actors[i].bounds.x + actors[i].bounds.width;
                            actors[j].overlay.x = actors[j].bounds.x;
                        }
                    } 
                    else if(actors[j].direction == 3)
                    {
                        if(actors[j].bounds.x < actors[i].bounds.x)
                        {
                            actors[i].direction = 2;
                            actors[i].bounds.x = actors[j].bounds.x + actors[j].bounds.width;
                            actors[i].overlay.x = actors[i].bounds.x;
                        } 
                        else 
                        {
                            actors[i].bounds.x = actors[j].bounds.x - actors[i].bounds.width;
                            actors[i].overlay.x = actors[i].bounds.x;
                        }
                    }
                    actors[i].hitPoints--;
                    actors[j].hitPoints--;
                    break;

                // Case 2 covers actor i walking right, the mirror image of case 1: i ends up on
                // the side of j it was coming from, and turns back when that means reversing into
                // it.
                case 2:
                    if(actors[j].direction == 1)
                    {
                        actors[i].direction = 1;
                        actors[i].bounds.x = actors[j].bounds.x - actors[i].bounds.width;
                        actors[i].overlay.x = actors[i].bounds.x;
                        actors[j].direction = 2;
                    } 
                    else 
                    if(actors[j].direction == 3)
                    {
                        if(actors[j].bounds.x < actors[i].bounds.x)
                        {
                            actors[i].bounds.x = actors[j].bounds.x + actors[j].bounds.width;
                            actors[i].overlay.x = actors[i].bounds.x;
                        } 
                        else 
                        {
                            actors[i].direction = 1;
                            actors[i].bounds.x = actors[j].bounds.x - actors[i].bounds.width;
                            actors[i].overlay.x = actors[i].bounds.x;
                        }
                    } 
                    else 
                    if(actors[j].direction == 2)
                    {
                        if(actors[j].bounds.x < actors[i].bounds.x)
                        {
                            actors[j].direction = 1;
                            actors[j].bounds.x = actors[i].bounds.x - actors[j].bounds.width;
                            actors[j].overlay.x = actors[j].bounds.x;
                        } 
                        else 
                        {
                            actors[i].direction = 1;
                            actors[i].bounds.x = actors[j].bounds.x - actors[i].bounds.width;
                            actors[i].overlay.x = actors[i].bounds.x;
                        }
                    }
                    actors[i].hitPoints--;
                    actors[j].hitPoints--;
                    break;

                // A falling actor (direction 3) is not moved, only damaged together with the actor
                // it touches.
                case 3:
                    actors[i].hitPoints--;
                    actors[j].hitPoints--;
                    break;
                }
                // An actor at or below zero hit points starts exploding in place, using the flash
                // for type 1 and the regular explosion for other types. A survivor enters the
                // 200-tick hit state.
                if(actors[i].hitPoints <= 0)
                {
                    actors[i].killReason = 3;
                    actors[i].state = 2;
                    actors[i].sideSpeed = 0;
                    actors[i].speed = 0;
                    Animation animation = actors[i].explosion.animation;
                    if(actors[i].type == 1)
                    {
                        if(animation == null || animation != flashSprite)
                            actors[i].explosion.animation = flashSprite;
                    } 
                    else 
                    {
                        if(animation == null || animation != explosionAnimation)
                            actors[i].explosion.animation = explosionAnimation;
                    }
                    actors[i].explosion.setSequence(0);
                    actors[i].explosion.setFrame(0);
                    actors[i].explosion.x = actors[i].bounds.x;
                    actors[i].explosion.y = actors[i].bounds.y;
                    actors[i].explosion.delay = 0;
                } 
                else 
                {
                    actors[i].state = 1;
                }
                if(actors[j].hitPoints <= 0)
                {
                    actors[j].killReason = 3;
                    actors[j].state = 2;
                    actors[j].sideSpeed = 0;
                    actors[j].speed = 0;
                    Animation animation_1 = actors[j].explosion.animation;
                    if(actors[j].type == 1)
                    {
                        if(animation_1 == null || animation_1 != flashSprite)
                            actors[j].explosion.animation = flashSprite;
                    } 
                    else 
                    {
                        if(animation_1 == null || animation_1 != explosionAnimation)
                            actors[j].explosion.animation = explosionAnimation;
                    }
                    actors[j].explosion.setSequence(0);
                    actors[j].explosion.setFrame(0);
                    actors[j].explosion.x = actors[j].bounds.x;
                    actors[j].explosion.y = actors[j].bounds.y;
                    actors[j].explosion.delay = 0;
                    continue;
                }
                actors[j].state = 1;
            }
        }

    }

    /**
     * Moves every road row down by dy. A row that reaches the bottom is removed by shifting the
     * rows above it down one index, and a new row is placed on top of the highest one.
     */
    private void scrollRoad(int dy)
    {
        // The loop runs from the top row down. A row shifted into index j was already moved this
        // frame, so no row is moved twice.
        for(int j = roadRowCount - 1; j >= 0; j--)
        {
            roadRows[j].bounds.y += dy;
            if(roadRows[j].bounds.y >= Game.screenHeight)
            {
                for(int l = j; l < roadRowCount - 1; l++)
                {
                    roadRows[l].spriteIndex = roadRows[l + 1].spriteIndex;
                    roadRows[l].bounds.x = roadRows[l + 1].bounds.x;
                    roadRows[l].bounds.y = roadRows[l + 1].bounds.y;
                    roadRows[l].bounds.width = roadRows[l + 1].bounds.width;
                    roadRows[l].bounds.height = roadRows[l + 1].bounds.height;
                }

                roadRows[roadRowCount - 1].spriteIndex = 0;
                roadRows[roadRowCount - 1].bounds.width = roadWidth;
                roadRows[roadRowCount - 1].bounds.height = rowHeight;
                // The new top row sits exactly one row height above the row below it. For example,
                // if that row is at y = -35 with 40-px rows, the new row goes to y = -75.
                roadRows[roadRowCount - 1].bounds.y = roadRows[roadRowCount - 2].bounds.y - roadRows[roadRowCount - 1].bounds.height;
                roadRows[roadRowCount - 1].bounds.x = roadRows[roadRowCount - 2].bounds.x;
            }
        }

    }

    // Moves all rows down by dy pixels; rows that leave the screen are refilled at the top.
    private void scrollBoard(int dy) {
        // Cells are handled like road rows. The left side is refilled here, and the right side is
        // delegated to advanceRightCells.
        for (int i = this.cellCount - 1; i >= 0; --i) {
            this.cells[i].left.bounds.y += dy;
            // In mode 0 the bonus rectangle follows the cell that shows tile set 7, so its y stays
            // in sync with the scrolling tile.
            if (this.mode == 0 && this.bonus.active && this.cells[i].left.spriteIndex == 7) {
                this.bonus.bounds.y = this.cells[i].left.bounds.y;
            }
            if (this.cells[i].left.bounds.y >= Game.screenHeight) {
                for (int j = i; j < this.cellCount - 1; ++j) {
                    this.cells[j].left.spriteIndex = this.cells[j + 1].left.spriteIndex;
                    this.cells[j].left.bounds.x = this.cells[j + 1].left.bounds.x;
                    this.cells[j].left.bounds.y = this.cells[j + 1].left.bounds.y;
                    this.cells[j].left.bounds.width = this.cells[j + 1].left.bounds.width;
                    this.cells[j].left.bounds.height = this.cells[j + 1].left.bounds.height;
                }
                if (this.mode == 3) {
                    this.cells[this.cellCount - 1].left.spriteIndex = 1;
                    this.cells[this.cellCount - 1].left.bounds.x = this.cells[this.cellCount - 2].left.bounds.x;
                    this.cells[this.cellCount - 1].left.bounds.width = this.altSprites[1].width;
                    this.cells[this.cellCount - 1].left.bounds.height = this.altSprites[1].height;
                    this.cells[this.cellCount - 1].left.bounds.y = this.cells[this.cellCount - 2].left.bounds.y - this.cells[this.cellCount - 1].left.bounds.height;
                } else if (this.mode != 0) {
                    // Modes 1 and 2 refill with any tile set. Consecutive repeats are allowed
                    // here, unlike in initBoard.
                    int type = this.randomRange(0, this.tileSetCount - 1);
                    this.cells[this.cellCount - 1].left.spriteIndex = type;
                    this.cells[this.cellCount - 1].left.bounds.x = this.cells[this.cellCount - 2].left.bounds.x;
                    this.cells[this.cellCount - 1].left.bounds.width = this.tileWidths[type];
                    this.cells[this.cellCount - 1].left.bounds.height = this.tileHeights[type];
                    this.cells[this.cellCount - 1].left.bounds.y = this.cells[this.cellCount - 2].left.bounds.y - this.tileHeights[type];
                } else {
                    int type = this.randomRange(0, this.tileSetCount - 2);
                    boolean bonusPlaced = false;
                    // When a bonus tile is due and none is active, a coin flip chooses a side.
                    // Type 0 places it on this left cell. Type 1 undoes the count and resets the
                    // bonus, so the next right-side refill can roll again.
                    if (!this.bonus.active && this.distance / this.bonusTileSpacing > this.bonusTileCount) {
                        ++this.bonusTileCount;
                        this.bonus.type = (byte)this.randomRange(0, 1);
                        if (this.bonus.type == 0) {
                            bonusPlaced = true;
                            this.bonus.active = true;
                            this.cells[this.cellCount - 1].left.spriteIndex = 7;
                            this.cells[this.cellCount - 1].left.bounds.x = this.cells[this.cellCount - 2].left.bounds.x;
                            this.cells[this.cellCount - 1].left.bounds.y = this.cells[this.cellCount - 2].left.bounds.y - this.tileHeights[7];
                            this.cells[this.cellCount - 1].left.bounds.width = this.tileWidths[7];
                            this.cells[this.cellCount - 1].left.bounds.height = this.tileHeights[7];
                            this.bonus.bounds.x = this.cells[this.cellCount - 1].left.bounds.x;
                            this.bonus.bounds.y = this.cells[this.cellCount - 1].left.bounds.y;
                            this.bonus.bounds.width = this.tileWidths[7];
                            this.bonus.bounds.height = this.tileHeights[7];
                        } else {
                            --this.bonusTileCount;
                            this.bonus.reset();
                        }
                    }
                    if (!bonusPlaced) {
                        this.cells[this.cellCount - 1].left.spriteIndex = type;
                        this.cells[this.cellCount - 1].left.bounds.x = this.cells[this.cellCount - 2].left.bounds.x;
                        this.cells[this.cellCount - 1].left.bounds.width = this.tileWidths[type];
                        this.cells[this.cellCount - 1].left.bounds.height = this.tileHeights[type];
                        this.cells[this.cellCount - 1].left.bounds.y = this.cells[this.cellCount - 2].left.bounds.y - this.tileHeights[type];
                    }
                }
            }
            this.cells[i].right.bounds.y += dy;
            if (this.mode == 0 && this.bonus.active && this.cells[i].right.spriteIndex == 7) {
                this.bonus.bounds.y = this.cells[i].right.bounds.y;
            }
            if (this.cells[i].right.bounds.y > Game.screenHeight) {
                this.advanceRightCells(i);
            }
        }
        // Mode 3 fallers are recycled without pools, and only the left array exists.
        if (this.mode == 3) {
            for (int i = this.fallerCount - 1; i >= 0; --i) {
                if (!this.fallers[i].active) continue;
                this.fallers[i].bounds.y += dy;
                if (this.fallers[i].bounds.y <= Game.screenHeight) continue;
                this.fallers[i].reset();
                this.advanceSlots(i);
            }
        } else {
            // A faller that passes the bottom returns its type to its pool before advanceSlots
            // draws a new one, so that type is available again.
            for (int i = this.fallerCount - 1; i >= 0; --i) {
                if (!this.fallers[i].active) continue;
                this.fallers[i].bounds.y += dy;
                if (this.fallers[i].bounds.y > Game.screenHeight) {
                    this.fallerPool.add(this.fallers[i].type);
                    this.fallers[i].reset();
                    this.advanceSlots(i);
                }
                if (!this.altSlots[i].active) continue;
                this.altSlots[i].bounds.y += dy;
                if (this.altSlots[i].bounds.y > Game.screenHeight) {
                    this.altSlotPool.add(this.altSlots[i].type);
                    this.altSlots[i].reset();
                    this.advanceAltSlots(i);
                }
            }
        }
        // When the player's inPlay flag is set, the fire flag is forced on, so updateGame fires
        // whenever the player is armed and the cooldown allows.
        if (this.player.inPlay) {
            fireHeld = true;
        }
    }

    /**
     * Right-side refill for the cells from start upward, following the same shift-and-refill
     * pattern as the left side in scrollBoard. In mode 0 this is also where a right-side bonus
     * tile is placed.
     */
    private void advanceRightCells(int start) {
        for (int i = start; i < this.cellCount - 1; ++i) {
            this.cells[i].right.spriteIndex = this.cells[i + 1].right.spriteIndex;
            this.cells[i].right.bounds.x = this.cells[i + 1].right.bounds.x;
            this.cells[i].right.bounds.y = this.cells[i + 1].right.bounds.y;
            this.cells[i].right.bounds.width = this.cells[i + 1].right.bounds.width;
            this.cells[i].right.bounds.height = this.cells[i + 1].right.bounds.height;
        }
        if (this.mode == 3) {
            this.cells[this.cellCount - 1].right.spriteIndex = 1;
            this.cells[this.cellCount - 1].right.bounds.x = Game.screenWidth - this.altSprites[1].width;
            this.cells[this.cellCount - 1].right.bounds.width = this.altSprites[1].width;
            this.cells[this.cellCount - 1].right.bounds.height = this.altSprites[1].height;
            this.cells[this.cellCount - 1].right.bounds.y = this.cells[this.cellCount - 2].right.bounds.y - this.altSprites[1].height;
            return;
        }
        if (this.mode != 0) {
            int type = this.randomRange(0, this.tileSetCount - 1);
            this.cells[this.cellCount - 1].right.spriteIndex = type;
            this.cells[this.cellCount - 1].right.bounds.x = Game.screenWidth - this.tileWidths[type];
            this.cells[this.cellCount - 1].right.bounds.width = this.tileWidths[type];
            this.cells[this.cellCount - 1].right.bounds.height = this.tileHeights[type];
            this.cells[this.cellCount - 1].right.bounds.y = this.cells[this.cellCount - 2].right.bounds.y - this.tileHeights[type];
            return;
        }
        int type = this.randomRange(0, this.tileSetCount - 2);
        boolean bonusPlaced = false;
        if (!this.bonus.active && this.distance / this.bonusTileSpacing > this.bonusTileCount) {
            ++this.bonusTileCount;
            this.bonus.type = (byte)this.randomRange(0, 1);
            if (this.bonus.type == 1) {
                bonusPlaced = true;
                this.bonus.active = true;
                this.cells[this.cellCount - 1].right.spriteIndex = 7;
                this.cells[this.cellCount - 1].right.bounds.x = Game.screenWidth - this.tileWidths[7];
                this.cells[this.cellCount - 1].right.bounds.width = this.tileWidths[7];
                this.cells[this.cellCount - 1].right.bounds.height = this.tileHeights[7];
                this.cells[this.cellCount - 1].right.bounds.y = this.cells[this.cellCount - 2].right.bounds.y - this.tileHeights[7];
                this.bonus.bounds.x = this.cells[this.cellCount - 1].right.bounds.x;
                this.bonus.bounds.y = this.cells[this.cellCount - 1].right.bounds.y;
                this.bonus.bounds.width = this.tileWidths[7];
                this.bonus.bounds.height = this.tileHeights[7];
            } else {
                --this.bonusTileCount;
                this.bonus.reset();
            }
        }
        if (!bonusPlaced) {
            this.cells[this.cellCount - 1].right.spriteIndex = type;
            this.cells[this.cellCount - 1].right.bounds.x = Game.screenWidth - this.tileWidths[type];
            this.cells[this.cellCount - 1].right.bounds.width = this.tileWidths[type];
            this.cells[this.cellCount - 1].right.bounds.height = this.tileHeights[type];
            this.cells[this.cellCount - 1].right.bounds.y = this.cells[this.cellCount - 2].right.bounds.y - this.tileHeights[type];
        }
    }

    /**
     * Shows a pause menu page. Page -1 means a fresh start on page 0, and resetRow clears that
     * page's row before its items and layout are rebuilt.
     */
    private void enterScreen(int screen, boolean resetRow) {
        if (screen == -1) {
            screen = 0;
            pausePage = 0;
            resetRow = true;
        }
        pausePage = screen;
        pauseMenu.itemCount = 7;
        pauseMenu.mode = 0;
        if (resetRow) {
            pauseMenu.rows[screen].clear();
        }
        pauseMenu.layoutPanel(5);
        switch (screen) {
            case 0: {
                // Page 0 items hold text ids and the page each item opens: resume (-1), page 1,
                // the sound toggle (0), page 2 and page 3. The sound item's text is the current
                // Game.soundSetting.
                int[] textIds = new int[]{24, 25, Game.soundSetting, 17, 26};
                int[] targets = new int[]{-1, 1, 0, 2, 3};
                int length = textIds.length;
                pauseMenu.setItemData(screen, textIds, targets, -1, length, -1, -1, -1, -1);
                pauseMenu.setItems(screen, textIds, length);
                break;
            }
            case 1: {
                // Pages 1 and 3 lay out one text box over the screen width minus two margins, then
                // centre it vertically above the bottom margin.
                GameScreen.textBox.layout(GameScreen.textRenderer, GameScreen.texts.get(48), Game.screenWidth - (ItemList.margin << 1));
                ItemList.textBoxHeight = GameScreen.textBox.getHeight();
                ItemList.textBoxY = Game.screenHeight - Game.margin - ItemList.textBoxHeight >> 1;
                pauseMenu.setItemData(screen, null, null, -1, 0, -1, 0, 2, 3);
                break;
            }
            case 2: {
                // number of text lines that fit into the panel
                int lines = (pauseMenu.layout.height - (Game.margin << 1)) / Game.lineHeight;
                String text = GameScreen.texts.get(139);
                this.ui.textScroller.setText(text, lines);
                pauseMenu.setItemData(screen, null, null, 17, 0, -1, 0, -1, 1);
                break;
            }
            case 3: {
                GameScreen.textBox.layout(GameScreen.textRenderer, GameScreen.texts.get(49), Game.screenWidth - (ItemList.margin << 1));
                ItemList.textBoxHeight = GameScreen.textBox.getHeight();
                ItemList.textBoxY = Game.screenHeight - Game.margin - ItemList.textBoxHeight >> 1;
                pauseMenu.setItemData(screen, null, null, -1, 0, -1, 0, 2, 3);
            }
        }
    }

    /**
     * Acts on the selected pause item. A pointer press first moves the cursor to the touched row.
     * Unless play resumed, it then moves to the page the selection targets.
     */
    private void handleMenuSelect() {
        boolean resumed = false;
        if (this.ui.pointerDown) {
            pauseMenu.rows[pausePage].cursor = GameScreen.selectedItem + pauseMenu.visibleIndex[0];
        }
        switch (pausePage) {
            case 0: {
                // Text ids -1 and -2 mark items with no action on selection.
                if (pauseMenu.items[pauseMenu.rows[pausePage].cursor].textId == -1) break;
                if (pauseMenu.items[pauseMenu.rows[pausePage].cursor].textId == -2) break;
                switch (pauseMenu.items[pauseMenu.rows[pausePage].cursor].textId) {
                    case 10: {
                        // The sound item toggles its own text id between 10 and 11, so the next
                        // press of the same item reverses it.
                        Game.soundSetting = 11;
                        GameScreen.soundEnabled = false;
                        this.ui.stopSounds();
                        break;
                    }
                    case 11: {
                        Game.soundSetting = 10;
                        GameScreen.soundEnabled = true;
                        this.ui.stopSounds();
                        this.ui.playSound((byte)1);
                        break;
                    }
                    // Resuming resets the frame timer, so the time spent paused is not counted as
                    // one long frame.
                    case 24: {
                        resumed = true;
                        Game.frameTimer.reset();
                        Game.stateId = 3;
                        this.ui.playSound((byte)5);
                        Game.cursorX = -1;
                        Game.cursorY = -1;
                        break;
                    }
                }
                break;
            }
            case 1: {
                // Selecting on page 1 restarts the level through the loader's restart path:
                // nextState 2, which runs prepareGame and then a reset.
                releaseMenuImages();
                Game.stateId = 1;
                Game.nextState = 2;
                Game.loadProgress = 0;
                break;
            }
            case 3: {
                // Selecting on page 3 frees everything and returns to menu screen 1 at its first
                // item.
                this.releaseAll();
                MenuScreen.screenId = 0;
                Game.focusedItem = 0;
                Screen.setScreen(1, true);
            }
        }
        // Moving to a different page rebuilds its row, while re-entering the same page keeps the
        // cursor.
        if (!resumed && pauseMenu.isSelectable(pausePage)) {
            int next = pauseMenu.getTarget(pausePage);
            this.enterScreen(next, next != pausePage);
        }
    }

    public final void onKeyPressed(int key) {
        // In the pause menu, the up and down codes scroll the help text on page 2 or move the
        // cursor on other pages. Code 21 is ignored on pages 1 and 3, so only code 27 triggers
        // their action.
        if (Game.stateId == 2) {
            switch (key) {
                case 1:
                case 18: {
                    if (pausePage == 2) {
                        this.ui.textScroller.scroll(true);
                        break;
                    }
                    pauseMenu.scrollUp(pausePage);
                    break;
                }
                case 6:
                case 24: {
                    if (pausePage == 2) {
                        this.ui.textScroller.scroll(false);
                        break;
                    }
                    pauseMenu.scrollDown(pausePage);
                    break;
                }
                case 21: {
                    if (pausePage == 1) return;
                    if (pausePage == 3) return;
                    this.handleMenuSelect();
                    break;
                }
                case 27: {
                    this.handleMenuSelect();
                    break;
                }
                case 29: {
                    if (pauseMenu.isEnabled(pausePage)) {
                        this.enterScreen(pauseMenu.getBackTarget(pausePage), false);
                    }
                    break;
                }
            }
            return;
        }
        if (Game.stateId == 1) {
            return;
        }
        // When GameMIDlet.cheatEnabled is set, key 10 completes the level at once by jumping to
        // state 13.
        if (key == 10 && GameMIDlet.cheatEnabled) {
            Game.stateId = 13;
            this.ui.playSound((byte)4);
            layoutTitle();
            return;
        }
        switch (Game.stateId) {
            case 3: {
                switch (key) {
                    // During play, codes 2 and 20 steer left and codes 5 and 22 steer right. The
                    // other direction is released, and the matching level 0 hint is hidden for
                    // good.
                    case 1: {
                        return;
                    }
                    case 2: {
                        leftHeld = true;
                        rightHeld = false;
                        if (Game.gameMode == 0 && Game.level == 0) {
                            this.showLeftHint = false;
                        }
                        return;
                    }
                    case 5: {
                        rightHeld = true;
                        leftHeld = false;
                        if (Game.gameMode == 0 && Game.level == 0) {
                            this.showRightHint = false;
                        }
                        return;
                    }
                    case 6: {
                        return;
                    }
                    case '\b': {
                        return;
                    }
                    // Code 27 pauses play: sounds stop and the pause menu opens on a fresh page 0.
                    case 27: {
                        this.ui.stopSounds();
                        Game.stateId = 2;
                        this.enterScreen(0, true);
                        return;
                    }
                    case 18: {
                        return;
                    }
                    case 20: {
                        leftHeld = true;
                        rightHeld = false;
                        if (Game.gameMode == 0 && Game.level == 0) {
                            this.showLeftHint = false;
                        }
                        return;
                    }
                    case 22: {
                        rightHeld = true;
                        leftHeld = false;
                        if (Game.gameMode == 0 && Game.level == 0) {
                            this.showRightHint = false;
                        }
                        return;
                    }
                    case 24: {
                        return;
                    }
                    // Code 21 only sets the fire flag; updateGame does the firing.
                    case 21: {
                        fireHeld = true;
                        return;
                    }
                }
                return;
            }
            // State 14 is character select. Left and right cycle characterIndex through 0, 1, 2
            // and wrap around. Confirming goes to the map in story mode, or straight back to the
            // loader in endless mode.
            case 14: {
                switch (key) {
                    case '\b': 
                    case 21: 
                    case 27: {
                        if (Game.gameMode != 0) {
                            releaseMenuImages();
                            Game.stateId = 1;
                            Game.nextState = 1;
                            Game.loadProgress = 0;
                            return;
                        }
                        Game.stateId = 15;
                        return;
                    }
                    case 2: 
                    case 20: {
                        leftHeld = true;
                        if (characterIndex > 0) {
                            --characterIndex;
                        } else {
                            characterIndex = 2;
                        }
                        this.ui.playSound((byte)3);
                        return;
                    }
                    case 5: 
                    case 22: {
                        leftHeld = true;
                        if (characterIndex < 2) {
                            ++characterIndex;
                        } else {
                            characterIndex = 0;
                        }
                        this.ui.playSound((byte)3);
                        return;
                    }
                    case 29: {
                        return;
                    }
                }
                return;
            }
            // State 9 is the level intro; confirming starts play. Codes 4 and 29 do so only when
            // TextScroller.canScrollDown allows it.
            case 9: {
                switch (key) {
                    case 4: 
                    case 29: {
                        if (!TextScroller.canScrollDown) return;
                        Game.stateId = 3;
                        this.ui.playSound((byte)5);
                        return;
                    }
                    case '\b': 
                    case 21: 
                    case 27: {
                        Game.cursorX = -1;
                        Game.cursorY = -1;
                        Game.stateId = 3;
                        this.ui.playSound((byte)5);
                        return;
                    }
                }
                return;
            }
            // State 15 is the level map. The chosen level stays between 0 and the lower of 11 and
            // Game.maxLevel, and confirming starts the loader on a fresh load (nextState 1).
            case 15: {
                switch (key) {
                    case 2: 
                    case 20: {
                        if (Game.level == 0) return;
                        --Game.level;
                        return;
                    }
                    case 5: 
                    case 22: {
                        if (Game.level == 11) return;
                        if (Game.maxLevel <= Game.level) return;
                        ++Game.level;
                        return;
                    }
                    case '\b': 
                    case 21: 
                    case 27: {
                        releaseMenuImages();
                        Game.stateId = 1;
                        Game.nextState = 1;
                        Game.loadProgress = 0;
                    }
                }
                return;
            }
            // State 5 is the story result. Before the last level, the total becomes the carried
            // score, the next level is unlocked and saved, and the game goes to character select
            // with its art freed. After level 11, it goes to name entry or straight to the score
            // table.
            case 5: {
                switch (key) {
                    case '\b': 
                    case 21: 
                    case 27: {
                        if (Game.gameMode != 0) return;
                        if (Game.level < 11) {
                            Game.score = totalScore;
                            ++Game.level;
                            if (Game.maxLevel < Game.level) {
                                Game.maxLevel = Game.level;
                            }
                            Game.highScores.save();
                            Game.gameMode = 0;
                            MenuScreen.loadSharedImages();
                            Game.stateId = 14;
                            GameScreen.cooldownTicks = GameScreen.cooldownLimit;
                            this.releaseResources();
                            return;
                        }
                        Game.completed = false;
                        if (Game.highScores.isHighScore(totalScore, Game.gameMode) && totalScore > 0) {
                            Game.highScores.startNameEntry(totalScore);
                            Game.stateId = 6;
                            Game.maxLevel = 0;
                        } else {
                            Game.stateId = 7;
                            Game.maxLevel = 0;
                        }
                        return;
                    }
                }
                return;
            }
            // State 4 is the failure result: code 29 goes to state 12, and confirming goes to name
            // entry if the total is positive and qualifies, otherwise to the score table.
            case 4: {
                switch (key) {
                    case 29: {
                        Game.stateId = 12;
                        return;
                    }
                    case '\b': 
                    case 21: 
                    case 27: {
                        if (totalScore > 0 && Game.highScores.isHighScore(totalScore, Game.gameMode)) {
                            Game.highScores.startNameEntry(totalScore);
                            Game.stateId = 6;
                            return;
                        }
                        Game.stateId = 7;
                        return;
                    }
                }
                return;
            }
            // State 12 is a yes/no prompt: code 27 goes to character select with the level art
            // freed, and code 29 returns to the result.
            case 12: {
                switch (key) {
                    case 27: {
                        MenuScreen.loadSharedImages();
                        Game.stateId = 14;
                        GameScreen.cooldownTicks = GameScreen.cooldownLimit;
                        this.releaseResources();
                        return;
                    }
                    case 29: {
                        this.ui.stopSounds();
                        Game.stateId = 4;
                        return;
                    }
                }
                return;
            }
            case 11: {
                switch (key) {
                    case '\b': 
                    case 21: 
                    case 27: {
                        this.ui.stopSounds();
                        Game.stateId = 4;
                        return;
                    }
                }
                return;
            }
            // State 13 is level success. Levels before 11 go to the result; after level 11 the
            // game is marked completed, scores are saved, and screen 3 is shown.
            case 13: {
                switch (key) {
                    case '\b': 
                    case 21: 
                    case 27: {
                        if (Game.gameMode != 0) return;
                        if (Game.level != 11) {
                            this.ui.stopSounds();
                            Game.stateId = 5;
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
                switch (key) {
                    default: {
                        // number keys are passed on as their digit characters, '#' as a symbol
                        if (key == 16) {
                            key = 48;
                        }
                        if (key == 17) {
                            key = 49;
                        }
                        if (key == 18) {
                            key = 50;
                        }
                        if (key == 19) {
                            key = 51;
                        }
                        if (key == 20) {
                            key = 52;
                        }
                        if (key == 21) {
                            key = 53;
                        }
                        if (key == 22) {
                            key = 54;
                        }
                        if (key == 23) {
                            key = 55;
                        }
                        if (key == 24) {
                            key = 56;
                        }
                        if (key == 25) {
                            key = 57;
                        }
                        if (key == 3) {
                            key = 35;
                            Game.highScores.deletePressed = true;
                        }
                        Game.highScores.typeKey(key);
                        return;
                    }
                    case 29: {
                        Game.points = 0;
                        this.releaseAll();
                        MenuScreen.screenId = 0;
                        Game.focusedItem = 0;
                        Screen.setScreen(1, true);
                    }
                }
                return;
            }
            // State 7 is the score table. Code 29 goes back to the menu. Confirming opens the
            // upload prompt only in story mode, and only when the leaderboard is enabled and its
            // URL is not empty.
            case 7: {
                switch (key) {
                    case 29: {
                        this.releaseAll();
                        MenuScreen.screenId = 0;
                        Game.focusedItem = 0;
                        Screen.setScreen(1, true);
                        return;
                    }
                    case '\b': 
                    case 21: 
                    case 27: {
                        if (Game.gameMode != 0) return;
                        if (!GameMIDlet.leaderboardEnabled.equals("true")) return;
                        if (GameMIDlet.leaderboardUrl == null) return;
                        if (GameMIDlet.leaderboardUrl.equals("")) return;
                        Game.stateId = 10;
                        return;
                    }
                }
                return;
            }
            // State 10 is the upload prompt. Confirming fetches an id, submits the name and score
            // if an id came back, fetches the table and moves to state 8.
            case 10: {
                switch (key) {
                    case 27: {
                        this.game.scoreClient.fetchMidn();
                        if (HighScoreClient.midnId != null && HighScoreClient.midnId.length() > 0) {
                            this.game.scoreClient.submitScore(Game.highScores.playerName, Game.highScores.score + "");
                        }
                        this.game.scoreClient.fetchScores();
                        Game.stateId = 8;
                        return;
                    }
                    case 29: {
                        this.releaseAll();
                        MenuScreen.screenId = 0;
                        Game.focusedItem = 0;
                        Screen.setScreen(1, true);
                    }
                }
                return;
            }
            // State 8 shows the upload result. If statusMessage is "YES", confirming returns to
            // the menu; otherwise confirming retries the upload, while code 29 leaves.
            case 8: {
                switch (key) {
                    case 29: {
                        if (HighScoreClient.statusMessage.equals("YES")) return;
                        this.releaseAll();
                        MenuScreen.screenId = 0;
                        Game.focusedItem = 0;
                        Screen.setScreen(1, true);
                        return;
                    }
                    case '\b': 
                    case 21: 
                    case 27: {
                        if (HighScoreClient.statusMessage.equals("YES")) {
                            this.releaseAll();
                            MenuScreen.screenId = 0;
                            Game.focusedItem = 0;
                            Screen.setScreen(1, true);
                            return;
                        }
                        this.game.scoreClient.fetchMidn();
                        if (HighScoreClient.midnId != null && HighScoreClient.midnId.length() > 0) {
                            this.game.scoreClient.submitScore(Game.highScores.playerName, Game.highScores.score + "");
                        }
                        this.game.scoreClient.fetchScores();
                    }
                }
                return;
            }
            case 16: {
                switch (key) {
                    case 27: {
                        Game.wordFound = false;
                        Game.stateId = 6;
                    }
                }
                return;
            }
        }
    }

    public final void onKeyReleased(int key) {
        // Only the steering and fire flags have release handling; every other code is ignored on
        // release.
        switch (key) {
            case 1: {
                return;
            }
            case 18: {
                return;
            }
            case 2: {
                leftHeld = false;
                return;
            }
            case 20: {
                leftHeld = false;
                return;
            }
            case 5: {
                rightHeld = false;
                return;
            }
            case 22: {
                rightHeld = false;
                return;
            }
            case 6: {
                return;
            }
            case 24: {
                return;
            }
            case 21: {
                fireHeld = false;
                return;
            }
        }
    }

    /**
     * State 16 screen: a shaded background with text 142 framed in the middle and a single soft
     * key label.
     */
    private void drawNameRejected(Graphics graphics) {
        graphics.setColor(Game.shadowColor);
        graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        GameScreen.textRenderer.setGlyphs(GameScreen.largeGlyphs);
        GameScreen.textBox.layout(GameScreen.textRenderer, GameScreen.texts.get(142), Game.screenWidth);
        ItemList.textBoxHeight = GameScreen.textBox.getHeight();
        ItemList.textBoxY = Game.screenHeight - Game.margin - ItemList.textBoxHeight >> 1;
        Game.drawFrame(graphics, 0, ItemList.textBoxY - Game.margin, Game.screenWidth, ItemList.textBoxHeight + (Game.margin << 1), Game.highlightColor);
        GameScreen.textBox.paint(graphics, ItemList.margin, ItemList.textBoxY, Graphics.TOP | Graphics.HCENTER);
        Game.drawSoftKeyLabels(43, -1, graphics, true);
    }

    /**
     * Paints the background layers for the mode. Modes 0 and 3 fill a solid colour first, and the
     * modes differ in whether road rows or side tiles are drawn on top. Left and right tiles are
     * painted at different anchor edges with flags 2 and 0.
     */
    private void drawBackground(Graphics graphics) {
        int i;
        switch (this.mode) {
            case 0: {
                graphics.setColor(182, 158, 92);
                graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
                for (i = this.roadRowCount - 1; i >= 0; --i) {
                    this.sprites[this.roadRows[i].spriteIndex].paint(graphics, this.roadRows[i].bounds.x, this.roadRows[i].bounds.y, 0);
                }
                for (i = this.cellCount - 1; i >= 0; --i) {
                    this.tileGrid[this.cells[i].left.spriteIndex][0].paint(graphics, this.cells[i].left.bounds.x + this.cells[i].left.bounds.width, this.cells[i].left.bounds.y, 2);
                    this.tileGrid[this.cells[i].right.spriteIndex][0].paint(graphics, this.cells[i].right.bounds.x, this.cells[i].right.bounds.y, 0);
                }
                break;
            }
            case 1: {
                for (i = this.cellCount - 1; i >= 0; --i) {
                    this.tileGrid[this.cells[i].left.spriteIndex][0].paint(graphics, this.cells[i].left.bounds.x, this.cells[i].left.bounds.y, 0);
                    this.tileGrid[this.cells[i].right.spriteIndex][0].paint(graphics, this.cells[i].right.bounds.x + this.cells[i].right.bounds.width, this.cells[i].right.bounds.y, 2);
                }
                for (i = this.roadRowCount - 1; i >= 0; --i) {
                    this.sprites[this.roadRows[i].spriteIndex].paint(graphics, this.roadRows[i].bounds.x, this.roadRows[i].bounds.y, 0);
                }
                if (this.bonus.active) {
                    switch (this.bonus.type) {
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
                for (i = this.roadRowCount - 1; i >= 0; --i) {
                    this.sprites[this.roadRows[i].spriteIndex].paint(graphics, this.roadRows[i].bounds.x, this.roadRows[i].bounds.y, 0);
                }
                for (i = this.cellCount - 1; i >= 0; --i) {
                    this.tileGrid[this.cells[i].left.spriteIndex][0].paint(graphics, this.cells[i].left.bounds.x, this.cells[i].left.bounds.y, 0);
                    this.tileGrid[this.cells[i].right.spriteIndex][0].paint(graphics, this.cells[i].right.bounds.x + this.cells[i].right.bounds.width, this.cells[i].right.bounds.y, 2);
                }
                if (this.bonus.active) {
                    switch (this.bonus.type) {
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
                for (i = this.roadRowCount - 1; i >= 0; --i) {
                    this.altSprites[this.roadRows[i].spriteIndex].paint(graphics, this.roadRows[i].bounds.x, this.roadRows[i].bounds.y, 0);
                }
                for (i = this.cellCount - 1; i >= 0; --i) {
                    this.altSprites[this.cells[i].left.spriteIndex].paint(graphics, this.cells[i].left.bounds.x, this.cells[i].left.bounds.y, 0);
                    this.altSprites[this.cells[i].right.spriteIndex].paint(graphics, this.cells[i].right.bounds.x + this.cells[i].right.bounds.width, this.cells[i].right.bounds.y, 2);
                }
                // Only mode 3 paints fallers here, skipping inactive or hidden ones and using
                // sheet index type + 2.
                i = this.fallerCount - 1;
                while (i >= 0) {
                    if (this.fallers[i].active && this.fallers[i].visible) {
                        this.altSprites[this.fallers[i].type + 2].paint(graphics, this.fallers[i].bounds.x, this.fallers[i].bounds.y, 0);
                    }
                    --i;
                }
            }
        }
    }

	/**
	 * Draws each player shot at its rectangle; nothing is drawn on levels where the player started
	 * unarmed and no shot list exists.
	 */
	private void drawShots(Graphics g) {

        EntryHolder shot;
        Rect entry;

        if (player.shots == null) {

            return;
        }

        for (int i = player.shots.size() - 1; i >= 0; i--) {

            shot = (EntryHolder) player.shots.elementAt(i);
            entry = shot.bounds;
            Draw.drawImage(g, playerShotImage, entry.x, entry.y, Graphics.TOP | Graphics.LEFT);
        }
	}

    private static void drawCharacterSelect(Graphics g) {

        int x;

        // The chosen character's icon is centred horizontally, with its bottom at five sixths of
        // the screen height. The logo is centred on the screen.
        x = (Game.screenWidth - MenuScreen.icons[characterIndex].getWidth()) >> 1;

        GameScreen.texts.get(0);

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        Draw.drawImage(g, MenuScreen.logoImage, Game.screenWidth >> 1, Game.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
        Draw.drawImage(g, MenuScreen.icons[characterIndex], x, Game.screenHeight / 2 + (Game.screenHeight / 3), Graphics.BOTTOM | Graphics.LEFT);
        ItemList.paintIcons(g, 3, characterIndex);
        Game.drawSoftKeyImages(-1, -1, g);
    }

    private static void drawBlinkingMarkers(Graphics g) {

        // tick runs from 0 to maxTicks and then wraps, so with maxTicks 20 the current marker
        // shows on 11 of every 21 frames.
        if (tick < maxTicks) {

            tick++;

        } else {

            tick = 0;
        }

        Draw.drawImage(g, MenuScreen.mapImage, Game.screenWidth >> 1, 0, Graphics.TOP | Graphics.HCENTER);

        // One marker is drawn for each level unlocked so far, at that level's anchor point.
        for (int i = Game.maxLevel; i > 0; i--) {

            Draw.drawImage(g, MenuScreen.levelMarker, Layout.anchorPoints[i - 1][0], Layout.anchorPoints[i - 1][1],
                Graphics.TOP | Graphics.LEFT);
        }

        // The current marker blinks during the second half of the cycle.
        if (tick >= (maxTicks >> 1)) {

            Draw.drawImage(g, MenuScreen.currentMarker, Layout.anchorPoints[Game.level][0], Layout.anchorPoints[Game.level][1],
                Graphics.TOP | Graphics.LEFT);
        }
    }

	/**
	 * Draws the health and shield bars, the portrait, and on armed levels the ammo panel with its
	 * count, plus the goal counter on levels 2 and 8.
	 */
	private void drawHud(Graphics g) {

		int shieldBarWidth, healthBarWidth;

		// The health bar width grows with hit points. Three stacked fills of narrowing height give
		// it shading over a dark 62-px track.
		healthBarWidth = healthBarStep * player.hitPoints;

		g.setColor(-15461356);
		g.fillRect(50, 6, 62, 7);
		g.setColor(-7340032);
		g.fillRect(50, 6, healthBarWidth, 7);
		g.setColor(-1959912);
		g.fillRect(50, 7, healthBarWidth, 5);
		g.setColor(-103830);
		g.fillRect(50, 8, healthBarWidth, 3);
		Draw.drawImage(g, images[characterIndex], 0, 0, Graphics.TOP | Graphics.LEFT);

		// The shield bar is 10 px per point, trimmed by Layout.healthBarTrim. For example, 3
		// shield points give 30 px minus the trim.
		shieldBarWidth = shieldBarStep * player.shield;

		g.setColor(-15461356);
		g.fillRect(52, 16, 54 - Layout.healthBarTrim, 4);

		g.setColor(-16084992);
		g.fillRect(52, 16, shieldBarWidth - Layout.healthBarTrim, 4);

		g.setColor(-13573608);
		g.fillRect(52, 17, shieldBarWidth - Layout.healthBarTrim, 2);

		Draw.drawImage(g, panelBar, 41, 16, Graphics.TOP | Graphics.LEFT);

		// The ammo panel appears in endless mode and on story levels from 2 on, except level 9,
		// which starts unarmed and has no ammo drops.
		if (((Game.level > 1) && (Game.level != 9)) || (Game.variant == 1)) {

			Draw.drawImage(g, panelTop, Game.screenWidth, 0, Graphics.TOP | Graphics.RIGHT);
			Draw.drawImage(g, ammoIcon, (Game.screenWidth - 29) + ((29 - ammoIcon.getWidth()) >> 1),
				(panelTop.getHeight() - ammoIcon.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);

			if (((Game.level == 2) || (Game.level == 8)) && (Game.variant == 0)) {

				Draw.drawImage(g, panelTop, Game.screenWidth, panelTop.getHeight(), Graphics.TOP | Graphics.RIGHT);

				if (Game.level == 2) {

					Draw.drawImage(g, lifeIcon, (Game.screenWidth - 29) + ((29 - lifeIcon.getWidth()) >> 1),
						panelTop.getHeight() + ((panelTop.getHeight() - lifeIcon.getHeight()) >> 1),
						Graphics.TOP | Graphics.LEFT);

				} else if (Game.level == 8) {

					Draw.drawImage(g, bombIcon, (Game.screenWidth - 29) + ((29 - bombIcon.getWidth()) >> 1),
						panelTop.getHeight() + ((panelTop.getHeight() - bombIcon.getHeight()) >> 1),
						Graphics.TOP | Graphics.LEFT);
				}
			}

			GameScreen.textRenderer.setGlyphs(GameScreen.largeGlyphs);

			String ammoText = "" + player.ammo;
			int textY;
			// The ammo count is centred in the panel's 38-px text area. For example, a 10-px
			// string starts 14 px into the panel.
			int ammoTextX = 38 - GameScreen.textRenderer.stringWidth(ammoText);
			ammoTextX = (Game.screenWidth - panelTop.getWidth()) + (ammoTextX >> 1);
			textY = (19 - (Game.lineHeight)) >> 1;
			textY += 2;

			GameScreen.textRenderer.drawString(g, ammoText, ammoTextX,
											   textY, Graphics.TOP | Graphics.LEFT);

			// Levels 2 and 8 add a second panel under the first, showing coins out of 5 or special
			// kills out of 9, the same goals checkLevelEnd tests.
			if (((Game.level == 2) || (Game.level == 8)) && (Game.variant == 0)) {

				String goalText = null;
				int goalTextX;

				if (Game.level == 2) {

					goalText = coinsCollected + "/5";

				} else if (Game.level == 8) {

					goalText = specialKills + "/9";
				}

				goalTextX = 38 - GameScreen.textRenderer.stringWidth(goalText);
				goalTextX = (Game.screenWidth - panelTop.getWidth()) + (goalTextX >> 1);

				GameScreen.textRenderer.drawString(g, goalText, goalTextX + 1, panelTop.getHeight() + textY,
												   Graphics.TOP | Graphics.LEFT);
			}
		}
	}

    /**
     * Draws the progress track only for the levels with a distance goal; its bar and marker are
     * positioned by layoutBar.
     */
    private void drawProgressBar(Graphics g) {

		switch (Game.level) {

            case 0:
			case 1:
			case 4:
			case 5:
			case 6:
			case 9:
			case 10:

            g.setColor(frameColor);
            Draw.fillRect(g, (trackX - 2), (trackTop - 2), (trackWidth + 4), (trackHeight + 4));
			g.setColor(backgroundColor);
			Draw.fillRect(g, (trackX), (trackTop), (trackWidth), (trackHeight));
			g.setColor(barColor);
			Draw.fillRect(g, barX, barY, barW, barH);
            Draw.drawImage(g, progressMarker, (trackX - 2), barY - (progressMarker.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
			break;

			default:
			break;
		}
	}

    private void layoutBar() {

        switch (Game.level) {

        case 0:
        case 1:
        case 4:
        case 5:
        case 6:
        case 9:
        case 10:
            // The bar height is distance / barScale. For example, a scale of 46 at distance 4600
            // gives a 100-px bar, with its top 100 px above barBase.
            barY = barBase - (distance / barScale);
            barH = barBase - barY;
            break;

        default:
            break;
		}
    }

	/**
	 * Lays out the failure text. Story levels use text 77 + level; endless mode builds a sentence
	 * around the distance reached. The text is placed for the state 11 screen under the title
	 * image.
	 */
	private void layoutMessage() {

        int index;
        String string;

        index = 0;

        if (Game.variant == 0) {

            switch (Game.level) {

			case 0:
                index = 77;
                break;

			case 1:
                index = 78;
                break;

			case 2:
                index = 79;
                break;

			case 3:
                index = 80;
                break;

			case 4:
                index = 81;
                break;

			case 5:
                index = 82;
                break;

			case 6:
                index = 83;
                break;

			case 7:
                index = 84;
                break;

			case 8:
                index = 85;
                break;

			case 9:
                index = 86;
                break;

			case 10:
                index = 87;
                break;

			case 11:
                index = 88;
                break;

			default:
                index = 77;
                break;
			}
		}

        GameScreen.textRenderer.setGlyphs(GameScreen.largeGlyphs);

		if (Game.variant == 0) {

            string = GameScreen.texts.get(index);

		} else {

            string = GameScreen.texts.get(62) + " " + distance + " " + GameScreen.texts.get(63) + " \n" + GameScreen.texts.get(64);
		}

        GameScreen.textBox.layout(GameScreen.textRenderer, string, Game.screenWidth - (ItemList.margin << 1));

        ItemList.textBoxHeight = GameScreen.textBox.getHeight();

        // Center the text between the title image and the bottom margin.
        int top = Game.margin << 1;
        // For example, with a margin of 8, a 60-px title and a 320-px screen: top is 16, space is
        // 320 - 84 = 236, and an 80-px text box starts at 16 + 60 + 78 = 154.
        int space = Game.screenHeight - (top + Game.margin + titleImage.getHeight());
        ItemList.textBoxY = top + titleImage.getHeight() + ((space - ItemList.textBoxHeight) >> 1);
	}

    /**
     * Lays out the success text 89 + level for state 13, centred vertically with half a line of
     * extra offset.
     */
    private static void layoutTitle() {

        int index;
        String string;

        switch (Game.level) {

        case 0:
            index = 89;
            break;

        case 1:
            index = 90;
            break;

        case 2:
            index = 91;
            break;

        case 3:
            index = 92;
            break;

        case 4:
            index = 93;
            break;

        case 5:
            index = 94;
            break;

        case 6:
            index = 95;
            break;

        case 7:
            index = 96;
            break;

        case 8:
            index = 97;
            break;

        case 9:
            index = 98;
            break;

        case 10:
            index = 99;
            break;

        case 11:
            index = 100;
            break;

        default:
            index = 89;
            break;
        }

        GameScreen.textRenderer.setGlyphs(GameScreen.largeGlyphs);
        string = GameScreen.texts.get(index);
        GameScreen.textBox.layout(GameScreen.textRenderer, string, Game.screenWidth - (ItemList.margin << 1));
        ItemList.textBoxHeight = GameScreen.textBox.getHeight();
        ItemList.textBoxY = (Game.screenHeight + (Game.lineHeight >> 1) - ItemList.textBoxHeight) >> 1;
	}

    /**
     * Paints each level 0 hint that has not yet been dismissed and has been built.
     */
    private void drawOverlays(Graphics g) {

        if (showLeftHint) {

            if (leftHint != null) {

                leftHint.paint(g);
            }
        }

        if (showRightHint) {

            if (rightHint != null) {

                rightHint.paint(g);
            }
        }
    }

	/**
	 * Draws the frame for the current state. The play states draw the background, drops, actors,
	 * player, effects and HUD in layers. The other states draw their full-screen pages.
	 */
	private void drawScene(Graphics g) {

        Drop drop;
        EntryHolder shot;
        Rect entry;

		switch (Game.stateId) {

		case 2:
        case 3:
        case 9:
        case 13:

        drawBackground(g);

        if (bonuses != null) {

            for (int i = bonuses.size() - 1; i >= 0; i--) {

                drop = (Drop) bonuses.elementAt(i);

                if (drop.active) {

                    switch (drop.kind) {

                    case 1:
                        dropSprites[1].paint(g, drop.bounds.x, drop.bounds.y, 0);
                        break;

                    case 2:
                        dropSprites[3].paint(g, drop.bounds.x, drop.bounds.y, 0);
                        break;

                    case 3:
                        dropSprites[2].paint(g, drop.bounds.x, drop.bounds.y, 0);
                        break;

                    default:
                        break;
                    }
                }
            }
        }

        // For non-boss levels, only in-play actors are drawn. A hit actor blinks by drawing on
        // even blinkTicks, and the count advances only during play so it freezes while paused.
        if (((Game.level != 3) && (Game.level != 7) &&
            (Game.level != 11)) || (Game.variant != 0)) {

            for (int i = actors.length - 1; i >= 0; i--) {

                if ((actors[i].active) && (actors[i].inPlay)) {

                    if (actors[i].state == 0) {

                        actors[i].overlay.paint(g);

                    } else if (actors[i].state == 1) {

                        if ((actors[i].blinkTicks % 2) == 0) {

                            actors[i].overlay.paint(g);
                        }

                        if (Game.stateId == 3) {

                            actors[i].blinkTicks++;

                            if (actors[i].blinkTicks >= 100) {

                                actors[i].blinkTicks = 0;
                            }
                        }

                    } else if ((actors[i].state == 2) && (actors[i].type == 1) && (actors[i].explosion.y <= 0)) {

                        actors[i].overlay.paint(g);
                    }
                }
            }

        } else {

            // Boss levels draw every active boss with the health bar for its level, blinking the
            // same way while the boss is in its hit state.
            for (int i = actors.length - 1; i >= 0; i--) {

                if (actors[i].active) {

                    if (actors[i].state == 0) {

                        actors[i].overlay.paint(g);

                        if (Game.level == 3) {

                            drawHealthBar(g, actors[i]);

                        } else if (Game.level == 7) {

                            drawLargeHealthBar(g, actors[i]);

                        } else {

                            drawHealthBar2(g, actors[i]);
                        }

                    } else if (actors[i].state == 1) {

                        if ((actors[i].blinkTicks % 2) == 0) {

                            actors[i].overlay.paint(g);

                            if (Game.level == 3) {

                                drawHealthBar(g, actors[i]);

                            } else if (Game.level == 7) {

                                drawLargeHealthBar(g, actors[i]);

                            } else {

                                drawHealthBar2(g, actors[i]);
                            }
                        }

                        if (Game.stateId == 3) {

                            actors[i].blinkTicks++;

                            if (actors[i].blinkTicks >= 100) {

                                actors[i].blinkTicks = 0;
                            }
                        }
                    }
                }
            }
        }

        if (player.active) {

            if (player.state == 0) {

                switch (player.type) {

                case 0:

                    // The flash is drawn just above the player, offset 2 px right of centre, and
                    // cleared at once, so launchShot can fire again next time.
                    if (muzzleFlash) {

                        muzzleFlash = false;

                        Draw.drawImage(g, muzzleFlashImage, player.bounds.x +
                            ((player.bounds.width - muzzleFlashImage.getWidth()) >> 1) + 2,
                            player.bounds.y - muzzleFlashImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                    }

                    player.overlay.paint(g);

                    break;

                case 1:

                    if (muzzleFlash) {

                        muzzleFlash = false;

                        Draw.drawImage(g, muzzleFlashImage, player.bounds.x +
                            ((player.bounds.width - muzzleFlashImage.getWidth()) >> 1) + 2,
                            player.bounds.y - muzzleFlashImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                    }

                	player.overlay.paint(g);

                    break;

                case 2:

                    if (muzzleFlash) {

                        muzzleFlash = false;

                        Draw.drawImage(g, muzzleFlashImage, player.bounds.x +
                            ((player.bounds.width - muzzleFlashImage.getWidth()) >> 1) + 2,
                             player.bounds.y - muzzleFlashImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                    }

                	player.overlay.paint(g);

                	break;

                default:
                    break;
                }

                if ((Game.variant == 0) && (Game.level == 0)) {

                    drawOverlays(g);
                }

            } else if (player.state == 1) {

                // Blink while the player is in this state.
                if ((animTick % 4) == 0) {

                    switch (player.type) {

                    case 0:
                        playerFrames[0].paint(g,
                            player.bounds.x, player.bounds.y, 0);
                        break;

                    case 1:
                        playerFrames[0].paint(g,
                            player.bounds.x, player.bounds.y, 0);
                        break;

                    case 2:
                        playerFrames[0].paint(g,
                            player.bounds.x, player.bounds.y, 0);
                        break;

                    default:
                        break;
                    }
                }

                if (Game.stateId == 3) {

                    animTick++;

                    if (animTick > 100) {

                        animTick = 0;
                    }
                }

                if ((Game.variant == 0) && (Game.level == 0)) {

                    drawOverlays(g);
                }

            } else {

                player.explosion.paint(g);
            }

			drawShots(g);
	    }

        if (bonuses != null) {

            for (int i = bonuses.size() - 1; i >= 0; i--) {

                drop = (Drop) bonuses.elementAt(i);

                // Collected drops play their pickup animation on the player and are removed from
                // the list on the frame that animation ends.
                if (!drop.active) {

                    switch (drop.kind) {

                    case 1:

                        drop.overlay.update(GameScreen.frameTicks);
                        drop.overlay.x = player.bounds.x;
                        drop.overlay.y = player.bounds.y;
                        drop.overlay.paint(g);

                        if (drop.overlay.frame == (drop.overlay.frameCount - 1)) {

                            if (drop.overlay.remaining() == 0) {

                                bonuses.removeElementAt(i);
                            }
                        }
                        break;

                    case 2:

                        drop.overlay.update(GameScreen.frameTicks);
                        drop.overlay.x = player.bounds.x;
                        drop.overlay.y = player.bounds.y;
                        drop.overlay.paint(g);

                        if (drop.overlay.frame == (drop.overlay.frameCount - 1)) {

                            if (drop.overlay.remaining() == 0) {

                                bonuses.removeElementAt(i);
                            }
                        }
                        break;

                    case 3:

                        drop.overlay.update(GameScreen.frameTicks);
                        drop.overlay.x = player.bounds.x;
                        drop.overlay.y = player.bounds.y;
                        drop.overlay.paint(g);

                        if (drop.overlay.frame == (drop.overlay.frameCount - 1)) {

                            if (drop.overlay.remaining() == 0) {

                                bonuses.removeElementAt(i);
                            }
                        }
                        break;

                    default:
                        break;
                    }
                }
            }
        }

        // Explosions and enemy shots are drawn after the player, so they appear on top of it.
        if (((Game.level != 3) && (Game.level != 7) && (Game.level != 11)) ||
            (Game.variant != 0)) {

            for (int i = actors.length - 1; i >= 0; i--) {

                if ((actors[i].active) && (actors[i].inPlay)) {

                    if (actors[i].state == 2) {

                        actors[i].explosion.paint(g);
                    }

                    if (actors[i].armed) {

                        for (int j = actors[i].shots.size() - 1; j >= 0; j--) {

                            shot = (EntryHolder) actors[i].shots.elementAt(j);
                            entry = shot.bounds;
                            Draw.drawImage(g, shotImage, entry.x, entry.y, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            }

        } else {

            for (int i = actors.length - 1; i >= 0; i--) {

                if (actors[i].active) {

                    if (actors[i].state == 2) {

                        // A dying boss keeps its sprite under the explosion only during the
                        // explosion's first frame.
                        if (actors[i].explosion.frame == 0) {

                            actors[i].overlay.paint(g);
                        }

                        actors[i].explosion.paint(g);
                    }

                    if (actors[i].armed) {

                        for (int j = actors[i].shots.size() - 1; j >= 0; j--) {

                            shot = (EntryHolder) actors[i].shots.elementAt(j);
                            entry = shot.bounds;
                            Draw.drawImage(g, shotImage, entry.x, entry.y, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            }
        }

        drawHud(g);

        // The pause icon is hidden during the intro, success and pause states.
        if ((Game.stateId != 9) && (Game.stateId != 13) &&
            (Game.stateId != 2)) {

            Draw.drawImage(g, pauseIcon, images[1].getWidth() - 3, -5, Graphics.TOP | Graphics.LEFT);
        }

        if (Game.variant == 0) {

            drawProgressBar(g);
        }

        // The intro text is framed over the scene; the break skips the identical success block
        // below.
        if (Game.stateId == 9) {

            Game.drawFrame(g, 0, ItemList.textBoxY - Game.margin, Game.screenWidth, ItemList.textBoxHeight + (Game.margin << 1), Game.highlightColor);
            GameScreen.textRenderer.setGlyphs(GameScreen.largeGlyphs);
            GameScreen.textBox.paint(g, ItemList.margin, ItemList.textBoxY, Graphics.TOP | Graphics.HCENTER);
            break;
		}

		if (Game.stateId == 13) {

            Game.drawFrame(g, 0, ItemList.textBoxY - Game.margin, Game.screenWidth, ItemList.textBoxHeight + (Game.margin << 1), Game.highlightColor);
            GameScreen.textRenderer.setGlyphs(GameScreen.largeGlyphs);
            GameScreen.textBox.paint(g, ItemList.margin, ItemList.textBoxY, Graphics.TOP | Graphics.HCENTER);
        }

		break;

        case 4:
        case 5:

        g.setColor(Game.shadowColor);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        g.setColor(Game.highlightColor);
        g.fillRect(2, 2, Game.screenWidth - 4, Game.screenHeight - 4);

        // Story results have four rows and endless results three; results holds the same number of
        // values in the same order.
        switch (Game.variant) {

        case 0: {

            GameScreen.textRenderer.setGlyphs(GameScreen.smallGlyphs);

            // On the boss levels 3, 7 and 11, the third label is text 37 instead of 133, since
            // their bonus comes from health left rather than from kills.
            if ((Game.level != 3) && (Game.level != 7) && (Game.level != 11)) {

                labels = new String[] {GameScreen.texts.get(131), GameScreen.texts.get(132),
                    GameScreen.texts.get(133), GameScreen.texts.get(135)};

            } else {

                labels = new String[] {GameScreen.texts.get(131), GameScreen.texts.get(132),
                    GameScreen.texts.get(37), GameScreen.texts.get(135)};
            }

            // Rows are two line heights apart and centred vertically. The column width is measured
            // from text 37 plus " : " and "99999", so the table is centred for values of up to
            // five digits.
            int tableHeight = (Game.lineHeight << 1) * labels.length;
            int baseY = (Game.screenHeight - tableHeight) >> 1;
            int separatorWidth = GameScreen.textRenderer.stringWidth(" : ");
            int column1Width = GameScreen.textRenderer.stringWidth(GameScreen.texts.get(37));
            int totalWidth = column1Width + separatorWidth + GameScreen.textRenderer.stringWidth("99999");

            for (byte i = 0; i < labels.length; i++) {

                int x = (Game.screenWidth - totalWidth) >> 1;
                int y = baseY + i * (Game.lineHeight << 1);
                int valueX = x + column1Width + (separatorWidth >> 1);

                GameScreen.textRenderer.drawString(g, labels[i], x, y, Graphics.TOP | Graphics.LEFT);
                GameScreen.textRenderer.drawString(g, ": " + results[i], valueX, y, Graphics.TOP | Graphics.LEFT);
            }

            break;
        }

        case 1: {

            String labels2[] = {GameScreen.texts.get(132), GameScreen.texts.get(133), GameScreen.texts.get(135)};

            int tableHeight = (Game.lineHeight << 1) * labels2.length;
            int baseY = (Game.screenHeight - tableHeight) >> 1;
            int separatorWidth = GameScreen.textRenderer.stringWidth(" : ");
            int column1Width = GameScreen.textRenderer.stringWidth(GameScreen.texts.get(37));
            int totalWidth = column1Width + separatorWidth + GameScreen.textRenderer.stringWidth("99999");

            for (byte i = 0; i < labels2.length; i++) {

                int x = (Game.screenWidth - totalWidth) >> 1;
                int y = baseY + i * (Game.lineHeight << 1);
                int valueX = x + column1Width + (separatorWidth >> 1);

                GameScreen.textRenderer.drawString(g, labels2[i], x, y, Graphics.TOP | Graphics.LEFT);
                GameScreen.textRenderer.drawString(g, ": " + results[i], valueX, y, Graphics.TOP | Graphics.LEFT);
            }

            break;
        }

        default:
            break;
        }

        // On the failure result, the soft keys depend on whether the total qualifies for the score
        // table.
        if (Game.stateId == 4) {

            if (Game.highScores.isHighScore(totalScore, Game.variant)) {

                Game.drawSoftKeyIcons(39, 53, g);

            } else {

                Game.drawSoftKeyImages(-1, 7, g);
            }
        }

		break;

		case 6:

        Game.highScores.paint(g);

		break;

		case 7:
        case 8:

		Game.highScores.paint(g, Game.stateId);

		break;

		case 10: {

        g.setColor(16248798);
		g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);

		GameScreen.textRenderer.setGlyphs(GameScreen.largeGlyphs);
		GameScreen.textRenderer.drawString(g, GameScreen.texts.get(52), Game.screenWidth >> 1, Game.screenHeight >> 1, Graphics.TOP | Graphics.HCENTER);
		Game.drawSoftKeyIcons(2, 3, g);

		break;
		}

		case 11:

        g.setColor(Game.highlightColor);
		g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);

		Draw.drawImage(g, titleImage, Game.screenWidth >> 1, Game.margin << 1, Graphics.TOP | Graphics.HCENTER);

		GameScreen.textRenderer.setGlyphs(GameScreen.largeGlyphs);
        GameScreen.textBox.paint(g, ItemList.margin, ItemList.textBoxY, Graphics.TOP | Graphics.HCENTER);

		Game.drawSoftKeyImages(-1, -1, g);

		break;

		case 12: {

        g.setColor(Game.highlightColor);
		g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);

		GameScreen.textRenderer.setGlyphs(GameScreen.largeGlyphs);
		GameScreen.textRenderer.drawString(g, GameScreen.texts.get(50), Game.screenWidth >> 1, Game.screenHeight >> 1, Graphics.TOP | Graphics.HCENTER);
		Game.drawSoftKeyIcons(2, 3, g);

		break;
		}

		case 14:

        drawCharacterSelect(g);

		break;

		case 15:

        drawBlinkingMarkers(g);

		break;

		case 16:

        drawNameRejected(g);

        break;

        default:
        break;
        }
	}

    public final void paint(Graphics g) {

		// Frame time is measured here, once per paint, and every tick-based timer in updateGame
		// and the draw code reads it through GameScreen.frameTicks.
		Game.frameTimer.update();
		GameScreen.frameTicks = Game.frameTimer.elapsed;

        if (Game.stateId != 1) {

            // Outside loading, each frame updates and then draws, except in the pause state, which
            // draws the frozen scene and the menu without updating. The name entry state also
            // updates the score table.
            if (Game.stateId != 2) {

                if (Game.stateId == 6) {

                    Game.highScores.update();
                }

                updateGame();
                drawScene(g);

            } else {

                drawScene(g);
                pauseMenu.paint(g, pausePage);
            }

            return;
        }

		int barWidth, barTop, barLeft;

        // Loading: nextState 1 runs the full step sequence of loadStep. nextState 2 is the restart
        // path, which frees per-run objects at step 0 and rebuilds the run at step 1.
        if (Game.nextState == 1) {

            loadStep();

        } else if (Game.nextState == 2) {

            if (Game.loadProgress == 0) {

                prepareGame();

            } else if (Game.loadProgress == 1) {

                if (Game.variant == 0) {

                    resetStoryGame();

                } else {

                    resetEndlessGame();
                }
            }
        }

        // Draw loader screen.
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);

        // For example, at loadProgress 10 the bar shows 40 percent.
        loadPercent = (Game.loadProgress * 100) / 25;

        if (loadPercent >= 100) {

            loadPercent = 100;
        }

        // The bar width is the screen width rounded down to a whole hundred, plus 4 for its frame.
        // For example, 240 px gives 204, and the fill grows 2 px per percent.
        barWidth = (Game.screenWidth / 100) * 100 + 4;
        barTop = Game.screenHeight - 30 - 10;
        barLeft = Game.screenWidth - barWidth >> 1;

        g.setColor(4276545);
        Draw.fillRoundRect(g, barLeft, barTop, barWidth, 15, 15, 15);

        g.setColor(1907997);
        Draw.fillRoundRect(g, barLeft + 1, barTop + 1, barWidth - 2, 13, 13, 13);

        g.setColor(200, 137, 100);
        Draw.fillRoundRect(g, barLeft + 2, barTop + 2, loadPercent * (barWidth / 100), 11, 11, 11);

        // The step counter advances only while the bar is not full, so each step above runs
        // exactly once.
        if (loadPercent < 100) {

            Game.loadProgress++;
            return;
        }

        // When the bar is full, the game moves to the intro state with text 65 + level, or text 61
        // in endless mode, laid out like the success text.
        Game.stateId = 9;
        int index = 65;

        if (Game.variant == 0) {

            switch (Game.level) {

            case 0:
                index = 65;
                break;

            case 1:
                index = 66;
                break;

            case 2:
                index = 67;
                break;

            case 3:
                index = 68;
                break;

            case 4:
                index = 69;
                break;

            case 5:
                index = 70;
                break;

            case 6:
                index = 71;
                break;

            case 7:
                index = 72;
                break;

            case 8:
                index = 73;
                break;

            case 9:
                index = 74;
                break;

            case 10:
                index = 75;
                break;

            case 11:
                index = 76;
                break;

            default:
                break;
            }

        } else {

            index = 61;
        }

        GameScreen.textRenderer.setGlyphs(GameScreen.largeGlyphs);
        String string = GameScreen.texts.get(index);
        GameScreen.textBox.layout(GameScreen.textRenderer, string, Game.screenWidth - (ItemList.margin << 1));

        ItemList.textBoxHeight = GameScreen.textBox.getHeight();
        ItemList.textBoxY = (Game.screenHeight + (Game.lineHeight >> 1) - ItemList.textBoxHeight) >> 1;
	}

    // Restart, loader frame 0: free the previous attempt; resetEndlessGame/resetStoryGame build the new one on frame 1.
    private void prepareGame() {

        releaseBuffers();
    }

	/**
	 * Returns a value from min to max inclusive and requires max >= min; if max is exactly min -
	 * 1, the modulus is zero and Java throws ArithmeticException.
	 */
	private static int randomRange(int min, int max) {

		// The remainder ranges from -(max - min) to max - min, and abs folds it into 0..max - min.
		// For example, randomRange(5, 10) takes the remainder mod 6, giving 0..5 after abs, which
		// becomes 5..10 after adding min.
		return (Math.abs(random.nextInt() % ((max + 1) - min)) + min);
	}

}
