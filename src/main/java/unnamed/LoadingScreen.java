/*
 * Runs a sequence of splash stages and a sound prompt, driven by the static mode, before switching
 * to screen 1. Paint advances the timed stages by adding frame-timer gaps into elapsed, and
 * onKeyPressed advances the stages that wait for a key. Every stage change zeroes elapsed, sets
 * mode, then calls onHide(false) and onShow(false), so the old images are dropped and the new
 * stage's images are loaded. The order is 2 (only with the client logo flag), 1, 4, 3.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

public final class LoadingScreen extends Screen {
    private GameScreen scene;
    /**
     * Milliseconds summed in the current timed stage, compared with duration in paint.
     */
    private int       elapsed;
    /**
     * Length of each timed stage; at the 70 ms repaint interval, about 52 frames reach 3600.
     */
    private int         duration = 3600;

    /**
     * Stages 1 and 2 are splash images, 4 is the sound prompt and 3 is the final splash; static,
     * so it outlives this instance.
     */
    public static byte          mode;
    
    private Image background;
    private Image badge;
    private Image footer;

    public LoadingScreen() {
        scene = GameScreen.instance;

        this.settings.autoRepaint = true;
        this.settings.repaintInterval = 70;

        elapsed = 0;

		// A missing flag, or any value other than exactly "true", starts at stage 1 and skips
		// stage 2.
		if(GameMIDlet.clientLogoEnabled != null){
				if(GameMIDlet.clientLogoEnabled.equals("true"))	{
					mode = 2;
				}	else {
					mode = 1;
				}
		} else {
					mode = 1;
		}
    }

    /**
     * Stages 1 and 2 ignore keys, and unlisted keys fall through.
     */
    public final void onKeyPressed(int key) {
        switch(mode) {
        case 3:
            switch(key) {
            case 21:
                // Leaves stage 3 early, to the same screen and state as its timeout in paint.
                setScreen(1, true);
                Game.nextState = 1;
                break;
            }
            break;
            
        case 4:
               switch(key) {
            case 29:
                // Either answer moves to stage 3, but only key 27 also plays sound 0.
                GameScreen.soundEnabled = false;
                Game.soundSetting = 11;
                elapsed = 0;
                mode = 3;
                // The clear must come first, because onShow loads an image only when its field is
                // null.
                onHide(false);
                onShow(false);
                break;
            case 27:
                Game.soundSetting = 10;
                GameScreen.soundEnabled = true;
                elapsed = 0;
                mode = 3;
                onHide(false);
                onShow(false);
                scene.playSound((byte)0);
                break;
            }
            break;
        }
    }

    /**
     * Pausing keeps the images, so a resume can redraw without reloading them.
     */
    public final void onHide(boolean isPausing) {
        if (!isPausing){

            if(background != null) {
                background = null;
            }

            if(footer != null) {
                footer = null;
            }
            
            if(badge != null) {
                badge = null;
            }
        }
    }

    public final void onShow(boolean isResuming) {
        Game.frameTimer.reset(); 

        if (!isResuming) {
           // Stage 4 loads nothing, because it draws only a fill and text.
           if(mode == 1) {
                if(background == null) {
                    background = ImageLoader.loadImage(1024);
                }
                ImageLoader.finishLoading();
            } else if(mode == 2) {
                 if(background == null) {
                     background = ImageLoader.loadImage(2048);
                }
                ImageLoader.finishLoading();
            } else if(mode == 3) {
                 if(background == null) {
                     background = ImageLoader.loadImage(3072);
                }

                if(badge == null) {
                    badge = ImageLoader.loadImage(26624);
                }
                
                if (footer  == null) {
                    footer = ImageLoader.loadImage(14336);
                }
                ImageLoader.finishLoading();
            }
        }
   }

    public final void release() { }

    public final void paint(Graphics g) {
          if(GameScreen.redrawFlag) {
            GameScreen.redrawFlag = false;
        }

        switch(mode) {
        case 1: 
            Game.frameTimer.update();

            // frame gaps longer than a second are not counted
            if (Game.frameTimer.elapsed <= 1000) {
                elapsed = elapsed + Game.frameTimer.elapsed;
            }

            // The frame that ends a stage draws nothing: it switches stage and returns before the
            // fill.
            if (elapsed >= duration )
            {
                elapsed = 0;
                mode = 4;
                onHide(false);
                onShow(false);
                return;
            }

            g.setColor(255,255,255);
            g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);

            Draw.drawImage(g, background, Game.screenWidth >> 1, Game.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
            break;

        case 2:

            Game.frameTimer.update();

            if (Game.frameTimer.elapsed <= 1000) {
                elapsed = elapsed + Game.frameTimer.elapsed;
            }

            if (elapsed >= duration )
            {
                elapsed = 0;
                mode = 1;
                onHide(false);
                onShow(false);
                return;
            }

            g.setColor(255,255,255);
            g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);

            Draw.drawImage(g, background, Game.screenWidth >> 1, Game.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
            break;
            
        case 3:
            //Background
            Game.frameTimer.update();
            // Stage 3 counts gaps up to three seconds, so a 2000 ms stall still counts toward its
            // 3600.
            if (Game.frameTimer.elapsed <= 3000) {
                elapsed = elapsed + Game.frameTimer.elapsed;
            }

            if (elapsed >= duration )
            {
                elapsed = 0;
                Game.nextState = 1;
                setScreen(1, true);
                scene.stopSounds();
                scene.playSound((byte)0);
                onHide(false);
                onShow(false);
                return;
            }

            g.setColor(255,255,255);
            g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);

            Draw.drawImage(g, background, Game.screenWidth >> 1, Game.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);

            //Badge
            Draw.drawImage(g, badge, Game.screenWidth -badge.getWidth() - (badge.getHeight() >> 1), badge.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);

            

            //Footer
            g.setColor(0,0,0);
            // A black strip as tall as the footer lies behind the centred image, wherever the
            // image is narrower than the screen.
            g.fillRect(0, Game.screenHeight - footer.getHeight(), Game.screenWidth, footer.getHeight());
            Draw.drawImage(g, footer, Game.screenWidth >> 1, Game.screenHeight , Graphics.BOTTOM | Graphics.HCENTER);
            break;
        case 4:
             //Background
             g.setColor(Game.highlightColor);
             g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);

             GameScreen.textRenderer.setGlyphs(GameScreen.smallGlyphs);
             GameScreen.textRenderer.drawString(g, GameScreen.texts.get(9), Game.screenWidth >> 1, (Game.screenHeight >> 1) - Game.lineHeight, Graphics.TOP | Graphics.HCENTER);

             Game.drawSoftKeyIcons(2, 3, g);
             break;
        }
    }
}
