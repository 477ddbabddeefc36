/**
 * Supplies the text for a game's quest log as fixed lookup tables keyed by an integer quest code.
 * The codes fall into three ranges: 0–17 are story quests, 100–127 are exploration and lore
 * entries, and 200–230 are item-collection quests. codeTable lists every code the class knows. For
 * any one code, title, description and defaultValue can be called independently and in any order,
 * and none of them changes state. A code outside these ranges gets an empty title, an empty
 * description and a default value of 0, with no exception thrown.
 */
public class QuestText{
	/**
	 * Screen reference set once by the constructor; no method of this class reads or changes it
	 * afterwards.
	 */
	GameScreen owner;
	public QuestText(GameScreen screen){
		owner  = screen;
	}
	/**
	 * Builds a fresh array on every call, so a caller can reorder or overwrite the result without
	 * affecting later calls. It holds 77 codes: 100–127 (28), then 0–17 (18), then 200–230 (31).
	 * Every listed code has a case in title, description and defaultValue. A new code must be
	 * added here and to all three switches, or it will not appear when this list is iterated.
	 */
	int[] codeTable(){
		return new int [] {100,101,102,103,104,105,106,107,108,109,110,111,112,113,114,115,116,117,118,119,120,121,122,123,124,125,126,127,0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,200,201,202,203,204,205,206,207,208,209,210,211,212,213,214,215,216,217,218,219,220,221,222,223,224,225,226,227,228,229,230};

	}
	/**
	 * Maps a quest code to its short display name. It starts from an empty string, so an unmatched
	 * code returns "" rather than null, and callers can concatenate or measure the result without
	 * a null check.
	 */
	String title(int code){
		String s = "";
		switch(code){
			// Codes 0–17 are the two-character story quest names; the matching description cases
			// hold one plain sentence with no markers.
			case 0:
				s = "决斗";
			break;
			case 1:
				s = "送信";
			break;
			case 2:
				s = "悬赏";
			break;
			case 3:
				s = "追捕";
			break;
			case 4:
				s = "潜逃";
			break;
			case 5:
				s = "寻鲤";
			break;
			case 6:
				s = "糖料";
			break;
			case 7:
				s = "北上";
			break;
			case 8:
				s = "县令";
			break;
			case 9:
				s = "剿贼";
			break;
			case 10:
				s = "采花";
			break;
			case 11:
				s = "灵印";
			break;
			case 12:
				s = "丰乐";
			break;
			case 13:
				s = "舞香";
			break;
			case 14:
				s = "追逐";
			break;
			case 15:
				s = "复仇";
			break;
			case 16:
				s = "真相";
			break;
			case 17:
				s = "请安";
			break;

			// Codes 100–124 name the exploration and lore entries; each matching description has a
			// locating hint, then an '&', then the background text.
			case 100:
				s="涟水发源地";
			break;
			case 101:
				s="可口的竹笋";
			break;
			case 102:
				s="衡阳之雁";
			break;
			case 103:
				s="最高的赞誉";
			break;
			case 104:
				s="鱼和豆腐";
			break;
			case 105:
				s="湖之酒";
			break;
			case 106:
				s="沁人心脾的花";
			break;
			case 107:
				s="用作贡品的莲花";
			break;
			case 108:
				s="殉国的大夫";
			break;
			case 109:
				s="金色的龟";
			break;
			case 110:
				s="挂在树上的猫";
			break;
			case 111:
				s="曾经的巨大灾难";
			break;
			case 112:
				s="登高时吃的饼";
			break;
			case 113:
				s="赤色的橘子";
			break;
			case 114:
				s="英雄的末日";
			break;
			case 115:
				s="对英雄的思念";
			break;
			case 116:
				s="猛将的吼声";
			break;
			case 117:
				s="以戏曲来祭祀";
			break;
			case 118:
				s="本地的皮影戏";
			break;
			case 119:
				s="用扇子舞蹈的男人";
			break;
			case 120:
				s="被誉为陶都的地方";
			break;
			case 121:
				s="两国的分界";
			break;
			case 122:
				s="月光照耀下的酒杯";
			break;
			case 123:
				s="取名“老鼠”的点心";
			break;
			case 124:
				s="西王母的传说";
			break;
			// Codes 125–127 have titles but their descriptions are empty strings, so a caller
			// showing both will show a heading with no body for these three.
			case 125:
				s="传送";
			break;
			case 126:
				s="商城";
			break;
			case 127:
				s="介绍";
			break;
			// Codes 200–230 name the collected item. The count needed appears only in the
			// description text, for example 20 for code 205. It is not stored as a number anywhere
			// in this class.
			case 200:
				s="灵猴之桃";
				break;
			case 201:
				s="野狼之牙";
				break;
			case 202:
				s="野猪之尾";
				break;
			case 203:
				s="山贼之斧";
				break;
			case 204:
				s="飞贼之花";
				break;
			case 205:
				s="地痞之刀";
				break;
			case 206:
				s="大盗之图";
				break;
			case 207:
				s="刺客之剑";
				break;
			case 208:
				s="术士之符";
				break;
			case 209:
				s="术士之香";
				break;
			case 210:
				s="水贼之刃";
				break;
			case 211:
				s="采花肚兜";
				break;
			case 212:
				s="采草汗巾";
				break;
			case 213:
				s="番僧之珠";
				break;
			case 214:
				s="头陀之经";
				break;
			case 215:
				s="将军之印";
				break;
			case 216:
				s="道士之冠";
				break;
			case 217:
				s="魔教之药";
				break;
			case 218:
				s="旋风之斧";
				break;
			case 219:
				s="官人之囊";
				break;
			case 220:
				s="拓跋之盔";
				break;
			case 221:
				s="志之玉佩";
				break;
			case 222:
				s="捕快之令";
				break;
			case 223:
				s="王五之木";
				break;
			case 224:
				s="旋风之斧";
				break;
			case 225:
				s="花之迷药";
				break;
			case 226:
				s="先锋之带";
				break;
			case 227:
				s="云之拂尘";
				break;
			case 228:
				s="霸王之花";
				break;
			case 229:
				s="力士之桩";
				break;
			case 230:
				s="舞香之冠";
				break;
		}
		return s;
	}

