/**
 * Holds a phase id with active and done flags, both false after construction. Its static lookups
 * each build a new QuestText and return its title, defaultValue, codeTable or description for the
 * given index.
 */
public class Phase {
	
	GameScreen game;
    int id = -1;
	boolean active = false;
	boolean done = false;
	
	public Phase (GameScreen game,int index)
	{
		this.game = game;
		this.id =index;
		this.active = false;
		this.done = false;
	}
	
	static String getStringById(int index,GameScreen game)
	{
		String des ="";
		QuestText text = new QuestText(game);
		des = text.title(index);
		text=null;
		return des;
		
	}
	static int getIntById(int index,GameScreen game)
	{
		int v=0;
		QuestText text = new QuestText(game);
		v = text.defaultValue(index);
		text=null;
		return v;
		
	}
	static int[] getIdList(GameScreen game)
	{
		int[] ids = null;
        QuestText text = new QuestText(game);
		ids = text.codeTable();
		text=null;
		return ids;
	}
	static String getNameById(int index,GameScreen game)
	{
		String name="";
		QuestText text = new QuestText(game);
		name = text.description(index);
		text=null;
		return name;	
	}

}
