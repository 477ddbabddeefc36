/*
 * Moves a map character tick by tick through a small state machine held in state: wandering back
 * and forth (1), walking to a pixel target with optional tile waypoints (2, or 3 for a faster
 * skill move that may also move the screen), counting down a delay (4), waiting out a light
 * animation (10) and turning in place (11). Each enter* method saves the current state in
 * prevState and switches state. updateState, called once per tick, dispatches to the code for the
 * current state, which returns to prevState when done. When an ActionSet is attached, finishing a
 * move, delay or wait hands it back to the screen through releaseEvent and then advanceEvent.
 * Facings are -1 (x decreasing), 0 (y decreasing), 1 (x increasing) and 2 (y increasing), as
 * tryStep applies them.
 */
import java.util.Vector;

public class MobileUnit extends BaseEntity {
    /**
     * Frame-group numbers as passed to setFrame: animateStanding uses 0, 1 and 3, and
     * animateWalking uses 4, 5 and 7.
     */
    static final int ANIM_DOWN = 0;
    static final int ANIM_UP = 1;
    static final int ANIM_LEFT = 3;
    static final int ANIM_RIGHT = 4;
    static final int ANIM_IDLE = 5;
    static final int ANIM_SPECIAL = 7;

    /**
     * Target position in pixels. updateMove tests x and y for exact equality with it, so its snap
     * step is what makes arrival exact.
     */
    int targetX;
    int targetY;
    /**
     * Pixels per step. enterMove resets it to 2 and enterSkill to 4, and updateMove also uses it
     * as the snap distance.
     */
    int moveSpeed = 2;
    /**
     * When true, every successful step in tryStep also moves the screen by the same amount in the
     * same direction. updateMove clears it on arrival.
     */
    boolean pushing = false;
    /**
     * Any negative value disables counting. setPendingStep stores a new value and restarts
     * waitTicks, which updateState raises once per tick while the value is 0 or more.
     */
    int pendingWait = -1;
    int waitTicks = 0;
    /**
     * Ticks left in state 4. updateDelay decrements it and leaves the state once it reaches 0.
     */
    int delayTicks = 0;
    /**
     * Length in ticks of each standing or walking phase in state 1. It divides frameCounter, so it
     * must be non-zero before state 1 runs.
     */
    int stepInterval = 0;
    /**
     * Tick counter for state 1, wrapped back to 0 when it reaches 1000.
     */
    int frameCounter;
    int stepCount = 0;
    /**
     * Pending tile waypoints as "x&y" strings, which updateMove consumes from index 0. It stays
     * null until loadWaypoints first runs.
     */
    Vector waypoints = null;

    /**
     * State 11 turns the unit a quarter every 5 ticks and has no exit of its own in updateState.
     * prevState keeps the state to come back to.
     */
    void startSpinning() {
        this.prevState = this.state;
        this.state = 11;
    }

    /**
     * Starts state 10. timer is set to -1 so the first increment in updateState makes it 0. A null
     * actionSet keeps the one already attached.
     */
    void enterWait(ActionSet actionSet) {
        this.timer = -1;
        this.prevState = this.state;
        this.state = 10;
        if (actionSet != null) {
            this.actionSet = actionSet;
        }

    }

    /**
     * Arms the wait counter: a step of 0 or more makes updateState count waitTicks up from 0.
     */
    void setPendingStep(int step) {
        this.pendingWait = step;
        this.waitTicks = 0;
    }

    /**
     * The unit starts facing 0 and not pushing. state is taken as given, so prevState keeps its
     * default until an enter* method runs.
     */
    public MobileUnit(GameScreen gameScreen, int posX, int posY, int state, int moveSpeed, int width, int height, int charId) {
        super(gameScreen, posX, posY, width, height, null, charId);
        this.moveSpeed = moveSpeed;
        this.state = state;
        this.direction = 0;
        this.pushing = false;
    }

