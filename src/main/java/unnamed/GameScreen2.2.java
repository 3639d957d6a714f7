package unnamed;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class GameScreen2 extends Screen 
{
    private GameScreen board;
    private Game game;
    private int lastKey2;
    private static ItemList hud;
    public static int status;
    private ReleasableHolder[] animations;
    private int animationCount;
    private Sprite[] sprites;
    private int rowHeight;
    private int levelIndex2;
    private Sprite[][] tileGrid;
    private Sprite[] altSprites;
    private int columns;
    private Cell[] cells;
    private int cellCount;
    private int[] frameOffsetX;
    private int[] colors;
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
    private Animation background;
    private byte mode;
    private Image backImage;
    private boolean dropping;
    private int boardHeight;
    private GameState[] actors;
    private int ticksPerSpawn;
    private int timerBase;
    private int lives;
    private Faller bonus;
    private Rect cellBubble;
    private Sprite[] tileTypes;
    private int tileTypeCount;
    private int lineLength;
    private int fallerCount;
    private Faller[] fallers;
    private Faller[] altSlots;
    private BubbleQueue effectsPlayer;
    private BubbleQueue altSlotPool;
    private boolean centered;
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
	private boolean dirty;
    public static Image backImage2;
    private int bonusTicks;
	private int idleTimer;
    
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
                fallers[fallerCount - 1].timer.x = randomRange(10, Game.width >> 1);
            } else {
                fallers[fallerCount - 1].timer.x = randomRange((Game.width >> 1) + 10, Game.width - fallers[fallerCount - 1].timer.width);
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
            altSlots[fallerCount - 1].lastKey = this.altSlotPool.items[rand];
            this.altSlotPool.removeAt(rand);
            altSlots[fallerCount - 1].held = true;
            altSlots[fallerCount - 1].timer.width = tileTypes[altSlots[fallerCount - 1].lastKey].width;
            altSlots[fallerCount - 1].timer.height = tileTypes[altSlots[fallerCount - 1].lastKey].height;
            if(altSlots[fallerCount - 1].lastKey == 1) {
                altSlots[fallerCount - 1].timer.x = Game.width - 14;
            } else {
                altSlots[fallerCount - 1].timer.x = Game.width - this.cellBubble.width;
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
            altSlots[fallerCount - 1].lastKey = this.altSlotPool.items[rand];
            this.altSlotPool.removeAt(rand);
            altSlots[fallerCount - 1].held = true;
            altSlots[fallerCount - 1].timer.width = tileTypes[altSlots[fallerCount - 1].lastKey].width;
            altSlots[fallerCount - 1].timer.height = tileTypes[altSlots[fallerCount - 1].lastKey].height;
            if(altSlots[fallerCount - 1].lastKey != 0 && altSlots[fallerCount - 1].lastKey != 3) {
                altSlots[fallerCount - 1].timer.x = Game.width - this.frameOffsetX[0];
            } else {
                altSlots[fallerCount - 1].timer.x = Game.width - this.frameOffsetX[0] + randomRange(5, 10);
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
            if(Game.height % altSprites[1].height == 0) {
                cellCount = Game.height / altSprites[1].height + 2;
            } else {
                cellCount = Game.height / altSprites[1].height + 3;
            }
            
            cells = new Cell[cellCount];
            
            for(int i = 0; i < cellCount; i++) {
                cells[i] = new Cell();
                cells[i].left.type = 1;
                cells[i].left.rect.x = 0;
                if(i == 0) {
                    cells[i].left.rect.y = Game.height - altSprites[1].height;
                } else {
                    cells[i].left.rect.y = cells[i - 1].left.rect.y - altSprites[1].height;
                }
                
                cells[i].left.rect.width = altSprites[1].width;
                cells[i].left.rect.height = altSprites[1].height;
                cells[i].right.type = 1;
                cells[i].right.rect.x = Game.width - altSprites[1].width;
                if(i == 0) {
                    cells[i].right.rect.y = Game.height - altSprites[1].height;
                } else {
                    cells[i].right.rect.y = cells[i - 1].right.rect.y - altSprites[1].height;
                }
                
                cells[i].right.rect.width = altSprites[1].width;
                cells[i].right.rect.height = altSprites[1].height;
            }
        } else {
            timerBase = rowHeight;
            ticksPerSpawn = timerBase * 100;
            if(Game.height % rowHeight == 0) {
                cellCount = Game.height / colors[0] + 2;
            } else {
                cellCount = Game.height / colors[0] + 3;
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
                    while(rand1 == cells[i - 1].left.type) {
                        rand1 = randomRange(0, rand);
                    }
                }
                
                int rand2 = randomRange(0, rand);
                if(i > 0) {
                    while(rand2 == cells[i - 1].right.type) {
                        rand2 = randomRange(0, rand);
                    }
                }
                
                while(rand1 == rand2) {
                    rand2 = randomRange(0, rand);
                }
                
                cells[i].left.type = rand1;
                cells[i].left.rect.x = 0;
                if(i == 0) {
                    cells[i].left.rect.y = Game.height - colors[rand1];
                } else {
                    cells[i].left.rect.y = cells[i - 1].left.rect.y - colors[rand1];
                }
                
                cells[i].left.rect.width = frameOffsetX[rand1];
                cells[i].left.rect.height = colors[rand1];
                cells[i].right.type = rand2;
                cells[i].right.rect.x = Game.width - frameOffsetX[rand2];
                if(i == 0) {
                    cells[i].right.rect.y = Game.height - colors[rand2];
                } else {
                    cells[i].right.rect.y = cells[i - 1].right.rect.y - colors[rand2];
                }
                
                cells[i].right.rect.width = frameOffsetX[rand2];
                cells[i].right.rect.height = colors[rand2];
            }
        }
        
        switch(mode)  {
        case 0:
            lineLength = Game.height;
            centered = true;
            fallerCount = Game.height / lineLength;
            if(Game.height % lineLength == 0) {
                fallerCount = Game.height / lineLength + 1;
            } else {
                fallerCount = Game.height / lineLength + 2;
            }
            
            fallers = new Faller[fallerCount];
            altSlots = new Faller[fallerCount];
            effectsPlayer = new BubbleQueue(tileTypeCount);
            altSlotPool = new BubbleQueue(tileTypeCount);
            for(byte type = 0; type < tileTypeCount; type++) {
                effectsPlayer.add(type);
                altSlotPool.add(type);
            }
        
            for(int index = 0; index < fallerCount; index++) {
                fallers[index] = new Faller();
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
                    fallers[index].timer.y = Game.height - (index + 1) * lineLength + (lineLength - fallers[index].timer.height >> 1);
                }
            
                altSlots[index] = new Faller();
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
                altSlots[index].timer.x = Game.width - frameOffsetX[0];
                if(centered) {
                    altSlots[index].timer.y = lineLength - (index + 1) * lineLength + ((lineLength >> 1) - altSlots[index].timer.height >> 1);
                } else {
                    altSlots[index].timer.y = Game.height - (index + 1) * lineLength + (lineLength - altSlots[index].timer.height >> 1);
                }
            }
            return;
        case 1:
        case 2:
            lineLength = Game.height;
            if(lineLength > tileTypes[4].height) {
                centered = true;
            } else {
                centered = false;
            }

            fallerCount = Game.height / lineLength;
            if(Game.height % lineLength == 0) {
                fallerCount = Game.height / lineLength + 1;
            } else {
                fallerCount = Game.height / lineLength + 2;
            }

            fallers = new Faller[fallerCount];
            altSlots = new Faller[fallerCount];
            effectsPlayer = new BubbleQueue(tileTypeCount);
            altSlotPool = new BubbleQueue(tileTypeCount);
        
            for(byte type = 0; type < tileTypeCount; type++) {
                effectsPlayer.add(type);
                altSlotPool.add(type);
            }
            
            for(int index = 0; index < fallerCount; index++) {
                fallers[index] = new Faller();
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
                    fallers[index].timer.y = Game.height - (index + 1) * lineLength + (lineLength - fallers[index].timer.height >> 1);
                }
            
                altSlots[index] = new Faller();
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
                    altSlots[index].timer.x = Game.width - frameOffsetX[0];
                } else {
                    altSlots[index].timer.x = Game.width - frameOffsetX[0] + randomRange(5, 10);
                }
            
                if(centered) {
                    altSlots[index].timer.y = lineLength - (index + 1) * lineLength + ((lineLength >> 1) - altSlots[index].timer.height >> 1);
                } else {
                    altSlots[index].timer.y = Game.height - (index + 1) * lineLength + (lineLength - altSlots[index].timer.height >> 1);
                }
            }
            return;
        case 3:
            lineLength = Game.height >> 2;
            fallerCount = Game.height / lineLength;
            if(Game.height % lineLength == 0) {
                fallerCount = Game.height / lineLength + 1;
            } else {
                fallerCount = Game.height / lineLength + 2;
            }
            
            fallers = new Faller[fallerCount];
        
            for(int index = 0; index < fallerCount; index++) {
                fallers[index] = new Faller();
                byte type = (byte) randomRange(0, 1);
                fallers[index].lastKey = type;
                fallers[index].held = true;
                fallers[index].pressed = true;
                fallers[index].timer.width = altSprites[fallers[index].lastKey + 2].width;
                fallers[index].timer.height = altSprites[fallers[index].lastKey + 2].height;
                if(index % 2 == 0) {
                    fallers[index].timer.x = randomRange(10, Game.width >> 1);
                } else {
                    fallers[index].timer.x = randomRange((Game.width >> 1) + 10, Game.width - fallers[index].timer.width);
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
        Game.tickCount = 0;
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
        this.bonus = new Faller();
        this.bonus.reset();
        this.cellBubble = new Rect();
        this.leftWall = new Rect();
        this.rightWall = new Rect();
        this.maxTime = Game.height + (Game.height >> 1);
        this.levelIndex2 = 0;
        this.active = true;
        this.shotCount = 2;
        this.bonuses = new Vector(5, 5);
        layoutRows();
        initBoard();
        if(Game.difficulty == 0) {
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
        this.player.cursor.x = (Game.width >> 1) - (this.bubbleFrames[0].width >> 1);
        this.player.cursor.y = Game.height - this.bubbleFrames[0].height;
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
            this.player.camera.setAction(0);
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
        Game.tickCount = 0;
        this.actors = new GameState[4];
        
        for(int i = 0; i < 4; i++) {
            this.actors[i] = new GameState();
        }
        
        fillBoard();
    }
}
