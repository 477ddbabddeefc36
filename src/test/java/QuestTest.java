import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QuestTest extends GameTest
{
	/**
	 * The master gives the letter quest, the quest log lists it as open, the man on the right takes
	 * the letter: the quest moves to the finished ones and he pays 500 gold, once.
	 */
	@Test
	public void questGivenListedAndFinished() throws Exception
	{
		startNewGame();
		GameScreen game = GameScreen.instance;
		key(-2);
		key(-5);
		key(-5);
		key(-5);
		waitState(GameScreen.STATE_MAP, 5000);
		// Phase 1 is the letter quest.
		assertEquals(1, ((Phase) game.activeTasks.elementAt(0)).id);

		key(-6);
		waitState(GameScreen.STATE_MENU, 1000);
		key(-2);
		key(-2);
		key(-5);
		waitState(GameScreen.STATE_QUESTS, 1000);
		assertEquals("把师父重要的信件送给盘河村李员外。", game.questLines()[0]);
		key(-4);
		// The next list holds finished quests, and there are none yet.
		assertEquals(0, game.questLines().length);
		key(-7);
		waitState(GameScreen.STATE_MENU, 1000);
		key(-7);
		waitState(GameScreen.STATE_MAP, 1000);

		// Gold is read only now, so the check counts the reward alone.
		long gold = GameScreen.gold;
		key(-4);
		key(-5);
		key(-5);
		key(-5);
		waitState(GameScreen.STATE_MAP, 8000);
		assertEquals(0, game.activeTasks.size());
		assertEquals(1, ((Phase) game.finishedTasks.elementAt(0)).id);
		assertEquals(gold + 500, GameScreen.gold);
		// Talking to him again must not pay a second time.
		key(-5);
		key(-5);
		waitState(GameScreen.STATE_MAP, 1000);
		assertEquals(gold + 500, GameScreen.gold);
	}
}
