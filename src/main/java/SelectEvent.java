/**
 * An ActionSet with a given id that also holds prompt text, option strings, an entity and an ids
 * array.
 */
public class SelectEvent extends ActionSet {
    String text="";
    String[] options=null;
    BaseEntity entity;
    int[] ids;
    SelectEvent(int id, String text,String[] options,BaseEntity entity,int[] ids)
    {
        super(id);
        this.text=text;
        this.options=options;
        this.entity=entity;
        this.ids=ids;
    }
}
