/**
 * Holds fixed data for 35 skills, each piece looked up by an integer index through its own switch,
 * which returns 0 or an empty string for any index outside 0–34. The separate tables give element
 * type, inner-force cost, target scope, effect chance, attack and defense bonus, category,
 * resource path, name and description for one index. None of them read any field, so they can be
 * called in any order and repeat calls give the same result. Only describe combines the tables: it
 * joins the description, cost and a skill type from BattleAction (computed with the owning
 * GameScreen), then fills a StatusEffect from five of the tables and appends its text.
 */
public class MagicTable
{
  /**
   * Set once by the constructor and read only in describe, where it is passed to
   * BattleAction.getSkillType along with the skill index.
   */
  GameScreen owner;

  /**
   * Each lookup switch covers indices 0 through 34, which matches this count. Adding a skill means
   * adding a case to every switch below as well as raising this value, because nothing here
   * derives the tables from it.
   */
  static int skillCount = 35;

  public MagicTable(GameScreen owner)
  {
    this.owner=owner;
  }

  /**
   * The switch has no cases, so every index, in range or not, yields the initial 0.
   */
  int defaultValue(int index){
    int result=0;

    switch(index){
    }
    return result;
  }

  /**
   * 武技属性
   * @param index int
   * @return int
   */
  int getElementType(int index){

    // Returns a code from 0 to 19 for each skill, and describe stores it in
    // StatusEffect.effectType. Indices 0, 2, 3, 6, 8, 14, 18, 24 and 25 map to 0, which is also
    // what any out-of-range index returns, so a 0 here cannot tell those skills from an unknown
    // index.
    int result=0;
    switch(index){
        case 0:  result=  0; break; 
        case 1:  result=  17; break; 
        case 2:  result=  0; break; 
        case 3:  result=  0; break; 
        case 4:  result=  5; break; 
        case 5:  result=  9; break; 
        case 6:  result=  0; break; 
        case 7:  result=  18; break; 
        case 8:  result=  0; break; 
        case 9:  result=  19; break; 
        case 10:  result=  15; break; 
        case 11:  result=  16; break; 
        case 12:  result=  1; break; 
        case 13:  result=  2; break; 
        case 14:  result=  0; break; 
        case 15:  result=  6; break; 
        case 16:  result=  2; break; 
        case 17:  result=  7; break; 
        case 18:  result=  0; break; 
        case 19:  result=  3; break; 
        case 20:  result=  1; break; 
        case 21:  result=  3; break; 
        case 22:  result=  8; break; 
        case 23:  result=  3; break; 
        case 24:  result=  0; break; 
        case 25:  result=  0; break; 
        case 26:  result=  1; break; 
        case 27:  result=  2; break; 
        case 28:  result=  3; break; 
        case 29:  result=  3; break; 
        case 30:  result=  4; break; 
        case 31:  result=  4; break; 
        case 32:  result=  5; break; 
        case 33:  result=  5; break; 
        case 34:  result=  2; break; 
    }

    return result;
  }

  /**
   * 武技消耗的内力
   * @param index int
   * @return int
   */
  int getMpCost(int index){

    // Costs repeat in blocks of six: indices 0–5, 6–11, 12–17 and 18–23 each give 20, 30, 50, 80,
    // 100, 100, and indices 24–34 all give 50. For example, index 15 is the fourth entry of the
    // 12–17 block, so it costs 80. An index outside 0–34 gives 0, which describe would show as a
    // cost of 0.
    int result_1=0;
    switch(index){
    case 0:
      result_1=20;
      break;
    case 1:
      result_1=30;
      break;
    case 2:
      result_1=50;
      break;
    case 3:
      result_1=80;
      break;
    case 4:
      result_1=100;
      break;
    case 5:
      result_1=100;
      break;
    case 6:
      result_1=20;
      break;
    case 7:
      result_1=30;
      break;
    case 8:
      result_1=50;
      break;
    case 9:
      result_1=80;
      break;
    case 10:
      result_1=100;
      break;
    case 11:
      result_1=100;
      break;
    case 12:
      result_1=20;
      break;
    case 13:
      result_1=30;
      break;
    case 14:
      result_1=50;
      break;
    case 15:
      result_1=80;
      break;
    case 16:
      result_1=100;
      break;
    case 17:
      result_1=100;
      break;
    case 18:
      result_1=20;
      break;
    case 19:
      result_1=30;
      break;
    case 20:
      result_1=50;
      break;
    case 21:
      result_1=80;
      break;
    case 22:
      result_1=100;
      break;
    case 23:
      result_1=100;
      break;
    case 24:
      result_1=50;
      break;
    case 25:
      result_1=50;
      break;
    case 26:
      result_1=50;
      break;
    case 27:
      result_1=50;
      break;
    case 28:
      result_1=50;
      break;
    case 29:
      result_1=50;
      break;
    case 30:
      result_1=50;
      break;
    case 31:
      result_1=50;
      break;
    case 32:
      result_1=50;
      break;
    case 33:
      result_1=50;
      break;
    case 34:
      result_1=50;
      break;

    }
    return result_1;
  }

