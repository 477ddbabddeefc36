// Stand-in for the Nokia UI API class com.nokia.mid.ui.DirectUtils, which no package registry serves.
// Draws for real through MIDP 2.0 Graphics.drawRegion with javax.microedition.lcdui.game.Sprite transforms.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils
{
	/**
	 * Unlike the Nokia class, this stub has no createImage methods, only getDirectGraphics.
	 */
	public static DirectGraphics getDirectGraphics(final Graphics g)
	{
		return new DirectGraphics()
		{
			public void drawImage(Image img, int x, int y, int anchor, int manipulation)
			{
				if (anchor == 0)
				{
					anchor = Graphics.TOP | Graphics.LEFT;
				}
				g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transformOf(manipulation), x, y, anchor);
			}
		};
	}

	/** Nokia rotations turn counter-clockwise and flip first; Sprite rotations turn clockwise after mirroring. */
	static int transformOf(int manipulation)
	{
		boolean flipH = (manipulation & 8192) != 0;
		boolean flipV = (manipulation & 16384) != 0;
		int degrees = (manipulation & ~(8192 | 16384)) % 360;
		if (flipV)
		{
			// A vertical flip is a horizontal flip turned half way round.
			flipH = !flipH;
			degrees = (degrees + 180) % 360;
		}
		switch (degrees)
		{
		case 90:
			return flipH ? Sprite.TRANS_MIRROR_ROT270 : Sprite.TRANS_ROT270;
		case 180:
			return flipH ? Sprite.TRANS_MIRROR_ROT180 : Sprite.TRANS_ROT180;
		case 270:
			return flipH ? Sprite.TRANS_MIRROR_ROT90 : Sprite.TRANS_ROT90;
		default:
			return flipH ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
		}
	}
}
