/**
 * Holds one dialog item on top of ActionSet's id: display text, an optional title, an int value
 * and an optional BaseEntity action. visible defaults to true and closable to false, and each
 * constructor fills its own subset of the fields.
 */
public class DialogEntry extends ActionSet {
    String text = "";
    String title = "";
    BaseEntity action = null;
    boolean visible = true;
    boolean closable = false;
    int value;

    DialogEntry(int id, int value, String text) {
        super(id);
        this.text = text;
        this.value = value;
    }

    DialogEntry(int id, String text, BaseEntity action) {
        super(id);
        this.text = text;
        this.action = action;
    }

    DialogEntry(int id, String text, String title, int value) {
        super(id);
        this.text = text;
        this.title = title;
        this.value = value;
    }

    void setAction(MobileUnit action) {
        this.action = action;
    }
}
