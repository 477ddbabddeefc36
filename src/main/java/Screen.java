import javax.microedition.lcdui.Graphics;

/**
 * One screen of the game as GameCanvas drives it: ScreenFactory (logos and loading),
 * MainMenuScreen and GameScreen.
 */
public interface Screen
{
	void init();

	void update();

	void paint(Graphics g);

	void release();

	void onKeyPressed(int keyCode);

	void onKeyReleased(int keyCode);

	void onEnter();

	void onPause();
}
