/**
 * Lookup tables that turn an integer monster code into its display data: an animation, a name, a
 * seven-value stat array and optional extra tables, built from switch statements over codes 0 to
 * 65. getAnimation chains getAnimationIndex (code to one of 32 image slots) and getAnimationPath
 * (slot to resource path), and caches the loaded Animation in a static array shared by every
 * instance. getTier and getChanceTable both derive their results from getStats, so editing a stats
 * row changes both. getSpawnTable first consults the override list held by the GameScreen given to
 * the constructor, then falls back to built-in rows, so that screen must be set before calling it.
 */
public class MonsterData {
	/**
	 * Screen whose lootOverrides list and parseLootTable method getSpawnTable uses; it is the only
	 * instance state, and no other method here reads it.
	 */
	GameScreen context;
	/**
	 * Static, so one cache of loaded animations is shared by all MonsterData objects; its length
	 * matches the slot range 0 to 31 that getAnimationIndex returns and getAnimationPath knows,
	 * and a slot stays null until the first request for a code that maps to it.
	 */
	static Animation[] animations = new Animation[32];//怪物图片ID数目
	/**
	 * Matches the codes 0 to 65 handled by the name, index, stats and special-code switches; a
	 * code outside that range is not rejected by those methods but falls through to each switch's
	 * initial value.
	 */
	static int count = 66;//怪物数量
	/**
	 * Only stores the screen; no animation is read here, since getAnimation loads each slot on
	 * first request.
	 */
	public MonsterData(GameScreen c){//构造函数
		context = c;//初始化怪物显示屏幕
	}
	/**
	 * Maps an image slot 0 to 31 to its resource path; each slot has its own file. A slot outside
	 * that range returns the empty string, but callers in this class only pass results of
	 * getAnimationIndex, which stay in range.
	 */
	String getAnimationPath(int slot){//按照代码查下图片路径

		// The empty default is what an unlisted slot returns, since the switch has no default
		// branch.
		String path = "";
		switch (slot){
			case 0:
			// Slot 0 is also what any unlisted monster code resolves to through getAnimationIndex,
			// so this file is the fallback image.
			path = "/monster/boss.ani";
			break;
			case 1:
			path = "/monster/bukuai.ani";
			break;
			case 2:
			path = "/monster/caihua.ani";
			break;
			case 3:
			path = "/monster/cike.ani";
			break;
			case 4:
			path = "/monster/dajiang2.ani";
			break;
			case 5:
			path = "/monster/dajiang3.ani";
			break;
			case 6:
			path = "/monster/dajiang.ani";
			break;
			case 7:
			path = "/monster/daoke.ani";
			break;
			case 8:
			path = "/monster/daozei.ani";
			break;
			case 9:
			path = "/monster/dipi.ani";
			break;
			case 10:
			path = "/monster/huoxuanfeng.ani";
			break;
			case 11:
			path = "/monster/jiang.ani";
			break;
			case 12:
			path = "/monster/jingguo.ani";
			break;
			case 13:
			path = "/monster/laodao.ani";
			break;
			case 14:
			path = "/monster/lishi.ani";
			break;
			case 15:
			path = "/monster/man1.ani";
			break;
			case 16:
			path = "/monster/man2.ani";
			break;
			case 17:
			path = "/monster/mk.ani";
			break;
			case 18:
			path = "/monster/monv.ani";
			break;
			case 19:
			path = "/monster/nv2.ani";
			break;
			case 20:
			path = "/monster/nvjianke.ani";
			break;
			case 21:
			path = "/monster/pangseng.ani";
			break;
			case 22:
			path = "/monster/pig.ani";
			break;
			case 23:
			path = "/monster/shanzei.ani";
			break;
			case 24:
			path = "/monster/shouseng.ani";
			break;
			case 25:
			path = "/monster/wolf.ani";
			break;
			case 26:
			path = "/monster/women1.ani";
			break;
			case 27:
			path = "/monster/xiake.ani";
			break;
			case 28:
			path = "/monster/xianv.ani";
			break;
			case 29:
			path = "/monster/xixiawushi.ani";
			break;
			case 30:
			path = "/monster/yaodao.ani";
			break;
			case 31:
			path = "/monster/yuanwai.ani";
			break;
		}
		return path;
	}
	/**
	 * Maps a monster code to an image slot; several codes share one slot, e.g. codes 6, 7, 15, 48
	 * and 64 all return 1 and so reuse one cached animation. Every listed result lies in 0 to 31,
	 * and an unlisted code keeps the initial 0, so the result is always a valid index into
	 * animations.
	 */
	int getAnimationIndex(int code){//按照代码查下动画索引
		// 0 doubles as the fallback slot for codes outside 0 to 65, because the switch has no
		// default branch.
		int index = 0;
		switch (code){
			case 0:
			index = 15;
			break;
			case 1:
			index = 11;
			break;
			case 2:
			index = 19;
			break;
			case 3:
			index = 26;
			break;
			case 4:
			index = 3;
			break;
			case 5:
			index = 11;
			break;
			case 6:
			index = 1;
			break;
			case 7:
			index = 1;
			break;
			case 8:
			index = 14;
			break;
			case 9:
			index = 7;
			break;
			case 10:
			index = 16;
			break;
			case 11:
			index = 7;
			break;
			case 12:
			index = 7;
			break;
			case 13:
			index = 8;
			break;
			case 14:	//江陵知县
			index = 31;
			break;
			case 15:
			index = 1;
			break;
			case 16:	//花必采
			index = 2;
			break;
			case 17:	//花必摘
			index = 2;
			break;
			case 18:
			index = 27;
			break;
			case 19:
			index = 29;
			break;
			case 20:	//尤即子
			index = 13;
			break;
			case 21:	//教众丁
			index = 28;
			break;
			case 22:	//教众卯
			index = 28;
			break;
			case 23:
			index = 0;
			break;
			case 24:
			index = 17;
			break;
			case 25:	//野狼
			index = 25;
			break;
			case 26:	//猪
			index = 22;
			break;
			case 27:
			index = 3;
			break;
			case 28:	//水贼
			index = 7;
			break;
			case 29:	//术士
			index = 12;
			break;
			case 30:	//采花贼
			index = 2;
			break;
			case 31:	//采草贼
			index = 18;
			break;
			case 32:	//头陀
			index = 24;
			break;
			case 33:	//番僧
			index = 21;
			break;
			case 34:	//西夏将军
			index = 29;
			break;
			case 35:	//山贼
			index = 23;
			break;
			case 36:	//妖道
			index = 30;
			break;
			case 37:	//魔教教众
			index = 28;
			break;
			case 38:	//地痞
			index = 9;
			break;
			case 39:	//飞贼
			index = 20;
			break;
			case 40:	//江洋大盗
			index = 8;
			break;
			case 41:	//力士
			index = 14;
			break;
			case 42:	//旋风
			index = 10;
			break;
			case 43:	// 小胖
			index = 5;
			break;
			case 44:	//屠灵将军
			index = 0;
			break;
			case 45:	//鸿官人
			index = 31;
			break;
			case 46:	//拓跋武
			index = 6;
			break;
			case 47:	//志将军
			index = 4;
			break;
			case 48:	//捕快
			index = 1;
			break;
			case 49:
			index = 13;
			break;
			case 50:	//旋风
			index = 10;
			break;
			case 51:	//淫贼
			index = 2;
			break;
			case 52:	//急先锋
			index = 11;
			break;
			case 53:	//王五
			index = 14;
			break;
			case 54:	//李霸王
			index = 5;
			break;
			case 55:	//舞香
			index = 27;
			break;
			case 56:	//挑战者
			index = 13;
			break;
			case 57:	//挑战者
			index = 9;
			break;
			case 58:	//挑战者
			index = 27;
			break;
			case 59:	//挑战者
			index = 4;
			break;
			case 60:	//挑战者
			index = 18;
			break;
			case 61:	//挑战者
			index = 31;
			break;
			case 62:	//挑战者
			index = 28;
			break;
			case 63:	//挑战者
			index = 6;
			break;
			case 64:	//挑战者
			index = 1;
			break;
			case 65:	//挑战者
			index = 11;
			break;
		}
		return index;
	}
	/**
	 * Returns the shared Animation for a code, loading it on first use. Trace for code 14:
	 * getAnimationIndex gives 31, getAnimationPath(31) gives /monster/yuanwai.ani, and
	 * animations[31] is created if empty; a later call for code 45, which also maps to 31, gets
	 * the same object back without reading the file again.
	 */
	Animation getAnimation(int code){//按照代码取得图片
		// getAnimationIndex always yields 0 to 31, so the array accesses below stay in bounds even
		// for unknown codes, which load the slot 0 file.
		int index = getAnimationIndex(code);
		// The path is looked up on every call but only used when the slot has to be loaded.
		String path = getAnimationPath(index);
		// A slot is loaded again when it is empty or its image is null, so a slot whose image has
		// been cleared is rebuilt on the next request instead of handing out the emptied object.
		if (animations[index]==null||animations[index].image==null){//检测该图片是否已经在内存中或已赋值，未是则读入该图片
			animations[index] = new Animation(path);
		}
		// Callers receive the cached object itself, so any change one caller makes to it is seen
		// by every other code that shares the same slot.
		return animations[index];

	}
	/**
	 * Returns a per-code integer that stays -1 for most codes; the exceptions are code 0 giving 4,
	 * code 2 giving 7, code 3 giving 6, code 10 giving 5, and codes 52 and 53 giving -11. Codes
	 * outside 0 to 65 also give -1, so a caller cannot tell an unknown code from one with the
	 * default value.
	 */
	int getSpecialCode(int code){//按照代码查下特殊能力指针
		// -1 is both the starting value and the value most cases write, so a case that sets -1 has
		// the same effect as no case at all.
		int specialCode = -1;
		switch (code){
			case 0:
			specialCode = 4;
			break;
			case 1:
			specialCode = -1;
			break;
			case 2:
			specialCode = 7;
			break;
			case 3:
			specialCode = 6;
			break;
			case 4:
			specialCode = -1;
			break;
			case 5:
			specialCode = -1;
			break;
			case 6:
			specialCode = -1;
			break;
			case 7:
			specialCode = -1;
			break;
			case 8:
			specialCode = -1;
			break;
			case 9:
			specialCode = -1;
			break;
			case 10:
			specialCode = 5;
			break;
			case 11:
			specialCode = -1;
			break;
			case 12:
			specialCode = -1;
			break;
			case 13:
			specialCode = -1;
			break;
			case 14:	//江陵知县
			specialCode = -1;
			break;
			case 15:
			specialCode = -1;
			break;
			case 16:	//花必采
			specialCode = -1;
			break;
			case 17:	//花必摘
			specialCode = -1;
			break;
			case 18:
			specialCode = -1;
			break;
			case 19:
			specialCode = -1;
			break;
			case 20:	//尤即子
			specialCode = -1;
			break;
			case 21:	//教众丁
			specialCode = -1;
			break;
			case 22:	//教众卯
			specialCode = -1;
			break;
			case 23:
			specialCode = -1;
			break;
			case 24:
			specialCode = -1;
			break;
			case 25:	//野狼
			specialCode = -1;
			break;
			case 26:	//猪
			specialCode = -1;
			break;
			case 27:
			specialCode = -1;
			break;
			case 28:	//水贼
			specialCode = -1;
			break;
			case 29:	//术士
			specialCode = -1;
			break;
			case 30:	//采花贼
			specialCode = -1;
			break;
			case 31:	//采草贼
			specialCode = -1;
			break;
			case 32:	//头陀
			specialCode = -1;
			break;
			case 33:	//番僧
			specialCode = -1;
			break;
			case 34:	//西夏将军
			specialCode = -1;
			break;
			case 35:	//山贼
			specialCode = -1;
			break;
			case 36:	//妖道
			specialCode = -1;
			break;
			case 37:	//魔教教众
			specialCode = -1;
			break;
			case 38:
			specialCode = -1;
			break;
			case 39:	//飞贼
			specialCode = -1;
			break;
			case 40:	//江洋大盗
			specialCode = -1;
			break;
			case 41:
			specialCode = -1;
			break;
			case 42:	//旋风
			specialCode = -1;
			break;
			case 43:	//小胖
			specialCode = -1;
			break;
			case 44:	//屠灵将军
			specialCode = -1;
			break;
			case 45:	//鸿官人
			specialCode = -1;
			break;
			case 46:	//拓跋武
			specialCode = -1;
			break;
			case 47:	//志将军
			specialCode = -1;
			break;
			case 48:	//捕快
			specialCode = -1;
			break;
			case 49:
			specialCode = -1;
			break;
			case 50:	//旋风
			specialCode = -1;
			break;
			case 51:	//淫贼
			specialCode = -1;
			break;
			case 52:	//急先锋
			specialCode = -11;
			break;
			case 53:	//王五
			specialCode = -11;
			break;
			case 54:	//李霸王
			specialCode = -1;
			break;
			case 55:	//舞香
			specialCode = -1;
			break;
			case 56:	//挑战者
			specialCode = -1;
			break;
			case 57:	//挑战者
			specialCode = -1;
			break;
			case 58:	//挑战者
			specialCode = -1;
			break;
			case 59:	//挑战者
			specialCode = -1;
			break;
			case 60:	//挑战者
			specialCode = -1;
			break;
			case 61:	//挑战者
			specialCode = -1;
			break;
			case 62:	//挑战者
			specialCode = -1;
			break;
			case 63:	//挑战者
			specialCode = -1;
			break;
			case 64:	//挑战者
			specialCode = -1;
			break;
			case 65:	//挑战者
			specialCode = -1;
			break;
		}
		return specialCode;
	}
	/**
	 * Every listed case, and any unlisted code, leaves the result at 0, so this returns 0 for all
	 * inputs; giving a code another value means editing its own case.
	 */
	int getDefaultValue(int code){//按照代码查下数值
		int hp = 0;
		switch (code){
			case 0:
			hp = 0;
			break;
			case 1:
			hp = 0;
			break;
			case 2:
			hp = 0;
			break;
			case 3:
			hp = 0;
			break;
			case 4:
			hp = 0;
			break;
			case 5:
			hp = 0;
			break;
			case 6:
			hp = 0;
			break;
			case 7:
			hp = 0;
			break;
			case 8:
			hp = 0;
			break;
			case 9:
			hp = 0;
			break;
			case 10:
			hp = 0;
			break;
			case 11:
			hp = 0;
			break;
			case 12:
			hp = 0;
			break;
			case 13:
			hp = 0;
			break;
			case 14:	//江陵知县
			hp = 0;
			break;
			case 15:
			hp = 0;
			break;
			case 16:	//花必采
			hp = 0;
			break;
			case 17:	//花必摘
			hp = 0;
			break;
			case 18:
			hp = 0;
			break;
			case 19:
			hp = 0;
			break;
			case 20:	//尤即子
			hp = 0;
			break;
			case 21:	//教众丁
			hp = 0;
			break;
			case 22:	//教众卯
			hp = 0;
			break;
			case 23:
			hp = 0;
			break;
			case 24:
			hp = 0;
			break;
			case 25:	//野狼
			hp = 0;
			break;
			case 26:	//猪
			hp = 0;
			break;
			case 27:
			hp = 0;
			break;
			case 28:	//水贼
			hp = 0;
			break;
			case 29:	//术士
			hp = 0;
			break;
			case 30:	//采花贼
			hp = 0;
			break;
			case 31:	//采草贼
			hp = 0;
			break;
			case 32:	//头陀
			hp = 0;
			break;
			case 33:	//番僧
			hp = 0;
			break;
			case 34:	//西夏将军
			hp = 0;
			break;
			case 35:	//山贼
			hp = 0;
			break;
			case 36:	//妖道
			hp = 0;
			break;
			case 37:	//魔教教众
			hp = 0;
			break;
			case 38:
			hp = 0;
			break;
			case 39:	//飞贼
			hp = 0;
			break;
			case 40:	//江洋大盗
			hp = 0;
			break;
			case 41:
			hp = 0;
			break;
			case 42:	//旋风
			hp = 0;
			break;
			case 43:	//小胖
			hp = 0;
			break;
			case 44:	//屠灵将军
			hp = 0;
			break;
			case 45:	//鸿官人
			hp = 0;
			break;
			case 46:	//拓跋武
			hp = 0;
			break;
			case 47:	//志将军
			hp = 0;
			break;
			case 48:	//捕快
			hp = 0;
			break;
			case 49:
			hp = 0;
			break;
			case 50:	//旋风
			hp = 0;
			break;
			case 51:	//淫贼
			hp = 0;
			break;
			case 52:	//急先锋
			hp = 0;
			break;
			case 53:	//王五
			hp = 0;
			break;
			case 54:	//李霸王
			hp = 0;
			break;
			case 55:	//舞香
			hp = 0;
			break;
			case 56:	//挑战者
			hp = 0;
			break;
			case 57:	//挑战者
			hp = 0;
			break;
			case 58:	//挑战者
			hp = 0;
			break;
			case 59:	//挑战者
			hp = 0;
			break;
			case 60:	//挑战者
			hp = 0;
			break;
			case 61:	//挑战者
			hp = 0;
			break;
			case 62:	//挑战者
			hp = 0;
			break;
			case 63:	//挑战者
			hp = 0;
			break;
			case 64:	//挑战者
			hp = 0;
			break;
			case 65:	//挑战者
			hp = 0;
			break;
		}
		return hp;
	}
	/**
	 * Returns the display name for a code, or the empty string for a code outside 0 to 65. Names
	 * are not unique: codes 42 and 50 return the same string, as do 18 and 55, and all of 56 to 65
	 * share one string, so a name cannot be used to look a code back up.
	 */
	String getCharacterName(int code){//按照代码找下人物名字
		String string = "";
		switch (code){
			case 0:
			string = "易宁之";
			break;
			case 1:
			string = "苍梧山";
			break;
			case 2:
			string = "灵印";
			break;
			case 3:
			string = "卓琳儿";
			break;
			case 4:
			string = "小毛星";
			break;
			case 5:
			string = "红毛将军";
			break;
			case 6:
			string = "赵三";
			break;
			case 7:
			string = "李六";
			break;
			case 8:
			string = "混鱼儿";
			break;
			case 9:
			string = "水贼头领";
			break;
			case 10:
			string = "墨伯涵";
			break;
			case 11:
			string = "水贼杨";
			break;
			case 12:
			string = "水贼周";
			break;
			case 13:
			string = "李信";
			break;
			case 14:	//江陵知县
			string = "江陵知县";
			break;
			case 15:
			string = "色包天";
			break;
			case 16:	//花必采
			string = "花必采";
			break;
			case 17:	//花必摘
			string = "花必摘";
			break;
			case 18:
			string = "舞香";
			break;
			case 19:
			string = "赛西风";
			break;
			case 20:	//尤即子
			string = "尤即子";
			break;
			case 21:	//教众丁
			string = "教众丁";
			break;
			case 22:	//教众卯
			string = "教众卯";
			break;
			case 23:
			string = "公冶盛";
			break;
			case 24:
			string = "灵猴";
			break;
			case 25:	//野狼
			string = "野狼";
			break;
			case 26:	//猪
			string = "流感猪";
			break;
			case 27:
			string = "刺客";
			break;
			case 28:	//水贼
			string = "水贼";
			break;
			case 29:	//术士
			string = "术士";
			break;
			case 30:	//采花贼
			string = "采花贼";
			break;
			case 31:	//采草贼
			string = "采草贼";
			break;
			case 32:	//头陀
			string = "头陀";
			break;
			case 33:	//番僧和尚
			string = "番僧";
			break;
			case 34:	//西夏将军
			string = "西夏将军";
			break;
			case 35:	//山贼
			string = "山贼";
			break;
			case 36:	//妖道
			string = "妖道";
			break;
			case 37:	//魔教教众
			string = "魔教教众";
			break;
			case 38:
			string = "地痞";
			break;
			case 39:	//飞贼
			string = "飞贼";
			break;
			case 40:	//江洋大盗
			string = "江洋大盗";
			break;
			case 41:
			string = "力士";
			break;
			case 42:	//旋风
			string = "旋风";
			break;
			case 43:	//小胖
			string = "小胖";
			break;
			case 44:	//屠灵将军
			string = "屠灵将军";
			break;
			case 45:	//鸿官人
			string = "鸿官人";
			break;
			case 46:	//拓跋武
			string = "拓跋武";
			break;
			case 47:	//志将军
			string = "志将军";
			break;
			case 48:	//捕快
			string = "捕快";
			break;
			case 49:
			string = "逸云道士";
			break;


		// Cases 50 to 65 belong to the same switch as those above; the shallower indentation
		// starts no new block.
		case 50:	//旋风
		string = "旋风";
		break;
		case 51:	//淫贼
		string = "淫贼";
		break;
		case 52:	//急先锋
		string = "急先锋";
		break;
		case 53:	//王五
		string = "王五";
		break;
		case 54:	//李霸王
		string = "李霸王";
		break;
		case 55:	//舞香
		string = "舞香";
		break;
		case 56:	//挑战者
		string = "挑战者";
		break;
		case 57:	//挑战者
		string = "挑战者";
		break;
		case 58:	//挑战者
		string = "挑战者";
		break;
		case 59:	//挑战者
		string = "挑战者";
		break;
		case 60:	//挑战者
		string = "挑战者";
		break;
		case 61:	//挑战者
		string = "挑战者";
		break;
		case 62:	//挑战者
		string = "挑战者";
		break;
		case 63:	//挑战者
		string = "挑战者";
		break;
		case 64:	//挑战者
		string = "挑战者";
		break;
		case 65:	//挑战者
		string = "挑战者";
		break;
		}
		return string;
	}
	/**
	 * Returns a two-column table for a code, or null when neither the override list nor the
	 * built-in switch has an entry. Overrides win: the first override whose code matches is parsed
	 * by the screen and returned at once, and later entries for the same code are never read.
	 */
	int[][] getSpawnTable(int code){	//取得数值表
		int[][] table = null;
		// The size is read once before the loop, so the loop relies on the list not shrinking
		// while it runs.
		int size = context.lootOverrides.size();		//列表中有"代码*数据"形式的配置时优先使用
		for (int i=0; i<size; i++){
			// Each entry is cast to String, so every element of the list has to be a string.
			String command = (String)context.lootOverrides.elementAt(i);
			// Splits on the first star: for an entry such as "30*xyz" the code part is 30 and the
			// data part xyz, and any later star stays inside the data part. An entry with no star
			// makes indexOf return -1, and substring(0, -1) then throws
			// StringIndexOutOfBoundsException.
			int starPos = command.indexOf("*", 0);
			String codePart = command.substring(0, starPos);
			String dataPart = command.substring(starPos+1, command.length());
			// A code part that is not a plain integer, including one with surrounding spaces,
			// makes parseInt throw NumberFormatException, which ends the whole lookup rather than
			// skipping that entry.
			int listedCode = Integer.parseInt(codePart);
			if (code == listedCode){
				// listedCode equals code at this point; the data part is passed on unparsed, and
				// parsing it is left to the screen.
				table = context.parseLootTable(listedCode, dataPart);
				return table;
			}
		}

		// Built-in tables exist only for codes 24 to 42 and 45 to 60; codes 0 to 23, 43, 44 and 61
		// to 65 fall through and return null. Each row holds two ints in columns 0 and 1, and the
		// row count varies by code from 2 to 6, so a caller reading the table depends on
		// table.length.
		switch (code){
			case 24:
			table = new int[2][2];
			table[0][0] = 800;
			table[0][1] = 25;
			table[1][0] = 403;
			table[1][1] = 10;
			break;
			case 25:
			table = new int[2][2];
			table[0][0] = 801;
			table[0][1] = 25;
			table[1][0] = 504;
			table[1][1] = 3;
			break;
			case 26:
			table = new int[2][2];
			table[0][0] = 802;
			table[0][1] = 25;
			table[1][0] = 602;
			table[1][1] = 5;
			break;
			case 27:
			table = new int[2][2];
			table[0][0] = 807;
			table[0][1] = 20;
			table[1][0] = 206;
			table[1][1] = 8;
			break;
			case 28:
			table = new int[2][2];
			table[0][0] = 805;
			table[0][1] = 25;
			table[1][0] = 946;
			table[1][1] = 15;
			break;
			case 29:
			table = new int[3][2];
			table[0][0] = 806;
			table[0][1] = 32;
			table[1][0] = 932;
			table[1][1] = 12;
			table[2][0] = 835;
			table[2][1] = 25;
			break;
			case 30:
			table = new int[2][2];
			table[0][0] = 815;
			table[0][1] = 18;
			table[1][0] = 926;
			table[1][1] = 14;
			break;
			case 31:
			table = new int[2][2];
			table[0][0] = 820;
			table[0][1] = 22;
			table[1][0] = 906;
			table[1][1] = 20;
			break;
			case 32:
			table = new int[2][2];
			table[0][0] = 809;
			table[0][1] = 25;
			table[1][0] = 937;
			table[1][1] = 18;
			break;
			case 33:
			table = new int[2][2];
			table[0][0] = 808;
			table[0][1] = 30;
			table[1][0] = 941;
			table[1][1] = 16;
			break;
			case 34:
			table = new int[3][2];
			table[0][0] = 821;
			table[0][1] = 20;
			table[1][0] = 411;
			table[1][1] = 8;
			table[2][0] = 507;
			table[2][1] = 15;
			break;
			case 35:
			table = new int[2][2];
			table[0][0] = 804;
			table[0][1] = 30;
			table[1][0] = 901;
			table[1][1] = 10;
			break;
			case 36:
			table = new int[2][2];
			table[0][0] = 817;
			table[0][1] = 20;
			table[1][0] = 947;
			table[1][1] = 8;
			break;
			case 37:
			table = new int[2][2];
			table[0][0] = 813;
			table[0][1] = 24;
			table[1][0] = 710;
			table[1][1] = 7;
			break;
			case 38:
			table = new int[3][2];
			table[0][0] = 816;
			table[0][1] = 50;
			table[1][0] = 911;
			table[1][1] = 5;
			table[2][0] = 916;
			table[2][1] = 8;
			break;
			case 39:
			table = new int[2][2];
			table[0][0] = 814;
			table[0][1] = 30;
			table[1][0] = 705;
			table[1][1] = 12;
			break;
			case 40:
			table = new int[2][2];
			table[0][0] = 812;
			table[0][1] = 30;
			table[1][0] = 922;
			table[1][1] = 10;
			break;
			case 41:
			table = new int[2][2];
			table[0][0] = 811;
			table[0][1] = 25;
			table[1][0] = 610;
			table[1][1] = 13;
			break;
			case 42:
			table = new int[3][2];
			table[0][0] = 822;
			table[0][1] = 25;
			table[1][0] = 114;
			table[1][1] = 10;
			table[2][0] = 212;
			table[2][1] = 10;
			break;
			// Codes 43 and 44 have no built-in case and return null unless an override covers
			// them; code 45 has five rows and code 46 has six, the most of any built-in table.
			case 45:
			table = new int[5][2];
			table[0][0] = 823;
			table[0][1] = 25;
			table[1][0] = 902;
			table[1][1] = 20;
			table[2][0] = 116;
			table[2][1] = 15;
			table[3][0] = 214;
			table[3][1] = 15;
			table[4][0] = 215;
			table[4][1] = 10;
			break;
			case 46:
			table = new int[6][2];
			table[0][0] = 824;
			table[0][1] = 25;
			table[1][0] = 612;
			table[1][1] = 5;
			table[2][0] = 913;
			table[2][1] = 15;
			table[3][0] = 923;
			table[3][1] = 12;
			table[4][0] = 117;
			table[4][1] = 5;
			table[5][0] = 315;
			table[5][1] = 5;
			break;
			case 47:
			table = new int[5][2];
			table[0][0] = 825;
			table[0][1] = 25;
			table[1][0] = 942;
			table[1][1] = 20;
			table[2][0] = 943;
			table[2][1] = 15;
			table[3][0] = 512;
			table[3][1] = 5;
			table[4][0] = 511;
			table[4][1] = 15;
			break;
			case 48:
			table = new int[4][2];
			table[0][0] = 826;
			table[0][1] = 25;
			table[1][0] = 936;
			table[1][1] = 20;
			table[2][0] = 938;
			table[2][1] = 10;
			table[3][0] = 619;
			table[3][1] = 15;
			break;
			case 49:
			table = new int[5][2];
			table[0][0] = 827;
			table[0][1] = 25;
			table[1][0] = 931;
			table[1][1] = 22;
			table[2][0] = 933;
			table[2][1] = 12;
			table[3][0] = 709;
			table[3][1] = 15;
			table[4][0] = 712;
			table[4][1] = 5;
			break;
			case 50:
			table = new int[5][2];
			table[0][0] = 828;
			table[0][1] = 25;
			table[1][0] = 903;
			table[1][1] = 15;
			table[2][0] = 908;
			table[2][1] = 15;
			table[3][0] = 115;
			table[3][1] = 10;
			table[4][0] = 314;
			table[4][1] = 10;
			break;
			case 51:
			table = new int[4][2];
			table[0][0] = 829;
			table[0][1] = 25;
			table[1][0] = 907;
			table[1][1] = 15;
			table[2][0] = 412;
			table[2][1] = 10;
			table[3][0] = 415;
			table[3][1] = 10;
			break;
			case 52:
			table = new int[5][2];
			table[0][0] = 830;
			table[0][1] = 25;
			table[1][0] = 927;
			table[1][1] = 20;
			table[2][0] = 928;
			table[2][1] = 12;
			table[3][0] = 611;
			table[3][1] = 15;
			table[4][0] = 509;
			table[4][1] = 20;
			break;
			case 53:
			table = new int[4][2];
			table[0][0] = 831;
			table[0][1] = 25;
			table[1][0] = 711;
			table[1][1] = 12;
			table[2][0] = 948;
			table[2][1] = 10;
			table[3][0] = 310;
			table[3][1] = 15;
			break;
			case 54:
			table = new int[5][2];
			table[0][0] = 832;
			table[0][1] = 25;
			table[1][0] = 416;
			table[1][1] = 12;
			table[2][0] = 417;
			table[2][1] = 5;
			table[3][0] = 312;
			table[3][1] = 15;
			table[4][0] = 918;
			table[4][1] = 12;
			break;
			case 55:
			table = new int[3][2];
			table[0][0] = 836;
			table[0][1] = 25;
			table[1][0] = 113;
			table[1][1] = 20;
			table[2][0] = 313;
			table[2][1] = 20;
			break;
			case 56:
			table = new int[3][2];
			table[0][0] = 0;
			table[0][1] = 25;
			table[1][0] = 2;
			table[1][1] = 35;
			table[2][0] = 932;
			table[2][1] = 20;
			break;
			case 57:
			table = new int[3][2];
			table[0][0] = 4;
			table[0][1] = 50;
			table[1][0] = 6;
			table[1][1] = 35;
			table[2][0] = 937;
			table[2][1] = 20;
			break;
			case 58:
			table = new int[2][2];
			table[0][0] = 1;
			table[0][1] = 25;
			table[1][0] = 947;
			table[1][1] = 20;
			break;
			case 59:
			table = new int[4][2];
			table[0][0] = 511;
			table[0][1] = 18;
			table[1][0] = 710;
			table[1][1] = 18;
			table[2][0] = 711;
			table[2][1] = 18;
			table[3][0] = 710;
			table[3][1] = 18;
			break;
			case 60:
			table = new int[4][2];
			table[0][0] = 417;
			table[0][1] = 18;
			table[1][0] = 413;
			table[1][1] = 18;
			table[2][0] = 611;
			table[2][1] = 18;
			table[3][0] = 610;
			table[3][1] = 18;
			break;
		}
		// Built-in tables are allocated fresh on each call, so a caller may change one without
		// affecting later lookups of the same code.
		return table;
	}
	/**
	 * Returns seven ints per code; many codes share identical rows, for example 1, 4 to 9, 11 to
	 * 23 and 56 to 65 all use 450, 120, 60, 60, 60, 20, 20. An unlisted code gets seven zeros,
	 * which getTier and getChanceTable then process as ordinary stats.
	 */
	int[] getStats(int code) {	//取得怪物属性
		// A new zero-filled array on each call, so callers own the result and unlisted codes need
		// no default branch.
		int[] array = new int[7];
		switch (code){
			case 0:
			array[0] = 135;
			array[1] = 85;
			array[2] = 99;
			array[3] = 65;
			array[4] = 50;
			array[5] = 40;
			array[6] = 25;
			break;
			case 1:
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 2:
			array[0] = 110;
			array[1] = 155;
			array[2] = 50;
			array[3] = 92;
			array[4] = 30;
			array[5] = 45;
			array[6] = 20;
			break;
			case 3:
			array[0] = 125;
			array[1] = 150;
			array[2] = 80;
			array[3] = 120;
			array[4] = 32;
			array[5] = 65;
			array[6] = 35;
			break;
			case 4:
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 5:
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 6:
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 7:
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 8:
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 9:
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 10:
			array[0] = 135;
			array[1] = 60;
			array[2] = 120;
			array[3] = 50;
			array[4] = 60;
			array[5] = 30;
			array[6] = 50;
			break;
			case 11:
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 12:
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 13:
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 14:	//江陵知县
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 15:
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 16:	//花必采
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 17:	//花必摘
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 18:
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 19:
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 20:	//尤即子
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 21:	//教众丁
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 22:	//教众卯
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 23:
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 24:
			array[0] = 100;
			array[1] = 50;
			array[2] = 30;
			array[3] = 20;
			array[4] = 30;
			array[5] = 10;
			array[6] = 10;
			break;
			case 25:	//野狼
			array[0] = 100;
			array[1] = 50;
			array[2] = 30;
			array[3] = 20;
			array[4] = 30;
			array[5] = 10;
			array[6] = 10;
			break;
			case 26:	//猪
			array[0] = 100;
			array[1] = 50;
			array[2] = 30;
			array[3] = 20;
			array[4] = 30;
			array[5] = 10;
			array[6] = 10;
			break;
			case 27:
			array[0] = 120;
			array[1] = 50;
			array[2] = 30;
			array[3] = 20;
			array[4] = 30;
			array[5] = 10;
			array[6] = 10;
			break;
			case 28:	//水贼
			array[0] = 120;
			array[1] = 50;
			array[2] = 30;
			array[3] = 20;
			array[4] = 30;
			array[5] = 10;
			array[6] = 10;
			break;
			case 29:	//术士
			array[0] = 120;
			array[1] = 50;
			array[2] = 30;
			array[3] = 20;
			array[4] = 30;
			array[5] = 10;
			array[6] = 10;
			break;
			case 30:	//采花贼
			array[0] = 120;
			array[1] = 50;
			array[2] = 30;
			array[3] = 20;
			array[4] = 30;
			array[5] = 10;
			array[6] = 10;
			break;
			case 31:	//采草贼
			array[0] = 120;
			array[1] = 50;
			array[2] = 30;
			array[3] = 20;
			array[4] = 30;
			array[5] = 10;
			array[6] = 10;
			break;
			case 32:	//头陀
			array[0] = 120;
			array[1] = 50;
			array[2] = 30;
			array[3] = 20;
			array[4] = 30;
			array[5] = 10;
			array[6] = 10;
			break;
			case 33:	//番僧
			array[0] = 120;
			array[1] = 50;
			array[2] = 30;
			array[3] = 20;
			array[4] = 30;
			array[5] = 10;
			array[6] = 10;
			break;
			case 34:	//西夏将军
			array[0] = 120;
			array[1] = 50;
			array[2] = 30;
			array[3] = 20;
			array[4] = 30;
			array[5] = 10;
			array[6] = 10;
			break;
			case 35:	//山贼
			array[0] = 120;
			array[1] = 50;
			array[2] = 30;
			array[3] = 20;
			array[4] = 30;
			array[5] = 10;
			array[6] = 10;
			break;
			case 36:	//妖道
			array[0] = 120;
			array[1] = 50;
			array[2] = 30;
			array[3] = 20;
			array[4] = 30;
			array[5] = 10;
			array[6] = 10;
			break;
			case 37:	//魔教教众
			array[0] = 120;
			array[1] = 50;
			array[2] = 30;
			array[3] = 20;
			array[4] = 30;
			array[5] = 10;
			array[6] = 10;
			break;
			case 38:
			array[0] = 120;
			array[1] = 50;
			array[2] = 30;
			array[3] = 20;
			array[4] = 30;
			array[5] = 10;
			array[6] = 10;
			break;
			case 39:	//飞贼
			array[0] = 120;
			array[1] = 50;
			array[2] = 30;
			array[3] = 20;
			array[4] = 30;
			array[5] = 10;
			array[6] = 10;
			break;
			case 40:	//江洋大盗
			array[0] = 120;
			array[1] = 50;
			array[2] = 30;
			array[3] = 20;
			array[4] = 30;
			array[5] = 10;
			array[6] = 10;
			break;
			case 41:
			array[0] = 120;
			array[1] = 50;
			array[2] = 30;
			array[3] = 20;
			array[4] = 30;
			array[5] = 10;
			array[6] = 10;
			break;
			case 42:	//旋风
			array[0] = 120;
			array[1] = 50;
			array[2] = 30;
			array[3] = 20;
			array[4] = 30;
			array[5] = 10;
			array[6] = 10;
			break;
			case 43:	//小胖
			array[0] = 350;
			array[1] = 20;
			array[2] = 10;
			array[3] = 10;
			array[4] = 10;
			array[5] = 5;
			array[6] = 5;
			break;
			case 44:	//屠灵将军
			array[0] = 250;
			array[1] = 120;
			array[2] = 80;
			array[3] = 60;
			array[4] = 50;
			array[5] = 20;
			array[6] = 40;
			break;
			case 45:	//鸿官人
			array[0] = 250;
			array[1] = 120;
			array[2] = 35;
			array[3] = 40;
			array[4] = 50;
			array[5] = 20;
			array[6] = 20;
			break;
			case 46:	//拓跋武
			array[0] = 250;
			array[1] = 120;
			array[2] = 35;
			array[3] = 40;
			array[4] = 50;
			array[5] = 20;
			array[6] = 20;
			break;
			case 47:	//志将军
			array[0] = 250;
			array[1] = 120;
			array[2] = 35;
			array[3] = 40;
			array[4] = 50;
			array[5] = 20;
			array[6] = 20;
			break;
			case 48:	//捕快
			array[0] = 250;
			array[1] = 120;
			array[2] = 35;
			array[3] = 40;
			array[4] = 50;
			array[5] = 20;
			array[6] = 20;
			break;
			case 49:
			array[0] = 250;
			array[1] = 120;
			array[2] = 35;
			array[3] = 40;
			array[4] = 50;
			array[5] = 20;
			array[6] = 20;
			break;
			case 50:	//旋风
			array[0] = 250;
			array[1] = 120;
			array[2] = 35;
			array[3] = 40;
			array[4] = 50;
			array[5] = 20;
			array[6] = 20;
			break;
			case 51:	//淫贼
			array[0] = 250;
			array[1] = 120;
			array[2] = 35;
			array[3] = 40;
			array[4] = 50;
			array[5] = 20;
			array[6] = 20;
			break;
			case 52:	//急先锋
			array[0] = 250;
			array[1] = 120;
			array[2] = 35;
			array[3] = 40;
			array[4] = 50;
			array[5] = 20;
			array[6] = 20;
			break;
			case 53:	//王五
			array[0] = 250;
			array[1] = 120;
			array[2] = 35;
			array[3] = 40;
			array[4] = 50;
			array[5] = 20;
			array[6] = 20;
			break;
			case 54:	//李霸王
			array[0] = 250;
			array[1] = 120;
			array[2] = 35;
			array[3] = 40;
			array[4] = 50;
			array[5] = 20;
			array[6] = 20;
			break;
			case 55:	//舞香
			array[0] = 250;
			array[1] = 120;
			array[2] = 35;
			array[3] = 40;
			array[4] = 50;
			array[5] = 20;
			array[6] = 20;
			break;
			case 56:	//挑战者
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 57:	//挑战者
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 58:	//挑战者
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 59:	//挑战者
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 60:	//挑战者
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 61:	//挑战者
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 62:	//挑战者
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 63:	//挑战者
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 64:	//挑战者
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
			case 65:	//挑战者
			array[0] = 450;
			array[1] = 120;
			array[2] = 60;
			array[3] = 60;
			array[4] = 60;
			array[5] = 20;
			array[6] = 20;
			break;
		}
		return array;
	}
	/**
	 * Classifies a code into tiers 0 to 3 from the largest of stats[2] through stats[6]; stats[0]
	 * and stats[1] never matter. Examples: code 24 peaks at 30 and gets tier 0, code 1 peaks at 60
	 * and gets tier 1, code 2 peaks at 92 and gets tier 2, and code 0 peaks at 99 and gets tier 3.
	 */
	int getTier(int code){			//按第3项起的最大属性取得等级
		int[] stats = getStats(code);
		int tier = 0;
		// Starting at 0 means a row of zeros leaves highest at 0 after the loop.
		int highest = 0;
		for (int i=2; i<stats.length; i++){
			if (stats[i] > highest){
				highest = stats[i];
			}
		}

		// A highest of 0, as for an unlisted code whose stats are all zero, fails this first test
		// and every later range, so it reaches the final else and yields tier 3, the same as a
		// value of 95 or more.
		if (highest > 0 && highest < 60){
			tier = 0;
		}
		else if (highest >= 60 && highest < 80){
			tier = 1;
		}
		else if (highest >= 80 && highest < 95){
			tier = 2;
		}
		else{
			tier = 3;
		}
		return tier;
	}
	/**
	 * Builds a 7 by 2 table with one row per stat: column 0 is a quarter of the stat raised to a
	 * floor, and column 1 is the stat shifted by a per-row offset and clamped to a range. Column 0
	 * has no upper bound. For an unlisted code, whose stats are all zero, column 0 becomes 5, 5,
	 * 4, 4, 3, 3, 3 and every column 1 entry becomes 10.
	 */
	int[][] getChanceTable(int code) {	//按属性计算每项的两个数值
		int[][] table = new int[7][2];
		int[] stats = getStats(code);
		// Integer division truncates: code 0's 135 gives 33, code 1's 450 gives 112, and any stat
		// of 23 or less gives 5 or less and ends at 5.
		int value = stats[0] / 4;
		if (value <= 5){
			value = 5;
		}
		table[0][0] = value;
		// Column 1 here equals the stat minus 85 before clamping: code 0's 135 gives 50, while
		// code 1's 450 gives 365 and is capped at 90, and code 24's 100 gives 15.
		value = 20 + (stats[0]-105);
		if (value < 10)
			value = 10;
		if (value > 90)
			value = 90;
		table[0][1] = value;

		value = stats[1] / 4;
		if (value <= 5){
			value = 5;
		}
		table[1][0] = value;
		// Row 1 starts from 10 instead of 20, giving the stat minus 30: code 0's 85 gives 55, code
		// 1's 120 gives 90, and code 43's 20 gives -10, raised to 10.
		value = 10 + (stats[1]-40);
		if (value < 10)
			value = 10;
		if (value > 90)
			value = 90;
		table[1][1] = value;

		// Rows 2 and 3 use a floor of 4 rather than 5; any stat of 19 or less divides to 4 or less
		// and ends at 4, e.g. code 43's 10 gives 2 and becomes 4.
		value = stats[2] / 4;
		if (value <= 4){
			value = 4;
		}
		table[2][0] = value;
		// The stat minus 5, clamped to 10 through 90: code 0's 99 gives 94 and is capped at 90,
		// code 24's 30 gives 25, and code 43's 10 gives 5, raised to 10.
		value = 20 + (stats[2]-25);
		if (value < 10)
			value = 10;
		if (value > 90)
			value = 90;
		table[2][1] = value;

		value = stats[3] / 4;
		if (value <= 4){
			value = 4;
		}
		table[3][0] = value;
		// Same formula as row 2: code 2's 92 gives 87, and code 24's 20 gives 15.
		value = 20 + (stats[3]-25);
		if (value < 10)
			value = 10;
		if (value > 90)
			value = 90;
		table[3][1] = value;

		// Row 4 floors column 0 at 3 with a less-or-equal test; rows 5 and 6 use a strict test,
		// which gives the same result since a value of 3 stays 3 either way.
		value = stats[4] / 4;
		if (value <= 3){
			value = 3;
		}
		table[4][0] = value;
		// The stat plus 10, capped at 80 rather than 90: code 1's 60 gives 70, code 24's 30 gives
		// 40, and any stat of 70 or more reaches the cap.
		value = 20 + (stats[4]-10);
		if (value < 10)
			value = 10;
		if (value > 80)
			value = 80;
		table[4][1] = value;

		value = stats[5] / 4;
		if (value < 3){
			value = 3;
		}
		table[5][0] = value;
		// Row 5 keeps the 90 cap: code 3's 65 gives 75, and code 24's 10 gives 20.
		value = 20 + (stats[5]-10);
		if (value < 10)
			value = 10;
		if (value > 90)
			value = 90;
		table[5][1] = value;

		// Code 24's 10 divides to 2 and is raised to 3 by the floor below.
		value = stats[6] / 4;
		if (value < 3){
			value = 3;
		}
		table[6][0] = value;
		// Row 6 uses the row 5 formula but caps at 80 like row 4: code 10's 50 gives 60, and any
		// stat of 70 or more gives 80.
		value = 20 + (stats[6]-10);
		if (value < 10)
			value = 10;
		if (value > 80)
			value = 80;
		table[6][1] = value;

		// The table is allocated on each call and keeps no reference to the stats array it was
		// computed from.
		return table;
	}
}
