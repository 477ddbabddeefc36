import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Config
{
	static String sText;

	static String cText;

	static String ppText;

	static boolean active;

	static boolean sent;

	static boolean waiting;

	static String request;

	static int result;

	static void exitConfig()
	{
	}

	static boolean isConfirmed()
	{
		return false;
	}

	static void paint(Graphics g)
	{
	}

	static void showNotEnoughGold()
	{
	}

	static void handleUnitDefeat(GameScreen game, BattleUnit unit)
	{
	}
}
