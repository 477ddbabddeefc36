//根据ID获得对应的动画
public class AnimationCache {
    //动画缓存
    static Animation[] animationCache = new Animation[27];
    //最初的上下文
    GameScreen context;

    /**
     * Keeps the GameScreen whose spriteOverrides and portraitOverrides vectors every sprite and
     * portrait lookup scans first; displayName reads the hero name from a static GameScreen field,
     * so it does not use this reference.
     */
    public AnimationCache(GameScreen context) {
        // animationCache is static and the index-to-path mapping is fixed, so instances built with
        // different contexts can share loaded animations; only the id-to-index step depends on the
        // context.
        this.context = context;
    }

    /**
     * Resolves the entity's character id to a slot, loads that slot on first use and returns the
     * cached Animation. A null entity throws NullPointerException when its character field is
     * read.
     */
    Animation getAnimation(BaseEntity entity) {
        // The index must be between 0 and 26. An override in context.spriteOverrides can return any
        // integer, and a value outside that range throws ArrayIndexOutOfBoundsException on the
        // next line.
        int index = this.getSpriteIndex(entity.character);
        // The null test comes first, so the image check never dereferences an empty slot. A slot
        // whose Animation has a null image counts as unloaded and is rebuilt, which replaces the
        // old object in the array.
        if ((animationCache[index] == null) || (animationCache[index].image == null)) {
            // Loads from the fixed path for the slot. For example, character 201 gives index 21,
            // which animationPath turns into "/mans/s13.ani"; later calls for any id mapped to 21
            // reuse this object.
            animationCache[index] = new Animation(animationPath(index));
        }
        // Every entity whose id maps to the same index receives this same object, so any
        // per-entity state kept on the Animation is shared among them.
        return animationCache[index];
    }

    //合理的ID,路径对应分配方法
    String animationPath(int index) {
        // The empty default survives only for indexes outside 0 to 26. getAnimation cannot pass
        // such an index here, because its array access fails before this method is called.
        String ret = "";
        // Indexes 0 to 8 give "/mans/N.ani", where N is the index plus one, so 4 gives
        // "/mans/5.ani". Indexes 9 to 26 give the s-series, numbered as the index minus eight, so
        // 9 gives s1 and 26 gives s18.
        switch (index) {
            // Index 0 is also what getSpriteIndex returns for ids it does not list, so this file
            // is the fallback animation for unknown characters.
            case 0:
                ret = "/mans/1.ani";
                break;
            case 1:
                ret = "/mans/2.ani";
                break;
            case 2:
                ret = "/mans/3.ani";
                break;
            case 3:
                ret = "/mans/4.ani";
                break;
            case 4:
                ret = "/mans/5.ani";
                break;
            case 5:
                ret = "/mans/6.ani";
                break;
            case 6:
                ret = "/mans/7.ani";
                break;
            case 7:
                ret = "/mans/8.ani";
                break;
            case 8:
                ret = "/mans/9.ani";
                break;
            // From index 9 on, the paths switch to the s-prefixed files, and their numbering
            // restarts at one.
            case 9:
                ret = "/mans/s1.ani";
                break;
            case 10:
                ret = "/mans/s2.ani";
                break;
            case 11:
                ret = "/mans/s3.ani";
                break;
            case 12:
                ret = "/mans/s4.ani";
                break;
            case 13:
                ret = "/mans/s5.ani";
                break;
            case 14:
                ret = "/mans/s6.ani";
                break;
            case 15:
                ret = "/mans/s7.ani";
                break;
            case 16:
                ret = "/mans/s8.ani";
                break;
            case 17:
                ret = "/mans/s9.ani";
                break;
            case 18:
                ret = "/mans/s10.ani";
                break;
            case 19:
                ret = "/mans/s11.ani";
                break;
            case 20:
                ret = "/mans/s12.ani";
                break;
            case 21:
                ret = "/mans/s13.ani";
                break;
            case 22:
                ret = "/mans/s14.ani";
                break;
            case 23:
                ret = "/mans/s15.ani";
                break;
            case 24:
                ret = "/mans/s16.ani";
                break;
            case 25:
                ret = "/mans/s17.ani";
                break;
            // 26 is the last case and equals the cache length minus one, so every slot the array
            // holds has a path and no path exists beyond it.
            case 26:
                ret = "/mans/s18.ani";
                break;
        }
        // Out-of-range input gives an empty path instead of an exception, so a caller other than
        // getAnimation has to test for the empty string itself.
        return ret;
    }