    /**
     * Shows the walking frame group of the facing (the ANIM_* sequence numbers).
     */
    void animateWalking() {
        // Horizontal facings -1 and 1 share group 7.
        switch (this.direction) {
            case -1:
            case 1:
                this.setFrame(7, this.screen.spriteOf(this));
                break;
            case 0:
                this.setFrame(4, this.screen.spriteOf(this));
                break;
            case 2:
                this.setFrame(5, this.screen.spriteOf(this));
                break;
            default:
                break;
        }

    }

    /**
     * Uses the same facing-to-group mapping as animateWalking, but with the standing groups. A
     * direction outside -1..2 leaves the frame unchanged.
     */
    void animateStanding() {
        switch (this.direction) {
            case -1:
            case 1:
                this.setFrame(3, this.screen.spriteOf(this));
                break;
            case 0:
                this.setFrame(0, this.screen.spriteOf(this));
                break;
            case 2:
                this.setFrame(1, this.screen.spriteOf(this));
        }

    }

    /**
     * currentFrame is checked against the unit's animation so a group past the end is skipped
     * instead of indexed; the frame advances once every 4 ticks.
     */
    void updateFrameIndex() {
        if (this.currentFrame < this.screen.spriteOf(this).getFrameCount()) {
            // Example: gameTick 10 with a 3-frame group gives 10 / 4 = 2, and 2 % 3 = 2.
            this.subFrame = GameScreen.gameTick / 4 % this.screen.spriteOf(this).getFrameCount(this.currentFrame);
        }
    }

    /**
     * Leaves state 10 by dropping the screen's shine animation. If an ActionSet is attached, it is
     * released first and only then is the screen's event advanced.
     */
    void restorePreviousState() {
        this.state = this.prevState;
        if (this.screen.aniShine != null) {
            this.screen.aniShine.clear();
        }

        this.screen.aniShine = null;
        if (this.actionSet != null) {
            this.screen.releaseEvent(this.actionSet);
            this.actionSet = null;
            this.screen.advanceEvent();
        }

    }

    void updateState() {
        this.updateFrameIndex();
        if (this.pendingWait >= 0) {
            ++this.waitTicks;
            if (this.waitTicks > 3 && this.waitTicks > 1000) {
                this.waitTicks = 4;
            }
        }

        switch (this.state) {
            case 1:
                // Wandering is frozen while the screen is in its event or menu state, so
                // frameCounter does not advance there either.
                if (GameScreen.screenState != GameScreen.STATE_EVENT && GameScreen.screenState != GameScreen.STATE_MENU) {
                    ++this.frameCounter;
                    if (this.frameCounter == 1000) {
                        this.frameCounter = 0;
                    }

                    // Alternates between standing phases and wandering phases of stepInterval ticks each.
                    boolean standing = false;
                    // Example with stepInterval 20: frameCounter 0-19 gives an even quotient
                    // (stand) and 20-39 an odd one (walk).
                    if (this.frameCounter / this.stepInterval % 2 == 0) {
                        standing = true;
                    }

                    if (standing) {
                        this.animateStanding();
                    } else {
                        // The first tick of each walking phase reverses the facing (-1 and 1 swap,
                        // 0 and 2 swap), so the unit walks back and forth over the same ground.
                        // With stepInterval 20 the flips fall at 20, 60, 100 and so on.
                        if (this.frameCounter % this.stepInterval == 0) {
                            if (this.direction == -1) {
                                this.direction = 1;
                            } else if (this.direction == 1) {
                                this.direction = -1;
                            } else if (this.direction == 0) {
                                this.direction = 2;
                            } else if (this.direction == 2) {
                                this.direction = 0;
                            }
                        }

                        this.animateWalking();
                        // Wandering moves one pixel per tick.
                        if (!this.tryStep(1)) {
                        }
                    }
                }
                break;
            case 2:
            case 3:
                this.updateMove();
                break;
            case 4:
                this.updateDelay();
                break;
            case 10:
                // The timer advances only on even ticks, so the wait lasts roughly twice
                // durationOf(0) of the light animation in ticks before restorePreviousState runs.
                if (GameScreen.gameTick % 2 == 0) {
                    ++this.timer;
                    if (this.timer > this.screen.getLightAnim().durationOf(0)) {
                        this.restorePreviousState();
                    }
                }
                break;
            case 11:
                // Every 5 ticks the facing steps -1, 0, 1, 2 and back to -1, showing the standing
                // frame each time.
                if (GameScreen.gameTick % 5 == 0) {
                    switch (this.direction) {
                        case -1:
                            this.direction = 0;
                            this.animateStanding();
                            break;
                        case 0:
                            this.direction = 1;
                            this.animateStanding();
                            break;
                        case 1:
                            this.direction = 2;
                            this.animateStanding();
                            break;
                        case 2:
                            this.direction = -1;
                            this.animateStanding();
                    }
                }
        }

    }

