/*
 * Carries the parameters of one event on top of ActionSet's id. Each overloaded constructor fills
 * a different subset: an event id, a BaseEntity effect, a startValue/endValue pair, a Vector of
 * items, parallel x and y arrays, a BattleUnit target, or two extra ints. Fields a constructor
 * does not set keep Java defaults, null for references and 0 for ints, so a reader must know which
 * constructor built the entry.
 */
import java.util.Vector;

public class EventEntry extends ActionSet {
    int eventId;
    BaseEntity effect ;
    int startValue;
    int endValue;
    Vector items = null;
    int[] xs = null;
    int[] ys = null;
    BattleUnit target = null;
    int extraA;
    int extraB;

    EventEntry(int id, BattleUnit target) {
        super(id);
        this.target = target;
    }

    /**
     * The arrays are stored by reference, so later changes the caller makes to xs or ys show
     * through here.
     */
    EventEntry(int id, int[] xs, int[] ys, int srcIdx, int dstIdx) {
        super(id);
        this.xs = xs;
        this.ys = ys;
        this.startValue = srcIdx;
        this.endValue = dstIdx;
    }

    EventEntry(int id, Vector items, int srcIdx, int dstIdx) {
        super(id);
        this.items = items;
        this.startValue = srcIdx;
        this.endValue = dstIdx;
    }

    /**
     * With two ints the second is an event id; the three-int constructor below treats its last two
     * ints as start and end values instead.
     */
    EventEntry(int id, int eventId) {
        super(id);
        this.eventId = eventId;
    }

    EventEntry(int id, int eventId, BaseEntity skill) {
        super(id);
        this.eventId = eventId;
        this.effect = skill;
    }

    EventEntry(int id, int srcIdx, int dstIdx) {
        super(id);
        this.startValue = srcIdx;
        this.endValue = dstIdx;
    }

    /**
     * Here startValue and endValue hold a count and a value rather than source and destination
     * indices.
     */
    EventEntry(int id, int eventId, int cCount, int value) {
        super(id);
        this.eventId = eventId;
        this.startValue = cCount;
        this.endValue = value;
    }

    EventEntry(int id, int srcIdx, int dstIdx, int extraA, int extraB) {
        super(id);
        this.startValue = srcIdx;
        this.endValue = dstIdx;
        this.extraA = extraA;
        this.extraB = extraB;
    }

    EventEntry(int id, int eventId, int srcIdx, int dstIdx, BaseEntity effect) {
        super(id);
        this.eventId = eventId;
        this.startValue = srcIdx;
        this.endValue = dstIdx;
        this.effect = effect;
    }
}