    /**
     * Returns the portrait image path for a character id. Entries in context.portraitOverrides, of
     * the form "id*path", are checked first in order, and the first whose id matches wins.
     * Otherwise the fixed table applies, and any other id gives null rather than an empty string.
     */
    String headImagePath(int charId) {
        // The size is read once before the loop, so entries added to the vector during the scan
        // are not seen.
        int size = context.portraitOverrides.size();
        for (int i = 0; i < size; i++) {
            String node = (String) context.portraitOverrides.elementAt(i);
            // The split is at the first asterisk. An entry without one makes indexOf return -1,
            // and substring(0, -1) then throws StringIndexOutOfBoundsException.
            int pos = node.indexOf("*", 0);
            // Integer.parseInt does not trim, so an id written as " 300" throws
            // NumberFormatException. Every entry scanned before a match is parsed, so one
            // malformed entry ahead of the wanted one makes every lookup that reaches it throw.
            String id = node.substring(0, pos);
            String heads = node.substring(pos + 1, node.length());
            // Duplicate ids are resolved by order: an earlier entry shadows later entries and the
            // built-in table.
            if (Integer.parseInt(id) == charId) return heads;
        }
        // This initial value is never returned, since every listed case assigns a path and the
        // default case returns null.
        String ret = "";
        // Only seven ids have portraits. 323 and 239 share the boss image, while 300 and 324 get
        // different images although displayName gives both the same name.
        switch (charId) {
            case 1:
                ret = "/head/man1.png";
                break;
            case 300:
                ret = "/head/man2.png";
                break;
            case 324:
                ret = "/head/man3.png";
                break;
            case 323:
                ret = "/head/boss.png";
                break;
            case 287:
                ret = "/head/woman1.png";
                break;
            case 285:
                ret = "/head/woman2.png";
                break;
            case 239:
                ret = "/head/boss.png";
                break;
            default:
                // Callers must handle null here, unlike animationPath and displayName, which
                // return an empty string for unknown input.
                return null;
        }
        return ret;
    }

