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
		this.settings.visible = true;
		game = (Game)Screen.currentTarget;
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
				animations[i].count = 0;
				animations[i].entry.x = (Game.screenWidth >> 1) - (columnCount >> 1);
				animations[i].entry.y = Game.screenHeight - rowHeight - rowHeight * i;
				animations[i].entry.width = columnCount;
				animations[i].entry.height = rowHeight;
			}
			if(mode == 1){
				bounds = new Rect();
				bounds.x = (animations[0].entry.x + 13);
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
				bounds.x = (animations[0].entry.x);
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
				animations[i].count = 0;
				animations[i].entry.x = (Game.screenWidth >> 1) - (columnCount >> 1);
				animations[i].entry.y = Game.screenHeight - rowHeight - rowHeight * i;
				animations[i].entry.width = columnCount;
				animations[i].entry.height = rowHeight;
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
                fallers[i].held = fallers[i + 1].held;
                fallers[i].pressed = fallers[i + 1].pressed;
                fallers[i].lastKey = fallers[i + 1].lastKey;
                fallers[i].timer.x = fallers[i + 1].timer.x;
                fallers[i].timer.y = fallers[i + 1].timer.y;
                fallers[i].timer.width = fallers[i + 1].timer.width;
                fallers[i].timer.height = fallers[i + 1].timer.height;
            }
            
            int rand = randomRange(0, effectsPlayer.count - 1);
            fallers[fallerCount - 1].lastKey = effectsPlayer.get(rand);
            effectsPlayer.removeAt(rand);
            fallers[fallerCount - 1].held = true;
            fallers[fallerCount - 1].timer.width = tileTypes[fallers[fallerCount - 1].lastKey].width;
            fallers[fallerCount - 1].timer.height = tileTypes[fallers[fallerCount - 1].lastKey].height;
            if(fallers[fallerCount - 1].lastKey == 1) {
                fallers[fallerCount - 1].timer.x = 14;
            } else {
                fallers[fallerCount - 1].timer.x = this.leftWall.x + this.leftWall.width - tileTypes[fallers[fallerCount - 1].lastKey].width;
            }
            
            if(centered) {
                int gap = (lineLength >> 1) - fallers[fallerCount - 2].timer.height >> 1;
                fallers[fallerCount - 1].timer.y = fallers[fallerCount - 2].timer.y - gap - (lineLength >> 1) - (lineLength >> 1) + ((lineLength >> 1) - fallers[fallerCount - 1].timer.height >> 1);
            } else {
                int gap = lineLength - fallers[fallerCount - 2].timer.height >> 1;
                fallers[fallerCount - 1].timer.y = fallers[fallerCount - 2].timer.y - gap - lineLength + (lineLength - fallers[fallerCount - 1].timer.height >> 1);
            }
            
            if(this.bonus.held && this.bonus.lastKey == 0) {
                if(intersects(fallers[fallerCount - 1].timer, this.bonus.timer)) {
                    fallers[fallerCount - 1].pressed = false;
                    return;
                }
                
                fallers[fallerCount - 1].pressed = true;
                return;
            }
            break;
        }
        case 1:
        case 2: {
            for(int i = start; i < fallerCount - 1; i++) {
                fallers[i].held = fallers[i + 1].held;
                fallers[i].pressed = fallers[i + 1].pressed;
                fallers[i].lastKey = fallers[i + 1].lastKey;
                fallers[i].timer.x = fallers[i + 1].timer.x;
                fallers[i].timer.y = fallers[i + 1].timer.y;
                fallers[i].timer.width = fallers[i + 1].timer.width;
                fallers[i].timer.height = fallers[i + 1].timer.height;
            }
            
            int rand = randomRange(0, effectsPlayer.count - 1);
            fallers[fallerCount - 1].lastKey = effectsPlayer.get(rand);
            effectsPlayer.removeAt(rand);
            fallers[fallerCount - 1].held = true;
            fallers[fallerCount - 1].timer.width = tileTypes[fallers[fallerCount - 1].lastKey].width;
            fallers[fallerCount - 1].timer.height = tileTypes[fallers[fallerCount - 1].lastKey].height;
            if(fallers[fallerCount - 1].lastKey != 0 && fallers[fallerCount - 1].lastKey != 3) {
                fallers[fallerCount - 1].timer.x = this.frameOffsetX[0] - tileTypes[fallers[fallerCount - 1].lastKey].width;
            } else {
                fallers[fallerCount - 1].timer.x = this.frameOffsetX[0] - tileTypes[fallers[fallerCount - 1].lastKey].width - randomRange(5, 10);
            }
            
            if(centered) {
                int gap = (lineLength >> 1) - fallers[fallerCount - 2].timer.height >> 1;
                fallers[fallerCount - 1].timer.y = fallers[fallerCount - 2].timer.y - gap - (lineLength >> 1) - (lineLength >> 1) + ((lineLength >> 1) - fallers[fallerCount - 1].timer.height >> 1);
            } else {
                int gap = lineLength - fallers[fallerCount - 2].timer.height >> 1;
                fallers[fallerCount - 1].timer.y = fallers[fallerCount - 2].timer.y - gap - lineLength + (lineLength - fallers[fallerCount - 1].timer.height >> 1);
            }
            
            if(this.bonus.held && this.bonus.lastKey == 1) {
                // The bonus mirrored vertically within the board
                this.cellBubble.x = this.bonus.timer.x;
                this.cellBubble.y = this.boardHeight - this.bonus.timer.y;
                this.cellBubble.width = this.bonus.timer.width;
                this.cellBubble.height = this.bonus.timer.height;
                if(intersects(fallers[fallerCount - 1].timer, this.cellBubble)) {
                    fallers[fallerCount - 1].pressed = false;
                    return;
                }
                
                fallers[fallerCount - 1].pressed = true;
                return;
            }
            break;
        }
        case 3: {
            for(int i = start; i < fallerCount - 1; i++) {
                fallers[i].held = fallers[i + 1].held;
                fallers[i].pressed = fallers[i + 1].pressed;
                fallers[i].lastKey = fallers[i + 1].lastKey;
                fallers[i].timer.x = fallers[i + 1].timer.x;
                fallers[i].timer.y = fallers[i + 1].timer.y;
                fallers[i].timer.width = fallers[i + 1].timer.width;
                fallers[i].timer.height = fallers[i + 1].timer.height;
            }
            
            byte rand1 = (byte) randomRange(0, 1);
            fallers[fallerCount - 1].lastKey = rand1;
            fallers[fallerCount - 1].held = true;
            fallers[fallerCount - 1].timer.width = altSprites[fallers[fallerCount - 1].lastKey + 2].width;
            fallers[fallerCount - 1].timer.height = altSprites[fallers[fallerCount - 1].lastKey + 2].height;
            phase++;
            if(phase % 2 == 0) {
                fallers[fallerCount - 1].timer.x = randomRange(10, Game.screenWidth >> 1);
            } else {
                fallers[fallerCount - 1].timer.x = randomRange((Game.screenWidth >> 1) + 10, Game.screenWidth - fallers[fallerCount - 1].timer.width);
            }
            
            int gap = (lineLength >> 1) - fallers[fallerCount - 2].timer.height >> 1;
            fallers[fallerCount - 1].timer.y = fallers[fallerCount - 2].timer.y - gap - (lineLength >> 1) - (lineLength >> 1) + ((lineLength >> 1) - fallers[fallerCount - 1].timer.height >> 1);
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
                altSlots[i].held = altSlots[i + 1].held;
                altSlots[i].pressed = altSlots[i + 1].pressed;
                altSlots[i].lastKey = altSlots[i + 1].lastKey;
                altSlots[i].timer.x = altSlots[i + 1].timer.x;
                altSlots[i].timer.y = altSlots[i + 1].timer.y;
                altSlots[i].timer.width = altSlots[i + 1].timer.width;
                altSlots[i].timer.height = altSlots[i + 1].timer.height;
            }
            
            int rand = randomRange(0, this.altSlotPool.count - 1);
            altSlots[fallerCount - 1].lastKey = this.altSlotPool.values[rand];
            this.altSlotPool.removeAt(rand);
            altSlots[fallerCount - 1].held = true;
            altSlots[fallerCount - 1].timer.width = tileTypes[altSlots[fallerCount - 1].lastKey].width;
            altSlots[fallerCount - 1].timer.height = tileTypes[altSlots[fallerCount - 1].lastKey].height;
            if(altSlots[fallerCount - 1].lastKey == 1) {
                altSlots[fallerCount - 1].timer.x = Game.screenWidth - 14;
            } else {
                altSlots[fallerCount - 1].timer.x = this.rightWall.x;
            }
            
            if(this.centered) {
                int gap = (lineLength >> 1) - altSlots[fallerCount - 2].timer.height >> 1;
                altSlots[fallerCount - 1].timer.y = altSlots[fallerCount - 2].timer.y - gap - lineLength + ((lineLength >> 1) - altSlots[fallerCount - 1].timer.height >> 1);
            } else {
                int gap = lineLength - altSlots[fallerCount - 2].timer.height >> 1;
                altSlots[fallerCount - 1].timer.y = altSlots[fallerCount - 2].timer.y - gap - lineLength + (lineLength - altSlots[fallerCount - 1].timer.height >> 1);
            }
            
            if(this.bonus.held && this.bonus.lastKey == 1) {
                if(intersects(altSlots[fallerCount - 1].timer, this.bonus.timer)) {
                    altSlots[fallerCount - 1].pressed = false;
                    return;
                }
                
                altSlots[fallerCount - 1].pressed = true;
            }
            break;
        }
        case 1:
        case 2: {
            for(int i = start; i < fallerCount - 1; i++) {
                altSlots[i].held = altSlots[i + 1].held;
                altSlots[i].pressed = altSlots[i + 1].pressed;
                altSlots[i].lastKey = altSlots[i + 1].lastKey;
                altSlots[i].timer.x = altSlots[i + 1].timer.x;
                altSlots[i].timer.y = altSlots[i + 1].timer.y;
                altSlots[i].timer.width = altSlots[i + 1].timer.width;
                altSlots[i].timer.height = altSlots[i + 1].timer.height;
            }
            
            int rand = randomRange(0, this.altSlotPool.count - 1);
            altSlots[fallerCount - 1].lastKey = this.altSlotPool.values[rand];
            this.altSlotPool.removeAt(rand);
            altSlots[fallerCount - 1].held = true;
            altSlots[fallerCount - 1].timer.width = tileTypes[altSlots[fallerCount - 1].lastKey].width;
            altSlots[fallerCount - 1].timer.height = tileTypes[altSlots[fallerCount - 1].lastKey].height;
            if(altSlots[fallerCount - 1].lastKey != 0 && altSlots[fallerCount - 1].lastKey != 3) {
                altSlots[fallerCount - 1].timer.x = Game.screenWidth - this.frameOffsetX[0];
            } else {
                altSlots[fallerCount - 1].timer.x = Game.screenWidth - this.frameOffsetX[0] + randomRange(5, 10);
            }
            
            if(centered) {
                int gap = (lineLength >> 1) - altSlots[fallerCount - 2].timer.height >> 1;
                altSlots[fallerCount - 1].timer.y = altSlots[fallerCount - 2].timer.y - gap - lineLength + ((lineLength >> 1) - altSlots[fallerCount - 1].timer.height >> 1);
            } else {
                int gap = lineLength - altSlots[fallerCount - 2].timer.height >> 1;
                altSlots[fallerCount - 1].timer.y = altSlots[fallerCount - 2].timer.y - gap - lineLength + (lineLength - altSlots[fallerCount - 1].timer.height >> 1);
            }
            
            if(this.bonus.held && this.bonus.lastKey == 0) {
                // The bonus mirrored vertically within the board
                this.cellBubble.x = this.bonus.timer.x;
                this.cellBubble.y = this.boardHeight - this.bonus.timer.y;
                this.cellBubble.width = this.bonus.timer.width;
                this.cellBubble.height = this.bonus.timer.height;
                if(intersects(altSlots[fallerCount - 1].timer, this.cellBubble)) {
                    altSlots[fallerCount - 1].pressed = false;
                    return;
                }
                
                altSlots[fallerCount - 1].pressed = true;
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
                cells[i].left.count = 1;
                cells[i].left.entry.x = 0;
                if(i == 0) {
                    cells[i].left.entry.y = Game.screenHeight - altSprites[1].height;
                } else {
                    cells[i].left.entry.y = cells[i - 1].left.entry.y - altSprites[1].height;
                }
                
                cells[i].left.entry.width = altSprites[1].width;
                cells[i].left.entry.height = altSprites[1].height;
                cells[i].right.count = 1;
                cells[i].right.entry.x = Game.screenWidth - altSprites[1].width;
                if(i == 0) {
                    cells[i].right.entry.y = Game.screenHeight - altSprites[1].height;
                } else {
                    cells[i].right.entry.y = cells[i - 1].right.entry.y - altSprites[1].height;
                }
                
                cells[i].right.entry.width = altSprites[1].width;
                cells[i].right.entry.height = altSprites[1].height;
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
                    while(rand1 == cells[i - 1].left.count) {
                        rand1 = randomRange(0, rand);
                    }
                }
                
                int rand2 = randomRange(0, rand);
                if(i > 0) {
                    while(rand2 == cells[i - 1].right.count) {
                        rand2 = randomRange(0, rand);
                    }
                }
                
                while(rand1 == rand2) {
                    rand2 = randomRange(0, rand);
                }
                
                cells[i].left.count = rand1;
                cells[i].left.entry.x = 0;
                if(i == 0) {
                    cells[i].left.entry.y = Game.screenHeight - colors[rand1];
                } else {
                    cells[i].left.entry.y = cells[i - 1].left.entry.y - colors[rand1];
                }
                
                cells[i].left.entry.width = frameOffsetX[rand1];
                cells[i].left.entry.height = colors[rand1];
                cells[i].right.count = rand2;
                cells[i].right.entry.x = Game.screenWidth - frameOffsetX[rand2];
                if(i == 0) {
                    cells[i].right.entry.y = Game.screenHeight - colors[rand2];
                } else {
                    cells[i].right.entry.y = cells[i - 1].right.entry.y - colors[rand2];
                }
                
                cells[i].right.entry.width = frameOffsetX[rand2];
                cells[i].right.entry.height = colors[rand2];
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
                fallers[index].lastKey = effectsPlayer.get(rand);
                effectsPlayer.removeAt(rand);
                fallers[index].held = true;
                fallers[index].pressed = true;
                fallers[index].timer.width = tileTypes[fallers[index].lastKey].width;
                fallers[index].timer.height = tileTypes[fallers[index].lastKey].height;
                fallers[index].timer.x = frameOffsetX[0] - tileTypes[fallers[index].lastKey].width;
                if(centered) {
                    fallers[index].timer.y = lineLength - (index + 1) * lineLength + (lineLength >> 1) + ((lineLength >> 1) - fallers[index].timer.height >> 1);
                } else {
                    fallers[index].timer.y = Game.screenHeight - (index + 1) * lineLength + (lineLength - fallers[index].timer.height >> 1);
                }
            
                altSlots[index] = new KeyState();
                rand = randomRange(0, altSlotPool.count - 1);
                byte altType = altSlotPool.get(rand);
                if(altSlotPool.count > 1) {
                    while(altType == fallers[index].lastKey) {
                        rand = randomRange(0, altSlotPool.count - 1);
                        altType = altSlotPool.get(rand);
                    }
                }
            
                altSlots[index].lastKey = altType;
                altSlotPool.removeAt(rand);
                altSlots[index].held = true;
                altSlots[index].pressed = true;
                altSlots[index].timer.width = tileTypes[altSlots[index].lastKey].width;
                altSlots[index].timer.height = tileTypes[altSlots[index].lastKey].height;
                altSlots[index].timer.x = Game.screenWidth - frameOffsetX[0];
                if(centered) {
                    altSlots[index].timer.y = lineLength - (index + 1) * lineLength + ((lineLength >> 1) - altSlots[index].timer.height >> 1);
                } else {
                    altSlots[index].timer.y = Game.screenHeight - (index + 1) * lineLength + (lineLength - altSlots[index].timer.height >> 1);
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
                fallers[index].lastKey = effectsPlayer.get(rand);
                effectsPlayer.removeAt(rand);
                fallers[index].held = true;
                fallers[index].pressed = true;
                fallers[index].timer.width = tileTypes[fallers[index].lastKey].width;
                fallers[index].timer.height = tileTypes[fallers[index].lastKey].height;
                if(fallers[index].lastKey != 0 && fallers[index].lastKey != 3) {
                    fallers[index].timer.x = frameOffsetX[0] - tileTypes[fallers[index].lastKey].width;
                } else {
                    fallers[index].timer.x = frameOffsetX[0] - tileTypes[fallers[index].lastKey].width - randomRange(5, 10);
                }
                
                if(centered) {
                    fallers[index].timer.y = lineLength - (index + 1) * lineLength + (lineLength >> 1) + ((lineLength >> 1) - fallers[index].timer.height >> 1);
                } else {
                    fallers[index].timer.y = Game.screenHeight - (index + 1) * lineLength + (lineLength - fallers[index].timer.height >> 1);
                }
            
                altSlots[index] = new KeyState();
                rand = randomRange(0, altSlotPool.count - 1);
                byte altType = altSlotPool.get(rand);
                if(altSlotPool.count > 1) {
                    while(altType == fallers[index].lastKey) {
                        rand = randomRange(0, altSlotPool.count - 1);
                        altType = altSlotPool.get(rand);
                    }
                }
                
                altSlots[index].lastKey = altType;
                altSlotPool.removeAt(rand);
                altSlots[index].held = true;
                altSlots[index].pressed = true;
                altSlots[index].timer.width = tileTypes[altSlots[index].lastKey].width;
                altSlots[index].timer.height = tileTypes[altSlots[index].lastKey].height;
                if(altSlots[index].lastKey != 0 && altSlots[index].lastKey != 3) {
                    altSlots[index].timer.x = Game.screenWidth - frameOffsetX[0];
                } else {
                    altSlots[index].timer.x = Game.screenWidth - frameOffsetX[0] + randomRange(5, 10);
                }
            
                if(centered) {
                    altSlots[index].timer.y = lineLength - (index + 1) * lineLength + ((lineLength >> 1) - altSlots[index].timer.height >> 1);
                } else {
                    altSlots[index].timer.y = Game.screenHeight - (index + 1) * lineLength + (lineLength - altSlots[index].timer.height >> 1);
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
                fallers[index].lastKey = type;
                fallers[index].held = true;
                fallers[index].pressed = true;
                fallers[index].timer.width = altSprites[fallers[index].lastKey + 2].width;
                fallers[index].timer.height = altSprites[fallers[index].lastKey + 2].height;
                if(index % 2 == 0) {
                    fallers[index].timer.x = randomRange(10, Game.screenWidth >> 1);
                } else {
                    fallers[index].timer.x = randomRange((Game.screenWidth >> 1) + 10, Game.screenWidth - fallers[index].timer.width);
                }
            
                fallers[index].timer.y = lineLength - (index + 1) * lineLength + (lineLength >> 1) + ((lineLength >> 1) - fallers[index].timer.height >> 1);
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
                
                if(obj.cursor != null) {
                    obj.cursor = null;
                }
                
                if(obj.viewport != null) {
                    obj.viewport = null;
                }
                
                if(obj.camera != null) {
                    obj.camera = null;
                }
                
                if(obj.items != null) {
                    obj.items.removeAllElements();
                    obj.items = null;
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
        this.player.previousMode = this.bgMode;
        this.player.direction = 4;
        this.player.level = 0;
        this.player.cursor.x = (Game.screenWidth >> 1) - (this.bubbleFrames[0].width >> 1);
        this.player.cursor.y = Game.screenHeight - this.bubbleFrames[0].height;
        this.player.cursor.width = this.bubbleFrames[0].width;
        this.player.cursor.height = this.bubbleFrames[0].height;
        this.player.frameCount = 3;
        this.player.timer = 2;
        this.player.paused = true;
        this.player.viewport.animation = this.background;
        this.player.dirty = true;
        this.player.lastKey = 5;
        this.player.stage = 5;
        this.player.selected = 12;
        this.player.items = new Vector(5, 5);
        if(this.player.previousMode == 1 || this.player.previousMode == 2 || this.player.previousMode == 0) {
            if(this.player.camera.animation == null) {
                this.player.camera.animation = headerSprite;
            }
            this.player.camera.setSequence(0);
            this.player.camera.setFrame(0);
            this.player.camera.x = (short)this.player.cursor.x;
            this.player.camera.y = (short)this.player.cursor.y;
        }
        
        this.dropDelay2 = 62 / this.player.lastKey;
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

		switch (Game.levelType) {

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

		dropDelay2 = 62 / player.lastKey;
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
		if (player.selected > 0) {
			if (!dropping) {
				shotsFired++;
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
									actors[j].viewport.delay = 0;
								} else {
									actors[j].level = 1;
								}
								break;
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
			for (int i = 0; i < spawnCount; i++) {
				if (!actors[i].paused) {
					actors[i].paused = true;
					actors[i].level = 0;

					switch (Game.selectedLevel) {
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
					switch (Game.selectedLevel) {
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
					actors[i].camera.delay = 0;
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

					switch (Game.levelType) {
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

					if (Game.levelType == 3) {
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
					actors[i].camera.delay = 0;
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
                actors[idx].timer = randomRange(1, 2);
                actors[idx].frameCount = 0;
                actors[idx].lastKey = 1;
                actors[idx].stage = 1;
              break;
            }
        return;
        case 1:
          switch ( enemyType )
            {
              case 0:
              case 7:
                actors[idx].direction = 3;
                actors[idx].timer = randomRange(1, 2);
                actors[idx].frameCount = 0;
                actors[idx].lastKey = 1;
                actors[idx].stage = 1;
              break;
              case 1:
                actors[idx].direction = 3;
                actors[idx].timer = 1;
                actors[idx].frameCount = 0;
                actors[idx].lastKey = 2;
                actors[idx].stage = 2;
              break;
              case 6:
                actors[idx].direction = 1;
                actors[idx].timer = randomRange(1, 2);
                actors[idx].frameCount = 1;
                actors[idx].lastKey = 1;
                actors[idx].stage = 1;
              break;
            }
        return;
        case 2:
          switch ( enemyType )
            {
              case 4:
                actors[idx].direction = 1;
                actors[idx].timer = randomRange(1, 2);
                actors[idx].frameCount = 2;
                actors[idx].lastKey = 1;
                actors[idx].stage = 1;
                actors[idx].energy = 3;
              break;
              case 5:
                actors[idx].direction = 3;
                actors[idx].timer = randomRange(1, 2);
                actors[idx].frameCount = 0;
                actors[idx].lastKey = 1;
                actors[idx].stage = 1;
                actors[idx].dirty = true;
                actors[idx].items = new Vector(5, 5);
                actors[idx].selected = 15;
              break;
            }
        return;
        case 3:
          switch ( enemyType )
            {
              case 8:
                actors[idx].direction = 2;
                actors[idx].timer = 0;
                actors[idx].frameCount = 2;
                actors[idx].lastKey = 8;
                actors[idx].stage = 1;
                actors[idx].dirty = true;
                actors[idx].items = new Vector(5, 5);
                actors[idx].selected = 100*1000;
              break;
            }
        return;
        case 4:
          switch ( enemyType )
            {
              case 0:
              case 6:
                actors[idx].direction = 3;
                actors[idx].timer = randomRange(1, 2);
                actors[idx].frameCount = 0;
                actors[idx].lastKey = 1;
                actors[idx].stage = 1;
              break;

              case 1:
                actors[idx].direction = 3;
                actors[idx].timer = 1;
                actors[idx].frameCount = 0;
                actors[idx].lastKey = 2;
                actors[idx].stage = 2;
              break;

              case 5:
                actors[idx].direction = 1;
                actors[idx].timer = randomRange(1, 2);
                actors[idx].frameCount = 0;
                actors[idx].lastKey = 1;
                actors[idx].stage = 1;
                actors[idx].energy = 2;
                actors[idx].dirty = true;
                actors[idx].items = new Vector(5, 5);
                actors[idx].selected = 15;
              break;

              case 7:
                actors[idx].direction = 1;
                actors[idx].timer = randomRange(1, 2);
                actors[idx].frameCount = 2;
                actors[idx].lastKey = 1;
                actors[idx].stage = 1;
              break;
            }
        return;
        case 5:
          switch ( enemyType )
            {
              case 0:
              case 6:
                actors[idx].direction = 3;
                actors[idx].timer = randomRange(1, 2);
                actors[idx].frameCount = 0;
                actors[idx].lastKey = 1;
                actors[idx].stage = 1;
              break;

              case 5:
                actors[idx].direction = 1;
                actors[idx].timer = randomRange(1, 2);
                actors[idx].frameCount = 0;
                actors[idx].lastKey = 1;
                actors[idx].stage = 1;
                actors[idx].energy = 2;
                actors[idx].dirty = true;
                actors[idx].items = new Vector(5, 5);
                actors[idx].selected = 15;
              break;

              case 3:
                {
                  int dir = randomRange(1, 3);
                  actors[idx].direction = (byte)dir;
                  actors[idx].timer = randomRange(1, 2);
                  actors[idx].frameCount = 0;
                  if ( actors[idx].direction != 3 ) actors[idx].frameCount = 2; else
                                                     actors[idx].frameCount = 0;
                  actors[idx].stage = 1;
                  actors[idx].lastKey = 2;
                }
              break;

              case 7:
                actors[idx].direction = 1;
                actors[idx].timer = randomRange(1, 2);
                actors[idx].frameCount = 0;
                actors[idx].lastKey = 1;
                actors[idx].stage = 1;
              break;
            }
        return;
        case 6:
        case 8:
          switch ( enemyType )
            {
              case 1:
                actors[idx].direction = 3;
                actors[idx].timer = 1;
                actors[idx].frameCount = 0;
                actors[idx].lastKey = 2;
                actors[idx].stage = 2;
              break;

              case 5:
                actors[idx].direction = 1;
                actors[idx].timer = randomRange(1, 2);
                actors[idx].frameCount = 0;
                actors[idx].lastKey = 1;
                actors[idx].stage = 1;
                actors[idx].energy = 2;
                actors[idx].dirty = true;
                actors[idx].items = new Vector(5, 5);
                actors[idx].selected = 15;
              break;

              case 3:
                {
                  int dir = randomRange(1, 3);
                  actors[idx].direction = (byte)dir;
                  actors[idx].timer = randomRange(1, 2);
                  actors[idx].frameCount = 0;
                  if ( actors[idx].direction != 3 ) actors[idx].frameCount = 2; else
                                                     actors[idx].frameCount = 0;
                  actors[idx].stage = 1;
                  actors[idx].lastKey = 2;
                }
              break;
            }
        return;
        case 7:
          switch ( enemyType )
            {
              case  10:
                actors[idx].direction = 1;
                actors[idx].timer = 0;
                actors[idx].frameCount = 2;
                actors[idx].lastKey = 16;
                actors[idx].stage = 2;
                actors[idx].dirty = true;
                actors[idx].items = new Vector(5, 5);
                actors[idx].selected = 1000;
                actors[idx].muted = true;
              break;
            }
        return;
        case 9:
          switch ( enemyType )
            {
              case 0:
                actors[idx].direction = 3;
                actors[idx].timer = randomRange(1, 2);
                actors[idx].frameCount = 0;
                actors[idx].lastKey = 1;
                actors[idx].stage = 1;
              break;

              case 1:
                actors[idx].direction = 3;
                actors[idx].timer = 1;
                actors[idx].frameCount = 0;
                actors[idx].lastKey = 2;
                actors[idx].stage = 2;
              break;

              case 5:
                actors[idx].direction = 1;
                actors[idx].timer = randomRange(1, 2);
                actors[idx].frameCount = 0;
                actors[idx].lastKey = 1;
                actors[idx].stage = 1;
                actors[idx].energy = 2;
                actors[idx].dirty = true;
                actors[idx].items = new Vector(5, 5);
                actors[idx].selected = 15;
              break;

              case 3:
                actors[idx].direction = 1;
                actors[idx].timer = randomRange(1, 2);
                actors[idx].frameCount = 0;
                if ( actors[idx].direction != 3 ) actors[idx].frameCount = 2; else
                                                   actors[idx].frameCount = 0;
                actors[idx].stage = 1;
                actors[idx].lastKey = 2;
              break;

              case 6:
              case 7:
                actors[idx].direction = 1;
                actors[idx].timer = randomRange(1, 2);
                actors[idx].frameCount = 0;
                actors[idx].lastKey = 1;
                actors[idx].stage = 1;
              break;
            }
        return;
        case 10:
          switch ( enemyType )
            {
              case 1:
                actors[idx].direction = 3;
                actors[idx].timer = 1;
                actors[idx].frameCount = 0;
                actors[idx].lastKey = 2;
                actors[idx].stage = 2;
              break;

              case 3:
                actors[idx].direction = 1;
                actors[idx].timer = randomRange(1, 2);
                actors[idx].frameCount = 0;
                if ( actors[idx].direction != 3 ) actors[idx].frameCount = 2; else
                                                   actors[idx].frameCount = 0;
                actors[idx].stage = 1;
                actors[idx].lastKey = 2;
              break;

              case 5:
                actors[idx].direction = 1;
                actors[idx].timer = randomRange(1, 2);
                actors[idx].frameCount = 0;
                actors[idx].lastKey = 1;
                actors[idx].stage = 1;
                actors[idx].energy = 2;
                actors[idx].dirty = true;
                actors[idx].items = new Vector(5, 5);
                actors[idx].selected = 15;
              break;
            }
        return;
        case 11:
          switch ( enemyType )
            {
              case  9:
                actors[idx].direction = 1;
                actors[idx].timer = 0;
                actors[idx].frameCount = 2;
                actors[idx].lastKey = 1*22;
                actors[idx].stage = 2;
                actors[idx].dirty = true;
                actors[idx].items = new Vector(5, 5);
                actors[idx].selected = 1000;
                actors[idx].muted = true;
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
                actors[idx].timer = randomRange(1, 3);
                actors[idx].frameCount = 0;
                actors[idx].lastKey = 2;
              break;

              case 1:
                actors[idx].direction = 3;
                actors[idx].timer = 3;
                actors[idx].frameCount = 0;
                actors[idx].lastKey = 4;
              break;

              case 2:
                {
                  int dir = randomRange(1, 3);
                  actors[idx].direction = (byte)dir;
                  actors[idx].timer = randomRange(1, 3);
                  if ( actors[idx].direction != 3 ) actors[idx].frameCount = 2; else
                                                     actors[idx].frameCount = 0;
                  actors[idx].lastKey = 2;
                }
              break;

              case 3:
                {
                  int dir = randomRange(1, 3);
                  actors[idx].direction = (byte)dir;
                  actors[idx].timer = randomRange(1, 3);
                  actors[idx].frameCount = 0;
                  if ( actors[idx].direction != 3 ) actors[idx].frameCount = 2; else
                                                     actors[idx].frameCount = 0;
                  actors[idx].lastKey = 2;
                }
              break;

              case 4:
                actors[idx].direction = 3;
                actors[idx].timer = randomRange(1, 3);
                actors[idx].frameCount = 0;
                actors[idx].lastKey = 2;
              break;

              case 5:
                {
                  int dir = randomRange(1, 3);
                  actors[idx].direction = (byte)dir;
                  actors[idx].timer = randomRange(1, 3);
                  actors[idx].frameCount = 0;
                  if ( actors[idx].direction != 3 ) actors[idx].frameCount = 2; else
                                                     actors[idx].frameCount = 0;
                  actors[idx].lastKey = 2;
                  actors[idx].dirty = true;
                  actors[idx].items = new Vector(5, 5);
                  actors[idx].selected = 15;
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
        if ( player.paused && player.level != 2 )
          {
            if ( player.level != 2 )
              {
                player.camera.update(GameScreen.frameTicks);
                player.camera.x = player.cursor.x;
                player.camera.y = player.cursor.y;
                if ( paused )
                  player.direction = 1;
                else if ( debugMode )
                  player.direction = 2;
                if ( paused )
                  {
                    player.cursor.x -= player.frameCount;
                    if ( player.cursor.x < leftWall.x + leftWall.width )
                      player.cursor.x = leftWall.x + leftWall.width;
                  } else if ( debugMode )
                  {
                    player.cursor.x += player.frameCount;
                    if ( player.cursor.x + player.cursor.width > rightWall.x )
                      player.cursor.x = rightWall.x - player.cursor.width;
                  }
                // Speed up every 200 ms until the limit is reached.
                if ( player.timer < dropDelay )
                  {
                    idleTimer += GameScreen.frameTicks;
                    if ( idleTimer >= 200 )
                      {
                        player.timer++;
                        idleTimer = 0;
                      }
                  }
                boardHeight += player.timer;
              }
            if ( Game.variant == 0 )
              {
                if ( Game.levelType == 11 )
                  {
                    if ( player.items != null )
                      for ( int i1 = player.items.size() - 1; i1 >= 0; i1-- )
                        {
                          EntryHolder shot;
                          (shot = (EntryHolder) player.items.elementAt(i1)).entry.y -= shot.flag;
                          if ( shot.entry.y >= 0 )
                            {
                              for ( int i2 = actors.length - 1; i2 >= 0; i2-- )
                                if ( actors[i2].paused && actors[i2].level == 0 )
                                  {
                                    hitBox.x = actors[i2].cursor.x + Layout.rowHeight;
                                    hitBox.y = actors[i2].cursor.y + Layout.rowTextHeight;
                                    if ( intersects(shot.entry, hitBox) )
                                      {
                                        player.items.removeElementAt(i1);
                                        actors[i2].lastKey--;
                                        if ( actors[i2].lastKey <= 0 )
                                          {
                                            actors[i2].health = 2;
                                            countType(actors[i2].previousMode);
                                            actors[i2].level = 2;
                                            actors[i2].frameCount = 0;
                                            actors[i2].timer = 0;
                                            Animation current;
                                            if ( (current = actors[i2].viewport.animation) == null || current != flashSprite )
                                              actors[i2].viewport.animation = flashSprite;
                                            actors[i2].viewport.setSequence(1);
                                            actors[i2].viewport.setFrame(0);
                                            actors[i2].viewport.x = actors[i2].cursor.x;
                                            actors[i2].viewport.y = actors[i2].cursor.y;
                                            actors[i2].viewport.delay = 0;
                                          } else
                                          actors[i2].level = 1;
                                        // The shot is gone, it cannot hit another enemy.
                                        break;
                                      }
                                  }
                            } else
                            player.items.removeElementAt(i1);
                        }
                  } else
                  updateShots();
              } else
              updateShots();
            if ( player.level == 0 )
              {
                if ( isReady && player.dirty && !dirty )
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
              } else if ( player.level == 1 )
              {
                player.combo += GameScreen.frameTicks;
                if ( player.combo >= 1800 )
                  {
                    player.combo = 0;
                    player.level = 0;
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
                    spriteTimer.x = player.cursor.x - spriteFrames[0].width;
                    spriteTimer.y = player.cursor.y + (player.cursor.height - spriteFrames[0].height >> 1);
                  }
                if ( downEnabled )
                  {
                    altSpriteTimer.update(GameScreen.frameTicks);
                    altSpriteTimer.x = player.cursor.x + player.cursor.width;
                    altSpriteTimer.y = player.cursor.y + (player.cursor.height - spriteFrames[0].height >> 1);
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
                      drop.bounds.y += player.timer;
                      if ( intersects(player.cursor, drop.bounds) )
                        switch ( drop.kind )
                          {
                            case 1:
                              drop.active = false;
                              drop.overlay.setSequence(1);
                              drop.overlay.setFrame(0);
                              player.stage += 2;
                              if ( player.stage > 5 )
                                player.stage = 5;
                            break;
                            case 2:
                              drop.active = false;
                              drop.overlay.setSequence(3);
                              drop.overlay.setFrame(0);
                              player.selected += 6;
                              if ( player.selected >= 24 )
                                player.selected = 24;
                              player.dirty = true;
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
        if ( player.paused )
          {
            if ( player.level == 0 && mode != 3 )
              handlePlayerHits();
            else if ( player.level == 2 )
              {
                player.viewport.update(GameScreen.frameTicks);
                // The dying animation has ended.
                if ( player.viewport.frame == player.viewport.frameCount - 1 && player.viewport.remaining() == 0 )
                  {
                    Game.stateId = 11;
                    layoutMessage();
                    board.pressButton((byte)2);
                    computeScore();
                    player.reset();
                  }
              }
          }
        scrollActors(player.timer);
        scrollItems(player.timer);
        if ( mode != 3 && mode == 0 && bonus.held && bonus.timer.y >= Game.screenHeight )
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
              extraBonus = (player.lastKey + player.stage) * 100 + 800;
              scorePenalty = 0;
              menuIndex = baseScore + timeBonus + extraBonus;
            break;
            case 7:
              timeBonus = 5000 - 50 * hitCount;
              extraBonus = (player.lastKey + player.stage) * 100 + 1200;
              scorePenalty = 0;
              menuIndex = baseScore + timeBonus + extraBonus;
            break;
            case 11:
              timeBonus = 5000 - 50 * hitCount;
              extraBonus = (player.lastKey + player.stage) * 100 + 1000;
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
    Draw.fillRect(graphics, actor.cursor.x - Layout.largeBarWidth, actor.cursor.y, Layout.largeBarWidth, Layout.largeBarHeight);
    graphics.setColor(0);
    Draw.fillRect(graphics, actor.cursor.x - Layout.largeBarWidth + 1, actor.cursor.y + 1, Layout.largeBarWidth - 2, Layout.largeBarHeight - 2);
    graphics.setColor(Layout.colorGreen);
    Draw.fillRect(graphics, actor.cursor.x - Layout.largeBarWidth + 2,
                  actor.cursor.y + 2 + (Layout.largeBarInnerHeight - actor.lastKey * Layout.largeBarStep),
                  Layout.largeBarWidth - 4,
                  Layout.largeBarInnerHeight - (Layout.largeBarInnerHeight - actor.lastKey * Layout.largeBarStep));
    Draw.fillRect(graphics, actor.cursor.x - Layout.largeBarWidth + 2, actor.cursor.y + 4 + Layout.largeBarInnerHeight, 3, 1);
    Draw.fillRect(graphics, actor.cursor.x - Layout.largeBarWidth + 3, actor.cursor.y + 3 + Layout.largeBarInnerHeight, 1, 3);
  }

private static void drawHealthBar(Graphics graphics, GameState actor)
  {
    graphics.setColor(Layout.colorWhite);
    Draw.fillRect(graphics, actor.cursor.x - Layout.barWidth, actor.cursor.y, Layout.barWidth, Layout.barHeight);
    graphics.setColor(0);
    Draw.fillRect(graphics, actor.cursor.x - Layout.barWidth + 1, actor.cursor.y + 1, Layout.barWidth - 2, Layout.barHeight - 2);
    graphics.setColor(Layout.colorGreen);
    Draw.fillRect(graphics, actor.cursor.x - Layout.barWidth + 2,
                  actor.cursor.y + 2 + (Layout.barInnerHeight - actor.lastKey * Layout.barStep),
                  Layout.barWidth - 4,
                  Layout.barInnerHeight - (Layout.barInnerHeight - actor.lastKey * Layout.barStep));
    Draw.fillRect(graphics, actor.cursor.x - Layout.barWidth + 2, actor.cursor.y + 4 + Layout.barInnerHeight, 3, 1);
    Draw.fillRect(graphics, actor.cursor.x - Layout.barWidth + 3, actor.cursor.y + 3 + Layout.barInnerHeight, 1, 3);
  }

	// Framed bar left of the actor, filled in proportion to its remaining health.
	private static void drawHealthBar2(Graphics graphics, GameState actor)
	{
		graphics.setColor(Layout.colorWhite);
		Draw.fillRect(graphics, Layout.itemHeight + actor.cursor.x - Layout.borderWidth, Layout.itemTextHeight + actor.cursor.y, Layout.borderWidth, Layout.menuTop);
		graphics.setColor(0);
		Draw.fillRect(graphics, Layout.itemHeight + actor.cursor.x - Layout.borderWidth + 1, Layout.itemTextHeight + actor.cursor.y + 1, Layout.borderWidth - 2, Layout.menuTop - 2);
		graphics.setColor(Layout.colorGreen);
		Draw.fillRect(graphics, Layout.itemHeight + actor.cursor.x - Layout.borderWidth + 2, Layout.itemTextHeight + actor.cursor.y + 2 + (Layout.menuLeft - actor.lastKey * Layout.barBorder), Layout.borderWidth - 4, Layout.menuLeft - (Layout.menuLeft - actor.lastKey * Layout.marginSmall));
		Draw.fillRect(graphics, Layout.itemHeight + actor.cursor.x - Layout.borderWidth + 2, Layout.itemTextHeight + actor.cursor.y + 4 + Layout.menuLeft, 3, 1);
		Draw.fillRect(graphics, Layout.itemHeight + actor.cursor.x - Layout.borderWidth + 3, Layout.itemTextHeight + actor.cursor.y + 3 + Layout.menuLeft, 1, 3);
	}

	// Shooters patrol between the walls and fire bursts of three falling shots.
	private void updateShooters()
	{
		for (int actIndex = this.actors.length - 1; actIndex >= 0; actIndex--) {
			if (this.actors[actIndex].paused) {
				if (this.actors[actIndex].level != 2 && this.actors[actIndex].muted) {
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
					this.actors[actIndex].cursor.x -= this.actors[actIndex].frameCount;
					if (this.actors[actIndex].cursor.x < this.leftWall.x + this.leftWall.width) {
						this.actors[actIndex].cursor.x = this.leftWall.x + this.leftWall.width;
						this.actors[actIndex].direction = 2;
					}
				} else if (this.actors[actIndex].direction == 2) {
					this.actors[actIndex].cursor.x += this.actors[actIndex].frameCount;
					if (this.actors[actIndex].cursor.x + this.actors[actIndex].cursor.width >= this.rightWall.x) {
						this.actors[actIndex].cursor.x = this.rightWall.x - this.actors[actIndex].cursor.width;
						this.actors[actIndex].direction = 1;
					}
				}
				this.actors[actIndex].camera.update(GameScreen.frameTicks);
				int tempShort = this.actors[actIndex].cursor.x;
				this.actors[actIndex].camera.x = (short) tempShort;
				tempShort = this.actors[actIndex].cursor.y;
				this.actors[actIndex].camera.y = (short) tempShort;
				if ((this.actors[actIndex].camera.sequence == 1 || this.actors[actIndex].camera.sequence == 2) && this.actors[actIndex].camera.frame == this.actors[actIndex].camera.frameCount - 1 && this.actors[actIndex].camera.remaining() == 0) {
					this.actors[actIndex].camera.setSequence(0);
					this.actors[actIndex].camera.setFrame(0);
					this.actors[actIndex].camera.delay = 0;
				}
				if (this.actors[actIndex].level == 0) {
					this.actors[actIndex].wave += GameScreen.frameTicks;
					if (this.actors[actIndex].wave >= 1500) {
						if (this.shotCount == 0) {
							if (this.actors[actIndex].direction == 1) {
								this.actors[actIndex].camera.setSequence(2);
							} else if (this.actors[actIndex].direction == 2) {
								this.actors[actIndex].camera.setSequence(1);
							}
							this.bulletTimer = this.bulletInterval;
							this.actors[actIndex].camera.setFrame(0);
							this.actors[actIndex].camera.delay = 0;
						}
						if (this.shotCount < 3) {
							this.bulletTimer += GameScreen.frameTicks;
							if (this.bulletTimer >= this.bulletInterval) {
								this.bulletTimer = 0;
								EntryHolder holder = new EntryHolder();
								holder.entry.width = this.bulletWidth;
								holder.entry.height = this.bulletHeight;
								if (this.actors[actIndex].direction == 1) {
									if (this.shotCount == 0) {
										holder.entry.x = this.actors[actIndex].cursor.x + Layout.labelWidth;
										holder.entry.y = this.actors[actIndex].cursor.y + Layout.labelHeight;
									} else if (this.shotCount == 1) {
										holder.entry.x = this.actors[actIndex].cursor.x + Layout.buttonGap;
										holder.entry.y = this.actors[actIndex].cursor.y + Layout.buttonHeightLarge;
									} else if (this.shotCount == 2) {
										holder.entry.x = this.actors[actIndex].cursor.x + Layout.lineWidth;
										holder.entry.y = this.actors[actIndex].cursor.y + Layout.buttonWidth;
									}
								} else if (this.actors[actIndex].direction == 2) {
									if (this.shotCount == 0) {
										holder.entry.x = this.actors[actIndex].cursor.x + Layout.lineWidth;
										holder.entry.y = this.actors[actIndex].cursor.y + Layout.buttonWidth;
									} else if (this.shotCount == 1) {
										holder.entry.x = this.actors[actIndex].cursor.x + Layout.buttonGap;
										holder.entry.y = this.actors[actIndex].cursor.y + Layout.buttonHeightLarge;
									} else if (this.shotCount == 2) {
										holder.entry.x = this.actors[actIndex].cursor.x + Layout.labelWidth;
										holder.entry.y = this.actors[actIndex].cursor.y + Layout.labelHeight;
									}
								}
								holder.flag = 8;
								this.shotCount += 1;
								this.actors[actIndex].items.addElement(holder);
							}
						} else {
							this.actors[actIndex].wave = 0;
							this.shotCount = 0;
						}
					}
				}
				} else if (this.actors[actIndex].level == 2) {
					this.actors[actIndex].viewport.update(GameScreen.frameTicks);
					int tempShort = this.actors[actIndex].cursor.y;
					this.actors[actIndex].viewport.y = (short) tempShort;
					this.actors[actIndex].camera.update(GameScreen.frameTicks);
					tempShort = this.actors[actIndex].cursor.x;
					this.actors[actIndex].camera.x = (short) tempShort;
					tempShort = this.actors[actIndex].cursor.y;
					this.actors[actIndex].camera.y = (short) tempShort;
					if (this.actors[actIndex].items.size() <= 0 && this.actors[actIndex].viewport.frame == this.actors[actIndex].viewport.frameCount - 1 && this.actors[actIndex].viewport.remaining() == 0) {
						this.actors[actIndex].reset();
						this.actors[actIndex].viewport.x = -100;
						this.actors[actIndex].viewport.y = (short) (-Game.screenHeight);
					}
				}
				if (this.actors[actIndex].level == 1) {
					this.actors[actIndex].combo += GameScreen.frameTicks;
					if (this.actors[actIndex].combo >= 500) {
						this.actors[actIndex].combo = 0;
						this.actors[actIndex].level = 0;
					}
				}
				if (this.actors[actIndex].items.size() > 0) {
					for (int itemIndex = this.actors[actIndex].items.size() - 1; itemIndex >= 0; itemIndex--) {
						EntryHolder holder = (EntryHolder) this.actors[actIndex].items.elementAt(itemIndex);
						holder.entry.y += holder.flag + this.player.timer;
						if (holder.entry.y > Game.screenHeight) {
							this.actors[actIndex].items.removeElementAt(itemIndex);
						} else if (this.player.paused && this.player.level == 0 && intersects(holder.entry, this.player.cursor)) {
							this.hitCount += 1;
							this.actors[actIndex].items.removeElementAt(itemIndex);
							if (this.player.stage > 0) {
								this.player.stage -= 1;
							} else {
								this.player.lastKey -= 1;
							}
							if (this.player.lastKey <= 0) {
								this.player.level = 2;
								this.player.frameCount = 0;
								this.player.timer = 0;
								if (this.player.viewport.animation == null) {
									this.player.viewport.animation = this.background;
								}
								this.player.viewport.setSequence(0);
								this.player.viewport.setFrame(0);
								int tempShort = this.player.cursor.x;
								this.player.viewport.x = (short) tempShort;
								tempShort = this.player.cursor.y;
								this.player.viewport.y = (short) tempShort;
								this.player.viewport.delay = 0;
							} else {
								this.player.level = 1;
								this.player.timer = 0;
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
			if (this.actors[actIndex].paused) {
				if (this.actors[actIndex].level != 2 && this.actors[actIndex].muted) {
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
					this.actors[actIndex].cursor.x -= this.actors[actIndex].frameCount;
					if (this.actors[actIndex].cursor.x < -30) {
						this.actors[actIndex].cursor.x = -30;
						this.actors[actIndex].direction = 2;
					}
				} else if (this.actors[actIndex].direction == 2) {
					this.actors[actIndex].cursor.x += this.actors[actIndex].frameCount;
					if (this.actors[actIndex].cursor.x + this.actors[actIndex].cursor.width >= Game.screenWidth + 30) {
						this.actors[actIndex].cursor.x = Game.screenWidth + 30 - this.actors[actIndex].cursor.width;
						this.actors[actIndex].direction = 1;
					}
				}
				this.actors[actIndex].camera.update(GameScreen.frameTicks);
				int tempShort = this.actors[actIndex].cursor.x;
				this.actors[actIndex].camera.x = (short) tempShort;
				tempShort = this.actors[actIndex].cursor.y;
				this.actors[actIndex].camera.y = (short) tempShort;
				if ((this.actors[actIndex].camera.sequence == 1 || this.actors[actIndex].camera.sequence == 2) && this.actors[actIndex].camera.frame == this.actors[actIndex].camera.frameCount - 1 && this.actors[actIndex].camera.remaining() == 0) {
					this.actors[actIndex].camera.setSequence(0);
					this.actors[actIndex].camera.setFrame(0);
					this.actors[actIndex].camera.delay = 0;
				}
				if (this.actors[actIndex].level == 0) {
					this.actors[actIndex].wave += GameScreen.frameTicks;
					if (this.actors[actIndex].wave >= 1500) {
						if (this.shotCount == 0) {
							this.actors[actIndex].camera.setSequence(1);
							this.bulletTimer = this.bulletInterval;
							this.actors[actIndex].camera.setFrame(0);
							this.actors[actIndex].camera.delay = 0;
						}
						if (this.shotCount < 2) {
							this.bulletTimer += GameScreen.frameTicks;
							if (this.bulletTimer >= this.bulletInterval) {
								this.bulletTimer = 0;
								EntryHolder holder = new EntryHolder();
								EntryHolder secondHolder = new EntryHolder();
								holder.entry.width = this.bulletWidth;
								holder.entry.height = this.bulletHeight;
								secondHolder.entry.width = this.bulletWidth;
								secondHolder.entry.height = this.bulletHeight;
								if (this.shotCount == 0) {
									holder.entry.x = this.actors[actIndex].cursor.x + Layout.labelGap;
									holder.entry.y = this.actors[actIndex].cursor.y + Layout.tabWidth;
									secondHolder.entry.x = this.actors[actIndex].cursor.x + Layout.tabHeight;
									secondHolder.entry.y = this.actors[actIndex].cursor.y + Layout.tabGap;
								} else if (this.shotCount == 1) {
									holder.entry.x = this.actors[actIndex].cursor.x + Layout.labelGap;
									holder.entry.y = this.actors[actIndex].cursor.y + Layout.tabWidth;
									secondHolder.entry.x = this.actors[actIndex].cursor.x + Layout.tabHeight;
									secondHolder.entry.y = this.actors[actIndex].cursor.y + Layout.tabGap;
								}
								holder.flag = 8;
								secondHolder.flag = 8;
								this.shotCount += 1;
								this.actors[actIndex].items.addElement(holder);
								this.actors[actIndex].items.addElement(secondHolder);
							}
						} else {
							this.actors[actIndex].wave = 0;
							this.shotCount = 0;
						}
					}
				}
				} else if (this.actors[actIndex].level == 2) {
					this.actors[actIndex].viewport.update(GameScreen.frameTicks);
					int tempShort = this.actors[actIndex].cursor.y;
					this.actors[actIndex].viewport.y = (short) tempShort;
					this.actors[actIndex].camera.update(GameScreen.frameTicks);
					tempShort = this.actors[actIndex].cursor.x;
					this.actors[actIndex].camera.x = (short) tempShort;
					tempShort = this.actors[actIndex].cursor.y;
					this.actors[actIndex].camera.y = (short) tempShort;
					if (this.actors[actIndex].items.size() <= 0 && this.actors[actIndex].viewport.frame == this.actors[actIndex].viewport.frameCount - 1 && this.actors[actIndex].viewport.remaining() == 0) {
						this.actors[actIndex].reset();
						this.actors[actIndex].viewport.x = -100;
						this.actors[actIndex].viewport.y = (short) (-Game.screenHeight);
					}
				}
				if (this.actors[actIndex].level == 1) {
					this.actors[actIndex].combo += GameScreen.frameTicks;
					if (this.actors[actIndex].combo >= 500) {
						this.actors[actIndex].combo = 0;
						this.actors[actIndex].level = 0;
					}
				}
				if (this.actors[actIndex].items.size() > 0) {
					for (int itemIndex = this.actors[actIndex].items.size() - 1; itemIndex >= 0; itemIndex--) {
						EntryHolder holder = (EntryHolder) this.actors[actIndex].items.elementAt(itemIndex);
						holder.entry.x += MathUtil.toInt((holder.flag + this.player.timer) * MathUtil.cos(MathUtil.fromInt(260)));
						holder.entry.y -= MathUtil.toInt((holder.flag + this.player.timer) * MathUtil.sin(MathUtil.fromInt(260)));
						holder.entry.y -= MathUtil.toInt(8 * MathUtil.sin(MathUtil.fromInt(20)));
						if (holder.entry.y > Game.screenHeight) {
							this.actors[actIndex].items.removeElementAt(itemIndex);
						} else if (this.player.paused && this.player.level == 0 && intersects(holder.entry, this.player.cursor)) {
							this.hitCount += 1;
							this.actors[actIndex].items.removeElementAt(itemIndex);
							if (this.player.stage > 0) {
								// Damage beyond the remaining shield carries over to health.
								this.player.stage -= this.actors[actIndex].stage;
								if (this.player.stage < 0) {
									this.player.lastKey += this.player.stage;
									this.player.stage = 0;
								}
							} else {
								this.player.lastKey -= 1;
							}
							if (this.player.lastKey <= 0) {
								this.player.level = 2;
								this.player.frameCount = 0;
								this.player.timer = 0;
								if (this.player.viewport.animation == null) {
									this.player.viewport.animation = this.background;
								}
								this.player.viewport.setSequence(0);
								this.player.viewport.setFrame(0);
								int tempShort = this.player.cursor.x;
								this.player.viewport.x = (short) tempShort;
								tempShort = this.player.cursor.y;
								this.player.viewport.y = (short) tempShort;
								this.player.viewport.delay = 0;
							} else {
								this.player.level = 1;
								this.player.timer = 0;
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
		if (this.player.cursor.x + (this.player.cursor.width >> 1) < Game.screenWidth >> 1) {
			if (this.actors[0].paused) {
				if (this.actors[0].camera.sequence == 8) {
					this.actors[0].muted = true;
				}
			}
			if (this.actors[1].paused) {
				if (this.actors[1].camera.sequence == 8) {
					this.actors[1].muted = false;
				}
			}
		} else {
			if (this.actors[1].paused) {
				if (this.actors[1].camera.sequence == 8) {
					this.actors[1].muted = true;
				}
			}
			if (this.actors[0].paused) {
				if (this.actors[0].camera.sequence == 8) {
					this.actors[0].muted = false;
				}
			}
		}
		for (int actIndex = this.actors.length - 1; actIndex >= 0; actIndex--) {
			if (this.actors[actIndex].paused) {
				if (this.actors[actIndex].level != 2 && this.actors[actIndex].muted) {
					if (actIndex == 0) {
						if (this.actors[actIndex].direction == 1) {
							this.actors[actIndex].cursor.x -= this.actors[actIndex].frameCount;
							if (this.actors[actIndex].cursor.x < this.leftWall.x + this.leftWall.width) {
								this.actors[actIndex].cursor.x = this.leftWall.x + this.leftWall.width;
								this.actors[actIndex].direction = 2;
							}
						} else {
							this.actors[actIndex].cursor.x += this.actors[actIndex].frameCount;
							if (this.actors[actIndex].cursor.x + this.actors[actIndex].cursor.width >= Game.screenWidth >> 1) {
								this.actors[actIndex].cursor.x = (Game.screenWidth >> 1) - this.actors[actIndex].cursor.width;
								this.actors[actIndex].direction = 1;
							}
						}
					} else {
						if (this.actors[actIndex].direction == 1) {
							this.actors[actIndex].cursor.x -= this.actors[actIndex].frameCount;
							if (this.actors[actIndex].cursor.x < Game.screenWidth >> 1) {
								this.actors[actIndex].cursor.x = Game.screenWidth >> 1;
								this.actors[actIndex].direction = 2;
							}
						} else {
							this.actors[actIndex].cursor.x += this.actors[actIndex].frameCount;
							if (this.actors[actIndex].cursor.x + this.actors[actIndex].cursor.width > this.rightWall.x) {
								this.actors[actIndex].cursor.x = this.rightWall.x - this.actors[actIndex].cursor.width;
								this.actors[actIndex].direction = 1;
							}
						}
					}
				this.actors[actIndex].camera.update(GameScreen.frameTicks);
				int tempShort = this.actors[actIndex].cursor.x;
				this.actors[actIndex].camera.x = (short) tempShort;
				tempShort = this.actors[actIndex].cursor.y;
				this.actors[actIndex].camera.y = (short) tempShort;
				if (this.actors[actIndex].camera.sequence == 10 && this.actors[actIndex].camera.frame == this.actors[actIndex].camera.frameCount - 1 && this.actors[actIndex].camera.remaining() == 0) {
					this.actors[actIndex].camera.setSequence(this.actors[actIndex].previousMode);
					this.actors[actIndex].camera.setFrame(0);
					this.actors[actIndex].camera.delay = 0;
				}
				if (this.actors[actIndex].level == 0) {
					this.actors[actIndex].wave += GameScreen.frameTicks;
					if (this.actors[actIndex].wave >= 1500) {
						this.actors[actIndex].wave = 0;
						this.actors[actIndex].camera.setSequence(10);
						this.actors[actIndex].camera.setFrame(0);
						this.actors[actIndex].camera.delay = 0;
						EntryHolder holder = new EntryHolder();
						holder.entry.width = this.bulletWidth;
						holder.entry.height = this.bulletHeight;
						holder.entry.x = this.actors[actIndex].cursor.x + 2;
						holder.entry.y = this.actors[actIndex].cursor.y + this.actors[actIndex].cursor.height - this.bulletHeight;
						holder.flag = 6;
						this.actors[actIndex].items.addElement(holder);
					}
				}
				} else if (this.actors[actIndex].level == 2) {
					this.actors[actIndex].viewport.update(GameScreen.frameTicks);
					int tempShort = this.actors[actIndex].cursor.y;
					this.actors[actIndex].viewport.y = (short) tempShort;
					this.actors[actIndex].camera.update(GameScreen.frameTicks);
					tempShort = this.actors[actIndex].cursor.x;
					this.actors[actIndex].camera.x = (short) tempShort;
					tempShort = this.actors[actIndex].cursor.y;
					this.actors[actIndex].camera.y = (short) tempShort;
					if (this.actors[actIndex].items.size() <= 0 && this.actors[actIndex].viewport.frame == this.actors[actIndex].viewport.frameCount - 1 && this.actors[actIndex].viewport.remaining() == 0) {
						this.actors[actIndex].reset();
						this.actors[actIndex].viewport.x = -100;
						this.actors[actIndex].viewport.y = (short) (-Game.screenHeight);
					}
				}
				if (this.actors[actIndex].level == 1) {
					this.actors[actIndex].combo += GameScreen.frameTicks;
					if (this.actors[actIndex].combo >= 200) {
						this.actors[actIndex].combo = 0;
						this.actors[actIndex].level = 0;
					}
				}
				if (this.actors[actIndex].items.size() > 0) {
					for (int itemIndex = this.actors[actIndex].items.size() - 1; itemIndex >= 0; itemIndex--) {
						EntryHolder holder = (EntryHolder) this.actors[actIndex].items.elementAt(itemIndex);
						holder.entry.y += holder.flag + this.player.timer;
						if (holder.entry.y > Game.screenHeight) {
							this.actors[actIndex].items.removeElementAt(itemIndex);
						} else if (this.player.paused && this.player.level == 0 && intersects(holder.entry, this.player.cursor)) {
							this.actors[actIndex].items.removeElementAt(itemIndex);
							this.hitCount += 1;
							if (this.player.stage > 0) {
								this.player.stage -= 1;
							} else {
								this.player.lastKey -= 1;
							}
							if (this.player.lastKey <= 0) {
								this.player.level = 2;
								this.player.frameCount = 0;
								this.player.timer = 0;
								if (this.player.viewport.animation == null) {
									this.player.viewport.animation = this.background;
								}
								this.player.viewport.setSequence(0);
								this.player.viewport.setFrame(0);
								int tempShort = this.player.cursor.x;
								this.player.viewport.x = (short) tempShort;
								tempShort = this.player.cursor.y;
								this.player.viewport.y = (short) tempShort;
								this.player.viewport.delay = 0;
							} else {
								this.player.level = 1;
								this.player.timer = 0;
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
            if(!actors[i].paused)
                continue;
            
            if(actors[i].level != 2)
            {
                actors[i].cursor.y += actors[i].timer + player.timer;
            	
                if(actors[i].direction == 1)
                {
                    actors[i].cursor.x -= actors[i].frameCount;
                    if(actors[i].cursor.x < leftWall.x + leftWall.width)
                    {
                        actors[i].cursor.x = leftWall.x + leftWall.width;
                        actors[i].direction = 2;
                    }
                } 
            	else 
            	{
                    if(actors[i].direction == 2)
                    {
                        actors[i].cursor.x += actors[i].frameCount;
                        if(actors[i].cursor.x + actors[i].cursor.width > rightWall.x)
                        {
                            actors[i].cursor.x = rightWall.x - actors[i].cursor.width;
                            actors[i].direction = 1;
                        }
                    }
                }
                actors[i].camera.update(GameScreen.frameTicks);
                actors[i].camera.x = (short)actors[i].cursor.x;
                actors[i].camera.y = (short)actors[i].cursor.y;
                
                if(actors[i].cursor.y >= Game.screenHeight)
                {
                    bubbleQueue.add(actors[i].nextMode);
                    actors[i].reset();
                    actors[i].camera.x = -100;
                    actors[i].camera.y = (short)-Game.screenHeight;
                    if(Game.gameMode == 0)
                        fillBoardForLevel();
                    else
                        fillBoard();
                } 
            	else 
            	{
            		//Segna il nemico come entrato nello schermo.
                    if(!actors[i].muted)
                    {
                        if(actors[i].cursor.y + actors[i].cursor.height >= 0)
                            actors[i].muted = true;
                    }
                    
                    if(actors[i].muted)
                    {
                            //Controlla se l'animazione del nemico si è conclusa.
                        if(actors[i].previousMode == 5 && actors[i].camera.sequence == (mode == 0 ? 9 : 8) && actors[i].camera.frame == actors[i].camera.frameCount - 1 && actors[i].camera.remaining() == 0)
                        {
                            actors[i].camera.setSequence(actors[i].previousMode);
                            actors[i].camera.setFrame(0);
                            actors[i].camera.delay = 0;
                        }
                        if(actors[i].dirty && actors[i].level == 0)
                        {
                            actors[i].wave += GameScreen.frameTicks;
                            if(actors[i].wave >= 700)
                            {
                                actors[i].wave = 0;
                                if(actors[i].selected > 0)
                                {
                                    if(actors[i].previousMode == 5)
                                    {
                                        if(mode == 0)
                                        {
                                            actors[i].camera.setSequence(9);
                                        } 
                                    	else 
                                    	{
                                            actors[i].camera.setSequence(8);
                                        }
                                        actors[i].camera.setFrame(0);
                                        actors[i].camera.delay = 0;
                                    }
                                    actors[i].selected--;
                                    EntryHolder entryHolder;
                                    (entryHolder = new EntryHolder()).entry.width = bulletWidth;
                                    entryHolder.entry.height = bulletHeight;
                                    entryHolder.entry.x = actors[i].cursor.x + 7;
                                    entryHolder.entry.y = actors[i].cursor.y + actors[i].cursor.height;
                                    entryHolder.flag = 6;
                                    actors[i].items.addElement(entryHolder);
                                } 
                                else 
                                {
                                    actors[i].dirty = false;
                                }
                            }
                        }
                    }
                    resolveOverlaps(i);
                }
            } 
            
            else if (actors[i].level == 2) {
                actors[i].cursor.y += actors[i].timer + player.timer;
                actors[i].viewport.update(GameScreen.frameTicks);
                actors[i].viewport.y = (short)actors[i].cursor.y;

                actors[i].camera.update(GameScreen.frameTicks);
                actors[i].camera.x = (short)actors[i].cursor.x;
                actors[i].camera.y = (short)actors[i].cursor.y;
                if(actors[i].previousMode != 5)
                {
                    if(actors[i].viewport.frame == actors[i].viewport.frameCount - 1 && actors[i].viewport.remaining() == 0)
                    {
                        if(actors[i].health == 2)
                            spawnDebris(i);
                        bubbleQueue.add(actors[i].nextMode);
                        actors[i].reset();
                        actors[i].viewport.x = -100;
                        actors[i].viewport.y = (short)-Game.screenHeight;
                        if(Game.gameMode == 0)
                            fillBoardForLevel();
                        else
                            fillBoard();
                    }
                } 
                else if(actors[i].items.size() <= 0 && actors[i].viewport.frame == actors[i].viewport.frameCount - 1 && actors[i].viewport.remaining() == 0)
                {
                    if(actors[i].health == 2)
                        spawnDebris(i);
                    bubbleQueue.add(actors[i].nextMode);
                    actors[i].reset();
                    actors[i].viewport.x = -100;
                    actors[i].viewport.y = (short)-Game.screenHeight;
                    if(Game.gameMode == 0)
                        fillBoardForLevel();
                    else
                        fillBoard();
                }
            }
            if(actors[i].level == 1)
            {
                actors[i].combo += GameScreen.frameTicks;
                if(actors[i].combo >= 200)
                {
                    actors[i].combo = 0;
                    actors[i].level = 0;
                }
            }
            if(actors[i].items != null)
            {
                for(int j = actors[i].items.size() - 1; j >= 0; j--)
                {
                    EntryHolder entryHolder = (EntryHolder)actors[i].items.elementAt(j);
                    entryHolder.entry.y += entryHolder.flag + player.timer;
                    if(entryHolder.entry.y > Game.screenHeight)
                    {
                        actors[i].items.removeElementAt(j);
                        continue;
                    }
                    if(!player.paused || player.level != 0 || !intersects(entryHolder.entry, player.cursor))
                        continue;
                    hitCount++;
                    actors[i].items.removeElementAt(j);
                    if(player.stage > 0)
                    {
                        player.stage--;
                    } 
                    else 
                    {
                        player.lastKey--;
                    }
                    if(player.lastKey <= 0)
                    {
                        player.level = 2;
                        player.frameCount = 0;
                        player.timer = 0;
                        if(player.viewport.animation == null)
                            player.viewport.animation = background;
                        player.viewport.setSequence(0);
                        player.viewport.setFrame(0);
                        player.viewport.x = (short)player.cursor.x;
                        player.viewport.y = (short)player.cursor.y;
                        player.viewport.delay = 0;
                        continue;
                    }
                    player.level = 1;
                    player.timer = 2;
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
        switch(actors[i].energy)
        {
        case 1: // '\001'
            shot.kind = 1;
            shot.bounds.width = bombSprites[1].width;
            shot.bounds.height = bombSprites[1].height;
            shot.bounds.x = actors[i].cursor.x + (actors[i].cursor.width - shot.bounds.width >> 1);
            if(shot.bounds.x + shot.bounds.width > rightWall.x)
                shot.bounds.x = rightWall.x - shot.bounds.width;
            else
            if(shot.bounds.x < leftWall.width)
                shot.bounds.x = leftWall.width;
            shot.bounds.y = actors[i].cursor.y - actors[i].cursor.height - (actors[i].cursor.height >> 1);
            bonuses.addElement(shot);
            return;

        case 2: // '\002'
            shot.kind = 2;
            shot.bounds.width = bombSprites[3].width;
            shot.bounds.height = bombSprites[3].height;
            shot.bounds.x = actors[i].cursor.x + (actors[i].cursor.width - shot.bounds.width >> 1);
            if(shot.bounds.x + shot.bounds.width > rightWall.x)
                shot.bounds.x = rightWall.x - shot.bounds.width;
            else
            if(shot.bounds.x < leftWall.width)
                shot.bounds.x = leftWall.width;
            shot.bounds.y = actors[i].cursor.y - actors[i].cursor.height - (actors[i].cursor.height >> 1);
            bonuses.addElement(shot);
            return;

        case 3: // '\003'
            shot.kind = 3;
            shot.bounds.width = bombSprites[2].width;
            shot.bounds.height = bombSprites[2].height;
            shot.bounds.x = actors[i].cursor.x + (actors[i].cursor.width - shot.bounds.width >> 1);
            if(shot.bounds.x + shot.bounds.width > rightWall.x)
                shot.bounds.x = rightWall.x - shot.bounds.width;
            else
            if(shot.bounds.x < leftWall.width)
                shot.bounds.x = leftWall.width;
            shot.bounds.y = actors[i].cursor.y - actors[i].cursor.height - (actors[i].cursor.height >> 1);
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
            if(!actors[0].paused && !actors[1].paused)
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
            if(!actors[0].paused)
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
            if(!actors[0].paused)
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
            if(!actors[i].paused || actors[i].level == 2 || !actors[i].muted || !intersects(player.cursor, actors[i].cursor))
                continue;
            
            hitCount++;
            if(player.stage > 0)
            {
                player.stage -= actors[i].stage;
                if(player.stage < 0)
                {
                    player.lastKey += player.stage;
                    player.stage = 0;
                }
            } 
            else 
            {
                player.lastKey -= actors[i].stage;
            }
            if(player.lastKey <= 0)
            {
                player.level = 2;
                player.timer = 0;
                player.frameCount = 0;
                player.viewport.x = (short)player.cursor.x;
                player.viewport.y = (short)player.cursor.y;
                player.viewport.setSequence(0);
                player.viewport.setFrame(0);
                player.viewport.delay = 0;
            } 
            else 
            {
                player.level = 1;
                player.timer = 2;
            }
            actors[i].health = 1;
            switch(actors[i].previousMode)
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
            actors[i].level = 2;
            actors[i].lastKey = 0;
            actors[i].frameCount = 0;
            actors[i].timer = 0;
            Animation animation = actors[i].viewport.animation;
            if(actors[i].previousMode == 1)
            {
                if(animation == null || animation != flashSprite)
                    actors[i].viewport.animation = flashSprite;
            } 
            else 
            {
                if(animation == null || animation != background)
                    actors[i].viewport.animation = background;
            }
            actors[i].viewport.setSequence(0);
            actors[i].viewport.setFrame(0);
            actors[i].viewport.x = (short)actors[i].cursor.x;
            actors[i].viewport.y = (short)actors[i].cursor.y;
            actors[i].viewport.delay = 0;
        }
    }

    
    //Gestisce le collisioni tra due nemici.
    private void resolveOverlaps(int i)
    {
        for(int j = actors.length - 1; j >= 0; j--)
        {
            if(j == i)
                continue;
            if(actors[j].level != 2 && intersects(actors[i].cursor, actors[j].cursor))
            {
                switch(actors[i].direction)
                {
                case 1: // '\001'
                    if(actors[j].direction == 2)
                    {
                        actors[i].direction = 2;
                        actors[i].cursor.x = actors[j].cursor.x + actors[j].cursor.width;
                        actors[i].camera.x = (short)actors[i].cursor.x;
                        actors[j].direction = 1;
                    } 
                    else if(actors[j].direction == 1)
                    {
                        if(actors[j].cursor.x < actors[i].cursor.x)
                        {
                            actors[i].direction = 2;
                            actors[i].cursor.x = actors[j].cursor.x + actors[j].cursor.width;
                            actors[i].camera.x = (short)actors[i].cursor.x;
                        } 
                        else 
                        {
                            actors[j].direction = 2;
                            actors[j].cursor.x = actors[i].cursor.x + actors[i].cursor.width;
                            actors[j].camera.x = (short)actors[j].cursor.x;
                        }
                    } 
                    else if(actors[j].direction == 3)
                    {
                        if(actors[j].cursor.x < actors[i].cursor.x)
                        {
                            actors[i].direction = 2;
                            actors[i].cursor.x = actors[j].cursor.x + actors[j].cursor.width;
                            actors[i].camera.x = (short)actors[i].cursor.x;
                        } 
                        else 
                        {
                            actors[i].cursor.x = actors[j].cursor.x - actors[i].cursor.width;
                            actors[i].camera.x = (short)actors[i].cursor.x;
                        }
                    }
                    actors[i].lastKey--;
                    actors[j].lastKey--;
                    break;

                case 2: // '\002'
                    if(actors[j].direction == 1)
                    {
                        actors[i].direction = 1;
                        actors[i].cursor.x = actors[j].cursor.x - actors[i].cursor.width;
                        actors[i].camera.x = (short)actors[i].cursor.x;
                        actors[j].direction = 2;
                    } 
                    else 
                    if(actors[j].direction == 3)
                    {
                        if(actors[j].cursor.x < actors[i].cursor.x)
                        {
                            actors[i].cursor.x = actors[j].cursor.x + actors[j].cursor.width;
                            actors[i].camera.x = (short)actors[i].cursor.x;
                        } 
                        else 
                        {
                            actors[i].direction = 1;
                            actors[i].cursor.x = actors[j].cursor.x - actors[i].cursor.width;
                            actors[i].camera.x = (short)actors[i].cursor.x;
                        }
                    } 
                    else 
                    if(actors[j].direction == 2)
                    {
                        if(actors[j].cursor.x < actors[i].cursor.x)
                        {
                            actors[j].direction = 1;
                            actors[j].cursor.x = actors[i].cursor.x - actors[j].cursor.width;
                            actors[j].camera.x = (short)actors[j].cursor.x;
                        } 
                        else 
                        {
                            actors[i].direction = 1;
                            actors[i].cursor.x = actors[j].cursor.x - actors[i].cursor.width;
                            actors[i].camera.x = (short)actors[i].cursor.x;
                        }
                    }
                    actors[i].lastKey--;
                    actors[j].lastKey--;
                    break;

                case 3: // '\003'
                    actors[i].lastKey--;
                    actors[j].lastKey--;
                    break;
                }
                if(actors[i].lastKey <= 0)
                {
                    actors[i].health = 3;
                    actors[i].level = 2;
                    actors[i].frameCount = 0;
                    actors[i].timer = 0;
                    Animation animation = actors[i].viewport.animation;
                    if(actors[i].previousMode == 1)
                    {
                        if(animation == null || animation != flashSprite)
                            actors[i].viewport.animation = flashSprite;
                    } 
                    else 
                    {
                        if(animation == null || animation != background)
                            actors[i].viewport.animation = background;
                    }
                    actors[i].viewport.setSequence(0);
                    actors[i].viewport.setFrame(0);
                    actors[i].viewport.x = (short)actors[i].cursor.x;
                    actors[i].viewport.y = (short)actors[i].cursor.y;
                    actors[i].viewport.delay = 0;
                } 
                else 
                {
                    actors[i].level = 1;
                }
                if(actors[j].lastKey <= 0)
                {
                    actors[j].health = 3;
                    actors[j].level = 2;
                    actors[j].frameCount = 0;
                    actors[j].timer = 0;
                    Animation animation_1 = actors[j].viewport.animation;
                    if(actors[j].previousMode == 1)
                    {
                        if(animation_1 == null || animation_1 != flashSprite)
                            actors[j].viewport.animation = flashSprite;
                    } 
                    else 
                    {
                        if(animation_1 == null || animation_1 != background)
                            actors[j].viewport.animation = background;
                    }
                    actors[j].viewport.setSequence(0);
                    actors[j].viewport.setFrame(0);
                    actors[j].viewport.x = (short)actors[j].cursor.x;
                    actors[j].viewport.y = (short)actors[j].cursor.y;
                    actors[j].viewport.delay = 0;
                    continue;
                }
                actors[j].level = 1;
            }
        }

    }

    private void scrollActors(int i)
    {
        for(int j = animationCount - 1; j >= 0; j--)
        {
            animations[j].entry.y += i;
            if(animations[j].entry.y >= Game.screenHeight)
            {
                int k = j;
                for(int l = k; l < animationCount - 1; l++)
                {
                    animations[l].count = animations[l + 1].count;
                    animations[l].entry.x = animations[l + 1].entry.x;
                    animations[l].entry.y = animations[l + 1].entry.y;
                    animations[l].entry.width = animations[l + 1].entry.width;
                    animations[l].entry.height = animations[l + 1].entry.height;
                }

                animations[animationCount - 1].count = 0;
                animations[animationCount - 1].entry.width = columnCount;
                animations[animationCount - 1].entry.height = rowHeight;
                animations[animationCount - 1].entry.y = animations[animationCount - 2].entry.y - animations[animationCount - 1].entry.height;
                animations[animationCount - 1].entry.x = animations[animationCount - 2].entry.x;
            }
        }

    }

    // Moves all rows down by n pixels; rows that leave the screen are refilled at the top.
    private void scrollItems(int n) {
        for (int i = this.cellCount - 1; i >= 0; --i) {
            this.cells[i].left.entry.y += n;
            if (this.mode == 0 && this.bonus.held && this.cells[i].left.count == 7) {
                this.bonus.timer.y = this.cells[i].left.entry.y;
            }
            if (this.cells[i].left.entry.y >= Game.screenHeight) {
                for (int j = i; j < this.cellCount - 1; ++j) {
                    this.cells[j].left.count = this.cells[j + 1].left.count;
                    this.cells[j].left.entry.x = this.cells[j + 1].left.entry.x;
                    this.cells[j].left.entry.y = this.cells[j + 1].left.entry.y;
                    this.cells[j].left.entry.width = this.cells[j + 1].left.entry.width;
                    this.cells[j].left.entry.height = this.cells[j + 1].left.entry.height;
                }
                if (this.mode == 3) {
                    this.cells[this.cellCount - 1].left.count = 1;
                    this.cells[this.cellCount - 1].left.entry.x = this.cells[this.cellCount - 2].left.entry.x;
                    this.cells[this.cellCount - 1].left.entry.width = this.altSprites[1].width;
                    this.cells[this.cellCount - 1].left.entry.height = this.altSprites[1].height;
                    this.cells[this.cellCount - 1].left.entry.y = this.cells[this.cellCount - 2].left.entry.y - this.cells[this.cellCount - 1].left.entry.height;
                } else if (this.mode != 0) {
                    int by = this.randomRange(0, this.columns - 1);
                    this.cells[this.cellCount - 1].left.count = by;
                    this.cells[this.cellCount - 1].left.entry.x = this.cells[this.cellCount - 2].left.entry.x;
                    this.cells[this.cellCount - 1].left.entry.width = this.frameOffsetX[by];
                    this.cells[this.cellCount - 1].left.entry.height = this.colors[by];
                    this.cells[this.cellCount - 1].left.entry.y = this.cells[this.cellCount - 2].left.entry.y - this.colors[by];
                } else {
                    int by = this.randomRange(0, this.columns - 2);
                    boolean bl = false;
                    if (!this.bonus.held && this.boardHeight / this.ticksPerSpawn > this.lives) {
                        ++this.lives;
                        this.bonus.lastKey = (byte)this.randomRange(0, 1);
                        if (this.bonus.lastKey == 0) {
                            bl = true;
                            this.bonus.held = true;
                            this.cells[this.cellCount - 1].left.count = 7;
                            this.cells[this.cellCount - 1].left.entry.x = this.cells[this.cellCount - 2].left.entry.x;
                            this.cells[this.cellCount - 1].left.entry.y = this.cells[this.cellCount - 2].left.entry.y - this.colors[7];
                            this.cells[this.cellCount - 1].left.entry.width = this.frameOffsetX[7];
                            this.cells[this.cellCount - 1].left.entry.height = this.colors[7];
                            this.bonus.timer.x = this.cells[this.cellCount - 1].left.entry.x;
                            this.bonus.timer.y = this.cells[this.cellCount - 1].left.entry.y;
                            this.bonus.timer.width = this.frameOffsetX[7];
                            this.bonus.timer.height = this.colors[7];
                        } else {
                            --this.lives;
                            this.bonus.reset();
                        }
                    }
                    if (!bl) {
                        this.cells[this.cellCount - 1].left.count = by;
                        this.cells[this.cellCount - 1].left.entry.x = this.cells[this.cellCount - 2].left.entry.x;
                        this.cells[this.cellCount - 1].left.entry.width = this.frameOffsetX[by];
                        this.cells[this.cellCount - 1].left.entry.height = this.colors[by];
                        this.cells[this.cellCount - 1].left.entry.y = this.cells[this.cellCount - 2].left.entry.y - this.colors[by];
                    }
                }
            }
            this.cells[i].right.entry.y += n;
            if (this.mode == 0 && this.bonus.held && this.cells[i].right.count == 7) {
                this.bonus.timer.y = this.cells[i].right.entry.y;
            }
            if (this.cells[i].right.entry.y > Game.screenHeight) {
                this.recycleItem(i);
            }
        }
        if (this.mode == 3) {
            for (int i = this.fallerCount - 1; i >= 0; --i) {
                if (!this.fallers[i].held) continue;
                this.fallers[i].timer.y += n;
                if (this.fallers[i].timer.y <= Game.screenHeight) continue;
                this.fallers[i].reset();
                this.advanceSlots(i);
            }
        } else {
            for (int i = this.fallerCount - 1; i >= 0; --i) {
                if (!this.fallers[i].held) continue;
                this.fallers[i].timer.y += n;
                if (this.fallers[i].timer.y > Game.screenHeight) {
                    this.effectsPlayer.add(this.fallers[i].lastKey);
                    this.fallers[i].reset();
                    this.advanceSlots(i);
                }
                if (!this.altSlots[i].held) continue;
                this.altSlots[i].timer.y += n;
                if (this.altSlots[i].timer.y > Game.screenHeight) {
                    this.altSlotPool.add(this.altSlots[i].lastKey);
                    this.altSlots[i].reset();
                    this.advanceAltSlots(i);
                }
            }
        }
        if (this.player.muted) {
            isReady = true;
        }
    }

    private void recycleItem(int n) {
        for (int i = n; i < this.cellCount - 1; ++i) {
            this.cells[i].right.count = this.cells[i + 1].right.count;
            this.cells[i].right.entry.x = this.cells[i + 1].right.entry.x;
            this.cells[i].right.entry.y = this.cells[i + 1].right.entry.y;
            this.cells[i].right.entry.width = this.cells[i + 1].right.entry.width;
            this.cells[i].right.entry.height = this.cells[i + 1].right.entry.height;
        }
        if (this.mode == 3) {
            this.cells[this.cellCount - 1].right.count = 1;
            this.cells[this.cellCount - 1].right.entry.x = Game.screenWidth - this.altSprites[1].width;
            this.cells[this.cellCount - 1].right.entry.width = this.altSprites[1].width;
            this.cells[this.cellCount - 1].right.entry.height = this.altSprites[1].height;
            this.cells[this.cellCount - 1].right.entry.y = this.cells[this.cellCount - 2].right.entry.y - this.altSprites[1].height;
            return;
        }
        if (this.mode != 0) {
            int by = this.randomRange(0, this.columns - 1);
            this.cells[this.cellCount - 1].right.count = by;
            this.cells[this.cellCount - 1].right.entry.x = Game.screenWidth - this.frameOffsetX[by];
            this.cells[this.cellCount - 1].right.entry.width = this.frameOffsetX[by];
            this.cells[this.cellCount - 1].right.entry.height = this.colors[by];
            this.cells[this.cellCount - 1].right.entry.y = this.cells[this.cellCount - 2].right.entry.y - this.colors[by];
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
                this.cells[this.cellCount - 1].right.count = 7;
                this.cells[this.cellCount - 1].right.entry.x = Game.screenWidth - this.frameOffsetX[7];
                this.cells[this.cellCount - 1].right.entry.width = this.frameOffsetX[7];
                this.cells[this.cellCount - 1].right.entry.height = this.colors[7];
                this.cells[this.cellCount - 1].right.entry.y = this.cells[this.cellCount - 2].right.entry.y - this.colors[7];
                this.bonus.timer.x = this.cells[this.cellCount - 1].right.entry.x;
                this.bonus.timer.y = this.cells[this.cellCount - 1].right.entry.y;
                this.bonus.timer.width = this.frameOffsetX[7];
                this.bonus.timer.height = this.colors[7];
            } else {
                --this.lives;
                this.bonus.reset();
            }
        }
        if (!bl) {
            this.cells[this.cellCount - 1].right.count = by;
            this.cells[this.cellCount - 1].right.entry.x = Game.screenWidth - this.frameOffsetX[by];
            this.cells[this.cellCount - 1].right.entry.width = this.frameOffsetX[by];
            this.cells[this.cellCount - 1].right.entry.height = this.colors[by];
            this.cells[this.cellCount - 1].right.entry.y = this.cells[this.cellCount - 2].right.entry.y - this.colors[by];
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
                    this.sprites[this.animations[n2].count].paint(graphics, this.animations[n2].entry.x, this.animations[n2].entry.y, 0);
                }
                for (n2 = this.cellCount - 1; n2 >= 0; --n2) {
                    this.tileGrid[this.cells[n2].left.count][0].paint(graphics, this.cells[n2].left.entry.x + this.cells[n2].left.entry.width, this.cells[n2].left.entry.y, 2);
                    this.tileGrid[this.cells[n2].right.count][0].paint(graphics, this.cells[n2].right.entry.x, this.cells[n2].right.entry.y, 0);
                }
                break;
            }
            case 1: {
                for (n2 = this.cellCount - 1; n2 >= 0; --n2) {
                    this.tileGrid[this.cells[n2].left.count][0].paint(graphics, this.cells[n2].left.entry.x, this.cells[n2].left.entry.y, 0);
                    this.tileGrid[this.cells[n2].right.count][0].paint(graphics, this.cells[n2].right.entry.x + this.cells[n2].right.entry.width, this.cells[n2].right.entry.y, 2);
                }
                for (n2 = this.animationCount - 1; n2 >= 0; --n2) {
                    this.sprites[this.animations[n2].count].paint(graphics, this.animations[n2].entry.x, this.animations[n2].entry.y, 0);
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
                for (n2 = this.animationCount - 1; n2 >= 0; --n2) {
                    this.sprites[this.animations[n2].count].paint(graphics, this.animations[n2].entry.x, this.animations[n2].entry.y, 0);
                }
                for (n2 = this.cellCount - 1; n2 >= 0; --n2) {
                    this.tileGrid[this.cells[n2].left.count][0].paint(graphics, this.cells[n2].left.entry.x, this.cells[n2].left.entry.y, 0);
                    this.tileGrid[this.cells[n2].right.count][0].paint(graphics, this.cells[n2].right.entry.x + this.cells[n2].right.entry.width, this.cells[n2].right.entry.y, 2);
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
                for (n2 = this.animationCount - 1; n2 >= 0; --n2) {
                    this.altSprites[this.animations[n2].count].paint(graphics, this.animations[n2].entry.x, this.animations[n2].entry.y, 0);
                }
                for (n2 = this.cellCount - 1; n2 >= 0; --n2) {
                    this.altSprites[this.cells[n2].left.count].paint(graphics, this.cells[n2].left.entry.x, this.cells[n2].left.entry.y, 0);
                    this.altSprites[this.cells[n2].right.count].paint(graphics, this.cells[n2].right.entry.x + this.cells[n2].right.entry.width, this.cells[n2].right.entry.y, 2);
                }
                n2 = this.fallerCount - 1;
                while (n2 >= 0) {
                    if (this.fallers[n2].held && this.fallers[n2].pressed) {
                        this.altSprites[this.fallers[n2].lastKey + 2].paint(graphics, this.fallers[n2].timer.x, this.fallers[n2].timer.y, 0);
                    }
                    --n2;
                }
            }
        }
    }

	private void drawShots(Graphics g) {

        EntryHolder iterator;
        Rect entry;

        if (player.items == null) {

            return;
        }

        for (int i = player.items.size() - 1; i >= 0; i--) {

            iterator = (EntryHolder) player.items.elementAt(i);
            entry = iterator.entry;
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

		counterbarWidth = dropDelay2 * player.lastKey;

		g.setColor(-15461356);
		g.fillRect(50, 6, 62, 7);
		g.setColor(-7340032);
		g.fillRect(50, 6, counterbarWidth, 7);
		g.setColor(-1959912);
		g.fillRect(50, 7, counterbarWidth, 5);
		g.setColor(-103830);
		g.fillRect(50, 8, counterbarWidth, 3);
		Draw.drawImage(g, images[colorIndex], 0, 0, Graphics.TOP | Graphics.LEFT);

		healthbarWidth = dropLimit * player.stage;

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

			String scoreString = "" + player.selected;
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

                if ((actors[i].paused) && (actors[i].muted)) {

                    if (actors[i].level == 0) {

                        actors[i].camera.paint(g);

                    } else if (actors[i].level == 1) {

                        if ((actors[i].ticks % 2) == 0) {

                            actors[i].camera.paint(g);
                        }

                        if (Game.stateId == 3) {

                            actors[i].ticks++;

                            if (actors[i].ticks >= 100) {

                                actors[i].ticks = 0;
                            }
                        }

                    } else if ((actors[i].level == 2) && (actors[i].previousMode == 1) && (actors[i].viewport.y <= 0)) {

                        actors[i].camera.paint(g);
                    }
                }
            }

        } else {

            for (int i = actors.length - 1; i >= 0; i--) {

                if (actors[i].paused) {

                    if (actors[i].level == 0) {

                        actors[i].camera.paint(g);

                        if (Game.levelType == 3) {

                            drawHealthBar(g, actors[i]);

                        } else if (Game.levelType == 7) {

                            drawLargeHealthBar(g, actors[i]);

                        } else {

                            drawHealthBar2(g, actors[i]);
                        }

                    } else if (actors[i].level == 1) {

                        if ((actors[i].ticks % 2) == 0) {

                            actors[i].camera.paint(g);

                            if (Game.levelType == 3) {

                                drawHealthBar(g, actors[i]);

                            } else if (Game.levelType == 7) {

                                drawLargeHealthBar(g, actors[i]);

                            } else {

                                drawHealthBar2(g, actors[i]);
                            }
                        }

                        if (Game.stateId == 3) {

                            actors[i].ticks++;

                            if (actors[i].ticks >= 100) {

                                actors[i].ticks = 0;
                            }
                        }
                    }
                }
            }
        }

        if (player.paused) {

            if (player.level == 0) {

                switch (player.previousMode) {

                case 0:

                    if (dropping) {

                        dropping = false;

                        Draw.drawImage(g, baseImage, player.cursor.x +
                            ((player.cursor.width - baseImage.getWidth()) >> 1) + 2,
                            player.cursor.y - baseImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                    }

                    player.camera.paint(g);

                    break;

                case 1:

                    if (dropping) {

                        dropping = false;

                        Draw.drawImage(g, baseImage, player.cursor.x +
                            ((player.cursor.width - baseImage.getWidth()) >> 1) + 2,
                            player.cursor.y - baseImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                    }

                	player.camera.paint(g);

                    break;

                case 2:

                    if (dropping) {

                        dropping = false;

                        Draw.drawImage(g, baseImage, player.cursor.x +
                            ((player.cursor.width - baseImage.getWidth()) >> 1) + 2,
                             player.cursor.y - baseImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                    }

                	player.camera.paint(g);

                	break;

                default:
                    break;
                }

                if ((Game.variant == 0) && (Game.levelType == 0)) {

                    drawOverlays(g);
                }

            } else if (player.level == 1) {

                // Blink while the player is in this state.
                if ((animTick % 4) == 0) {

                    switch (player.previousMode) {

                    case 0:
                        bubbleFrames[0].paint(g,
                            player.cursor.x, player.cursor.y, 0);
                        break;

                    case 1:
                        bubbleFrames[0].paint(g,
                            player.cursor.x, player.cursor.y, 0);
                        break;

                    case 2:
                        bubbleFrames[0].paint(g,
                            player.cursor.x, player.cursor.y, 0);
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

                player.viewport.paint(g);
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
                        shot.overlay.x = player.cursor.x;
                        shot.overlay.y = player.cursor.y;
                        shot.overlay.paint(g);

                        if (shot.overlay.frame == (shot.overlay.frameCount - 1)) {

                            if (shot.overlay.remaining() == 0) {

                                bonuses.removeElementAt(i);
                            }
                        }
                        break;

                    case 2:

                        shot.overlay.update(GameScreen.frameTicks);
                        shot.overlay.x = player.cursor.x;
                        shot.overlay.y = player.cursor.y;
                        shot.overlay.paint(g);

                        if (shot.overlay.frame == (shot.overlay.frameCount - 1)) {

                            if (shot.overlay.remaining() == 0) {

                                bonuses.removeElementAt(i);
                            }
                        }
                        break;

                    case 3:

                        shot.overlay.update(GameScreen.frameTicks);
                        shot.overlay.x = player.cursor.x;
                        shot.overlay.y = player.cursor.y;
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

                if ((actors[i].paused) && (actors[i].muted)) {

                    if (actors[i].level == 2) {

                        actors[i].viewport.paint(g);
                    }

                    if (actors[i].dirty) {

                        for (int j = actors[i].items.size() - 1; j >= 0; j--) {

                            iterator = (EntryHolder) actors[i].items.elementAt(j);
                            entry = iterator.entry;
                            Draw.drawImage(g, shotImage, entry.x, entry.y, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            }

        } else {

            for (int i = actors.length - 1; i >= 0; i--) {

                if (actors[i].paused) {

                    if (actors[i].level == 2) {

                        if (actors[i].viewport.frame == 0) {

                            actors[i].camera.paint(g);
                        }

                        actors[i].viewport.paint(g);
                    }

                    if (actors[i].dirty) {

                        for (int j = actors[i].items.size() - 1; j >= 0; j--) {

                            iterator = (EntryHolder) actors[i].items.elementAt(j);
                            entry = iterator.entry;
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
