/*
 * Holds one combatant's stats, status slots, items and a per-tick animation state machine keyed by
 * `stage`. Each tick update() runs the handler for the current stage. When an attack or action
 * animation finishes, this unit calls startCast on the opposing unit of the world's
 * activeUnit/enemyUnit pair. startCast arms a 20-tick countdown, and updateHitTimer then applies
 * the damage through takeDamage and either returns to idle, hands the loss to Config, or starts
 * the death flicker. draw() renders the same stage with shadow, sprite, floating number and status
 * icons. Stats are rolled in advanceTo, grown by nextRound, and rebuilt by recalcAllStats from
 * base values, then items, then buffs.
 */
import javax.microedition.lcdui.Graphics;

public class BattleUnit {
    public static final int DEFAULT_WIDTH = 187;
    public static final int DEFAULT_HEIGHT = 145;
    public static int BASE_DELAY = 40;
    /**
     * Shared game screen: supplies the activeUnit/enemyUnit pair, skill targets, light widths,
     * images and messages.
     */
    GameScreen world;
    int unitIndex;
    /**
     * Selects both the update() handler and the draw routine; holds one of the STAGE_ values 0 to
     * 9.
     */
    int stage;
    int effectY;
    int effectX;
    boolean ready = false;
    /**
     * The current stat fields are rebuilt from the base fields by recalcAllStats, so a change
     * written only to a current field is lost at the next recalc.
     */
    int hp;
    int maxHp;
    int baseMaxHp;
    int atk;
    int baseAtk;
    int luck;
    int baseLuck;
    int agility;
    int baseAgility;
    int def;
    int baseDef;
    int mp;
    int maxMp;
    int baseMaxMp;
    int speed;
    int baseSpeed;
    int effectWidth;
    /**
     * Countdown set to 20 by startCast, startStun and startMove; when it reaches 0, updateHitTimer
     * applies damageValue.
     */
    int hitTimer = 0;
    /**
     * Death fade progress, raised by 2 per step from 0 to 8 by updateDeathFlicker; drawFlicker
     * hides the sprite fully at 8.
     */
    int flickerStep = 0;
    int flickerTimer = 0;
    /**
     * Signed hp change applied by takeDamage: negative hurts, positive heals, and zero is drawn as
     * a text label instead of a number.
     */
    int damageValue = 0;
    /**
     * Signed damage amount of the pending attack, passed to startCast as the target's damage; a
     * negative value also wears the equipment in startAttack.
     */
    int skillTarget = 0;
    /**
     * Counts stage 2 ticks up to 15; drawHurt chooses its spark frame from it and stops drawing
     * sparks at 15.
     */
    int hurtCount = 0;
    /**
     * Counts down from 20 during stage 6; drawCastEffect shows its overlay only while it is above
     * 8.
     */
    int waitTimer = 0;
    /**
     * Number of ticks with action state 0 that apply skill results before the action is released.
     */
    int repeatCount = 0;
    /**
     * Set only between beginBattle and the end of updateAction; while set, startStun does nothing.
     */
    BattleAction action = null;
    /**
     * Marks a unit that has finished acting: drawIdle adds the acted image, and updateDrain clears
     * it.
     */
    boolean resting = false;
    int effectHeight;
    /**
     * Starts at 1 in the constructor; advanceTo calls nextRound until it reaches the target.
     */
    int round = 0;
    /**
     * Reduced by cost on every nextRound and floored at 0.
     */
    int sleepTicks = 0;
    int cost = 0;
    /**
     * Six status slots: column 0 holds a status code with -1 for empty, and column 1 holds its
     * turns.
     */
    int[][] statusSlots = new int[6][3];
    boolean alive = true;
    /**
     * Per-target effects of the current action, read by the same index as world.skillTargets.
     */
    StatusEffect[] skills;
    Item equipment;
    /**
     * Parallel to itemIds: one slot per slot type, null while empty.
     */
    Item[] items;
    int[] itemIds;
    /**
     * Floating-number lifetime: -1 means none, setResult starts it at 20, update() counts it down,
     * and draw() shows the number while it is above 0.
     */
    int floatTimer = -1;
    /**
     * Occupied entries of statusSlots, kept in step by tryAddStatus and capped at 6.
     */
    int statusCount = 0;
    int cooldown = 0;
    public static final int TARGET_SELF = 0;
    public static final int TARGET_ENEMY = 1;
    public static final int TARGET_ALLY = 2;
    public static final int TARGET_ALL = 3;
    public static final int PERCENT_MAX = 100;
    public static final int MAX_FLICKER = 8;
    public static final int MAX_STATUSES = 6;
    int targetIndex = 0;
    /**
     * Source rectangles (x, y, width, height) in world.hitImage for the hit spark; drawHurt uses
     * entry 2 first, then 1, then 0.
     */
    static final int[][] FRAME_RECTS = new int[][]{{0,0,8,14}, {8,0,25,14}, {33,0,23,8}};
    public static final int STAGE_IDLE = 0;
    public static final int STAGE_PREPARE = 1;
    public static final int STAGE_CAST = 2;
    public static final int STAGE_DEAD = 3;
    public static final int STAGE_RECOVER = 4;
    public static final int STAGE_STUNNED = 5;
    public static final int STAGE_ACTING = 6;
    public static final int STAGE_HEALING = 7;
    public static final int STAGE_KNOCKED = 8;
    public static final int STAGE_MOVING = 9;
    int pendingTicks = 0;
    int moveTick = 0;
    boolean suppressed = false;
    /**
     * Animation index in the unit sprite: 0 idle, 1 attack, 2 action, and 3 and up alternative
     * attacks; subFrame is the frame within it.
     */
    int frameIndex = 0;
    int subFrame = 0;
    /**
     * The single active ailment (effect types 2 to 6); a new one replaces it rather than stacking.
     */
    StatusEffect status = null;
    /**
     * The single active stat buff or debuff (effect types 15 to 20), applied by applyBuffs.
     */
    StatusEffect statModifier = null;
    boolean[] flags = new boolean[2];
    int savedRound = 0;
    int counter = 0;
    int selectedIndex = 0;
    int pendingValue = 0;
    boolean skillFlag = false;

    /**
     * Maps ranks 0 to 3 to fixed labels; any other rank returns the empty string.
     */
    public static String getRankName(int rank) {
        String label = "";
        switch (rank) {
            case 0: {
                label = "\u5e73"+"\u5eb8";
                break;
            }
            case 1: {
                label = "\u80fd"+"\u8005";
                break;
            }
            case 2: {
                label = "\u7cbe"+"\u82f1";
                break;
            }
            case 3: {
                label = "\u5929"+"\u9738";
            }
        }
        return label;
    }

