/*
 * Key code constants for input: negative codes for the soft keys, clear, back, fire and three
 * direction keys, KEY_NONE for no key, and digit constants taken from the Canvas KEY_NUM values.
 */
import javax.microedition.lcdui.Canvas;

public class KeyCodes {
	public static final int KEY_NONE  =-1;  
	public static final int KEY_SOFT_LEFT = -6;
	public static final int KEY_SOFT_RIGHT = -7;
	public static final int KEY_CLEAR = -10; 
	public static final int KEY_BACK  = -11;
	public static final int KEY_UP  =-5;
	public static final int KEY_LEFT =-2;
	public static final int KEY_FIRE =-3;
	public static final int KEY_DOWN =-4;
	final static int DIGIT_0 = Canvas.KEY_NUM5;
	final static int DIGIT_ZERO = Canvas.KEY_NUM0;
	final static int DIGIT_ONE = Canvas.KEY_NUM1;
	final static int DIGIT_TWO = Canvas.KEY_NUM2;
	final static int DIGIT_THREE = Canvas.KEY_NUM3;
	final static int DIGIT_FOUR = Canvas.KEY_NUM4;
	final static int DIGIT_FIVE = Canvas.KEY_NUM5;
	final static int DIGIT_SIX = Canvas.KEY_NUM6;
	final static int DIGIT_SEVEN = Canvas.KEY_NUM7;
	final static int DIGIT_EIGHT = Canvas.KEY_NUM8;
	final static int DIGIT_NINE = Canvas.KEY_NUM9;
}
