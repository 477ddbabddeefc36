/*
 * Item data plus a set of static lookups. loadItems reads a text table into the shared itemTable,
 * one int row per entry with the type first. Most static methods build a new AmountLookup for a
 * single call and return one answer for an item, id or type; the final group forwards to earlier
 * methods. An instance holds an id, a durability, a cell count derived from that durability, and a
 * Vector whose size is the craft count.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class Item {
	GameScreen game;
	int itemId;
	// The durability left, shown after the name; GameSaver saves it with the id.
	int durability;
	int cellCount;
	Vector components =new Vector();
	
	/**
	 * Filled by loadItems. Row i is [type, value1, value2, ...] and holds as many values as its
	 * line has.
	 */
	static int[][] itemTable;
	
	// each "@itemhe|" line is "type=value+value+..."
	static void loadItems(GameCanvas game)
	{
		// Reads the whole file, takes the integer between "@count=" and the next CRLF, then parses
		// that many rows. Every line used, the count line included, must end in CRLF; otherwise
		// indexOf returns -1 and substring throws.
		String text = game.readTextFile("/option/itemhe.txt");

		String scope = "@count=";
		String start = "@itemhe|";
		
		int startIndex=0;
		int endIndex=0;

		startIndex  = text.indexOf(scope,startIndex);
		startIndex  = text.indexOf("=",startIndex);
		endIndex  = text.indexOf("\r\n",startIndex);

		int count =Integer.parseInt(text.substring(startIndex+1, endIndex));	

		itemTable = new int[count][];

		for (int i=0;i<count;i++)
		{
			// Searching on from the last position keeps the rows in file order, so row i comes
			// from the i-th "@itemhe|" after the count.
			startIndex  = text.indexOf(start,startIndex);
			startIndex  = text.indexOf("|",startIndex);
			endIndex = text.indexOf("\r\n",startIndex);

			String line = text.substring(startIndex+1, endIndex);

		    int lineStart = 0;
			int lineEnd = 0;
		
			lineStart  = line.indexOf("=",lineStart);
		
			// The type is the text before the first "=". Example: "3=10+20" gives type 3 and
			// values 10 and 20, so the row is {3, 10, 20}.
			int pType = Integer.parseInt(line.substring(0,lineStart));
		
			Vector tArray = new Vector();
		
			lineStart ++;
		
			// Splits on '+' until none is left, and the text after the last '+' becomes the final
			// value. A non-numeric piece makes Integer.parseInt throw.
			while(true)
			{
				lineEnd = line.indexOf("+",lineStart);
			
				if(lineEnd==-1) 
				{
					tArray.addElement(line.substring(lineStart,line.length()));
				
					break;
				}
			
				tArray.addElement(line.substring(lineStart,lineEnd));
			
				lineStart = lineEnd;
				lineStart++;
			}
			int[] value = new int[tArray.size()+1];
		
			value[0] =pType;
			for(int j=1;j<value.length;j++)
			{
				String tString =  (String)tArray.elementAt(j-1);
				value[j]  = Integer.parseInt(tString);
			}
			tArray.removeAllElements();
			tArray = null;
		
			itemTable[i] = value;
			value = null;
		}
	}
	static String iconPath = "/item/weaponicon.png";
	static int maxLevel = 20;
	/**
	 * itemCount bounds the type scan in getSlotTypes. maxItems is read by BattleAction.toIndex,
	 * where it is multiplied by zero.
	 */
	static int maxItems =100;
	static int itemCount=10;
	
	public final static int TYPE_NONE=0;
	public final static int TYPE_WEAPON=1;
	public final static int TYPE_ARMOR=2;
	public final static int TYPE_GEM=3;
	public final static int TYPE_RARE=4;
	
	public final static int FLAG_NEW=1;

	public final static int FLAG_NONE=0;
	public final static int FLAG_USED=1;
	public final static int FLAG_LOCKED=2;
	public final static int FLAG_HIDDEN=4;
	public final static int QUALITY_MID=5;
	public final static int QUALITY_LOW=3;
	public final static int QUALITY_HIGH=6;
	
	public Item(GameScreen game,int id,int durability)
	{
		this.game=game;
		this.itemId=id;
		this.durability=durability;
		// Five cells per durability point, so a durability of 4 gives a cellCount of 20.
		this.cellCount=this.durability*5;
	}

	static Image getItemIcon(int type,GameScreen game)
	{
		AmountLookup un = new AmountLookup(game);
		Image image =un.getImage(type);
		un=null;
		return image;
	}
	/**
	 * Clears each cached icon slot but keeps the array, then requests garbage collection. It does
	 * nothing while AmountLookup.icons is null.
	 */
	static void refreshItemData()
	{
		if(AmountLookup.icons==null) return;
		for(int i=0;i<AmountLookup.icons.length;i++)
		{
			AmountLookup.icons[i]=null;
		  
		}
		System.gc();
	}
	
	static int[] getBonuses(Item item,int id,GameScreen game)
	{
		AmountLookup un = new AmountLookup(game);
		int[] bonuses  = un.collectTotals(item,id);
		un=null;
		return bonuses;
	}
	static int getIconFrame(int id,GameScreen game)
	{
		AmountLookup un = new AmountLookup(game);
		int frame = un.getIconFrame(id);
		un=null;
		return frame;
	}
	
	static int[] getNameColor(int id,GameScreen game)
	{
		int[] color=null;
		AmountLookup un = new AmountLookup(game);
		
		color = un.rgbOf(id);
		
		un=null;
		return color;	
	}
	
	static StatusEffect getEffect(Item item,int id,GameScreen game)
	{
		StatusEffect effect=null;
		
		AmountLookup un=new AmountLookup(game);
		effect = un.gemEffect(item, id);
		un=null;
		return effect;
	}
	
	static String getItemName(Item item,int id,GameScreen game)
	{
		AmountLookup un = new AmountLookup(game);
		String name = un.nameWithCount(item,id);
		un=null;
		return name;
	}
	
	static String getItemDescription(Item item,int id,GameScreen game)
	{
		String desc="";
		AmountLookup un=new AmountLookup(game);
		
		desc  = un.describe(item,id);
		
		un=null;
		return desc;
	}
	/**
	 * Uses GraphicsUtil.nextRandom with the list length as the bound to pick an index into the ids
	 * from getItemsInRange, and returns the id at that index.
	 */
	static int pickRandomItem(int min,int max, Random random,GameScreen game)
	{
		int itemId=0;
		
		int[] itemIds = getItemsInRange(min,max,game);

		itemId = itemIds[GraphicsUtil.nextRandom(random, itemIds.length)];
		
		itemIds = null;
		return itemId;
	}	
	
	static boolean hasShopGoods(int type,GameScreen game)
	{
		boolean b=false;
		
		AmountLookup un=new AmountLookup(game);
		b  =un.hasShopGoods(type);
		un=null;
		
		return b;
	}
	
	static boolean isUsable(int itemId,GameScreen game)
	{
		boolean b=false;
		
		AmountLookup un=new AmountLookup(game);
		b  =un.isUsable(itemId);
		un=null;
		
		return b;
	}
	
	static String getTypeName(int id,GameScreen game)
	{
		AmountLookup un = new AmountLookup(game);
		String name="";
		name = un.getCategoryName(id);
		un=null;
		return name;
	
	}
	static int getItemType(int id,GameScreen game)
	{
		AmountLookup un = new AmountLookup(game);
		int type = un.typeOf(id);
		un=null;
		return type;
	}
	
	static void applyItem(Item item,GameScreen game)
	{
		AmountLookup un = new AmountLookup(game);
		un.use(item,game);
		un=null;
	}
	
	/**
	 * Unlike applyItem, passes a target BattleUnit to AmountLookup.applyEffect.
	 */
	static void applyItemTo(Item item,GameScreen game,BattleUnit unit)
	{
		AmountLookup eu = new AmountLookup(game);
		eu.applyEffect(item,game,unit);
		eu=null;
	}
	
	static boolean isEquipment(int itemId,GameScreen game)
	{	
		boolean b=false;
		
		AmountLookup un=new AmountLookup(game);
		b= un.isEquipment(itemId);
		un=null;
		
		return b;
	}
	
	static int getBasePrice(int id,GameScreen game)
	{
		int price = 0;
		AmountLookup un = new AmountLookup(game);
		
		price  = un.getPrice(id);
		un=null;
		return price;
	}
	static boolean isSellable(int type,GameScreen game)
	{
		boolean b=false;
		int number=0;
		
		AmountLookup un = new AmountLookup(game);
		b  = un.isTradable(type);
		un=null;
		return b;
	}
	
	static boolean isEquipmentType(int type,GameScreen game)
	{
		boolean b=false;
		int index=0;
		
		AmountLookup un = new AmountLookup(game);
		
		b = un.isEquipmentType(type);
		
		un=null;
		return b;
	}
	static boolean canDiscard(int type,GameScreen game)
	{
		boolean b=false;
		
		int index=0;
		
		AmountLookup un = new AmountLookup(game);
		b  = un.isDiscardableType(type);
		
		un=null;
		
		return b;
	}

	static boolean canCraft(int itemId,GameScreen game)
	{
		boolean b=false;
		
		int index=1;
		
		AmountLookup un = new AmountLookup(game);
		b =un.isGem(itemId);
		un=null;
		
		return b;
	}

	static boolean isWeaponType(int type,GameScreen game)
	{
		boolean b=false;
		
		int index=0;
		
		AmountLookup un = new AmountLookup(game);
		b =un.isWeaponType(type);
		
		un=null;
		
		return b;
	}
	

	/**
	 * Scans types 0..itemCount-1 in ascending order and keeps equipment types other than weapons.
	 * Returns an empty array, never null, when nothing matches.
	 */
	static int[] getSlotTypes(GameScreen game)
	{
		int[]items=null;
		
		Vector temp = new Vector();
	
		for(int i=0;i<itemCount;i++)
		{
			// Short-circuiting means isWeaponType runs only for equipment types, so with itemCount
			// 10 a scan builds between 10 and 20 AmountLookup objects.
			if(Item.isEquipmentType(i,game)&&!Item.isWeaponType(i,game))temp.addElement(i+"");
		}
	
		int length  =temp.size();
	
		items = new int[length];
		
		for(int i=0;i<items.length;i++)
		{
			items[i] = Integer.parseInt((String)temp.elementAt(i));
		}
		temp=null;
		return items;
	}
	
	static int getSlotIconFrame(int type,GameScreen game)
	{
		AmountLookup un = new AmountLookup(game);
		int frame =0;
		frame = un.slotOf(type);
		un=null;
		return frame;
	}
	/**
	 * The id parameter is reused to hold the returned maximum.
	 */
	static int getMaxDurability(int id,GameScreen game)
	{
		AmountLookup un = new AmountLookup(game);
		id = un.getMaxDurability(id);
		un=null;
		return id;
	}
	
	static int[] getShopItems(int type,GameScreen game)
	{
		int[] ids=null;
		AmountLookup un = new AmountLookup(game);
		ids = un.getShopItems(type);
		un=null;
		return ids;
	}
	static boolean isListed(int type,GameScreen game)
	{
		boolean b=false;
		
		int index=1;
		
		AmountLookup un = new AmountLookup(game);
		b =  un.isKnownCategory(type);
		
		un=null;
		
		return b;
	}
	static int[] getTypeIds(int id,GameScreen game)
	{
		AmountLookup un = new AmountLookup(game);
		int[] images=null;
		images = un.getCategoryIds(id);
		un=null;
		return images;
	}
	static boolean isWeapon(int id,GameScreen game)
	{
		boolean b;
		// Maps the item id to its type first, then tests that type with isWeaponType.
		b= Item.isWeaponType(Item.getItemType(id, game), game);
		return b;
	}
	
	static int[] getItemsInRange(int a,int b,GameScreen game)
	{
		int[] ids = null;
		AmountLookup un = new AmountLookup(game);
		ids= un.getIdsInRange(a,b);
		un=null;
		return ids;
	}
	
	static int getMaxCraftCount(int id,GameScreen game)
	{
		int maxCount=0;
		AmountLookup un = new AmountLookup(game);
	    maxCount= un.getMaxGems(id);
		un=null;
		return maxCount;
	}
	
	/**
	 * The number of entries in components, which is 0 for a new item.
	 */
	int getCraftCount()
	{
		return components.size();
	}

	int value;

	/**
	 * From here on each method forwards to an earlier lookup; getSlotType and fromId both return
	 * getItemType.
	 */
	static String getName(Item item,int id,GameScreen game)
	{
		return getItemName(item,id,game);
	}
	static String getDescription(Item item,int id,GameScreen game)
	{
		return getItemDescription(item,id,game);
	}
	static String getItemLabel(int type,GameScreen game)
	{
		return getTypeName(type,game);
	}
	static Image getIcon(int id,GameScreen game)
	{
		return getItemIcon(id,game);
	}
	static int[] getColor(int id,GameScreen game)
	{
		return getNameColor(id,game);
	}
	static void releaseAll()
	{
		refreshItemData();
	}
	static int getSlotType(int id,GameScreen game)
	{
		return getItemType(id,game);
	}
	static int fromId(int id,GameScreen game)
	{
		return getItemType(id,game);
	}
}
