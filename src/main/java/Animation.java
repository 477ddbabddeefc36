import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frame groups (sequences) cut from one sheet image, read from an .ani text resource of CRLF lines:
 * "@image=name.png" (the sheet, beside the .ani), then one "@seq=" line per group, its frames split
 * by ';', each frame "srcX,srcY,w,h[,boxX,boxY,boxW,boxH[,count,amount]]" with missing numbers 0.
 * A frame is drawn with (x,y) at its bottom centre; the box, count and amount are its Bounds.
 * A missing file or an empty path gives an animation with no image that draws nothing.
 */
public class Animation
{
	Image image;

	/** frames[seq][frame] = {srcX, srcY, w, h, boxX, boxY, boxW, boxH, count, amount} */
	int[][][] frames = new int[0][][];

	Animation(String path)
	{
		String text = GameScreen.canvas.readTextFile(path);
		int pos = text.indexOf("@image=");
		if (pos >= 0)
		{
			image = GraphicsUtil.loadImage(null, GraphicsUtil.getParentPath(path) + "/" + text.substring(pos + 7, text.indexOf("\r\n", pos)));
		}
		Vector groups = new Vector();
		pos = text.indexOf("@seq=");
		while (pos >= 0)
		{
			int end = text.indexOf("\r\n", pos);
			String[] list = GameScreen.split(text.substring(pos + 5, end), ';');
			int[][] group = new int[list.length][10];
			for (int i = 0; i < list.length; i++)
			{
				String[] v = GameScreen.split(list[i], ',');
				for (int k = 0; k < v.length; k++)
				{
					group[i][k] = Integer.parseInt(v[k]);
				}
			}
			groups.addElement(group);
			pos = text.indexOf("@seq=", end);
		}
		frames = new int[groups.size()][][];
		groups.copyInto(frames);
	}

	/** The frame's numbers, or null for a group or frame it does not have. */
	int[] frameAt(int seq, int frame)
	{
		if (frames == null || seq < 0 || seq >= frames.length || frame < 0 || frame >= frames[seq].length)
		{
			return null;
		}
		return frames[seq][frame];
	}

	/** The number of groups. */
	int getFrameCount()
	{
		return frames == null ? 0 : frames.length;
	}

	int getLength()
	{
		return getFrameCount();
	}

	/** The number of frames in the group, at least 1 so callers can take it as a modulus. */
	int getFrameCount(int seq)
	{
		if (frames == null || seq < 0 || seq >= frames.length || frames[seq].length == 0)
		{
			return 1;
		}
		return frames[seq].length;
	}

	int durationOf(int seq)
	{
		return getFrameCount(seq);
	}

	int size(int seq)
	{
		return getFrameCount(seq);
	}

	/** {width, height} of the frame, {0, 0} for one it does not have. */
	int[] getFrameSize(int seq, int frame)
	{
		int[] f = frameAt(seq, frame);
		return f == null ? new int[2] : new int[] { f[2], f[3] };
	}

	Bounds getFrameBounds(int seq, int frame)
	{
		Bounds b = new Bounds();
		int[] f = frameAt(seq, frame);
		if (f != null)
		{
			b.offsetX = f[4];
			b.offsetY = f[5];
			b.width = f[6];
			b.height = f[7];
			b.count = f[8];
			b.amount = f[9];
		}
		return b;
	}

	Bounds boundsAt(int seq, int frame)
	{
		return getFrameBounds(seq, frame);
	}

	void drawFrame(Graphics g, int x, int y, int seq, int frame, boolean flipH)
	{
		int[] f = frameAt(seq, frame);
		if (image == null || f == null)
		{
			return;
		}
		GraphicsUtil.drawTransformed(g, image, f[0], f[1], f[2], f[3], flipH ? 2 : 0, x - f[2] / 2, y - f[3], 0);
	}

	void draw(Graphics g, int x, int y, int seq, int frame, boolean flipH)
	{
		drawFrame(g, x, y, seq, frame, flipH);
	}

	void drawAt(Graphics g, int x, int y, int seq, int frame, boolean flipH)
	{
		drawFrame(g, x, y, seq, frame, flipH);
	}

	/** Frees the sheet and the frames; the caches build the animation again when image is null. */
	void release()
	{
		image = null;
		frames = null;
	}

	void clear()
	{
		release();
	}
}
