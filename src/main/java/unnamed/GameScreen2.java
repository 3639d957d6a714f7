package unnamed;

import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class GameScreen2 extends Screen{

	private GameScreen board;
	private Game game;
	private int keyPressed;
	private static ItemList hud;
	public static int score;
	private ReleasableHolder animations[];
	private int animationCount;
	private Sprite[] sprites;
	private int columnCount;
	private int rowHeight;
	private int levelIndex;
	private Sprite[][] tileGrid;
	private Sprite[] altSprites;
	private int columns;
	private KeyState[] fallers;
	private int fallerCount;
	private int[] frameOffsetX;
	private int[] colors;
	private int bulletWidth;
	private int bulletHeight;
	private Sprite[] bubbleFrames;
	private Animation headerSprite;
	private GameState player;
	private int columnOffset;
	private int rowOffset;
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
	private Image frameImage;
	private Image backImage;
	private Image baseImage;
	private boolean hasBonus;
	private int idleTimer;
	private int shotCount;
	private GameState[] actors;
	private int[] imageWidths;
	private int[] imageHeights;
	private int hitCount;
	private int boardOffsetX;
	private int boardOffsetY;
	private Pickup bonus;
	private Rect cellBubble;
	private Sprite[] bombSprites;
	private Animation bombAnim;
	private Sprite[] tileTypes;
	private int tileTypeCount;
	private int lastIndex;
	private int lives;
	private Pickup[] altSlots;
	private Pickup[] bonusSlots;
	private BubbleQueue effectsPlayer;
	private BubbleQueue altSlotPool;
	private boolean dropping;
	private Rect leftWall;
	private Rect rightWall;
	private int ePkX;
	private int ePkY;
	public static Image[] images;
	private Image panelTop;
	private Image panelBar;
	private byte bgMode;
	private int photonCount;
	private int plainCount;
	private int comboCount2;
	private int explodeCount;
	private int paralyzeCount;
	private int suckcount;
	private int penalty;
	private Vector bonuses;
	private int yellowCount;
	private int bonusCounter;
	private int boxCount;
	private int magicBallCount;
	private int bombCount;
	private int chargCount;
	private int comboCount;
	private int lastKey;
	private Image buttonImage;
	private int dropDelay;
	private int dropSpeed;
	private boolean dirty;
	private int dropLimit;
	private boolean preventFire = true;
	private Sprite[] spriteFrames;
	private Animation spriteAnimator;
	private Overlay spriteTimer;
	private boolean downEnabled = true;
	private Sprite[] altSpriteFrames;
	private Animation altSpriteAnimator;
	private Overlay altSpriteTimer;
	private int fireTimer;
	private int ammoCount;
	private int frameTicks;
	private int bonusCount;
	private static int menuIndex;
	private boolean dropLetter;
	private Image titleImage;
	private Image ammoIcon;
	private Image lifeIcon;
	private Image bombIcon;
	private int items[]=new int[5];
	private static Rand random;
	public static Image logoImage;
	private int animTick;
	private Rect hitBox=new Rect();
	private int contactTimer;
	private int fireDelay=5000;
	private boolean moving;
	private int animFrame;
	private int turnFlag;
	private int rate=100;
	private boolean sleeping;
	private int bonusTicks;
	private int powerUpTimer;
	private static int colorIndex;
	private static int imageIndex;
	private static int stepDelay;
	private int tocolorx;
	private int tocolory;
	private int fromcolory;
	private int fromcolorx;
	private int bitColor1;
	private int gradientStep;
	private int colorY;
	private int bitColor;
	private int colorX;
	private int levelIndex1;
	private int levelIndex2;
	private int tctype;
	private int charPosY;
	private String[] lines;

	static {
		new Random();
		random = new Rand();
		colorIndex = 0;
		imageIndex = 0;
		stepDelay = 20;
	}

	public GameScreen2(){
		board = GameScreen.screenRoot;
		Settings.enabled=true;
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
			Game.stage = Game.defaultStage;
		}
		else{
			if(Game.phaseState==3){
				Game.phaseState=2;
				enterScreen(0, true);
			}
		}
	}
	
	public final void onHide(boolean pauseScr){
		
	}
	
	/* Loads the resources needed by the current game mode */
	private void updateScreen() 
	{
		if (logoImage == null) {
			logoImage = ImageLoader.loadImage(34817);				
		}
		if(Game.mode == 1)
		{
			updateFrame();
		}
		else if (Game.mode == 2)
		{
			if(colorIndex == 0)
				this.bgMode = 1;
			else if(colorIndex == 1)
				this.bgMode = 0;
			else
				this.bgMode = 2;
			if(Game.variant == 0)
			{
				switch(Game.stage) 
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
				switch(Game.variantIndex)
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
		else if(Game.mode == 3){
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
				
				if(GameScreen.backdrop!=null)
					GameScreen.backdrop=null;
				GameScreen.backdrop=ImageLoader.loadSprites(4097);	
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
					
					if(GameScreen.backdrop!=null)
						GameScreen.backdrop=null;
					GameScreen.backdrop=ImageLoader.loadSprites(4097);	
					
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
						
						if(GameScreen.backdrop!=null)
							GameScreen.backdrop=null;
						GameScreen.backdrop=ImageLoader.loadSprites(4097);	
						
						break;
				case 3:
	        	 	altSprites = ImageLoader.loadSprites(27648);
					columns = altSprites.length;
					columnCount = altSprites[0].width;
					rowHeight = altSprites[0].height;					
	        	 	Game.bgColor = 0xff65350e;
		        	Game.fgColor = 0xffc47c30;	
					if(GameScreen.backdrop!=null)
						GameScreen.backdrop=null;
					GameScreen.backdrop=ImageLoader.loadSprites(4097);	
					break;
	         }
	         ImageLoader.flush();

		}else if(Game.mode == 4)
		{
			try
			{
				loadLevelSprites();
			}
			catch(ArrayIndexOutOfBoundsException ie)
			{
				System.out.println("ArrayEx");
			}
		}else if(Game.mode == 5)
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
					headerSprite = ImageLoader.loadAnimation(Resources.bubbleAnimation);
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
			
     	  ImageLoader.flush();
				
		}else if(Game.mode == 6)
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
				if(Game.stage!=7 && Game.stage!=11){
					if(frameImage == null)
						frameImage = ImageLoader.loadImage(36865);
				}else if(frameImage == null)
					frameImage = ImageLoader.loadImage(36864);
			}else if(frameImage == null)
				frameImage = ImageLoader.loadImage(36865);
			
			bulletWidth = frameImage.getWidth();
			bulletHeight = frameImage.getHeight();
			
				// Panel images
	
				if(images == null) {
					images = new Image[3];
					for(int i=0;i<3;i++)
						images[i] = ImageLoader.loadImage(i+39936);
				}

				if(Game.variant == 0){
					if(Game.stage  > 1)	{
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
	
				if((Game.variant == 0) && (Game.stage == 0))		
					loadSprites();
				
				ImageLoader.flush();
				
			}else if(Game.mode == 7){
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
			switch(Game.stage)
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
				imageWidths[0] = Layout.currentLevelTimeX;
				imageHeights[0] = Layout.LEVEL_NAMES_COUNT;
				break;
			}
		}else
		{
			switch(Game.variantIndex)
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
}
