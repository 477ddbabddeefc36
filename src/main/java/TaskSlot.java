/**
 * A plain holder of a count, a name and an Animation owner.
 */
public class TaskSlot {
	int count;
	String name;
	Animation owner;
}
