package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen2 extends Screen {
	private int shotCount;
	private int bulletTimer;
	private int bulletInterval = 100;
	private int fireTimer;
	private int fireDelay = 5000;
	public static int score;
	private int hitCount;
	private int levelIndex;
	private Sprite[] altSprites;
	private Sprite[] sprites;
	private Sprite[][] tileGrid;
	private GameState player;
	public static boolean paused;
	public static boolean debugMode;
	private Rect bounds;
	private boolean turnFlag;
	private int bulletWidth;
	private int bulletHeight;
	private Animation background;
	private GameState[] actors;
	private Rect leftWall;
	private Rect rightWall;
	public static Image[] images;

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
					this.fireTimer += GameScreen.frameStep;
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
				this.actors[actIndex].camera.advance(GameScreen.frameStep);
				int tempShort = this.actors[actIndex].cursor.x;
				this.actors[actIndex].camera.x = (short) tempShort;
				tempShort = this.actors[actIndex].cursor.y;
				this.actors[actIndex].camera.y = (short) tempShort;
				if ((this.actors[actIndex].camera.kind == 1 || this.actors[actIndex].camera.kind == 2) && this.actors[actIndex].camera.index == this.actors[actIndex].camera.count - 1 && this.actors[actIndex].camera.remaining() == 0) {
					this.actors[actIndex].camera.setAnimation(0);
					this.actors[actIndex].camera.setPhase(0);
					this.actors[actIndex].camera.tick = 0;
				}
				if (this.actors[actIndex].level == 0) {
					this.actors[actIndex].wave += GameScreen.frameStep;
					if (this.actors[actIndex].wave >= 1500) {
						if (this.shotCount == 0) {
							if (this.actors[actIndex].direction == 1) {
								this.actors[actIndex].camera.setAnimation(2);
							} else if (this.actors[actIndex].direction == 2) {
								this.actors[actIndex].camera.setAnimation(1);
							}
							this.bulletTimer = this.bulletInterval;
							this.actors[actIndex].camera.setPhase(0);
							this.actors[actIndex].camera.tick = 0;
						}
						if (this.shotCount < 3) {
							this.bulletTimer += GameScreen.frameStep;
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
					this.actors[actIndex].viewport.advance(GameScreen.frameStep);
					int tempShort = this.actors[actIndex].cursor.y;
					this.actors[actIndex].viewport.y = (short) tempShort;
					this.actors[actIndex].camera.advance(GameScreen.frameStep);
					tempShort = this.actors[actIndex].cursor.x;
					this.actors[actIndex].camera.x = (short) tempShort;
					tempShort = this.actors[actIndex].cursor.y;
					this.actors[actIndex].camera.y = (short) tempShort;
					if (this.actors[actIndex].items.size() <= 0 && this.actors[actIndex].viewport.index == this.actors[actIndex].viewport.count - 1 && this.actors[actIndex].viewport.remaining() == 0) {
						this.actors[actIndex].reset();
						this.actors[actIndex].viewport.x = -100;
						this.actors[actIndex].viewport.y = (short) (-Game.screenHeight);
					}
				}
				if (this.actors[actIndex].level == 1) {
					this.actors[actIndex].combo += GameScreen.frameStep;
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
								this.player.viewport.setAnimation(0);
								this.player.viewport.setPhase(0);
								int tempShort = this.player.cursor.x;
								this.player.viewport.x = (short) tempShort;
								tempShort = this.player.cursor.y;
								this.player.viewport.y = (short) tempShort;
								this.player.viewport.tick = 0;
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
					this.fireTimer += GameScreen.frameStep;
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
				this.actors[actIndex].camera.advance(GameScreen.frameStep);
				int tempShort = this.actors[actIndex].cursor.x;
				this.actors[actIndex].camera.x = (short) tempShort;
				tempShort = this.actors[actIndex].cursor.y;
				this.actors[actIndex].camera.y = (short) tempShort;
				if ((this.actors[actIndex].camera.kind == 1 || this.actors[actIndex].camera.kind == 2) && this.actors[actIndex].camera.index == this.actors[actIndex].camera.count - 1 && this.actors[actIndex].camera.remaining() == 0) {
					this.actors[actIndex].camera.setAnimation(0);
					this.actors[actIndex].camera.setPhase(0);
					this.actors[actIndex].camera.tick = 0;
				}
				if (this.actors[actIndex].level == 0) {
					this.actors[actIndex].wave += GameScreen.frameStep;
					if (this.actors[actIndex].wave >= 1500) {
						if (this.shotCount == 0) {
							this.actors[actIndex].camera.setAnimation(1);
							this.bulletTimer = this.bulletInterval;
							this.actors[actIndex].camera.setPhase(0);
							this.actors[actIndex].camera.tick = 0;
						}
						if (this.shotCount < 2) {
							this.bulletTimer += GameScreen.frameStep;
							if (this.bulletTimer >= this.bulletInterval) {
								this.bulletTimer = 0;
								EntryHolder holder = new EntryHolder();
								EntryHolder secondHolder = new EntryHolder();
								holder.entry.width = this.bulletWidth;
								holder.entry.height = this.bulletHeight;
								secondHolder.entry.width = this.bulletWidth;
								secondHolder.entry.height = this.bulletHeight;
								if (this.shotCount == 0) {
									holder.entry.x = this.actors[actIndex].cursor.x + Layout.tabWidth;
									holder.entry.y = this.actors[actIndex].cursor.y + Layout.tabHeight;
									secondHolder.entry.x = this.actors[actIndex].cursor.x + Layout.tabGap;
									secondHolder.entry.y = this.actors[actIndex].cursor.y + Layout.tabGapHeight;
								} else if (this.shotCount == 1) {
									holder.entry.x = this.actors[actIndex].cursor.x + Layout.tabWidth;
									holder.entry.y = this.actors[actIndex].cursor.y + Layout.tabHeight;
									secondHolder.entry.x = this.actors[actIndex].cursor.x + Layout.tabGap;
									secondHolder.entry.y = this.actors[actIndex].cursor.y + Layout.tabGapHeight;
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
					this.actors[actIndex].viewport.advance(GameScreen.frameStep);
					int tempShort = this.actors[actIndex].cursor.y;
					this.actors[actIndex].viewport.y = (short) tempShort;
					this.actors[actIndex].camera.advance(GameScreen.frameStep);
					tempShort = this.actors[actIndex].cursor.x;
					this.actors[actIndex].camera.x = (short) tempShort;
					tempShort = this.actors[actIndex].cursor.y;
					this.actors[actIndex].camera.y = (short) tempShort;
					if (this.actors[actIndex].items.size() <= 0 && this.actors[actIndex].viewport.index == this.actors[actIndex].viewport.count - 1 && this.actors[actIndex].viewport.remaining() == 0) {
						this.actors[actIndex].reset();
						this.actors[actIndex].viewport.x = -100;
						this.actors[actIndex].viewport.y = (short) (-Game.screenHeight);
					}
				}
				if (this.actors[actIndex].level == 1) {
					this.actors[actIndex].combo += GameScreen.frameStep;
					if (this.actors[actIndex].combo >= 500) {
						this.actors[actIndex].combo = 0;
						this.actors[actIndex].level = 0;
					}
				}
				if (this.actors[actIndex].items.size() > 0) {
					for (int itemIndex = this.actors[actIndex].items.size() - 1; itemIndex >= 0; itemIndex--) {
						EntryHolder holder = (EntryHolder) this.actors[actIndex].items.elementAt(itemIndex);
						holder.entry.x += MathUtil.toPixels((holder.flag + this.player.timer) * MathUtil.cosOf(MathUtil.toFixedAngle(260)));
						holder.entry.y -= MathUtil.toPixels((holder.flag + this.player.timer) * MathUtil.sinOf(MathUtil.toFixedAngle(260)));
						holder.entry.y -= MathUtil.toPixels(8 * MathUtil.sinOf(MathUtil.toFixedAngle(20)));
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
								this.player.viewport.setAnimation(0);
								this.player.viewport.setPhase(0);
								int tempShort = this.player.cursor.x;
								this.player.viewport.x = (short) tempShort;
								tempShort = this.player.cursor.y;
								this.player.viewport.y = (short) tempShort;
								this.player.viewport.tick = 0;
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
				if (this.actors[0].camera.kind == 8) {
					this.actors[0].muted = true;
				}
			}
			if (this.actors[1].paused) {
				if (this.actors[1].camera.kind == 8) {
					this.actors[1].muted = false;
				}
			}
		} else {
			if (this.actors[1].paused) {
				if (this.actors[1].camera.kind == 8) {
					this.actors[1].muted = true;
				}
			}
			if (this.actors[0].paused) {
				if (this.actors[0].camera.kind == 8) {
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
				this.actors[actIndex].camera.advance(GameScreen.frameStep);
				int tempShort = this.actors[actIndex].cursor.x;
				this.actors[actIndex].camera.x = (short) tempShort;
				tempShort = this.actors[actIndex].cursor.y;
				this.actors[actIndex].camera.y = (short) tempShort;
				if (this.actors[actIndex].camera.kind == 10 && this.actors[actIndex].camera.index == this.actors[actIndex].camera.count - 1 && this.actors[actIndex].camera.remaining() == 0) {
					this.actors[actIndex].camera.setAnimation(this.actors[actIndex].previousMode);
					this.actors[actIndex].camera.setPhase(0);
					this.actors[actIndex].camera.tick = 0;
				}
				if (this.actors[actIndex].level == 0) {
					this.actors[actIndex].wave += GameScreen.frameStep;
					if (this.actors[actIndex].wave >= 1500) {
						this.actors[actIndex].wave = 0;
						this.actors[actIndex].camera.setAnimation(10);
						this.actors[actIndex].camera.setPhase(0);
						this.actors[actIndex].camera.tick = 0;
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
					this.actors[actIndex].viewport.advance(GameScreen.frameStep);
					int tempShort = this.actors[actIndex].cursor.y;
					this.actors[actIndex].viewport.y = (short) tempShort;
					this.actors[actIndex].camera.advance(GameScreen.frameStep);
					tempShort = this.actors[actIndex].cursor.x;
					this.actors[actIndex].camera.x = (short) tempShort;
					tempShort = this.actors[actIndex].cursor.y;
					this.actors[actIndex].camera.y = (short) tempShort;
					if (this.actors[actIndex].items.size() <= 0 && this.actors[actIndex].viewport.index == this.actors[actIndex].viewport.count - 1 && this.actors[actIndex].viewport.remaining() == 0) {
						this.actors[actIndex].reset();
						this.actors[actIndex].viewport.x = -100;
						this.actors[actIndex].viewport.y = (short) (-Game.screenHeight);
					}
				}
				if (this.actors[actIndex].level == 1) {
					this.actors[actIndex].combo += GameScreen.frameStep;
					if (this.actors[actIndex].combo >= 200) {
						this.actors[actIndex].combo = 0;
						this.actors[actIndex].level = 0;
					}
				}
				if (this.actors[actIndex].items.size() > 0) {
					for (int itemIndex = 0; itemIndex < this.actors[actIndex].items.size(); itemIndex++) {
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
								this.player.viewport.setAnimation(0);
								this.player.viewport.setPhase(0);
								int tempShort = this.player.cursor.x;
								this.player.viewport.x = (short) tempShort;
								tempShort = this.player.cursor.y;
								this.player.viewport.y = (short) tempShort;
								this.player.viewport.tick = 0;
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

}
