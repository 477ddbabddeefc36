import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
		// A daemon thread lets the test JVM exit when the tests end, even though the emulator loop
		// keeps running.
		Thread emulator = new Thread()
		{
			public void run()
			{
				// Memory record stores start empty in each JVM, so every class begins with no
				// save.
				org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "GameMidlet"});
			}
		};
		emulator.setDaemon(true);
		emulator.start();
		long end = System.currentTimeMillis() + 60000;
		// Keys can be sent only once both the canvas and its screen exist; after 60 s the assert
		// below fails.
		while ((GameMidlet.gameCanvas == null || GameMidlet.gameCanvas.screen == null) && System.currentTimeMillis() < end)
		{
			Thread.sleep(50);
		}
		canvas = GameMidlet.gameCanvas;
		assertNotNull("GameMidlet did not start", canvas);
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
		// Asserted after the timeout, so a failure reports the state actually reached.
		assertEquals(state, GameScreen.screenState);
	}

	/** Waits until the yes/no question (state 8) is fully shown, then answers it with keyCode. */
	static void answer(int keyCode) throws InterruptedException
	{
		waitState(GameScreen.STATE_CONFIRM, 3000);
		while (!GameScreen.isFadeFull())
		{
			Thread.sleep(20);
		}
		key(keyCode);
	}

	/** From the music prompt (no music) to the main menu and into a new game on the first map. */
	static void startNewGame() throws InterruptedException
	{
		startNewGame("");
	}

	/** The same, with name typed in the new game's name form; fire then pages to the map. */
	static void startNewGame(String name) throws InterruptedException
	{
		waitState(0, 60000);
		key(-7);
		waitState(21, 10000);
		// A key during the intro ends it on entry 0, the new game, which opens the story (77).
		key(-7);
		key(-5);
		waitState(77, 2000);
		// This one 5 s budget covers both waits below.
		long end = System.currentTimeMillis() + 5000;
		// The story is wrapped after the screen's wipe; only then does a key skip it.
		while (MainMenuScreen.listItems == null && System.currentTimeMillis() < end)
		{
			Thread.sleep(20);
		}
		key(-5);
		while (GameScreen.screenState == 77 && System.currentTimeMillis() < end)
		{
			Thread.sleep(20);
		}
		// A fresh 5 s budget for the form and for paging to the map; if it runs out, the loop
		// stops and the caller's own wait fails.
		end = System.currentTimeMillis() + 5000;
		// screenId turns 9 before the form's name field is built.
		while ((OptionsScreen.instance == null || OptionsScreen.instance.nameField == null) && System.currentTimeMillis() < end)
		{
			Thread.sleep(20);
		}
		OptionsScreen form = OptionsScreen.instance;
		// Setting the field and calling commandAction stands in for typing and pressing OK.
		form.nameField.setString(name);
		form.commandAction(form.okCommand, form.form);
		while (GameScreen.screenState != GameScreen.STATE_MAP && System.currentTimeMillis() < end)
		{
			key(-5);
		}
	}
}