	/**
	 * Returns the starting value for a quest code. Every case in the switch either sets 0 or
	 * leaves the initial 0 in place, and an unmatched code also falls through with 0. So the
	 * method returns 0 for any int, for example defaultValue(215) gives 0.
	 */
	int defaultValue(int code){
		int var = 0;
		
		// Cases 0–17 have empty bodies, so var keeps its initial 0 for them. Giving a story quest
		// a non-zero start means adding an assignment in that case, not just changing the later
		// ones.
		switch(code){
			case 0:
			break;
			case 1:
			break;
			case 2:
			break;
			case 3:
			break;
			case 4:
			break;
			case 5:
			break;
			case 6:
			break;
			case 7:
			break;
			case 8:
			break;
			case 9:
			break;
			case 10:
			break;
			case 11:
			break;
			case 12:
			break;
			case 13:
			break;
			case 14:
			break;
			case 15:
			break;
			case 16:
			break;
			case 17:
			break;

			case 100:
				var = 0;
			break;
			case 101:
				var = 0;
			break;
			case 102:
				var = 0;
			break;
			case 103:
				var = 0;
			break;
			case 104:
				var = 0;
			break;
			case 105:
				var = 0;
			break;
			case 106:
				var = 0;
			break;
			case 107:
				var = 0;
			break;
			case 108:
				var = 0;
			break;
			case 109:
				var = 0;
			break;
			case 110:
				var = 0;
			break;
			case 111:
				var = 0;
			break;
			case 112:
				var = 0;
			break;
			case 113:
				var = 0;
			break;
			case 114:
				var = 0;
			break;
			case 115:
				var = 0;
			break;
			case 116:
				var = 0;
			break;
			case 117:
				var = 0;
			break;
			case 118:
				var = 0;
			break;
			case 119:
				var = 0;
			break;
			case 120:
				var = 0;
			break;
			case 121:
				var = 0;
			break;
			case 122:
				var = 0;
			break;
			case 123:
				var = 0;
			break;
			case 124:
				var = 0;
			break;
			case 125:
				var = 0;
			break;
			case 126:
				var = 0;
			break;
			case 127:
				var = 0;
			break;
			case 200:
				var = 0;
			break;
			case 201:
				var = 0;
			break;
			case 202:
				var = 0;
			break;
			case 203:
				var = 0;
			break;
			case 204:
				var = 0;
			break;
			case 205:
				var = 0;
			break;
			case 206:
				var = 0;
			break;
			case 207:
				var = 0;
			break;
			case 208:
				var = 0;
			break;
			case 209:
				var = 0;
			break;
			case 210:
				var = 0;
			break;
			case 211:
				var = 0;
			break;
			case 212:
				var = 0;
			break;
			case 213:
				var = 0;
			break;
			case 214:
				var = 0;
			break;
			case 215:
				var = 0;
			break;
			case 216:
				var = 0;
			break;
			case 217:
				var = 0;
			break;
			case 218:
				var = 0;
			break;
			case 219:
				var = 0;
			break;
			case 220:
				var = 0;
			break;
			case 221:
				var = 0;
			break;
			case 222:
				var = 0;
			break;
			case 223:
				var = 0;
			break;
			case 224:
				var = 0;
			break;
			case 225:
				var = 0;
			break;
			case 226:
				var = 0;
			break;
			case 227:
				var = 0;
			break;
			case 228:
				var = 0;
			break;
			case 229:
				var = 0;
			break;
			case 230:
				var = 0;
			break;
		}
		
		// Unmatched codes reach this point with var still 0, the same result as a listed code.
		return var;
	}

