// Stand-in for the Nokia UI API class com.nokia.mid.ui.FullCanvas, which no package registry serves.
// A full-screen MIDP 2.0 Canvas: only what GameCanvas uses.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Nokia's FullCanvas also defines KEY_SOFTKEY1 to KEY_SOFTKEY3; this stub does not.
 */
public abstract class FullCanvas extends Canvas
{
	protected FullCanvas()
	{
		setFullScreenMode(true);
	}
}
