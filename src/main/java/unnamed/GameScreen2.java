package unnamed;

import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

public final class GameScreen2 extends Screen{

	private GameScreen board;
	private Game game;
	private int lastKey2;
	private static ItemList hud;
	public static int score;
	private ReleasableHolder[] animations;
	private int animationCount;
	private Sprite[] sprites;
	private int columnCount;
	private int rowHeight;
	private int levelIndex2;
	private Sprite[][] tileGrid;
	private Sprite[] altSprites;
	private int columns;
	private Cell[] cells;
	private int cellCount;
	private int[] frameOffsetX;
	private int[] colors;
	private int bulletWidth;
	private int bulletHeight;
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
	private Sprite[] sprites9;
	private Animation cursorSprite;
	private Sprite[] backgroundFrames;
	private Animation background;
	private Sprite[] extraSprites;
	private Animation flashSprite;
	private byte mode;
	private Image shotImage;
	private Image backImage;
	private Image baseImage;
	private boolean dropping;
	private int boardHeight;
	private int animTick;
	private GameState[] actors;
	private int[] imageWidths;
	private int[] imageHeights;
	private int ticksPerSpawn;
	private int timerBase;
	private int lives;
	private KeyState bonus;
	private Rect cellBubble;
	private Sprite[] bombSprites;
	private Animation bombAnim;
	private Sprite[] tileTypes;
	private int tileTypeCount;
	private int lineLength;
	private int fallerCount;
	private KeyState[] fallers;
	private KeyState[] altSlots;
	private BubbleQueue effectsPlayer;
	private BubbleQueue altSlotPool;
	private boolean centered;
	private Rect leftWall;
	private Rect rightWall;
	private int dropDelay2;
	private int dropLimit;
	public static Image[] images;
	private Image panelTop;
	private Image panelBar;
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
	private Image buttonImage;
	private int dropSpeed;
	private int animFrame;
	private int maxTime;
	private int hitCount;
	private int hits;
	private int phase;
	private int spawnCount;
	private boolean active;
	private int resetCount;
	private boolean showTop = true;
	private Sprite[] spriteFrames;
	private Animation spriteAnimator;
	private Overlay spriteTimer;
	private boolean downEnabled = true;
	private Sprite[] altSpriteFrames;
	private Animation altSpriteAnimator;
	private Overlay altSpriteTimer;
	private int baseScore;
	private int timeBonus;
	private int extraBonus;
	private int scorePenalty;
	private static int menuIndex;
	private boolean dirty;
	private Image titleImage;
	private Image ammoIcon;
	private Image lifeIcon;
	private Image bombIcon;
	private int[] keyBuffer=new int[5];
	private static Random random;
	public static Image backImage2;
	private int shotsFired;
	private Rect hitBox=new Rect();
	private int fireTimer;
	private int fireDelay=5000;
	private boolean turnFlag;
	private int shotCount;
	private int bulletTimer;
	private int bulletInterval=100;
	private boolean alternate;
	private int bonusTicks;
	private int idleTimer;
	private static int colorIndex;
	private static int tick;
	private static int maxTicks;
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
	private String[] labels;

	static {
		new Random();
		random = new Random();
		colorIndex = 0;
		tick = 0;
		maxTicks = 20;
	}

	public GameScreen2(){
		board = GameScreen.instance;
		this.settings.autoRepaint = true;
		game = (Game)Screen.currentGame;
	}
	
	public final void onShow(boolean userAction) {
		GameScreen2.paused=false;
		debugMode=false;
		isReady = false;
		bonusTicks = 0;
		if(!userAction){
			if(!Game.menuOpen){
				(hud = new ItemList(game)).reset(7, 4);
				enterScreen(0, true);
			}
			if(!Game.completed)
				Game.levelType = Game.selectedLevel;
		}
		else{
			if(Game.stateId==3){
				Game.stateId=2;
				enterScreen(0, true);
			}
		}
	}
	
	public final void onHide(boolean pauseScr){
		
	}
	
