import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The battle (state 30), opened from the map with wolves (MonsterData code 25) and driven by keys. */
public class BattleTest extends GameTest
{
	static GameScreen game;
	static BattleUnit hero;

	@Before
	public void enterMap() throws Exception
	{
		// game is static, so the new game starts only once and every test shares it.
		if (game == null)
		{
			startNewGame();
			waitState(GameScreen.STATE_MAP, 20000);
			game = GameScreen.instance;
			hero = (BattleUnit) game.allUnits.elementAt(0);
		}
		waitState(GameScreen.STATE_MAP, 20000);
		// Refill hp and mp so no test depends on what an earlier one spent.
		hero.hp = hero.maxHp;
		hero.mp = hero.maxMp;
	}

	/** Waits for the hero's command, letting the battle's messages go. */
	static void waitCommand() throws InterruptedException
	{
		long end = System.currentTimeMillis() + 20000;
		while (!(GameScreen.screenState == GameScreen.STATE_BATTLE && game.battlePhase == GameScreen.PHASE_COMMAND) && System.currentTimeMillis() < end)
		{
			// Key -5 moves past state 7; the pause lets that screen settle first.
			if (GameScreen.screenState == 7)
			{
				Thread.sleep(200);
				key(-5);
			}
			Thread.sleep(20);
		}
		// Fails here when the 20-second wait runs out.
		assertEquals(GameScreen.PHASE_COMMAND, game.battlePhase);
	}

	/** 特技, the second skill, 梦蝶, on the hero; then waits for the hero's next command. */
	static void castDream() throws InterruptedException
	{
		key(-4);
		key(-5);
		key(-2);
		key(-5);
		key(-5);
		waitCommand();
	}

	/** Attacks on until the battle is won and the map shows again. */
	static void win() throws InterruptedException
	{
		long end = System.currentTimeMillis() + 60000;
		while (GameScreen.screenState != GameScreen.STATE_MAP && System.currentTimeMillis() < end)
		{
			if (GameScreen.screenState == 7 || game.battlePhase == GameScreen.PHASE_COMMAND)
			{
				Thread.sleep(100);
				key(-5);
			}
			Thread.sleep(20);
		}
		assertEquals(GameScreen.STATE_MAP, GameScreen.screenState);
	}

	/**
	 * An attack lowers the wolf's hp; 梦蝶 costs 30 MP and raises the hero's luck; attacking on
	 * to the win gives 40 exp a wolf (a level at 50), 20 gold a wolf and the loot into the bag,
	 * then the map.
	 */
	@Test
	public void attackSkillAndVictory() throws Exception
	{
		// Two wolves with this override should add two of item 801, as checked at the end.
		game.lootOverrides.addElement("25*801,100");
		int bag = game.getBag(Item.getItemType(801, game)).size();
		long gold = GameScreen.gold;
		// These known starting values let the end of the battle show up as round 2 and sleepTicks
		// 30.
		hero.round = 1;
		hero.sleepTicks = 0;
		hero.cost = game.calcCost(hero, 1);
		game.startBattle(new int[] {25, 25}, new int[] {1, 1});
		waitState(GameScreen.STATE_BATTLE, 2000);
		BattleUnit wolf = game.enemyUnits[0];
		// Set after startBattle, which creates the enemy units.
		wolf.agility = 0;
		wolf.mp = 0;
		game.enemyUnits[1].mp = 0;
		waitCommand();
		key(-5);
		key(-5);
		waitCommand();
		assertTrue(wolf.hp < wolf.maxHp);

		int mp = hero.mp;
		castDream();
		assertEquals(mp - 30, hero.mp);
		assertEquals(StatusEffect.LUCK_UP, hero.statModifier.effectType);
		assertTrue(hero.luck > hero.baseLuck);

		win();
		assertNull(game.enemyUnit);
		assertEquals(2, hero.round);
		assertEquals(30, hero.sleepTicks);
		// Two wolves at 20 gold each give 40.
		assertEquals(gold + 40, GameScreen.gold);
		assertEquals(bag + 2, game.getBag(Item.getItemType(801, game)).size());
		game.lootOverrides.removeAllElements();
	}

	/** A sleeping wolf loses its turn; poison takes a tenth of its max hp as its turn begins and wears off. */
	@Test
	public void sleepAndPoisonCountDown() throws Exception
	{
		game.startBattle(new int[] {25}, new int[] {1});
		BattleUnit wolf = game.enemyUnits[0];
		wolf.mp = 0;
		waitCommand();
		StatusEffect sleep = new StatusEffect();
		sleep.effectType = StatusEffect.SLEEP;
		sleep.turns = 1;
		wolf.status = sleep;
		int hp = hero.hp;
		castDream();
		// The hero's hp is unchanged because the sleeping wolf lost its turn.
		assertEquals(hp, hero.hp);
		assertNull(wolf.status);

		StatusEffect poison = new StatusEffect();
		poison.effectType = StatusEffect.POISON;
		poison.turns = 1;
		poison.percent = 10;
		wolf.status = poison;
		castDream();
		// Integer division: a maxHp of 55 loses 5, leaving 50.
		assertEquals(wolf.maxHp - wolf.maxHp / 10, wolf.hp);
		assertNull(wolf.status);

		// 霜华碧空, in place of the sixth skill, lowers the defence of the wolf it hits, not the hero's.
		hero.statusSlots[5][0] = 9;
		hero.mp = hero.maxMp;
		int def = hero.def;
		key(-4);
		key(-5);
		// Stops at row 5 at the latest, which was set to 9 above.
		for (int i = 0; hero.statusSlots[i][0] != 9; i++)
		{
			key(-2);
		}
		key(-5);
		key(-5);
		waitCommand();
		assertEquals(StatusEffect.DEFEND_DOWN, wolf.statModifier.effectType);
		assertTrue(wolf.def < wolf.baseDef);
		assertEquals(def, hero.def);
		win();
	}

	/** A weapon with one hit of durability left breaks on the attack and goes back to the bag. */
	@Test
	public void brokenWeaponGoesToBag() throws Exception
	{
		Item weapon = game.createItemDef(400);
		weapon.durability = 1;
		hero.equipment = weapon;
		game.startBattle(new int[] {25, 25}, new int[] {1, 1});
		game.enemyUnits[0].agility = 0;
		waitCommand();
		key(-5);
		key(-5);
		waitCommand();
		assertNull(hero.equipment);
		assertTrue(game.getBag(Item.getItemType(400, game)).contains(weapon));
		win();
	}
}
