/**
 * Maps a place index from 0 to 36 to fixed per-place values through seven independent lookups: a
 * text label, a map number, two position values named as world coordinates, two named as arrival
 * coordinates, and a status code. Each lookup is its own switch over the same index, and the class
 * keeps no state beyond what the constructor stores, so callers may query in any order and one
 * index selects the same place in every lookup. Nothing checks the index. An index outside the
 * table falls to each method's own default, and the defaults differ by method.
 */
public class PlaceTable
{
    /**
     * Set by the constructor. Each lookup below computes its result from its index argument alone.
     */
    GameScreen context;
    /**
     * Equals the number of cases in every lookup, 0 through 36. No switch reads it, so valid
     * indices run from 0 to placeCount - 1 only while the two are kept in step. Raising it without
     * adding cases sends the new indices to each method's default, and lowering it leaves the
     * upper cases in place. It is static and not final, so one assignment changes it for every
     * instance.
     */
    static int placeCount = 37;

    /**
     * Stores the reference exactly as passed. There is no null check, so a null context is
     * accepted here.
     */
    public PlaceTable(GameScreen context)
    {
        this.context = context;
    }
    
    /**
     * Returns the label for an index in 0..36. Every listed label is non-empty, so an empty result
     * from this method means the index had no case, which includes negatives and placeCount
     * itself.
     */
    String getPlaceName(int index)
    {
        // Starts as an empty string rather than null, so an unmatched index still returns a usable
        // String that can be concatenated or measured without a null check.
        String name = "";
        // Each case assigns a label and breaks. Without the break, control would fall into the
        // next case and overwrite the label, so new places should follow the same pattern.
        switch (index) {
            case 0:
                name = "衡山派";
                break;
            case 1:
                name = "后山";
                break;
            case 2:
                name = "山路";
                break;
            case 3:
                name = "衡山脚下";
                break;
            case 4:
                name = "盘河村";
                break;
            case 5:
                name = "衡阳镇外";
                break;
            case 6:
                name = "衡阳镇";
                break;
            case 7:
                name = "杨家岭";
                break;
            case 8:
                name = "飞水林";
                break;
            case 9:
                name = "涟源镇";
                break;
            case 10:
                name = "黄沙岗";
                break;
            case 11:
                name = "岳阳镇南";
                break;
            case 12:
                name = "岳阳镇";
                break;
            case 13:
                name = "洞庭湖畔";
                break;
            case 14:
                name = "岳阳镇北";
                break;
            case 15:
                name = "沙岗";
                break;
            case 16:
                name = "江陵南郊";
                break;
            case 17:
                name = "江陵";
                break;
            case 18:
                name = "江陵东郊";
                break;
            case 19:
                name = "长湖";
                break;
            case 20:
                name = "当阳县";
                break;
            case 21:
                name = "川山坪";
                break;
            case 22:
                name = "铜官镇";
                break;
            case 23:
                name = "铜官镇南";
                break;
            case 24:
                name = "女儿堂";
                break;
            case 25:
                name = "丰乐镇";
                break;
            case 26:
                name = "丰乐镇南";
                break;
            case 27:
                name = "丰乐镇北";
                break;
            case 28:
                name = "大草滩";
                break;
            case 29:
                name = "大绿洲";
                break;
            case 30:
                name = "赤水寨";
                break;
            case 31:
                name = "清泉村";
                break;
            case 32:
                name = "清泉村外";
                break;
            case 33:
                name = "花海村";
                break;
            case 34:
                name = "花海村北";
                break;
            case 35:
                name = "花海村西";
                break;
            case 36:
                name = "凤凰山";
                break;
        }
        return name;
    }
    
