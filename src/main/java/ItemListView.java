/*
 * Binds an id, passed to the ActionSet constructor, to a Vector of items and a BaseEntity
 * listener.
 */
import java.util.Vector;

public class ItemListView extends ActionSet
{
	Vector items = null;
	BaseEntity listener = null;

	ItemListView(int id,Vector items,BaseEntity listener)
	{
		super(id);
		
		this.items = items;
		
		this.listener = listener;
	}
}
