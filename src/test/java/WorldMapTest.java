import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;

public class WorldMapTest extends GameTest
{
	static GameScreen game;

	@Before
	public void onMap() throws Exception
	{
		// The game start and the trip to the map run once per class; later tests only need to be
		// back on the map.
		if (game == null)
		{
			startNewGame();
			toMap();
			game = GameScreen.instance;
		}
		waitState(GameScreen.STATE_MAP, 5000);
	}

	/** Through the new game's first event (the name form, the talk) onto the map. */
	static void toMap() throws InterruptedException
	{
		// At most 50 presses. screenId 9 is the name form, which is confirmed by calling its OK
		// command.
		for (int i = 0; i < 50 && GameScreen.screenState != GameScreen.STATE_MAP; i++)
		{
			if (canvas.screenId == 9)
			{
				OptionsScreen form = OptionsScreen.instance;
				form.commandAction(form.okCommand, form.form);
			}
			key(-5);
		}
	}

	/** Waits for the walk to end; its place's name is shown, and a key leaves the message. */
	static void arrive() throws InterruptedException
	{
		waitState(GameScreen.STATE_MESSAGE, 20000);
		// The arrival message is the place's name, so placeName must already be the new place's
		// name.
		assertEquals(game.placeName, GameScreen.messages.elementAt(0));
		Thread.sleep(200);
		key(-5);
		waitState(GameScreen.STATE_MAP, 2000);
	}

	/** One step of the hero: a short tap. */
	static void tap(int keyCode) throws InterruptedException
	{
		canvas.keyPressed(keyCode);
		canvas.keyReleased(keyCode);
		Thread.sleep(100);
	}

	/**
	 * The first map's exit opens the world map; from the first place to 山路 (2): "no" stays, "yes"
	 * walks there and loads its map with the hero on it.
	 */
	@Test
	public void travelLoadsChosenPlace() throws Exception
	{
		PlaceTable places = new PlaceTable(game);
		// Starting at pixel (112,112) with direction 1 on place 0's map keeps the tap counts below
		// fixed.
		game.loadMap(places.getMapId(0), 112, 112, 1);
		// The exit is tile (13,7): up a tile, right along row 6, down.
		while (game.hero.y > 96)
		{
			tap(-1);
		}
		while (game.hero.x < 208)
		{
			tap(-4);
		}
		// At most 8 steps down; the loop stops once leaving the map changes the state.
		for (int i = 0; i < 8 && GameScreen.screenState == GameScreen.STATE_MAP; i++)
		{
			tap(-2);
		}
		waitState(GameScreen.STATE_WORLD, 1000);
		key(-3);
		key(-3);
		key(-3);
		assertEquals(2, WorldMap.selectedPoint);
		key(-5);
		answer(-7);
		waitState(GameScreen.STATE_WORLD, 1000);
		assertEquals(places.getMapId(0), game.mapId);
		key(-5);
		answer(-6);
		arrive();
		assertNull(WorldMap.instance);
		assertEquals(places.getMapId(2), game.mapId);
		assertEquals("山路", game.placeName);
		assertEquals(2, game.cityId);
		// Arrival coordinates are snapped to the grid before comparing, since the hero stands on
		// whole tiles.
		assertEquals(GameScreen.snapToGridX(places.getArrivalX(2)), game.hero.x);
		assertEquals(GameScreen.snapToGridY(places.getArrivalY(2)), game.hero.y);
	}

	/** A journey starts from the current place, also when an earlier place's name is part of its name. */
	@Test
	public void journeyStartsAtCurrentPlace() throws Exception
	{
		PlaceTable places = new PlaceTable(game);
		// The selection must start at 14, not at an earlier place whose name is part of 14's name.
		game.loadMap(places.getMapId(14), 112, 112, 1);
		game.openWorldMap(WorldMap.MODE_ROUTE);
		waitState(GameScreen.STATE_WORLD, 1000);
		assertEquals(14, WorldMap.selectedPoint);
		key(-4);
		key(-4);
		key(-4);
		assertEquals(15, WorldMap.selectedPoint);
		key(-5);
		Thread.sleep(300);
		key(-5);
		// A one-element route means the walk goes straight from 14 to 15.
		assertEquals(1, WorldMap.instance.route.length);
		arrive();
		assertEquals(places.getMapId(15), game.mapId);
	}

	/**
	 * Looking from the in-game menu, also after leaving a journey for the menu: the arrows move
	 * the view, the right soft key goes back to the map.
	 */
	@Test
	public void lookingFromMenu() throws Exception
	{
		int mapId = game.mapId;
		game.openWorldMap(WorldMap.MODE_ROUTE);
		waitState(GameScreen.STATE_WORLD, 1000);
		// This leaves the journey for the in-game menu; the fifth entry down opens the look view.
		key(-6);
		waitState(GameScreen.STATE_MENU, 1000);
		for (int i = 0; i < 5; i++)
		{
			key(-2);
		}
		key(-5);
		waitState(GameScreen.STATE_WORLD, 1000);
		int offsetX = WorldMap.instance.offsetX;
		int offsetY = WorldMap.instance.offsetY;
		// Left and up, 15 times each, must move both offsets.
		for (int i = 0; i < 15; i++)
		{
			key(-3);
			key(-1);
		}
		assertNotEquals(offsetX, WorldMap.instance.offsetX);
		assertNotEquals(offsetY, WorldMap.instance.offsetY);
		key(-7);
		waitState(GameScreen.STATE_MAP, 1000);
		assertNull(WorldMap.instance);
		// Looking must not travel, so the map stays the same.
		assertEquals(mapId, game.mapId);
	}
}