    /**
     * Returns 120 for every index from 0 to 36 and 0 for anything else. Because the two outcomes
     * differ, a result of 0 here marks an index outside the table.
     */
    int getArrivalY(int index)
    {
        int value = 0;
        // All listed cases assign the same value, but each has its own case, so one place can be
        // changed without touching the rest. A new place needs a case here as well as in the six
        // sibling lookups, or it gets 0.
        switch (index) {
            case 0:
                value = 120;
                break;
            case 1:
                value = 120;
                break;
            case 2:
                value = 120;
                break;
            case 3:
                value = 120;
                break;
            case 4:
                value = 120;
                break;
            case 5:
                value = 120;
                break;
            case 6:
                value = 120;
                break;
            case 7:
                value = 120;
                break;
            case 8:
                value = 120;
                break;
            case 9:
                value = 120;
                break;
            case 10:
                value = 120;
                break;
            case 11:
                value = 120;
                break;
            case 12:
                value = 120;
                break;
            case 13:
                value = 120;
                break;
            case 14:
                value = 120;
                break;
            case 15:
                value = 120;
                break;
            case 16:
                value = 120;
                break;
            case 17:
                value = 120;
                break;
            case 18:
                value = 120;
                break;
            case 19:
                value = 120;
                break;
            case 20:
                value = 120;
                break;
            case 21:
                value = 120;
                break;
            case 22:
                value = 120;
                break;
            case 23:
                value = 120;
                break;
            case 24:
                value = 120;
                break;
            case 25:
                value = 120;
                break;
            case 26:
                value = 120;
                break;
            case 27:
                value = 120;
                break;
            case 28:
                value = 120;
                break;
            case 29:
                value = 120;
                break;
            case 30:
                value = 120;
                break;
            case 31:
                value = 120;
                break;
            case 32:
                value = 120;
                break;
            case 33:
                value = 120;
                break;
            case 34:
                value = 120;
                break;
            case 35:
                value = 120;
                break;
            case 36:
                value = 120;
                break;
        }
        return value;
    }
    
    /**
     * Every listed index yields 1, and any other index keeps the starting -1. This is the only
     * lookup whose default is negative, so a result below zero works as a direct range check; the
     * other lookups default to 0 or an empty string.
     */
    int getStatus(int index)
    {
        // Starts at -1 rather than 0, so an unmatched index can be told apart from a real status
        // value.
        int value = -1;
        // A new place index needs a case here too. Without one it keeps -1 and reads as out of
        // range, even if the other lookups handle it.
        switch (index) {
            case 0:
                value = 1;
                break;
            case 1:
                value = 1;
                break;
            case 2:
                value = 1;
                break;
            case 3:
                value = 1;
                break;
            case 4:
                value = 1;
                break;
            case 5:
                value = 1;
                break;
            case 6:
                value = 1;
                break;
            case 7:
                value = 1;
                break;
            case 8:
                value = 1;
                break;
            case 9:
                value = 1;
                break;
            case 10:
                value = 1;
                break;
            case 11:
                value = 1;
                break;
            case 12:
                value = 1;
                break;
            case 13:
                value = 1;
                break;
            case 14:
                value = 1;
                break;
            case 15:
                value = 1;
                break;
            case 16:
                value = 1;
                break;
            case 17:
                value = 1;
                break;
            case 18:
                value = 1;
                break;
            case 19:
                value = 1;
                break;
            case 20:
                value = 1;
                break;
            case 21:
                value = 1;
                break;
            case 22:
                value = 1;
                break;
            case 23:
                value = 1;
                break;
            case 24:
                value = 1;
                break;
            case 25:
                value = 1;
                break;
            case 26:
                value = 1;
                break;
            case 27:
                value = 1;
                break;
            case 28:
                value = 1;
                break;
            case 29:
                value = 1;
                break;
            case 30:
                value = 1;
                break;
            case 31:
                value = 1;
                break;
            case 32:
                value = 1;
                break;
            case 33:
                value = 1;
                break;
            case 34:
                value = 1;
                break;
            case 35:
                value = 1;
                break;
            case 36:
                value = 1;
                break;
        }
        return value;
    }
    
