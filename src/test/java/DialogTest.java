import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DialogTest extends GameTest
{
	/**
	 * The master asks a choice with the name typed at the start; "no" and "yes" lead to different
	 * lines, and only "yes" gives the quest.
	 */
	@Test
	public void choiceLeadsToDifferentLines() throws Exception
	{
		// A name is needed: both the first dialog line and the card must start with it.
		startNewGame("张三");
		GameScreen game = GameScreen.instance;
		key(-2);
		key(-5);
		waitState(GameScreen.STATE_EVENT, 1000);
		assertTrue(GameScreen.currentAction instanceof SelectEvent);
		assertTrue(game.dialogLines()[0].startsWith("张三"));
		assertEquals("张三", game.describeCard((BattleUnit) game.allUnits.elementAt(0), true));
		key(-2);
		key(-5);
		DialogEntry no = (DialogEntry) GameScreen.currentAction;
		assertEquals("苍梧山", game.animations.displayName(no.value));
		key(-5);
		waitState(GameScreen.STATE_MAP, 1000);
		assertEquals(0, game.activeTasks.size());

		// Talking to the master again brings the choice back; fire without moving down picks yes.
		key(-5);
		key(-5);
		DialogEntry yes = (DialogEntry) GameScreen.currentAction;
		assertFalse(no.text.equals(yes.text));
		key(-5);
		waitState(GameScreen.STATE_MESSAGE, 1000);
		assertEquals(1, game.activeTasks.size());
	}
}
