/**
 * Describes one battle effect by a type code (the constants 0-20) and its numbers, and supplies a
 * shared status animation and two texts built from it. getAnimation loads each animation from a
 * resource on first request and keeps it in a static field, so all effects of one type share one
 * instance; clearAnimations releases two of them. getStatusText gives a short line and
 * getEffectDescription a longer one, each assembled from fixed wording and the effect's amount,
 * percent, turns and successRate fields.
 */
public class StatusEffect {
    static Animation frozenAnim = null;
    static Animation sleepAnim = null;
    static Animation poisonAnim = null;
    static Animation fireAnim = null;
    static Animation cureAnim = null;
    static Animation defendUpAnim = null;
    static Animation powerUpAnim = null;
    static Animation powerDownAnim = null;
    static Animation defendDownAnim = null;
    static Animation luckUpAnim = null;
    static Animation luckDownAnim = null;
    static final int SPECIAL_ATTACK = 0;
    static final int RECOVER_HP = 1;
    static final int SLEEP = 2;
    static final int POISON = 3;
    static final int FREEZE = 4;
    static final int BURN = 5;
    static final int CURE = 6;
    static final int CLEAR_SLEEP = 7;
    static final int CLEAR_POISON = 8;
    static final int CLEAR_FREEZE = 9;
    static final int CLEAR_BURN = 10;
    static final int RESIST_SLEEP = 11;
    static final int RESIST_POISON = 12;
    static final int RESIST_FREEZE = 13;
    static final int RESIST_BURN = 14;
    static final int POWER_UP = 15;
    static final int DEFEND_UP = 16;
    static final int LUCK_UP = 17;
    static final int POWER_DOWN = 18;
    static final int DEFEND_DOWN = 19;
    static final int LUCK_DOWN = 20;

    /**
     * Type code, one of the constants above. The default 0 is SPECIAL_ATTACK.
     */
    int effectType = 0;
    /**
     * Each type reads different numbers. SPECIAL_ATTACK uses amount, RECOVER_HP uses percent in
     * getStatusText but amount in getEffectDescription, BURN's description uses only percent, and
     * the up and down types use percent and turns.
     */
    int amount;
    int percent;
    int turns;
    /**
     * Added to the description only when non-zero, so 0 means no success-rate text.
     */
    int successRate;
    boolean cleared = false;

    /**
     * Each case loads its resource only while the cached field is null, then returns the cached
     * instance, so repeated calls never reload.
     */
    static Animation getAnimation(int effectType) {
        switch (effectType) {
            case SLEEP:
                if (sleepAnim == null) {
                    sleepAnim = new Animation("/state/sleep.ani");
                }
                return sleepAnim;
            case POISON:
                if (poisonAnim == null) {
                    poisonAnim = new Animation("/state/zhongdu.ani");
                }
                return poisonAnim;
            case FREEZE:
                if (frozenAnim == null) {
                    frozenAnim = new Animation("/state/bingdong.ani");
                }
                return frozenAnim;
            case BURN:
                if (fireAnim == null) {
                    fireAnim = new Animation("/state/fire.ani");
                }
                return fireAnim;
            case CURE:
                if (cureAnim == null) {
                    cureAnim = new Animation("/state/cure.ani");
                }
                return cureAnim;
            case POWER_UP:
                if (powerUpAnim == null) {
                    powerUpAnim = new Animation("/state/powerup.ani");
                }
                return powerUpAnim;
            case DEFEND_UP:
                if (defendUpAnim == null) {
                    defendUpAnim = new Animation("/state/defendup.ani");
                }
                return defendUpAnim;
            case LUCK_UP:
                if (luckUpAnim == null) {
                    luckUpAnim = new Animation("/state/luckup.ani");
                }
                return luckUpAnim;
            case POWER_DOWN:
                if (powerDownAnim == null) {
                    powerDownAnim = new Animation("/state/powerdown.ani");
                }
                return powerDownAnim;
            case DEFEND_DOWN:
                if (defendDownAnim == null) {
                    defendDownAnim = new Animation("/state/defenddown.ani");
                }
                return defendDownAnim;
            case LUCK_DOWN:
                if (luckDownAnim == null) {
                    luckDownAnim = new Animation("/state/luckdown.ani");
                }
                return luckDownAnim;
            // Type codes without a case here, such as SPECIAL_ATTACK, RECOVER_HP and the CLEAR_
            // and RESIST_ types, get frozenAnim. That field stays null until FREEZE has been
            // requested at least once, and again after clearAnimations.
            default:
                return frozenAnim;
        }
    }

