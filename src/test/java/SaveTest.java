/*
 * Drives the title's main menu to check continue: with no save it stays on the menu, state 21. A
 * new game is then moved to place 2, given new gold, a bag item and quest 101, and saved from the
 * in-game menu. That state is then scrambled before leaving for the title and continuing, and the
 * restored game is compared with strings recorded before the save. Last, the game record store is
 * deleted to check that saving still leaves a record.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SaveTest extends GameTest
{
	/** Leaves the title's intro, then picks main menu entry 0 (new game) or 1 (continue). */
	static void chooseEntry(int entry) throws InterruptedException
	{
		waitState(21, 10000);
		MainMenuScreen menu = MainMenuScreen.getInstance(canvas);
		// Up is pressed until menu.phase is 4; only then is menuSelection stepped with down.
		while (menu.phase != 4)
		{
			key(-1);
		}
		while (menu.menuSelection != entry)
		{
			key(-4);
		}
		key(-5);
	}

	static String[] ids(Vector v)
	{
		String[] out = new String[v.size()];
		for (int i = 0; i < out.length; i++)
		{
			Object o = v.elementAt(i);
			out[i] = o instanceof Item ? ((Item) o).itemId + "/" + ((Item) o).durability : o instanceof Phase ? "" + ((Phase) o).id : ((BattleUnit) o).unitIndex + "/" + ((BattleUnit) o).round + "/" + ((BattleUnit) o).hp;
		}
		return out;
	}

	/**
	 * Continue without a save does nothing; a game saved from the in-game menu comes back through
	 * continue with its map, place, facing, gold, party, bag and quests.
	 */
	@Test
	public void continueRestoresSavedGame() throws Exception
	{
		waitState(0, 60000);
		key(-7);
		chooseEntry(1);
		// The pause lets continue act; with no save the screen stays 21 and no GameScreen is
		// shown.
		Thread.sleep(300);
		assertEquals(21, GameScreen.screenState);
		assertFalse(canvas.screen instanceof GameScreen);

		chooseEntry(0);
		WorldMapTest.toMap();
		GameScreen game = GameScreen.instance;
		game.loadMap(new PlaceTable(game).getMapId(2), 112, 112, 1);
		// The left arrow is held 400 ms so the saved position is not the load point (112,112).
		canvas.keyPressed(-3);
		Thread.sleep(400);
		canvas.keyReleased(-3);
		GameScreen.gold = 777;
		Item bought = game.createItemDef(1);
		game.getBag(Item.getItemType(1, game)).addElement(bought);
		game.activeTasks.addElement(new Phase(game, 101));
		int x = GameScreen.snapToGridX(game.hero.x);
		int y = GameScreen.snapToGridY(game.hero.y);
		int direction = game.hero.direction;
		String party = String.join(",", ids(game.allUnits));
		String bag = String.join(",", ids(game.getBag(Item.getItemType(1, game))));

		// Menu, three downs and fire save; the game goes back to the map.
		key(-6);
		for (int i = 0; i < 3; i++)
		{
			key(-2);
		}
		key(-5);
		waitState(GameScreen.STATE_MAP, 2000);

		// Gold, the bag and the map are changed so matching values can only come from the save.
		GameScreen.gold = 0;
		game.getBag(Item.getItemType(1, game)).removeAllElements();
		game.loadMap(new PlaceTable(game).getMapId(0), 112, 112, 1);
		key(-6);
		for (int i = 0; i < 6; i++)
		{
			key(-2);
		}
		key(-5);
		Thread.sleep(300);
		// The second fire, after the pause, completes the way to the title.
		key(-5);
		chooseEntry(1);
		waitState(GameScreen.STATE_MAP, 5000);

		assertEquals(new PlaceTable(game).getMapId(2), game.mapId);
		assertEquals("山路", game.placeName);
		assertEquals(x, game.hero.x);
		assertEquals(y, game.hero.y);
		assertEquals(direction, game.hero.direction);
		assertEquals(777, GameScreen.gold);
		assertEquals(party, String.join(",", ids(game.allUnits)));
		assertEquals(bag, String.join(",", ids(game.getBag(Item.getItemType(1, game)))));
		assertEquals("101", String.join(",", ids(game.activeTasks)));

		// A save with no game store yet, and one after a load that found no save, are both kept.
		RecordStore.deleteRecordStore(GameCanvas.gameName + "Game");
		// save(false) must work with the store just deleted; hasSaveRecord then finds the record.
		new GameSaver(game, canvas).save(false);
		assertTrue(MainMenuScreen.getInstance(canvas).hasSaveRecord());
		RecordStore.deleteRecordStore(GameCanvas.gameName + "Game");
		// The load finds no store; the save that follows must still write one.
		new GameSaver(game, canvas).load();
		new GameSaver(game, canvas).save(false);
		assertTrue(MainMenuScreen.getInstance(canvas).hasSaveRecord());
	}
}