    /**
     * Builds a new MonsterData on every call and returns the unit's animation from it; the update
     * and draw paths call this several times per tick.
     */
    public static Animation createUnitSprite(int unitIndex, GameScreen world) {
        Animation sprite = null;
        sprite = new MonsterData(world).getAnimation(unitIndex);
        return sprite;
    }

    /**
     * Linear scan returning the first slot whose type equals val, or -1 when none does.
     */
    int indexOfItem(int val) {
        int idx = -1;
        for (int i = 0; i < this.itemIds.length; ++i) {
            if (this.itemIds[i] != val) continue;
            idx = i;
            break;
        }
        return idx;
    }

    /**
     * Rolls fresh base stats from the unit's table plus a random bonus for each, then grows the
     * unit one round at a time. If targetRound is not above the current round, no growth runs.
     */
    void advanceTo(int targetRound) {
        // The seven entries are read in the order hp, mp, atk, def, speed, agility, luck.
        int[] stats = BattleUnit.loadStats(this.unitIndex, this.world);
        this.baseMaxHp = stats[0] + GraphicsUtil.nextRandom(GameScreen.random, 20);
        this.baseMaxMp = stats[1] + GraphicsUtil.nextRandom(GameScreen.random, 20);
        this.baseAtk = stats[2] + GraphicsUtil.nextRandom(GameScreen.random, 8);
        this.baseDef = stats[3] + GraphicsUtil.nextRandom(GameScreen.random, 8);
        this.baseSpeed = stats[4] + GraphicsUtil.nextRandom(GameScreen.random, 5);
        this.baseAgility = stats[5] + GraphicsUtil.nextRandom(GameScreen.random, 6);
        this.baseLuck = stats[6] + GraphicsUtil.nextRandom(GameScreen.random, 5);
        // On a fresh unit maxHp and maxMp are 0, so applyBaseStats starts it at full hp and mp.
        this.applyBaseStats();
        // nextRound() increments the round counter
        while (this.round < targetRound) {
            // Unforced rounds can skip growth on a random roll, so two units brought to the same
            // round can differ.
            this.nextRound(false);
        }
    }

    /**
     * Clears equipment and sizes both slot arrays to the slot-type list; all item entries start
     * null.
     */
    void loadItems() {
        this.equipment = null;
        int[] itemIdArray = Item.getSlotTypes(this.world);
        this.itemIds = new int[itemIdArray.length];
        this.items = new Item[itemIdArray.length];
        int i = 0;
        while (i < itemIdArray.length) {
            this.itemIds[i] = itemIdArray[i];
            ++i;
        }
    }

    /**
     * Sets no stats: they stay 0 until advanceTo or applyBaseStats runs. Every status slot starts
     * empty at round 1.
     */
    public BattleUnit(GameScreen game, int unitIndex) {
        this.savedRound = 0;
        this.statusCount = 0;
        this.cooldown = 0;
        int i = 0;
        while (i < this.flags.length) {
            this.flags[i] = false;
            ++i;
        }
        this.suppressed = false;
        this.loadItems();
        this.world = game;
        this.unitIndex = unitIndex;
        this.ready = false;
        this.round = 1;
        i = 0;
        while (i < this.statusSlots.length) {
            this.statusSlots[i][0] = -1;
            ++i;
        }
        this.alive = true;
        this.sleepTicks = 0;
        // Cost is taken for round 1 here and recomputed on each nextRound.
        this.cost = game.calcCost(this, this.round);
    }

    /**
     * Starts the 20-tick float only when none is running, so a new result during a float changes
     * the number without restarting its rise.
     */
    void setResult(int value) {
        this.damageValue = value;
        if (this.floatTimer < 0) {
            this.floatTimer = 20;
        }
    }

    void markDead() {
        this.alive = false;
    }

    /**
     * Rows hold [amount, chance percent]; the row index selects the stat in nextRound.
     */
    static int[][] loadGrowthTable(int unitIndex, GameScreen world) {
        int[][] table = new MonsterData(world).getChanceTable(unitIndex);
        return table;
    }

    /**
     * Advances one round: drains sleepTicks by the old cost, then recomputes cost for the new
     * round. Unless forced, a roll of 0 skips growth for this round.
     */
    void nextRound(boolean forced) {
        ++this.round;
        this.sleepTicks -= this.cost;
        if (this.sleepTicks < 0) {
            this.sleepTicks = 0;
        }
        this.cost = this.world.calcCost(this, this.round);
        if (!forced && GraphicsUtil.nextRandom(GameScreen.random, 9) == 0) {
            return;
        }
        int[][] table = BattleUnit.loadGrowthTable(this.unitIndex, this.world);
        int i = 0;
        while (i < table.length) {
            int[] entry = table[i];
            // Each row gains with its own chance; a chance of 100 or more always passes if the
            // roll stays below 101.
            if (GraphicsUtil.nextRandom(GameScreen.random, 100) <= entry[1]) {
                // Gain is half the amount plus a random share of the other half; for an amount of
                // 10 that is 5 plus nextRandom(random, 5).
                int val = 0 + entry[0] / 2;
                val += GraphicsUtil.nextRandom(GameScreen.random, entry[0] / 2);
                switch (i) {
                    case 0: {
                        // Current, max and base rise together so the gain is not later counted as
                        // hp lost by applyBaseStats.
                        this.hp += val;
                        this.maxHp += val;
                        this.baseMaxHp += val;
                        break;
                    }
                    case 1: {
                        this.mp += val;
                        this.maxMp += val;
                        this.baseMaxMp += val;
                        break;
                    }
                    case 2: {
                        this.atk += val;
                        this.baseAtk += val;
                        break;
                    }
                    case 3: {
                        this.def += val;
                        this.baseDef += val;
                        break;
                    }
                    case 4: {
                        this.speed += val;
                        this.baseSpeed += val;
                        break;
                    }
                    case 5: {
                        this.agility += val;
                        this.baseAgility += val;
                        break;
                    }
                    case 6: {
                        this.luck += val;
                        this.baseLuck += val;
                    }
                }
            }
            ++i;
        }
    }

    /**
     * Returns MonsterData's default value for the unit.
     */
    static int loadActionCost(int unitIndex, GameScreen world) {
        int defaultValue = 0;
        defaultValue = new MonsterData(world).getDefaultValue(unitIndex);
        return defaultValue;
    }

