/**
 * Plain data holder with an id, a name and an r, g, b colour.
 */
public class AttackType
{
	int id;

	String name;

	int r;

	int g;

	int b;
}