  /**
   * 攻击范围
   * @param index int
   * @return int
   */
  int getTargetScope(int index){
    // Values run from 0 to 3, and describe copies the result into StatusEffect.turns rather than
    // into any field named for targeting. Changing an entry here therefore changes the turns value
    // that StatusEffect.getEffectDescription receives.
    int result_2=0;

    switch (index){
      case 0 : result_2=  0; break; 
      case 1 : result_2=  2; break; 
      case 2 : result_2=  0; break; 
      case 3 : result_2=  0; break; 
      case 4 : result_2=  2; break; 
      case 5 : result_2=  1; break; 
      case 6 : result_2=  0; break; 
      case 7 : result_2=  2; break; 
      case 8 : result_2=  0; break; 
      case 9 : result_2=  2; break; 
      case 10 : result_2=  2; break; 
      case 11 : result_2=  2; break; 
      case 12 : result_2=  1; break; 
      case 13 : result_2=  1; break; 
      case 14 : result_2=  0; break; 
      case 15 : result_2=  2; break; 
      case 16 : result_2=  1; break; 
      case 17 : result_2=  1; break; 
      case 18 : result_2=  0; break; 
      case 19 : result_2=  3; break; 
      case 20 : result_2=  1; break; 
      case 21 : result_2=  3; break; 
      case 22 : result_2=  1; break; 
      case 23 : result_2=  3; break; 
      case 24 : result_2=  0; break; 
      case 25 : result_2=  0; break; 
      case 26 : result_2=  2; break; 
      case 27 : result_2=  2; break; 
      case 28 : result_2=  3; break; 
      case 29 : result_2=  2; break; 
      case 30 : result_2=  2; break; 
      case 31 : result_2=  2; break; 
      case 32 : result_2=  2; break; 
      case 33 : result_2=  1; break; 
      case 34 : result_2=  2; break;

    }
    return result_2;
  }

  /**
   * 成功率,非攻击类技能时为成功率
   * @return int
   */
  int getEffectChance(int index){
    // Percent values from 0 to 100, copied by describe into StatusEffect.successRate. Within
    // range, 0 appears only at indices 0, 2, 3, 6, 8, 14, 18, 24 and 25, the same nine indices
    // whose element type is 0.
    int result_3=0;
    switch(index){
    case 0:
      result_3=0;
      break;
    case 1:
      result_3=100;
      break;
    case 2:
      result_3=0;
      break;
    case 3:
      result_3=0;
      break;
    case 4:
      result_3=100;
      break;
    case 5:
      result_3=70;
      break;
    case 6:
      result_3=0;
      break;
    case 7:
      result_3=100;
      break;
    case 8:
      result_3=0;
      break;
    case 9:
      result_3=100;
      break;
    case 10:
      result_3=100;
      break;
    case 11:
      result_3=100;
      break;
    case 12:
      result_3=100;
      break;
    case 13:
      result_3=25;
      break;
    case 14:
      result_3=0;
      break;
    case 15:
      result_3=80;
      break;
    case 16:
      result_3=100;
      break;
    case 17:
      result_3=70;
      break;
    case 18:
      result_3=0;
      break;
    case 19:
      result_3=100;
      break;
    case 20:
      result_3=100;
      break;
    case 21:
      result_3=80;
      break;
    case 22:
      result_3=100;
      break;
    case 23:
      result_3=100;
      break;
    case 24:
      result_3=0;
      break;
    case 25:
      result_3=0;
      break;
    case 26:
      result_3=100;
      break;
    case 27:
      result_3=50;
      break;
    case 28:
      result_3=100;
      break;
    case 29:
      result_3=80;
      break;
    case 30:
      result_3=50;
      break;
    case 31:
      result_3=30;
      break;
    case 32:
      result_3=100;
      break;
    case 33:
      result_3=100;
      break;
    case 34:
      result_3=100;
      break;    

    }
    return result_3;
  }

