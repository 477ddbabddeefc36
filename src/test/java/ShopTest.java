/*
 * Tests the shop and bag by keys. One game is started per class and kept in the static game field.
 * Before each test every bag is emptied, gold is set to 1000 and a member is added if the party is
 * empty, so each test sees the same stock. settle() fires through message screens (state 7) until
 * the shop or bag (state 40) is back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** The shop and the bag (EquipShopMenu, state 40), driven by keys in a running game. */
public class ShopTest extends GameTest
{
	static GameScreen game;

	@Before
	public void enterGame() throws Exception
	{
		if (game == null)
		{
			startNewGame();
			key(-5);
			key(-5);
			// Waits up to 100 rounds of 100 ms for state 1 or 3.
			for (int i = 0; i < 100 && (GameScreen.instance == null || GameScreen.screenState != 1 && GameScreen.screenState != 3); i++)
			{
				Thread.sleep(100);
			}
			game = GameScreen.instance;
		}
		for (int i = 0; i < Item.itemCount; i++)
		{
			game.getBag(i).removeAllElements();
		}
		GameScreen.gold = 1000;
		// A member is built only when the party is empty, so allUnits.elementAt(0) always exists.
		if (game.allUnits.size() == 0)
		{
			BattleUnit unit = new BattleUnit(game, 0);
			unit.advanceTo(1);
			game.allUnits.addElement(unit);
		}
	}

	/** Lets the messages go, back to the shop or the bag. */
	static void settle() throws InterruptedException
	{
		// At most 20 rounds of 200 ms and a fire key while a message shows.
		for (int i = 0; i < 20 && GameScreen.screenState == 7; i++)
		{
			Thread.sleep(200);
			key(-5);
		}
		waitState(40, 5000);
	}

	static Vector bag(int type)
	{
		return game.getBag(type);
	}

	@Test
	public void buyingTakesThePriceAndRefusesWithoutGold() throws Exception
	{
		game.openShop(null);
		key(-5);
		key(-5);
		key(-5);
		answer(-5);
		settle();
		// 1000 - 900 is the price of item 100; with gold 50 the second purchase leaves gold and
		// the bag unchanged.
		assertEquals(900, GameScreen.gold);
		assertEquals(100, ((Item) bag(1).elementAt(0)).itemId);
		GameScreen.gold = 50;
		key(-5);
		answer(-5);
		assertEquals(50, GameScreen.gold);
		assertEquals(1, bag(1).size());
	}

	@Test
	public void sellingGivesHalfThePrice() throws Exception
	{
		bag(1).addElement(game.createItemDef(101));
		game.openShop(null);
		key(-2);
		key(-2);
		key(-5);
		key(-4);
		key(-5);
		key(-5);
		answer(-5);
		settle();
		// Item 101 sells for 1125 - 1000 = 125 gold.
		assertEquals(1125, GameScreen.gold);
		assertEquals(0, bag(1).size());
	}

	@Test
	public void equippingChangesTheMemberAndReturnsTheOldItem() throws Exception
	{
		// With no equipment, recalcAllStats gives the base attack; sword 401 adds 10.
		BattleUnit unit = (BattleUnit) game.allUnits.elementAt(0);
		unit.equipment = null;
		unit.recalcAllStats();
		int atk = unit.atk;
		Item sword = game.createItemDef(401);
		bag(4).addElement(sword);
		game.openBag();
		for (int i = 0; i < 4; i++)
		{
			key(-4);
		}
		key(-5);
		key(-5);
		key(-5);
		key(-5);
		settle();
		assertSame(sword, unit.equipment);
		assertEquals(atk + 10, unit.atk);
		assertEquals(0, bag(4).size());
		Item other = game.createItemDef(400);
		bag(4).addElement(other);
		// Equipping 400 sends the worn sword back to bag 4.
		key(-5);
		key(-5);
		key(-5);
		key(-5);
		settle();
		assertSame(other, unit.equipment);
		assertSame(sword, bag(4).elementAt(0));
	}

	@Test
	public void forgingUsesTheGemUpToTheLimit() throws Exception
	{
		Item sword = game.createItemDef(400);
		bag(4).addElement(sword);
		bag(9).addElement(game.createItemDef(900));
		bag(9).addElement(game.createItemDef(907));
		game.openBag();
		key(-3);
		// Two forges with gems 900 and 907 leave one component, 900, and 907 still in bag 9.
		for (int forge = 0; forge < 2; forge++)
		{
			key(-5);
			key(-5);
			key(-5);
			settle();
			key(-4);
			key(-4);
			key(-4);
			key(-5);
			key(-5);
			key(-5);
			answer(-5);
			settle();
		}
		assertEquals(1, sword.getCraftCount());
		assertEquals(900, ((Item) sword.components.elementAt(0)).itemId);
		assertEquals(907, ((Item) bag(9).elementAt(0)).itemId);
		assertEquals(1, bag(9).size());
	}
}
