/*
 * Runs the startup sequence. init loads the logos for the chosen mode and the shared images, then
 * enters splash state 92. update counts calls in that state, moves from logo1 to logo2 when
 * needed, and then calls loadGameData, which loads the game tables while advancing progress and
 * asks the canvas for the next screen through pendingCommand and nextScreen. paint draws the
 * splash or the progress bar according to GameScreen.screenState. release drops the logos and the
 * singleton.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Splash and loading screen, kept as a single instance until release clears it. The state is
 * picked from GameCanvas.logoMode: 0 shows logo1 then logo2, 1 shows only logo2, 2 skips
 * straight to loading, and 3 shows only logo1.
 */
public class ScreenFactory implements Screen
{
    
    byte state = 0;
    
    GameCanvas canvas;
    static ScreenFactory instance = null;
    
    /**
     * A single instance is created on first use. After release, the next call builds a fresh one
     * with state 0 and timer 0.
     */
    public static ScreenFactory getInstance(GameCanvas canvas) {
        if (instance == null) {
            instance = new ScreenFactory(canvas);
        }
        
        return instance;
    }
    
    public ScreenFactory(GameCanvas canvas) {
        this.canvas = canvas;
    }
    
    public void release() {
        logo2 = null;
        logo1 = null;
        instance = null;
        System.gc();
    }
    
    
    
    /**
     * Each state loads only the logos it will paint. A logoMode outside 0 to 3 leaves state at 0
     * with no logo loaded.
     */
    public void init() {
        switch (GameCanvas.logoMode) {
        case 0:
            state = 0;
            logo1 = GraphicsUtil.loadImage(logo1,        "/logo1.png");
            logo2 = GraphicsUtil.loadImage(logo2,        "/logo2.png");
            break;
        case 1:
            state = 1;
            logo2 = GraphicsUtil.loadImage(logo2,        "/logo2.png");
            break;
        case 2:
            state = 2;
            break;
        case 3:
            state = 3;
            logo1 = GraphicsUtil.loadImage(logo1,        "/logo1.png");
            
            break;
        }
        
        // These steps run for every mode, including mode 2 and out-of-range modes.
        GameScreen.loadMenuImages();
        GameScreen.loadStatusImages();
        GameScreen.addProgress(5,false);
        GameScreen.screenState=92;
    }
    void loadGameData()
    {
        // The loading bar (state 15) with one random tip stands while the data loads.
        GameScreen.hintIndex = GraphicsUtil.nextRandom(GameScreen.random, HintText.hintCount);
        GameScreen.screenState = GameScreen.STATE_PROGRESS;
        // Ten new empty bag vectors replace any earlier ones.
        GameScreen.bags=new Vector[10];
        for(int i=0;i<GameScreen.bags.length;i++)
            GameScreen.bags[i]=new Vector();
        
        // The loaders run in a fixed order, each followed by 5 points of progress, and only the
        // last call passes true.
        AttackTypeLoader.loadAttackTypes(canvas);
        GameScreen.addProgress(5,false);
        
        Item.loadItems(canvas);
        GameScreen.addProgress(5,false);
        
        TileMap.loadMapNames(canvas);
        GameScreen.addProgress(5,false);
        
        MainMenuScreen.loadExitUrls(canvas);
        GameScreen.addProgress(5,true);
    }
    
    public void update() {
        if (GameScreen.screenState == 92) {
            // State 2 loads on the first update in the splash state, with no delay.
            if (state == 2) {
                loadGameData();
                
                canvas.pendingCommand = 1;
                canvas.nextScreen = 0;
                return;
            }
            if (state == 0 || state == 3) {
                
                // logo1 stays up while timer is 1 to 64 and moves on when it reaches 65.
                timer ++;
                if (timer < 65) {
                    return;
                }
                // State 3 loads and returns; state 0 falls through to the shared tick below.
                if (state == 3) {
                    loadGameData();
                    
                    canvas.pendingCommand = 1;
                    canvas.nextScreen = 0;
                    return;
                }
                else {
                    state = 1;
                    timer = 0;
                }
            }
            
            timer ++;
            // logo2 stays up until timer goes past 65. loadGameData sets screenState to
            // STATE_PROGRESS, so later updates skip this branch.
            if (timer > 65) {
                loadGameData();
                canvas.pendingCommand = 1;
                canvas.nextScreen = 0;
            }
        }
    }
    
    void paintSplash(Graphics g) {
        // In state 2 nothing is drawn during the splash.
        if (state == 2) {
            return;
        }
        if (state == 0 || state == 3) {
            g.setColor(255, 255, 255);

            g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
       
			// Subtraction binds tighter than the shift, so >> 1 halves the gap and centres the
			// image. This matches the / 2 used for logo2 except when the gap is negative and odd,
			// where the results differ by 1 pixel.
			g.drawImage(logo1, canvas.getWidth() - logo1.getWidth() >> 1, canvas.getHeight() - logo1.getHeight() >> 1, 0);
             return;
        }
        if (state == 3 || state == 2) {
            return;
        }
        // This point is reached in state 1, which shows logo2 on white.
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        
        g.drawImage(logo2, (canvas.getWidth() - logo2.getWidth()) / 2, (canvas.getHeight() - logo2.getHeight()) / 2, 0);
    }
    
    public void paint(Graphics g) {
        switch (GameScreen.screenState) {
        case 92:
            paintSplash(g);
            
            break;
        case GameScreen.STATE_PROGRESS:
            GameScreen.drawProgressBar(g);
            break;
        }
    }
    
    /**
     * The image is shifted so that source point (srcx, srcy) lands at the clip corner. Example:
     * clip at (10,20) with source (30,0) draws the image at (-20,20). The full-canvas clip is
     * restored afterwards.
     */
    public void drawImageClipped(Graphics g, Image image, int clipx, int clipy, int srcx, int srcy, int clipw, int cliph) {
        g.setClip(clipx, clipy, clipw, cliph);
        g.drawImage(image, clipx - srcx, clipy - srcy, 0);
        g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
    }
    public void onEnter() {}
    public void onPause() {}
    /**
     * A timer of 999 passes both thresholds. In state 0 a key press skips only logo1 and then
     * starts the logo2 count at 1, while in states 1 and 3 the next update loads the data.
     */
    public void onKeyPressed(int keyCode) {
        if (GameScreen.screenState == 92) {
            timer= 999;
        }
    }
    public void onKeyReleased(int keyCode) {}
    int timer = 0;
    
    Image logo1 = null;
    public Image logo2;
}