  /**
   * 能力加成
   * @return int
   */
  int getAttackBonus(int index){
    // Copied by describe into StatusEffect.amount. It is nonzero at 13 indices, with the largest
    // value, 50, at index 8. Each of the nine indices whose effect chance is 0 has a nonzero value
    // here.
    int result_4=0;

    switch(index){
        case 0:  result_4=  20; break; 
        case 1:  result_4=  0; break; 
        case 2:  result_4=  30; break; 
        case 3:  result_4=  40; break; 
        case 4:  result_4=  20; break; 
        case 5:  result_4=  0; break; 
        case 6:  result_4=  30; break; 
        case 7:  result_4=  0; break; 
        case 8:  result_4=  50; break; 
        case 9:  result_4=  0; break; 
        case 10:  result_4=  0; break; 
        case 11:  result_4=  0; break; 
        case 12:  result_4=  40; break; 
        case 13:  result_4=  0; break; 
        case 14:  result_4=  15; break; 
        case 15:  result_4=  0; break; 
        case 16:  result_4=  0; break; 
        case 17:  result_4=  0; break; 
        case 18:  result_4=  10; break; 
        case 19:  result_4=  0; break; 
        case 20:  result_4=  40; break; 
        case 21:  result_4=  0; break; 
        case 22:  result_4=  0; break; 
        case 23:  result_4=  0; break; 
        case 24:  result_4=  15; break; 
        case 25:  result_4=  20; break; 
        case 26:  result_4=  30; break; 
        case 27:  result_4=  0; break; 
        case 28:  result_4=  0; break; 
        case 29:  result_4=  0; break; 
        case 30:  result_4=  0; break; 
        case 31:  result_4=  0; break; 
        case 32:  result_4=  0; break; 
        case 33:  result_4=  0; break; 
        case 34:  result_4=  0; break;
    }

    return result_4;
  }

  /**
   * Values from 0 to 35 (the maximum at index 1), copied by describe into StatusEffect.percent. It
   * is 0 for all nine indices whose element type and effect chance are 0.
   */
  int getDefenseBonus(int index){
    int result_5=0;
    switch(index){
    case 0:
      result_5=0;
      break;
    case 1:
      result_5=35;
      break;
    case 2:
      result_5=0;
      break;
    case 3:
      result_5=0;
      break;
    case 4:
      result_5=10;
      break;
    case 5:
      result_5=0;
      break;
    case 6:
      result_5=0;
      break;
    case 7:
      result_5=25;
      break;
    case 8:
      result_5=0;
      break;
    case 9:
      result_5=25;
      break;
    case 10:
      result_5=30;
      break;
    case 11:
      result_5=30;
      break;
    case 12:
      result_5=30;
      break;
    case 13:
      result_5=0;
      break;
    case 14:
      result_5=0;
      break;
    case 15:
      result_5=25;
      break;
    case 16:
      result_5=0;
      break;
    case 17:
      result_5=0;
      break;
    case 18:
      result_5=0;
      break;
    case 19:
      result_5=15;
      break;
    case 20:
      result_5=30;
      break;
    case 21:
      result_5=25;
      break;
    case 22:
      result_5=0;
      break;
    case 23:
      result_5=25;
      break;
    case 24:
      result_5=0;
      break;
    case 25:
      result_5=0;
      break;
    case 26:
      result_5=20;
      break;
    case 27:
      result_5=0;
      break;
    case 28:
      result_5=25;
      break;
    case 29:
      result_5=20;
      break;
    case 30:
      result_5=10;
      break;
    case 31:
      result_5=10;
      break;
    case 32:
      result_5=18;
      break;
    case 33:
      result_5=15;
      break;
    case 34:
      result_5=0;
      break;    

    }
    return result_5;
  }

