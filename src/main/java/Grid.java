/**
 * A skill effect's layout, read from a /magic/*.txt resource of CRLF lines "@columns=",
 * "@cellPitch=", "@reversed=" (1 or 0), "@layoutName=" and "@ani=" (the effect animation, beside
 * the layout file).
 */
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

	void load(String path)
	{
		String text = GameScreen.canvas.readTextFile(path);
		columns = Integer.parseInt(valueOf(text, "@columns="));
		cellPitch = Integer.parseInt(valueOf(text, "@cellPitch="));
		reversed = valueOf(text, "@reversed=").equals("1");
		layoutName = valueOf(text, "@layoutName=");
		// The animation file is looked up in the same folder as the layout file.
		sprites = new Animation(GraphicsUtil.getParentPath(path) + "/" + valueOf(text, "@ani="));
	}

	static String valueOf(String text, String key)
	{
		// Each key's line must end in CRLF, the last line too, since the value runs from the end
		// of the key up to the next "\r\n".
		int pos = text.indexOf(key) + key.length();
		return text.substring(pos, text.indexOf("\r\n", pos));
	}

	void clear()
	{
		if (sprites != null)
		{
			sprites.clear();
		}
		// Set to null so that a second clear() does nothing.
		sprites = null;
	}
}