    /**
     * Returns false without changes when six statuses are held, when the code is already present
     * (its turns are not refreshed), or when no slot is empty.
     */
    boolean tryAddStatus(int statusCode, int turns) {
        if (this.statusCount >= 6) {
            return false;
        }
        int i = 0;
        while (i < this.statusSlots.length) {
            if (statusCode == this.statusSlots[i][0]) {
                return false;
            }
            ++i;
        }
        i = 0;
        while (i < this.statusSlots.length) {
            if (this.statusSlots[i][0] == -1) {
                this.statusSlots[i][0] = statusCode;
                this.statusSlots[i][1] = turns;
                ++this.statusCount;
                return true;
            }
            ++i;
        }
        return false;
    }

    /**
     * The action direction is 1 for the world's active unit and -1 otherwise. waitTimer 20 drives
     * the effect frames in drawCastEffect. repeatCount is how many phase-0 ticks run before the
     * action ends.
     */
    void beginBattle(int skillIndex, StatusEffect[] effects, int spellIndex, BattleUnit[] units) {
        this.action = null;
        this.action = new BattleAction(this.world, skillIndex, spellIndex);
        this.action.setup(this == this.world.activeUnit ? 1 : -1, units);
        // Stage 6 routes update() to updateAction and draw() to drawCastEffect; frameIndex 2 is
        // the casting animation.
        this.stage = 6;
        this.waitTimer = 20;
        this.repeatCount = 10;
        this.skills = effects;
        this.damageValue = 0;
        this.frameIndex = 2;
        this.subFrame = 0;
    }

    /**
     * Stage 4 runs updateDrain. A targetIdx of -1 selects the party-side light width; any other
     * value selects the enemy side.
     */
    void startGuard(int targetIdx) {
        this.targetIndex = targetIdx;
        this.floatTimer = -1;
        this.stage = 4;
    }

    /**
     * Stage 7 runs updateRecover, which grows this unit's light width and then switches to stage
     * 8. update() has no case for stage 8, so the unit stays there until another method changes
     * stage.
     */
    void startRecover(int targetIdx) {
        this.targetIndex = targetIdx;
        this.floatTimer = -1;
        this.stage = 7;
    }

    /**
     * Returns to stage 0 on idle frame 0 and cancels any floating number.
     */
    void resetState() {
        this.floatTimer = -1;
        this.waitTimer = 0;
        this.stage = 0;
        this.frameIndex = 0;
        this.subFrame = 0;
    }

    /**
     * Enters stage 1 so updateAttack plays the attack animation. skillNum is the damage later
     * passed to startCast.
     */
    void startAttack(int skillNum, boolean canPlayAnim, int target) {
        this.skillFlag = canPlayAnim;
        this.floatTimer = -1;
        this.stage = 1;
        this.targetIndex = target;
        this.pendingTicks = 0;
        this.skillTarget = skillNum;
        // Only a negative amount wears the equipment; a broken item is unequipped before the
        // attack continues.
        if (this.skillTarget < 0 && this.equipment != null && this.world.updateItemDurability(this.equipment)) {
            this.world.unequipBroken(this, Item.fromId(this.equipment.itemId, this.world));
        }
        this.frameIndex = 1;
        int totalFrames = BattleUnit.createUnitSprite(this.unitIndex, this.world).getLength();
        // With more than three animations, half the time an alternative attack is chosen from
        // index 3 up; for five animations that is 3 plus nextRandom(random, 2).
        if (totalFrames > 3 && GraphicsUtil.nextRandom(GameScreen.random, 2) == 0) {
            this.frameIndex = 3 + GraphicsUtil.nextRandom(GameScreen.random, totalFrames - 3);
        }
        this.subFrame = 0;
    }

    /**
     * Arms the 20-tick countdown. Stage 9 is entered only when activeUnit and enemyUnit differ;
     * otherwise the stage is left as it was.
     */
    void startMove() {
        this.floatTimer = -1;
        this.hitTimer = 20;
        if (this.world.activeUnit != this.world.enemyUnit) {
            this.stage = 9;
        }
    }

    /**
     * A hit that stuns also removes a status of type 2. The caster is not stunned by its own effect.
     */
    void startStun() {
        if (this.action != null) {
            return;
        }
        if (this.status != null && this.status.effectType == StatusEffect.SLEEP) {
            this.status = null;
        }
        this.floatTimer = -1;
        this.stage = 5;
        this.hitTimer = 20;
    }

    /**
     * Checks equipment first and then each item. Every item whose effect matches statusType gets
     * its own success roll, and the first success returns true; a failed roll moves on to the next
     * item.
     */
    boolean hasSkillStatus(BattleUnit target, int statusType) {
        StatusEffect eff = null;
        if (target.equipment != null) {
            eff = Item.getEffect(target.equipment, target.equipment.itemId, this.world);
            if (eff != null && eff.effectType == statusType && GraphicsUtil.nextRandom(GameScreen.random, 100) <= Item.getEffect(target.equipment, target.equipment.itemId, this.world).successRate) {
                return true;
            }
        }
        int i = 0;
        while (i < target.items.length) {
            if (target.items[i] != null) {
                eff = Item.getEffect(target.items[i], target.items[i].itemId, this.world);
                if (eff != null && eff.effectType == statusType && GraphicsUtil.nextRandom(GameScreen.random, 100) <= Item.getEffect(target.items[i], target.items[i].itemId, this.world).successRate) {
                    return true;
                }
            }
            ++i;
        }
        return false;
    }

    /**
     * Blocks an ailment when the unit's gear passes the matching resistance roll; effect types not
     * listed here are always allowed.
     */
    boolean canApplyStatus(BattleUnit unit, StatusEffect effect) {
        switch (effect.effectType) {
            case StatusEffect.SLEEP: {
                if (this.hasSkillStatus(unit, StatusEffect.RESIST_SLEEP)) {
                    return false;
                }
                return true;
            }
            case StatusEffect.POISON: {
                if (this.hasSkillStatus(unit, StatusEffect.RESIST_POISON)) {
                    return false;
                }
                return true;
            }
            case StatusEffect.FREEZE: {
                if (this.hasSkillStatus(unit, StatusEffect.RESIST_FREEZE)) {
                    return false;
                }
                return true;
            }
            case StatusEffect.BURN: {
                if (this.hasSkillStatus(unit, StatusEffect.RESIST_BURN)) {
                    return false;
                }
                return true;
            }
        }
        return true;
    }

