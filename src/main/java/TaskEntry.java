/**
 * Adds a task's x and y, a time and a state to ActionSet's id, all set by the single constructor.
 */
public class TaskEntry extends ActionSet {
    int taskX ;
    int taskY ;
    int taskTime = 0;
    int taskState = 0;

    TaskEntry(int id, int taskX, int taskY, int taskTime, int taskState) {
        super(id);
        this.taskX = taskX;
        this.taskY = taskY;
        this.taskTime = taskTime;
        this.taskState = taskState;
    }
}
