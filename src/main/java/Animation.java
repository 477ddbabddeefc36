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
		// The image name runs from after "@image=" to the next CRLF, which must be there.
		int pos = text.indexOf("@image=");
		if (pos >= 0)
		{
			// The sheet is looked up in the folder of the .ani file.
			image = GraphicsUtil.loadImage(null, GraphicsUtil.getParentPath(path) + "/" + text.substring(pos + 7, text.indexOf("\r\n", pos)));
		}
		Vector groups = new Vector();
		pos = text.indexOf("@seq=");
		while (pos >= 0)
		{
			// Every @seq line must end with CRLF, the last one included.
			int end = text.indexOf("\r\n", pos);
			String[] frameTexts = GameScreen.split(text.substring(pos + 5, end), ';');
			// Ten slots per frame: numbers left out stay 0, and a frame may hold at most ten.
			int[][] group = new int[frameTexts.length][10];
			for (int i = 0; i < frameTexts.length; i++)
			{
				String[] numbers = GameScreen.split(frameTexts[i], ',');
				for (int k = 0; k < numbers.length; k++)
				{
					// Frame numbers must be plain integers; Integer.parseInt takes no spaces.
					group[i][k] = Integer.parseInt(numbers[k]);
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
		// frames is null after release.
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
		// An empty or missing group counts as 1, so a modulus by it is never by 0.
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
		int[] numbers = frameAt(seq, frame);
		return numbers == null ? new int[2] : new int[] { numbers[2], numbers[3] };
	}

	Bounds getFrameBounds(int seq, int frame)
	{
		Bounds bounds = new Bounds();
		int[] numbers = frameAt(seq, frame);
		if (numbers != null)
		{
			bounds.offsetX = numbers[4];
			bounds.offsetY = numbers[5];
			bounds.width = numbers[6];
			bounds.height = numbers[7];
			bounds.count = numbers[8];
			bounds.amount = numbers[9];
		}
		return bounds;
	}

	Bounds boundsAt(int seq, int frame)
	{
		return getFrameBounds(seq, frame);
	}

	void drawFrame(Graphics g, int x, int y, int seq, int frame, boolean flipH)
	{
		int[] numbers = frameAt(seq, frame);
		if (image == null || numbers == null)
		{
			return;
		}
		// Transform 2 mirrors the frame. A 24x32 frame drawn at (100,80) has its top left at
		// (88,48).
		GraphicsUtil.drawTransformed(g, image, numbers[0], numbers[1], numbers[2], numbers[3], flipH ? 2 : 0, x - numbers[2] / 2, y - numbers[3], 0);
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
		// The object stays. Until it is rebuilt it draws nothing and reports 1 frame for any
		// group.
		image = null;
		frames = null;
	}

	void clear()
	{
		release();
	}
}
