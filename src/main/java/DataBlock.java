/**
 * Plain holder for a type, a count, an int array and an index.
 */
public class DataBlock
  {
    int type;
    int count;
    int[] values;
    int index;
  }
