/**
 * One command of a map event script. The subclasses hold each command's data; id is the command's
 * code, which picks what the event runner does with it.
 */
public class ActionSet
{
	int id;

	/**
	 * id must be an index into GameScreen.COMMANDS; the event runner switches on it.
	 */
	ActionSet(int id)
	{
		this.id = id;
	}
}
