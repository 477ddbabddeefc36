import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MapTest extends GameTest
{
	/** A new game reaches the first map; a held arrow walks the hero until a wall stops him. */
	@Test
	public void heroWalksUntilBlocked() throws Exception
	{
		startNewGame();
		GameScreen game = GameScreen.instance;
		MobileUnit hero = game.hero;
		int startX = hero.x;
		canvas.keyPressed(-3);
		Thread.sleep(3000);
		assertEquals(7, hero.currentFrame);
		canvas.keyReleased(-3);
		Thread.sleep(100);
		assertEquals(3, hero.currentFrame);
		assertTrue(hero.x < startX);
		assertTrue(game.tryStep(-1, hero.moveSpeed, hero.x, hero.y, hero) != 0);
		int stoppedX = hero.x;
		key(-3);
		assertEquals(stoppedX, hero.x);
		key(54);
		assertTrue(hero.x > stoppedX);
	}
}
