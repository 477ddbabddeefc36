import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The item table that Item's helpers look up. An item id is type * Item.maxItems + index, over
 * the Item.itemCount types that getCategoryName names: 0 道具 (0-8 medicines, 9 the key, 10 on
 * the tickets), 1 头盔, 2 护甲 and 3 鞋子 (a unit's three item slots), 4 剑, 5 刀, 6 枪 and 7 扇
 * (the weapons; MonsterData.getSpecialCode gives one of them as a unit's speciality), 8 材料
 * (monster loot, MonsterData.getSpawnTable) and 9 宝石 (gems forged into equipment). The shop's
 * goods per type are the rows "type=id+id+..." of /option/itemhe.txt (Item.itemTable).
 */
public class AmountLookup
{
	GameScreen owner;

	/** The icon sheet Item.iconPath, loaded on first use; Item.refreshItemData empties it. */
	static Image[] icons;

	public AmountLookup(GameScreen owner)
	{
		this.owner = owner;
	}

	/** The icon sheet of 16x16 cells; getIconFrame gives the item's cell. */
	Image getImage(int id)
	{
		// The array is static, so one sheet serves every AmountLookup until refreshItemData
		// empties it.
		if (icons == null)
		{
			icons = new Image[1];
		}
		icons[0] = GraphicsUtil.loadImage(icons[0], Item.iconPath);
		return icons[0];
	}

	/**
	 * What an item adds to a unit, in BattleUnit's order: hp, mp, atk, def, speed, agility, luck.
	 * Each gem forged into it adds its own share.
	 */
	int[] collectTotals(Item item, int id)
	{
		// Seven slots in BattleUnit's stat order. Types 0 and 8 have no case and only sum their
		// gems.
		int[] totals = new int[7];
		int index = id % Item.maxItems;
		switch (typeOf(id))
		{
		case 1:
			// A helmet at index 3 gives hp 10 + 30 = 40 and def 2 + 6 = 8.
			totals[0] = 10 + 10 * index;
			totals[3] = 2 + 2 * index;
			break;
		case 2:
			// Armour at index 3 gives hp 20 + 45 = 65 and def 4 + 9 = 13.
			totals[0] = 20 + 15 * index;
			totals[3] = 4 + 3 * index;
			break;
		case 3:
			totals[3] = 1 + index;
			totals[4] = 1 + index / 2;
			break;
		case 4:
			totals[2] = 5 + 5 * index;
			totals[5] = 1 + index / 3;
			break;
		case 5:
			totals[2] = 7 + 6 * index;
			break;
		case 6:
			totals[2] = 5 + 5 * index;
			totals[4] = 1 + index / 3;
			break;
		case 7:
			totals[1] = 10 + 5 * index;
			totals[2] = 4 + 4 * index;
			totals[6] = 1 + index / 3;
			break;
		case 9:
			// Gems come in 7 kinds and 7 grades (index = grade*7 + kind). Kinds 0 to 2 add atk,
			// def or hp; kinds 3 to 6 carry an effect instead (gemEffect).
			if (index % 7 == 0)
			{
				// Index 7 is kind 0, grade 2, so atk 6. Index 9 is kind 2, grade 2, so the hp
				// branch gives 40.
				totals[2] = 3 * (index / 7 + 1);
			}
			else if (index % 7 == 1)
			{
				totals[3] = 3 * (index / 7 + 1);
			}
			else if (index % 7 == 2)
			{
				totals[0] = 20 * (index / 7 + 1);
			}
			break;
		}
		// A null item (the shop's goods) gets only the base values. Each forged gem adds its own
		// totals, recursively.
		for (int i = 0; item != null && i < item.components.size(); i++)
		{
			Item gem = (Item) item.components.elementAt(i);
			int[] more = collectTotals(gem, gem.itemId);
			for (int j = 0; j < totals.length; j++)
			{
				totals[j] += more[j];
			}
		}
		return totals;
	}

	/** The icon's cell in the sheet: one per type. */
	int getIconFrame(int id)
	{
		return typeOf(id);
	}

	/** The name's colour by grade: white, green, blue, purple, orange. */
	int[] rgbOf(int id)
	{
		int index = id % Item.maxItems;
		int grade = 0;
		if (isEquipment(id))
		{
			// Twenty equipment grades give five colours: indexes 0-3 white, 4-7 green, and so on
			// up to 16-19 orange.
			grade = index / 4;
		}
		else if (isGem(id))
		{
			// Gem grades 0 to 6 map to colours 0, 0, 1, 2, 2, 3, 4. Grade 4 gives 4 * 2 / 3 = 2,
			// blue.
			grade = index / 7 * 2 / 3;
		}
		switch (grade)
		{
		case 1:
			return new int[] {0, 255, 0};
		case 2:
			return new int[] {80, 160, 255};
		case 3:
			return new int[] {200, 100, 255};
		case 4:
			return new int[] {255, 160, 0};
		}
		return new int[] {255, 255, 255};
	}

	/**
	 * The effect of the first gem of kinds 3 to 6 (sleep, poison, freeze, burn) forged into the
	 * item: a weapon strikes the enemy with it (BattleUnit.updateAttack), anything else resists
	 * that state (BattleUnit.canApplyStatus). Null when there is none.
	 */
	StatusEffect gemEffect(Item item, int id)
	{
		StatusEffect effect = null;
		// Stops at the first gem of kind 3 to 6; gems of kinds 0 to 2 only add stats.
		for (int i = 0; item != null && effect == null && i < item.components.size(); i++)
		{
			int gemIndex = ((Item) item.components.elementAt(i)).itemId % Item.maxItems;
			int grade = gemIndex / 7 + 1;
			if (gemIndex % 7 < 3)
			{
				continue;
			}
			effect = new StatusEffect();
			if (isWeaponType(typeOf(id)))
			{
				// The kind's offset from 3 is added to SLEEP, so the effect codes must run in kind
				// order. Index 10 on a weapon gives sleep for 2 turns, percent 7, success 15.
				effect.effectType = StatusEffect.SLEEP + gemIndex % 7 - 3;
				effect.turns = 1 + grade / 2;
				effect.percent = 5 + grade;
				effect.successRate = 5 + 5 * grade;
			}
			else
			{
				// The same offset goes onto RESIST_SLEEP. Index 10 on armour resists sleep at 30 +
				// 20 = 50.
				effect.effectType = StatusEffect.RESIST_SLEEP + gemIndex % 7 - 3;
				effect.successRate = 30 + 10 * grade;
			}
		}
		return effect;
	}

	/** The name; item is null for the shop's goods. A forged item shows "+forges". */
	String nameWithCount(Item item, int id)
	{
		int index = id % Item.maxItems;
		int type = typeOf(id);
		String name = "";
		if (type == 0)
		{
			String[] names = {"金创药", "大还丹", "九转还魂丹", "清心散", "紫金丹", "解毒丹", "醒神丹", "回春散", "天香续命露",
					"钥匙", "古墓门票", "秘洞门票", "天宫门票"};
			// Type 0 has 13 ids (getCategoryIds); this table, getPrice and describe must each
			// cover all 13.
			name = names[index];
		}
		else if (isEquipmentType(type))
		{
			String[] grades = {"粗", "铁", "铜", "钢", "精钢", "白银", "青锋", "寒光", "赤焰", "玄铁",
					"紫电", "碧玉", "龙纹", "凤羽", "星辰", "天罡", "乾坤", "轩辕", "神威", "无极"};
			String[] kinds = {"", "盔", "甲", "靴", "剑", "刀", "枪", "扇"};
			// grades has 20 entries, enough for the largest equipment count, 20 (枪). kinds[0] is
			// never reached.
			name = grades[index] + kinds[type];
		}
		else if (type == 8)
		{
			String[] names = {"狼皮", "野猪牙", "蛇胆", "熊掌", "虎骨", "鹰羽", "蝎尾", "蛛丝", "蝠翼", "狐尾",
					"鹿茸", "龟甲", "鳄皮", "豹皮", "猴毛", "牛角", "马鬃", "蜂蜜", "蟾酥", "蜈蚣壳",
					"鬼面", "枯骨", "妖丹", "山贼令", "铁矿", "铜矿", "银矿", "金矿", "水晶", "琥珀",
					"珍珠", "玛瑙", "翡翠", "灵芝", "人参", "雪莲", "龙鳞"};
			// 37 names, as many ids as getCategoryIds gives type 8.
			name = names[index];
		}
		else if (type == 9)
		{
			String[] kinds = {"力量", "守护", "生命", "梦魇", "剧毒", "寒冰", "烈焰"};
			// Index 10 reads "2级梦魇宝石": grade 10 / 7 + 1 = 2, kind 10 % 7 = 3.
			name = (index / 7 + 1) + "级" + kinds[index % 7] + "宝石";
		}
		if (item != null && item.getCraftCount() > 0)
		{
			name += "+" + item.getCraftCount();
		}
		return name;
	}

	/**
	 * The description, with GraphicsUtil's colour markers and '&' line breaks. Never empty, since
	 * GraphicsUtil.wrapText gives null for "".
	 */
	String describe(Item item, int id)
	{
		int index = id % Item.maxItems;
		int type = typeOf(id);
		// Equipment always has a total above 0, and gems start with a prefix, so the text is never
		// empty.
		String text = "";
		if (type == 0)
		{
			String[] texts = {"恢复体力$100/点", "恢复体力$300/点", "体力$全部恢复/", "恢复内力$50/点", "恢复内力$150/点",
					"$解除中毒/", "$解除睡眠/", "$解除所有异常状态/", "体力内力$全部恢复/，解除异常状态",
					"开启宝箱用的钥匙", "进入古墓的门票", "进入秘洞的门票", "进入天宫的门票"};
			return texts[index];
		}
		if (type == 8)
		{
			return "怪物身上得来的材料，可以卖给商店";
		}
		if (type == 9)
		{
			text = "锻造进装备后：";
		}
		String[] stats = {"体力", "内力", "攻击", "防御", "速度", "敏捷", "幸运"};
		int[] totals = collectTotals(item, id);
		for (int i = 0; i < totals.length; i++)
		{
			if (totals[i] != 0)
			{
				// '#' and '/' mark the number for GraphicsUtil's colouring, as in "攻击#+25/ ".
				text += stats[i] + "#+" + totals[i] + "/ ";
			}
		}
		if (isEquipment(id))
		{
			text += "&已锻造#" + (item == null ? 0 : item.getCraftCount()) + "/次，上限#" + getMaxGems(id) + "/次&";
			StatusEffect effect = gemEffect(item, id);
			if (effect != null)
			{
				text += StatusEffect.getEffectDescription(effect);
			}
		}
		else if (index % 7 >= 3)
		{
			// Shown as forged into a weapon (a sword) and into armour.
			Item weapon = new Item(owner, 400, 1);
			weapon.components.addElement(new Item(owner, id, 1));
			Item armour = new Item(owner, 200, 1);
			// Both items share one components Vector, so the same gem is read for both effects.
			armour.components = weapon.components;
			text += "&武器" + StatusEffect.getEffectDescription(gemEffect(weapon, 400)) + "防具"
					+ StatusEffect.getEffectDescription(gemEffect(armour, 200));
		}
		return text;
	}

	/** A type's shop tab opens when the type has goods. */
	boolean hasShopGoods(int type)
	{
		// A row with the type but no ids gives an empty array, and the tab still opens.
		return getShopItems(type) != null;
	}

	/** Only medicines, the key and tickets (type 0) are used from the bag. */
	boolean isUsable(int id)
	{
		return typeOf(id) == 0;
	}

	/** A type's name; other codes (MonsterData.getSpecialCode gives -1 and -11) are "无". */
	String getCategoryName(int type)
	{
		String[] names = {"道具", "头盔", "护甲", "鞋子", "剑", "刀", "枪", "扇", "材料", "宝石"};
		if (type < 0 || type >= names.length)
		{
			return "无";
		}
		return names[type];
	}

	int typeOf(int id)
	{
		return id / Item.maxItems;
	}

	/** Using an item with no one chosen uses it on the whole party. */
	void use(Item item, GameScreen game)
	{
		// Fallen members are included; a medicine that restores hp sets them alive again.
		for (int i = 0; i < game.allUnits.size(); i++)
		{
			applyEffect(item, game, (BattleUnit) game.allUnits.elementAt(i));
		}
	}

	/** What a medicine (ids 0 to 8) does to a unit. */
	void applyEffect(Item item, GameScreen game, BattleUnit unit)
	{
		int hp = 0;
		int mp = 0;
		boolean cure = false;
		// Switches on the whole id, so the medicines must keep ids 0 to 8. The key and the tickets
		// change nothing but still show the message.
		switch (item.itemId)
		{
		case 0:
			hp = 100;
			break;
		case 1:
			hp = 300;
			break;
		case 2:
			hp = unit.maxHp;
			break;
		case 3:
			mp = 50;
			break;
		case 4:
			mp = 150;
			break;
		case 5:
			cure = unit.status != null && unit.status.effectType == StatusEffect.POISON;
			break;
		case 6:
			cure = unit.status != null && unit.status.effectType == StatusEffect.SLEEP;
			break;
		case 7:
			cure = true;
			break;
		case 8:
			hp = unit.maxHp;
			mp = unit.maxMp;
			cure = true;
			break;
		}
		if (hp > 0)
		{
			unit.takeDamage(hp);
			unit.alive = true;
		}
		// This also clamps mp that is already above maxMp, even for items that give no mp.
		unit.mp = Math.min(unit.mp + mp, unit.maxMp);
		if (cure)
		{
			unit.status = null;
		}
		GameScreen.enqueueMessage(BattleUnit.loadName(unit.unitIndex, game) + "使用了" + nameWithCount(item, item.itemId), null);
	}

	/** Equipment: the helmets, armour, boots and weapons. */
	boolean isEquipment(int id)
	{
		return isEquipmentType(typeOf(id));
	}

	/** The price in the shop; selling gives half, less for worn equipment. */
	int getPrice(int id)
	{
		int index = id % Item.maxItems;
		switch (typeOf(id))
		{
		case 0:
			int[] prices = {50, 150, 500, 80, 200, 60, 60, 100, 800, 100, 1000, 1000, 1000};
			return prices[index];
		case 8:
			// Materials: index 0 costs 30, index 36 costs 390.
			return 30 + 10 * index;
		case 9:
			// Grows with the square of the grade: index 0 costs 300, index 7 costs 1200, index 48
			// costs 14700.
			return 300 * (index / 7 + 1) * (index / 7 + 1);
		}
		// Equipment: index 0 costs 100, index 3 costs 850, index 19 costs 20050.
		return 100 * (index + 1) + 50 * index * index;
	}

	/** The types the shop's "购买道具" lists: medicines and gems. */
	boolean isTradable(int type)
	{
		return type == 0 || type == 9;
	}

	/** The equipment types. */
	boolean isEquipmentType(int type)
	{
		return type >= 1 && type <= 7;
	}

	/** Any type but 0, which holds the key and the tickets. */
	boolean isDiscardableType(int type)
	{
		return type != 0;
	}

	/** Gems, which are forged into equipment. */
	boolean isGem(int id)
	{
		return typeOf(id) == 9;
	}

	/** The weapon types, worn as BattleUnit.equipment rather than in an item slot. */
	boolean isWeaponType(int type)
	{
		return type >= 4 && type <= 7;
	}

	/** A type's tab icon: one 16x16 cell per type in GameScreen.typeIcons. */
	int slotOf(int type)
	{
		return type;
	}

	/** Full durability: it grows with the equipment's grade; anything else has 1. */
	int getMaxDurability(int id)
	{
		if (isEquipment(id))
		{
			// Index 0 lasts 40 hits, index 19 lasts 135.
			return 40 + 5 * (id % Item.maxItems);
		}
		return 1;
	}

	/** The shop's goods of a type, from Item.itemTable; null when the type has no row. */
	int[] getShopItems(int type)
	{
		for (int i = 0; Item.itemTable != null && i < Item.itemTable.length; i++)
		{
			// Element 0 of a row is the type and the rest are ids; the first row of the type wins.
			if (Item.itemTable[i][0] == type)
			{
				int[] ids = new int[Item.itemTable[i].length - 1];
				System.arraycopy(Item.itemTable[i], 1, ids, 0, ids.length);
				return ids;
			}
		}
		return null;
	}

	/** Equipment types are the shop's "购买装备" tabs and the forge's targets. */
	boolean isKnownCategory(int type)
	{
		return isEquipmentType(type);
	}

	/** Every id of the item's type. */
	int[] getCategoryIds(int id)
	{
		// Ids per type 0 to 9. Each count must fit its name table (13, at most 20 grades, 37, 7 x
		// 7 gems); a type above 9 is out of range.
		int[] counts = {13, 18, 16, 16, 18, 13, 20, 13, 37, 49};
		int type = typeOf(id);
		int[] ids = new int[counts[type]];
		for (int i = 0; i < ids.length; i++)
		{
			ids[i] = type * Item.maxItems + i;
		}
		return ids;
	}

	/** Every id from a to b, for a chest; never empty (金创药 when the range holds none). */
	int[] getIdsInRange(int a, int b)
	{
		Vector found = new Vector();
		// Stops below Item.itemCount * Item.maxItems so typeOf stays inside counts; a negative a
		// starts at 0.
		for (int id = Math.max(a, 0); id <= b && id < Item.itemCount * Item.maxItems; id++)
		{
			// Skips the ids between a type's count and Item.maxItems.
			if (id % Item.maxItems < getCategoryIds(id).length)
			{
				found.addElement(new Integer(id));
			}
		}
		// When nothing is found, the one slot stays 0, which is the id of 金创药.
		int[] ids = new int[found.size() > 0 ? found.size() : 1];
		for (int i = 0; i < found.size(); i++)
		{
			ids[i] = ((Integer) found.elementAt(i)).intValue();
		}
		return ids;
	}

	/** How many gems equipment takes: one more every four grades. */
	int getMaxGems(int id)
	{
		if (isEquipment(id))
		{
			// Indexes 0-3 take 1 gem, 16-19 take 5.
			return 1 + id % Item.maxItems / 4;
		}
		return 0;
	}
}
