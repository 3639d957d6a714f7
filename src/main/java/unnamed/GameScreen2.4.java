package unnamed;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The main game screen: player, enemies, shots, drops and scoring. */
public final class GameScreen2 extends Screen
{
    private Engine              engine;
    private Game                game;
    private int                 tick;
    private static Hud          hud;
    public static int           score;
    private Scenery[]           scenery;
    private int                 sceneryCount;
    private Sprite[]            playerSprites;
    private int                 playerSpriteCount;
    private int                 scrollOffset;
    private Sprite[][]          enemySprites;
    private Sprite[]            itemSprites;
    private int                 itemSpriteCount;
    private Effect[]            effects;
    private int                 effectCount;
    private int[]               laneX;
    private int[]               laneY;
    private int                 laneCount;

    /** The player's actor. */
    private Actor               player;

    /** Highest forward speed the player may reach. */
    private int                 maxSpeed;

    /** Key states for sideways movement. */
    public static boolean       leftPressed;
    public static boolean       rightPressed;

    /** Key state for firing. */
    private static boolean      firePressed;

    private Rect                bounds;
    private Animation           explosionAnimation;
    private byte                phase;

    /** Distance covered, grows with the player's speed. */
    private int                 distance;

    private Actor[]             enemies;
    private Bonus               bonus;

    /** Limits of sideways movement. */
    private Rect                leftWall;
    private Rect                rightWall;

    public static Image[]       images;

    /** Destroyed enemies, counted for the score. */
    private int                 lightKills;
    private int                 flyerKills;
    private int                 mediumKills;
    private int                 runnerKills;
    private int                 heavyKills;

    /** Falling drops that the player can pick up. */
    private Vector              drops;
    private int                 dropWave;
    private int                 enemyWave;
    private int                 coinsCollected;
    private int                 dropInterval;
    private int                 enemyInterval;
    private int                 elapsedTime;
    private int                 coinScore;
    private int                 spawnCount;
    private boolean             dropsEnabled;

    /** Whether the first push effect is shown. */
    private boolean             upEnabled = true;

/** Sprites for moving push effect. */
private Sprite[] spriteFrames;
private Animation spriteAnimator;
private Overlay spriteTimer;
/** Whether the second push effect is shown. */
private boolean downEnabled = true;

/** Sprites for moving arrow effect. */
private Sprite[] altSpriteFrames;
private Animation altSpriteAnimator;
private Overlay altSpriteTimer;

    /** Used to draw menu score. */
    private int baseScore;
    private int timeBonus;
    private int extraBonus;
    private int penalty;
    private static int menuIndex;

    /** Set while the delay between two shots runs. */
    private boolean dirty;

    /** Score values shown on the result screen. */
    private int[] keyBuffer = new int[5];

    public static Image backImage2;

  private Rect hitBox = new Rect();

    /** Counts delay for next projectile. */
    private int bonusTicks;