    /**
     * This unit receives the hit. Sleep is cleared first, then the incoming ailment is applied
     * unless resisted, then a 20-tick stage 2 countdown is armed. The hp change happens later in
     * updateHitTimer.
     */
    void startCast(int damage, StatusEffect statusEffect, boolean flashing) {
        this.world.flashing = flashing;
        if (this.status != null && this.status.effectType == StatusEffect.SLEEP) {
            this.status = null;
        }
        if (statusEffect != null && this.canApplyStatus(this, statusEffect)) {
            // The message is only queued when the status changes, so the same effect landing again
            // is silent.
            if (this.status != statusEffect) {
                GameScreen.enqueueMessage(new StringBuffer().append("").append(this.world.describeCard(this, true)).append(StatusEffect.getStatusText(statusEffect)).toString(), null);
            }
            this.status = statusEffect;
            // Recalc right away so the new status takes effect in the stats at once.
            this.recalcAllStats();
        }
        this.stage = 2;
        this.hitTimer = 20;
        this.hurtCount = 0;
        this.damageValue = damage;
        // Shows the pending number immediately, before the hp change lands.
        this.setResult(this.damageValue);
        // Only damage wears items; a heal does not.
        if (damage < 0) {
            int i = 0;
            while (i < this.items.length) {
                if (this.items[i] != null && this.world.updateItemDurability(this.items[i])) {
                    this.world.unequipBroken(this, Item.fromId(this.items[i].itemId, this.world));
                }
                ++i;
            }
        }
    }

    /**
     * Stage 3 starts the flicker fade from step 0 and logs the defeat message.
     */
    void die() {
        this.floatTimer = -1;
        this.stage = 3;
        this.flickerTimer = 0;
        this.flickerStep = 0;
        this.world.addMessage(new StringBuffer().append(this.world.describeCard(this, true)).append(" \u5df2\u7ecf\u9635\u4ea1").toString());
    }

    /**
     * While action.state is 2 the cast animation plays. When it ends, action.start() runs. Once
     * the action reports state 0, the skill results are applied on each tick until repeatCount
     * runs out.
     */
    void updateAction() {
        if (this.action.state == 2) {
            --this.waitTimer;
            if (this.waitTimer < 0) {
                this.waitTimer = -1;
            }
            int frameCount = BattleUnit.createUnitSprite(this.unitIndex, this.world).getFrameCount(this.frameIndex);
            // A single-frame animation advances every 15 ticks, a multi-frame one every 3.
            if (frameCount <= 1) {
                if (GameScreen.gameTick % 15 == 0) {
                    ++this.subFrame;
                }
            } else if (GameScreen.gameTick % 3 == 0) {
                ++this.subFrame;
            }
            if (this.subFrame >= BattleUnit.createUnitSprite(this.unitIndex, this.world).getFrameCount(this.frameIndex)) {
                this.frameIndex = 0;
                this.subFrame = 0;
                this.waitTimer = -1;
                this.action.start();
            }
        }
        this.action.update();
        if (this.action.state == 0) {
            // skills must hold at least as many entries as world.skillTargets, because entries are read
            // by the same index.
            int idx = 0;
            // Results are reapplied on every state-0 tick. setResult does not restart a running
            // float, and the status message only fires on change, so repeats are quiet. Only the
            // float shows the amount; hp is not changed here.
            while (idx < this.world.skillTargets.length) {
                if (this.skills[idx].amount != 0) {
                    this.world.skillTargets[idx].setResult(this.skills[idx].amount);
                }
                switch (this.skills[idx].effectType) {
                    // Ailment types 2 to 6 land only when the effect's cleared flag is set and the
                    // target does not resist.
                    case 2: 
                    case 3: 
                    case 4: 
                    case 5: 
                    case 6: {
                        if (this.skills[idx].cleared && this.canApplyStatus(this.world.skillTargets[idx], this.skills[idx])) {
                            if (this.world.skillTargets[idx].status != this.skills[idx]) {
                                GameScreen.enqueueMessage(new StringBuffer().append("").append(this.world.describeCard(this.world.skillTargets[idx], true)).append(StatusEffect.getStatusText(this.skills[idx])).toString(), null);
                            }
                            this.world.skillTargets[idx].status = this.skills[idx];
                            this.world.skillTargets[idx].recalcAllStats();
                        }
                        break;
                    }
                    // Types 7 to 10 each remove the matching ailment 2 to 5, but only if the
                    // target currently has it.
                    case 7: {
                        if (this.world.skillTargets[idx].status == null || this.world.skillTargets[idx].status.effectType != 2) break;
                        this.world.skillTargets[idx].status = null;
                        GameScreen.enqueueMessage(new StringBuffer().append("\u89e3\u9664").append(this.world.describeCard(this.world.skillTargets[idx], true)).append("\u7684\u7761\u7720\u72b6\u6001").toString(), null);
                        this.world.skillTargets[idx].recalcAllStats();
                        break;
                    }
                    case 8: {
                        if (this.world.skillTargets[idx].status == null || this.world.skillTargets[idx].status.effectType != 3) break;
                        this.world.skillTargets[idx].status = null;
                        GameScreen.enqueueMessage(new StringBuffer().append("\u89e3\u9664").append(this.world.describeCard(this.world.skillTargets[idx], true)).append("\u7684\u4e2d\u6bd2\u72b6\u6001").toString(), null);
                        this.world.skillTargets[idx].recalcAllStats();
                        break;
                    }
                    case 9: {
                        if (this.world.skillTargets[idx].status == null || this.world.skillTargets[idx].status.effectType != 4) break;
                        this.world.skillTargets[idx].status = null;
                        GameScreen.enqueueMessage(new StringBuffer().append("\u89e3\u9664").append(this.world.describeCard(this.world.skillTargets[idx], true)).append("\u7684\u51b0\u51bb\u72b6\u6001").toString(), null);
                        this.world.skillTargets[idx].recalcAllStats();
                        break;
                    }
                    case 10: {
                        if (this.world.skillTargets[idx].status == null || this.world.skillTargets[idx].status.effectType != 5) break;
                        this.world.skillTargets[idx].status = null;
                        GameScreen.enqueueMessage(new StringBuffer().append("\u89e3\u9664").append(this.world.describeCard(this.world.skillTargets[idx], true)).append("\u7684\u71c3\u70e7\u72b6\u6001").toString(), null);
                        this.world.skillTargets[idx].recalcAllStats();
                        break;
                    }
                    // Buff and debuff types 15 to 20 replace the target's statModifier when
                    // cleared is set; no resistance check applies.
                    case 15: 
                    case 16: 
                    case 17: 
                    case 18: 
                    case 19: 
                    case 20: {
                        if (this.skills[idx].cleared) {
                            if (this.world.skillTargets[idx].statModifier != this.skills[idx]) {
                                GameScreen.enqueueMessage(new StringBuffer().append("").append(this.world.describeCard(this.world.skillTargets[idx], true)).append(StatusEffect.getStatusText(this.skills[idx])).toString(), null);
                            }
                            this.world.skillTargets[idx].statModifier = this.skills[idx];
                            this.world.skillTargets[idx].recalcAllStats();
                            break;
                        }
                    }
                }
                ++idx;
            }
            // With repeatCount 10 from beginBattle, the action ends on its tenth state-0 tick. The
            // unit then rests and returns to idle, and the action is released.
            --this.repeatCount;
            if (this.repeatCount <= 0) {
                this.repeatCount = 0;
            }
            if (this.repeatCount == 0) {
                this.resting = true;
                this.resetState();
                this.action.release();
                this.action = null;
            }
        }
    }