    /**
     * Every entry from 0 to 36 returns 120, the same as getArrivalY for each index. Any other index
     * returns 0. The two tables are kept separate, so changing one does not change the other.
     */
    int getArrivalX(int index)
    {
        // The default matches getArrivalY's, so an index outside 0..36 yields the arrival point
        // (0, 0).
        int value = 0;
        switch (index) {
            case 0:
                value = 120;
                break;
            case 1:
                value = 120;
                break;
            case 2:
                value = 120;
                break;
            case 3:
                value = 120;
                break;
            case 4:
                value = 120;
                break;
            case 5:
                value = 120;
                break;
            case 6:
                value = 120;
                break;
            case 7:
                value = 120;
                break;
            case 8:
                value = 120;
                break;
            case 9:
                value = 120;
                break;
            case 10:
                value = 120;
                break;
            case 11:
                value = 120;
                break;
            case 12:
                value = 120;
                break;
            case 13:
                value = 120;
                break;
            case 14:
                value = 120;
                break;
            case 15:
                value = 120;
                break;
            case 16:
                value = 120;
                break;
            case 17:
                value = 120;
                break;
            case 18:
                value = 120;
                break;
            case 19:
                value = 120;
                break;
            case 20:
                value = 120;
                break;
            case 21:
                value = 120;
                break;
            case 22:
                value = 120;
                break;
            case 23:
                value = 120;
                break;
            case 24:
                value = 120;
                break;
            case 25:
                value = 120;
                break;
            case 26:
                value = 120;
                break;
            case 27:
                value = 120;
                break;
            case 28:
                value = 120;
                break;
            case 29:
                value = 120;
                break;
            case 30:
                value = 120;
                break;
            case 31:
                value = 120;
                break;
            case 32:
                value = 120;
                break;
            case 33:
                value = 120;
                break;
            case 34:
                value = 120;
                break;
            case 35:
                value = 120;
                break;
            case 36:
                value = 120;
                break;
        }
        return value;
    }    
    
    /**
     * Translates a place index into a different number, and the mapping is not the identity. For
     * example, index 0 gives 39 and index 1 gives 38, while indices 2 and 3 map to themselves. All
     * 37 results are distinct and cover 2 through 39 except 10, so each number leads back to
     * exactly one index.
     */
    int getMapId(int index)
    {
        // No case assigns 0, so a result of 0 can only come from an index outside 0..36.
        int value = 0;
        // A new case must use a number not already assigned, or two places would share a map
        // number and the one-to-one pairing above would break.
        switch (index) {
            case 0:
                value = 39;
                break;
            case 1:
                value = 38;
                break;
            case 2:
                value = 2;
                break;
            case 3:
                value = 3;
                break;
            case 4:
                // Index order stops tracking the result from here on. Index 4 gives 22, index 5
                // gives 4, and index 6 gives 20.
                value = 22;
                break;
            case 5:
                value = 4;
                break;
            case 6:
                value = 20;
                break;
            case 7:
                value = 7;
                break;
            case 8:
                value = 8;
                break;
            case 9:
                value = 21;
                break;
            case 10:
                value = 6;
                break;
            case 11:
                value = 24;
                break;
            case 12:
                value = 16;
                break;
            case 13:
                value = 23;
                break;
            case 14:
                value = 25;
                break;
            case 15:
                value = 27;
                break;
            case 16:
                value = 29;
                break;
            case 17:
                value = 18;
                break;
            case 18:
                value = 9;
                break;
            case 19:
                value = 26;
                break;
            case 20:
                value = 19;
                break;
            case 21:
                value = 28;
                break;
            case 22:
                value = 17;
                break;
            case 23:
                value = 37;
                break;
            case 24:
                value = 5;
                break;
            case 25:
                value = 30;
                break;
            case 26:
                value = 11;
                break;
            case 27:
                value = 33;
                break;
            case 28:
                value = 15;
                break;
            case 29:
                value = 35;
                break;
            case 30:
                value = 36;
                break;
            case 31:
                value = 31;
                break;
            case 32:
                value = 12;
                break;
            case 33:
                value = 32;
                break;
            case 34:
                value = 13;
                break;
            case 35:
                value = 14;
                break;
            case 36:
                value = 34;
                break;
        }
        return value;
    }