    /**
     * Only the freeze and sleep animations are cleared and dropped; the other cached animations
     * stay loaded, and getAnimation keeps returning them. The next request for FREEZE or SLEEP
     * loads a fresh instance.
     */
    static void clearAnimations() {
        if (frozenAnim != null) {
            frozenAnim.clear();
        }

        if (sleepAnim != null) {
            sleepAnim.clear();
        }

        frozenAnim = null;
        sleepAnim = null;
    }

    /**
     * Returns the empty string for types without a case here: SPECIAL_ATTACK and the four RESIST_
     * types. The CLEAR_ types get fixed text, RECOVER_HP shows only percent, SLEEP and FREEZE only
     * turns, and the rest both turns and percent.
     */
    static String getStatusText(StatusEffect effect) {
        String text = "";
        switch (effect.effectType) {
            case RECOVER_HP:
                text = "\u56de\u590d\u4f53\u529b" + effect.percent + "%";
                break;
            case SLEEP:
                text = "\u50ac\u7720" + effect.turns + "\u56de\u5408\u4e0d\u53ef\u884c\u52a8";
                break;
            case POISON:
                text = "\u4e2d\u6bd2" + effect.turns + "\u56de\u5408\uff0c\u6bcf\u56de\u5408\u635f\u8017\u4f53\u529b" + effect.percent + "%";
                break;
            case FREEZE:
                text = "\u51b0\u51bb" + effect.turns + "\u56de\u5408\u4e0d\u53ef\u884c\u52a8";
                break;
            case BURN:
                text = "\u71c3\u70e7" + effect.turns + "\u56de\u5408\uff0c\u6bcf\u56de\u5408\u635f\u8017\u4f53\u529b" + effect.percent + "%";
                break;
            case CURE:
                text = "\u6062\u590d\u4f53\u529b" + effect.turns + "\u56de\u5408\uff0c\u6bcf\u56de\u5408\u6062\u590d\u4f53\u529b" + effect.percent + "%";
                break;
            case CLEAR_SLEEP:
                text = "\u89e3\u9664\u7761\u7720";
                break;
            case CLEAR_POISON:
                text = "\u89e3\u9664\u4e2d\u6bd2";
                break;
            case CLEAR_FREEZE:
                text = "\u89e3\u9664\u51b0\u51bb";
                break;
            case CLEAR_BURN:
                text = "\u89e3\u9664\u71c3\u70e7";
                break;
            case POWER_UP:
                text = "\u589e\u52a0\u529b\u91cf" + effect.percent + "%," + effect.turns + "\u56de\u5408";
                break;
            case DEFEND_UP:
                text = "\u589e\u52a0\u9632\u5fa1" + effect.percent + "%," + effect.turns + "\u56de\u5408";
                break;
            case LUCK_UP:
                text = "\u589e\u52a0\u7206\u51fb" + effect.percent + "%," + effect.turns + "\u56de\u5408";
                break;
            case POWER_DOWN:
                text = "\u964d\u4f4e\u529b\u91cf" + effect.percent + "%," + effect.turns + "\u56de\u5408";
                break;
            case DEFEND_DOWN:
                text = "\u964d\u4f4e\u9632\u5fa1" + effect.percent + "%," + effect.turns + "\u56de\u5408";
                break;
            case LUCK_DOWN:
                text = "\u964d\u4f4e\u7206\u51fb" + effect.percent + "%," + effect.turns + "\u56de\u5408";
        }

        return text;
    }