    /**
     * Coordinates are pixels. updateMove scales waypoint tile coordinates by TileMap.tileWidth and
     * tileHeight before calling this.
     */
    void setTarget(int targetX, int targetY) {
        this.targetX = targetX;
        this.targetY = targetY;
    }

    // Stores the waypoints in reverse order as "x&y" tile coordinates.
    public void loadWaypoints(int[][] waypointArray) {
        if (waypointArray != null) {
            if (this.waypoints == null) {
                this.waypoints = new Vector();
            } else {
                this.waypoints.removeAllElements();
            }

            for(int i = waypointArray.length - 1; i >= 0; --i) {
                this.waypoints.addElement(new StringBuffer().append(waypointArray[i][0]).append("&").append(waypointArray[i][1]).toString());
            }

        }
    }

    /**
     * prevState is saved only when not already delaying, so a second delay does not make the unit
     * return to state 4 itself.
     */
    void enterDelay(int delay, ActionSet actionSet) {
        if (this.state != 4) {
            this.prevState = this.state;
        }

        this.delayTicks = delay;
        this.state = 4;
        if (actionSet != null) {
            this.actionSet = actionSet;
        }

    }

    /**
     * Re-entering while already in state 2 or 3 keeps the earlier prevState, so a chain of moves
     * still returns to the state held before the first one.
     */
    void enterMove(int targetX, int targetY) {
        if (this.state != 3 && this.state != 2) {
            this.prevState = this.state;
        }

        this.setTarget(targetX, targetY);
        this.moveSpeed = 2;
        this.state = 2;
    }

    /**
     * Skill moves run at 4 pixels per step and always overwrite actionSet with the argument, which
     * updateMove releases on arrival.
     */
    void enterSkill(int targetX, int targetY, ActionSet actionSet, boolean pushing) {
        if (this.state != 3 && this.state != 2) {
            this.prevState = this.state;
        }

        this.pushing = pushing;
        this.setTarget(targetX, targetY);
        this.state = 3;
        this.moveSpeed = 4;
        this.actionSet = actionSet;
    }

    /**
     * Counts delayTicks down by one per tick. With a delay of 3 the state lasts 4 ticks: 3 to 2, 2
     * to 1, 1 to 0, then the tick at 0 restores prevState.
     */
    void updateDelay() {
        if (this.delayTicks > 0) {
            --this.delayTicks;
        } else {
            this.state = this.prevState;
            if (this.actionSet != null) {
                this.screen.releaseEvent(this.actionSet);
                this.actionSet = null;
                this.screen.advanceEvent();
            }
        }

    }