    /**
     * Per-index values range from 17 (index 28) to 300 (index 1). They are not ordered by index
     * and do not follow getMapId. Any index outside 0..36 returns 0, which is below every
     * listed value, so a minimum search over unchecked indices would pick the invalid one.
     */
    int getWorldY(int index)
    {
        // Two pairs of places share a value: indices 3 and 5 both give 285, and indices 12 and 18
        // both give 160. This value alone therefore cannot identify a place; combine it with
        // getWorldX.
        int value = 0;
        switch (index) {
            case 0:
                value = 275;
                break;
            case 1:
                value = 300;
                break;
            case 2:
                value = 283;
                break;
            case 3:
                value = 285;
                break;
            case 4:
                value = 295;
                break;
            case 5:
                value = 285;
                break;
            case 6:
                value = 261;
                break;
            case 7:
                value = 225;
                break;
            case 8:
                value = 190;
                break;
            case 9:
                value = 173;
                break;
            case 10:
                value = 183;
                break;
            case 11:
                value = 180;
                break;
            case 12:
                value = 160;
                break;
            case 13:
                value = 162;
                break;
            case 14:
                value = 123;
                break;
            case 15:
                value = 117;
                break;
            case 16:
                value = 147;
                break;
            case 17:
                value = 132;
                break;
            case 18:
                value = 160;
                break;
            case 19:
                value = 108;
                break;
            case 20:
                value = 82;
                break;
            case 21:
                value = 50;
                break;
            case 22:
                value = 83;
                break;
            case 23:
                value = 100;
                break;
            case 24:
                value = 113;
                break;
            case 25:
                value = 26;
                break;
            case 26:
                value = 48;
                break;
            case 27:
                value = 25;
                break;
            case 28:
                value = 17;
                break;
            case 29:
                value = 55;
                break;
            case 30:
                value = 27;
                break;
            case 31:
                value = 71;
                break;
            case 32:
                value = 89;
                break;
            case 33:
                value = 88;
                break;
            case 34:
                value = 66;
                break;
            case 35:
                value = 97;
                break;
            case 36:
                value = 106;
                break;
        }
        return value;
    }

    /**
     * Values range from 9 (index 36) to 229 (index 24), in no index order. Several are shared: 205
     * by indices 0 and 23, 160 by 3 and 8, 90 by 7 and 12, and 60 by 5, 11 and 33. Combined with
     * getWorldY, each of the 37 indices still has its own (x, y) pair. For example, index 5 is at
     * (60, 285), index 11 at (60, 180) and index 33 at (60, 88).
     */
    int getWorldX(int index)
    {
        // An index outside 0..36 returns 0 here and in getWorldY, giving the point (0, 0). No
        // listed place uses that point, because every listed x is at least 9.
        int value = 0;
        switch (index) {
            case 0:
                value = 205;
                break;
            case 1:
                value = 215;
                break;
            case 2:
                value = 184;
                break;
            case 3:
                value = 160;
                break;
            case 4:
                value = 137;
                break;
            case 5:
                value = 60;
                break;
            case 6:
                value = 44;
                break;
            case 7:
                value = 90;
                break;
            case 8:
                value = 160;
                break;
            case 9:
                value = 126;
                break;
            case 10:
                value = 106;
                break;
            case 11:
                value = 60;
                break;
            case 12:
                value = 90;
                break;
            case 13:
                value = 16;
                break;
            case 14:
                value = 66;
                break;
            case 15:
                value = 96;
                break;
            case 16:
                value = 117;
                break;
            case 17:
                value = 141;
                break;
            case 18:
                value = 180;
                break;
            case 19:
                value = 176;
                break;
            case 20:
                value = 151;
                break;
            case 21:
                value = 202;
                break;
            case 22:
                value = 219;
                break;
            case 23:
                value = 205;
                break;
            case 24:
                value = 229;
                break;
            case 25:
                value = 130;
                break;
            case 26:
                value = 165;
                break;
            case 27:
                value = 94;
                break;
            case 28:
                value = 68;
                break;
            case 29:
                value = 58;
                break;
            case 30:
                value = 29;
                break;
            case 31:
                value = 109;
                break;
            case 32:
                value = 89;
                break;
            case 33:
                value = 60;
                break;
            case 34:
                value = 31;
                break;
            case 35:
                value = 37;
                break;
            case 36:
                value = 9;
                break;
        }
        return value;
    }
}
