import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameTest
{
	/**
	 * Logos and loading lead to the music prompt; "yes" opens the main menu with track 1, and its
	 * settings entry switches the music off and goes back.
	 */
	@Test
	public void startToMainMenuAndMusicSwitch() throws Exception
	{
		waitState(0, 60000);
		// Loading is finished, and the counts check that the tables it reads came through.
		assertEquals(100, GameScreen.progress);
		assertEquals(4, AttackTypeLoader.attackTypes.length);
		assertEquals(1, MainMenuScreen.imageNames.length);
		key(-6);
		waitState(21, 10000);
		assertTrue(GameScreen.soundEnabled);
		assertEquals(1, GameScreen.sound.currentTrack);
		key(-7);
		key(-4);
		key(-4);
		key(-5);
		waitState(80, 1000);
		key(-5);
		// Confirming the settings entry switches the music off.
		assertFalse(GameScreen.soundEnabled);
		key(-7);
		waitState(21, 1000);
	}
}
