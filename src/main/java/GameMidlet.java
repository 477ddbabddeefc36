/*
 * MIDlet entry point: the constructor builds one GameCanvas, startApp shows it and destroyApp asks
 * it to exit, ignoring any exception that exit raises.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameMidlet extends MIDlet {
    public boolean started=true;
	public GameMidlet() {
		display = Display.getDisplay(this);
		gameCanvas = new GameCanvas(this);
	}
	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		try{
			gameCanvas.exitGame();
		}catch(Exception e){
			
		}
	}

	protected void pauseApp() {
	}

	protected void startApp() throws MIDletStateChangeException {
		display.setCurrent(gameCanvas);
	}

	/**
	 * This field is static, so building another GameMidlet replaces the canvas that every reader
	 * of this field sees.
	 */
	static GameCanvas gameCanvas;
	public Display display;
}