  /**
   * 返回技能对应的文件
   * @param index int
   * @return String
   */
  String getMagicPath(int index){
    // Every path starts with "/magic/", and several indices share one file; for example,
    // "/magic/shanshuo.txt" is returned for 1, 7, 9, 12, 15, 20 and 26. An out-of-range index
    // yields an empty string, not null, so a caller that loads the result should check for that
    // case. Nothing here checks that the file exists.
    String result_6="";

    switch(index){
      case 0:  result_6=  "/magic/baopo2.txt"; break; 
      case 1:  result_6=  "/magic/shanshuo.txt"; break; 
      case 2:  result_6=  "/magic/jian3.txt"; break; 
      case 3:  result_6=  "/magic/jian.txt"; break; 
      case 4:  result_6=  "/magic/baopo3.txt"; break; 
      case 5:  result_6=  "/magic/shanshuo2.txt"; break; 
      case 6:  result_6=  "/magic/xuan.txt"; break; 
      case 7:  result_6=  "/magic/shanshuo.txt"; break; 
      case 8:  result_6=  "/magic/tianhuo.txt"; break; 
      case 9:  result_6=  "/magic/shanshuo.txt"; break; 
      case 10:  result_6=  "/magic/shanshuo5.txt"; break; 
      case 11:  result_6=  "/magic/shanshuo5.txt"; break; 
      case 12:  result_6=  "/magic/shanshuo.txt"; break; 
      case 13:  result_6=  "/magic/minghuo.txt"; break; 
      case 14:  result_6=  "/magic/long2.txt"; break; 
      case 15:  result_6=  "/magic/shanshuo.txt"; break; 
      case 16:  result_6=  "/magic/minghuo2.txt"; break; 
      case 17:  result_6=  "/magic/shanshuo2.txt"; break; 
      case 18:  result_6=  "/magic/jian2.txt"; break; 
      case 19:  result_6=  "/magic/shui.txt"; break; 
      case 20:  result_6=  "/magic/shanshuo.txt"; break; 
      case 21:  result_6=  "/magic/shui2.txt"; break; 
      case 22:  result_6=  "/magic/shanshuo2.txt"; break; 
      case 23:  result_6=  "/magic/shui2.txt"; break; 
      case 24:  result_6=  "/magic/shitou.txt"; break; 
      case 25:  result_6=  "/magic/shitou2.txt"; break; 
      case 26:  result_6=  "/magic/shanshuo.txt"; break; 
      case 27:  result_6=  "/magic/minghuo.txt"; break; 
      case 28:  result_6=  "/magic/shui.txt"; break; 
      case 29:  result_6=  "/magic/shui2.txt"; break; 
      case 30:  result_6=  "/magic/bing.txt"; break; 
      case 31:  result_6=  "/magic/bing2.txt"; break; 
      case 32:  result_6=  "/magic/long.txt"; break; 
      case 33:  result_6=  "/magic/huo2.txt"; break; 
      case 34:  result_6=  "/magic/minghuo.txt"; break;

    }
    return result_6;
  }