    /**
     * Grows this unit's light width by 15 per tick until it reaches the sprite frame width plus
     * 30. For a 40-pixel frame starting from 0, that takes 5 ticks (reaching 75), then stage 8.
     */
    void updateRecover() {
        if (this.targetIndex == -1) {
            int idx = this.world.indexOfUnit(this, true);
            this.world.partyLightWidths[idx] += 15;
            if (this.world.partyLightWidths[idx] >= BattleUnit.createUnitSprite(this.unitIndex, this.world).getFrameSize(this.world.units[idx].frameIndex, this.world.units[idx].subFrame)[0] + 30) {
                this.stage = 8;
            }
        } else {
            int idx = this.world.indexOfUnit(this, false);
            this.world.enemyLightWidths[idx] += 15;
            if (this.world.enemyLightWidths[idx] >= BattleUnit.createUnitSprite(this.world.enemyUnits[idx].unitIndex, this.world).getFrameSize(this.world.enemyUnits[idx].frameIndex, this.world.enemyUnits[idx].subFrame)[0] + 30) {
                this.stage = 8;
            }
        }
    }

    /**
     * Shrinks this unit's light width by 10 per tick. Once it would go below 0, it is clamped to
     * 0, the resting mark is cleared and the unit returns to idle; from 75 that takes 8 ticks.
     */
    void updateDrain() {
        int drain = 10;
        if (this.targetIndex == -1) {
            int idx = this.world.indexOfUnit(this, true);
            this.world.partyLightWidths[idx] -= drain;
            if (this.world.partyLightWidths[idx] < 0) {
                this.world.partyLightWidths[idx] = 0;
                this.resting = false;
                this.resetState();
            }
        } else {
            int idx = this.world.indexOfUnit(this, false);
            this.world.enemyLightWidths[idx] -= drain;
            if (this.world.enemyLightWidths[idx] < 0) {
                this.world.enemyLightWidths[idx] = 0;
                this.resting = false;
                this.resetState();
            }
        }
    }

    /**
     * Stages 0 and 8 have no per-tick work. The floating-number timer counts down on every tick
     * whatever the stage.
     */
    public void update() {
        switch (this.stage) {
            case 1: {
                this.updateAttack();
                break;
            }
            case 3: {
                this.updateDeathFlicker();
                break;
            }
            case 4: {
                this.updateDrain();
                break;
            }
            case 6: {
                this.updateAction();
                break;
            }
            case 7: {
                this.updateRecover();
                break;
            }
            case 2: 
            case 5: 
            case 9: {
                this.updateHitTimer();
            }
        }
        if (this.floatTimer >= 0) {
            --this.floatTimer;
        }
    }

    /**
     * Steps go 2, 4, 6, 8, with waits of 12, 8, 4 and 0 ticks after each. On the next step the
     * value passes 8, is clamped to 8 and the unit resets to stage 0, where drawIdle shows nothing
     * because alive is false.
     */
    void updateDeathFlicker() {
        if (this.flickerTimer <= 0) {
            this.flickerStep += 2;
            if (this.flickerStep > 8) {
                this.flickerStep = 8;
                this.resetState();
            }
            this.flickerTimer = (8 - this.flickerStep) * 2;
        } else {
            --this.flickerTimer;
        }
    }

    /**
     * Plays the attack animation, advancing every 3 ticks, or every 20 for a single frame. When it
     * ends, the blow lands on the opposite unit of the activeUnit/enemyUnit pair and this unit
     * rests.
     */
    void updateAttack() {
        int frameCount = BattleUnit.createUnitSprite(this.unitIndex, this.world).getFrameCount(this.frameIndex);
        if (frameCount <= 1) {
            if (GameScreen.gameTick % 20 == 0) {
                ++this.subFrame;
            }
        } else if (GameScreen.gameTick % 3 == 0) {
            ++this.subFrame;
        }
        if (this.subFrame >= BattleUnit.createUnitSprite(this.unitIndex, this.world).getFrameCount(this.frameIndex)) {
            StatusEffect statusEffect = null;
            if (this.equipment != null) {
                statusEffect = Item.getEffect(this.equipment, this.equipment.itemId, this.world);
                // an effect with a positive success rate only applies when the roll succeeds
                if (statusEffect != null) {
                    // An effect with a success rate of 0 or less passes through without a roll.
                    if (statusEffect.successRate > 0) {
                        statusEffect = GraphicsUtil.nextRandom(GameScreen.random, 100) <= statusEffect.successRate ? statusEffect : null;
                    }
                }
            }
            if (this == this.world.activeUnit) {
                this.world.enemyUnit.startCast(this.skillTarget, statusEffect, this.skillFlag);
            } else {
                this.world.activeUnit.startCast(this.skillTarget, statusEffect, this.skillFlag);
            }
            this.resting = true;
            this.resetState();
        }
    }

    /**
     * Adds the signed amount and clamps to maxHp. At 0 or below it pins hp to 0, clears alive and
     * returns true; for example, hp 30 with -45 gives 0 and true.
     */
    boolean takeDamage(int amount) {
        this.hp += amount;
        if (this.hp > this.maxHp) {
            this.hp = this.maxHp;
        }
        if (this.hp <= 0) {
            this.hp = 0;
            this.alive = false;
            return true;
        }
        return false;
    }

    /**
     * Applies the pending hp change when the countdown ends. Survivors return to idle, and
     * defeated units listed in world.allUnits go to Config.handleUnitDefeat unless screenState is
     * 8. Any other defeated unit starts the death fade.
     */
    void updateHitTimer() {
        --this.hitTimer;
        ++this.hurtCount;
        // The cap keeps drawHurt's index 2 - hurtCount/5 at 0 or above.
        if (this.hurtCount >= 15) {
            this.hurtCount = 15;
        }
        if (this.hitTimer <= 0) {
            this.world.flashing = false;
            if (!this.takeDamage(this.damageValue)) {
                this.resetState();
            } else if (this.world.allUnits.indexOf(this) != -1) {
                if (GameScreen.screenState != 8) {
                    Config.handleUnitDefeat(this.world, this);
                }
            } else {
                this.die();
            }
        }
    }

