/**
 * Holds the player's numeric stats, weapon and armor flags and an equipment unit, starting at
 * zero, false or null.
 */
public class PlayerState {
    int level;
    int exp;
    int gold;
    int hp;
    int mp = 0;
    boolean hasWeapon = false;
    boolean hasArmor = false;
    BattleUnit equipment ;

    public PlayerState() {
        this.mp = 0;
        this.level = 0;
        this.exp = 0;
        this.hasWeapon = false;
        this.hasArmor = false;
    }
}