	/**
	 * Maps a quest code to its long text, returning "" when no case matches, as title does. Text
	 * for codes 100–124 and 200–230 marks place names with a leading '#' and a trailing '/', and
	 * splits sections with '&'. Edits to these strings should keep those markers intact and
	 * balanced, since they are the only structure inside the text.
	 */
	String description(int code){
        // The empty-string start means codes 125–127, which assign "", and codes with no case at
        // all give the same result.
        String text = "";
        switch(code){
            case 0:
                text = "去把师弟小胖干掉，之后向师父复命。";
            break;
            case 1:
                text = "把师父重要的信件送给盘河村李员外。";
            break;
            case 2:
                text = "去衡阳镇调查悬赏事件的线索。";
            break;
            case 3:
                text = "去涟源镇捉拿盗贼。";
            break;
            case 4:
                text = "再次寻找线索，查找红头发的毛贼下落。";
            break;
            case 5:
                text = "去洞庭湖畔寻找一尾金色鲤。";
            break;
            case 6:
                text = "到岳阳镇北寻找越桃桂花糖。";
            break;
            case 7:
                text = "去江陵缉拿窃书贼。";
            break;
            case 8:
                text = "查清楚为什么县令放任水贼入城抢劫。";
            break;
            case 9:
                text = "把长湖附近的水贼杀退。";
            break;
            case 10:
                text = "到铜官镇寻找灵印。";
            break;
            case 11:
                text = "去江陵客栈与灵印碰头。";
            break;
            case 12:
                text = "根据窃书贼留下的便条，前往丰乐镇寻找线索。";
            break;
            case 13:
                text = "帮助舞香解决BOSS。";
            break;
            case 14:
                text = "去北面的大绿洲支援追赶盗贼的墨伯涵。";
            break;
            case 15:
                text = "前往凤凰山查清事情的真相。";
            break;
            case 16:
                text = "查明灵印与墨伯涵所盗之书的关系。";
            break;
            case 17:
                text = "去向师父请安，看发生了什么事。";
            break;

			// Example of the layout: the part before '&' tells the player to ask around in #盘河村/
			// and then go to #涟源镇/. After the '&' comes a labelled block of background text, with
			// both place names bracketed by '#' and '/'.
			case 100:
				text = "问问#盘河村/的当地人，之后去#涟源镇/寻找涟水的源头。&发现物介绍：涟水，为湘江中游一大支流，源于新邵观音山，自西向东，流经涟源市、娄星区、双峰县，经湘乡至湘潭县河口入湘江，全长85.85公里。";
			break;
			case 101:
				text = "打听#涟源镇/当地特产。&任务介绍：产于涟源的竹笋，味道可口鲜嫩，为当地特产。";
			break;
			case 102:
				text = "了解一下#衡阳/“平沙落雁”的相关故事。&任务介绍：相传北方的大雁因惧怕塞外的凛冽的寒风，便成群结队往南迁徙，它们飞越千山万水，来此气候温和，风景秀丽之地，安营扎寨、停歇栖息，这就是雁城衡阳。据说大雁经常聚集在回雁峰下的湘江滩岸上，即潇湘八景之一的“平沙落雁”。";
			break;
			case 103:
				text = "在#涟源镇/打听关于对莲花的赞誉。&任务介绍：据传周敦颐来到涟源，曾经写过《爱莲说》一文，给了“莲花出淤泥而不妖，濯清涟而不妖”的评价。（后续任务：用作贡品的莲花）";
			break;
			case 104:
				text = "寻找#衡阳镇/用鱼和豆腐做成的美味菜肴。&任务介绍：衡阳的传统美食：鱼头豆腐。用花鲢鱼头煎过后和豆腐煮制而成，汤鲜味美，爽口宜人。";
			break;
			case 105:
				text = "打听#衡阳/一种用湖水酿成的酒。&任务介绍：酃湖之酒，以取自湘江东岸耒水西岸的酃湖而得名。在北魏时就成为宫廷贡酒，而且还被作为历代帝王祭祀祖先的最佳祭酒。西晋张载曾在《酃酒赋》评曰：“备味滋各，体色淳清。宣御神出鬼没志，异气养形。遗优消患难与共，造性顺情。言之者嘉其旨美，味之者弃事忘荣。”";
			break;
			case 106:
				text = "到#岳阳/寻找拥有许多名字的花。&任务介绍：茜草科，栀子属，又名木丹，鲜支，越桃，黄鸡子等，花瓣洁白，叶色浓绿，初夏花开，浓郁芬芳，是著名的观赏花卉。";
			break;
			case 107:
				text = "有一种莲花曾被当做贡品，去#岳阳/打听下吧。&任务介绍：《越绝书》记载“沈沈如芙蓉，始生于湘”。湘莲历来作为进贡朝廷的珍品，故又称“贡莲”，被誉为“中国第一莲子”。南朝江淹的《莲华赋》中曾提到：“著缥菱兮出波，揽湘莲兮映渚。迎佳人兮北燕，送上宫兮南楚。”";
			break;
			case 108:
				text = "在#岳阳/当地打听战国时期一位诗人大夫。&任务介绍：屈原，名平，字原。早年曾任左徒，三闾大夫，后来因为自身性格耿直，加之他人的谗言与排挤，逐渐受到楚怀王排挤，流落到汉北，自此开始了文学创作。屈原的作品文字华丽，想象奇特，成为中国文学起源之一，后来他因为楚国灭亡抱石投江而死。";
			break;
			case 109:
				text = "寻找#岳阳湖畔/附近一种带金色花纹的龟。&任务介绍：岳阳金龟因花纹奇特，龟边、龟板和龟头两侧呈金黄色而得名。据清嘉庆《巴陵县志·物产篇》记载。<君山产蹑电，其板中断摺之如蚌。>这种龟，平时藏身于岩石之中，每到黎明或傍晚它们才像畏惧生人的小孩一样蹑足而出。因此，被称为蹑龟。";
			break;
			case 110:
				text = "#江陵/有把猫挂在树上的风俗，请前往寻找答案。&任务介绍：源于猫和老虎的民间故事，后来成为江陵一带的一种罕见风俗，即猫死后把尸体挂在树上。";
			break;
			case 111:
				text = "到#川山坪/和#江陵/打听关于历史上的江陵焚书事件。&任务介绍：南北朝时期醉心文学的梁朝皇帝萧绎在都城攻破之时，丧失理智，将宫中十余万卷藏书付之一炬。还将宝剑在柱上击断，哀叹：“文武之道，今夜尽矣！”这是一场巨大的文化灾难，当时人评说：“其罪比之项羽焚阿房，甚矣！”";
			break;
			case 112:
				text = "#江陵/一带的传统糕点，请深入调查一下吧。&任务介绍：湖北荆州传统糕点，以油水面团包入糖和果料馅，经烤制而成。色金黄，味香甜，外酥里软，有浓郁的冰糖和芝麻清香味。源于东汉年间重九登高赏菊的风俗。唐李白游荆州龙山（八岭山）留下<九日龙山饮，黄花笑逐臣>的著名诗句，糕饼自此名<九黄饼>，寓<九月菊花黄>之意。";
			break;
			case 113:
				text = "前往#江陵/打听一下当地的这种特产吧。&任务介绍：橘子的一种，因皮呈红色，故名朱橘，其味甘甜，有核，果实丰满，个不大，为江陵特产之一。 早在春秋战国时期，这种桔树就在楚都江陵一带大量栽种。伟大的诗人屈原曾写下著名的诗篇《桔颂》，歌颂橘子的品格。《吕氏春秋》中亦有<果之美者--江浦之桔>的记载。";
			break;
			case 114:
				text = "去#当阳/了解这件事的始末。&任务介绍：东汉末年关羽率荆州军团北伐曹仁时，因为一时大意，被东吴吕蒙占领根据地，遭到俘虏并斩首。（后续任务：对英雄的思念）";
			break;

			case 115:
				text = "据说#当阳县/一带的人每年都有祭祀关羽的活动，前去看看吧。&任务介绍：关羽死后，当地人为他建造了陵墓，称作关陵，又名“汉义勇武安王祠”。因为关公曾遭到斩首，故当地民间流传有“头枕洛阳，身困当阳”之说。每年都会有很多人前来拜谒凭吊。（后续任务：猛将的吼声）";
			break;
			case 116:
				text = "故事发生在#当阳/，那里的人可能知道得更详细一些。&任务介绍：传说东汉末年，刘备遭到曹操军团追捕，在途径长坂坡时，刘备属下猛将张飞一人站在长坂桥上，喝退曹操雄兵百万，成为千古趣闻。";
			break;
			case 117:
				text = "去#江陵/查找关于用戏曲祭祀的详细资料。&任务介绍：“杀故事”是流传于当阳一带的一项民间活动，类似于打折子细，目的为了祈福，禳灾。一般在正月十五以后开始，人人均能参与，演出者少则五六十，多则上百。由于多是武戏，所以极为热闹。";
			break;
			case 118:
				text = "据说#当阳/本地也有皮影戏，请去了解一番吧。&任务介绍：当阳皮影在当地又称为“北路皮影”，其唱腔高亢明亮，演绎民间故事。一个班子约5-6人，分工有提皮影，主场，帮腔，伴奏等。";
			break;

			case 119:
				text = "...";
			break;

			case 120:
				text = "询问#铜官镇/本地人。&任务介绍：铜官镇位于湘江下游东岸，因盛产陶器而闻名天下，也是中国陶瓷釉下彩的发源地。据传三国时期，铜官为蜀吴两国的分界地，关羽和程普曾共铸铜棺，约定互不侵犯，这也是“铜官”镇名的由来。";
			break;
			case 121:
				text = "...";
			break;
			case 122:
				text = "前往西北城镇#丰乐镇/，寻找传说中的夜光杯。&任务介绍：“夜光杯”采用优良的祁连山老山玉与武山鸳鸯玉精雕细琢而成，纹饰天然，杯薄如纸，光亮似镜，内外平滑，玉色透明鲜亮，如在夜晚对着皎洁月光，把酒倒入杯中，杯体顿时生辉，光彩熠熠，令人心旷神怡，豪兴大发！";
			break;
			case 123:
				text = "#花海村/貌似有人知道这种小吃，前去看看吧。&任务介绍：酒泉一带的民间小吃，兑好的面做皮，包入热葫麻油拌成的油面，捏成老鼠形状，上笼蒸制而成，味香适口，冷食更佳，多在正月十五食用，馈送亲友亦称佳品。";
			break;
			case 124:
				text = "在#清泉村/了解西王母的传说。&任务介绍：关于西王母，黄帝时代，《山海经》说她“其状如人，豹尾，虎齿而善啸，蓬法戴胜”。到了周穆王的时代，她成为能歌善舞的美妇人；而在汉武帝的时代，她已经是高高在上的神仙了。西王母的传说最后和三皇五帝一起，构成了中国的神话传说体系。";
			break;
			case 125:
				text = "";
			break;
			case 126:
				text = "";
			break;
			case 127:
				text = "";
			break;
			// Collection entries split into three parts at each '&': the goal sentence with its
			// count, a hint label, and the places where the target appears. For description(201),
			// splitting at '&' gives "搜集10颗野狼之牙", "任务提示" and "野狼分布在#山路/、#衡山脚下/一带。", the last
			// naming two places.
			case 200:
				text = "帮助沛川找回5只灵猴之桃&任务提示&灵猴分布在#后山/、#山路/一带。";
			break;
			case 201:
				text = "搜集10颗野狼之牙&任务提示&野狼分布在#山路/、#衡山脚下/一带。";
			break;
			case 202:
				text = "搜集8条流感猪的尾巴&任务提示&流感猪分布在#衡山脚下/一带。";
			break;
			case 203:
				text = "把附近的山贼击退，并缴获7把山贼的斧头给萧武&任务提示&山贼分布在#衡山脚下/、#衡阳镇外/一带。";
			break;
			case 204:
				text = "赶走飞贼，并搜集5朵飞贼之花&任务提示&飞贼分布在#衡阳镇外/、#杨家岭/、#飞水林/一带。";
			break;
			case 205:
				text = "把地痞扁一顿，并缴获20把刀&任务提示&地痞分布在#黄沙岗/、#飞水林/、#岳阳镇南/一带。";
			break;
			case 206:
				text = "消灭附近的江洋大盗，并搜集10张大盗之图&任务提示&江洋大盗分布在#黄沙岗/、#岳阳镇南/、#洞庭湖畔/、#岳阳镇北/一带。";
			break;
			case 207:
				text = "从刺客手里夺取10把短剑&任务提示&刺客分布在#岳阳镇南/、#岳阳镇北/、#沙岗/、#江陵南郊/一带。";
			break;
			case 208:
				text = "打败术士，并搜集15张术士之符&任务提示&术士分布在#江陵东郊/、#江陵南郊/、#洞庭湖畔/、#沙岗/一带。";
			break;
			case 209:
				text = "从术士那里夺取5把祭祀所用的香&任务提示&术士分布在#江陵东郊/、#江陵南郊/、#洞庭湖畔/、#沙岗/一带。";
			break;
			case 210:
				text = "击退水贼，并缴获30把武器&任务提示&水贼分布在#江陵东郊/、#长湖/、#川山坪/一带。";
			break;
			case 211:
				text = "找回10只被采花贼抢走的肚兜&任务提示&采花贼分布在#川山坪/、#铜官镇南郊/、#女儿堂/一带。";
			break;
			case 212:
				text = "寻找10只被采草贼偷走的汗巾&任务提示&采草贼分布在#铜官镇南郊/、#女儿堂/一带。";
			break;
			case 213:
				text = "赶走扰民的番僧，搜集15串番僧之珠&任务提示&番僧分布在#丰乐镇南/、#丰乐镇北/、#大草滩/一带。";
			break;
			case 214:
				text = "击退前来侵扰的头陀，搜集10本头陀的经书&任务提示&头陀分布在#丰乐镇北/、#丰乐镇南/、#大草滩/一带。";
			break;
			case 215:
				text = "挑战西夏将军，并夺取8枚将军之印&任务提示&西夏将军分布在#大绿洲/、#赤水寨/、#清泉村外/、#大草滩/一带。";
			break;
			case 216:
				text = "消灭魔教道士，并缴获6顶道士之冠&任务提示&妖道分布在#花海村西一带/。";
			break;
			case 217:
				text = "消灭魔教教众，并搜集12粒魔教之药&任务提示&魔教教众分布在#花海村西/、#花海村北/一带。";
			break;
			case 218:
				text = "消灭旋风，并缴获18把旋风之斧&任务提示&旋风分布在#祝融峰/一带。";
			break;
			case 219:
				text = "打败鸿官人，并搜集24只官人之囊&任务提示&鸿官人分布在#祝融峰/一带。";
			break;
			case 220:
				text = "与拓跋武战斗，并缴获20顶拓跋之盔&任务提示&拓跋武分布在#磨石山/、#赤焰滩西/、#赤焰滩东/一带。";
			break;
			case 221:
				text = "从志将军身上收集28块志之玉佩&任务提示&志将军分布在#清风塘/、#明月湾/一带。";
			break;
			case 222:
				text = "打到捕快，并收集25块捕快之令&任务提示&捕快分布在#清风塘/、#明月湾/一带。";
			break;
			case 223:
				text = "打败王五，并缴获20只王五之木&任务提示&王五分布在#明月湾/一带。";
			break;
			case 224:
				text = "消灭旋风，并缴获18把旋风之斧&任务提示&旋风分布在#祝融峰/一带。";
			break;
			case 225:
				text = "赶走淫贼，并收集18粒花之迷药&任务提示&淫贼分布在#祝融峰/一带。";
			break;
			case 226:
				text = "战胜急先锋，并收集22条先锋之带&任务提示&急先锋分布在#玉梨城西/、#玉梨城东/一带。";
			break;
			case 227:
				text = "打败逸云道士，收集20把云之拂尘&任务提示&逸云道士分布在#玉梨城西/、#玉梨城东/一带。";
			break;
			case 228:
				text = "消灭力霸王，缴获20朵霸王之花&任务提示&力霸王分布在#磨石山/、#赤焰滩西/、#赤焰滩东/一带。";
			break;
			case 229:
				text = "打败力士，缴获20只力士所用的木桩&任务提示&力士分布在#清泉村外/、#花海村北/、#赤水寨/一带。";
			break;
			case 230:
				text = "战胜舞香，并收集38顶舞香之冠&任务提示&舞香分布在#磨石山/一带。";
			break;
		}
		// Returns the text as stored, with its markers still in place; this method does no
		// stripping or splitting.
		return text;
	}

}