    /**
     * Draws the cast animation mirrored by -dir. While waitTimer is above 8, it also draws the
     * overlay from world.frameRects with index (20 - waitTimer) / 2: 20 and 19 give 0, 10 and 9
     * give 5.
     */
    void drawCastEffect(Graphics g, Animation sprite, int baseX, int baseY, int dir) {
        sprite.drawFrame(g, baseX, baseY, this.frameIndex, this.subFrame, GraphicsUtil.isMinusOne(-1 * dir));
        if (this.waitTimer > 8) {
            int idx = (20 - this.waitTimer) / 2;
            // The overlay sits above the sprite's top and is raised by half its own height. The
            // horizontal offset of ±10 applies only when activeUnit and enemyUnit differ.
            GameScreen.drawImageRegion(g, this.world.castImage, baseX + (this.world.activeUnit != this.world.enemyUnit ? (dir == -1 ? 10 : -10) : 0), baseY - sprite.getFrameSize(this.frameIndex, this.subFrame)[1] - this.world.frameRects[idx][3] / 2, this.world.frameRects[idx][0], this.world.frameRects[idx][1], this.world.frameRects[idx][2], this.world.frameRects[idx][3]);
        }
    }

    /**
     * Draws the shadow, the stage's sprite, the floating number and the status icons, in that
     * order. The shadow is skipped for dead units and in stages 3 and 7.
     */
    public void draw(Graphics g, Animation sprite, int baseX, int baseY, int dir) {
        if (this.stage != 3 && this.stage != 7 && this.alive) {
            if (this.stage == 1) {
                // In stage 1 the shadow shifts 20 pixels to match drawMoving: right when dir is
                // -1, otherwise left.
                g.drawImage(this.world.shadowImage, baseX + (dir == -1 ? 20 : -20) - this.world.shadowImage.getWidth() / 2, baseY - this.world.shadowImage.getHeight() / 2, 0);
            } else {
                g.drawImage(this.world.shadowImage, baseX - this.world.shadowImage.getWidth() / 2, baseY - this.world.shadowImage.getHeight() / 2, 0);
            }
        }
        switch (this.stage) {
            case 0: 
            case 4: 
            case 7: {
                this.drawIdle(g, sprite, baseX, baseY, dir);
                break;
            }
            case 1: {
                this.drawMoving(g, sprite, baseX, baseY, dir);
                break;
            }
            case 2: {
                this.drawHurt(g, sprite, baseX, baseY, dir);
                break;
            }
            case 3: {
                this.drawFlicker(g, sprite, baseX, baseY, dir);
                break;
            }
            case 5: 
            case 9: {
                this.drawShaking(g, sprite, baseX, baseY, dir);
                break;
            }
            case 6: {
                this.drawCastEffect(g, sprite, baseX, baseY, dir);
            }
        }
        // The number rises 2 pixels per tick: offset 0 at floatTimer 20 and 38 at floatTimer 1.
        if (this.floatTimer > 0) {
            if (this.damageValue < 0) {
                GameScreen.drawLong(g, this.damageValue, baseX - 15, baseY - sprite.getFrameSize(this.frameIndex, this.subFrame)[1] / 2 + 15 - (20 - this.floatTimer) * 2);
            } else if (this.damageValue > 0) {
                g.setColor(255, 255, 255);
                g.drawString("+", baseX - 15, baseY - sprite.getFrameSize(this.frameIndex, this.subFrame)[1] / 2 + 15 - (20 - this.floatTimer) * 2, 0);
                GameScreen.drawLong(g, this.damageValue, baseX - 5, baseY - sprite.getFrameSize(this.frameIndex, this.subFrame)[1] / 2 + 15 - (20 - this.floatTimer) * 2);
            } else if (this.damageValue == 0) {
                int oldColor = g.getColor();
                g.setColor(255, 255, 255);
                g.drawString("\u4e22\u5931", baseX - 15, baseY - sprite.getFrameSize(this.frameIndex, this.subFrame)[1] / 2 + 15 - (20 - this.floatTimer) * 2, 0);
                g.setColor(oldColor);
            }
        }
        if (this.stage != 3 && this.stage != 7 && this.alive) {
            Animation sp;
            if (this.statModifier != null) {
                // the x offset while preparing accumulates into baseX for the status icons below
                if (this.stage == 1) {
                    baseX += dir == -1 ? 20 : -20;
                }
                sp = StatusEffect.getAnimation(this.statModifier.effectType);
                // The icon bobs by one pixel every 3 ticks. For dir -1 it sits at the sprite's
                // left half-width; otherwise 25 pixels inside the right edge, with the turns count
                // beside it.
                switch (this.statModifier.effectType) {
                    case 15: 
                    case 16: 
                    case 17: 
                    case 18: 
                    case 19: 
                    case 20: {
                        if (dir == -1) {
                            int drawX = baseX - sprite.getFrameSize(this.frameIndex, this.subFrame)[0] / 2;
                            int drawY = baseY - sprite.getFrameSize(this.frameIndex, this.subFrame)[1] / 3 * 2 + GameScreen.gameTick / 3 % 2;
                            sp.drawFrame(g, drawX, drawY, 0, GameScreen.gameTick / 3 % sp.getFrameCount(0), GraphicsUtil.isMinusOne(dir));
                            GameScreen.drawLong(g, this.statModifier.turns, baseX - sprite.getFrameSize(this.frameIndex, this.subFrame)[0] / 2 + 10, baseY - sprite.getFrameSize(this.frameIndex, this.subFrame)[1] / 3 * 2 - 10);
                            break;
                        }
                        int drawX = baseX + sprite.getFrameSize(this.frameIndex, this.subFrame)[0] / 2 - 25;
                        int drawY = baseY - sprite.getFrameSize(this.frameIndex, this.subFrame)[1] / 3 * 2 + GameScreen.gameTick / 3 % 2;
                        sp.drawFrame(g, drawX, drawY, 0, GameScreen.gameTick / 3 % sp.getFrameCount(0), GraphicsUtil.isMinusOne(dir));
                        GameScreen.drawLong(g, this.statModifier.turns, baseX + sprite.getFrameSize(this.frameIndex, this.subFrame)[0] / 2 - 15, baseY - sprite.getFrameSize(this.frameIndex, this.subFrame)[1] / 3 * 2 - 10);
                    }
                }
            }
            if (this.status != null) {
                if (this.stage == 1) {
                    baseX += dir == -1 ? 20 : -20;
                }
                // Type 2 is drawn at the sprite top, types 3 and 6 at mid-height, type 4 as a
                // still frame at the feet, and type 5 animated at the feet.
                switch (this.status.effectType) {
                    case 2: {
                        sp = StatusEffect.getAnimation(this.status.effectType);
                        int drawY = baseY - sprite.getFrameSize(this.frameIndex, this.subFrame)[1];
                        sp.drawFrame(g, baseX, drawY, 0, GameScreen.gameTick / 3 % sp.getFrameCount(0), GraphicsUtil.isMinusOne(dir));
                        GameScreen.drawLong(g, this.status.turns, baseX + 10, baseY - sprite.getFrameSize(this.frameIndex, this.subFrame)[1] - 10);
                        break;
                    }
                    case 3: 
                    case 6: {
                        sp = StatusEffect.getAnimation(this.status.effectType);
                        int drawY = baseY - sprite.getFrameSize(this.frameIndex, this.subFrame)[1] / 2;
                        sp.drawFrame(g, baseX, drawY, 0, GameScreen.gameTick / 3 % sp.getFrameCount(0), GraphicsUtil.isMinusOne(dir));
                        GameScreen.drawLong(g, this.status.turns, baseX + 10, baseY - sprite.getFrameSize(this.frameIndex, this.subFrame)[1] / 2 - 10);
                        break;
                    }
                    case 4: {
                        sp = StatusEffect.getAnimation(this.status.effectType);
                        sp.drawFrame(g, baseX, baseY, 0, 0, GraphicsUtil.isMinusOne(dir));
                        GameScreen.drawLong(g, this.status.turns, baseX + 10, baseY - 10);
                        break;
                    }
                    case 5: {
                        sp = StatusEffect.getAnimation(this.status.effectType);
                        sp.drawFrame(g, baseX, baseY, 0, GameScreen.gameTick / 3 % sp.getFrameCount(0), GraphicsUtil.isMinusOne(dir));
                        GameScreen.drawLong(g, this.status.turns, baseX + 10, baseY - 10);
                    }
                }
            }
        }
    }

