/*
 * Plays one skill's visual effect over a group of battle units, and offers static lookups that
 * each build a new MagicTable and return one value for a skill index. An instance is made with a
 * skill index and a mode. setup then loads the Grid for the skill's effect path and creates
 * layout.columns*mode PlayerState cells per unit. After start, each update counts down a cell's
 * start delay, steps its frame and sets the unit to stun or move; render draws the active cells.
 * Once every cell is marked finished, update calls stop.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class BattleAction {

	/**
	 * Run states: update and render act only in STATE_WAIT. setup leaves STATE_DONE, start sets
	 * STATE_WAIT and stop sets STATE_IDLE.
	 */
	static final int STATE_IDLE = 0;
	static final int STATE_WAIT = 1;
	static final int STATE_DONE = 2;
	
	
	/**
	 * The mode value also multiplies the cells per unit in setup, so MODE_NONE gives no cells and
	 * MODE_PAUSED doubles the columns.
	 */
	static final int MODE_NONE =0;
	static final int MODE_ACTIVE = 1;
	static final int MODE_PAUSED = 2;
	static final int MODE_DONE = 3;
	
	GameScreen game= null;
	int skillIndex;
	int tick=0;
	Grid layout;
	
	/**
	 * Unit-major order: unit i's cells begin at index i*columns*mode.
	 */
	PlayerState[] cells = null;
	
	/**
	 * Set to -1 or 1 in setup and swapped there when the layout is reversed. -1 sends the
	 * triggered unit to game.activeUnit; any other value sends it to game.enemyUnit.
	 */
	int direction;
	int state;
	int mode = MODE_ACTIVE;  
	BattleUnit[] units =null;
	
	static int getSkillType(int skillIndex,GameScreen game)
	{
		MagicTable table = new MagicTable(game);
		return table.getSkillCategory(skillIndex);
	}
	static String getEffectPath(int skillIndex,GameScreen game)
	{
		String label = "";
		MagicTable table = new MagicTable(game);
		label = table.getMagicPath(skillIndex);
		table =null;
		return label;
	}
	static int getSuccessRate(int skillIndex,GameScreen game)
	{
		MagicTable table = new MagicTable(game);
		return table.getEffectChance(skillIndex);
	}
	static String getDescription(int skillIndex,GameScreen game)
	{
		MagicTable table = new MagicTable(game);
		return table.describe(skillIndex);
	}
	static String getName(int skillIndex,GameScreen game)
	{
		MagicTable table = new MagicTable(game);
		return table.getName(skillIndex);
	}
	static int getCost(int skillIndex,GameScreen game)
	{
		MagicTable table = new MagicTable(game);
		return table.getMpCost(skillIndex);
	}
	public BattleAction(GameScreen game,int skillIndex ,int mode)
	{
		this.game = game;
		// skillIndex is used in setup as the MagicTable key for the layout label.
		this.skillIndex= skillIndex;
		this.mode = mode;		
	}
	
	/**
	 * Must run before update, render or release, because all three read cells and layout. It
	 * leaves the state at STATE_DONE, so nothing plays until start is called.
	 */
	void setup(int direction,BattleUnit[] units)
	{
		this.units = units;
		layout = new Grid(game);
		layout.load(getEffectPath(skillIndex,game));
		
		this.direction = direction;
		
		this.state = STATE_DONE;
		
		// Example: 2 columns, mode 1 and 3 units give 6 cells, and unit 1's column 1 lands at
		// index 1*2*1+1 = 3.
		this.cells = new PlayerState[layout.columns*mode*this.units.length];
		   
		// The swap comes before the cell loop because placeCell reads this.direction for the
		// randomTopLeft offset. Values other than -1 and 1 are left unchanged.
		if(layout.reversed)
		   {
			   if(this.direction ==-1)this.direction=1;
			   else if(this.direction ==1)this.direction = -1;
		   }
		   
		for(int i=0;i<this.units.length;i++)
		{
			for(int j=0;j<layout.columns*mode;j++)
			{
				PlayerState cell = new PlayerState();
				// mp is the start delay in updates. Column j waits j*cellPitch updates, so with a
				// cellPitch of 4, column 2 starts after 8.
				cell.mp = j*layout.cellPitch;
				// hasArmor copies the reversed flag, and update always takes the startMove branch
				// for such cells.
				cell.hasArmor = layout.reversed;
				cell.equipment = this.units[i];
				
				this.cells[i*layout.columns*mode +j] = cell;
				this.placeCell(cells[i*layout.columns*mode +j], units[i]);
				cell=null;
			}
		}
	}

	/**
	 * Stores the screen position in gold (x) and hp (y), starting from the unit's effect origin.
	 * The random layouts add a GraphicsUtil.nextRandom offset bounded by effectWidth to x. Names
	 * not listed, including middle, keep the origin.
	 */
	void placeCell(PlayerState cell,BattleUnit unit)
	{
	     int x = unit.effectX;
	     int y = unit.effectY;
	     int xFanWei = unit.effectWidth;
	     int yFanWei = unit.effectHeight;
	   	 
	     if(!layout.layoutName.equals("middle"))
	     {
	       
	       if(layout.layoutName.equals("randomall"))
	       {
	          	  x+=GraphicsUtil.nextRandom(GameScreen.random,xFanWei);
		          // The bound is two thirds of the height after integer division, so an
		          // effectHeight of 30 gives a bound of 20.
		          y+=GraphicsUtil.nextRandom(GameScreen.random,(yFanWei/3)*2);
	       }else
	       if(layout.layoutName.equals("randomTop"))
	       {
	          	  x+=GraphicsUtil.nextRandom(GameScreen.random,xFanWei);
		          y+=0;
	       }else
	       if(layout.layoutName.equals("randomBottom"))
	       {
	          	  x+=GraphicsUtil.nextRandom(GameScreen.random,xFanWei);
		          // Integer division: an effectHeight of 30 gives +20, and an effectHeight of 10 gives 3*2 = 6.
		          y+=(yFanWei/3)*2;
	       }else
		   if(layout.layoutName.equals("randomMiddle"))
	       {
	          	  x+=GraphicsUtil.nextRandom(GameScreen.random,xFanWei);
		          // A fixed offset of half the height, with no random part.
		          y+=(yFanWei/2);
	       }else
		   if(layout.layoutName.equals("randomTopLeft"))
		   {
		   	 // Only direction -1, after the swap in setup, moves x across the full width.
		   	 if(direction ==-1){
			    x+=xFanWei;
			 }   
		   }
		   
	     }	
	   cell.gold = x;
	   cell.hp = y;  
	}
	
	void stop()
	{
		this.state = STATE_IDLE;
	}
	
	void start()
	{
	    this.state = STATE_WAIT;	
	}	
	static int getEffectType(int skillIndex,GameScreen game)
	{
		int type = 0;
		
		MagicTable table = new MagicTable(game);
		type = table.getElementType(skillIndex);
		table=null;
		
		return type;
	}
	
	void update()
	{
	   // tick advances on every call, even when idle, and wraps once it passes 1000, so 1000 is
	   // followed by 0.
	   this.tick++;
	   
	   if(tick>1000) tick=0;
	   
	   if(this.state !=STATE_WAIT) return;
	   
	   for(int i=0;i<this.cells.length;i++)
	   {
	   	   // hasWeapon marks a cell whose frames have all played, and it is skipped from then on.
	   	   if(this.cells[i].hasWeapon)continue;
	   	   if(this.cells[i].mp>0)
	   	   {
	   	   	   this.cells[i].mp--;
	   	   }else
	   	   {
	   	       PlayerState cell  = cells[i];
			   
	   	   	   if(cell.exp<this.layout.sprites.size(0))
	   	   	   {
	   	   	   	   Bounds bounds = this.layout.sprites.boundsAt(cell.level,cell.exp);

	   	   	   	   // A stun needs non-null bounds with a positive count and amount at this frame,
	   	   	   	   // plus a non-reversed layout; otherwise the unit moves. Either call repeats on
	   	   	   	   // every update while the cell is active.
	   	   	   	   if(bounds!=null&&bounds.count>0&&bounds.amount>0 && !cell.hasArmor)
	   	   	   	   {
	   	   	   	   	   if(direction==-1)this.game.activeUnit = cell.equipment;
	   	   	   	   	   else this.game.enemyUnit = cell.equipment;
	   	   	   	   	   cell.equipment.startStun();
	   	   	   	   }else
	   	   	   	   {
	   	   	   	   	   if(direction==-1)this.game.activeUnit = cell.equipment;
	   	   	   	   	   else this.game.enemyUnit = cell.equipment;
	   	   	   	   	   cell.equipment.startMove();
	   	   	   	   }

				   
	   	   	   	   // Frames advance only on ticks divisible by 3, so each frame lasts three
	   	   	   	   // updates. At the wrap, ticks 999 and 0 are both divisible, so that one frame
	   	   	   	   // lasts two updates.
	   	   	   	   if((this.tick%3)==0) cell.exp++;
					
	   	   	   	   // Reaching the frame count marks the cell finished; isFinished counts these
	   	   	   	   // cells.
	   	   	   	   if(cell.exp >=this.layout.sprites.size(0))cell.hasWeapon = true;
	   	   	   }
	   	   	   cell = null;
	   	   	    
	   	   }
	   }
	   
	   // After stop, later updates only advance tick and render draws nothing.
	   if(this.isFinished())
	   {
	   	   this.stop();
	   }
	}
	
	/**
	 * True when every cell has hasWeapon set. With zero cells, as in mode 0, it is true on the
	 * first check.
	 */
	boolean isFinished()
	{
	   int count = 0;
	   
	   for(int i=0;i<this.cells.length;i++)
	   {
	   	    if(this.cells[i].hasWeapon)
	   	    {
	   	    	count++;
			}
	   }
	  if(count == cells.length ) return true;
	  
	  return false;	 
	}
	
	void render(Graphics g)
	{
		if(this.state !=STATE_WAIT) return;
	   
	   	for(int i=0;i<this.cells.length;i++)
	   	{
	   		// Skips cells that are finished or still counting down their start delay.
	   		if(this.cells[i].hasWeapon||this.cells[i].mp>0)continue;
	   	   	
	   	    PlayerState cell  = cells[i];
	   		
	   	    this.layout.sprites.drawAt(g,cell.gold,cell.hp, cell.level,cell.exp, GraphicsUtil.isMinusOne(this.direction));
		    
		    cell=null;
		}
	}
	
	/**
	 * Scans skill indices 0 to MagicTable.skillCount-1 in order and keeps those whose getSkillKind
	 * equals kind. It returns null, not an empty array, when none match. Indices pass through the
	 * Vector as strings and are parsed back.
	 */
	static int[] findSkillsOfKind(int kind,GameScreen game)
	{
		int[] skills = null;
		Vector matches = new Vector();
		for(int i=0;i<MagicTable.skillCount;i++)
		{
			if(BattleAction.getSkillKind(i,game)==kind)
			{
				matches.addElement(i+"");
			}
		}
		
		int length = matches.size();
		if( length > 0)
		{
		
			skills = new int[length];
		
			for(int i =0 ;i<length;i++)
			{
				skills[i] = Integer.parseInt((String)matches.elementAt(i));
			}
			matches=null;	
		}
		return skills;	
	}
	
	static int getSkillKind(int skillIndex,GameScreen game)
	{
		int kind =0;
		
		MagicTable table = new MagicTable(game);
		kind = table.defaultValue(skillIndex);
		table=null;
		
		return kind;
	}
	
	/**
	 * Drops the cells and clears the Grid. Afterwards update, render and isFinished must not be
	 * called, because cells and layout are null.
	 */
	void release()
	{
		for(int i=0;i<cells.length;i++)
		{
			cells[i]=null;
		}
		cells = null;
		
		this.layout.clear();
		layout = null;	
	}
	
	static int getEffectTurns(int skillIndex, GameScreen game)
	{
		MagicTable table = new MagicTable(game);
		return table.getTargetScope(skillIndex);
	}
	static int getDamageBonus(int skillIndex, GameScreen game)
	{
		MagicTable table = new MagicTable(game);
		return table.getAttackBonus(skillIndex);
	}
	static int getEffectPercent(int skillIndex, GameScreen game)
	{
		MagicTable table = new MagicTable(game);
		return table.getDefenseBonus(skillIndex);
	}
	/**
	 * The first term is always zero, so the result equals state; toIndex(3) is 3.
	 */
	static int toIndex(int state)
	{
		int index =0;
		index +=0*Item.maxItems;
		index+=state;
		return index;
	}
	/**
	 * Returns the same value as getSkillType.
	 */
	static int getAttackType(int skillIndex,GameScreen game)
	{
		return getSkillType(skillIndex,game);
	}
}
