/**
 * Plain holder for three public byte fields, r, g and b.
 */
public final class ByteTriplet
  {
    public byte r;
    public byte g;
    public byte b;
  }
