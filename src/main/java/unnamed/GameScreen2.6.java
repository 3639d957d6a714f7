package unnamed;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class GameScreen2
 extends Screen
{
    private GameScreen board;
    private Game game;
    private int lastKey;
    private static ItemList hud;
    public static int score;
    private ReleasableHolder animations[];
    private int animationCount;
    private Sprite sprites[];
    private int columnCount;
    private int rowHeight;
    private int levelIndex2;
    private Sprite[][] tileGrid;
    private Sprite altSprites[];
    private int columns;
    private Cell cells[];
    private int cellCount;
    private int frameOffsetX[];
    private int bulletWidth;
    private int bulletHeight;
    private GameState player;
    public static boolean paused;
    public static boolean debugMode;
    private BubbleQueue bubbleQueue;
    private Animation background;
    private Animation flashSprite;
    private byte mode;
    private int boardHeight;
    private GameState actors[];
    private Sprite bombSprites[];
    private Animation shotAnimation;
    private Rect leftWall;
    private Rect rightWall;
    public static Image[] hudGraphic;
    private int plainCount;
    private int penalty;
    private Vector bonuses;
    private int comboCount;
    private int levelIndex;
    private int flashTimer;
    private int dropSpeed;
    private int animFrame;
    private int maxTime;
    private int hitCount;
    private int resetCount;
    public static Image backImage2;
    private boolean alternate;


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
                actors[i].camera.advance(GameScreen.frameTime);
                actors[i].camera.x = (short)actors[i].cursor.x;
                actors[i].camera.y = (short)actors[i].cursor.y;
                
                if(actors[i].cursor.y >= Game.height)
                {
                    bubbleQueue.add(actors[i].nextMode);
                    actors[i].reset();
                    actors[i].camera.x = -100;
                    actors[i].camera.y = (short)-Game.height;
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
                        if(actors[i].mode == 5 && actors[i].camera.mode == 8 && actors[i].camera.frameIndex == actors[i].camera.frameCount - 1 && actors[i].camera.remaining() == 0)
                        {
                            actors[i].camera.setMode(actors[i].mode);
                            actors[i].camera.setFrameIndex(0);
                            actors[i].camera.delay = 0;
                        }
                        if(actors[i].dirty && actors[i].level == 0)
                        {
                            actors[i].wave += GameScreen.frameTime;
                            if(actors[i].wave >= 700)
                            {
                                actors[i].wave = 0;
                                if(actors[i].selected > 0)
                                {
                                    if(actors[i].mode == 5)
                                    {
                                        if(mode == 0)
                                        {
                                            actors[i].camera.setMode(9);
                                        } 
                                    	else 
                                    	{
                                            actors[i].camera.setMode(8);
                                        }
                                        actors[i].camera.setFrameIndex(0);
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
                actors[i].viewport.advance(GameScreen.frameTime);
                actors[i].viewport.y = (short)actors[i].cursor.y;

                actors[i].camera.advance(GameScreen.frameTime);
                actors[i].camera.x = (short)actors[i].cursor.x;
                actors[i].camera.y = (short)actors[i].cursor.y;
                if(actors[i].mode != 5)
                {
                    if(actors[i].viewport.frameIndex == actors[i].viewport.frameCount - 1 && actors[i].viewport.remaining() == 0)
                    {
                        if(actors[i].killReason == 2)
                            spawnDebris(i);
                        bubbleQueue.add(actors[i].nextMode);
                        actors[i].reset();
                        actors[i].viewport.x = -100;
                        actors[i].viewport.y = (short)-Game.height;
                        if(Game.gameMode == 0)
                            fillBoardForLevel();
                        else
                            fillBoard();
                    }
                } 
                else if(actors[i].items.size() <= 0 && actors[i].viewport.frameIndex == actors[i].viewport.frameCount - 1 && actors[i].viewport.remaining() == 0)
                {
                    if(actors[i].killReason == 2)
                        spawnDebris(i);
                    bubbleQueue.add(actors[i].nextMode);
                    actors[i].reset();
                    actors[i].viewport.x = -100;
                    actors[i].viewport.y = (short)-Game.height;
                    if(Game.gameMode == 0)
                        fillBoardForLevel();
                    else
                        fillBoard();
                }
            }
            if(actors[i].level == 1)
            {
                actors[i].hitTimer += GameScreen.frameTime;
                if(actors[i].hitTimer >= 200)
                {
                    actors[i].hitTimer = 0;
                    actors[i].level = 0;
                }
            }
            if(actors[i].items != null)
            {
                for(int j = actors[i].items.size() - 1; j >= 0; j--)
                {
                    EntryHolder entryHolder = (EntryHolder)actors[i].items.elementAt(j);
                    entryHolder.entry.y += entryHolder.flag + player.timer;
                    if(entryHolder.entry.y > Game.height)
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
                        if(player.viewport.anim == null)
                            player.viewport.anim = background;
                        player.viewport.setMode(0);
                        player.viewport.setFrameIndex(0);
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
            if(Game.cellCount > 0)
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
            Shot shot;
            if((shot = new Shot()).holder.entry == null)
                shot.holder.entry = shotAnimation;
            switch(i)
            {
            case 1: // '\001'
                shot.kind = 1;
                shot.rect.width = bombSprites[1].width;
                shot.rect.height = bombSprites[1].height;
                if(alternate)
                    shot.rect.x = randomRange(leftWall.width + 10, Game.width >> 1);
                else
                    shot.rect.x = randomRange((Game.width >> 1) + 10, rightWall.x - 20);
                shot.rect.y = -(Game.height >> 1);
                bonuses.addElement(shot);
                return;

            case 2: // '\002'
                shot.kind = 2;
                shot.rect.width = bombSprites[3].width;
                shot.rect.height = bombSprites[3].height;
                if(alternate)
                    shot.rect.x = randomRange(leftWall.width + 10, Game.width >> 1);
                else
                    shot.rect.x = randomRange((Game.width >> 1) + 10, rightWall.x - 20);
                shot.rect.y = -(Game.height >> 1);
                bonuses.addElement(shot);
                return;

            case 3: // '\003'
                shot.kind = 3;
                shot.rect.width = bombSprites[2].width;
                shot.rect.height = bombSprites[2].height;
                if(alternate)
                    shot.rect.x = randomRange(leftWall.width + 10, Game.width >> 1);
                else
                    shot.rect.x = randomRange((Game.width >> 1) + 10, rightWall.x - 20);
                shot.rect.y = -(Game.height >> 1);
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
        Shot shot;
        if((shot = new Shot()).holder.entry == null)
            shot.holder.entry = shotAnimation;
        switch(actors[i].energy)
        {
        case 1: // '\001'
            shot.kind = 1;
            shot.rect.width = bombSprites[1].width;
            shot.rect.height = bombSprites[1].height;
            shot.rect.x = actors[i].cursor.x + (actors[i].cursor.width - shot.rect.width >> 1);
            if(shot.rect.x + shot.rect.width > rightWall.x)
                shot.rect.x = rightWall.x - shot.rect.width;
            else
            if(shot.rect.x < leftWall.width)
                shot.rect.x = leftWall.width;
            shot.rect.y = actors[i].cursor.y - actors[i].cursor.height - (actors[i].cursor.height >> 1);
            bonuses.addElement(shot);
            return;

        case 2: // '\002'
            shot.kind = 2;
            shot.rect.width = bombSprites[0].width;
            shot.rect.height = bombSprites[0].height;
            shot.rect.x = actors[i].cursor.x + (actors[i].cursor.width - shot.rect.width >> 1);
            if(shot.rect.x + shot.rect.width > rightWall.x)
                shot.rect.x = rightWall.x - shot.rect.width;
            else
            if(shot.rect.x < leftWall.width)
                shot.rect.x = leftWall.width;
            shot.rect.y = actors[i].cursor.y - actors[i].cursor.height - (actors[i].cursor.height >> 1);
            bonuses.addElement(shot);
            return;

        case 3: // '\003'
            shot.kind = 3;
            shot.rect.width = bombSprites[2].width;
            shot.rect.height = bombSprites[2].height;
            shot.rect.x = actors[i].cursor.x + (actors[i].cursor.width - shot.rect.width >> 1);
            if(shot.rect.x + shot.rect.width > rightWall.x)
                shot.rect.x = rightWall.x - shot.rect.width;
            else
            if(shot.rect.x < leftWall.width)
                shot.rect.x = leftWall.width;
            shot.rect.y = actors[i].cursor.y - actors[i].cursor.height - (actors[i].cursor.height >> 1);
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
					Game.nextState = 13;
                    finishLevel();
                    board.pressButton((byte)4);
                computeScore();
                return;
            }
            break;

        case 1: // '\001'
            if(boardHeight > 10000)
            {
					Game.nextState = 13;
                    finishLevel();
                    board.pressButton((byte)4);
                computeScore();
                return;
            }
            break;

        case 2: // '\002'
            if(flashTimer >= 5)
			{
                    Game.nextState = 13;
                    finishLevel();
                    board.pressButton((byte)4);
                computeScore();
                return;
            }
            break;

        case 3: // '\003'
            if(!actors[0].paused && !actors[1].paused)
            {
					Game.nextState = 13;
                    finishLevel();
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
					Game.nextState = 13;
                    finishLevel();
                    board.pressButton((byte)4);
                computeScore();
                return;
            }
            break;

        case 7: // '\007'
            if(!actors[0].paused)
            {
					Game.nextState = 13;
                    finishLevel();
                    board.pressButton((byte)4);
                computeScore();
                return;
            }
            break;

        case 8: // '\b'
            if(resetCount >= 9)
            {
					Game.nextState = 13;
                    finishLevel();
                    board.pressButton((byte)4);
                computeScore();
                return;
            }
            break;

		case 10:
            if(boardHeight > 15000)
            {	
					Game.nextState = 13;
                    finishLevel();
                    board.pressButton((byte)4);
                computeScore();
                return;
            }
            break;

		case 11:
            if(!actors[0].paused)
            {
					Game.nextState = 13;
                    finishLevel();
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
                    player.lastKey += player.stage;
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
                player.viewport.setMode(0);
                player.viewport.setFrameIndex(0);
                player.viewport.delay = 0;
            } 
            else 
            {
                player.level = 1;
                player.timer = 2;
            }
            actors[i].killReason = 1;
            switch(actors[i].mode)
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
            Animation animation = actors[i].viewport.anim;
            if(actors[i].mode == 1)
            {
                if(animation == null || animation != flashSprite)
                    actors[i].viewport.anim = flashSprite;
            } 
            else 
            {
                if(animation == null || animation != background)
                    actors[i].viewport.anim = background;
            }
            actors[i].viewport.setMode(0);
            actors[i].viewport.setFrameIndex(0);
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
                    actors[i].killReason = 3;
                    actors[i].level = 2;
                    actors[i].frameCount = 0;
                    actors[i].timer = 0;
                    Animation animation = actors[i].viewport.anim;
                    if(actors[i].mode == 1)
                    {
                        if(animation == null || animation != flashSprite)
                            actors[i].viewport.anim = flashSprite;
                    } 
                    else 
                    {
                        if(animation == null || animation != background)
                            actors[i].viewport.anim = background;
                    }
                    actors[i].viewport.setMode(0);
                    actors[i].viewport.setFrameIndex(0);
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
                    actors[j].killReason = 3;
                    actors[j].level = 2;
                    actors[j].frameCount = 0;
                    actors[j].timer = 0;
                    Animation animation_1 = actors[j].viewport.anim;
                    if(actors[j].mode == 1)
                    {
                        if(animation_1 == null || animation_1 != flashSprite)
                            actors[j].viewport.anim = flashSprite;
                    } 
                    else 
                    {
                        if(animation_1 == null || animation_1 != background)
                            actors[j].viewport.anim = background;
                    }
                    actors[j].viewport.setMode(0);
                    actors[j].viewport.setFrameIndex(0);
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
            if(animations[j].entry.y >= Game.height)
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
}
