import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;

/**
 * Starts GameMidlet once per test class in the headless emulator (record stores in memory) and
 * drives it with key presses, as a player would. Each test class runs in a JVM of its own.
 */
public abstract class GameTest
{
	static GameCanvas canvas;

	@BeforeClass
	public static void startGame() throws Exception
	{
		Thread emulator = new Thread()
		{
			public void run()
			{
				org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "GameMidlet"});
			}
		};
		emulator.setDaemon(true);
		emulator.start();
		long end = System.currentTimeMillis() + 60000;
		while ((GameMidlet.gameCanvas == null || GameMidlet.gameCanvas.screen == null) && System.currentTimeMillis() < end)
		{
			Thread.sleep(50);
		}
		canvas = GameMidlet.gameCanvas;
	}

	/** Presses and releases a key, then lets the game run a few ticks. */
	static void key(int keyCode) throws InterruptedException
	{
		canvas.keyPressed(keyCode);
		Thread.sleep(60);
		canvas.keyReleased(keyCode);
		Thread.sleep(100);
	}

	/** Waits until screenState is state, and fails after ms. */
	static void waitState(int state, long ms) throws InterruptedException
	{
		long end = System.currentTimeMillis() + ms;
		while (GameScreen.screenState != state && System.currentTimeMillis() < end)
		{
			Thread.sleep(20);
		}
		assertEquals(state, GameScreen.screenState);
	}

	/** From the music prompt to the main menu and into a new game on the first map. */
	static void startNewGame() throws InterruptedException
	{
		waitState(0, 60000);
		key(-7);
		waitState(21, 10000);
	}
}
