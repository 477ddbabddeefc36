import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The purchase prompt (Config) from the shop and from a battle; the billing stand-in answers. */
public class ConfigTest extends GameTest
{
	@Before
	public void inGame() throws Exception
	{
		// The game starts once per class and later tests reuse it, so each flow must end back in a
		// playable state.
		if (GameScreen.instance == null)
		{
			startNewGame();
		}
		// Cleared so that messages.elementAt(0) is this test's message.
		GameScreen.messages.removeAllElements();
	}

	@After
	public void unpaid()
	{
		// Back to unpaid, so a test that sets paid cannot carry over into the next one.
		BillingService.answerPaid(false);
	}

	/** Buys the shop's first helmet with no gold, which brings up the purchase prompt. */
	static void buyWithoutGold() throws Exception
	{
		// Zero gold makes any price too high, which is what brings up the purchase prompt.
		GameScreen.gold = 0;
		GameScreen.instance.openShop(null);
		key(-5);
		key(-5);
		key(-5);
		answer(-5);
		waitState(8, 1000);
		assertEquals("金币不足！是否购买10000金币？" + Config.ppText, GameScreen.question);
	}

	/** No goes back to the shop; yes sends the request, the refusal shows, the gold stays. */
	@Test
	public void refusedInShop() throws Exception
	{
		buyWithoutGold();
		answer(-7);
		waitState(40, 1000);
		// The same purchase again reaches the purchase prompt, and yes sends the request.
		key(-5);
		answer(-5);
		answer(-5);
		assertEquals(83, GameScreen.screenState);
		waitState(7, 5000);
		assertEquals("支付未成功，没有获得10000金币", GameScreen.messages.elementAt(0));
		waitState(40, 5000);
		assertEquals(0, GameScreen.gold);
		assertFalse(Config.active);
		assertFalse(GameScreen.confirmPending);
	}

	/** A payment the test sets to paid gives the gold that the prompt offered. */
	@Test
	public void paidInShop() throws Exception
	{
		BillingService.answerPaid(true);
		buyWithoutGold();
		answer(-5);
		waitState(7, 5000);
		assertEquals(Config.GOLD, GameScreen.gold);
	}

	/** A party member falls in battle: paid, he is revived; refused, the battle goes on without him. */
	@Test
	public void fallenMember() throws Exception
	{
		GameScreen game = GameScreen.instance;
		BattleUnit hero = (BattleUnit) game.allUnits.elementAt(0);
		BattleUnit friend = game.createMember(10, 1);
		// This much HP keeps the friend standing while the hero falls, so the battle goes on.
		friend.hp = friend.maxHp = friend.baseMaxHp = 100000;
		game.allUnits.addElement(friend);
		game.startBattle(new int[] {1}, new int[] {20});
		BillingService.answerPaid(true);
		// Paid is set before the fall, since the request goes out as soon as yes is pressed.
		fall(hero);
		answer(-5);
		waitState(7, 5000);
		assertTrue(hero.alive);
		assertEquals(hero.maxHp, hero.hp);

		BillingService.answerPaid(false);
		fall(hero);
		answer(-7);
		assertFalse(hero.alive);
		assertEquals(3, hero.stage);
		waitState(30, 5000);
	}

	static void fall(BattleUnit unit) throws Exception
	{
		// One HP lets the next hit fell him; fire is pressed for up to 300 turns until the
		// question (state 8) shows.
		unit.hp = 1;
		for (int i = 0; i < 300 && GameScreen.screenState != 8; i++)
		{
			key(-5);
		}
		assertEquals(BattleUnit.loadName(unit.unitIndex, GameScreen.instance) + "倒下了！是否立即复活？" + Config.ppText, GameScreen.question);
	}
}
