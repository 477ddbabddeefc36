/**
 * Adds a row's x, y and width and a selectable flag to ActionSet's id, all set by the single
 * constructor.
 */
public class RowEntry extends ActionSet {
    int rowX ;
    int rowY ;
    int rowWidth ;
    boolean selectable = false;

    RowEntry(int id, int rowX, int rowY, int rowWidth, boolean selectable) {
        super(id);
        this.rowX = rowX;
        this.rowY = rowY;
        this.rowWidth = rowWidth;
        this.selectable = selectable;
    }
}