    /**
     * Hides the sprite on ticks where flickerTimer divides evenly by 8 - flickerStep, and hides it
     * completely once flickerStep reaches 8.
     */
    void drawFlicker(Graphics g, Animation sprite, int baseX, int baseY, int dir) {
        if (this.flickerStep < 8 && this.flickerTimer % (8 - this.flickerStep) != 0) {
            sprite.drawFrame(g, baseX, baseY, this.frameIndex, this.subFrame, GraphicsUtil.isMinusOne(-1 * dir));
        }
    }

    /**
     * Stage 5 jitters by up to 2 pixels on each axis; stage 9 uses the same routine but draws
     * still.
     */
    void drawShaking(Graphics g, Animation sprite, int baseX, int baseY, int dir) {
        int dx = (GraphicsUtil.nextRandom(GameScreen.random, 2) == 0 ? 1 : -1) * GraphicsUtil.nextRandom(GameScreen.random, 3);
        int dy = (GraphicsUtil.nextRandom(GameScreen.random, 2) == 0 ? 1 : -1) * GraphicsUtil.nextRandom(GameScreen.random, 3);
        if (this.stage == 9) {
            dx = 0;
            dy = 0;
        }
        sprite.drawFrame(g, baseX + dx, baseY + dy, this.frameIndex, this.subFrame, GraphicsUtil.isMinusOne(-1 * dir));
    }

    void drawHurt(Graphics g, Animation sprite, int baseX, int baseY, int dir) {
        // random jitter of up to 2 pixels on each axis
        int dx = (GraphicsUtil.nextRandom(GameScreen.random, 2) == 0 ? 1 : -1) * GraphicsUtil.nextRandom(GameScreen.random, 3);
        int dy = (GraphicsUtil.nextRandom(GameScreen.random, 2) == 0 ? 1 : -1) * GraphicsUtil.nextRandom(GameScreen.random, 3);
        sprite.drawFrame(g, baseX + dx, baseY + dy, this.frameIndex, this.subFrame, GraphicsUtil.isMinusOne(-1 * dir));
        // Three spark copies 10 pixels apart start 15 left of baseX. The frame used is 2 for
        // hurtCount 0 to 4, 1 for 5 to 9 and 0 for 10 to 14. The order of the copies and the
        // transform code depend on dir.
        if (dir == -1) {
            if (this.hurtCount < 15) {
                int drawX = baseX - 15;
                int drawY = baseY - (sprite.getFrameSize(this.frameIndex, this.subFrame)[1] - this.world.hitImage.getHeight()) / 2;
                int i = 0;
                while (i < 3) {
                    GraphicsUtil.drawTransformedAt(g, 0, this.world.hitImage, drawX + i * 10, drawY, FRAME_RECTS[2 - this.hurtCount / 5][0], FRAME_RECTS[2 - this.hurtCount / 5][1], FRAME_RECTS[2 - this.hurtCount / 5][2], FRAME_RECTS[2 - this.hurtCount / 5][3], 0);
                    ++i;
                }
            }
        } else if (this.hurtCount < 15) {
            int drawX = baseX - 15;
            int drawY = baseY - (sprite.getFrameSize(this.frameIndex, this.subFrame)[1] - this.world.hitImage.getHeight()) / 2;
            int i = 2;
            while (i >= 0) {
                GraphicsUtil.drawTransformedAt(g, 2, this.world.hitImage, drawX + i * 10, drawY, FRAME_RECTS[2 - this.hurtCount / 5][0], FRAME_RECTS[2 - this.hurtCount / 5][1], FRAME_RECTS[2 - this.hurtCount / 5][2], FRAME_RECTS[2 - this.hurtCount / 5][3], 0);
                --i;
            }
        }
    }

    /**
     * Shifted 20 pixels the same way as the stage 1 shadow: right when dir is -1, otherwise left.
     */
    void drawMoving(Graphics g, Animation sprite, int baseX, int baseY, int dir) {
        sprite.drawFrame(g, baseX + (dir == -1 ? 20 : -20), baseY, this.frameIndex, this.subFrame, GraphicsUtil.isMinusOne(-1 * dir));
    }

    /**
     * Both branches draw the sprite; a resting unit also gets the acted image at the sprite top.
     * Dead units draw nothing.
     */
    void drawIdle(Graphics g, Animation sprite, int baseX, int baseY, int dir) {
        if (this.alive) {
            if (!this.resting) {
                sprite.drawFrame(g, baseX, baseY, this.frameIndex, this.subFrame, GraphicsUtil.isMinusOne(-1 * dir));
            } else {
                sprite.drawFrame(g, baseX, baseY, this.frameIndex, this.subFrame, GraphicsUtil.isMinusOne(-1 * dir));
                g.drawImage(this.world.actedImage, baseX, baseY - sprite.getFrameSize(this.frameIndex, this.subFrame)[1], 0);
            }
        }
    }

