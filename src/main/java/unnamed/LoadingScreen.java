package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

public final class LoadingScreen extends Screen {
    private GameScreen scene;
    private int       elapsed;
    private int         duration = 3600;

    public static byte          mode;
    
    private Image background;
    private Image badge;
    private Image footer;

    public LoadingScreen() {
        scene = GameScreen.instance;

        Settings.limitFrameRate = true;
        Settings.frameDelay = 70;

        elapsed = 0;

        Object target = currentTarget;

		if(GameMIDlet.value != null){
				if(GameMIDlet.value.equals("true"))	{
					mode = 2;
				}	else {
					mode = 1;
				}
		} else {
					mode = 1;
		}
    }

    public final void onKeyPressed(int key) {
        switch(mode) {
        case 3:
            switch(key) {
            case 21:
                setScreen(1, true);
                Game.nextState = 1;
                break;
            }
            break;
            
        case 4:
               switch(key) {
            case 29:
                GameScreen.promptAccepted = false;
                Game.promptResult = 11;
                elapsed = 0;
                mode = 3;
                onHide(false);
                onShow(false);
                break;
            case 27:
                Game.promptResult = 10;
                GameScreen.promptAccepted = true;
                elapsed = 0;
                mode = 3;
                onHide(false);
                onShow(false);
                scene.pressButton((byte)0);
                break;
            }
            break;
        }
    }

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
        Game.timer.reset(); 

        if (!isResuming) {
           if(mode == 1) {
                if(background == null) {
                    background = ImageLoader.load(1024);
                }
                ImageLoader.finishLoading();
            } else if(mode == 2) {
                 if(background == null) {
                     background = ImageLoader.load(2048);
                }
                ImageLoader.finishLoading();
            } else if(mode == 3) {
                 if(background == null) {
                     background = ImageLoader.load(3072);
                }

                if(badge == null) {
                    badge = ImageLoader.load(26624);
                }
                
                if (footer  == null) {
                    footer = ImageLoader.load(14336);
                }
                ImageLoader.finishLoading();
            }
        }
   }

    public final void update() { }

    public final void paint(Graphics g) {
          if(GameScreen.redrawFlag) {
            GameScreen.redrawFlag = false;
        }

        switch(mode) {
        case 1: 
            Game.timer.tick();

            // frame gaps longer than a second are not counted
            if (Game.timer.delta <= 1000) {
                elapsed = ((int) (elapsed + Game.timer.delta));
            }

            if (elapsed >= duration )
            {
                elapsed = 0;
                mode = 4;
                onHide(false);
                onShow(false);
                return;
            }

            g.setColor(255,255,255);
            g.fillRect(0, 0, Game.width, Game.height);

            Draw.drawImage(g, background, Game.width >> 1, Game.height >> 1, 3);
            break;

        case 2:

            Game.timer.tick();

            if (Game.timer.delta <= 1000) {
                elapsed = ((int) (elapsed + Game.timer.delta));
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
            g.fillRect(0, 0, Game.width, Game.height);

            Draw.drawImage(g, background, Game.width >> 1, Game.height >> 1, 3);
            break;
            
        case 3:
            //Background
            Game.timer.tick();
            if (Game.timer.delta <= 3000) {
                elapsed = ((int) (elapsed + Game.timer.delta));
            }

            if (elapsed >= duration )
            {
                elapsed = 0;
                Game.nextState = 1;
                setScreen(1, true);
                scene.releaseButtons();
                scene.pressButton((byte)0);
                onHide(false);
                onShow(false);
                return;
            }

            g.setColor(255,255,255);
            g.fillRect(0, 0, Game.width, Game.height);

            Draw.drawImage(g, background, Game.width >> 1, Game.height >> 1, 3);

            //Badge
            Draw.drawImage(g, badge, Game.width -badge.getWidth() - (badge.getHeight() >> 1), badge.getHeight() >> 1, 20);

            

            //Footer
            g.setColor(0,0,0);
            g.fillRect(0, Game.height - footer.getHeight(), Game.width, footer.getHeight());
            Draw.drawImage(g, footer, Game.width >> 1, Game.height , 33);
            break;
        case 4:
             //Background
             g.setColor(-3900368);
             g.fillRect(0, 0, Game.width, Game.height);

             GameScreen.font.setStyle(GameScreen.fontStyle);
             GameScreen.font.drawString(g, GameScreen.texts.get(9), Game.width >> 1, (Game.height >> 1) - Game.lineHeight, 17);

             Game.drawSoftKeys(2, 3, g);
             break;
        }
    }
}
