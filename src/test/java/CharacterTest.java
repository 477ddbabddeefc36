import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CharacterTest extends GameTest
{
	/**
	 * Map, menu, party, a member's equipment page: "no" keeps the weapon, "yes" puts it in the bag
	 * and the attack drops back to the base value; a discarded armour goes nowhere. A skill's
	 * description marks its kind.
	 */
	@Test
	public void unequipFromStatusScreen() throws Exception
	{
		startNewGame();
		waitState(GameScreen.STATE_MAP, 20000);
		GameScreen game = GameScreen.instance;
		// The first member is the one the party page opens on, so the items set here are the ones
		// the screen shows.
		BattleUnit unit = (BattleUnit) game.allUnits.elementAt(0);
		Item weapon = game.createItemDef(WEAPON);
		unit.equipment = weapon;
		unit.items[unit.indexOfItem(2)] = game.createItemDef(ARMOUR);
		// atk and def must include both items here, or the later checks against the base values
		// would prove nothing.
		unit.recalcAllStats();
		assertTrue(unit.atk > unit.baseAtk);
		assertTrue(unit.def > unit.baseDef);
		// Sizes are taken before removal: the weapon's bag must grow by one, the armour's bag must
		// keep its size.
		int armours = game.getBag(2).size();
		int type = Item.getSlotType(WEAPON, game);
		int inBag = game.getBag(type).size();

		key(-6);
		waitState(GameScreen.STATE_MENU, 2000);
		key(-5);
		key(-5);
		waitState(GameScreen.STATE_CHARACTER, 2000);
		assertSame(unit, game.characterScreen.player);
		key(-4);
		key(-4);
		assertEquals(2, game.characterScreen.state);
		key(-5);
		assertEquals(9, game.characterScreen.state);
		key(-5);
		answer(-7);
		waitState(GameScreen.STATE_CHARACTER, 2000);
		assertSame(weapon, unit.equipment);

		key(-5);
		answer(-5);
		assertNull(unit.equipment);
		assertEquals(unit.baseAtk, unit.atk);
		assertEquals(inBag + 1, game.getBag(type).size());
		assertTrue(game.getBag(type).contains(weapon));
		assertEquals(2, game.characterScreen.state);

		waitState(GameScreen.STATE_CHARACTER, 5000);
		key(-2);
		key(-2);
		key(-5);
		key(-2);
		key(-5);
		answer(-5);
		assertNull(unit.items[unit.indexOfItem(2)]);
		assertEquals(unit.baseDef, unit.def);
		assertEquals(armours, game.getBag(2).size());

		waitState(GameScreen.STATE_CHARACTER, 5000);
		// The description of a group recovery skill gives its label a colour marker.
		unit.statusSlots[0][0] = 10;
		key(-3);
		key(-5);
		// Joining with | and matching |…| requires the marked label to be a whole line, not part
		// of one.
		assertTrue(String.join("|", CharacterScreen.textLines).contains("|$全体恢复特技/|"));
		key(-5);
		key(-7);
		waitState(GameScreen.STATE_MENU, 2000);
		assertNull(game.characterScreen);
	}

	/**
	 * ARMOUR must fit slot 2 and bag 2, which the test uses by number.
	 */
	static final int WEAPON = 400;
	static final int ARMOUR = 202;
}