    /**
     * Returns seven base values in the order advanceTo reads them.
     */
    static int[] loadStats(int unitIndex, GameScreen world) {
        int[] baseStats = new MonsterData(world).getStats(unitIndex);
        return baseStats;
    }

    /**
     * Tier read by tierValue.
     */
    static int loadRank(int unitIndex, GameScreen world) {
        int rank = 0;
        rank = new MonsterData(world).getTier(unitIndex);
        return rank;
    }

    /**
     * Returns MonsterData's spawn table for the unit.
     */
    static int[][] loadBonusTable(int unitIndex, GameScreen world) {
        int[][] bonusTable = null;
        bonusTable = new MonsterData(world).getSpawnTable(unitIndex);
        return bonusTable;
    }

    static String loadName(int unitIndex, GameScreen world) {
        String name = null;
        name = new MonsterData(world).getCharacterName(unitIndex);
        // The hero (code 0) goes by the name typed in the new game's form, once there is one.
        if (unitIndex == 0 && GameScreen.heroName != null) {
            name = GameScreen.heroName;
        }
        return name;
    }

    /**
     * A maximum of 0 is treated as unset (a new unit), and the unit starts full. Otherwise the amount
     * already lost is carried over. For example, max 100, hp 70 and a new base of 120 give hp 90.
     * The result never drops below 1 here.
     */
    void applyBaseStats() {
        // keeps the current damage taken when the maximum changes
        if (this.maxHp == 0) {
            this.hp = this.baseMaxHp;
            this.maxHp = this.baseMaxHp;
        } else {
            this.hp = this.baseMaxHp - (this.maxHp - this.hp);
            if (this.hp <= 0) {
                this.hp = 1;
            }
        }
        this.maxHp = this.baseMaxHp;
        this.atk = this.baseAtk;
        this.def = this.baseDef;
        this.luck = this.baseLuck;
        this.agility = this.baseAgility;
        if (this.maxMp == 0) {
            this.mp = this.baseMaxMp;
            this.maxMp = this.baseMaxMp;
        } else {
            this.mp = this.baseMaxMp - (this.maxMp - this.mp);
            if (this.mp <= 0) {
                this.mp = 1;
            }
        }
        this.maxMp = this.baseMaxMp;
        this.speed = this.baseSpeed;
    }

    /**
     * Adds each nonzero bonus; hp and mp bonuses raise current and max together. Example: base
     * 100, +20 item and hp 90 of 120. applyBaseStats gives 70 of 100, then this gives 90 of 120
     * again, so recalcs keep the damage taken.
     */
    void applyItem(Item item) {
        int[] bonuses;
        if (item == null) {
            return;
        }
        if ((bonuses = Item.getBonuses(item, item.itemId, this.world))[0] != 0) {
            this.hp += bonuses[0];
            this.maxHp += bonuses[0];
        }
        if (bonuses[1] != 0) {
            this.mp += bonuses[1];
            this.maxMp += bonuses[1];
        }
        if (bonuses[2] != 0) {
            this.atk += bonuses[2];
        }
        if (bonuses[3] != 0) {
            this.def += bonuses[3];
        }
        if (bonuses[4] != 0) {
            this.speed += bonuses[4];
        }
        if (bonuses[5] != 0) {
            this.agility += bonuses[5];
        }
        if (bonuses[6] != 0) {
            this.luck += bonuses[6];
        }
    }

    /**
     * Order matters: base first, then equipment and every item, then buffs, so the buff percent
     * scales the item-inclusive totals.
     */
    public void recalcAllStats() {
        this.applyBaseStats();
        if (this.equipment != null) {
            this.applyItem(this.equipment);
        }
        int idx = 0;
        while (idx < this.items.length) {
            this.applyItem(this.items[idx]);
            ++idx;
        }
        this.applyBuffs();
    }

    /**
     * For example, atk 250 with percent 20 gives 250*20/100 = 50.
     */
    void applyBuffs() {
        // A debuff with the same numbers subtracts instead: atk 250 with percent 20 becomes 200.
        // Integer division truncates, so atk 4 at 20 percent gains nothing.
        if (this.statModifier != null) {
            switch (this.statModifier.effectType) {
                case StatusEffect.POWER_UP: {
                    this.atk += this.atk * this.statModifier.percent / 100;
                    break;
                }
                case StatusEffect.DEFEND_UP: {
                    this.def += this.def * this.statModifier.percent / 100;
                    break;
                }
                case StatusEffect.LUCK_UP: {
                    this.luck += this.luck * this.statModifier.percent / 100;
                    break;
                }
                case StatusEffect.POWER_DOWN: {
                    this.atk -= this.atk * this.statModifier.percent / 100;
                    break;
                }
                case StatusEffect.DEFEND_DOWN: {
                    this.def -= this.def * this.statModifier.percent / 100;
                    break;
                }
                case StatusEffect.LUCK_DOWN: {
                    this.luck -= this.luck * this.statModifier.percent / 100;
                }
            }
        }
    }

    /**
     * Returns 50 whatever the arguments.
     */
    static int defaultStat(int unitIndex, GameScreen world) {
        return 50;
    }

    /**
     * Ranks 0 to 3 give 400, 800, 1600 and 3200, doubling each tier; any other rank gives 300.
     */
    static int tierValue(int unitIndex, GameScreen world) {
        int tierValue = 0;
        switch (BattleUnit.loadRank(unitIndex, world)) {
            case 0: {
                tierValue = 400;
                break;
            }
            case 1: {
                tierValue = 800;
                break;
            }
            case 2: {
                tierValue = 1600;
                break;
            }
            case 3: {
                tierValue = 3200;
                break;
            }
            default: {
                tierValue = 300;
            }
        }
        return tierValue;
    }

    /**
     * Returns MonsterData's special code for the unit.
     */
    static int loadLevel(int unitIndex, GameScreen world) {
        int level = 0;
        level = new MonsterData(world).getSpecialCode(unitIndex);
        return level;
    }

    /**
     * Releases every loaded animation in the shared MonsterData.animations array and empties its
     * slot.
     */
    static void clearCache() {
        int i = 0;
        while (i < MonsterData.animations.length) {
            if (MonsterData.animations[i] != null && MonsterData.animations[i] != null) {
                MonsterData.animations[i].release();
                MonsterData.animations[i] = null;
            }
            ++i;
        }
    }

    /**
     * Resolves the slot through GameScreen.instance rather than a passed-in screen; an empty slot
     * is left as it is.
     */
    static void clearCacheEntry(int unitIndex) {
        int slot = new MonsterData(GameScreen.instance).getAnimationIndex(unitIndex);
        if (MonsterData.animations[slot] != null) {
            MonsterData.animations[slot].release();
            MonsterData.animations[slot] = null;
        }
    }
}