  /**
   * Values run from 0 to 3. describe takes its type label from BattleAction.getSkillType, not from
   * this table, so editing a category here does not change the label that describe prints.
   */
  int getSkillCategory(int index){
    int result_7=0;
    switch(index){
    case 0:
      result_7=0;
      break;
    case 1:
      result_7=2;
      break;
    case 2:
      result_7=1;
      break;
    case 3:
      result_7=0;
      break;
    case 4:
      result_7=0;
      break;
    case 5:
      result_7=2;
      break;
    case 6:
      result_7=0;
      break;
    case 7:
      result_7=0;
      break;
    case 8:
      result_7=1;
      break;
    case 9:
      result_7=0;
      break;
    case 10:
      result_7=3;
      break;
    case 11:
      result_7=3;
      break;
    case 12:
      result_7=2;
      break;
    case 13:
      result_7=0;
      break;
    case 14:
      result_7=0;
      break;
    case 15:
      result_7=2;
      break;
    case 16:
      result_7=0;
      break;
    case 17:
      result_7=2;
      break;
    case 18:
      result_7=1;
      break;
    case 19:
      result_7=0;
      break;
    case 20:
      result_7=3;
      break;
    case 21:
      result_7=0;
      break;
    case 22:
      result_7=3;
      break;
    case 23:
      result_7=1;
      break;
    case 24:
      result_7=1;
      break;
    case 25:
      result_7=0;
      break;
    case 26:
      result_7=2;
      break;
    case 27:
      result_7=0;
      break;
    case 28:
      result_7=0;
      break;
    case 29:
      result_7=1;
      break;
    case 30:
      result_7=0;
      break;
    case 31:
      result_7=0;
      break;
    case 32:
      result_7=0;
      break;
    case 33:
      result_7=1;
      break;
    case 34:
      result_7=0;
      break;    

    }
    return result_7;
  }

  /**
   * 技能原文描述
   * @param index int
   * @return String
   */
  String getDescription(int index){
    // Indices 0–23 return text. Indices 24–34 and any out-of-range index return an empty string,
    // so describe's output for those begins directly with the "&" it appends.
    String result_8="";
    switch(index){
      case 0:  result_8=  "对敌人个体发动强烈攻击"; break; 
      case 1:  result_8=  "提高本队某个成员的狂暴几率"; break; 
      case 2:  result_8=  "对敌人发动群体攻击"; break; 
      case 3:  result_8=  "对敌人个体发动猛烈攻击"; break; 
      case 4:  result_8=  "个体攻击，一定几率使对方处于燃烧状态"; break; 
      case 5:  result_8=  "解除己方成员冻结状态"; break; 
      case 6:  result_8=  "对敌人个体发动强烈攻击"; break; 
      case 7:  result_8=  "降低敌方某个成员的攻击力"; break; 
      case 8:  result_8=  "对敌人发动群体攻击"; break; 
      case 9:  result_8=  "降低敌方某个成员防御力"; break; 
      case 10:  result_8=  "提升全体队员攻击力"; break; 
      case 11:  result_8=  "提升全体成员防御力"; break; 
      case 12:  result_8=  "回复本队某个成员一定数值的气血"; break; 
      case 13:  result_8=  "有几率造使对方个体处于睡眠状态"; break; 
      case 14:  result_8=  "放出火焰对敌人个体发动强烈攻击"; break; 
      case 15:  result_8=  "持续回复本队某个成员气血"; break; 
      case 16:  result_8=  "造成对方昏睡"; break; 
      case 17:  result_8=  "解除己方成员睡眠状态"; break; 
      case 18:  result_8=  "符箓化成剑阵，对敌人发动群体攻击"; break; 
      case 19:  result_8=  "使对方个体处于中毒状态"; break; 
      case 20:  result_8=  "回复本队所有成员部分的气血"; break; 
      case 21:  result_8=  "使对方个体处于剧毒状态"; break; 
      case 22:  result_8=  "解除全体中毒状态"; break; 
      case 23:  result_8=  "使对方全体进入中毒状态"; break; 
      case 24:  result_8=  ""; break; 
      case 25:  result_8=  ""; break; 
      case 26:  result_8=  ""; break; 
      case 27:  result_8=  ""; break; 
      case 28:  result_8=  ""; break; 
      case 29:  result_8=  ""; break; 
      case 30:  result_8=  ""; break; 
      case 31:  result_8=  ""; break; 
      case 32:  result_8=  ""; break; 
      case 33:  result_8=  ""; break; 
      case 34:  result_8=  ""; break;

    }
    return result_8;
  }

