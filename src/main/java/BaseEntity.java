/*
 * Holds one entity's position, size, path, animation frame and a lazily built list of entries for
 * a game screen. setFrame keeps currentFrame inside the given Animation's frame count. addEntry
 * and findEntry share the entries vector, where each entry is a Vector keyed by a numeric string
 * in element 0.
 */
import java.util.Vector;

public class BaseEntity {
    GameScreen screen=null;
    int count=0;
    int index;
    ActionSet actionSet=null;
    int extra;
    int timer=0;
    boolean active=true;
    int x=0;
    int y=0;
    Vector path=null;
    Vector entries=null;
    int width;
    int height;
    int character;
    int currentFrame=0;
    int subFrame=0;

    
    /**
     * A frame at or past the frame count resets both counters to 0. Moving to a different frame
     * restarts subFrame, while setting the same frame again keeps it. Example: with 4 frames,
     * setFrame(4) gives frame 0.
     */
    void setFrame(int frame,Animation anim)
    {
        if(frame>=anim.getFrameCount())
        {
            subFrame=0;
            currentFrame=0;
            return;
        }
        if(frame!=currentFrame)
            subFrame=0;
        currentFrame=frame;
        
    }
    
    public BaseEntity(GameScreen screen,int x,int y,int width, int height, Vector path, int character) {
        this.screen = screen;
        this.x=x;
        this.y=y;
        this.path=path;
        this.width=width;
        this.height=height;
        this.character=character;
    }
    void setPath(Vector path)
    {
        this.path=path;
    }
    /**
     * The entries list is only created on the first add, so findEntry returns null until then.
     */
    void addEntry(Vector entry)
    {
        if(entries==null)
            entries=new Vector();
        entries.addElement(entry);
    }
    /**
     * Null or empty entries are skipped and the first match wins. Element 0 must be a decimal
     * String, or parseInt throws NumberFormatException.
     */
    Vector findEntry(int id)
    {
        Vector entry;
        if(entries==null)
            return null;
        for(int i=0;i<entries.size();i++)
        {
            entry=(Vector)entries.elementAt(i);
            if (entry == null || entry.size() == 0)
            continue;
            if(Integer.parseInt((String)entry.elementAt(0))==id)
            return entry;
        }
        return null;
    }
}
