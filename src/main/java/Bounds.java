import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bounds
{
	int offsetX;

	int offsetY;

	int width;

	int height;

	int count;

	int amount;
}
