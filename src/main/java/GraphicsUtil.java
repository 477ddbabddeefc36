/*
 * Static drawing and text helpers. They load images from resources, draw one cell of a sprite
 * sheet, draw an image region through Nokia DirectGraphics flips and rotations, wrap text to a
 * pixel width, and draw outlined or colour-marked strings. wrapText and drawColoredString use the
 * same marker characters, so lines from wrapText can be passed to drawColoredString, which turns
 * the markers into colours.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GraphicsUtil
{
  /**
   * Scans back from the last character to the last '/' and returns what precedes it: "/a/b.png"
   * gives "/a", while "/b.png" or a path with no '/' gives "".
   */
  static String getParentPath(String paramString)
  {
    int i = paramString.length() - 1;
    int j = paramString.length();
    
    for (String str = paramString.substring(i, j); (!str.equals("/")) && (--i >= 0); str = paramString.substring(i, j))
      --j;
    String localString = "";
    if (i > 0)
      localString = paramString.substring(0, i);
    return localString;
  }

  public static Image loadImage(Image paramImage, String paramString)
  {
    InputStream localInputStream = null;
    // A non-null image is returned untouched, so a field that already holds a loaded image is not
    // reloaded.
    if (paramImage != null)
      return paramImage;
    try
    {
      localInputStream = GameScreen.canvas.getClass().getResourceAsStream(paramString);
      if (localInputStream == null)
        return null;
      
      // One leading byte of the resource is read and discarded before the image data is decoded.
      localInputStream.read();
      paramImage = Image.createImage(localInputStream);
      localInputStream.close();
      localInputStream = null;
    }
    catch (Exception localException)
    {
      // On any failure the error is printed and null is returned, since paramImage is still null
      // at this point.
      System.out.println(localException.toString());
    }
    
    return paramImage;
  }
  
  /**
   * Draws the given frame from a sheet laid out in rows of equal cells, clipping to one
   * cell. With a 64-wide sheet and 16-wide cells, frame 5 is column 1, row 1.
   */
  public static void drawTiled(GameCanvas paramGameCanvas, Graphics paramGraphics, Image paramImage, int x, int y, int paramWidth, int paramHeight, int frame)
  {
    int i = paramImage.getWidth();
    int j = i / paramWidth;
    paramGraphics.setClip(x, y, paramWidth, paramHeight);
    paramGraphics.drawImage(paramImage, x - frame % j * paramWidth, y - frame / j * paramHeight, 0);
    // The clip is reset to the whole canvas, not to whatever clip was set before the call.
    paramGraphics.setClip(0, 0, paramGameCanvas.getWidth(), paramGameCanvas.getHeight());
  }
		  
  public static int nextRandom(Random paramRandom, int paramInt)
  {
    if (paramRandom != null)
      return (paramRandom.nextInt() & 0x7FFFFFFF) % paramInt;
    return -1;
  }

  public static byte encodeFlags(int flipH, int flipV)
  {
    int i = 0;
    // flipV goes in bit 0 and flipH in bit 1, matching drawTransformed, where 1 flips vertically,
    // 2 flips horizontally and 3 turns by 180; inputs other than 0 or 1 give 0.
    if ((flipH == 0) && (flipV == 0))
      i = 0;
    else if ((flipH == 1) && (flipV == 0))
      i = 2;
    else if ((flipH == 0) && (flipV == 1))
      i = 1;
    else if ((flipH == 1) && (flipV == 1))
      i = 3;
    return (byte)i;
  }
  
  static String replaceAll(String paramString1, String paramString2, String paramString3)
  {
    int i = 0;
    int j = 0;
    
    while (j != -1)
    {
      // The search restarts at the last match's position in the rebuilt string:
      // replaceAll("a-b-c", "-", " ") gives "a b c".
      j = paramString1.indexOf(paramString2, j);
      if (j != -1)
      {
        int k = j + paramString2.length();
        paramString1 = String.valueOf(paramString1.substring(0, j)) + paramString3 + paramString1.substring(k, paramString1.length());
      }

    }

    return paramString1;
  }
  
  /**
   * Draws a width×height region at (x,y) of the image through a Nokia DirectGraphics transform
   * chosen by transform, clipping to the destination so only that region shows. Anchor 24
   * (right|top) puts the right edge at x, so the clip and offsets move left by the width. The
   * previous clip is restored at the end.
   */
  public static void drawTransformed(Graphics paramGraphics, Image paramImage, int srcX, int srcY, int paramWidth, int paramHeight, int transform, int x, int y, int anchor)
  {
    int i = paramGraphics.getClipX();
    int j = paramGraphics.getClipY();
    int k = paramGraphics.getClipWidth();
    int l = paramGraphics.getClipHeight();
    DirectGraphics localDirectGraphics = DirectUtils.getDirectGraphics(paramGraphics);
    switch (transform)
    {
    // Transform 0 and any unlisted value draw without flipping: the image goes at x-srcX, y-srcY,
    // so source pixel (srcX, srcY) lands on the clip corner (x, y).
    default:
      if (anchor == 24)
      {
        paramGraphics.setClip(x - paramWidth, y, paramWidth, paramHeight);
        // Adding the image width moves the image's left edge to x-srcX-width, which puts column
        // srcX at the clip's left edge, x-width.
        localDirectGraphics.drawImage(paramImage, x - srcX - paramWidth + paramImage.getWidth(), y - srcY, anchor, 0);
      }
      else
      {
        paramGraphics.setClip(x, y, paramWidth, paramHeight);
        localDirectGraphics.drawImage(paramImage, x - srcX, y - srcY, anchor, 0);
      }
      break;
    case 1:
      if (anchor == 24)
      {
        paramGraphics.setClip(x - paramWidth, y, paramWidth, paramHeight);
        // 16384 is DirectGraphics.FLIP_VERTICAL. After the flip the region lies
        // imageHeight-srcY-height from the top: an image 100 high with srcY 10 and region height
        // 20 moves rows 10 to 29 to rows 70 to 89, so the image is drawn 70 above y.
        localDirectGraphics.drawImage(paramImage, x - paramWidth + paramImage.getWidth() - srcX, y - (paramImage.getHeight() - srcY - paramHeight), anchor, 16384);
      }
      else
      {
        paramGraphics.setClip(x, y, paramWidth, paramHeight);
        localDirectGraphics.drawImage(paramImage, x - srcX, y - (paramImage.getHeight() - srcY - paramHeight), anchor, 16384);
      }
      break;
    case 2:
      if (anchor == 24)
      {
        paramGraphics.setClip(x - paramWidth, y, paramWidth, paramHeight);
        // 8192 is DirectGraphics.FLIP_HORIZONTAL, so the region's distance from the right edge,
        // imageWidth-srcX-width, becomes its left offset.
        localDirectGraphics.drawImage(paramImage, x - paramWidth - (paramImage.getWidth() - srcX - paramWidth) + paramImage.getWidth(), y - srcY, anchor, 8192);
      }
      else
      {
        paramGraphics.setClip(x, y, paramWidth, paramHeight);
        localDirectGraphics.drawImage(paramImage, x - (paramImage.getWidth() - srcX - paramWidth), y - srcY, anchor, 8192);
      }
      break;
    case 3:
      if (anchor == 24)
      {
        paramGraphics.setClip(x - paramWidth, y, paramWidth, paramHeight);
        // Turning by 180 flips both axes, so both offsets are measured from the far edges of the
        // image.
        localDirectGraphics.drawImage(paramImage, x - paramWidth + paramImage.getWidth() - (paramImage.getWidth() - srcX - paramWidth), y - (paramImage.getHeight() - srcY - paramHeight), anchor, 180);
      }
      else
      {
        paramGraphics.setClip(x, y, paramWidth, paramHeight);
        localDirectGraphics.drawImage(paramImage, x - (paramImage.getWidth() - srcX - paramWidth), y - (paramImage.getHeight() - srcY - paramHeight), anchor, 180);
      }
      break;
    case 4:
      if (anchor == 24)
      {
        // Transforms 4 to 7 turn the region by 90 or 270 degrees, so the clip swaps width and
        // height.
        paramGraphics.setClip(x - paramWidth, y, paramHeight, paramWidth);
        localDirectGraphics.drawImage(paramImage, y - srcY - paramWidth + paramImage.getWidth(), x - srcX, anchor, 8462);
      }
      else
      {
        paramGraphics.setClip(x, y, paramHeight, paramWidth);
        localDirectGraphics.drawImage(paramImage, y - srcY, x - srcX, anchor, 8462);
      }
      break;
    case 5:
      if (anchor == 24)
      {
        paramGraphics.setClip(x - paramWidth, y, paramHeight, paramWidth);
        localDirectGraphics.drawImage(paramImage, x - paramWidth + paramImage.getWidth() - (paramImage.getHeight() - srcY - paramHeight), y - srcX, anchor, 270);
      }
      else
      {
        paramGraphics.setClip(x, y, paramHeight, paramWidth);
        localDirectGraphics.drawImage(paramImage, x - (paramImage.getHeight() - srcY - paramHeight), y - srcX, anchor, 270);
      }
      break;
    case 6:
      if (anchor == 24)
      {
        paramGraphics.setClip(x - paramWidth, y, paramHeight, paramWidth);
        localDirectGraphics.drawImage(paramImage, x - paramWidth + paramImage.getWidth() - srcY, y - (paramImage.getWidth() - srcX - paramWidth), anchor, 90);
      }
      else
      {
        paramGraphics.setClip(x, y, paramHeight, paramWidth);
        localDirectGraphics.drawImage(paramImage, x - srcY, y - (paramImage.getWidth() - srcX - paramWidth), anchor, 90);
      }
      break;
    case 7:
      if (anchor == 24)
      {
        paramGraphics.setClip(x - paramWidth, y, paramHeight, paramWidth);
        localDirectGraphics.drawImage(paramImage, x - paramWidth + paramImage.getWidth() - (paramImage.getHeight() - srcY - paramHeight), y - (paramImage.getWidth() - srcX - paramWidth), anchor, 8282);
      }
      else
      {
        paramGraphics.setClip(x, y, paramHeight, paramWidth);
        localDirectGraphics.drawImage(paramImage, x - (paramImage.getHeight() - srcY - paramHeight), y - (paramImage.getWidth() - srcX - paramWidth), anchor, 8282);
      }
      break;
    }
    paramGraphics.setClip(i, j, k, l);
  }

  /**
   * Same as drawTransformed, with the transform moved to the front and the destination given
   * before the source rectangle.
   */
  public static void drawTransformedAt(Graphics paramGraphics, int transform, Image paramImage, int x, int y, int srcX, int srcY, int paramWidth, int paramHeight, int anchor)
  {
    drawTransformed(paramGraphics, paramImage, srcX, srcY, paramWidth, paramHeight, transform, x, y, anchor);
  }
  
  /**
   * Splits text into lines no wider than maxWidth pixels, breaking on any character. '#', '$' and
   * '*' start a colour and '/' ends it; '&' forces a line break. Markers add no width. Returns
   * null for empty text.
   */
  static String[] wrapText(String paramString, int maxWidth, GameCanvas paramGameCanvas)
  {
    int i = GameCanvas.font.stringWidth(paramString) / maxWidth;
    Vector localVector = new Vector();
    // colour marker currently in effect
    String str1 = null;
    // colour marker that starts the whole text, if any
    String str2 = null;
    if (paramString.length() > 0)
    {
      str2 = paramString.substring(0, 1);
      if ((!str2.equals("#")) && (!str2.equals("$")) && (!str2.equals("*")))
        str2 = null;
    }
    do {
      String str3 = "";
      String str4 = "";
      int j = 0;
      // Unless the text itself starts with a marker, a colour still open at the end of one line is
      // repeated at the start of the next, so each line draws in the right colour on its own.
      if ((str1 != null) && (str2 == null))
        str3 = String.valueOf(str1) + str3;

      while (paramString.length() > 0)
      {
        String str5 = str3;
        String str6 = paramString.substring(0, 1);
        if (str6.equals("#"))
        {
          str1 = str6;
        }
        else if (str6.equals("$"))
        {
          str1 = str6;
        }
        else if (str6.equals("*"))
        {
          str1 = str6;
        }
        else if (str6.equals("/"))
        {
          str1 = null;
        }
        else if (str6.equals("&"))
        {
          // forced line break
          paramString = paramString.substring(1, paramString.length());
          
          // An '&' at the start of a line, or several in a row, adds no empty line.
          if (!str3.equals(""))
          {
            localVector.addElement(str3);
            str3 = "";
            str4 = "";
            j = 0;
          }
          continue;
        }
        // Markers stay in the line text, so drawColoredString can apply them later.
        str4 = paramString.substring(0, 1);
        str3 = String.valueOf(str3) + str4;
        // Only visible characters add width: "#ab" measures as the widths of "a" and "b".
        j += "#$*/".indexOf(str4) == -1 ? GameCanvas.font.stringWidth(str4) : 0;
        // The character that overflowed is left for the next line. A single character wider than
        // maxWidth would never fit and this loop would not end.
        if (j > maxWidth)
        {
          str3 = str5;
          break;
        }
        paramString = paramString.substring(1, paramString.length());
      }

      if (!str3.equals(""))
        localVector.addElement(str3);
    }

    while (paramString.length() > 0);
    String[] arrayOfString1 = null;
    int k = localVector.size();
    // Text made only of '&' characters also yields null, not an empty array.
    if (k > 0)
    {
      arrayOfString1 = new String[k];
      localVector.copyInto(arrayOfString1);
    }
    localVector = null;
    return arrayOfString1;
  }

  /**
   * Draws the text four times at diagonal one-pixel offsets in outlineColor, then once on top in
   * fillColor; the graphics colour stays fillColor afterwards.
   */
  public static void drawOutlinedString(Graphics paramGraphics, String paramString, int x, int y, int fillColor, int outlineColor, int anchor)
  {
    paramGraphics.setColor(outlineColor);
    paramGraphics.drawString(paramString, x - 1, y - 1, anchor);
    paramGraphics.drawString(paramString, x - 1, y + 1, anchor);
    paramGraphics.drawString(paramString, x + 1, y - 1, anchor);
    paramGraphics.drawString(paramString, x + 1, y + 1, anchor);
    paramGraphics.setColor(fillColor);
    paramGraphics.drawString(paramString, x, y, anchor);
  }
  
  static void drawColoredString(GameCanvas paramGameCanvas, Graphics paramGraphics, String paramString, int x, int y, int anchor)
  {
    int i = paramGraphics.getColor();
    // Text without markers is drawn in one call. Otherwise each character is drawn alone and x
    // advances by its width in GameCanvas.font, with markers taking no space.
    if ((paramString.indexOf("#") == -1) && (paramString.indexOf("$") == -1) && (paramString.indexOf("*") == -1) && (paramString.indexOf("/") == -1))
    {
      paramGraphics.drawString(paramString, x, y, anchor);
    }
    else
    {
      int j = paramString.length();
      int k = x;
      for (int l = 0; l < j; ++l)
      {
        String str = paramString.substring(l, l + 1);
        if (setColorForMarker(paramGraphics, str, i))
          continue;
        paramGraphics.drawString(str, k, y, anchor);
        k += GameCanvas.font.stringWidth(str);
      }
    }

    // The colour in effect at the call is restored, even if the text leaves a marker open.
    paramGraphics.setColor(i);
  }
  
  /**
   * Returns true when the string is a marker and its colour has been set, so the caller skips
   * drawing it: '#' is red, '$' green, '*' blue, and '/' is the colour passed in.
   */
  static boolean setColorForMarker(Graphics paramGraphics, String paramString, int defaultColor)
  {
    if (paramString.equals("#"))
    {
      paramGraphics.setColor(16711680);
      return true;
    }if (paramString.equals("$"))
    {
      paramGraphics.setColor(65280);
      return true;
    }if (paramString.equals("*"))
    {
      paramGraphics.setColor(255);
      return true;
    }if (paramString.equals("/"))
    {
      paramGraphics.setColor(defaultColor);
      return true;
    }
    return false;
  }

  public static final boolean isMinusOne(int paramInt )
  {
	if (paramInt ==-1)
	{
		return true;
	}
	return false;
  }

}
