import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AttackType
{
	int id;

	String name;

	int r;

	int g;

	int b;
}