  /**
   * Builds the display text in a fixed order: description, "&", an optional type label, the cost
   * segment, "&", then the StatusEffect text. For index 5, it yields the index-5 description, "&",
   * a label that depends on BattleAction, "消耗内力#100/", "&", and the effect text for turns 1,
   * percent 0, effectType 9, successRate 70, amount 0.
   */
  String describe(int skillindex)
  {
    String des = "";
    String para = "";
    // The "&" goes in even when the description is empty, so each segment keeps its separator
    // whatever the table holds.
    des =getDescription(skillindex)+"&";
    para = getMpCost(skillindex)+"";
    // The type comes from BattleAction using both the index and owner, so the label can depend on
    // game state held by owner, not only on this class's tables.
    int type=BattleAction.getSkillType(skillindex,owner);

    // Only types 0 to 3 add a label, and each label ends in "/&". For any other type no label is
    // added, and the cost segment follows the first "&" directly.
    if(type==1)
      des+="#全体攻击特技/&";
    else if(type==0)
      des+="#单体攻击特技/&";
    else if(type==2)
      des+="$单体恢复特技/&";
    else if(type==3)
      des+="$全体恢复特技/&";

    // para holds getMpCost's value, so whatever is stored there is what the player sees as
    // the inner-force cost.
    des+="消耗内力#"+para+"/";
    // A fresh StatusEffect is built on each call and filled from five tables: turns from
    // getTargetScope, percent from getDefenseBonus, effectType from getElementType, successRate
    // from getEffectChance and amount from getAttackBonus. For indices 0, 2, 3, 6, 8, 14, 18, 24
    // and 25, every field but amount is 0.
    StatusEffect effect=new StatusEffect();
    effect.turns=getTargetScope(skillindex);
    effect.percent=this.getDefenseBonus(skillindex);
    effect.effectType=this.getElementType(skillindex);
    effect.successRate=this.getEffectChance(skillindex);
    effect.amount=this.getAttackBonus(skillindex);

    // The effect text is appended last, after its own "&", so whatever getEffectDescription
    // returns for an effect that is all zeros still ends the string.
    des += "&"+ StatusEffect.getEffectDescription(effect);

    return des;
  }

  /**
   * Some names repeat: indices 27 and 34 share one, as do 30 and 31, and 32 and 33. Because the
   * other tables differ across those pairs, a name cannot stand in for an index when looking up
   * skill data. An out-of-range index returns an empty string.
   */
  String getName(int index)
  {
    String result_9="";
    switch(index){
      case 0:  result_9=  "袭风"; break; 
      case 1:  result_9=  "梦蝶"; break; 
      case 2:  result_9=  "雷踪"; break; 
      case 3:  result_9=  "飞电"; break; 
      case 4:  result_9=  "落日"; break; 
      case 5:  result_9=  "问天"; break; 
      case 6:  result_9=  "碧鳞卷浪"; break; 
      case 7:  result_9=  "风云变色"; break; 
      case 8:  result_9=  "落野飞星"; break; 
      case 9:  result_9=  "霜华碧空"; break; 
      case 10:  result_9=  "鹤舞伊川"; break; 
      case 11:  result_9=  "骋翼摇空"; break; 
      case 12:  result_9=  "飞燕·舞"; break; 
      case 13:  result_9=  "潇湘·幻"; break; 
      case 14:  result_9=  "夜来·咏"; break; 
      case 15:  result_9=  "昭佩·情"; break; 
      case 16:  result_9=  "娥皇·乐"; break; 
      case 17:  result_9=  "伽罗·灭"; break; 
      case 18:  result_9=  "斩邪箓"; break; 
      case 19:  result_9=  "抑气箓"; break; 
      case 20:  result_9=  "回阳箓"; break; 
      case 21:  result_9=  "迷踪箓"; break; 
      case 22:  result_9=  "天罡箓"; break; 
      case 23:  result_9=  "神霄箓"; break; 
      case 24:  result_9=  "落石"; break; 
      case 25:  result_9=  "飞石"; break; 
      case 26:  result_9=  "加血"; break; 
      case 27:  result_9=  "催眠"; break; 
      case 28:  result_9=  "强毒"; break; 
      case 29:  result_9=  "剧毒攻心"; break; 
      case 30:  result_9=  "冻结之印"; break; 
      case 31:  result_9=  "冻结之印"; break; 
      case 32:  result_9=  "火焰结界"; break; 
      case 33:  result_9=  "火焰结界"; break; 
      case 34:  result_9=  "催眠"; break;

    }
    return result_9;
  }

}