    /**
     * On arrival the next waypoint, if any, becomes the target and the unit moves toward it from
     * the next tick. With no waypoints left the unit stands and returns to prevState, handing back
     * the ActionSet when in state 3.
     */
    void updateMove() {
        if (this.x == this.targetX && this.y == this.targetY) {
            if (this.waypoints != null && this.waypoints.size() > 0) {
                String waypoint = (String)this.waypoints.elementAt(0);
                this.waypoints.removeElementAt(0);
                int separatorIndex = waypoint.indexOf("&");
                // Example: "5&7" splits at index 1 into "5" and "7", giving a target of (80, 112)
                // with 16-pixel tiles.
                String xCoord = waypoint.substring(0, separatorIndex);
                String yCoord = waypoint.substring(separatorIndex + 1, waypoint.length());
                this.setTarget(Integer.parseInt(xCoord) * TileMap.tileWidth, Integer.parseInt(yCoord) * TileMap.tileHeight);
                return;
            }

            this.pushing = false;
            this.animateStanding();
            if (this.state == 3) {
                this.state = this.prevState;
                this.screen.releaseEvent(this.actionSet);
                this.actionSet = null;
                this.screen.advanceEvent();
            } else {
                this.state = this.prevState;
            }

            return;
        }

        // The x axis is closed first, and the unit moves along y only once x equals targetX, so
        // paths are L-shaped.
        if (this.x < this.targetX) {
            this.direction = 1;
        } else if (this.x > this.targetX) {
            this.direction = -1;
        } else if (this.y < this.targetY) {
            this.direction = 2;
        } else if (this.y > this.targetY) {
            this.direction = 0;
        }

        this.tryStep(this.moveSpeed);
        // Once the remaining distance on an axis is below one step, the position snaps to the
        // target so the equality test above can succeed. At speed 4 from x 30 toward 33 the step
        // lands on 34, and |33 - 34| = 1 < 4 snaps it to 33. The snap also applies when the step
        // was blocked.
        if (Math.abs(this.targetX - this.x) < this.moveSpeed) {
            this.x = this.targetX;
        }

        if (Math.abs(this.targetY - this.y) < this.moveSpeed) {
            this.y = this.targetY;
        }

    }

    /**
     * Moves the unit step pixels along its facing when the screen's own tryStep returns 0 and the
     * new position is in bounds. It returns false when blocked and true otherwise, including for a
     * facing outside -1..2, which moves nothing.
     */
    boolean tryStep(int step) {
        // While this unit is the screen's dialog it stands still, and the step counts as
        // successful.
        if (this.screen.dialog == this) {
            this.animateStanding();
            return true;
        } else {
            boolean result = true;
            this.animateWalking();
            switch (this.direction) {
                case -1:
                    if (this.screen.tryStep(-1, step, this.x, this.y, this) != 0 || !this.screen.isInBounds(this.x - step, this.y)) {
                        result = false;
                    } else {
                        this.x -= step;
                        if (this.pushing) {
                            this.screen.moveLeft(step);
                        }
                    }
                    break;
                case 0:
                    if (this.screen.tryStep(0, step, this.x, this.y, this) != 0 || !this.screen.isInBounds(this.x, this.y - step)) {
                        result = false;
                    } else {
                        this.y -= step;
                        if (this.pushing) {
                            this.screen.moveUp(step);
                        }
                    }
                    break;
                case 1:
                    if (this.screen.tryStep(1, step, this.x, this.y, this) != 0 || !this.screen.isInBounds(this.x + step, this.y)) {
                        result = false;
                    } else {
                        this.x += step;
                        if (this.pushing) {
                            this.screen.moveRight(step);
                        }
                    }
                    break;
                case 2:
                    if (this.screen.tryStep(2, step, this.x, this.y, this) != 0 || !this.screen.isInBounds(this.x, this.y + step)) {
                        result = false;
                    } else {
                        this.y += step;
                        if (this.pushing) {
                            this.screen.moveDown(step);
                        }
                    }
            }

            return result;
        }
    }

    /**
     * Current and saved state numbers, and the facing read by tryStep and the animation methods.
     */
    int state;
    int prevState;
    int direction;
}