    /** Counts time until the next speed increase. */
    private int idleTimer;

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
                enemies[idx].direction = 3;
                enemies[idx].timer = randomRange(1, 2);
                enemies[idx].frameCount = 0;
                enemies[idx].lastKey = 1;
                enemies[idx].stage = 1;
              break;
            }
        return;
        case 1:
          switch ( enemyType )
            {
              case 0:
              case 7:
                enemies[idx].direction = 3;
                enemies[idx].timer = randomRange(1, 2);
                enemies[idx].frameCount = 0;
                enemies[idx].lastKey = 1;
                enemies[idx].stage = 1;
              break;
              case 1:
                enemies[idx].direction = 3;
                enemies[idx].timer = 1;
                enemies[idx].frameCount = 0;
                enemies[idx].lastKey = 2;
                enemies[idx].stage = 2;
              break;
              case 6:
                enemies[idx].direction = 1;
                enemies[idx].timer = randomRange(1, 2);
                enemies[idx].frameCount = 1;
                enemies[idx].lastKey = 1;
                enemies[idx].stage = 1;
              break;
            }
        return;
        case 2:
          switch ( enemyType )
            {
              case 4:
                enemies[idx].direction = 1;
                enemies[idx].timer = randomRange(1, 2);
                enemies[idx].frameCount = 2;
                enemies[idx].lastKey = 1;
                enemies[idx].stage = 1;
                enemies[idx].energy = 3;
              break;
              case 5:
                enemies[idx].direction = 3;
                enemies[idx].timer = randomRange(1, 2);
                enemies[idx].frameCount = 0;
                enemies[idx].lastKey = 1;
                enemies[idx].stage = 1;
                enemies[idx].dirty = true;
                enemies[idx].items = new Vector(5, 5);
                enemies[idx].selected = 15;
              break;
            }
        return;
        case 3:
          switch ( enemyType )
            {
              case 8:
                enemies[idx].direction = 2;
                enemies[idx].timer = 0;
                enemies[idx].frameCount = 2;
                enemies[idx].lastKey = 8;
                enemies[idx].stage = 1;
                enemies[idx].dirty = true;
                enemies[idx].items = new Vector(5, 5);
                enemies[idx].selected = 100*1000;
              break;
            }
        return;
        case 4:
          switch ( enemyType )
            {
              case 0:
              case 6:
                enemies[idx].direction = 3;
                enemies[idx].timer = randomRange(1, 2);
                enemies[idx].frameCount = 0;
                enemies[idx].lastKey = 1;
                enemies[idx].stage = 1;
              break;

              case 1:
                enemies[idx].direction = 3;
                enemies[idx].timer = 1;
                enemies[idx].frameCount = 0;
                enemies[idx].lastKey = 2;
                enemies[idx].stage = 2;
              break;

              case 5:
                enemies[idx].direction = 1;
                enemies[idx].timer = randomRange(1, 2);
                enemies[idx].frameCount = 0;
                enemies[idx].lastKey = 1;
                enemies[idx].stage = 1;
                enemies[idx].energy = 2;
                enemies[idx].dirty = true;
                enemies[idx].items = new Vector(5, 5);
                enemies[idx].selected = 15;
              break;

              case 7:
                enemies[idx].direction = 1;
                enemies[idx].timer = randomRange(1, 2);
                enemies[idx].frameCount = 2;
                enemies[idx].lastKey = 1;
                enemies[idx].stage = 1;
              break;
            }
        return;
        case 5:
          switch ( enemyType )
            {
              case 0:
              case 6:
                enemies[idx].direction = 3;
                enemies[idx].timer = randomRange(1, 2);
                enemies[idx].frameCount = 0;
                enemies[idx].lastKey = 1;
                enemies[idx].stage = 1;
              break;

              case 5:
                enemies[idx].direction = 1;
                enemies[idx].timer = randomRange(1, 2);
                enemies[idx].frameCount = 0;
                enemies[idx].lastKey = 1;
                enemies[idx].stage = 1;
                enemies[idx].energy = 2;
                enemies[idx].dirty = true;
                enemies[idx].items = new Vector(5, 5);
                enemies[idx].selected = 15;
              break;

              case 3:
                {
                  int dir = randomRange(1, 3);
                  enemies[idx].direction = (byte)dir;
                  enemies[idx].timer = randomRange(1, 2);
                  enemies[idx].frameCount = 0;
                  if ( enemies[idx].direction != 3 ) enemies[idx].frameCount = 2; else
                                                     enemies[idx].frameCount = 0;
                  enemies[idx].stage = 1;
                  enemies[idx].lastKey = 2;
                }
              break;

              case 7:
                enemies[idx].direction = 1;
                enemies[idx].timer = randomRange(1, 2);
                enemies[idx].frameCount = 0;
                enemies[idx].lastKey = 1;
                enemies[idx].stage = 1;
              break;
            }
        return;
        case 6:
        case 8:
          switch ( enemyType )
            {
              case 1:
                enemies[idx].direction = 3;
                enemies[idx].timer = 1;
                enemies[idx].frameCount = 0;
                enemies[idx].lastKey = 2;
                enemies[idx].stage = 2;
              break;

              case 5:
                enemies[idx].direction = 1;
                enemies[idx].timer = randomRange(1, 2);
                enemies[idx].frameCount = 0;
                enemies[idx].lastKey = 1;
                enemies[idx].stage = 1;
                enemies[idx].energy = 2;
                enemies[idx].dirty = true;
                enemies[idx].items = new Vector(5, 5);
                enemies[idx].selected = 15;
              break;

              case 3:
                {
                  int dir = randomRange(1, 3);
                  enemies[idx].direction = (byte)dir;
                  enemies[idx].timer = randomRange(1, 2);
                  enemies[idx].frameCount = 0;
                  if ( enemies[idx].direction != 3 ) enemies[idx].frameCount = 2; else
                                                     enemies[idx].frameCount = 0;
                  enemies[idx].stage = 1;
                  enemies[idx].lastKey = 2;
                }
              break;
            }
        return;
        case 7:
          switch ( enemyType )
            {
              case  10:
                enemies[idx].direction = 1;
                enemies[idx].timer = 0;
                enemies[idx].frameCount = 2;
                enemies[idx].lastKey = 16;
                enemies[idx].stage = 2;
                enemies[idx].dirty = true;
                enemies[idx].items = new Vector(5, 5);
                enemies[idx].selected = 1000;
                enemies[idx].muted = true;
              break;
            }
        return;
        case 9:
          switch ( enemyType )
            {
              case 0:
                enemies[idx].direction = 3;
                enemies[idx].timer = randomRange(1, 2);
                enemies[idx].frameCount = 0;
                enemies[idx].lastKey = 1;
                enemies[idx].stage = 1;
              break;

              case 1:
                enemies[idx].direction = 3;
                enemies[idx].timer = 1;
                enemies[idx].frameCount = 0;
                enemies[idx].lastKey = 2;
                enemies[idx].stage = 2;
              break;

              case 5:
                enemies[idx].direction = 1;
                enemies[idx].timer = randomRange(1, 2);
                enemies[idx].frameCount = 0;
                enemies[idx].lastKey = 1;
                enemies[idx].stage = 1;
                enemies[idx].energy = 2;
                enemies[idx].dirty = true;
                enemies[idx].items = new Vector(5, 5);
                enemies[idx].selected = 15;
              break;

              case 3:
                enemies[idx].direction = 1;
                enemies[idx].timer = randomRange(1, 2);
                enemies[idx].frameCount = 0;
                if ( enemies[idx].direction != 3 ) enemies[idx].frameCount = 2; else
                                                   enemies[idx].frameCount = 0;
                enemies[idx].stage = 1;
                enemies[idx].lastKey = 2;
              break;

              case 6:
              case 7:
                enemies[idx].direction = 1;
                enemies[idx].timer = randomRange(1, 2);
                enemies[idx].frameCount = 0;
                enemies[idx].lastKey = 1;
                enemies[idx].stage = 1;
              break;
            }
        return;
        case 10:
          switch ( enemyType )
            {
              case 1:
                enemies[idx].direction = 3;
                enemies[idx].timer = 1;
                enemies[idx].frameCount = 0;
                enemies[idx].lastKey = 2;
                enemies[idx].stage = 2;
              break;

              case 3:
                enemies[idx].direction = 1;
                enemies[idx].timer = randomRange(1, 2);
                enemies[idx].frameCount = 0;
                if ( enemies[idx].direction != 3 ) enemies[idx].frameCount = 2; else
                                                   enemies[idx].frameCount = 0;
                enemies[idx].stage = 1;
                enemies[idx].lastKey = 2;
              break;

              case 5:
                enemies[idx].direction = 1;
                enemies[idx].timer = randomRange(1, 2);
                enemies[idx].frameCount = 0;
                enemies[idx].lastKey = 1;
                enemies[idx].stage = 1;
                enemies[idx].energy = 2;
                enemies[idx].dirty = true;
                enemies[idx].items = new Vector(5, 5);
                enemies[idx].selected = 15;
              break;
            }
        return;
        case 11:
          switch ( enemyType )
            {
              case  9:
                enemies[idx].direction = 1;
                enemies[idx].timer = 0;
                enemies[idx].frameCount = 2;
                enemies[idx].lastKey = 1*22;
                enemies[idx].stage = 2;
                enemies[idx].dirty = true;
                enemies[idx].items = new Vector(5, 5);
                enemies[idx].selected = 1000;
                enemies[idx].muted = true;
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
                enemies[idx].direction = 3;
                enemies[idx].timer = randomRange(1, 3);
                enemies[idx].frameCount = 0;
                enemies[idx].lastKey = 2;
              break;

              case 1:
                enemies[idx].direction = 3;
                enemies[idx].timer = 3;
                enemies[idx].frameCount = 0;
                enemies[idx].lastKey = 4;
              break;

              case 2:
                {
                  int dir = randomRange(1, 3);
                  enemies[idx].direction = (byte)dir;
                  enemies[idx].timer = randomRange(1, 3);
                  if ( enemies[idx].direction != 3 ) enemies[idx].frameCount = 2; else
                                                     enemies[idx].frameCount = 0;
                  enemies[idx].lastKey = 2;
                }
              break;

              case 3:
                {
                  int dir = randomRange(1, 3);
                  enemies[idx].direction = (byte)dir;
                  enemies[idx].timer = randomRange(1, 3);
                  enemies[idx].frameCount = 0;
                  if ( enemies[idx].direction != 3 ) enemies[idx].frameCount = 2; else
                                                     enemies[idx].frameCount = 0;
                  enemies[idx].lastKey = 2;
                }
              break;

              case 4:
                enemies[idx].direction = 3;
                enemies[idx].timer = randomRange(1, 3);
                enemies[idx].frameCount = 0;
                enemies[idx].lastKey = 2;
              break;

              case 5:
                {
                  int dir = randomRange(1, 3);
                  enemies[idx].direction = (byte)dir;
                  enemies[idx].timer = randomRange(1, 3);
                  enemies[idx].frameCount = 0;
                  if ( enemies[idx].direction != 3 ) enemies[idx].frameCount = 2; else
                                                     enemies[idx].frameCount = 0;
                  enemies[idx].lastKey = 2;
                  enemies[idx].dirty = true;
                  enemies[idx].items = new Vector(5, 5);
                  enemies[idx].selected = 15;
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
    if ( Resources.logoImage != null )
      Resources.logoImage = null;

    if ( Resources.icons != null )
      Resources.icons = null;

    if ( Game.playMode == 0 )
      {
        if ( Resources.iconOn != null )
          Resources.iconOn = null;

        if ( Resources.iconOff != null )
          Resources.iconOff = null;

        if ( Resources.iconAlt != null )
          Resources.iconAlt = null;
      }
  }

private void restart()
  {
    resetState();
    resetActors();
  }

/** Advances the game by one frame. */
private void update()
  {
    if ( Game.state == 3 )
      {
        if ( player.active && player.state != 2 )
          {
            if ( player.state != 2 )
              {
                player.overlay.update(Engine.frameDelta);
                player.overlay.setX(player.bounds.x);
                player.overlay.setY(player.bounds.y);
                if ( leftPressed )
                  player.direction = 1;
                else if ( rightPressed )
                  player.direction = 2;
                if ( leftPressed )
                  {
                    player.bounds.x -= player.frameCount;
                    if ( player.bounds.x < leftWall.x + leftWall.width )
                      player.bounds.x = leftWall.x + leftWall.width;
                  } else if ( rightPressed )
                  {
                    player.bounds.x += player.frameCount;
                    if ( player.bounds.x + player.bounds.width > rightWall.x )
                      player.bounds.x = rightWall.x - player.bounds.width;
                  }
                // Speed up every 200 ms until the limit is reached.
                if ( player.timer < maxSpeed )
                  {
                    idleTimer += Engine.frameDelta;
                    if ( idleTimer >= 200 )
                      {
                        player.timer++;
                        idleTimer = 0;
                      }
                  }
                distance += player.timer;
              }
            if ( Game.playMode == 0 )
              {
                if ( Game.levelType == 11 )
                  {
                    if ( player.items != null )
                      for ( int i1 = player.items.size() - 1; i1 >= 0; i1-- )
                        {
                          Shot shot;
                          (shot = (Shot) player.items.elementAt(i1)).bounds.y -= shot.speed;
                          if ( shot.bounds.y >= 0 )
                            {
                              for ( int i2 = enemies.length - 1; i2 >= 0; i2-- )
                                if ( enemies[i2].active && enemies[i2].state == 0 )
                                  {
                                    hitBox.x = enemies[i2].bounds.x + Layout.hitBoxOffsetX;
                                    hitBox.y = enemies[i2].bounds.y + Layout.hitBoxOffsetY;
                                    if ( intersects(shot.bounds, hitBox) )
                                      {
                                        player.items.removeElementAt(i1);
                                        enemies[i2].lastKey--;
                                        if ( enemies[i2].lastKey <= 0 )
                                          {
                                            enemies[i2].status = 2;
                                            countKill(enemies[i2].type);
                                            enemies[i2].state = 2;
                                            enemies[i2].frameCount = 0;
                                            enemies[i2].timer = 0;
                                            Animation current;
                                            if ( (current = enemies[i2].explosion.animation) == null || current != explosionAnimation )
                                              enemies[i2].explosion.animation = explosionAnimation;
                                            enemies[i2].explosion.setSequence(1);
                                            enemies[i2].explosion.setFrame(0);
                                            enemies[i2].explosion.setX(enemies[i2].bounds.x);
                                            enemies[i2].explosion.setY(enemies[i2].bounds.y);
                                            enemies[i2].explosion.setDelay(0);
                                          } else
                                          enemies[i2].state = 1;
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
            if ( player.state == 0 )
              {
                if ( firePressed && player.dirty && !dirty )
                  {
                    fireShot();
                    dirty = true;
                  }
                if ( dirty )
                  {
                    bonusTicks += Engine.frameDelta;
                    if ( bonusTicks >= 200 )
                      {
                        bonusTicks = 0;
                        dirty = false;
                      }
                  }
              } else if ( player.state == 1 )
              {
                player.hitTimer += Engine.frameDelta;
                if ( player.hitTimer >= 1800 )
                  {
                    player.hitTimer = 0;
                    player.state = 0;
                  }
              }
          }
        if ( Game.playMode == 0 )
          {
            if ( Game.levelType == 0 )
              {
                if ( upEnabled )
                  {
                    spriteTimer.update(Engine.frameDelta);
                    spriteTimer.setX(player.bounds.x - spriteFrames[0].width);
                    spriteTimer.setY(player.bounds.y + (player.bounds.height - spriteFrames[0].height >> 1));
                  }
                if ( downEnabled )
                  {
                    altSpriteTimer.update(Engine.frameDelta);
                    altSpriteTimer.setX(player.bounds.x + player.bounds.width);
                    altSpriteTimer.setY(player.bounds.y + (player.bounds.height - spriteFrames[0].height >> 1));
                  }
              }
            switch ( Game.levelType )
              {
                case 3:
                  updateBossOne();
                break;
                case 7:
                  updateBossTwo();
                break;
                case 11:
                  updateBossThree();
                break;
                default:
                  updateEnemies();
                break;
              }
          } else
          updateEnemies();
        if ( dropsEnabled )
          {
            spawnDrops();
            if ( drops != null )
              for ( int i1 = drops.size() - 1; i1 >= 0; i1-- )
                {
                  Drop drop;
                  if ( (drop = (Drop) drops.elementAt(i1)).active )
                    {
                      drop.bounds.y += player.timer;
                      if ( intersects(player.bounds, drop.bounds) )
                        switch ( drop.type )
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
                              coinsCollected++;
                              drop.active = false;
                              drop.overlay.setSequence(2);
                              drop.overlay.setFrame(0);
                              coinScore += 100;
                            break;
                          }
                      else if ( drop.bounds.y >= Game.screenHeight )
                        drops.removeElementAt(i1);
                    }
                }
          }
        if ( player.active )
          {
            if ( player.state == 0 && phase != 3 )
              checkCollisions();
            else if ( player.state == 2 )
              {
                player.explosion.update(Engine.frameDelta);
                // The dying animation has ended.
                if ( player.explosion.frame == player.explosion.frameCount - 1 && player.explosion.getFrameTime() == 0 )
                  {
                    Game.state = 11;
                    endLevel();
                    engine.performAction((byte)2);
                    computeScore();
                    player.reset();
                  }
              }
          }
        scrollBackground(player.timer);
        scrollScenery(player.timer);
        if ( phase != 3 && phase == 0 && bonus.active && bonus.bounds.y >= Game.screenHeight )
          bonus.reset();
        if ( Game.playMode == 0 )
          {
            checkLevelEnd();
            updateProgress();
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
                  if ( Game.difficulty == 0 )
                    maxSpeed = 9;
                  else
                    maxSpeed = 7;
                  dropsEnabled = true;
                  enemyInterval = 1400;
                  dropInterval = 1100;
                  enemyWave = distance / enemyInterval;
                  dropWave = distance / dropInterval;
                  return;
                }
            break;
            case 1:
              if ( distance > 24000 )
                {
                  Game.speedStage = 2;
                  spawnCount = 4;
                  if ( Game.difficulty == 0 )
                    maxSpeed = 10;
                  else
                    maxSpeed = 9;
                  dropsEnabled = true;
                  enemyInterval = 1100;
                  dropInterval = 900;
                  enemyWave = distance / enemyInterval;
                  dropWave = distance / dropInterval;
                }
            break;
          }
      }
  }

/** Fills the score values shown on the result screen. */
private void computeScore()
  {
    if ( Game.playMode == 0 )
      {
        baseScore = Game.score;
        switch ( Game.levelType )
          {
            case 3:
              timeBonus = 5000 - 50 * elapsedTime;
              extraBonus = (player.lastKey + player.stage) * 100 + 800;
              penalty = 0;
              menuIndex = baseScore + timeBonus + extraBonus;
            break;
            case 7:
              timeBonus = 5000 - 50 * elapsedTime;
              extraBonus = (player.lastKey + player.stage) * 100 + 1200;
              penalty = 0;
              menuIndex = baseScore + timeBonus + extraBonus;
            break;
            case 11:
              timeBonus = 5000 - 50 * elapsedTime;
              extraBonus = (player.lastKey + player.stage) * 100 + 1000;
              penalty = 0;
              menuIndex = baseScore + timeBonus + extraBonus;
            break;
            default:
              timeBonus = 5000 - 50 * elapsedTime;
              extraBonus = heavyKills * 400 + lightKills * 100 + runnerKills * 100 + flyerKills * 100 + mediumKills * 150;
              penalty = 0;
              menuIndex = baseScore + timeBonus + extraBonus;
            break;
          }
        keyBuffer[0] = baseScore;
        keyBuffer[1] = timeBonus;
        keyBuffer[2] = extraBonus;
        keyBuffer[3] = menuIndex;
        return;
      }
    timeBonus = 5000 - 50 * elapsedTime;
    extraBonus = heavyKills * 400 + lightKills * 100 + runnerKills * 100 + flyerKills * 100 + mediumKills * 150;
    penalty = 0;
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

private static void drawLargeHealthBar(Graphics graphics, Actor actor)
  {
    graphics.setColor(Layout.barBorderColor);
    Draw.fillRect(graphics, actor.bounds.x - Layout.largeBarWidth, actor.bounds.y, Layout.largeBarWidth, Layout.largeBarHeight);
    graphics.setColor(0);
    Draw.fillRect(graphics, actor.bounds.x - Layout.largeBarWidth + 1, actor.bounds.y + 1, Layout.largeBarWidth - 2, Layout.largeBarHeight - 2);
    graphics.setColor(Layout.barFillColor);
    Draw.fillRect(graphics, actor.bounds.x - Layout.largeBarWidth + 2,
                  actor.bounds.y + 2 + (Layout.largeBarInnerHeight - actor.lastKey * Layout.largeBarStep),
                  Layout.largeBarWidth - 4,
                  Layout.largeBarInnerHeight - (Layout.largeBarInnerHeight - actor.lastKey * Layout.largeBarStep));
    Draw.fillRect(graphics, actor.bounds.x - Layout.largeBarWidth + 2, actor.bounds.y + 4 + Layout.largeBarInnerHeight, 3, 1);
    Draw.fillRect(graphics, actor.bounds.x - Layout.largeBarWidth + 3, actor.bounds.y + 3 + Layout.largeBarInnerHeight, 1, 3);
  }

private static void drawHealthBar(Graphics graphics, Actor actor)
  {
    graphics.setColor(Layout.barBorderColor);
    Draw.fillRect(graphics, actor.bounds.x - Layout.barWidth, actor.bounds.y, Layout.barWidth, Layout.barHeight);
    graphics.setColor(0);
    Draw.fillRect(graphics, actor.bounds.x - Layout.barWidth + 1, actor.bounds.y + 1, Layout.barWidth - 2, Layout.barHeight - 2);
    graphics.setColor(Layout.barFillColor);
    Draw.fillRect(graphics, actor.bounds.x - Layout.barWidth + 2,
                  actor.bounds.y + 2 + (Layout.barInnerHeight - actor.lastKey * Layout.barStep),
                  Layout.barWidth - 4,
                  Layout.barInnerHeight - (Layout.barInnerHeight - actor.lastKey * Layout.barStep));
    Draw.fillRect(graphics, actor.bounds.x - Layout.barWidth + 2, actor.bounds.y + 4 + Layout.barInnerHeight, 3, 1);
    Draw.fillRect(graphics, actor.bounds.x - Layout.barWidth + 3, actor.bounds.y + 3 + Layout.barInnerHeight, 1, 3);
  }
}