    /**
     * Every type code from 0 to 20 has a case here. The wording embeds the characters $, #, *, /
     * and & beside the numbers. They are part of the returned string and are not interpreted in
     * this method.
     */
    static String getEffectDescription(StatusEffect effect) {
        String text = "";
        switch (effect.effectType) {
            case SPECIAL_ATTACK:
                text = "\u9020\u6210\u7279\u6280\u4f24\u5bb3\uff0c\u51cf\u5c11\u654c\u4eba\u4f53\u529b#" + effect.amount + "%/";
                break;
            case RECOVER_HP:
                text = "\u56de\u590d\u4f53\u529b$" + effect.amount + "/%";
                break;
            case SLEEP:
                text = "\u5e26\u6709$\u50ac\u7720\u6548\u679c/,\u654c\u4eba#" + effect.turns + "/\u56de\u5408\u4e0d\u53ef\u884c\u52a8,\u88ab\u653b\u51fb\u540e\u590d\u539f\u3002";
                break;
            case POISON:
                text = "\u5e26\u6709$\u65bd\u6bd2\u6548\u679c/\uff0c#" + effect.turns + "/\u56de\u5408,\u6bcf\u56de\u5408\u635f\u8017\u654c\u4eba\u4f53\u529b#" + effect.percent + "%/\u3002";
                break;
            case FREEZE:
                text = "\u5e26\u6709*\u51b0\u51bb\u6548\u679c/\uff0c\u654c\u4eba#" + effect.turns + "/\u56de\u5408\u4e0d\u53ef\u884c\u52a8\u3002";
                break;
            case BURN:
                text = "\u5e26\u6709#\u71c3\u70e7\u6548\u679c/,\u6bcf\u56de\u5408\u635f\u8017\u654c\u4eba\u4f53\u529b#" + effect.percent + "%/\u3002";
                break;
            case CURE:
                text = "\u5e26\u6709$\u4f53\u529b\u56de\u590d\u6548\u679c/,#" + effect.turns + "/\u56de\u5408,\u6bcf\u56de\u5408\u56de\u590d\u4f53\u529b#" + effect.percent + "%/";
                break;
            case CLEAR_SLEEP:
                text = "$\u89e3\u9664\u7761\u7720\u6548\u679c\u3002/";
                break;
            case CLEAR_POISON:
                text = "$\u89e3\u9664\u4e2d\u6bd2\u6548\u679c\u3002/";
                break;
            case CLEAR_FREEZE:
                text = "$\u89e3\u9664\u51b0\u51bb\u6548\u679c\u3002/";
                break;
            case CLEAR_BURN:
                text = "$\u89e3\u9664\u71c3\u70e7\u6548\u679c\u3002/";
                break;
            case RESIST_SLEEP:
                text = "$\u6297\u7761\u7720\u72b6\u6001\u3002/";
                break;
            case RESIST_POISON:
                text = "$\u6297\u4e2d\u6bd2\u72b6\u6001\u3002/";
                break;
            case RESIST_FREEZE:
                text = "$\u6297\u51b0\u51bb\u72b6\u6001\u3002/";
                break;
            case RESIST_BURN:
                text = "$\u6297\u71c3\u70e7\u72b6\u6001\u3002/";
                break;
            case POWER_UP:
                text = "*\u589e\u52a0\u529b\u91cf" + effect.percent + "%," + effect.turns + "\u56de\u5408\u3002/";
                break;
            case DEFEND_UP:
                text = "*\u589e\u52a0\u9632\u5fa1\u529b" + effect.percent + "%," + effect.turns + "\u56de\u5408\u3002/";
                break;
            case LUCK_UP:
                text = "*\u589e\u52a0\u7206\u51fb" + effect.percent + "%," + effect.turns + "\u56de\u5408\u3002/";
                break;
            case POWER_DOWN:
                text = "*\u964d\u4f4e\u529b\u91cf" + effect.percent + "%," + effect.turns + "\u56de\u5408\u3002/";
                break;
            case DEFEND_DOWN:
                text = "*\u964d\u4f4e\u9632\u5fa1\u529b" + effect.percent + "%," + effect.turns + "\u56de\u5408\u3002/";
                break;
            case LUCK_DOWN:
                text = "*\u964d\u4f4e\u7206\u51fb" + effect.percent + "%," + effect.turns + "\u56de\u5408\u3002/";
        }

        // Example: a successRate of 30 adds a segment that starts with & and carries 30 followed
        // by a % sign; 0 adds nothing.
        if (effect.successRate != 0) {
            text = text + "&\u6210\u529f\u7387\u4e3a" + effect.successRate + "%\u3002";
        }

        // An & is appended in every case, so a code outside 0..20 with no success rate yields "&"
        // rather than an empty string.
        return text + "&";
    }
}
