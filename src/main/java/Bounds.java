/**
 * One frame's box, as an offset from the unit's position and a size, and its hit data: a frame
 * with count and amount both above 0 hits the target of a skill effect.
 */
public class Bounds
{
	int offsetX;

	int offsetY;

	int width;

	int height;

	/**
	 * A frame hits only when count and amount are both above 0; a short frame line leaves them at
	 * 0.
	 */
	int count;

	int amount;
}
