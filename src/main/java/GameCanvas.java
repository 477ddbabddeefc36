/*
 * Full-screen canvas that runs the game. The constructor reads the UTF-8 resource "tt" into static
 * text fields, calls GameSaver.loadScore, creates the first screen and the sound player, and then
 * starts a thread on run. Each frame repaints, waits for paint to finish, applies any
 * pendingCommand through updateScreen and sleeps off the rest of the frame. Key presses and show
 * or hide events go straight to the current screen. pause ends the loop, after which run calls
 * exitGame.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends FullCanvas implements Runnable{
	
	static String gameName = "";
	
  static boolean initialized = false;
  /**
   * Reset to 40 by updateScreen each frame, but run copies it only once before its loop, so later
   * changes do not alter the frame length.
   */
  int frameDelay = 40;
  
  GameMidlet midlet;
  public long startTime = 0L;
  
  public byte mode=1;
  private boolean running=true;
  
  Screen screen;
  
  public static Font font;
  
  /**
   * Set to 0 by openGameScreen, 1 by openMenuScreen and 9 by showNameForm; while it is 9,
   * updateScreen skips screen.update.
   */
  public byte screenId;  
  public Thread thread;
  /**
   * -1 means no request; updateScreen acts on any other value once and then resets it to -1.
   */
  public byte pendingCommand = -1;  
  int nextScreen = -1;
  
  static int counter = 0;
  
  public static String separator = " ";  
  public static int dummy = 0;
  
  int tier0Count = 0; int tier1Count = 0; int tier2Count = 0; int tier3Count = 0;

  static int logoMode = 3;
  static String aboutText = "";
  static String helpText = "";
  static String urlText = "";
  static boolean needMore = false;
  
  /**
   * Reads the whole resource in 1024-byte chunks and decodes it as UTF-8; a missing resource, or a
   * read error (which is printed), returns "".
   */
  public String readTextFile(String filename)
  {
	String str = "";
	InputStream is = null;
	ByteArrayOutputStream bos = new ByteArrayOutputStream();
	DataOutputStream dos = new DataOutputStream(bos) ;

	byte[] buffer = new byte[1024];
	int len = 0;

	try
	{			      
	      is = this.getClass().getResourceAsStream(filename);
	      if(is != null)
	      {
	    	  while( (len = is.read(buffer) ) > 0 )
	    	  {
	    		  dos.write(buffer, 0, len);
	    	  }				  
		      buffer = bos.toByteArray();
		      str = new String(buffer, "UTF-8");    
		      
		      is.close();
		      buffer = null;
	      }
	      dos.close();
	      bos.close();
	      
	      dos = null;
	      bos = null;
	      is = null;
	}
	catch(Exception e)
	{
	     System.out.println((new StringBuffer("getTextByUTF Error:")).append(e.toString()).toString());
	     dos = null;
	     bos = null;
	     is = null;
	}
    return str;
  }
  
  void loadConfig()
  {
	  // Each value runs from just after the first '=' following its key to the next "\r\n", so
	  // every key line must end in CRLF or substring throws.
	  String  configText = readTextFile("tt");	  	  	
	  
	  int searchFrom = 0;
	  int idx = 0;
	  
	  idx = configText.indexOf("=", configText.indexOf("@gamename=", searchFrom));
	  gameName = configText.substring(idx+1,configText.indexOf("\r\n", idx));
	  
	  // @intro is searched from the '=' after @gamename, and @s from the end of the intro line, so
	  // those three must come in that order; later keys are searched from the start of the text.
	  idx = configText.indexOf("=", configText.indexOf("@intro=", idx));
	  int introEnd = configText.indexOf("\r\n", idx);
	  MainMenuScreen.scrollText = configText.substring(idx+1,introEnd);

	  idx = configText.indexOf("=", configText.indexOf("@s=", introEnd));
	  // @s and @c drop four characters at each end of the value: "@s=abcdXYZwxyz" gives "XYZ".
	  String s = configText.substring(idx+4+1,configText.indexOf("\r\n", idx)-4);
	  
	  idx = configText.indexOf("=", configText.indexOf("@c=", 0));
	  String c = configText.substring(idx+4+1,configText.indexOf("\r\n", idx)-4);

	  idx = configText.indexOf("=", configText.indexOf("@pp=", 0));
	  String e = configText.substring(idx+1,configText.indexOf("\r\n", idx));

	  idx = configText.indexOf("=", configText.indexOf("@logo=", 0));
	  String logoText = configText.substring(idx+1,configText.indexOf("\r\n", idx));	  
	  
	  
	  idx = configText.indexOf("=", configText.indexOf("@needmore=", 0));
	  String isNeedMore = configText.substring(idx+1,configText.indexOf("\r\n", idx));		  
	  
	  if ((isNeedMore!=null) && (isNeedMore.equals("1")))
	  {
	    needMore = true;
	  }
	  else
	  {
	   needMore = false;
	  }
	  
	  // @url is read only when @needmore is exactly "1"; otherwise urlText keeps its previous
	  // value.
	  if (needMore)
	  {
		  idx = configText.indexOf("=", configText.indexOf("@url=", 0));
		  urlText = configText.substring(idx+1,configText.indexOf("\r\n", idx));
	  }
	  
	  idx = configText.indexOf("=", configText.indexOf("@help=", 0));
	  helpText = configText.substring(idx+1,configText.indexOf("\r\n", idx));
	  
	  idx = configText.indexOf("=", configText.indexOf("@about=", 0));
	  // @about takes everything after its '=' up to the end of the text, line breaks included.
	  String ab = configText.substring(idx+1,configText.length());

	  Config.sText = s;
	  Config.cText = c;
	  Config.ppText = e;
	  logoMode = Integer.parseInt(logoText);
	  
	  aboutText = ab;
  }


  public GameCanvas(GameMidlet midlet) {
	    
	
	loadConfig();
		
	GameSaver saver = new GameSaver(null,this);
	saver.loadScore();
	saver=null;
	
	
	// Set before initScreen creates the first screen; GraphicsUtil.loadImage reads resources
	// through this field.
	GameScreen.canvas = this;

	this.setFullScreenMode(true);
	this.midlet = midlet;
	
	
	initScreen();
	font = Font.getFont(0,0,8);
	
	thread = new Thread(this);
    GameScreen.sound = new MidiPlayer(this);
    // Started last, so run's first frame finds screen, font and GameScreen.sound already set.
    thread.start();	

  }
  
  protected void paint(Graphics g) {
	  g.setFont(font);
	  screen.paint(g);
	
  } 
  
  public void run() {
	
	long startTime=0;
	long runTime=0;
	long stopTime=0;
	// With delay 40, a frame whose repaint and update take 15 ms sleeps 25 ms; a frame taking 40
	// ms or more starts the next one at once.
	int delay=frameDelay;
	   
	while (running) {
		long startedAt = System.currentTimeMillis();
		repaint();
		this.serviceRepaints();	
		updateScreen();
		
		long duration = System.currentTimeMillis()-startedAt;
		long timeToSleep = delay-duration;
		if (duration < delay) { 
	        try {
	        	Thread.sleep(timeToSleep);
	        } catch (InterruptedException e) {;}
		}
	}
	exitGame();
  }

  void updateScreen()
  {	  
	  frameDelay = 40;
	
	if (pendingCommand != -1)
	{
	  // Commands 0 and 10 open the game screen, 9 shows the name form, and 1 and 5 open the menu;
	  // any other value is just cleared.
	  switch (pendingCommand)
      {
      
      case 10: 
      case 0:
        openGameScreen();
        break;
      case 9:
      	showNameForm();
        break;
      case 1:
        openMenuScreen();
        break;
      case 5: 
    	openMenuScreen();
        break;
      }
      pendingCommand = -1;
    }
	
    if (screenId != 9)
    {
      screen.update();
    }
  }
  
  void openMenuScreen()
  {	    
	if (screen != null)
    {
      screen.release();
    }
	screenId = 1;
	  
	screen = MainMenuScreen.getInstance(this);
	  
    switch (nextScreen)
    {
    case 21:
    	((MainMenuScreen)screen).resetMenu();
    	break;
    case 0:
    	((MainMenuScreen)screen).returnToIdle();
    	break;
    case 82:
    	((MainMenuScreen)screen).enterScrollState();
    	break;
    case 81:
    	((MainMenuScreen)screen).resetToStart();
    	break;
    }
    
    screen.init();
  }

  protected void keyPressed(int keyCode) {
	  screen.onKeyPressed(keyCode);
  }

  protected void keyReleased(int keyCode) {
	  screen.onKeyReleased(keyCode);
  }
    
  void openGameScreen()
  {    
	if (screen != null)
    {
      screen.release();
    }
    screenId = 0;
    screen = GameScreen.getInstance(this);
    
    
    // pendingCommand is still set here because updateScreen clears it only after its switch, so
    // command 0 calls init while command 10 keeps the game screen as it was.
    switch (pendingCommand)
    {
    case 0:
    	screen.init();
    	break;
    }
  }
  
  private void initScreen()
  {
	screen = ScreenFactory.getInstance(this);
    screen.init();
  }
  
  
  void showNameForm()
  {
    // Set before the form becomes current, so updateScreen stops updating the canvas screen while
    // the form is shown.
    screenId = 9;
    OptionsScreen optionsScreen = OptionsScreen.getInstance(this);
    optionsScreen.show();
    
    midlet.display.setCurrent(optionsScreen.form);
  }
  
  public void resume() {
 	  running=true;  
   }
      
 
   public void pause() {
 	  running=false;
   }
   

   public void exitGame() {
 	  try {
 		 midlet.notifyDestroyed();
 	  }
 	  catch (Exception ex) {}
   }
   
   public void showNotify()
   {
	 screen.onEnter();
   }
   
   public void hideNotify()
   {
	 screen.onPause();
   }
  
}