    /**
     * Maps a character id to an index into animationCache. Entries in context.spriteOverrides override the
     * table below. Each entry has the form "id*index", for example "201*5" sends character 201 to
     * index 5 instead of 21. Ids that are neither overridden nor listed fall back to index 0,
     * which is "/mans/1.ani".
     */
    int getSpriteIndex(int charId) {
        // Overrides are scanned in vector order with the same split as headImagePath, and the same
        // failures apply: an entry without an asterisk, or with a non-numeric id, throws.
        int size = context.spriteOverrides.size();
        for (int i = 0; i < size; i++) {
            String node = (String) context.spriteOverrides.elementAt(i);
            int pos = node.indexOf("*", 0);
            String id = node.substring(0, pos);
            // The part after the asterisk must be a decimal integer. "287*3" gives index 3, while
            // "287*x" throws NumberFormatException instead of falling back to the table.
            String index = node.substring(pos + 1, node.length());
            // The first entry whose id matches returns at once and skips the table. Later entries
            // for the same id are never reached.
            if (Integer.parseInt(id) == charId) return Integer.parseInt(index);
        }
        // Ids missing from the table keep 0. This includes 300 and 324, which have portraits and
        // names but no case below, so both draw "/mans/1.ani".
        int ret = 0;
        // Every listed id maps to a value from 1 to 26 and never 0, so table results always fit
        // the 27-slot cache. Many ids share a slot; for example, 203, 223, 225 and 227 all give 11
        // and so use the same cached Animation.
        switch (charId) {
            // The hero, id 1, uses index 1, which is "/mans/2.ani"; id 252 shares this slot.
            case 1:
                ret = 1;
                break;
            case 201:
                ret = 21;
                break;
            case 202:
                ret = 24;
                break;
            case 203:
                ret = 11;
                break;
            case 204:
                ret = 10;
                break;
            case 205:
                ret = 13;
                break;
            case 206:
                ret = 19;
                break;
            case 207:
                ret = 8;
                break;
            case 208:
                ret = 25;
                break;
            case 209:
                ret = 17;
                break;
            case 210:
                ret = 6;
                break;
            case 211:
                ret = 23;
                break;
            case 212:
                ret = 13;
                break;
            case 213:
                ret = 8;
                break;
            case 214:
                ret = 23;
                break;
            case 215:
                ret = 17;
                break;
            case 216:
                ret = 6;
                break;
            case 217:
                ret = 26;
                break;
            case 218:
                ret = 12;
                break;
            case 219:
                ret = 21;
                break;
            case 220:
                ret = 10;
                break;
            case 221:
                ret = 16;
                break;
            case 222:
                ret = 8;
                break;
            case 223:
                ret = 11;
                break;
            case 224:
                ret = 21;
                break;
            case 225:
                ret = 11;
                break;
            case 226:
                ret = 7;
                break;
            case 227:
                ret = 11;
                break;
            case 228:
                ret = 6;
                break;
            case 229:
                ret = 25;
                break;
            case 230:
                ret = 9;
                break;
            case 231:
                ret = 21;
                break;
            case 232:
                ret = 11;
                break;
            case 233:
                ret = 26;
                break;
            case 234:
                ret = 6;
                break;
            case 235:
                ret = 25;
                break;
            case 236:
                ret = 15;
                break;
            case 237:
                ret = 15;
                break;
            case 238:
                ret = 26;
                break;
            // 239 and 323 both map to index 4, the same pair that shares the boss portrait in
            // headImagePath.
            case 239:
                ret = 4;
                break;
            case 240:
                ret = 19;
                break;
            case 241:
                ret = 25;
                break;
            case 242:
                ret = 18;
                break;
            case 243:
                ret = 24;
                break;
            case 244:
                ret = 23;
                break;
            case 245:
                ret = 22;
                break;
            case 246:
                ret = 11;
                break;
            case 247:
                ret = 10;
                break;
            case 248:
                ret = 24;
                break;
            case 249:
                ret = 21;
                break;
            case 250:
                ret = 13;
                break;
            case 251:
                ret = 24;
                break;
            case 252:
                ret = 1;
                break;
            case 253:
                ret = 10;
                break;
            case 254:
                ret = 25;
                break;
            case 255:
                ret = 7;
                break;
            case 256:
                ret = 21;
                break;
            case 257:
                ret = 12;
                break;
            case 258:
                ret = 7;
                break;
            case 259:
                ret = 11;
                break;
            case 260:
                ret = 22;
                break;
            case 261:
                ret = 6;
                break;
            case 262:
                ret = 7;
                break;
            case 263:
                ret = 12;
                break;
            case 264:
                ret = 11;
                break;
            case 265:
                ret = 21;
                break;
            case 266:
                ret = 6;
                break;
            case 267:
                ret = 25;
                break;
            case 268:
                ret = 18;
                break;
            case 269:
                ret = 6;
                break;
            case 270:
                ret = 24;
                break;
            case 271:
                ret = 10;
                break;
            case 272:
                ret = 16;
                break;
            case 273:
                ret = 9;
                break;
            case 274:
                ret = 11;
                break;
            case 275:
                ret = 20;
                break;
            case 276:
                ret = 18;
                break;
            case 277:
                ret = 6;
                break;
            case 278:
                ret = 11;
                break;
            case 279:
                ret = 8;
                break;
            case 280:
                ret = 5;
                break;
            case 281:
                ret = 10;
                break;
            case 282:
                ret = 5;
                break;
            case 283:
                ret = 15;
                break;
            case 284:
                ret = 26;
                break;
            // No other id in this table returns 3, so slot 3 is loaded only when character 285 is
            // drawn.
            case 285:
                ret = 3;
                break;
            case 286:
                ret = 25;
                break;
            case 287:
                ret = 2;
                break;
            case 288:
                ret = 17;
                break;
            case 289:
                ret = 16;
                break;
            case 290:
                ret = 20;
                break;
            case 291:
                ret = 14;
                break;
            case 292:
                ret = 9;
                break;
            case 293:
                ret = 9;
                break;
            case 294:
                ret = 6;
                break;
            case 295:
                ret = 17;
                break;
            case 296:
                ret = 19;
                break;
            case 297:
                ret = 24;
                break;
            case 298:
                ret = 7;
                break;
            case 299:
                ret = 17;
                break;
            case 301:
                ret = 9;
                break;
            case 302:
                ret = 9;
                break;
            case 303:
                ret = 23;
                break;
            case 304:
                ret = 9;
                break;
            case 305:
                ret = 13;
                break;
            case 306:
                ret = 20;
                break;
            case 307:
                ret = 26;
                break;
            case 308:
                ret = 9;
                break;
            case 309:
                ret = 8;
                break;
            case 310:
                ret = 25;
                break;
            case 311:
                ret = 19;
                break;
            case 312:
                ret = 16;
                break;
            case 313:
                ret = 16;
                break;
            case 314:
                ret = 23;
                break;
            case 315:
                ret = 26;
                break;
            case 316:
                ret = 19;
                break;
            case 317:
                ret = 15;
                break;
            case 318:
                ret = 6;
                break;
            case 319:
                ret = 23;
                break;
            case 320:
                ret = 8;
                break;
            case 321:
                ret = 8;
                break;
            // 322 shares index 2 with 287, so both draw "/mans/3.ani" through one cached object.
            case 322:
                ret = 2;
                break;
            case 323:
                ret = 4;
                break;
            case 325:
                ret = 23;
                break;
            case 326:
                ret = 23;
                break;
            case 327:
                ret = 8;
                break;
            case 328:
                ret = 6;
                break;
            case 329:
                ret = 19;
                break;
            case 330:
                ret = 25;
                break;
            case 331:
                ret = 7;
                break;
            case 332:
                ret = 26;
                break;
            case 333:
                ret = 7;
                break;
            case 334:
                ret = 6;
                break;
            case 335:
                ret = 5;
                break;
            case 336:
                ret = 7;
                break;
            case 337:
                ret = 8;
                break;
            case 338:
                ret = 22;
                break;
            case 339:
                ret = 6;
                break;
        }
        // getAnimation uses this value directly as the array index, so its range decides whether
        // that access succeeds.
        return ret;
    }

