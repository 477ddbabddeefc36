/**
 * Adds a speed, a level, a target entity and visible and active flags to an ActionSet built from a
 * character id; the constructor sets all of them from its arguments.
 */
public class Actor extends ActionSet {
    //行动力
    int speed;
    int level;
    BaseEntity target = null;
    boolean visible = false;
    boolean active = false;

    Actor(int charId, int speed, int level, BaseEntity target, boolean visible, boolean active) {
        super(charId);
        this.speed = speed;
        this.level = level;
        this.visible = visible;
        this.active = active;
        this.target = target;
    }
}
