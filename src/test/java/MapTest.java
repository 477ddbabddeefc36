import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MapTest extends GameTest
{
	/**
	 * A new game reaches the first map; a held arrow walks the hero until a wall stops him. A long
	 * route is a shortest one, and a scripted walk ends its event.
	 */
	@Test
	public void heroWalksUntilBlocked() throws Exception
	{
		startNewGame();
		GameScreen game = GameScreen.instance;
		MobileUnit hero = game.hero;
		int startX = hero.x;
		// The key is held rather than tapped, so the hero keeps walking for 3 s until the wall
		// stops him.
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

		// A walker's route across the open map is as short as the distance in tiles.
		int tileX = hero.x / TileMap.tileWidth;
		int tileY = hero.y / TileMap.tileHeight;
		int[][] route = new PathFinder(game, hero).findPath(tileX, tileY, 20, 20);
		// For example, from tile (3,5) to (20,20) the route is 17 + 15 = 32 steps. This holds only
		// if nothing blocks the way.
		assertEquals(20 - tileX + 20 - tileY, route.length);

		// 琳儿's script walks her away and back to her place, and then it ends.
		MobileUnit walker = (MobileUnit) game.npcs.elementAt(0);
		game.runEvent(walker, 0);
		for (int i = 0; i < 3; i++)
		{
			key(-5);
		}
		waitState(GameScreen.STATE_MAP, 5000);
		// Her place is tile (9,9), so her pixel position is 9 times the tile size.
		assertEquals(9 * TileMap.tileWidth, walker.x);
		assertEquals(9 * TileMap.tileHeight, walker.y);
	}
}