    /**
     * Gives the display name for a character id. Unlike the two lookups above, it consults no
     * override list, and unknown ids yield an empty string.
     */
    String displayName(int charId) {
        // The hero goes by the name typed in the new game's form, once there is one.
        if (charId == 1 && GameScreen.heroName != null) {
            return GameScreen.heroName;
        }
        // Any id other than 1 and 201 to 339, including 0 and negative ids, comes back as this
        // empty string, not null.
        String name = "";
        // Several ids share a name, such as 300 and 324, 314 and 325, and 333 to 337. A name
        // therefore does not identify one character, so compare ids instead.
        switch (charId) {
            case 201:
                name = "万吉";
                break;
            case 202:
                name = "凌婆";
                break;
            case 203:
                name = "孝尾";
                break;
            case 204:
                name = "阅鹿";
                break;
            case 205:
                name = "洛婴";
                break;
            case 206:
                name = "季色";
                break;
            case 207:
                name = "德若";
                break;
            case 208:
                name = "嘉启";
                break;
            case 209:
                name = "仲皓";
                break;
            case 210:
                name = "翼云";
                break;
            case 211:
                name = "崎华";
                break;
            case 212:
                name = "缘非";
                break;
            case 213:
                name = "秀娘";
                break;
            case 214:
                name = "章彦";
                break;
            case 215:
                name = "沛川";
                break;
            case 216:
                name = "醴卿";
                break;
            case 217:
                name = "贺寅";
                break;
            case 218:
                name = "温琼";
                break;
            case 219:
                name = "飒岚";
                break;
            case 220:
                name = "镜楚";
                break;
            case 221:
                name = "佳华";
                break;
            case 222:
                name = "涌风";
                break;
            case 223:
                name = "木逸";
                break;
            case 224:
                name = "羲豪";
                break;
            case 225:
                name = "英翔";
                break;
            case 226:
                name = "星绍";
                break;
            case 227:
                name = "晨飞";
                break;
            case 228:
                name = "奕锦";
                break;
            case 229:
                name = "山崇";
                break;
            case 230:
                name = "承宇";
                break;
            case 231:
                name = "征旭";
                break;
            case 232:
                name = "思陇";
                break;
            case 233:
                name = "翡鸣";
                break;
            case 234:
                name = "佩锦";
                break;
            case 235:
                name = "煦江";
                break;
            case 236:
                name = "素歆";
                break;
            case 237:
                name = "萧武";
                break;
            case 238:
                name = "临渊";
                break;
            case 239:
                name = "屠灵将军";
                break;
            case 240:
                name = "文泽";
                break;
            case 241:
                name = "元舜";
                break;
            case 242:
                name = "子津";
                break;
            case 243:
                name = "辰婆";
                break;
            case 244:
                name = "晓生";
                break;
            case 245:
                name = "恬慧";
                break;
            case 246:
                name = "清和";
                break;
            case 247:
                name = "逊千";
                break;
            case 248:
                name = "伍娘";
                break;
            case 249:
                name = "出梦";
                break;
            case 250:
                name = "泽慧";
                break;
            case 251:
                name = "戴婆";
                break;
            case 252:
                name = "柳聪";
                break;
            case 253:
                name = "乐笙";
                break;
            case 254:
                name = "尤公";
                break;
            case 255:
                name = "明枫";
                break;
            case 256:
                name = "咏青";
                break;
            case 257:
                name = "宾雅";
                break;
            case 258:
                name = "筱凡";
                break;
            case 259:
                name = "君临";
                break;
            case 260:
                name = "姚若";
                break;
            case 261:
                name = "穆空";
                break;
            case 262:
                name = "葵灯";
                break;
            case 263:
                name = "寻桃";
                break;
            case 264:
                name = "袭膺";
                break;
            case 265:
                name = "连尊";
                break;
            case 266:
                name = "信一";
                break;
            case 267:
                name = "归庚";
                break;
            case 268:
                name = "林星";
                break;
            case 269:
                name = "叔平";
                break;
            case 270:
                name = "崔婆";
                break;
            case 271:
                name = "虚磬";
                break;
            case 272:
                name = "江声";
                break;
            case 273:
                name = "大幻";
                break;
            case 274:
                name = "靖松";
                break;
            case 275:
                name = "疾风";
                break;
            case 276:
                name = "宫宇";
                break;
            case 277:
                name = "鸿郎";
                break;
            case 278:
                name = "久毅";
                break;
            case 279:
                name = "鸣鹤";
                break;
            case 280:
                name = "龙宿";
                break;
            case 281:
                name = "秦晋";
                break;
            case 282:
                name = "小胖";
                break;
            case 283:
                name = "苍梧山";
                break;
            case 284:
                name = "李有财";
                break;
            case 285:
                name = "灵印";
                break;
            case 286:
                name = "钱员外";
                break;
            case 287:
                name = "卓琳儿";
                break;
            case 288:
                name = "管家";
                break;
            case 289:
                name = "连逸";
                break;
            case 290:
                name = "小毛星";
                break;
            case 291:
                name = "红毛将军";
                break;
            case 292:
                name = "赵三";
                break;
            case 293:
                name = "李六";
                break;
            case 294:
                name = "归舜";
                break;
            case 295:
                name = "孙小二";
                break;
            case 296:
                name = "京预";
                break;
            case 297:
                name = "贡婆";
                break;
            case 298:
                name = "洞庭渔夫";
                break;
            case 299:
                name = "混鱼儿";
                break;
            case 300:
                name = "墨伯涵";
                break;
            case 301:
                name = "水贼杨";
                break;
            case 302:
                name = "水贼周";
                break;
            case 303:
                name = "皂恒";
                break;
            case 304:
                name = "江陵衙役";
                break;
            case 305:
                name = "冯宿";
                break;
            case 306:
                name = "李信";
                break;
            case 307:
                name = "江陵知县";
                break;
            case 308:
                name = "水贼吕";
                break;
            case 309:
                name = "光盈";
                break;
            case 310:
                name = "百祖";
                break;
            case 311:
                name = "色包天";
                break;
            case 312:
                name = "花必采";
                break;
            case 313:
                name = "花必摘";
                break;
            case 314:
                name = "传送使者";
                break;
            case 315:
                name = "行广";
                break;
            case 316:
                name = "舞香";
                break;
            case 317:
                name = "赛西风";
                break;
            case 318:
                name = "未耀";
                break;
            case 319:
                name = "尤即子";
                break;
            case 320:
                name = "教众丁";
                break;
            case 321:
                name = "教众卯";
                break;
            case 322:
                name = "昆啸";
                break;
            case 323:
                name = "公冶盛";
                break;
            case 324:
                name = "墨伯涵";
                break;
            case 325:
                name = "传送使者";
                break;
            case 326:
                name = "副本传送使者";
                break;
            case 327:
                name = "非雨";
                break;
            case 328:
                name = "清乙";
                break;
            case 329:
                name = "空颂";
                break;
            case 330:
                name = "冠伯";
                break;
            case 331:
                name = "花凝";
                break;
            case 332:
                name = "货郎";
                break;
            case 333:
                name = "挑战者";
                break;
            case 334:
                name = "挑战者";
                break;
            case 335:
                name = "挑战者";
                break;
            case 336:
                name = "挑战者";
                break;
            case 337:
                name = "挑战者";
                break;
            case 338:
                name = "秦若";
                break;
            case 339:
                name = "安洛";
                break;
            // Reached only while heroName is null, since a set hero name returns before the
            // switch.
            case 1:
                name = "易宁之";
                break;
        }
        // The result is never null, so callers can use it directly but must treat an empty string
        // as an unknown id.
        return name;
    }

}
