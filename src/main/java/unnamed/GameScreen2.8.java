package unnamed;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen2 extends Screen {

    private GameScreen gameScreen;
    private Game game;
    private int lastKey2;                               // Loading progress in percent.
    private static ItemList hud;
    public static int score;
    private int layoutId;
    private Sprite activeCursors[];
    private int shapeIndex;
    private int cursorIndex;
    private Sprite spriteSets[][];
    private Sprite animFrames[];
    private int shapeSpeed;
    private int scores[];
    private int shapeMax;
    private Sprite bubbleFrames[];
    private Actor player;
    public static boolean paused;
    public static boolean collision;
    private Image shotImage;
    private Image backImage;
    private Image baseImage;
    private boolean dropping;
    private int boardHeight;
    private int animTick;
    private Actor actors[];
    private Sprite bombSprites[];
    private int dropDelay2;
    private int dropLimit;
    public static Image images[];
    private Image panelTop;
    private Image panelBar;
    private Vector bonuses;
    private int flashTicks;
    private Image buttonImage;
    private int resetCount;
    private boolean showTop = true;
    private Overlay spriteTimer;
    private boolean downEnabled = true;
    private Overlay altSpriteTimer;
    private static int menuIndex;
    private Image titleImage;
    private Image ammoIcon;
    private Image lifeIcon;
    private Image bombIcon;
    private int keyBuffer[] = new int[5];
    private static Rand random;                         // Pseudo-random number generator.
    public static Image backImage2;                     // Game border image.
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
    private String labels[];

	private void drawShots(Graphics g) {

        Iterator iterator;
        ScoreEntry entry;

        if (player.items == null) {

            return;
        }

        for (int i = player.items.size() - 1; i >= 0; i--) {

            iterator = (Iterator) player.items.elementAt(i);
            entry = iterator.entry;
            Draw.drawImage(g, backImage, entry.x, entry.y, Graphics.TOP | Graphics.LEFT);
        }
	}

    private static void drawLevelIntro(Graphics g) {

        int x;

        x = (Game.width - MenuScreen.icons[colorIndex].getWidth()) >> 1;

        GameScreen.texts.get(0);

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, Game.width, Game.height);
        Draw.drawImage(g, MenuScreen.logoImage, Game.width >> 1, Game.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        Draw.drawImage(g, MenuScreen.icons[colorIndex], x, Game.height / 2 + (Game.height / 3), Graphics.BOTTOM | Graphics.LEFT);
        ItemList.paintIcons(g, 3, colorIndex);
        Game.drawHint(-1, -1, g);
    }

    private static void drawBlinkingMarkers(Graphics g) {

        if (tick < maxTicks) {

            tick++;

        } else {

            tick = 0;
        }

        Draw.drawImage(g, MenuScreen.iconOn, Game.width >> 1, 0, Graphics.TOP | Graphics.HCENTER);

        for (int i = Game.anchorCount; i > 0; i--) {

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

		counterbarWidth = dropDelay2 * player.energy;

		g.setColor(-15461356);
		g.fillRect(50, 6, 62, 7);
		g.setColor(-7340032);
		g.fillRect(50, 6, counterbarWidth, 7);
		g.setColor(-1959912);
		g.fillRect(50, 7, counterbarWidth, 5);
		g.setColor(-103830);
		g.fillRect(50, 8, counterbarWidth, 3);
		Draw.drawImage(g, images[colorIndex], 0, 0, Graphics.TOP | Graphics.LEFT);

		healthbarWidth = dropLimit * player.health;

		g.setColor(-15461356);
		g.fillRect(52, 16, 54 - Layout.frameDelay, 4);

		g.setColor(-16084992);
		g.fillRect(52, 16, healthbarWidth - Layout.frameDelay, 4);

		g.setColor(-13573608);
		g.fillRect(52, 17, healthbarWidth - Layout.frameDelay, 2);

		Draw.drawImage(g, panelBar, 41, 16, Graphics.TOP | Graphics.LEFT);

		if (((Game.levelType > 1) && (Game.levelType != 9)) || (Game.mode == 1)) {

			Draw.drawImage(g, panelTop, Game.width, 0, Graphics.TOP | Graphics.RIGHT);
			Draw.drawImage(g, ammoIcon, (Game.width - 29) + ((29 - ammoIcon.getWidth()) >> 1),
				(panelTop.getHeight() - ammoIcon.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);

			if (((Game.levelType == 2) || (Game.levelType == 8)) && (Game.mode == 0)) {

				Draw.drawImage(g, panelTop, Game.width, panelTop.getHeight(), Graphics.TOP | Graphics.RIGHT);

				if (Game.levelType == 2) {

					Draw.drawImage(g, lifeIcon, (Game.width - 29) + ((29 - lifeIcon.getWidth()) >> 1),
						panelTop.getHeight() + ((panelTop.getHeight() - lifeIcon.getHeight()) >> 1),
						Graphics.TOP | Graphics.LEFT);

				} else if (Game.levelType == 8) {

					Draw.drawImage(g, bombIcon, (Game.width - 29) + ((29 - bombIcon.getWidth()) >> 1),
						panelTop.getHeight() + ((panelTop.getHeight() - bombIcon.getHeight()) >> 1),
						Graphics.TOP | Graphics.LEFT);
				}
			}

			GameScreen.textRenderer.setFont(GameScreen.textFont);

			String scoreString = "" + player.selected;
			int counterbarY;
			int scoreStringX = 38 - GameScreen.textRenderer.stringWidth(scoreString);
			scoreStringX = (Game.width - panelTop.getWidth()) + (scoreStringX >> 1);
			counterbarY = (19 - (Game.lineHeight)) >> 1;
			counterbarY += 2;

			GameScreen.textRenderer.drawString(g, scoreString, scoreStringX,
											   counterbarY, Graphics.TOP | Graphics.LEFT);

			if (((Game.levelType == 2) || (Game.levelType == 8)) && (Game.mode == 0)) {

				String super2 = null;
				int superX2;

				if (Game.levelType == 2) {

					super2 = flashTicks + "/5";

				} else if (Game.levelType == 8) {

					super2 = resetCount + "/9";
				}

				superX2 = 38 - GameScreen.textRenderer.stringWidth(super2);
				superX2 = (Game.width - panelTop.getWidth()) + (superX2 >> 1);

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

        if (Game.mode == 0) {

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

        GameScreen.textRenderer.setFont(GameScreen.textFont);

		if (Game.mode == 0) {

            string = GameScreen.texts.get(index);

		} else {

            string = GameScreen.texts.get(62) + " " + boardHeight + " " + GameScreen.texts.get(63) + " \n" + GameScreen.texts.get(64);
		}

        GameScreen.wrapper.layout(GameScreen.textRenderer, string, Game.width - (ItemList.margin << 1));

        ItemList.screenHeight = GameScreen.wrapper.getHeight();

        // Center the text between the title image and the bottom margin.
        int top = Game.margin << 1;
        int space = Game.height - (top + Game.margin + titleImage.getHeight());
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

        GameScreen.textRenderer.setFont(GameScreen.textFont);
        string = GameScreen.texts.get(index);
        GameScreen.wrapper.layout(GameScreen.textRenderer, string, Game.width - (ItemList.margin << 1));
        ItemList.screenHeight = GameScreen.wrapper.getHeight();
        ItemList.screenWidth = (Game.height + (Game.lineHeight >> 1) - ItemList.screenHeight) >> 1;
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

        Shot shot;
        Iterator iterator;
        ScoreEntry entry;

		switch (Game.state) {

		case 2:
        case 3:
        case 9:
        case 13:

        paintGame(g);

        if (bonuses != null) {

            for (int i = bonuses.size() - 1; i >= 0; i--) {

                shot = (Shot) bonuses.elementAt(i);

                if (shot.active) {

                    switch (shot.kind) {

                    case 1:
                        bombSprites[1].drawFrame(g, shot.position.x, shot.position.y, 0);
                        break;

                    case 2:
                        bombSprites[3].drawFrame(g, shot.position.x, shot.position.y, 0);
                        break;

                    case 3:
                        bombSprites[2].drawFrame(g, shot.position.x, shot.position.y, 0);
                        break;

                    default:
                        break;
                    }
                }
            }
        }

        if (((Game.levelType != 3) && (Game.levelType != 7) &&
            (Game.levelType != 11)) || (Game.mode != 0)) {

            for (int i = actors.length - 1; i >= 0; i--) {

                if ((actors[i].paused) && (actors[i].muted)) {

                    if (actors[i].level == 0) {

                        actors[i].camera.paint(g);

                    } else if (actors[i].level == 1) {

                        if ((actors[i].ticks % 2) == 0) {

                            actors[i].camera.paint(g);
                        }

                        if (Game.state == 3) {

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

                            drawEnergyBar(g, actors[i]);

                        } else {

                            drawHealthBar2(g, actors[i]);
                        }

                    } else if (actors[i].level == 1) {

                        if ((actors[i].ticks % 2) == 0) {

                            actors[i].camera.paint(g);

                            if (Game.levelType == 3) {

                                drawHealthBar(g, actors[i]);

                            } else if (Game.levelType == 7) {

                                drawEnergyBar(g, actors[i]);

                            } else {

                                drawHealthBar2(g, actors[i]);
                            }
                        }

                        if (Game.state == 3) {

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

                if ((Game.mode == 0) && (Game.levelType == 0)) {

                    drawOverlays(g);
                }

            } else if (player.level == 1) {

                // Blink while the player is in this state.
                if ((animTick % 4) == 0) {

                    switch (player.previousMode) {

                    case 0:
                        bubbleFrames[0].drawFrame(g,
                            player.cursor.x, player.cursor.y, 0);
                        break;

                    case 1:
                        bubbleFrames[0].drawFrame(g,
                            player.cursor.x, player.cursor.y, 0);
                        break;

                    case 2:
                        bubbleFrames[0].drawFrame(g,
                            player.cursor.x, player.cursor.y, 0);
                        break;

                    default:
                        break;
                    }
                }

                if (Game.state == 3) {

                    animTick++;

                    if (animTick > 100) {

                        animTick = 0;
                    }
                }

                if ((Game.mode == 0) && (Game.levelType == 0)) {

                    drawOverlays(g);
                }

            } else {

                player.viewport.paint(g);
            }

			drawShots(g);
	    }

        if (bonuses != null) {

            for (int i = bonuses.size() - 1; i >= 0; i--) {

                shot = (Shot) bonuses.elementAt(i);

                if (!shot.active) {

                    switch (shot.kind) {

                    case 1:

                        shot.animation.update(GameScreen.frameTime);
                        shot.animation.setX(player.cursor.x);
                        shot.animation.setY(player.cursor.y);
                        shot.animation.paint(g);

                        if (shot.animation.frame == (shot.animation.frameCount - 1)) {

                            if (shot.animation.loopsLeft() == 0) {

                                bonuses.removeElementAt(i);
                            }
                        }
                        break;

                    case 2:

                        shot.animation.update(GameScreen.frameTime);
                        shot.animation.setX(player.cursor.x);
                        shot.animation.setY(player.cursor.y);
                        shot.animation.paint(g);

                        if (shot.animation.frame == (shot.animation.frameCount - 1)) {

                            if (shot.animation.loopsLeft() == 0) {

                                bonuses.removeElementAt(i);
                            }
                        }
                        break;

                    case 3:

                        shot.animation.update(GameScreen.frameTime);
                        shot.animation.setX(player.cursor.x);
                        shot.animation.setY(player.cursor.y);
                        shot.animation.paint(g);

                        if (shot.animation.frame == (shot.animation.frameCount - 1)) {

                            if (shot.animation.loopsLeft() == 0) {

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
            (Game.mode != 0)) {

            for (int i = actors.length - 1; i >= 0; i--) {

                if ((actors[i].paused) && (actors[i].muted)) {

                    if (actors[i].level == 2) {

                        actors[i].viewport.paint(g);
                    }

                    if (actors[i].dirty) {

                        for (int j = actors[i].items.size() - 1; j >= 0; j--) {

                            iterator = (Iterator) actors[i].items.elementAt(j);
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

                        if (actors[i].viewport.height == 0) {

                            actors[i].camera.paint(g);
                        }

                        actors[i].viewport.paint(g);
                    }

                    if (actors[i].dirty) {

                        for (int j = actors[i].items.size() - 1; j >= 0; j--) {

                            iterator = (Iterator) actors[i].items.elementAt(j);
                            entry = iterator.entry;
                            Draw.drawImage(g, shotImage, entry.x, entry.y, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            }
        }

        drawHud(g);

        if ((Game.state != 9) && (Game.state != 13) &&
            (Game.state != 2)) {

            Draw.drawImage(g, backImage2, images[1].getWidth() - 3, -5, Graphics.TOP | Graphics.LEFT);
        }

        if (Game.mode == 0) {

            drawButtons(g);
        }

        if (Game.state == 9) {

            Game.drawPanel(g, 0, ItemList.screenWidth - Game.margin, Game.width, ItemList.screenHeight + (Game.margin << 1), Game.backColor);
            GameScreen.textRenderer.setFont(GameScreen.textFont);
            GameScreen.wrapper.draw(g, ItemList.margin, ItemList.screenWidth, Graphics.TOP | Graphics.HCENTER);
            break;
		}

		if (Game.state == 13) {

            Game.drawPanel(g, 0, ItemList.screenWidth - Game.margin, Game.width, ItemList.screenHeight + (Game.margin << 1), Game.backColor);
            GameScreen.textRenderer.setFont(GameScreen.textFont);
            GameScreen.wrapper.draw(g, ItemList.margin, ItemList.screenWidth, Graphics.TOP | Graphics.HCENTER);
        }

		break;

        case 4:
        case 5:

        g.setColor(-10144498);
        g.fillRect(0, 0, Game.width, Game.height);
        g.setColor(-3900368);
        g.fillRect(2, 2, Game.width - 4, Game.height - 4);

        switch (Game.mode) {

        case 0: {

            GameScreen.textRenderer.setFont(GameScreen.listFont);

            if ((Game.levelType != 3) && (Game.levelType != 7) && (Game.levelType != 11)) {

                labels = new String[] {GameScreen.texts.get(131), GameScreen.texts.get(132),
                    GameScreen.texts.get(133), GameScreen.texts.get(135)};

            } else {

                labels = new String[] {GameScreen.texts.get(131), GameScreen.texts.get(132),
                    GameScreen.texts.get(37), GameScreen.texts.get(135)};
            }

            int y2 = (Game.lineHeight << 1) * labels.length;
            int baseY = (Game.height - y2) >> 1;
            int width2 = GameScreen.textRenderer.stringWidth(" : ");
            String string3 = GameScreen.texts.get(37);
            int column1Width = GameScreen.textRenderer.stringWidth(string3);
            int totalWidth = column1Width + width2 + GameScreen.textRenderer.stringWidth("99999");

            for (byte i = 0; i < labels.length; i++) {

                int x = (Game.width - totalWidth) >> 1;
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
            int baseY = (Game.height - y2) >> 1;
            int width2 = GameScreen.textRenderer.stringWidth(" : ");
            String string3 = GameScreen.texts.get(37);
            int column1Width = GameScreen.textRenderer.stringWidth(string3);
            int totalWidth = column1Width + width2 + GameScreen.textRenderer.stringWidth("99999");

            for (byte i = 0; i < labels2.length; i++) {

                int x = (Game.width - totalWidth) >> 1;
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

        if (Game.state == 4) {

            if (Game.menuScreen.isEnabled(menuIndex, Game.mode)) {

                Game.drawSoftKeys(39, 53, g);

            } else {

                Game.drawHint(-1, 7, g);
            }
        }

		break;

		case 6:

        Game.menuScreen.paint(g);

		break;

		case 7:
        case 8:

		Game.menuScreen.paint(g, Game.state);

		break;

		case 10: {

        g.setColor(16248798);
		g.fillRect(0, 0, Game.width, Game.height);

		GameScreen.textRenderer.setFont(GameScreen.textFont);
		String string = GameScreen.texts.get(52);
		GameScreen.textRenderer.drawString(g, string, Game.width >> 1, Game.height >> 1, Graphics.TOP | Graphics.HCENTER);
		Game.drawSoftKeys(2, 3, g);

		break;
		}

		case 11:

        g.setColor(Game.backColor);
		g.fillRect(0, 0, Game.width, Game.height);

		Draw.drawImage(g, titleImage, Game.width >> 1, Game.margin << 1, Graphics.TOP | Graphics.HCENTER);

		GameScreen.textRenderer.setFont(GameScreen.textFont);
        GameScreen.wrapper.draw(g, ItemList.margin, ItemList.screenWidth, Graphics.TOP | Graphics.HCENTER);

		Game.drawHint(-1, -1, g);

		break;

		case 12: {

        g.setColor(-3900368);
		g.fillRect(0, 0, Game.width, Game.height);

		GameScreen.textRenderer.setFont(GameScreen.textFont);
		String string = GameScreen.texts.get(50);
		GameScreen.textRenderer.drawString(g, string, Game.width >> 1, Game.height >> 1, Graphics.TOP | Graphics.HCENTER);
		Game.drawSoftKeys(2, 3, g);

		break;
		}

		case 14:

        drawLevelIntro(g);

		break;

		case 15:

        drawBlinkingMarkers(g);

		break;

		case 16:

        drawStateScreen(g);

        break;

        default:
        break;
        }
	}

    public final void paint(Graphics g) {

		Game.clock.update();
		GameScreen.frameTime = Game.clock.elapsed;

        if (Game.state != 1) {

            if (Game.state != 2) {

                if (Game.state == 6) {

                    Game.menuScreen.update();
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

        if (Game.phase == 1) {

            updateScreen();

        } else if (Game.phase == 2) {

            if (Game.subPhase == 0) {

                prepareGame();

            } else if (Game.subPhase == 1) {

                if (Game.mode == 0) {

                    resetGame();

                } else {

                    resetGame2();
                }
            }
        }

        // Draw loader screen.
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, Game.width, Game.height);

        lastKey2 = (Game.subPhase * 100) / 25;

        if (lastKey2 >= 100) {

            lastKey2 = 100;
        }

        g.setColor(16777215);
        barWidth = (Game.width / 100) * 100 + 4;
        barTop = Game.height - 30 - 10;
        barLeft = Game.width - barWidth >> 1;

        g.setColor(4276545);
        Draw.drawBar(g, barLeft, barTop, barWidth, 15, 15, 15);

        g.setColor(1907997);
        Draw.drawBar(g, barLeft + 1, barTop + 1, barWidth - 2, 13, 13, 13);

        g.setColor(200, 137, 100);
        Draw.drawBar(g, barLeft + 2, barTop + 2, lastKey2 * (barWidth / 100), 11, 11, 11);

        if (lastKey2 < 100) {

            Game.subPhase++;
            return;
        }

        Game.state = 9;
        int index = 65;

        if (Game.mode == 0) {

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

        GameScreen.textRenderer.setFont(GameScreen.textFont);
        String string = GameScreen.texts.get(index);
        GameScreen.wrapper.layout(GameScreen.textRenderer, string, Game.width - (ItemList.margin << 1));

        ItemList.screenHeight = GameScreen.wrapper.getHeight();
        ItemList.screenWidth = (Game.height + (Game.lineHeight >> 1) - ItemList.screenHeight) >> 1;
	}

	private static int randomRange(int min, int max) {

		return (Math.abs(random.nextInt() % ((max + 1) - min)) + min);
	}
}
