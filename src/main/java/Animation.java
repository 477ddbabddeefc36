import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Animation
{
	Image image;

	Animation(String path)
	{
	}

	int getFrameCount()
	{
		return 0;
	}

	int getLength()
	{
		return 0;
	}

	int getFrameCount(int seq)
	{
		return 0;
	}

	int durationOf(int seq)
	{
		return 0;
	}

	int size(int seq)
	{
		return 0;
	}

	int[] getFrameSize(int seq, int frame)
	{
		return null;
	}

	Bounds getFrameBounds(int seq, int frame)
	{
		return null;
	}

	Bounds boundsAt(int seq, int frame)
	{
		return null;
	}

	void drawFrame(Graphics g, int x, int y, int seq, int frame, boolean flipH)
	{
	}

	void draw(Graphics g, int x, int y, int seq, int frame, boolean flipH)
	{
	}

	void drawAt(Graphics g, int x, int y, int seq, int frame, boolean flipH)
	{
	}

	void release()
	{
	}

	void clear()
	{
	}
}
