import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Grid
{
	int columns;

	int cellPitch;

	boolean reversed;

	String layoutName;

	Animation sprites;

	Grid(GameScreen game)
	{
	}

	void setSize(String path)
	{
	}

	void clear()
	{
	}
}
