/**
 * A plain record of a tile id, an icon kind, a source rectangle, and mirror and rotate values.
 */
public final class TileEntry {
	public short tileId;
	public byte iconKind;
	public short srcX;
	public short srcY;
	public short srcW;
	public short srcH;
	public byte mirror;
	public byte rotate;
}
