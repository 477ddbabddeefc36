import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ActionSet
{
	int[][] frames;

	ActionSet(int id)
	{
	}
}
