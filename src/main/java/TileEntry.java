public final class TileEntry {
	/**
	 * Public fields with no checks. The byte fields wrap outside -128..127 when cast.
	 */
	public short strength;
	public byte agility;
	public short intellect;
	public short vitality;
	public short spirit;
	public short luck;
	public byte slot;
	public byte rarity;
}
