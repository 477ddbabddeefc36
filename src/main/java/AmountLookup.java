import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AmountLookup
{
	static Image[] icons;

	AmountLookup(GameScreen game)
	{
	}

	Image getImage(int id)
	{
		return null;
	}

	int[] collectTotals(Item item, int id)
	{
		return null;
	}

	int getGroup(int id)
	{
		return 0;
	}

	int[] rgbOf(int id)
	{
		return null;
	}

	StatusEffect findDefinitionIn(Item item, int id)
	{
		return null;
	}

	String nameWithCount(Item item, int id)
	{
		return null;
	}

	String describe(Item item, int id)
	{
		return null;
	}

	boolean isExtendedCode(int t)
	{
		return false;
	}

	boolean isGlyphKey(int t)
	{
		return false;
	}

	String getCategoryName(int t)
	{
		return null;
	}

	int toKeyGroup(int id)
	{
		return 0;
	}

	void use(Item item, GameScreen game)
	{
	}

	void applyEffect(Item item, GameScreen game, BattleUnit unit)
	{
	}

	boolean isEdgeKey(int t)
	{
		return false;
	}

	int getProbability(int id)
	{
		return 0;
	}

	boolean isTradable(int t)
	{
		return false;
	}

	boolean isGlyphCode(int t)
	{
		return false;
	}

	boolean isEdgeDigit(int t)
	{
		return false;
	}

	boolean isBasicKind(int t)
	{
		return false;
	}

	boolean isSpecialCategory(int t)
	{
		return false;
	}

	int slotOf(int id)
	{
		return 0;
	}

	int resolveAmount(int id)
	{
		return 0;
	}

	int[] getEnabledIds(int t)
	{
		return null;
	}

	boolean isKnownCategory(int t)
	{
		return false;
	}

	int[] getCategoryIds(int id)
	{
		return null;
	}

	int[] selectValues(int a, int b)
	{
		return null;
	}

	int getTier(int id)
	{
		return 0;
	}

	boolean isEquipment(int id)
	{
		return false;
	}

	boolean canCraft(int id)
	{
		return false;
	}

	boolean isUsable(int id)
	{
		return false;
	}

	boolean canDiscard(int type)
	{
		return false;
	}

	boolean isListed(int type)
	{
		return false;
	}

	boolean isSellable(int type)
	{
		return false;
	}

	boolean isWeapon(int id)
	{
		return false;
	}

	int getBasePrice(int id)
	{
		return 0;
	}

	int getMaxDurability(int id)
	{
		return 0;
	}

	int getItemType(int id)
	{
		return 0;
	}

	int getSlotType(int id)
	{
		return 0;
	}

	int fromId(int id)
	{
		return 0;
	}

	int getIconFrame(int id)
	{
		return 0;
	}

	int getSlotIconFrame(int type)
	{
		return 0;
	}

	int getMaxCraftCount(int id)
	{
		return 0;
	}

	int[] getShopItems(int type)
	{
		return null;
	}
}