	/* Loads the resources needed by the current game mode */
	private void updateScreen() 
	{
		if (backImage2 == null) {
			backImage2 = ImageLoader.loadImage(34817);				
		}
		if(Game.loadProgress == 1)
		{
			updateFrame();
		}
		else if (Game.loadProgress == 2)
		{
			if(colorIndex == 0)
				this.bgMode = 1;
			else if(colorIndex == 1)
				this.bgMode = 0;
			else
				this.bgMode = 2;
			if(Game.variant == 0)
			{
				switch(Game.levelType) 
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
			 switch(mode)
	         {
	         case 0:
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
	           	columns = tileGrid.length;
				frameOffsetX=new int[columns];
				colors=new int[columns];
				for(int v=0;v<columns;v++)
				{
					frameOffsetX[v]=tileGrid[v][0].width;
					colors[v]=tileGrid[v][0].height;
	            }
	           	
				sprites = ImageLoader.loadSprites(10240);
				columnCount = sprites[0].width;
				rowHeight = sprites[0].height;
				
				tileTypes =ImageLoader.loadSprites(24576);
				tileTypeCount=tileTypes.length;
				
				Game.bgColor = 0xff65350e;
	        	Game.fgColor = 0xffc47c30;
				
				if(GameScreen.glyphs!=null)
					GameScreen.glyphs=null;
				GameScreen.glyphs=ImageLoader.loadSprites(4097);	
	        	 break;
	         case 1:
				
	        	 sprites = ImageLoader.loadSprites(13312);
				 columnCount = sprites[0].width;
				 rowHeight = sprites[0].height;
	        	 if(tileGrid==null)
	        		tileGrid=new Sprite[4][];
					tileGrid[0] =ImageLoader.loadSprites(37888);
					tileGrid[1] =ImageLoader.loadSprites(37889);
					tileGrid[2] =ImageLoader.loadSprites(37890);
					tileGrid[3] =ImageLoader.loadSprites(37891);
					columns = tileGrid.length;
					frameOffsetX=new int[columns];
					colors=new int[columns];
					
					for(int h=0;h<columns;h++)
					{
						frameOffsetX[h]=tileGrid[h][0].width;
						colors[h]=tileGrid[h][0].height;
					}
				
					tileTypes =ImageLoader.loadSprites(16384);
					tileTypeCount=tileTypes.length;
				   
					Game.bgColor = 0xff65350e;
		        	Game.fgColor = 0xffc47c30;
					
					if(GameScreen.glyphs!=null)
						GameScreen.glyphs=null;
					GameScreen.glyphs=ImageLoader.loadSprites(4097);	
					
					break;
				case 2:
					
		        	 sprites = ImageLoader.loadSprites(21504);
					 columnCount = sprites[0].width;
					 rowHeight = sprites[0].height;
		        	 if(tileGrid==null)
		        		tileGrid=new Sprite[4][];
						tileGrid[0] =ImageLoader.loadSprites(37888);
						tileGrid[1] =ImageLoader.loadSprites(37889);
						tileGrid[2] =ImageLoader.loadSprites(37890);
						tileGrid[3] =ImageLoader.loadSprites(37891);
						columns = tileGrid.length;
						frameOffsetX=new int[columns];
						colors=new int[columns];
						
						for(int h=0;h<columns;h++)
						{
							frameOffsetX[h]=tileGrid[h][0].width;
							colors[h]=tileGrid[h][0].height;
						}
					
						tileTypes =ImageLoader.loadSprites(16384);
						tileTypeCount=tileTypes.length;
					   
						Game.bgColor = 0xff65350e;
			        	Game.fgColor = 0xffc47c30;
						
						if(GameScreen.glyphs!=null)
							GameScreen.glyphs=null;
						GameScreen.glyphs=ImageLoader.loadSprites(4097);	
						
						break;
				case 3:
	        	 	altSprites = ImageLoader.loadSprites(27648);
					columns = altSprites.length;
					columnCount = altSprites[0].width;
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
			switch(bgMode)
			{
			case 0 : 
				if(backImage == null)
				{
					backImage = ImageLoader.loadImage(36866);
				}
				if(baseImage == null)
				{
					baseImage = ImageLoader.loadImage(36867);
				}
	        	if(bubbleFrames == null)
				{
	        		bubbleFrames = ImageLoader.loadSprites(22529);
					headerSprite = ImageLoader.loadAnimation(Limits.memoryLimit);
					headerSprite.frames = bubbleFrames;
				}
				break;
				
			case 1 : 
				if(bubbleFrames == null)
				{
					bubbleFrames = ImageLoader.loadSprites(17409);
					headerSprite = ImageLoader.loadAnimation(17408);
					headerSprite.frames = bubbleFrames;
				}
				
				if(backImage == null)
				{
					backImage = ImageLoader.loadImage(36866);
				}
				if(baseImage == null)
				{
					baseImage = ImageLoader.loadImage(36867);
				}
				break;
				
			case 2 : 
				if(bubbleFrames == null)
				{
					bubbleFrames = ImageLoader.loadSprites(25601);
					headerSprite = ImageLoader.loadAnimation(25600);
					headerSprite.frames = bubbleFrames;
				}
				
				if(backImage == null)
				{
					backImage = ImageLoader.loadImage(36866);
				}
	        	   
				if(baseImage == null)
				{
					baseImage = ImageLoader.loadImage(36867);
				}
				break;
			}
			
     	  ImageLoader.finishLoading();
				
		}else if(Game.loadProgress == 6)
		{
			if(titleImage == null)
				titleImage = ImageLoader.loadImage(35840);
			
			if(bombSprites == null)
			{
				bombSprites = ImageLoader.loadSprites(19457);
			}
			if(bombAnim == null)
			{
				bombAnim = ImageLoader.loadAnimation(19456);
				bombAnim.frames = bombSprites;
			}
		
	        if(backgroundFrames == null)
	        {
	        	backgroundFrames = ImageLoader.loadSprites(12291);
				background = ImageLoader.loadAnimation(12289);
				background.frames = backgroundFrames;
	        }
	        if(extraSprites == null)
			{
	        	extraSprites = ImageLoader.loadSprites(12290);
				flashSprite = ImageLoader.loadAnimation(12288);
				flashSprite.frames = extraSprites;
			}
			
			if(Game.variant == 0){
				if(Game.levelType!=7 && Game.levelType!=11){
					if(shotImage == null)
						shotImage = ImageLoader.loadImage(36865);
				}else if(shotImage == null)
					shotImage = ImageLoader.loadImage(36864);
			}else if(shotImage == null)
				shotImage = ImageLoader.loadImage(36865);
			
			bulletWidth = shotImage.getWidth();
			bulletHeight = shotImage.getHeight();
			
				// Panel images
	
				if(images == null) {
					images = new Image[3];
					for(int i=0;i<3;i++)
						images[i] = ImageLoader.loadImage(i+39936);
				}

				if(Game.variant == 0){
					if(Game.levelType  > 1)	{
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
				
				if(buttonImage == null)
					buttonImage = ImageLoader.loadImage(8197);
	
				if((Game.variant == 0) && (Game.levelType == 0))		
					loadSprites();
				
				ImageLoader.finishLoading();
				
			}else if(Game.loadProgress == 7){
				if(Game.variant == 0)
				 loadStageScreen();
				else
				 loadVariantScreen();
	        }
	}
	
	private void releaseResources() 
	{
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
		if(cursorSprite != null)
		{
			cursorSprite = null;
		}
		if(sprites9!=null)
		{
			for (int i = 0; i < sprites9.length; i++) 
			{
				sprites9[i] = null;
			}
			sprites9 = null;
		}
		
		if (bubbleFrames != null) 
		{
			bubbleFrames = null;
		}
		if(headerSprite!=null){
			headerSprite = null;
		}
		if(backImage!=null){
			backImage = null;
		}
		if(baseImage!=null){
			baseImage = null;
		}
		if (titleImage != null) 
		{
			titleImage = null;
		}
		if(flashSprite != null)
		{
			background = null;
		}
	if(backgroundFrames!=null)
		{
			for (int i = 0; i < backgroundFrames.length; i++) 
			{
				backgroundFrames[i] = null;
			}
			backgroundFrames = null;
		}
		if(flashSprite != null)
		{
			flashSprite = null;
		}
		if(extraSprites!=null)
		{
			for (int i = 0; i < extraSprites.length; i++) 
			{
				extraSprites[i] = null;
			}
			extraSprites = null;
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
		if (bombAnim != null) 
		{
			bombAnim = null;
		}
		if (bombSprites != null) 
		{
			for (int i = 0; i < bombSprites.length; i++) 
			{
				bombSprites[i] = null;
			}
			bombSprites = null;
		}

		if (spriteFrames != null) 
		{
			spriteFrames = null;
		}
		if (spriteAnimator != null) 
		{
			spriteAnimator = null;
		}		
		if (altSpriteFrames != null) 
		{
			altSpriteFrames = null;
		}
		if (altSpriteAnimator != null) 
		{
			altSpriteAnimator = null;
		}		
	
}
	
	private void loadLevelSprites()
	{	
        if(Game.variant == 0)
		{
			switch(Game.levelType)
			{
			case 0:
			
			case 1:

			case 2:
			
			case 3:
				
				if(sprites9 == null)
				{
					imageWidths = new int[9];
					imageHeights = new int[9];
					sprites9 =  ImageLoader.loadSprites(9217);
					imageWidths[0] = sprites9[0].width;
					imageHeights[0] = sprites9[0].height;
					imageWidths[1] = sprites9[1].width;
					imageHeights[1] = sprites9[1].height;
					imageWidths[2] = sprites9[2].width;
					imageHeights[2] = sprites9[2].height;
					imageWidths[3] = sprites9[3].width;
					imageHeights[3] = sprites9[3].height;
					imageWidths[4] = sprites9[4].width;
					imageHeights[4] = sprites9[4].height;
					imageWidths[5] = sprites9[4].width;
					imageHeights[5] = sprites9[4].height;
					imageWidths[6] = sprites9[9].width;
					imageHeights[6] = sprites9[9].height;
					imageWidths[7] = sprites9[10].width;
					imageHeights[7] = sprites9[10].height;
					cursorSprite = ImageLoader.loadAnimation(9216);
					cursorSprite.frames = sprites9;					
				}	
				
				break;
				
			case 4:
			
			case 5:	
			
			case 6:
				
				if(sprites9 == null)
				{
					imageWidths = new int[9];
					imageHeights = new int[9];
					sprites9 =  ImageLoader.loadSprites(15361);
					imageWidths[0] = sprites9[0].width;
					imageHeights[0] = sprites9[0].height;
					imageWidths[1] = sprites9[1].width;
					imageHeights[1] = sprites9[1].height;
					imageWidths[2] = sprites9[2].width;
					imageHeights[2] = sprites9[2].height;
					imageWidths[3] = sprites9[3].width;
					imageHeights[3] = sprites9[3].height;
					imageWidths[4] = sprites9[6].width;
					imageHeights[4] = sprites9[6].height;
					imageWidths[5] = sprites9[6].width;
					imageHeights[5] = sprites9[6].height;
					imageWidths[6] = sprites9[8].width;
					imageHeights[6] = sprites9[8].height;
					imageWidths[7] = sprites9[9].width;
					imageHeights[7] = sprites9[9].height;
					cursorSprite = ImageLoader.loadAnimation(15360);
					cursorSprite.frames = sprites9;					
				}
				break;
			
			case 7:
				
					if(sprites9 == null)
					{
						sprites9 =  ImageLoader.loadSprites(28673);
					}
					
					if(cursorSprite == null)
					{
						cursorSprite = ImageLoader.loadAnimation(28672);
						cursorSprite.frames = sprites9;					
					}
					imageWidths = new int[1];
					imageHeights = new int[1];
					imageWidths[0] = sprites9[0].width;
					imageHeights[0] = sprites9[0].height;
					break;
					
			case 8:
			
			case 9:
				
			case 10:
				
					if(sprites9 == null)
					{
						imageWidths = new int[9];
						imageHeights = new int[9];
						sprites9 =  ImageLoader.loadSprites(15361);
						imageWidths[0] = sprites9[0].width;
						imageHeights[0] = sprites9[0].height;
						imageWidths[1] = sprites9[1].width;
						imageHeights[1] = sprites9[1].height;
						imageWidths[2] = sprites9[2].width;
						imageHeights[2] = sprites9[2].height;
						imageWidths[3] = sprites9[3].width;
						imageHeights[3] = sprites9[3].height;
						imageWidths[4] = sprites9[6].width;
						imageHeights[4] = sprites9[6].height;
						imageWidths[5] = sprites9[6].width;
						imageHeights[5] = sprites9[6].height;
						imageWidths[6] = sprites9[8].width;
						imageHeights[6] = sprites9[8].height;
						imageWidths[7] = sprites9[9].width;
						imageHeights[7] = sprites9[9].height;
						cursorSprite = ImageLoader.loadAnimation(15360);
						cursorSprite.frames = sprites9;					
					}
					break;
			case 11:
				if(sprites9 == null)
				{
					sprites9 =  ImageLoader.loadSprites(31745);
				}
				
				if(cursorSprite == null)
				{
					cursorSprite = ImageLoader.loadAnimation(31744);
					cursorSprite.frames = sprites9;					
				}
				imageWidths = new int[1];
				imageHeights = new int[1];
				imageWidths[0] = Layout.panelHeight;
				imageHeights[0] = Layout.panelInnerWidth;
				break;
			}
		}else
		{
			switch(Game.selectedLevel)
			{
			case 0:
				if(sprites9 == null)
				{
					imageWidths = new int[9];
					imageHeights = new int[9];
					sprites9 =  ImageLoader.loadSprites(9217);
					imageWidths[0] = sprites9[0].width;
					imageHeights[0] = sprites9[0].height;
					imageWidths[1] = sprites9[1].width;
					imageHeights[1] = sprites9[1].height;
					imageWidths[2] = sprites9[2].width;
					imageHeights[2] = sprites9[2].height;
					imageWidths[3] = sprites9[3].width;
					imageHeights[3] = sprites9[3].height;
					imageWidths[4] = sprites9[4].width;
					imageHeights[4] = sprites9[4].height;
					imageWidths[5] = sprites9[4].width;
					imageHeights[5] = sprites9[4].height;
					imageWidths[6] = sprites9[9].width;
					imageHeights[6] = sprites9[9].height;
					imageWidths[7] = sprites9[10].width;
					imageHeights[7] = sprites9[10].height;
					cursorSprite = ImageLoader.loadAnimation(9216);
					cursorSprite.frames = sprites9;					
				}	
				break;
			case 1:
				if(sprites9 == null)
				{
					imageWidths = new int[9];
					imageHeights = new int[9];
					sprites9 =  ImageLoader.loadSprites(15361);
					imageWidths[0] = sprites9[0].width;
					imageHeights[0] = sprites9[0].height;
					imageWidths[1] = sprites9[1].width;
					imageHeights[1] = sprites9[1].height;
					imageWidths[2] = sprites9[2].width;
					imageHeights[2] = sprites9[2].height;
					imageWidths[3] = sprites9[3].width;
					imageHeights[3] = sprites9[3].height;
					imageWidths[4] = sprites9[6].width;
					imageHeights[4] = sprites9[6].height;
					imageWidths[5] = sprites9[6].width;
					imageHeights[5] = sprites9[6].height;
					imageWidths[6] = sprites9[8].width;
					imageHeights[6] = sprites9[8].height;
					imageWidths[7] = sprites9[9].width;
					imageHeights[7] = sprites9[9].height;
					cursorSprite = ImageLoader.loadAnimation(15360);
					cursorSprite.frames = sprites9;					
				}
				break;
			case 2:
				System.out.println("in the high way");
			if(sprites9 == null)
			{
				imageWidths = new int[9];
				imageHeights = new int[9];
				sprites9 =  ImageLoader.loadSprites(15361);
				imageWidths[0] = sprites9[0].width;
				imageHeights[0] = sprites9[0].height;
				imageWidths[1] = sprites9[1].width;
				imageHeights[1] = sprites9[1].height;
				imageWidths[2] = sprites9[2].width;
				imageHeights[2] = sprites9[2].height;
				imageWidths[3] = sprites9[3].width;
				imageHeights[3] = sprites9[3].height;
				imageWidths[4] = sprites9[6].width;
				imageHeights[4] = sprites9[6].height;
				imageWidths[5] = sprites9[6].width;
				imageHeights[5] = sprites9[6].height;
				imageWidths[6] = sprites9[8].width;
				imageHeights[6] = sprites9[8].height;
				imageWidths[7] = sprites9[9].width;
				imageHeights[7] = sprites9[9].height;
				cursorSprite = ImageLoader.loadAnimation(15360);
				cursorSprite.frames = sprites9;					
			}
			break;
			}
	      }
		}

	private void layoutRows() {
		switch(mode) {
		case 0: 
		case 1:
		case 2:
			if(Game.screenHeight % rowHeight == 0) animationCount = (Game.screenHeight / rowHeight) + 2;
		else animationCount = (Game.screenHeight / rowHeight) + 3;
			animations = new ReleasableHolder[animationCount];
			for(int i = 0; i < animationCount; i++) {
				animations[i] = new ReleasableHolder();
				animations[i].spriteIndex = 0;
				animations[i].bounds.x = (Game.screenWidth >> 1) - (columnCount >> 1);
				animations[i].bounds.y = Game.screenHeight - rowHeight - rowHeight * i;
				animations[i].bounds.width = columnCount;
				animations[i].bounds.height = rowHeight;
			}
			if(mode == 1){
				bounds = new Rect();
				bounds.x = (animations[0].bounds.x + 13);
				bounds.y = 0;
				bounds.width = (columnCount - 26) /4;
				bounds.height= Game.screenHeight;
				
				leftWall.x=0;
				leftWall.y=0;
				leftWall.width= bounds.x ;
				leftWall.height= Game.screenHeight;
				
				rightWall.x=Game.screenWidth-leftWall.width;
				rightWall.y=0;
				rightWall.width= leftWall.width ;
				rightWall.height= Game.screenHeight;
			}else{
				bounds = new Rect();
				bounds.x = (animations[0].bounds.x);
				bounds.y = 0;
				bounds.width = (columnCount ) /4;
				bounds.height= Game.screenHeight;
				
				leftWall.x=0;
				leftWall.y=0;
				leftWall.width= bounds.x ;
				leftWall.height= Game.screenHeight;
				
				rightWall.x=Game.screenWidth-leftWall.width;
				rightWall.y=0;
				rightWall.width= leftWall.width ;
				rightWall.height= Game.screenHeight;
			}
			break;
		case 3:
			if(Game.screenHeight % rowHeight == 0) animationCount = (Game.screenHeight / rowHeight) + 2;
			else animationCount = (Game.screenHeight / rowHeight) + 3;
			animations = new ReleasableHolder[animationCount];
			for(int i = 0; i < animationCount; i++) {
				animations[i] = new ReleasableHolder();
				animations[i].spriteIndex = 0;
				animations[i].bounds.x = (Game.screenWidth >> 1) - (columnCount >> 1);
				animations[i].bounds.y = Game.screenHeight - rowHeight - rowHeight * i;
				animations[i].bounds.width = columnCount;
				animations[i].bounds.height = rowHeight;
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
	private void updateFrame()
	{
		releaseResources();
		releaseBuffers();
	}
	
	/* Last load step of the story game: sets up the level so that play can start */
	private void loadStageScreen()
	{
		resetGame2();
		Game.gameMode = Game.variant;
	}
	
	/* Last load step of the endless game: sets up the run so that play can start */
	private void loadVariantScreen()
	{
		resetGame();
		Game.gameMode = Game.variant;
	}

    // Shifts the left fallers down from the given index and spawns a new one above the last
    private void advanceSlots(int start) {
        
        switch(mode) {
        case 0: {
            for(int i = start; i < fallerCount - 1; i++) {
                fallers[i].active = fallers[i + 1].active;
                fallers[i].visible = fallers[i + 1].visible;
                fallers[i].type = fallers[i + 1].type;
                fallers[i].bounds.x = fallers[i + 1].bounds.x;
                fallers[i].bounds.y = fallers[i + 1].bounds.y;
                fallers[i].bounds.width = fallers[i + 1].bounds.width;
                fallers[i].bounds.height = fallers[i + 1].bounds.height;
            }
            
            int rand = randomRange(0, effectsPlayer.count - 1);
            fallers[fallerCount - 1].type = effectsPlayer.get(rand);
            effectsPlayer.removeAt(rand);
            fallers[fallerCount - 1].active = true;
            fallers[fallerCount - 1].bounds.width = tileTypes[fallers[fallerCount - 1].type].width;
            fallers[fallerCount - 1].bounds.height = tileTypes[fallers[fallerCount - 1].type].height;
            if(fallers[fallerCount - 1].type == 1) {
                fallers[fallerCount - 1].bounds.x = 14;
            } else {
                fallers[fallerCount - 1].bounds.x = this.leftWall.x + this.leftWall.width - tileTypes[fallers[fallerCount - 1].type].width;
            }
            
            if(centered) {
                int gap = (lineLength >> 1) - fallers[fallerCount - 2].bounds.height >> 1;
                fallers[fallerCount - 1].bounds.y = fallers[fallerCount - 2].bounds.y - gap - (lineLength >> 1) - (lineLength >> 1) + ((lineLength >> 1) - fallers[fallerCount - 1].bounds.height >> 1);
            } else {
                int gap = lineLength - fallers[fallerCount - 2].bounds.height >> 1;
                fallers[fallerCount - 1].bounds.y = fallers[fallerCount - 2].bounds.y - gap - lineLength + (lineLength - fallers[fallerCount - 1].bounds.height >> 1);
            }
            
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
            
            int rand = randomRange(0, effectsPlayer.count - 1);
            fallers[fallerCount - 1].type = effectsPlayer.get(rand);
            effectsPlayer.removeAt(rand);
            fallers[fallerCount - 1].active = true;
            fallers[fallerCount - 1].bounds.width = tileTypes[fallers[fallerCount - 1].type].width;
            fallers[fallerCount - 1].bounds.height = tileTypes[fallers[fallerCount - 1].type].height;
            if(fallers[fallerCount - 1].type != 0 && fallers[fallerCount - 1].type != 3) {
                fallers[fallerCount - 1].bounds.x = this.frameOffsetX[0] - tileTypes[fallers[fallerCount - 1].type].width;
            } else {
                fallers[fallerCount - 1].bounds.x = this.frameOffsetX[0] - tileTypes[fallers[fallerCount - 1].type].width - randomRange(5, 10);
            }
            
            if(centered) {
                int gap = (lineLength >> 1) - fallers[fallerCount - 2].bounds.height >> 1;
                fallers[fallerCount - 1].bounds.y = fallers[fallerCount - 2].bounds.y - gap - (lineLength >> 1) - (lineLength >> 1) + ((lineLength >> 1) - fallers[fallerCount - 1].bounds.height >> 1);
            } else {
                int gap = lineLength - fallers[fallerCount - 2].bounds.height >> 1;
                fallers[fallerCount - 1].bounds.y = fallers[fallerCount - 2].bounds.y - gap - lineLength + (lineLength - fallers[fallerCount - 1].bounds.height >> 1);
            }
            
            if(this.bonus.active && this.bonus.type == 1) {
                // The bonus mirrored vertically within the board
                this.cellBubble.x = this.bonus.bounds.x;
                this.cellBubble.y = this.boardHeight - this.bonus.bounds.y;
                this.cellBubble.width = this.bonus.bounds.width;
                this.cellBubble.height = this.bonus.bounds.height;
                if(intersects(fallers[fallerCount - 1].bounds, this.cellBubble)) {
                    fallers[fallerCount - 1].visible = false;
                    return;
                }
                
                fallers[fallerCount - 1].visible = true;
                return;
            }
            break;
        }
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
            
            byte rand1 = (byte) randomRange(0, 1);
            fallers[fallerCount - 1].type = rand1;
            fallers[fallerCount - 1].active = true;
            fallers[fallerCount - 1].bounds.width = altSprites[fallers[fallerCount - 1].type + 2].width;
            fallers[fallerCount - 1].bounds.height = altSprites[fallers[fallerCount - 1].type + 2].height;
            phase++;
            if(phase % 2 == 0) {
                fallers[fallerCount - 1].bounds.x = randomRange(10, Game.screenWidth >> 1);
            } else {
                fallers[fallerCount - 1].bounds.x = randomRange((Game.screenWidth >> 1) + 10, Game.screenWidth - fallers[fallerCount - 1].bounds.width);
            }
            
            int gap = (lineLength >> 1) - fallers[fallerCount - 2].bounds.height >> 1;
            fallers[fallerCount - 1].bounds.y = fallers[fallerCount - 2].bounds.y - gap - (lineLength >> 1) - (lineLength >> 1) + ((lineLength >> 1) - fallers[fallerCount - 1].bounds.height >> 1);
            break;
        }
        default:
            break;
        }
        
    }
    
    // Shifts the right fallers down from the given index and spawns a new one above the last
    private void advanceAltSlots(int start) {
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
                altSlots[fallerCount - 1].bounds.x = Game.screenWidth - 14;
            } else {
                altSlots[fallerCount - 1].bounds.x = this.rightWall.x;
            }
            
            if(this.centered) {
                int gap = (lineLength >> 1) - altSlots[fallerCount - 2].bounds.height >> 1;
                altSlots[fallerCount - 1].bounds.y = altSlots[fallerCount - 2].bounds.y - gap - lineLength + ((lineLength >> 1) - altSlots[fallerCount - 1].bounds.height >> 1);
            } else {
                int gap = lineLength - altSlots[fallerCount - 2].bounds.height >> 1;
                altSlots[fallerCount - 1].bounds.y = altSlots[fallerCount - 2].bounds.y - gap - lineLength + (lineLength - altSlots[fallerCount - 1].bounds.height >> 1);
            }
            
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
            if(altSlots[fallerCount - 1].type != 0 && altSlots[fallerCount - 1].type != 3) {
                altSlots[fallerCount - 1].bounds.x = Game.screenWidth - this.frameOffsetX[0];
            } else {
                altSlots[fallerCount - 1].bounds.x = Game.screenWidth - this.frameOffsetX[0] + randomRange(5, 10);
            }
            
            if(centered) {
                int gap = (lineLength >> 1) - altSlots[fallerCount - 2].bounds.height >> 1;
                altSlots[fallerCount - 1].bounds.y = altSlots[fallerCount - 2].bounds.y - gap - lineLength + ((lineLength >> 1) - altSlots[fallerCount - 1].bounds.height >> 1);
            } else {
                int gap = lineLength - altSlots[fallerCount - 2].bounds.height >> 1;
                altSlots[fallerCount - 1].bounds.y = altSlots[fallerCount - 2].bounds.y - gap - lineLength + (lineLength - altSlots[fallerCount - 1].bounds.height >> 1);
            }
            
            if(this.bonus.active && this.bonus.type == 0) {
                // The bonus mirrored vertically within the board
                this.cellBubble.x = this.bonus.bounds.x;
                this.cellBubble.y = this.boardHeight - this.bonus.bounds.y;
                this.cellBubble.width = this.bonus.bounds.width;
                this.cellBubble.height = this.bonus.bounds.height;
                if(intersects(altSlots[fallerCount - 1].bounds, this.cellBubble)) {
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
        if(mode == 3) {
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
            timerBase = rowHeight;
            ticksPerSpawn = timerBase * 100;
            if(Game.screenHeight % rowHeight == 0) {
                cellCount = Game.screenHeight / colors[0] + 2;
            } else {
                cellCount = Game.screenHeight / colors[0] + 3;
            }
            
            cells = new Cell[cellCount];
            
            for(int i = 0; i < cellCount; i++) {
                cells[i] = new Cell();
                int rand;
                if(mode == 0) {
                    rand = columns - 2;
                } else {
                    rand = columns - 1;
                }
                
                int rand1 = randomRange(0, rand);
                if(i > 0) {
                    while(rand1 == cells[i - 1].left.spriteIndex) {
                        rand1 = randomRange(0, rand);
                    }
                }
                
                int rand2 = randomRange(0, rand);
                if(i > 0) {
                    while(rand2 == cells[i - 1].right.spriteIndex) {
                        rand2 = randomRange(0, rand);
                    }
                }
                
                while(rand1 == rand2) {
                    rand2 = randomRange(0, rand);
                }
                
                cells[i].left.spriteIndex = rand1;
                cells[i].left.bounds.x = 0;
                if(i == 0) {
                    cells[i].left.bounds.y = Game.screenHeight - colors[rand1];
                } else {
                    cells[i].left.bounds.y = cells[i - 1].left.bounds.y - colors[rand1];
                }
                
                cells[i].left.bounds.width = frameOffsetX[rand1];
                cells[i].left.bounds.height = colors[rand1];
                cells[i].right.spriteIndex = rand2;
                cells[i].right.bounds.x = Game.screenWidth - frameOffsetX[rand2];
                if(i == 0) {
                    cells[i].right.bounds.y = Game.screenHeight - colors[rand2];
                } else {
                    cells[i].right.bounds.y = cells[i - 1].right.bounds.y - colors[rand2];
                }
                
                cells[i].right.bounds.width = frameOffsetX[rand2];
                cells[i].right.bounds.height = colors[rand2];
            }
        }
        
        switch(mode)  {
        case 0:
            lineLength = Game.screenHeight;
            centered = true;
            fallerCount = Game.screenHeight / lineLength;
            if(Game.screenHeight % lineLength == 0) {
                fallerCount = Game.screenHeight / lineLength + 1;
            } else {
                fallerCount = Game.screenHeight / lineLength + 2;
            }
            
            fallers = new KeyState[fallerCount];
            altSlots = new KeyState[fallerCount];
            effectsPlayer = new BubbleQueue(tileTypeCount);
            altSlotPool = new BubbleQueue(tileTypeCount);
            for(byte type = 0; type < tileTypeCount; type++) {
                effectsPlayer.add(type);
                altSlotPool.add(type);
            }
        
            for(int index = 0; index < fallerCount; index++) {
                fallers[index] = new KeyState();
                int rand = randomRange(0, effectsPlayer.count - 1);
                fallers[index].type = effectsPlayer.get(rand);
                effectsPlayer.removeAt(rand);
                fallers[index].active = true;
                fallers[index].visible = true;
                fallers[index].bounds.width = tileTypes[fallers[index].type].width;
                fallers[index].bounds.height = tileTypes[fallers[index].type].height;
                fallers[index].bounds.x = frameOffsetX[0] - tileTypes[fallers[index].type].width;
                if(centered) {
                    fallers[index].bounds.y = lineLength - (index + 1) * lineLength + (lineLength >> 1) + ((lineLength >> 1) - fallers[index].bounds.height >> 1);
                } else {
                    fallers[index].bounds.y = Game.screenHeight - (index + 1) * lineLength + (lineLength - fallers[index].bounds.height >> 1);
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
                altSlots[index].bounds.x = Game.screenWidth - frameOffsetX[0];
                if(centered) {
                    altSlots[index].bounds.y = lineLength - (index + 1) * lineLength + ((lineLength >> 1) - altSlots[index].bounds.height >> 1);
                } else {
                    altSlots[index].bounds.y = Game.screenHeight - (index + 1) * lineLength + (lineLength - altSlots[index].bounds.height >> 1);
                }
            }
            return;
        case 1:
        case 2:
            lineLength = Game.screenHeight;
            if(lineLength > tileTypes[4].height) {
                centered = true;
            } else {
                centered = false;
            }

            fallerCount = Game.screenHeight / lineLength;
            if(Game.screenHeight % lineLength == 0) {
                fallerCount = Game.screenHeight / lineLength + 1;
            } else {
                fallerCount = Game.screenHeight / lineLength + 2;
            }

            fallers = new KeyState[fallerCount];
            altSlots = new KeyState[fallerCount];
            effectsPlayer = new BubbleQueue(tileTypeCount);
            altSlotPool = new BubbleQueue(tileTypeCount);
        
            for(byte type = 0; type < tileTypeCount; type++) {
                effectsPlayer.add(type);
                altSlotPool.add(type);
            }
            
            for(int index = 0; index < fallerCount; index++) {
                fallers[index] = new KeyState();
                int rand = randomRange(0, effectsPlayer.count - 1);
                fallers[index].type = effectsPlayer.get(rand);
                effectsPlayer.removeAt(rand);
                fallers[index].active = true;
                fallers[index].visible = true;
                fallers[index].bounds.width = tileTypes[fallers[index].type].width;
                fallers[index].bounds.height = tileTypes[fallers[index].type].height;
                if(fallers[index].type != 0 && fallers[index].type != 3) {
                    fallers[index].bounds.x = frameOffsetX[0] - tileTypes[fallers[index].type].width;
                } else {
                    fallers[index].bounds.x = frameOffsetX[0] - tileTypes[fallers[index].type].width - randomRange(5, 10);
                }
                
                if(centered) {
                    fallers[index].bounds.y = lineLength - (index + 1) * lineLength + (lineLength >> 1) + ((lineLength >> 1) - fallers[index].bounds.height >> 1);
                } else {
                    fallers[index].bounds.y = Game.screenHeight - (index + 1) * lineLength + (lineLength - fallers[index].bounds.height >> 1);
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
                    altSlots[index].bounds.x = Game.screenWidth - frameOffsetX[0];
                } else {
                    altSlots[index].bounds.x = Game.screenWidth - frameOffsetX[0] + randomRange(5, 10);
                }
            
                if(centered) {
                    altSlots[index].bounds.y = lineLength - (index + 1) * lineLength + ((lineLength >> 1) - altSlots[index].bounds.height >> 1);
                } else {
                    altSlots[index].bounds.y = Game.screenHeight - (index + 1) * lineLength + (lineLength - altSlots[index].bounds.height >> 1);
                }
            }
            return;
        case 3:
            lineLength = Game.screenHeight >> 2;
            fallerCount = Game.screenHeight / lineLength;
            if(Game.screenHeight % lineLength == 0) {
                fallerCount = Game.screenHeight / lineLength + 1;
            } else {
                fallerCount = Game.screenHeight / lineLength + 2;
            }
            
            fallers = new KeyState[fallerCount];
        
            for(int index = 0; index < fallerCount; index++) {
                fallers[index] = new KeyState();
                byte type = (byte) randomRange(0, 1);
                fallers[index].type = type;
                fallers[index].active = true;
                fallers[index].visible = true;
                fallers[index].bounds.width = altSprites[fallers[index].type + 2].width;
                fallers[index].bounds.height = altSprites[fallers[index].type + 2].height;
                if(index % 2 == 0) {
                    fallers[index].bounds.x = randomRange(10, Game.screenWidth >> 1);
                } else {
                    fallers[index].bounds.x = randomRange((Game.screenWidth >> 1) + 10, Game.screenWidth - fallers[index].bounds.width);
                }
            
                fallers[index].bounds.y = lineLength - (index + 1) * lineLength + (lineLength >> 1) + ((lineLength >> 1) - fallers[index].bounds.height >> 1);
            }
            break;
        default:
            break;
        }
    
    }
    
    private void releaseBuffers() {
    
        if(this.bonus != null) {
            this.bonus = null;
        }
        
        if(this.cellBubble != null) {
            this.cellBubble = null;
        }
        
        if(this.leftWall != null) {
            this.leftWall = null;
        }
        
        if(this.rightWall != null) {
            this.rightWall = null;
        }
        
        if(this.bubbleQueue != null) {
            this.bubbleQueue.count = 0;
            this.bubbleQueue = null;
        }
        
        if(this.bonuses != null) {
            this.bonuses.removeAllElements();
            this.bonuses = null;
        }
        
        if(this.actors != null) {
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
        
        if(this.animations != null) {
            for(int i = 0; i < this.animations.length; i++) {
                this.animations[i].release();
                this.animations[i] = null;
            }
            
            this.animations = null;
        }
            
        if(this.bounds != null) {
            this.bounds = null;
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
        
        if(this.effectsPlayer != null) {
            this.effectsPlayer.count = 0;
            this.effectsPlayer = null;
        }
        
        if(this.altSlotPool != null) {
            this.altSlotPool.count = 0;
            this.altSlotPool = null;
        }
        
    }
    
    private void resetGame() {
        Game.speedStage = 0;
        this.dirty = false;
        this.boardHeight = 0;
        this.lives = 0;
        this.idleTimer = 0;
        this.hitCount = 0;
        paused = false;
        debugMode = false;
        isReady = false;
        this.dropping = false;
        this.bonusTicks = 0;
        this.plainCount = 0;
        this.comboCount2 = 0;
        this.explodeCount = 0;
        this.bonusCount = 0;
        this.penalty = 0;
        this.resetCount = 0;
        this.hits = 0;
        this.comboCount = 0;
        this.levelIndex = 0;
        this.flashTimer = 0;
        this.dropSpeed = 0;
        this.animFrame = 0;
        this.phase = 0;
        this.bonus = new KeyState();
        this.bonus.reset();
        this.cellBubble = new Rect();
        this.leftWall = new Rect();
        this.rightWall = new Rect();
        this.maxTime = Game.screenHeight + (Game.screenHeight >> 1);
        this.levelIndex2 = 0;
        this.active = true;
        this.spawnCount = 2;
        this.bonuses = new Vector(5, 5);
        layoutRows();
        initBoard();
        if(Game.selectedLevel == 0) {
            this.dropDelay = 9;
        } else {
            this.dropDelay = 7;
        }
        
        this.dirty = false;
        this.frameTicks = 0;
        this.player = new GameState();
        this.player.type = this.bgMode;
        this.player.direction = 4;
        this.player.state = 0;
        this.player.bounds.x = (Game.screenWidth >> 1) - (this.bubbleFrames[0].width >> 1);
        this.player.bounds.y = Game.screenHeight - this.bubbleFrames[0].height;
        this.player.bounds.width = this.bubbleFrames[0].width;
        this.player.bounds.height = this.bubbleFrames[0].height;
        this.player.sideSpeed = 3;
        this.player.speed = 2;
        this.player.active = true;
        this.player.explosion.animation = this.background;
        this.player.armed = true;
        this.player.hitPoints = 5;
        this.player.shield = 5;
        this.player.ammo = 12;
        this.player.shots = new Vector(5, 5);
        if(this.player.type == 1 || this.player.type == 2 || this.player.type == 0) {
            if(this.player.overlay.animation == null) {
                this.player.overlay.animation = headerSprite;
            }
            this.player.overlay.setSequence(0);
            this.player.overlay.setFrame(0);
            this.player.overlay.x = (short)this.player.bounds.x;
            this.player.overlay.y = (short)this.player.bounds.y;
        }
        
        this.dropDelay2 = 62 / this.player.hitPoints;
        this.dropLimit = 10;
        this.bubbleQueue = new BubbleQueue(4);
        
        this.bubbleQueue.add((byte)1);
        this.bubbleQueue.add((byte)2);
        this.bubbleQueue.add((byte)3);
        this.bubbleQueue.add((byte)4);
        Game.speedStage = 0;
        this.actors = new GameState[4];
        
        for(int i = 0; i < 4; i++) {
            this.actors[i] = new GameState();
        }
        
        fillBoard();
    }

	/** Resets the game state for the current level. */
	private void resetGame2() {
		shotsFired = 0;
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

		bonus = new KeyState();
		bonus.reset();
		cellBubble = new Rect();
		leftWall = new Rect();
		rightWall = new Rect();

		maxTime = Game.screenHeight + (Game.screenHeight >> 1);
		levelIndex2 = 0;

		switch (Game.levelType) {

		case 0:
			showTop = true;
			downEnabled = true;
			active = false;
			spawnCount = 2;
			break;

		case 1:
			active = true;
			animFrame = 1000;
			spawnCount = 3;
			break;

		case 2:
			active = true;
			animFrame = 750;
			dropSpeed = 550;
			spawnCount = 3;
			break;

		case 3:
			active = true;
			animFrame = 1000;
			dropSpeed = 550;
			spawnCount = 2;
			break;

		case 4:
			active = true;
			animFrame = 750;
			dropSpeed = 550;
			spawnCount = 3;
			break;

		case 5:
			active = true;
			animFrame = 750;
			dropSpeed = 550;
			spawnCount = 4;
			break;

		case 6:
			active = true;
			animFrame = 650;
			dropSpeed = 550;
			spawnCount = 4;
			break;

		case 7:
			active = true;
			dropSpeed = 375;
			spawnCount = 1;
			break;

		case 8:
			active = true;
			animFrame = 750;
			dropSpeed = 550;
			spawnCount = 3;
			break;

		case 9:
			active = true;
			animFrame = 500;
			dropSpeed = 0;
			spawnCount = 3;
			break;

		case 10:
			active = true;
			animFrame = 750;
			dropSpeed = 550;
			spawnCount = 3;
			break;

		case 11:
			active = true;
			spawnCount = 1;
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
		player.type = bgMode;
		player.direction = 4;
		player.state = 0;
		player.bounds.x = (Game.screenWidth >> 1) - (bubbleFrames[0].width >> 1);
		player.bounds.y = Game.screenHeight - bubbleFrames[0].height;
		player.bounds.width = bubbleFrames[0].width;
		player.bounds.height = bubbleFrames[0].height;
		player.sideSpeed = 3;
		player.speed = 2;
		player.active = true;
		player.explosion.animation = background;

		switch (Game.levelType) {

		case 0:
			player.armed = false;
			dropDelay = 7;
			player.hitPoints = 10;
			break;

		case 1:
			player.armed = false;
			dropDelay = 9;
			player.hitPoints = 4;
			player.shield = 5;
			break;

		case 2:
			player.armed = true;
			dropDelay = 7;
			player.hitPoints = 10;
			player.shield = 0;
			player.ammo = 10;
			break;

		case 3:
			player.armed = true;
			dropDelay = 9;
			player.hitPoints = 10;
			player.shield = 5;
			player.ammo = 12;
			break;

		case 4:
			player.shield = 0;
			player.ammo = 6;
			player.armed = true;
			dropDelay = 7;
			player.hitPoints = 10;
			break;

		case 5:
		case 6:
		case 8:
			player.shield = 0;
			player.ammo = 6;
			player.armed = true;
			dropDelay = 5;
			player.hitPoints = 6;
			break;

		case 7:
			player.shield = 3;
			player.ammo = 6;
			player.armed = true;
			dropDelay = 5;
			player.hitPoints = 10;
			player.sideSpeed = 4;
			break;

		case 9:
			player.shield = 0;
			player.ammo = 0;
			player.armed = false;
			dropDelay = 7;
			player.hitPoints = 6;
			break;

		case 10:
			player.shield = 2;
			player.ammo = 6;
			player.armed = true;
			dropDelay = 5;
			player.hitPoints = 6;
			break;

		case 11:
			player.shield = 5;
			player.ammo = 6;
			player.armed = true;
			dropDelay = 7;
			player.hitPoints = 10;
			break;
		}

		if (player.armed) {
			player.shots = new Vector(5, 5);

		}
		if (player.type == 1 || player.type == 2 || player.type == 0) {
			if (player.overlay.animation == null) {
				player.overlay.animation = headerSprite;
			}

			player.overlay.setSequence(0);
			player.overlay.setFrame(0);
			player.overlay.x = (short) player.bounds.x;
			player.overlay.y = (short) player.bounds.y;
		}

		backgroundColor = 0x11CCE9;
		barColor = 0x0C6567;
		frameColor = 0xffffff;
		boardHeight2 = (Game.screenHeight >> 1 );
		boardTop = Game.screenHeight - boardHeight2 - GameScreen.bottomMargin;

		buttonW = 7;

		boardWidth = Game.screenWidth - (buttonW << 1);
		barW = buttonW - 2;


		barH = 0;
		barBase = (boardTop + boardHeight2);
		barX = boardWidth + ((buttonW - barW) >> 1);
		barY = barBase;
		switch (Game.levelType) {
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

		dropDelay2 = 62 / player.hitPoints;
		dropLimit = 10;

		bubbleQueue = new BubbleQueue(4);
		bubbleQueue.add((byte) 1);
		bubbleQueue.add((byte) 2);
		bubbleQueue.add((byte) 3);
		bubbleQueue.add((byte) 4);

		actors = new GameState[spawnCount];
		for (int i = 0; i < spawnCount; i++) {
			actors[i] = new GameState();
		}

		fillBoardForLevel();
	}

	/** Fires a shot from the player's position while shots remain. */
	private void launchShot() {
		EntryHolder item;
		if (player.ammo > 0) {
			if (!dropping) {
				shotsFired++;
				player.ammo--;
				dropping = true;
				item = new EntryHolder();
				item.bounds.width = backImage.getWidth();
				item.bounds.height = backImage.getHeight();
				item.bounds.x = player.bounds.x + (player.bounds.width >> 1) + (baseImage.getWidth() - backImage.getWidth() >> 1);
				item.bounds.y = player.bounds.y - baseImage.getHeight() - item.bounds.height - 5;
				item.speed = (byte) dropDelay;
				player.shots.addElement(item);
			}
		} else {
			player.armed = false;
			dropping = false;
		}
	}

	/** Moves the shots upward and resolves their hits on actors. */
	private void updateShots() {
		if (player.shots != null) {
			for (int i = player.shots.size() - 1; i >= 0; i--) {
				EntryHolder item = (EntryHolder) player.shots.elementAt(i);

				item.bounds.y -= item.speed;
				if (item.bounds.y >= 0) {
					for (int j = actors.length - 1; j >= 0; j--) {
						if (actors[j].active && actors[j].state == 0) {
							if (intersects(item.bounds, actors[j].bounds)) {
								player.shots.removeElementAt(i);
								actors[j].hitPoints--;
								if (actors[j].hitPoints <= 0) {
									actors[j].killReason = 2;
									countType(actors[j].type);
									actors[j].state = 2;
									actors[j].sideSpeed = 0;
									actors[j].speed = 0;
									Animation anim = actors[j].explosion.animation;
									if (actors[j].type == 1 || actors[j].type == 10) {
										if (anim == null || anim != flashSprite) {
											actors[j].explosion.animation = flashSprite;
										}

									} else if (anim == null || anim != background) {
										actors[j].explosion.animation = background;
									}

									if (actors[j].type == 10) {
										actors[j].explosion.setSequence(1);
									} else {
										actors[j].explosion.setSequence(0);

									}
									actors[j].explosion.setFrame(0);
									actors[j].explosion.x = (short) actors[j].bounds.x;
									actors[j].explosion.y = (short) actors[j].bounds.y;
									actors[j].explosion.delay = 0;
								} else {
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
			for (int i = 0; i < spawnCount; i++) {
				if (!actors[i].active) {
					actors[i].active = true;
					actors[i].state = 0;

					switch (Game.selectedLevel) {
					case 0:
						sequence = new byte[] { 0, 6, 4, 7 };
						actors[i].type = sequence[randomRange(0, sequence.length - 1)];
						break;

					case 1:
						sequence = new byte[] { 0, 4, 1, 6, 7, 5 };
						actors[i].type = sequence[randomRange(0, sequence.length - 1)];
						break;

					case 2:
						sequence = new byte[] { 4, 1, 5, 4, 5, 3 };
						actors[i].type = sequence[randomRange(0, sequence.length - 1)];
						break;
					}

					index = randomRange(0, bubbleQueue.count - 1);
					actors[i].lane = bubbleQueue.values[index];
					bubbleQueue.removeAt(index);


					actors[i].bounds.x = bounds.x + (actors[i].lane - 1) * bounds.width + ((bounds.width >> 1) - (imageWidths[actors[i].type] >> 1));
					actors[i].bounds.y = -(Game.screenHeight + i * (Game.screenHeight >> 1));
					actors[i].bounds.width = imageWidths[actors[i].type];
					actors[i].bounds.height = imageHeights[actors[i].type];
					int j = i;
					switch (Game.selectedLevel) {
					case 0:
						switch (actors[j].type) {
						case 0:
						case 6:
							actors[j].direction = 3;
							actors[j].speed = randomRange(1, 2);
							actors[j].sideSpeed = 0;
							actors[j].hitPoints = 1;
							actors[j].shield = 1;
							break;

						case 4:
							actors[j].direction = 1;
							actors[j].speed = randomRange(1, 2);
							actors[j].sideSpeed = 2;
							actors[j].hitPoints = 1;
							actors[j].shield = 1;
							actors[j].dropKind = 1;
							break;

						case 7:
							actors[j].direction = 1;
							actors[j].speed = randomRange(1, 2);
							actors[j].sideSpeed = 0;
							actors[j].hitPoints = 1;
							actors[j].shield = 1;
							break;
						}
						break;

					case 1:
						switch (actors[j].type) {

						case 0:
						case 7:
							actors[j].direction = 3;
							actors[j].speed = randomRange(1, 2);
							actors[j].sideSpeed = 0;
							actors[j].hitPoints = 1;
							actors[j].shield = 1;
							break;

						case 1:
							actors[j].direction = 3;
							actors[j].speed = 2;
							actors[j].sideSpeed = 0;
							actors[j].hitPoints = 2;
							actors[j].shield = 2;
							break;

						case 4:
							actors[j].direction = 1;
							actors[j].speed = randomRange(1, 2);
							actors[j].sideSpeed = 2;
							actors[j].hitPoints = 1;
							actors[j].shield = 1;
							actors[j].dropKind = 1;
							break;

						case 5:
							actors[j].direction = 3;
							actors[j].speed = randomRange(1, 2);
							actors[j].sideSpeed = 0;
							actors[j].hitPoints = 1;
							actors[j].shield = 1;
							actors[j].armed = true;
							actors[j].shots = new Vector(5, 5);
							actors[j].ammo = 15;
							actors[j].dropKind = 2;
							break;

						case 6:
							actors[j].direction = 1;
							actors[j].speed = randomRange(1, 2);
							actors[j].sideSpeed = 0;
							actors[j].hitPoints = 1;
							actors[j].shield = 1;
							break;
						}
						break;

					case 2:
						switch (actors[j].type) {

						case 1:
							actors[j].direction = 3;
							actors[j].speed = 2;
							actors[j].sideSpeed = 0;
							actors[j].hitPoints = 2;
							actors[j].shield = 2;
							break;

						case 3:
							index = randomRange(1, 3);
							actors[j].direction = (byte) index;
							actors[j].speed = randomRange(1, 2);
							actors[j].sideSpeed = 0;
							if (actors[j].direction != 3) {
								actors[j].sideSpeed = 2;
							} else {
								actors[j].sideSpeed = 0;
							}
							actors[j].shield = 1;
							actors[j].hitPoints = 1;
							break;

						case 4:
							index = randomRange(1, 3);
							actors[j].direction = (byte) index;
							actors[j].speed = randomRange(1, 2);
							actors[j].sideSpeed = 2;
							actors[j].hitPoints = 1;
							actors[j].shield = 1;
							break;

						case 5:
							actors[j].direction = 1;
							actors[j].speed = randomRange(1, 2);
							actors[j].sideSpeed = 0;
							actors[j].hitPoints = 1;
							actors[j].shield = 1;
							actors[j].armed = true;
							actors[j].shots = new Vector(5, 5);
							actors[j].ammo = 15;
							break;
						}
						break;
					}

					if (actors[i].overlay.animation == null) {
						actors[i].overlay.animation = cursorSprite;
					}

					actors[i].overlay.setSequence(actors[i].type);
					actors[i].overlay.setFrame(0);
					actors[i].overlay.x = (short) actors[i].bounds.x;
					actors[i].overlay.y = (short) actors[i].bounds.y;
					actors[i].overlay.delay = 0;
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
				if (!actors[i].active) {

					actors[i].active = true;
					actors[i].state = 0;

					switch (Game.levelType) {
					default:
						break;

					case 0:
						sequence = new byte[] { 0, 6, 7 };
						actors[i].type = sequence[randomRange(0, sequence.length - 1)];
						break;

					case 3:
						actors[i].inPlay = false;
						actors[i].type = 8;
						break;

					case 7:
						actors[i].type = 10;
						break;

					case 10:
						sequence = new byte[] { 1, 5, 3 };
						actors[i].type = sequence[randomRange(0, sequence.length - 1)];
						break;

					case 11:
						actors[i].type = 9;
						break;

					case 1:
						sequence = new byte[] { 0, 1, 6, 7 };
						actors[i].type = sequence[randomRange(0, sequence.length - 1)];
						break;

					case 2:
						sequence = new byte[] { 4, 5 };
						actors[i].type = sequence[randomRange(0, sequence.length - 1)];
						break;

					case 4:
						sequence = new byte[] { 0, 6, 7, 1, 5 };
						actors[i].type = sequence[randomRange(0, sequence.length - 1)];
						break;

					case 5:
						sequence = new byte[] { 0, 5, 6, 5, 7, 5, 3 };
						actors[i].type = sequence[randomRange(0, sequence.length - 1)];
						break;

					case 6:
					case 8:
						sequence = new byte[] { 1, 5, 3 };
						actors[i].type = sequence[randomRange(0, sequence.length - 1)];
						break;

					case 9:
						sequence = new byte[] { 0, 6, 5, 1, 7, 5, 3 };
						actors[i].type = sequence[randomRange(0, sequence.length - 1)];
						break;
					}

					if (Game.levelType == 3) {
						if (i == 0) {
							actors[i].lane = 1;
						} else {
							actors[i].lane = 3;
						}
						bubbleQueue.removeAt(actors[i].lane - 1);

						actors[i].bounds.x = bounds.x + (actors[i].lane - 1) * bounds.width + ((bounds.width >> 1) - (imageWidths[actors[i].type] >> 1));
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

						index = randomRange(0, bubbleQueue.count - 1);
						actors[i].lane = bubbleQueue.values[index];
						bubbleQueue.removeAt(index);


						actors[i].bounds.x = bounds.x + (actors[i].lane - 1) * bounds.width + ((bounds.width >> 1) - (imageWidths[actors[i].type] >> 1));
						actors[i].bounds.y = -(Game.screenHeight + i * (Game.screenHeight >> 1));
						actors[i].bounds.width = imageWidths[actors[i].type];
						actors[i].bounds.height = imageHeights[actors[i].type];

					}


					configureEnemy(actors[i].type, i);

					if (actors[i].overlay.animation == null) {
						actors[i].overlay.animation = cursorSprite;
					}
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
					actors[i].overlay.x = (short) actors[i].bounds.x;
					actors[i].overlay.y = (short) actors[i].bounds.y;
					actors[i].overlay.delay = 0;
				}
			}
		}
	}

/** Sets up the enemy at idx for the current level. */
private void configureEnemy(int enemyType, int idx)
 {

    switch ( Game.levelType )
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
                  int dir = randomRange(1, 3);
                  actors[idx].direction = (byte)dir;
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
                  int dir = randomRange(1, 3);
                  actors[idx].direction = (byte)dir;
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
                hitBox.set(Layout.cellHeight,
                           Layout.cellTextHeight,
                           Layout.iconSize,
                           Layout.iconSpacing);
              break;
            }
        return;
        default:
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
                  int dir = randomRange(1, 3);
                  actors[idx].direction = (byte)dir;
                  actors[idx].speed = randomRange(1, 3);
                  if ( actors[idx].direction != 3 ) actors[idx].sideSpeed = 2; else
                                                     actors[idx].sideSpeed = 0;
                  actors[idx].hitPoints = 2;
                }
              break;

              case 3:
                {
                  int dir = randomRange(1, 3);
                  actors[idx].direction = (byte)dir;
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
                  int dir = randomRange(1, 3);
                  actors[idx].direction = (byte)dir;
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

private void loadSprites()
  {
    /* Sprites required in this class. */
    if ( spriteFrames == null )
      spriteFrames = ImageLoader.loadSprites(29698);
    if ( spriteAnimator == null )
      {
        spriteAnimator = ImageLoader.loadAnimation(29696);
        spriteAnimator.frames = spriteFrames;
      }
    if ( spriteTimer == null )
      {
        spriteTimer = new Overlay();
        spriteTimer.animation = spriteAnimator;
        spriteTimer.setSequence(0);
        spriteTimer.setFrame(0);
      }

    if ( altSpriteFrames == null )
      altSpriteFrames = ImageLoader.loadSprites(29699);
    if ( altSpriteAnimator == null )
      {
        altSpriteAnimator = ImageLoader.loadAnimation(29697);
        altSpriteAnimator.frames = altSpriteFrames;
      }
    if ( altSpriteTimer == null )
      {
        altSpriteTimer = new Overlay();
        altSpriteTimer.animation = altSpriteAnimator;
        altSpriteTimer.setSequence(0);
        altSpriteTimer.setFrame(0);
      }
  }

private static void releaseImages()
  {
    if ( MenuScreen.logoImage != null )
      MenuScreen.logoImage = null;

    if ( MenuScreen.icons != null )
      MenuScreen.icons = null;

    if ( Game.variant == 0 )
      {
        if ( MenuScreen.iconOn != null )
          MenuScreen.iconOn = null;

        if ( MenuScreen.iconOff != null )
          MenuScreen.iconOff = null;

        if ( MenuScreen.iconAlt != null )
          MenuScreen.iconAlt = null;
      }
  }

private void restart()
  {
    if ( Game.variant == 0 )
      resetGame2();
    else
      resetGame();
  }

/** Advances the game by one frame. */
private void updateGame()
  {
    if ( Game.stateId == 3 )
      {
        if ( player.active && player.state != 2 )
          {
            if ( player.state != 2 )
              {
                player.overlay.update(GameScreen.frameTicks);
                player.overlay.x = player.bounds.x;
                player.overlay.y = player.bounds.y;
                if ( paused )
                  player.direction = 1;
                else if ( debugMode )
                  player.direction = 2;
                if ( paused )
                  {
                    player.bounds.x -= player.sideSpeed;
                    if ( player.bounds.x < leftWall.x + leftWall.width )
                      player.bounds.x = leftWall.x + leftWall.width;
                  } else if ( debugMode )
                  {
                    player.bounds.x += player.sideSpeed;
                    if ( player.bounds.x + player.bounds.width > rightWall.x )
                      player.bounds.x = rightWall.x - player.bounds.width;
                  }
                // Speed up every 200 ms until the limit is reached.
                if ( player.speed < dropDelay )
                  {
                    idleTimer += GameScreen.frameTicks;
                    if ( idleTimer >= 200 )
                      {
                        player.speed++;
                        idleTimer = 0;
                      }
                  }
                boardHeight += player.speed;
              }
            if ( Game.variant == 0 )
              {
                if ( Game.levelType == 11 )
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
                                    hitBox.x = actors[i2].bounds.x + Layout.rowHeight;
                                    hitBox.y = actors[i2].bounds.y + Layout.rowTextHeight;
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
            if ( player.state == 0 )
              {
                if ( isReady && player.armed && !dirty )
                  {
                    launchShot();
                    dirty = true;
                  }
                if ( dirty )
                  {
                    bonusTicks += GameScreen.frameTicks;
                    if ( bonusTicks >= 200 )
                      {
                        bonusTicks = 0;
                        dirty = false;
                      }
                  }
              } else if ( player.state == 1 )
              {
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
            if ( Game.levelType == 0 )
              {
                if ( showTop )
                  {
                    spriteTimer.update(GameScreen.frameTicks);
                    spriteTimer.x = player.bounds.x - spriteFrames[0].width;
                    spriteTimer.y = player.bounds.y + (player.bounds.height - spriteFrames[0].height >> 1);
                  }
                if ( downEnabled )
                  {
                    altSpriteTimer.update(GameScreen.frameTicks);
                    altSpriteTimer.x = player.bounds.x + player.bounds.width;
                    altSpriteTimer.y = player.bounds.y + (player.bounds.height - spriteFrames[0].height >> 1);
                  }
              }
            switch ( Game.levelType )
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
        if ( active )
          {
            spawnBonuses();
            if ( bonuses != null )
              for ( int i1 = bonuses.size() - 1; i1 >= 0; i1-- )
                {
                  Drop drop;
                  if ( (drop = (Drop) bonuses.elementAt(i1)).active )
                    {
                      drop.bounds.y += player.speed;
                      if ( intersects(player.bounds, drop.bounds) )
                        switch ( drop.kind )
                          {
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
                              player.ammo += 6;
                              if ( player.ammo >= 24 )
                                player.ammo = 24;
                              player.armed = true;
                            break;
                            case 3:
                              flashTimer++;
                              drop.active = false;
                              drop.overlay.setSequence(2);
                              drop.overlay.setFrame(0);
                              hits += 100;
                            break;
                          }
                      else if ( drop.bounds.y >= Game.screenHeight )
                        bonuses.removeElementAt(i1);
                    }
                }
          }
        if ( player.active )
          {
            if ( player.state == 0 && mode != 3 )
              handlePlayerHits();
            else if ( player.state == 2 )
              {
                player.explosion.update(GameScreen.frameTicks);
                // The dying animation has ended.
                if ( player.explosion.frame == player.explosion.frameCount - 1 && player.explosion.remaining() == 0 )
                  {
                    Game.stateId = 11;
                    layoutMessage();
                    board.pressButton((byte)2);
                    computeScore();
                    player.reset();
                  }
              }
          }
        scrollActors(player.speed);
        scrollItems(player.speed);
        if ( mode != 3 && mode == 0 && bonus.active && bonus.bounds.y >= Game.screenHeight )
          bonus.reset();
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
              if ( boardHeight > 8000 )
                {
                  Game.speedStage = 1;
                  spawnCount = 3;
                  if ( Game.selectedLevel == 0 )
                    dropDelay = 9;
                  else
                    dropDelay = 7;
                  active = true;
                  animFrame = 1400;
                  dropSpeed = 1100;
                  levelIndex = boardHeight / animFrame;
                  comboCount = boardHeight / dropSpeed;
                  return;
                }
            break;
            case 1:
              if ( boardHeight > 24000 )
                {
                  Game.speedStage = 2;
                  spawnCount = 4;
                  if ( Game.selectedLevel == 0 )
                    dropDelay = 10;
                  else
                    dropDelay = 9;
                  active = true;
                  animFrame = 1100;
                  dropSpeed = 900;
                  levelIndex = boardHeight / animFrame;
                  comboCount = boardHeight / dropSpeed;
                }
            break;
          }
      }
  }

/** Fills the score values shown on the result screen. */
private void computeScore()
  {
    if ( Game.variant == 0 )
      {
        baseScore = Game.score;
        switch ( Game.levelType )
          {
            case 3:
              timeBonus = 5000 - 50 * hitCount;
              extraBonus = (player.hitPoints + player.shield) * 100 + 800;
              scorePenalty = 0;
              menuIndex = baseScore + timeBonus + extraBonus;
            break;
            case 7:
              timeBonus = 5000 - 50 * hitCount;
              extraBonus = (player.hitPoints + player.shield) * 100 + 1200;
              scorePenalty = 0;
              menuIndex = baseScore + timeBonus + extraBonus;
            break;
            case 11:
              timeBonus = 5000 - 50 * hitCount;
              extraBonus = (player.hitPoints + player.shield) * 100 + 1000;
              scorePenalty = 0;
              menuIndex = baseScore + timeBonus + extraBonus;
            break;
            default:
              timeBonus = 5000 - 50 * hitCount;
              extraBonus = penalty * 400 + plainCount * 100 + bonusCount * 100 + comboCount2 * 100 + explodeCount * 150;
              scorePenalty = 0;
              menuIndex = baseScore + timeBonus + extraBonus;
            break;
          }
        keyBuffer[0] = baseScore;
        keyBuffer[1] = timeBonus;
        keyBuffer[2] = extraBonus;
        keyBuffer[3] = menuIndex;
        return;
      }
    timeBonus = 5000 - 50 * hitCount;
    extraBonus = penalty * 400 + plainCount * 100 + bonusCount * 100 + comboCount2 * 100 + explodeCount * 150;
    scorePenalty = 0;
    menuIndex = timeBonus + extraBonus;
    keyBuffer[0] = timeBonus;
    keyBuffer[1] = extraBonus;
    keyBuffer[2] = menuIndex;
  }

private static boolean intersects(Rect first, Rect second)
  {
    if ( first.x + first.width > second.x && first.x < second.x + second.width &&
         first.y + first.height >= second.y && first.y < second.y + second.height )
      return true;
    return false;
  }

private static void drawLargeHealthBar(Graphics graphics, GameState actor)
  {
    graphics.setColor(Layout.colorWhite);
    Draw.fillRect(graphics, actor.bounds.x - Layout.largeBarWidth, actor.bounds.y, Layout.largeBarWidth, Layout.largeBarHeight);
    graphics.setColor(0);
    Draw.fillRect(graphics, actor.bounds.x - Layout.largeBarWidth + 1, actor.bounds.y + 1, Layout.largeBarWidth - 2, Layout.largeBarHeight - 2);
    graphics.setColor(Layout.colorGreen);
    Draw.fillRect(graphics, actor.bounds.x - Layout.largeBarWidth + 2,
                  actor.bounds.y + 2 + (Layout.largeBarInnerHeight - actor.hitPoints * Layout.largeBarStep),
                  Layout.largeBarWidth - 4,
                  Layout.largeBarInnerHeight - (Layout.largeBarInnerHeight - actor.hitPoints * Layout.largeBarStep));
    Draw.fillRect(graphics, actor.bounds.x - Layout.largeBarWidth + 2, actor.bounds.y + 4 + Layout.largeBarInnerHeight, 3, 1);
    Draw.fillRect(graphics, actor.bounds.x - Layout.largeBarWidth + 3, actor.bounds.y + 3 + Layout.largeBarInnerHeight, 1, 3);
  }

private static void drawHealthBar(Graphics graphics, GameState actor)
  {
    graphics.setColor(Layout.colorWhite);
    Draw.fillRect(graphics, actor.bounds.x - Layout.barWidth, actor.bounds.y, Layout.barWidth, Layout.barHeight);
    graphics.setColor(0);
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
		Draw.fillRect(graphics, Layout.itemHeight + actor.bounds.x - Layout.borderWidth, Layout.itemTextHeight + actor.bounds.y, Layout.borderWidth, Layout.menuTop);
		graphics.setColor(0);
		Draw.fillRect(graphics, Layout.itemHeight + actor.bounds.x - Layout.borderWidth + 1, Layout.itemTextHeight + actor.bounds.y + 1, Layout.borderWidth - 2, Layout.menuTop - 2);
		graphics.setColor(Layout.colorGreen);
		Draw.fillRect(graphics, Layout.itemHeight + actor.bounds.x - Layout.borderWidth + 2, Layout.itemTextHeight + actor.bounds.y + 2 + (Layout.menuLeft - actor.hitPoints * Layout.barBorder), Layout.borderWidth - 4, Layout.menuLeft - (Layout.menuLeft - actor.hitPoints * Layout.marginSmall));
		Draw.fillRect(graphics, Layout.itemHeight + actor.bounds.x - Layout.borderWidth + 2, Layout.itemTextHeight + actor.bounds.y + 4 + Layout.menuLeft, 3, 1);
		Draw.fillRect(graphics, Layout.itemHeight + actor.bounds.x - Layout.borderWidth + 3, Layout.itemTextHeight + actor.bounds.y + 3 + Layout.menuLeft, 1, 3);
	}

	// Shooters patrol between the walls and fire bursts of three falling shots.
	private void updateShooters()
	{
		for (int actIndex = this.actors.length - 1; actIndex >= 0; actIndex--) {
			if (this.actors[actIndex].active) {
				if (this.actors[actIndex].state != 2 && this.actors[actIndex].inPlay) {
					// Every second elapsed delay flips the walking direction.
					this.fireTimer += GameScreen.frameTicks;
					if (this.fireTimer >= this.fireDelay) {
						this.fireTimer = 0;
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
				int tempShort = this.actors[actIndex].bounds.x;
				this.actors[actIndex].overlay.x = (short) tempShort;
				tempShort = this.actors[actIndex].bounds.y;
				this.actors[actIndex].overlay.y = (short) tempShort;
				if ((this.actors[actIndex].overlay.sequence == 1 || this.actors[actIndex].overlay.sequence == 2) && this.actors[actIndex].overlay.frame == this.actors[actIndex].overlay.frameCount - 1 && this.actors[actIndex].overlay.remaining() == 0) {
					this.actors[actIndex].overlay.setSequence(0);
					this.actors[actIndex].overlay.setFrame(0);
					this.actors[actIndex].overlay.delay = 0;
				}
				if (this.actors[actIndex].state == 0) {
					this.actors[actIndex].shotTimer += GameScreen.frameTicks;
					if (this.actors[actIndex].shotTimer >= 1500) {
						if (this.shotCount == 0) {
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
										holder.bounds.x = this.actors[actIndex].bounds.x + Layout.labelWidth;
										holder.bounds.y = this.actors[actIndex].bounds.y + Layout.labelHeight;
									} else if (this.shotCount == 1) {
										holder.bounds.x = this.actors[actIndex].bounds.x + Layout.buttonGap;
										holder.bounds.y = this.actors[actIndex].bounds.y + Layout.buttonHeightLarge;
									} else if (this.shotCount == 2) {
										holder.bounds.x = this.actors[actIndex].bounds.x + Layout.lineWidth;
										holder.bounds.y = this.actors[actIndex].bounds.y + Layout.buttonWidth;
									}
								} else if (this.actors[actIndex].direction == 2) {
									if (this.shotCount == 0) {
										holder.bounds.x = this.actors[actIndex].bounds.x + Layout.lineWidth;
										holder.bounds.y = this.actors[actIndex].bounds.y + Layout.buttonWidth;
									} else if (this.shotCount == 1) {
										holder.bounds.x = this.actors[actIndex].bounds.x + Layout.buttonGap;
										holder.bounds.y = this.actors[actIndex].bounds.y + Layout.buttonHeightLarge;
									} else if (this.shotCount == 2) {
										holder.bounds.x = this.actors[actIndex].bounds.x + Layout.labelWidth;
										holder.bounds.y = this.actors[actIndex].bounds.y + Layout.labelHeight;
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
					int tempShort = this.actors[actIndex].bounds.y;
					this.actors[actIndex].explosion.y = (short) tempShort;
					this.actors[actIndex].overlay.update(GameScreen.frameTicks);
					tempShort = this.actors[actIndex].bounds.x;
					this.actors[actIndex].overlay.x = (short) tempShort;
					tempShort = this.actors[actIndex].bounds.y;
					this.actors[actIndex].overlay.y = (short) tempShort;
					if (this.actors[actIndex].shots.size() <= 0 && this.actors[actIndex].explosion.frame == this.actors[actIndex].explosion.frameCount - 1 && this.actors[actIndex].explosion.remaining() == 0) {
						this.actors[actIndex].reset();
						this.actors[actIndex].explosion.x = -100;
						this.actors[actIndex].explosion.y = (short) (-Game.screenHeight);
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
						holder.bounds.y += holder.speed + this.player.speed;
						if (holder.bounds.y > Game.screenHeight) {
							this.actors[actIndex].shots.removeElementAt(itemIndex);
						} else if (this.player.active && this.player.state == 0 && intersects(holder.bounds, this.player.bounds)) {
							this.hitCount += 1;
							this.actors[actIndex].shots.removeElementAt(itemIndex);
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
									this.player.explosion.animation = this.background;
								}
								this.player.explosion.setSequence(0);
								this.player.explosion.setFrame(0);
								int tempShort = this.player.bounds.x;
								this.player.explosion.x = (short) tempShort;
								tempShort = this.player.bounds.y;
								this.player.explosion.y = (short) tempShort;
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
		for (int actIndex = this.actors.length - 1; actIndex >= 0; actIndex--) {
			if (this.actors[actIndex].active) {
				if (this.actors[actIndex].state != 2 && this.actors[actIndex].inPlay) {
					this.fireTimer += GameScreen.frameTicks;
					if (this.fireTimer >= Layout.timeoutMs) {
						this.fireTimer = 0;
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
				int tempShort = this.actors[actIndex].bounds.x;
				this.actors[actIndex].overlay.x = (short) tempShort;
				tempShort = this.actors[actIndex].bounds.y;
				this.actors[actIndex].overlay.y = (short) tempShort;
				if ((this.actors[actIndex].overlay.sequence == 1 || this.actors[actIndex].overlay.sequence == 2) && this.actors[actIndex].overlay.frame == this.actors[actIndex].overlay.frameCount - 1 && this.actors[actIndex].overlay.remaining() == 0) {
					this.actors[actIndex].overlay.setSequence(0);
					this.actors[actIndex].overlay.setFrame(0);
					this.actors[actIndex].overlay.delay = 0;
				}
				if (this.actors[actIndex].state == 0) {
					this.actors[actIndex].shotTimer += GameScreen.frameTicks;
					if (this.actors[actIndex].shotTimer >= 1500) {
						if (this.shotCount == 0) {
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
									holder.bounds.x = this.actors[actIndex].bounds.x + Layout.labelGap;
									holder.bounds.y = this.actors[actIndex].bounds.y + Layout.tabWidth;
									secondHolder.bounds.x = this.actors[actIndex].bounds.x + Layout.tabHeight;
									secondHolder.bounds.y = this.actors[actIndex].bounds.y + Layout.tabGap;
								} else if (this.shotCount == 1) {
									holder.bounds.x = this.actors[actIndex].bounds.x + Layout.labelGap;
									holder.bounds.y = this.actors[actIndex].bounds.y + Layout.tabWidth;
									secondHolder.bounds.x = this.actors[actIndex].bounds.x + Layout.tabHeight;
									secondHolder.bounds.y = this.actors[actIndex].bounds.y + Layout.tabGap;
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
					int tempShort = this.actors[actIndex].bounds.y;
					this.actors[actIndex].explosion.y = (short) tempShort;
					this.actors[actIndex].overlay.update(GameScreen.frameTicks);
					tempShort = this.actors[actIndex].bounds.x;
					this.actors[actIndex].overlay.x = (short) tempShort;
					tempShort = this.actors[actIndex].bounds.y;
					this.actors[actIndex].overlay.y = (short) tempShort;
					if (this.actors[actIndex].shots.size() <= 0 && this.actors[actIndex].explosion.frame == this.actors[actIndex].explosion.frameCount - 1 && this.actors[actIndex].explosion.remaining() == 0) {
						this.actors[actIndex].reset();
						this.actors[actIndex].explosion.x = -100;
						this.actors[actIndex].explosion.y = (short) (-Game.screenHeight);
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
									this.player.explosion.animation = this.background;
								}
								this.player.explosion.setSequence(0);
								this.player.explosion.setFrame(0);
								int tempShort = this.player.bounds.x;
								this.player.explosion.x = (short) tempShort;
								tempShort = this.player.bounds.y;
								this.player.explosion.y = (short) tempShort;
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
				int tempShort = this.actors[actIndex].bounds.x;
				this.actors[actIndex].overlay.x = (short) tempShort;
				tempShort = this.actors[actIndex].bounds.y;
				this.actors[actIndex].overlay.y = (short) tempShort;
				if (this.actors[actIndex].overlay.sequence == 10 && this.actors[actIndex].overlay.frame == this.actors[actIndex].overlay.frameCount - 1 && this.actors[actIndex].overlay.remaining() == 0) {
					this.actors[actIndex].overlay.setSequence(this.actors[actIndex].type);
					this.actors[actIndex].overlay.setFrame(0);
					this.actors[actIndex].overlay.delay = 0;
				}
				if (this.actors[actIndex].state == 0) {
					this.actors[actIndex].shotTimer += GameScreen.frameTicks;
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
					int tempShort = this.actors[actIndex].bounds.y;
					this.actors[actIndex].explosion.y = (short) tempShort;
					this.actors[actIndex].overlay.update(GameScreen.frameTicks);
					tempShort = this.actors[actIndex].bounds.x;
					this.actors[actIndex].overlay.x = (short) tempShort;
					tempShort = this.actors[actIndex].bounds.y;
					this.actors[actIndex].overlay.y = (short) tempShort;
					if (this.actors[actIndex].shots.size() <= 0 && this.actors[actIndex].explosion.frame == this.actors[actIndex].explosion.frameCount - 1 && this.actors[actIndex].explosion.remaining() == 0) {
						this.actors[actIndex].reset();
						this.actors[actIndex].explosion.x = -100;
						this.actors[actIndex].explosion.y = (short) (-Game.screenHeight);
					}
				}
				if (this.actors[actIndex].state == 1) {
					this.actors[actIndex].hitTimer += GameScreen.frameTicks;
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
									this.player.explosion.animation = this.background;
								}
								this.player.explosion.setSequence(0);
								this.player.explosion.setFrame(0);
								int tempShort = this.player.bounds.x;
								this.player.explosion.x = (short) tempShort;
								tempShort = this.player.bounds.y;
								this.player.explosion.y = (short) tempShort;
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
                actors[i].overlay.x = (short)actors[i].bounds.x;
                actors[i].overlay.y = (short)actors[i].bounds.y;
                
                if(actors[i].bounds.y >= Game.screenHeight)
                {
                    bubbleQueue.add(actors[i].lane);
                    actors[i].reset();
                    actors[i].overlay.x = -100;
                    actors[i].overlay.y = (short)-Game.screenHeight;
                    if(Game.gameMode == 0)
                        fillBoardForLevel();
                    else
                        fillBoard();
                } 
            	else 
            	{
            		//Segna il nemico come entrato nello schermo.
                    if(!actors[i].inPlay)
                    {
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
                    resolveOverlaps(i);
                }
            } 
            
            else if (actors[i].state == 2) {
                actors[i].bounds.y += actors[i].speed + player.speed;
                actors[i].explosion.update(GameScreen.frameTicks);
                actors[i].explosion.y = (short)actors[i].bounds.y;

                actors[i].overlay.update(GameScreen.frameTicks);
                actors[i].overlay.x = (short)actors[i].bounds.x;
                actors[i].overlay.y = (short)actors[i].bounds.y;
                if(actors[i].type != 5)
                {
                    if(actors[i].explosion.frame == actors[i].explosion.frameCount - 1 && actors[i].explosion.remaining() == 0)
                    {
                        if(actors[i].killReason == 2)
                            spawnDebris(i);
                        bubbleQueue.add(actors[i].lane);
                        actors[i].reset();
                        actors[i].explosion.x = -100;
                        actors[i].explosion.y = (short)-Game.screenHeight;
                        if(Game.gameMode == 0)
                            fillBoardForLevel();
                        else
                            fillBoard();
                    }
                } 
                else if(actors[i].shots.size() <= 0 && actors[i].explosion.frame == actors[i].explosion.frameCount - 1 && actors[i].explosion.remaining() == 0)
                {
                    if(actors[i].killReason == 2)
                        spawnDebris(i);
                    bubbleQueue.add(actors[i].lane);
                    actors[i].reset();
                    actors[i].explosion.x = -100;
                    actors[i].explosion.y = (short)-Game.screenHeight;
                    if(Game.gameMode == 0)
                        fillBoardForLevel();
                    else
                        fillBoard();
                }
            }
            if(actors[i].state == 1)
            {
                actors[i].hitTimer += GameScreen.frameTicks;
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
                            player.explosion.animation = background;
                        player.explosion.setSequence(0);
                        player.explosion.setFrame(0);
                        player.explosion.x = (short)player.bounds.x;
                        player.explosion.y = (short)player.bounds.y;
                        player.explosion.delay = 0;
                        continue;
                    }
                    player.state = 1;
                    player.speed = 2;
                }

            }
        }
    }

    private void spawnBonuses()
    {
        int i = -1;
        switch(Game.gameMode)
        {
        case 0: // '\0'
            switch(Game.levelType)
            {
            case 1: // '\001'
            case 9: // '\t'
                if((boardHeight + maxTime) / animFrame > levelIndex)
                {
                    if(alternate)
                        alternate = false;
                    else
                        alternate = true;
                    levelIndex++;
                    i = 1;
                }
                break;

            case 2: // '\002'
            case 3: // '\003'
            case 4: // '\004'
            case 5: // '\005'
            case 6: // '\006'
            case 8: // '\b'
			case 10:
                if((boardHeight + maxTime) / animFrame > levelIndex)
                {
                    if(alternate)
                        alternate = false;
                    else
                        alternate = true;
                    levelIndex++;
                    i = 1;
                } 
                else if((boardHeight + maxTime) / dropSpeed > comboCount)
                {
                    if(alternate)
                        alternate = false;
                    else
                        alternate = true;
                    comboCount++;
                    i = 2;
                }
                break;

            case 7: // '\007'
			case 11:
                if((boardHeight + maxTime) / dropSpeed > comboCount)
                {
                    if(alternate)
                        alternate = false;
                    else
                        alternate = true;
                    comboCount++;
                    i = 2;
                }
                break;

            default:
                break;
            }
            break;

        case 1: // '\001'
            if(Game.speedStage > 0)
            {
                if((boardHeight + maxTime) / animFrame > levelIndex)
                {
                    if(alternate)
                        alternate = false;
                    else
                        alternate = true;
                    levelIndex++;
                    i = 1;
                } 
                else if((boardHeight + maxTime) / dropSpeed > comboCount)
                {
                    if(alternate)
                        alternate = false;
                    else
                        alternate = true;
                    comboCount++;
                    i = 2;
                }
            }
            break;

        default:
            break;
        }
        if(i != -1)
        {
            Drop shot;
            if((shot = new Drop()).overlay.animation == null)
                shot.overlay.animation = bombAnim;
            switch(i)
            {
            case 1: // '\001'
                shot.kind = 1;
                shot.bounds.width = bombSprites[1].width;
                shot.bounds.height = bombSprites[1].height;
                if(alternate)
                    shot.bounds.x = randomRange(leftWall.width + 10, Game.screenWidth >> 1);
                else
                    shot.bounds.x = randomRange((Game.screenWidth >> 1) + 10, rightWall.x - 20);
                shot.bounds.y = -(Game.screenHeight >> 1);
                bonuses.addElement(shot);
                return;

            case 2: // '\002'
                shot.kind = 2;
                shot.bounds.width = bombSprites[3].width;
                shot.bounds.height = bombSprites[3].height;
                if(alternate)
                    shot.bounds.x = randomRange(leftWall.width + 10, Game.screenWidth >> 1);
                else
                    shot.bounds.x = randomRange((Game.screenWidth >> 1) + 10, rightWall.x - 20);
                shot.bounds.y = -(Game.screenHeight >> 1);
                bonuses.addElement(shot);
                return;

            case 3: // '\003'
                shot.kind = 3;
                shot.bounds.width = bombSprites[2].width;
                shot.bounds.height = bombSprites[2].height;
                if(alternate)
                    shot.bounds.x = randomRange(leftWall.width + 10, Game.screenWidth >> 1);
                else
                    shot.bounds.x = randomRange((Game.screenWidth >> 1) + 10, rightWall.x - 20);
                shot.bounds.y = -(Game.screenHeight >> 1);
                bonuses.addElement(shot);
                break;

            default:
                break;
            }
        }
    }
    
    //Crea il bonus al momento della sconfitta di un mostro.
    private void spawnDebris(int i)
    {
        Drop shot;
        if((shot = new Drop()).overlay.animation == null)
            shot.overlay.animation = bombAnim;
        switch(actors[i].dropKind)
        {
        case 1: // '\001'
            shot.kind = 1;
            shot.bounds.width = bombSprites[1].width;
            shot.bounds.height = bombSprites[1].height;
            shot.bounds.x = actors[i].bounds.x + (actors[i].bounds.width - shot.bounds.width >> 1);
            if(shot.bounds.x + shot.bounds.width > rightWall.x)
                shot.bounds.x = rightWall.x - shot.bounds.width;
            else
            if(shot.bounds.x < leftWall.width)
                shot.bounds.x = leftWall.width;
            shot.bounds.y = actors[i].bounds.y - actors[i].bounds.height - (actors[i].bounds.height >> 1);
            bonuses.addElement(shot);
            return;

        case 2: // '\002'
            shot.kind = 2;
            shot.bounds.width = bombSprites[3].width;
            shot.bounds.height = bombSprites[3].height;
            shot.bounds.x = actors[i].bounds.x + (actors[i].bounds.width - shot.bounds.width >> 1);
            if(shot.bounds.x + shot.bounds.width > rightWall.x)
                shot.bounds.x = rightWall.x - shot.bounds.width;
            else
            if(shot.bounds.x < leftWall.width)
                shot.bounds.x = leftWall.width;
            shot.bounds.y = actors[i].bounds.y - actors[i].bounds.height - (actors[i].bounds.height >> 1);
            bonuses.addElement(shot);
            return;

        case 3: // '\003'
            shot.kind = 3;
            shot.bounds.width = bombSprites[2].width;
            shot.bounds.height = bombSprites[2].height;
            shot.bounds.x = actors[i].bounds.x + (actors[i].bounds.width - shot.bounds.width >> 1);
            if(shot.bounds.x + shot.bounds.width > rightWall.x)
                shot.bounds.x = rightWall.x - shot.bounds.width;
            else
            if(shot.bounds.x < leftWall.width)
                shot.bounds.x = leftWall.width;
            shot.bounds.y = actors[i].bounds.y - actors[i].bounds.height - (actors[i].bounds.height >> 1);
            bonuses.addElement(shot);
            break;

        default:
            break;
        }
    }

    private void checkLevelEnd()
    {
    	//Controlla quando il livello finisce in base al suo tipo.
        switch(Game.levelType)
        {
        case 0: // '\0'
            if(boardHeight > 7500)
            {	
					Game.stateId = 13;
                    layoutTitle();
                    board.pressButton((byte)4);
                computeScore();
                return;
            }
            break;

        case 1: // '\001'
            if(boardHeight > 10000)
            {
					Game.stateId = 13;
                    layoutTitle();
                    board.pressButton((byte)4);
                computeScore();
                return;
            }
            break;

        case 2: // '\002'
            if(flashTimer >= 5)
			{
                    Game.stateId = 13;
                    layoutTitle();
                    board.pressButton((byte)4);
                computeScore();
                return;
            }
            break;

        case 3: // '\003'
            if(!actors[0].active && !actors[1].active)
            {
					Game.stateId = 13;
                    layoutTitle();
                    board.pressButton((byte)4);
                computeScore();
                return;
            }
            break;

        case 4: // '\004'
		case 5:
		case 6:
		case 9:
            if(boardHeight > 12500)
            {	
					Game.stateId = 13;
                    layoutTitle();
                    board.pressButton((byte)4);
                computeScore();
                return;
            }
            break;

        case 7: // '\007'
            if(!actors[0].active)
            {
					Game.stateId = 13;
                    layoutTitle();
                    board.pressButton((byte)4);
                computeScore();
                return;
            }
            break;

        case 8: // '\b'
            if(resetCount >= 9)
            {
					Game.stateId = 13;
                    layoutTitle();
                    board.pressButton((byte)4);
                computeScore();
                return;
            }
            break;

		case 10:
            if(boardHeight > 15000)
            {	
					Game.stateId = 13;
                    layoutTitle();
                    board.pressButton((byte)4);
                computeScore();
                return;
            }
            break;

		case 11:
            if(!actors[0].active)
            {
					Game.stateId = 13;
                    layoutTitle();
                    board.pressButton((byte)4);
                computeScore();
            }
            break;
            
        default:
            break;
        }
    }

    private void handlePlayerHits()
    {
    	//Controlla se il nemico entra in collisione con il player.
        for(int i = actors.length - 1; i >= 0; i--)
        {
            if(!actors[i].active || actors[i].state == 2 || !actors[i].inPlay || !intersects(player.bounds, actors[i].bounds))
                continue;
            
            hitCount++;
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
                player.explosion.x = (short)player.bounds.x;
                player.explosion.y = (short)player.bounds.y;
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
            switch(actors[i].type)
            {
            case 1: // '\001'
                penalty++;
                break;

            case 0: // '\0'
            case 6: // '\006'
            case 7: // '\007'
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
                if(animation == null || animation != background)
                    actors[i].explosion.animation = background;
            }
            actors[i].explosion.setSequence(0);
            actors[i].explosion.setFrame(0);
            actors[i].explosion.x = (short)actors[i].bounds.x;
            actors[i].explosion.y = (short)actors[i].bounds.y;
            actors[i].explosion.delay = 0;
        }
    }

    
    //Gestisce le collisioni tra due nemici.
    private void resolveOverlaps(int i)
    {
        for(int j = actors.length - 1; j >= 0; j--)
        {
            if(j == i)
                continue;
            if(actors[j].state != 2 && intersects(actors[i].bounds, actors[j].bounds))
            {
                switch(actors[i].direction)
                {
                case 1: // '\001'
                    if(actors[j].direction == 2)
                    {
                        actors[i].direction = 2;
                        actors[i].bounds.x = actors[j].bounds.x + actors[j].bounds.width;
                        actors[i].overlay.x = (short)actors[i].bounds.x;
                        actors[j].direction = 1;
                    } 
                    else if(actors[j].direction == 1)
                    {
                        if(actors[j].bounds.x < actors[i].bounds.x)
                        {
                            actors[i].direction = 2;
                            actors[i].bounds.x = actors[j].bounds.x + actors[j].bounds.width;
                            actors[i].overlay.x = (short)actors[i].bounds.x;
                        } 
                        else 
                        {
                            actors[j].direction = 2;
                            actors[j].bounds.x = actors[i].bounds.x + actors[i].bounds.width;
                            actors[j].overlay.x = (short)actors[j].bounds.x;
                        }
                    } 
                    else if(actors[j].direction == 3)
                    {
                        if(actors[j].bounds.x < actors[i].bounds.x)
                        {
                            actors[i].direction = 2;
                            actors[i].bounds.x = actors[j].bounds.x + actors[j].bounds.width;
                            actors[i].overlay.x = (short)actors[i].bounds.x;
                        } 
                        else 
                        {
                            actors[i].bounds.x = actors[j].bounds.x - actors[i].bounds.width;
                            actors[i].overlay.x = (short)actors[i].bounds.x;
                        }
                    }
                    actors[i].hitPoints--;
                    actors[j].hitPoints--;
                    break;

                case 2: // '\002'
                    if(actors[j].direction == 1)
                    {
                        actors[i].direction = 1;
                        actors[i].bounds.x = actors[j].bounds.x - actors[i].bounds.width;
                        actors[i].overlay.x = (short)actors[i].bounds.x;
                        actors[j].direction = 2;
                    } 
                    else 
                    if(actors[j].direction == 3)
                    {
                        if(actors[j].bounds.x < actors[i].bounds.x)
                        {
                            actors[i].bounds.x = actors[j].bounds.x + actors[j].bounds.width;
                            actors[i].overlay.x = (short)actors[i].bounds.x;
                        } 
                        else 
                        {
                            actors[i].direction = 1;
                            actors[i].bounds.x = actors[j].bounds.x - actors[i].bounds.width;
                            actors[i].overlay.x = (short)actors[i].bounds.x;
                        }
                    } 
                    else 
                    if(actors[j].direction == 2)
                    {
                        if(actors[j].bounds.x < actors[i].bounds.x)
                        {
                            actors[j].direction = 1;
                            actors[j].bounds.x = actors[i].bounds.x - actors[j].bounds.width;
                            actors[j].overlay.x = (short)actors[j].bounds.x;
                        } 
                        else 
                        {
                            actors[i].direction = 1;
                            actors[i].bounds.x = actors[j].bounds.x - actors[i].bounds.width;
                            actors[i].overlay.x = (short)actors[i].bounds.x;
                        }
                    }
                    actors[i].hitPoints--;
                    actors[j].hitPoints--;
                    break;

                case 3: // '\003'
                    actors[i].hitPoints--;
                    actors[j].hitPoints--;
                    break;
                }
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
                        if(animation == null || animation != background)
                            actors[i].explosion.animation = background;
                    }
                    actors[i].explosion.setSequence(0);
                    actors[i].explosion.setFrame(0);
                    actors[i].explosion.x = (short)actors[i].bounds.x;
                    actors[i].explosion.y = (short)actors[i].bounds.y;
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
                        if(animation_1 == null || animation_1 != background)
                            actors[j].explosion.animation = background;
                    }
                    actors[j].explosion.setSequence(0);
                    actors[j].explosion.setFrame(0);
                    actors[j].explosion.x = (short)actors[j].bounds.x;
                    actors[j].explosion.y = (short)actors[j].bounds.y;
                    actors[j].explosion.delay = 0;
                    continue;
                }
                actors[j].state = 1;
            }
        }

    }

    private void scrollActors(int i)
    {
        for(int j = animationCount - 1; j >= 0; j--)
        {
            animations[j].bounds.y += i;
            if(animations[j].bounds.y >= Game.screenHeight)
            {
                int k = j;
                for(int l = k; l < animationCount - 1; l++)
                {
                    animations[l].spriteIndex = animations[l + 1].spriteIndex;
                    animations[l].bounds.x = animations[l + 1].bounds.x;
                    animations[l].bounds.y = animations[l + 1].bounds.y;
                    animations[l].bounds.width = animations[l + 1].bounds.width;
                    animations[l].bounds.height = animations[l + 1].bounds.height;
                }

                animations[animationCount - 1].spriteIndex = 0;
                animations[animationCount - 1].bounds.width = columnCount;
                animations[animationCount - 1].bounds.height = rowHeight;
                animations[animationCount - 1].bounds.y = animations[animationCount - 2].bounds.y - animations[animationCount - 1].bounds.height;
                animations[animationCount - 1].bounds.x = animations[animationCount - 2].bounds.x;
            }
        }

    }

    // Moves all rows down by n pixels; rows that leave the screen are refilled at the top.
    private void scrollItems(int n) {
        for (int i = this.cellCount - 1; i >= 0; --i) {
            this.cells[i].left.bounds.y += n;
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
                    int by = this.randomRange(0, this.columns - 1);
                    this.cells[this.cellCount - 1].left.spriteIndex = by;
                    this.cells[this.cellCount - 1].left.bounds.x = this.cells[this.cellCount - 2].left.bounds.x;
                    this.cells[this.cellCount - 1].left.bounds.width = this.frameOffsetX[by];
                    this.cells[this.cellCount - 1].left.bounds.height = this.colors[by];
                    this.cells[this.cellCount - 1].left.bounds.y = this.cells[this.cellCount - 2].left.bounds.y - this.colors[by];
                } else {
                    int by = this.randomRange(0, this.columns - 2);
                    boolean bl = false;
                    if (!this.bonus.active && this.boardHeight / this.ticksPerSpawn > this.lives) {
                        ++this.lives;
                        this.bonus.type = (byte)this.randomRange(0, 1);
                        if (this.bonus.type == 0) {
                            bl = true;
                            this.bonus.active = true;
                            this.cells[this.cellCount - 1].left.spriteIndex = 7;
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
                        this.cells[this.cellCount - 1].left.spriteIndex = by;
                        this.cells[this.cellCount - 1].left.bounds.x = this.cells[this.cellCount - 2].left.bounds.x;
                        this.cells[this.cellCount - 1].left.bounds.width = this.frameOffsetX[by];
                        this.cells[this.cellCount - 1].left.bounds.height = this.colors[by];
                        this.cells[this.cellCount - 1].left.bounds.y = this.cells[this.cellCount - 2].left.bounds.y - this.colors[by];
                    }
                }
            }
            this.cells[i].right.bounds.y += n;
            if (this.mode == 0 && this.bonus.active && this.cells[i].right.spriteIndex == 7) {
                this.bonus.bounds.y = this.cells[i].right.bounds.y;
            }
            if (this.cells[i].right.bounds.y > Game.screenHeight) {
                this.recycleItem(i);
            }
        }
        if (this.mode == 3) {
            for (int i = this.fallerCount - 1; i >= 0; --i) {
                if (!this.fallers[i].active) continue;
                this.fallers[i].bounds.y += n;
                if (this.fallers[i].bounds.y <= Game.screenHeight) continue;
                this.fallers[i].reset();
                this.advanceSlots(i);
            }
        } else {
            for (int i = this.fallerCount - 1; i >= 0; --i) {
                if (!this.fallers[i].active) continue;
                this.fallers[i].bounds.y += n;
                if (this.fallers[i].bounds.y > Game.screenHeight) {
                    this.effectsPlayer.add(this.fallers[i].type);
                    this.fallers[i].reset();
                    this.advanceSlots(i);
                }
                if (!this.altSlots[i].active) continue;
                this.altSlots[i].bounds.y += n;
                if (this.altSlots[i].bounds.y > Game.screenHeight) {
                    this.altSlotPool.add(this.altSlots[i].type);
                    this.altSlots[i].reset();
                    this.advanceAltSlots(i);
                }
            }
        }
        if (this.player.inPlay) {
            isReady = true;
        }
    }

    private void recycleItem(int n) {
        for (int i = n; i < this.cellCount - 1; ++i) {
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
            int by = this.randomRange(0, this.columns - 1);
            this.cells[this.cellCount - 1].right.spriteIndex = by;
            this.cells[this.cellCount - 1].right.bounds.x = Game.screenWidth - this.frameOffsetX[by];
            this.cells[this.cellCount - 1].right.bounds.width = this.frameOffsetX[by];
            this.cells[this.cellCount - 1].right.bounds.height = this.colors[by];
            this.cells[this.cellCount - 1].right.bounds.y = this.cells[this.cellCount - 2].right.bounds.y - this.colors[by];
            return;
        }
        int by = this.randomRange(0, this.columns - 2);
        boolean bl = false;
        if (!this.bonus.active && this.boardHeight / this.ticksPerSpawn > this.lives) {
            ++this.lives;
            this.bonus.type = (byte)this.randomRange(0, 1);
            if (this.bonus.type == 1) {
                bl = true;
                this.bonus.active = true;
                this.cells[this.cellCount - 1].right.spriteIndex = 7;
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
            this.cells[this.cellCount - 1].right.spriteIndex = by;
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
        hud.itemCount = 7;
        hud.mode = 0;
        if (bl) {
            hud.rows[n].clear();
        }
        hud.layoutPanel(5);
        switch (n) {
            case 0: {
                int[] nArray = new int[]{24, 25, Game.soundSetting, 17, 26};
                int[] nArray2 = new int[]{-1, 1, 0, 2, 3};
                int n2 = nArray.length;
                hud.setItemData(n, nArray, nArray2, -1, n2, -1, -1, -1, -1);
                hud.setItems(n, nArray, n2);
                break;
            }
            case 1: {
                GameScreen.textBox.layout(GameScreen.textRenderer, GameScreen.texts.get(48), Game.screenWidth - (ItemList.margin << 1));
                ItemList.screenHeight = GameScreen.textBox.getHeight();
                ItemList.screenWidth = Game.screenHeight - Game.margin - ItemList.screenHeight >> 1;
                hud.setItemData(n, null, null, -1, 0, -1, 0, 2, 3);
                break;
            }
            case 2: {
                // number of text lines that fit into the panel
                int n3 = (hud.layout.height - (Game.margin << 1)) / Game.lineHeight;
                String string2 = GameScreen.texts.get(139);
                this.board.startScreen.setText(string2, n3);
                hud.setItemData(n, null, null, 17, 0, -1, 0, -1, 1);
                break;
            }
            case 3: {
                GameScreen.textBox.layout(GameScreen.textRenderer, GameScreen.texts.get(49), Game.screenWidth - (ItemList.margin << 1));
                ItemList.screenHeight = GameScreen.textBox.getHeight();
                ItemList.screenWidth = Game.screenHeight - Game.margin - ItemList.screenHeight >> 1;
                hud.setItemData(n, null, null, -1, 0, -1, 0, 2, 3);
            }
        }
    }

    private void handleMenuSelect() {
        boolean bl = false;
        if (this.board.pointerDown) {
            hud.rows[score].cursor = (byte)(GameScreen.selectedItem + hud.visibleIndex[0]);
        }
        switch (score) {
            case 0: {
                if (hud.items[hud.rows[score].cursor].startIndex == -1) break;
                if (hud.items[hud.rows[score].cursor].startIndex == -2) break;
                switch (hud.items[hud.rows[score].cursor].startIndex) {
                    case 10: {
                        Game.soundSetting = 11;
                        GameScreen.buttonsEnabled = false;
                        this.board.releaseButtons();
                        break;
                    }
                    case 11: {
                        Game.soundSetting = 10;
                        GameScreen.buttonsEnabled = true;
                        this.board.releaseButtons();
                        this.board.pressButton((byte)1);
                        break;
                    }
                    case 24: {
                        bl = true;
                        Game.cache.reset();
                        Game.stateId = 3;
                        this.board.pressButton((byte)5);
                        Game.cursorX = -1;
                        Game.cursorY = -1;
                        break;
                    }
                }
                break;
            }
            case 1: {
                releaseImages();
                Game.stateId = 1;
                Game.nextState = 2;
                Game.loadProgress = 0;
                break;
            }
            case 3: {
                this.updateFrame();
                MenuScreen.screenId = 0;
                Game.focusedItem = 0;
                Screen.setScreen(1, true);
            }
        }
        if (!bl && hud.isSelectable(score)) {
            boolean bl2;
            int n = hud.getColor(score);
            if (n != score) {
                bl2 = true;
            } else {
                bl2 = false;
            }
            this.enterScreen(n, bl2);
        }
    }

    public final void onKeyPressed(int n) {
        if (Game.stateId == 2) {
            switch (n) {
                case '\u0001':
                case '\u0012': {
                    if (score == 2) {
                        this.board.startScreen.scroll(true);
                        break;
                    }
                    hud.scrollUp(score);
                    break;
                }
                case '\u0006':
                case '\u0018': {
                    if (score == 2) {
                        this.board.startScreen.scroll(false);
                        break;
                    }
                    hud.scrollDown(score);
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
                    if (hud.isEnabled(score)) {
                        int n2 = hud.getIconIndex(score);
                        this.enterScreen(n2, false);
                    }
                    break;
                }
            }
            return;
        }
        if (Game.stateId == 1) {
            return;
        }
        if (n == 10 && GameMIDlet.cheatEnabled) {
            Game.stateId = 13;
            this.board.pressButton((byte)4);
            layoutTitle();
            return;
        }
        switch (Game.stateId) {
            case 3: {
                switch (n) {
                    case '\u0001': {
                        return;
                    }
                    case '\u0002': {
                        paused = true;
                        debugMode = false;
                        if (Game.gameMode == 0 && Game.levelType == 0) {
                            this.showTop = false;
                        }
                        return;
                    }
                    case '\u0005': {
                        debugMode = true;
                        paused = false;
                        if (Game.gameMode == 0 && Game.levelType == 0) {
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
                        this.board.releaseButtons();
                        Game.stateId = 2;
                        this.enterScreen(0, true);
                        return;
                    }
                    case '\u0012': {
                        return;
                    }
                    case '\u0014': {
                        paused = true;
                        debugMode = false;
                        if (Game.gameMode == 0 && Game.levelType == 0) {
                            this.showTop = false;
                        }
                        return;
                    }
                    case '\u0016': {
                        debugMode = true;
                        paused = false;
                        if (Game.gameMode == 0 && Game.levelType == 0) {
                            this.downEnabled = false;
                        }
                        return;
                    }
                    case '\u0018': {
                        return;
                    }
                    case '\u0015': {
                        isReady = true;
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
                            Game.stateId = 1;
                            Game.nextState = 1;
                            Game.loadProgress = 0;
                            return;
                        }
                        Game.stateId = 15;
                        return;
                    }
                    case '\u0002': 
                    case '\u0014': {
                        paused = true;
                        if (colorIndex > 0) {
                            --colorIndex;
                        } else {
                            colorIndex = 2;
                        }
                        this.board.pressButton((byte)3);
                        return;
                    }
                    case '\u0005': 
                    case '\u0016': {
                        paused = true;
                        if (colorIndex < 2) {
                            ++colorIndex;
                        } else {
                            colorIndex = 0;
                        }
                        this.board.pressButton((byte)3);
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
                        if (!TextScroller.scrollable) return;
                        Game.stateId = 3;
                        this.board.pressButton((byte)5);
                        return;
                    }
                    case '\b': 
                    case '\u0015': 
                    case '\u001b': {
                        Game.cursorX = -1;
                        Game.cursorY = -1;
                        Game.stateId = 3;
                        this.board.pressButton((byte)5);
                        return;
                    }
                }
                return;
            }
            case 15: {
                switch (n) {
                    case '\u0002': 
                    case '\u0014': {
                        if (Game.levelType == 0) return;
                        --Game.levelType;
                        return;
                    }
                    case '\u0005': 
                    case '\u0016': {
                        if (Game.levelType == 11) return;
                        if (Game.maxLevel <= Game.levelType) return;
                        ++Game.levelType;
                        return;
                    }
                    case '\b': 
                    case '\u0015': 
                    case '\u001b': {
                        releaseImages();
                        Game.stateId = 1;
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
                        if (Game.levelType < 11) {
                            Game.score = menuIndex;
                            ++Game.levelType;
                            if (Game.maxLevel < Game.levelType) {
                                Game.maxLevel = Game.levelType;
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
                        if (Game.highScores.isHighScore(menuIndex, Game.gameMode) && menuIndex > 0) {
                            Game.highScores.insert(menuIndex);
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
            case 4: {
                switch (n) {
                    case '\u001d': {
                        Game.stateId = 12;
                        return;
                    }
                    case '\b': 
                    case '\u0015': 
                    case '\u001b': {
                        if (menuIndex > 0 && Game.highScores.isHighScore(menuIndex, Game.gameMode)) {
                            Game.highScores.insert(menuIndex);
                            Game.stateId = 6;
                            return;
                        }
                        Game.stateId = 7;
                        return;
                    }
                }
                return;
            }
            case 12: {
                switch (n) {
                    case '\u001b': {
                        MenuScreen.loadSharedImages();
                        Game.stateId = 14;
                        GameScreen.cooldownTicks = GameScreen.cooldownLimit;
                        this.releaseResources();
                        return;
                    }
                    case '\u001d': {
                        this.board.releaseButtons();
                        Game.stateId = 4;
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
                        this.board.releaseButtons();
                        Game.stateId = 4;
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
                        if (Game.levelType != 11) {
                            this.board.releaseButtons();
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
                        Game.focusedItem = 0;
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
                        Game.focusedItem = 0;
                        Screen.setScreen(1, true);
                        return;
                    }
                    case '\b': 
                    case '\u0015': 
                    case '\u001b': {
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
            case 10: {
                switch (n) {
                    case '\u001b': {
                        this.game.scrollBar.fetchMidn();
                        if (HighScoreClient.midnId != null && HighScoreClient.midnId.length() > 0) {
                            this.game.scrollBar.submitScore(Game.highScores.playerName, Game.highScores.score + "");
                        }
                        this.game.scrollBar.fetchScores();
                        Game.stateId = 8;
                        return;
                    }
                    case '\u001d': {
                        this.updateFrame();
                        MenuScreen.screenId = 0;
                        Game.focusedItem = 0;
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
                        Game.focusedItem = 0;
                        Screen.setScreen(1, true);
                        return;
                    }
                    case '\b': 
                    case '\u0015': 
                    case '\u001b': {
                        if (HighScoreClient.statusMessage.equals("YES")) {
                            this.updateFrame();
                            MenuScreen.screenId = 0;
                            Game.focusedItem = 0;
                            Screen.setScreen(1, true);
                            return;
                        }
                        this.game.scrollBar.fetchMidn();
                        if (HighScoreClient.midnId != null && HighScoreClient.midnId.length() > 0) {
                            this.game.scrollBar.submitScore(Game.highScores.playerName, Game.highScores.score + "");
                        }
                        this.game.scrollBar.fetchScores();
                    }
                }
                return;
            }
            case 16: {
                switch (n) {
                    case '\u001b': {
                        Game.wordFound = false;
                        Game.stateId = 6;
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
        GameScreen.textRenderer.setGlyphs(GameScreen.largeGlyphs);
        GameScreen.textBox.layout(GameScreen.textRenderer, GameScreen.texts.get(142), Game.screenWidth);
        ItemList.screenHeight = GameScreen.textBox.getHeight();
        ItemList.screenWidth = Game.screenHeight - Game.margin - ItemList.screenHeight >> 1;
        Game.drawFrame(graphics, 0, ItemList.screenWidth - Game.margin, Game.screenWidth, ItemList.screenHeight + (Game.margin << 1), Game.highlightColor);
        GameScreen.textBox.paint(graphics, ItemList.margin, ItemList.screenWidth, 17);
        Game.drawSoftKeyLabels(43, -1, graphics, true);
    }

    private void paintGame(Graphics graphics) {
        int n2;
        switch (this.mode) {
            case 0: {
                graphics.setColor(182, 158, 92);
                graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
                for (n2 = this.animationCount - 1; n2 >= 0; --n2) {
                    this.sprites[this.animations[n2].spriteIndex].paint(graphics, this.animations[n2].bounds.x, this.animations[n2].bounds.y, 0);
                }
                for (n2 = this.cellCount - 1; n2 >= 0; --n2) {
                    this.tileGrid[this.cells[n2].left.spriteIndex][0].paint(graphics, this.cells[n2].left.bounds.x + this.cells[n2].left.bounds.width, this.cells[n2].left.bounds.y, 2);
                    this.tileGrid[this.cells[n2].right.spriteIndex][0].paint(graphics, this.cells[n2].right.bounds.x, this.cells[n2].right.bounds.y, 0);
                }
                break;
            }
            case 1: {
                for (n2 = this.cellCount - 1; n2 >= 0; --n2) {
                    this.tileGrid[this.cells[n2].left.spriteIndex][0].paint(graphics, this.cells[n2].left.bounds.x, this.cells[n2].left.bounds.y, 0);
                    this.tileGrid[this.cells[n2].right.spriteIndex][0].paint(graphics, this.cells[n2].right.bounds.x + this.cells[n2].right.bounds.width, this.cells[n2].right.bounds.y, 2);
                }
                for (n2 = this.animationCount - 1; n2 >= 0; --n2) {
                    this.sprites[this.animations[n2].spriteIndex].paint(graphics, this.animations[n2].bounds.x, this.animations[n2].bounds.y, 0);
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
                for (n2 = this.animationCount - 1; n2 >= 0; --n2) {
                    this.sprites[this.animations[n2].spriteIndex].paint(graphics, this.animations[n2].bounds.x, this.animations[n2].bounds.y, 0);
                }
                for (n2 = this.cellCount - 1; n2 >= 0; --n2) {
                    this.tileGrid[this.cells[n2].left.spriteIndex][0].paint(graphics, this.cells[n2].left.bounds.x, this.cells[n2].left.bounds.y, 0);
                    this.tileGrid[this.cells[n2].right.spriteIndex][0].paint(graphics, this.cells[n2].right.bounds.x + this.cells[n2].right.bounds.width, this.cells[n2].right.bounds.y, 2);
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
                for (n2 = this.animationCount - 1; n2 >= 0; --n2) {
                    this.altSprites[this.animations[n2].spriteIndex].paint(graphics, this.animations[n2].bounds.x, this.animations[n2].bounds.y, 0);
                }
                for (n2 = this.cellCount - 1; n2 >= 0; --n2) {
                    this.altSprites[this.cells[n2].left.spriteIndex].paint(graphics, this.cells[n2].left.bounds.x, this.cells[n2].left.bounds.y, 0);
                    this.altSprites[this.cells[n2].right.spriteIndex].paint(graphics, this.cells[n2].right.bounds.x + this.cells[n2].right.bounds.width, this.cells[n2].right.bounds.y, 2);
                }
                n2 = this.fallerCount - 1;
                while (n2 >= 0) {
                    if (this.fallers[n2].active && this.fallers[n2].visible) {
                        this.altSprites[this.fallers[n2].type + 2].paint(graphics, this.fallers[n2].bounds.x, this.fallers[n2].bounds.y, 0);
                    }
                    --n2;
                }
            }
        }
    }

	private void drawShots(Graphics g) {

        EntryHolder iterator;
        Rect entry;

        if (player.shots == null) {

            return;
        }

        for (int i = player.shots.size() - 1; i >= 0; i--) {

            iterator = (EntryHolder) player.shots.elementAt(i);
            entry = iterator.bounds;
            Draw.drawImage(g, backImage, entry.x, entry.y, Graphics.TOP | Graphics.LEFT);
        }
	}

    private static void drawLevelIntro(Graphics g) {

        int x;

        x = (Game.screenWidth - MenuScreen.icons[colorIndex].getWidth()) >> 1;

        GameScreen.texts.get(0);

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        Draw.drawImage(g, MenuScreen.logoImage, Game.screenWidth >> 1, Game.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
        Draw.drawImage(g, MenuScreen.icons[colorIndex], x, Game.screenHeight / 2 + (Game.screenHeight / 3), Graphics.BOTTOM | Graphics.LEFT);
        ItemList.paintIcons(g, 3, colorIndex);
        Game.drawSoftKeyImages(-1, -1, g);
    }

    private static void drawBlinkingMarkers(Graphics g) {

        if (tick < maxTicks) {

            tick++;

        } else {

            tick = 0;
        }

        Draw.drawImage(g, MenuScreen.iconOn, Game.screenWidth >> 1, 0, Graphics.TOP | Graphics.HCENTER);

        for (int i = Game.maxLevel; i > 0; i--) {

            Draw.drawImage(g, MenuScreen.iconAlt, Layout.anchorPoints[i - 1][0], Layout.anchorPoints[i - 1][1],
                Graphics.TOP | Graphics.LEFT);
        }

        // The current marker blinks during the second half of the cycle.
        if (tick >= (maxTicks >> 1)) {

            Draw.drawImage(g, MenuScreen.iconOff, Layout.anchorPoints[Game.levelType][0], Layout.anchorPoints[Game.levelType][1],
                Graphics.TOP | Graphics.LEFT);
        }
    }

	private void drawHud(Graphics g) {

		int healthbarWidth, counterbarWidth;

		counterbarWidth = dropDelay2 * player.hitPoints;

		g.setColor(-15461356);
		g.fillRect(50, 6, 62, 7);
		g.setColor(-7340032);
		g.fillRect(50, 6, counterbarWidth, 7);
		g.setColor(-1959912);
		g.fillRect(50, 7, counterbarWidth, 5);
		g.setColor(-103830);
		g.fillRect(50, 8, counterbarWidth, 3);
		Draw.drawImage(g, images[colorIndex], 0, 0, Graphics.TOP | Graphics.LEFT);

		healthbarWidth = dropLimit * player.shield;

		g.setColor(-15461356);
		g.fillRect(52, 16, 54 - Layout.frameDelay, 4);

		g.setColor(-16084992);
		g.fillRect(52, 16, healthbarWidth - Layout.frameDelay, 4);

		g.setColor(-13573608);
		g.fillRect(52, 17, healthbarWidth - Layout.frameDelay, 2);

		Draw.drawImage(g, panelBar, 41, 16, Graphics.TOP | Graphics.LEFT);

		if (((Game.levelType > 1) && (Game.levelType != 9)) || (Game.variant == 1)) {

			Draw.drawImage(g, panelTop, Game.screenWidth, 0, Graphics.TOP | Graphics.RIGHT);
			Draw.drawImage(g, ammoIcon, (Game.screenWidth - 29) + ((29 - ammoIcon.getWidth()) >> 1),
				(panelTop.getHeight() - ammoIcon.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);

			if (((Game.levelType == 2) || (Game.levelType == 8)) && (Game.variant == 0)) {

				Draw.drawImage(g, panelTop, Game.screenWidth, panelTop.getHeight(), Graphics.TOP | Graphics.RIGHT);

				if (Game.levelType == 2) {

					Draw.drawImage(g, lifeIcon, (Game.screenWidth - 29) + ((29 - lifeIcon.getWidth()) >> 1),
						panelTop.getHeight() + ((panelTop.getHeight() - lifeIcon.getHeight()) >> 1),
						Graphics.TOP | Graphics.LEFT);

				} else if (Game.levelType == 8) {

					Draw.drawImage(g, bombIcon, (Game.screenWidth - 29) + ((29 - bombIcon.getWidth()) >> 1),
						panelTop.getHeight() + ((panelTop.getHeight() - bombIcon.getHeight()) >> 1),
						Graphics.TOP | Graphics.LEFT);
				}
			}

			GameScreen.textRenderer.setGlyphs(GameScreen.largeGlyphs);

			String scoreString = "" + player.ammo;
			int counterbarY;
			int scoreStringX = 38 - GameScreen.textRenderer.stringWidth(scoreString);
			scoreStringX = (Game.screenWidth - panelTop.getWidth()) + (scoreStringX >> 1);
			counterbarY = (19 - (Game.lineHeight)) >> 1;
			counterbarY += 2;

			GameScreen.textRenderer.drawString(g, scoreString, scoreStringX,
											   counterbarY, Graphics.TOP | Graphics.LEFT);

			if (((Game.levelType == 2) || (Game.levelType == 8)) && (Game.variant == 0)) {

				String super2 = null;
				int superX2;

				if (Game.levelType == 2) {

					super2 = flashTimer + "/5";

				} else if (Game.levelType == 8) {

					super2 = resetCount + "/9";
				}

				superX2 = 38 - GameScreen.textRenderer.stringWidth(super2);
				superX2 = (Game.screenWidth - panelTop.getWidth()) + (superX2 >> 1);

				GameScreen.textRenderer.drawString(g, super2, superX2 + 1, panelTop.getHeight() + counterbarY,
												   Graphics.TOP | Graphics.LEFT);
			}
		}
	}

    private void drawButtons(Graphics g) {

		switch (Game.levelType) {

            case 0:
			case 1:
			case 4:
			case 5:
			case 6:
			case 9:
			case 10:

            g.setColor(frameColor);
            Draw.fillRect(g, (boardWidth - 2), (boardTop - 2), (buttonW + 4), (boardHeight2 + 4));
			g.setColor(backgroundColor);
			Draw.fillRect(g, (boardWidth), (boardTop), (buttonW), (boardHeight2));
			g.setColor(barColor);
			Draw.fillRect(g, barX, barY, barW, barH);
            Draw.drawImage(g, buttonImage, (boardWidth - 2), barY - (buttonImage.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
			break;

			default:
			break;
		}
	}

    private void layoutBar() {

        switch (Game.levelType) {

        case 0:
        case 1:
        case 4:
        case 5:
        case 6:
        case 9:
        case 10:
            barY = barBase - (boardHeight / barMax);
            barH = barBase - barY;
            break;

        default:
            break;
		}
    }

	private void layoutMessage() {

        int index;
        String string;

        index = 0;

        if (Game.variant == 0) {

            switch (Game.levelType) {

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

            string = GameScreen.texts.get(62) + " " + boardHeight + " " + GameScreen.texts.get(63) + " \n" + GameScreen.texts.get(64);
		}

        GameScreen.textBox.layout(GameScreen.textRenderer, string, Game.screenWidth - (ItemList.margin << 1));

        ItemList.screenHeight = GameScreen.textBox.getHeight();

        // Center the text between the title image and the bottom margin.
        int top = Game.margin << 1;
        int space = Game.screenHeight - (top + Game.margin + titleImage.getHeight());
        ItemList.screenWidth = top + titleImage.getHeight() + ((space - ItemList.screenHeight) >> 1);
	}

    private static void layoutTitle() {

        int index;
        String string;

        switch (Game.levelType) {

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
        ItemList.screenHeight = GameScreen.textBox.getHeight();
        ItemList.screenWidth = (Game.screenHeight + (Game.lineHeight >> 1) - ItemList.screenHeight) >> 1;
	}

    private void drawOverlays(Graphics g) {

        if (showTop) {

            if (spriteTimer != null) {

                spriteTimer.paint(g);
            }
        }

        if (downEnabled) {

            if (altSpriteTimer != null) {

                altSpriteTimer.paint(g);
            }
        }
    }

	private void drawScene(Graphics g) {

        Drop shot;
        EntryHolder iterator;
        Rect entry;

		switch (Game.stateId) {

		case 2:
        case 3:
        case 9:
        case 13:

        paintGame(g);

        if (bonuses != null) {

            for (int i = bonuses.size() - 1; i >= 0; i--) {

                shot = (Drop) bonuses.elementAt(i);

                if (shot.active) {

                    switch (shot.kind) {

                    case 1:
                        bombSprites[1].paint(g, shot.bounds.x, shot.bounds.y, 0);
                        break;

                    case 2:
                        bombSprites[3].paint(g, shot.bounds.x, shot.bounds.y, 0);
                        break;

                    case 3:
                        bombSprites[2].paint(g, shot.bounds.x, shot.bounds.y, 0);
                        break;

                    default:
                        break;
                    }
                }
            }
        }

        if (((Game.levelType != 3) && (Game.levelType != 7) &&
            (Game.levelType != 11)) || (Game.variant != 0)) {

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

            for (int i = actors.length - 1; i >= 0; i--) {

                if (actors[i].active) {

                    if (actors[i].state == 0) {

                        actors[i].overlay.paint(g);

                        if (Game.levelType == 3) {

                            drawHealthBar(g, actors[i]);

                        } else if (Game.levelType == 7) {

                            drawLargeHealthBar(g, actors[i]);

                        } else {

                            drawHealthBar2(g, actors[i]);
                        }

                    } else if (actors[i].state == 1) {

                        if ((actors[i].blinkTicks % 2) == 0) {

                            actors[i].overlay.paint(g);

                            if (Game.levelType == 3) {

                                drawHealthBar(g, actors[i]);

                            } else if (Game.levelType == 7) {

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

                    if (dropping) {

                        dropping = false;

                        Draw.drawImage(g, baseImage, player.bounds.x +
                            ((player.bounds.width - baseImage.getWidth()) >> 1) + 2,
                            player.bounds.y - baseImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                    }

                    player.overlay.paint(g);

                    break;

                case 1:

                    if (dropping) {

                        dropping = false;

                        Draw.drawImage(g, baseImage, player.bounds.x +
                            ((player.bounds.width - baseImage.getWidth()) >> 1) + 2,
                            player.bounds.y - baseImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                    }

                	player.overlay.paint(g);

                    break;

                case 2:

                    if (dropping) {

                        dropping = false;

                        Draw.drawImage(g, baseImage, player.bounds.x +
                            ((player.bounds.width - baseImage.getWidth()) >> 1) + 2,
                             player.bounds.y - baseImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                    }

                	player.overlay.paint(g);

                	break;

                default:
                    break;
                }

                if ((Game.variant == 0) && (Game.levelType == 0)) {

                    drawOverlays(g);
                }

            } else if (player.state == 1) {

                // Blink while the player is in this state.
                if ((animTick % 4) == 0) {

                    switch (player.type) {

                    case 0:
                        bubbleFrames[0].paint(g,
                            player.bounds.x, player.bounds.y, 0);
                        break;

                    case 1:
                        bubbleFrames[0].paint(g,
                            player.bounds.x, player.bounds.y, 0);
                        break;

                    case 2:
                        bubbleFrames[0].paint(g,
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

                if ((Game.variant == 0) && (Game.levelType == 0)) {

                    drawOverlays(g);
                }

            } else {

                player.explosion.paint(g);
            }

			drawShots(g);
	    }

        if (bonuses != null) {

            for (int i = bonuses.size() - 1; i >= 0; i--) {

                shot = (Drop) bonuses.elementAt(i);

                if (!shot.active) {

                    switch (shot.kind) {

                    case 1:

                        shot.overlay.update(GameScreen.frameTicks);
                        shot.overlay.x = player.bounds.x;
                        shot.overlay.y = player.bounds.y;
                        shot.overlay.paint(g);

                        if (shot.overlay.frame == (shot.overlay.frameCount - 1)) {

                            if (shot.overlay.remaining() == 0) {

                                bonuses.removeElementAt(i);
                            }
                        }
                        break;

                    case 2:

                        shot.overlay.update(GameScreen.frameTicks);
                        shot.overlay.x = player.bounds.x;
                        shot.overlay.y = player.bounds.y;
                        shot.overlay.paint(g);

                        if (shot.overlay.frame == (shot.overlay.frameCount - 1)) {

                            if (shot.overlay.remaining() == 0) {

                                bonuses.removeElementAt(i);
                            }
                        }
                        break;

                    case 3:

                        shot.overlay.update(GameScreen.frameTicks);
                        shot.overlay.x = player.bounds.x;
                        shot.overlay.y = player.bounds.y;
                        shot.overlay.paint(g);

                        if (shot.overlay.frame == (shot.overlay.frameCount - 1)) {

                            if (shot.overlay.remaining() == 0) {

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

        if (((Game.levelType != 3) && (Game.levelType != 7) && (Game.levelType != 11)) ||
            (Game.variant != 0)) {

            for (int i = actors.length - 1; i >= 0; i--) {

                if ((actors[i].active) && (actors[i].inPlay)) {

                    if (actors[i].state == 2) {

                        actors[i].explosion.paint(g);
                    }

                    if (actors[i].armed) {

                        for (int j = actors[i].shots.size() - 1; j >= 0; j--) {

                            iterator = (EntryHolder) actors[i].shots.elementAt(j);
                            entry = iterator.bounds;
                            Draw.drawImage(g, shotImage, entry.x, entry.y, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            }

        } else {

            for (int i = actors.length - 1; i >= 0; i--) {

                if (actors[i].active) {

                    if (actors[i].state == 2) {

                        if (actors[i].explosion.frame == 0) {

                            actors[i].overlay.paint(g);
                        }

                        actors[i].explosion.paint(g);
                    }

                    if (actors[i].armed) {

                        for (int j = actors[i].shots.size() - 1; j >= 0; j--) {

                            iterator = (EntryHolder) actors[i].shots.elementAt(j);
                            entry = iterator.bounds;
                            Draw.drawImage(g, shotImage, entry.x, entry.y, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            }
        }

        drawHud(g);

        if ((Game.stateId != 9) && (Game.stateId != 13) &&
            (Game.stateId != 2)) {

            Draw.drawImage(g, backImage2, images[1].getWidth() - 3, -5, Graphics.TOP | Graphics.LEFT);
        }

        if (Game.variant == 0) {

            drawButtons(g);
        }

        if (Game.stateId == 9) {

            Game.drawFrame(g, 0, ItemList.screenWidth - Game.margin, Game.screenWidth, ItemList.screenHeight + (Game.margin << 1), Game.highlightColor);
            GameScreen.textRenderer.setGlyphs(GameScreen.largeGlyphs);
            GameScreen.textBox.paint(g, ItemList.margin, ItemList.screenWidth, Graphics.TOP | Graphics.HCENTER);
            break;
		}

		if (Game.stateId == 13) {

            Game.drawFrame(g, 0, ItemList.screenWidth - Game.margin, Game.screenWidth, ItemList.screenHeight + (Game.margin << 1), Game.highlightColor);
            GameScreen.textRenderer.setGlyphs(GameScreen.largeGlyphs);
            GameScreen.textBox.paint(g, ItemList.margin, ItemList.screenWidth, Graphics.TOP | Graphics.HCENTER);
        }

		break;

        case 4:
        case 5:

        g.setColor(-10144498);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        g.setColor(-3900368);
        g.fillRect(2, 2, Game.screenWidth - 4, Game.screenHeight - 4);

        switch (Game.variant) {

        case 0: {

            GameScreen.textRenderer.setGlyphs(GameScreen.smallGlyphs);

            if ((Game.levelType != 3) && (Game.levelType != 7) && (Game.levelType != 11)) {

                labels = new String[] {GameScreen.texts.get(131), GameScreen.texts.get(132),
                    GameScreen.texts.get(133), GameScreen.texts.get(135)};

            } else {

                labels = new String[] {GameScreen.texts.get(131), GameScreen.texts.get(132),
                    GameScreen.texts.get(37), GameScreen.texts.get(135)};
            }

            int y2 = (Game.lineHeight << 1) * labels.length;
            int baseY = (Game.screenHeight - y2) >> 1;
            int width2 = GameScreen.textRenderer.stringWidth(" : ");
            String string3 = GameScreen.texts.get(37);
            int column1Width = GameScreen.textRenderer.stringWidth(string3);
            int totalWidth = column1Width + width2 + GameScreen.textRenderer.stringWidth("99999");

            for (byte i = 0; i < labels.length; i++) {

                int x = (Game.screenWidth - totalWidth) >> 1;
                int y = baseY + i * (Game.lineHeight << 1);
                int valueX = x + column1Width + (width2 >> 1);

                GameScreen.textRenderer.drawString(g, labels[i], x, y, Graphics.TOP | Graphics.LEFT);
                GameScreen.textRenderer.drawString(g, ": " + keyBuffer[i], valueX, y, Graphics.TOP | Graphics.LEFT);
            }

            break;
        }

        case 1: {

            String labels2[] = {GameScreen.texts.get(132), GameScreen.texts.get(133), GameScreen.texts.get(135)};

            int y2 = (Game.lineHeight << 1) * labels2.length;
            int baseY = (Game.screenHeight - y2) >> 1;
            int width2 = GameScreen.textRenderer.stringWidth(" : ");
            String string3 = GameScreen.texts.get(37);
            int column1Width = GameScreen.textRenderer.stringWidth(string3);
            int totalWidth = column1Width + width2 + GameScreen.textRenderer.stringWidth("99999");

            for (byte i = 0; i < labels2.length; i++) {

                int x = (Game.screenWidth - totalWidth) >> 1;
                int y = baseY + i * (Game.lineHeight << 1);
                int valueX = x + column1Width + (width2 >> 1);

                GameScreen.textRenderer.drawString(g, labels2[i], x, y, Graphics.TOP | Graphics.LEFT);
                GameScreen.textRenderer.drawString(g, ": " + keyBuffer[i], valueX, y, Graphics.TOP | Graphics.LEFT);
            }

            break;
        }

        default:
            break;
        }

        if (Game.stateId == 4) {

            if (Game.highScores.isHighScore(menuIndex, Game.variant)) {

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
		String string = GameScreen.texts.get(52);
		GameScreen.textRenderer.drawString(g, string, Game.screenWidth >> 1, Game.screenHeight >> 1, Graphics.TOP | Graphics.HCENTER);
		Game.drawSoftKeyIcons(2, 3, g);

		break;
		}

		case 11:

        g.setColor(Game.highlightColor);
		g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);

		Draw.drawImage(g, titleImage, Game.screenWidth >> 1, Game.margin << 1, Graphics.TOP | Graphics.HCENTER);

		GameScreen.textRenderer.setGlyphs(GameScreen.largeGlyphs);
        GameScreen.textBox.paint(g, ItemList.margin, ItemList.screenWidth, Graphics.TOP | Graphics.HCENTER);

		Game.drawSoftKeyImages(-1, -1, g);

		break;

		case 12: {

        g.setColor(-3900368);
		g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);

		GameScreen.textRenderer.setGlyphs(GameScreen.largeGlyphs);
		String string = GameScreen.texts.get(50);
		GameScreen.textRenderer.drawString(g, string, Game.screenWidth >> 1, Game.screenHeight >> 1, Graphics.TOP | Graphics.HCENTER);
		Game.drawSoftKeyIcons(2, 3, g);

		break;
		}

		case 14:

        drawLevelIntro(g);

		break;

		case 15:

        drawBlinkingMarkers(g);

		break;

		case 16:

        paintMenu(g);

        break;

        default:
        break;
        }
	}

    public final void paint(Graphics g) {

		Game.cache.update();
		GameScreen.frameTicks = Game.cache.elapsed;

        if (Game.stateId != 1) {

            if (Game.stateId != 2) {

                if (Game.stateId == 6) {

                    Game.highScores.update();
                }

                updateGame();
                drawScene(g);

            } else {

                drawScene(g);
                hud.paint(g, score);
            }

            return;
        }

		int barWidth, barTop, barLeft;

        if (Game.nextState == 1) {

            updateScreen();

        } else if (Game.nextState == 2) {

            if (Game.loadProgress == 0) {

                prepareGame();

            } else if (Game.loadProgress == 1) {

                if (Game.variant == 0) {

                    resetGame2();

                } else {

                    resetGame();
                }
            }
        }

        // Draw loader screen.
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);

        lastKey2 = (Game.loadProgress * 100) / 25;

        if (lastKey2 >= 100) {

            lastKey2 = 100;
        }

        g.setColor(16777215);
        barWidth = (Game.screenWidth / 100) * 100 + 4;
        barTop = Game.screenHeight - 30 - 10;
        barLeft = Game.screenWidth - barWidth >> 1;

        g.setColor(4276545);
        Draw.fillRoundRect(g, barLeft, barTop, barWidth, 15, 15, 15);

        g.setColor(1907997);
        Draw.fillRoundRect(g, barLeft + 1, barTop + 1, barWidth - 2, 13, 13, 13);

        g.setColor(200, 137, 100);
        Draw.fillRoundRect(g, barLeft + 2, barTop + 2, lastKey2 * (barWidth / 100), 11, 11, 11);

        if (lastKey2 < 100) {

            Game.loadProgress++;
            return;
        }

        Game.stateId = 9;
        int index = 65;

        if (Game.variant == 0) {

            switch (Game.levelType) {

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

        ItemList.screenHeight = GameScreen.textBox.getHeight();
        ItemList.screenWidth = (Game.screenHeight + (Game.lineHeight >> 1) - ItemList.screenHeight) >> 1;
	}

    // Restart, loader frame 0: free the previous attempt; resetGame/resetGame2 build the new one on frame 1.
    private void prepareGame() {

        releaseBuffers();
    }

	private static int randomRange(int min, int max) {

		return (Math.abs(random.nextInt() % ((max + 1) - min)) + min);
	}

}
