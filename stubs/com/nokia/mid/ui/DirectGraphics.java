// Stand-in for the Nokia UI API interface com.nokia.mid.ui.DirectGraphics, which no package registry serves.
// Only the member GraphicsUtil calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics
{
	/** manipulation: 0, 8192 (flip horizontal), 16384 (flip vertical), 90/180/270 (counter-clockwise), or a flip plus a rotation. */
	void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
