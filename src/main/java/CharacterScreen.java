/*
 * Drives a character information screen with three cycling pages (stats, skills, equipment) and
 * two sub-states: a scrollable skill description and an action menu for an equipped item. One
 * integer, state, picks both the painter that paintPage calls and the key handler that handleKey
 * calls, so each state value needs a matching case in both switches. Key handlers change state,
 * selected, menuIndex and the static text buffer, and the painters read them on the next frame,
 * wrapping description text lazily when textLines is null. Unequipping or discarding empties the
 * player's slot, recomputes its stats and returns to the equipment page through reset.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CharacterScreen
{
    /**
     * Owning screen, used for unit and item lookups, drawing helpers and closeCharacter.
     */
    GameScreen game;
    /**
     * Unit being shown. Every painter and updateFrame dereference it, so it must be set before the
     * first paint; release sets it back to null.
     */
    BattleUnit player = null;
    /**
     * Page code: 0 stats, 1 skills, 2 equipment, 8 skill description, 9 item menu. Pages 0..2
     * cycle with wrap-around, 8 returns to 1, and 9 returns to 2 through reset.
     */
    int state = 0;
    /**
     * Sprite drawn on the stats page; its frame count for animation 0 bounds player.subFrame.
     */
    Animation sprite = null;
    /**
     * Item the open menu acts on; openItemMenu sets it and reset clears it.
     */
    Item item = null;
    /**
     * Labels of the item menu, two or three entries built by openItemMenu; executeMenuAction
     * matches these exact strings.
     */
    String[]menuItems = null;
    /**
     * Row cursor on the current page. On the skills page it is a skill index (0..skillCount-1); on
     * the equipment page it is 0 for the weapon row and 1..itemIds.length for the other slots.
     * Page changes reset it to 0, while state 8 and reset keep it.
     */
    int selected = 0;
    /**
     * Highlighted menu entry, zeroed by selectItem before each menu opens.
     */
    int menuIndex = 0;
    /**
     * First wrapped line shown in the description view; it is static, so all instances share it.
     */
    static int textScroll = 0;
    /**
     * Wrapped description lines shared by states 8 and 9. Null means stale: the next paintText or
     * paintMenu rebuilds it and zeroes textScroll, so any code that changes the described skill or
     * item must null it.
     */
    static String[]textLines = null;
    public CharacterScreen(GameScreen game)
    {
        // Only stores the owner; player and sprite stay null here and must be assigned before
        // painting.
        this.game = game;
    }
    void updateFrame()
    {
        // Advances one frame every 4 ticks and wraps on the frame count. Example: 6 frames at tick
        // 30 give 7 % 6 = 1. A sprite with no frames in animation 0 makes the modulo throw
        // ArithmeticException.
        player.subFrame = (GameScreen.gameTick / 4) % sprite.getFrameCount(0);
    }
    void paintActive(Graphics g)
    {
        // Paints only while GameScreen.screenState is STATE_CHARACTER; in any other screen state
        // nothing is drawn.
        switch(GameScreen.screenState)
        {
            case GameScreen.STATE_CHARACTER:
                paintPage(g);
                break;
        }
    }
    void paintStats(Graphics g)
    {
        g.getColor();
        int oy = paintHeader(g);
        // The left panel holds the sprite and takes two fifths of the width; the right panel takes
        // the rest. Example: width 240 gives 96 and 144. The division runs first, so width 243
        // still gives 96, with a 147 px right panel.
        int leftWidth = GameScreen.canvas.getWidth() / 5 * 2;
        int rightWidth = GameScreen.canvas.getWidth() - leftWidth;
        int bh = GameScreen.canvas.getHeight() - oy;
        int bw = leftWidth;
        int ox = 0;
        // ox becomes the right panel's left edge, and every stat row is drawn relative to it.
        ox += bw;
        GameScreen.drawFramedBox(g, 0, oy, bw, bh, 100, 0, 100, 0xff, 100, 100, 2, 2, false);
        // The sprite is anchored at the middle of the left panel, two thirds down its height; x is
        // kept at least 2 for very narrow screens.
        int ssx = bw / 2;
        if(ssx < 2)
        {
            ssx = 2;
        }
        int ssy = oy + bh / 3 * 2;
        sprite.draw(g, ssx, ssy, player.frameIndex, player.subFrame, false);
        GameScreen.drawFramedBox(g, ox, oy, rightWidth, bh, 100, 0, 100, 0xff, 100, 100, 2, 2, false);
        // From here bw holds the width returned by paintLabel and bh the y offset of the current
        // stat row below oy.
        bw = 0;
        bh = 0;
        // Each stat row draws the icon and the current value. If the value differs from the base,
        // it adds a blinking up or down arrow 3 px past the label's end and the absolute
        // difference 8 px past the arrow. Example: atk 14 with baseAtk 10 shows the up arrow and
        // 4. Equal values draw no arrow.
        bw = paintLabel(g, 0 + 6 / 2 + ox, 3 + oy, player.atk, 1);
        if(player.atk - player.baseAtk < 0)
        {
            // The arrow tile is 7x9; its frame toggles between 0 and 1 every 3 ticks.
            GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.downArrowImage, bw + 3 + 3 + ox, bh + 3 + oy, 7, 9, GameScreen.gameTick / 3 % 2);
            GameScreen.drawLong(g, Math.abs(player.atk - player.baseAtk), 8 + bw + 3 + 3 + ox, bh + 3 + oy);
        }
        else
        if(player.atk - player.baseAtk > 0)
        {
            GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.upArrowImage, bw + 3 + 3 + ox, bh + 3 + oy, 7, 9, GameScreen.gameTick / 3 % 2);
            GameScreen.drawLong(g, Math.abs(player.atk - player.baseAtk), 8 + bw + 3 + 3 + ox, bh + 3 + oy);
        }
        // Stat rows are 15 px apart.
        bh += 15;
        // The remaining rows repeat the pattern; the last argument selects the icon frame in
        // paintLabel.
        bw = paintLabel(g, 0 + 6 / 2 + ox, 3 + oy + bh, player.speed, 2);
        if(player.speed - player.baseSpeed < 0)
        {
            GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.downArrowImage, bw + 3 + 3 + ox, bh + 3 + oy, 7, 9, GameScreen.gameTick / 3 % 2);
            GameScreen.drawLong(g, Math.abs(player.speed - player.baseSpeed), 8 + bw + 3 + 3 + ox, bh + 3 + oy);
        }
        else
        if(player.speed - player.baseSpeed > 0)
        {
            GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.upArrowImage, bw + 3 + 3 + ox, bh + 3 + oy, 7, 9, GameScreen.gameTick / 3 % 2);
            GameScreen.drawLong(g, Math.abs(player.speed - player.baseSpeed), 8 + bw + 3 + 3 + ox, bh + 3 + oy);
        }
        bh += 15;
        bw = paintLabel(g, 0 + 6 / 2 + ox, 3 + oy + bh, player.agility, 6);
        if(player.agility - player.baseAgility < 0)
        {
            GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.downArrowImage, bw + 3 + 3 + ox, bh + 3 + oy, 7, 9, GameScreen.gameTick / 3 % 2);
            GameScreen.drawLong(g, Math.abs(player.agility - player.baseAgility), 8 + bw + 3 + 3 + ox, bh + 3 + oy);
        }
        else
        if(player.agility - player.baseAgility > 0)
        {
            GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.upArrowImage, bw + 3 + 3 + ox, bh + 3 + oy, 7, 9, GameScreen.gameTick / 3 % 2);
            GameScreen.drawLong(g, Math.abs(player.agility - player.baseAgility), 8 + bw + 3 + 3 + ox, bh + 3 + oy);
        }
        bh += 15;
        bw = paintLabel(g, 0 + 6 / 2 + ox, 3 + oy + bh, player.def, 5);
        if(player.def - player.baseDef < 0)
        {
            GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.downArrowImage, bw + 3 + 3 + ox, bh + 3 + oy, 7, 9, GameScreen.gameTick / 3 % 2);
            GameScreen.drawLong(g, Math.abs(player.def - player.baseDef), 8 + bw + 3 + 3 + ox, bh + 3 + oy);
        }
        else
        if(player.def - player.baseDef > 0)
        {
            GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.upArrowImage, bw + 3 + 3 + ox, bh + 3 + oy, 7, 9, GameScreen.gameTick / 3 % 2);
            GameScreen.drawLong(g, Math.abs(player.def - player.baseDef), 8 + bw + 3 + 3 + ox, bh + 3 + oy);
        }
        bh += 15;
        bw = paintLabel(g, 0 + 6 / 2 + ox, 3 + oy + bh, player.luck, 7);
        if(player.luck - player.baseLuck < 0)
        {
            GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.downArrowImage, bw + 3 + 3 + ox, bh + 3 + oy, 7, 9, GameScreen.gameTick / 3 % 2);
            GameScreen.drawLong(g, Math.abs(player.luck - player.baseLuck), 8 + bw + 3 + 3 + ox, bh + 3 + oy);
        }
        else
        if(player.luck - player.baseLuck > 0)
        {
            GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.upArrowImage, bw + 3 + 3 + ox, bh + 3 + oy, 7, 9, GameScreen.gameTick / 3 % 2);
            GameScreen.drawLong(g, Math.abs(player.luck - player.baseLuck), 8 + bw + 3 + 3 + ox, bh + 3 + oy);
        }
        bh += 15;
        g.setColor(255, 0, 0);
        // Draws, in red, a fixed prefix followed by the type name of the value that
        // BattleUnit.loadLevel returns for this unit, on the row below luck.
        g.drawString("\u64C5\u957F" + Item.getTypeName(BattleUnit.loadLevel(player.unitIndex, game), game), ox + (0 + 6 / 2), oy + (bh + 3), 0);
        // Page-turn arrows sit at both screen edges and are centred vertically. Subtraction binds
        // tighter than the shift, so y = (height - 14) >> 1, for example 153 for height 320. On
        // alternate 3-tick phases both arrows step 1 px inward.
        GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.lrArrowImage, (GameScreen.gameTick / 3) % 2, GameScreen.canvas.getHeight() - 14 >> 1, 8, 14, 0);
        GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.lrArrowImage, GameScreen.canvas.getWidth() - 8 - (GameScreen.gameTick / 3) % 2, GameScreen.canvas.getHeight() - 14 >> 1, 8, 14, 1);
        GameScreen.drawNavArrows(g, true, true);
    }
    void release()
    {
        // The sprite is released and dropped only when game.enemyUnits is null; otherwise the
        // reference is kept.
        if(game.enemyUnits == null)
        {
            sprite.release();
            sprite = null;
        }
        // With player cleared, painters and updateFrame must not run again until a new unit is
        // assigned.
        player = null;
        Item.releaseAll();
        // Asks for a collection after Item.releaseAll.
        System.gc();
    }
    /**
     * Draws the header box, four font lines high: the name on the first line, HP and level on the
     * second, and MP with the bar fed by sleepTicks and cost on the third. It restores the
     * caller's colour and returns the box height, which callers use as the top of their content
     * area.
     */
    int paintHeader(Graphics g)
    {
        int cc = g.getColor();
        int lineHeight = GameScreen.canvas.font.getHeight();
        GameScreen.drawFramedBox(g, 0, 0, GameScreen.canvas.getWidth(), lineHeight * 4, 100, 0, 100, 0xff, 100, 100, 2, 2, true);
        int y = 3;
        int bw = 3;
        String s = null;
        g.setColor(255, 255, 255);
        s = BattleUnit.loadName(player.unitIndex, game);
        g.drawString(s, bw + 5, y, 0);
        GameScreen.canvas.font.stringWidth(s);
        BattleUnit.loadActionCost(player.unitIndex, game);
        y += lineHeight;
        g.setColor(255, 255, 255);
        // Each stat row returns its drawn width, so the level starts 5 px past the numbers, at x =
        // 8 + row width.
        bw = paintStatRow(g, bw, y, player.maxHp, player.hp, 1 != 0);
        game.drawLevel(g, player.round, 3 + 5 + bw, y);
        y += lineHeight;
        bw = paintStatRow(g, 3, y, player.maxMp, player.mp, 0 != 0);
        game.drawExpBar(g, 3 + 5 + bw, y, player.sleepTicks, player.cost);
        g.setColor(cc);
        return lineHeight * 4;
    }
    // Draws icon, then "current/max"; returns the drawn width.
    static int paintStatRow(Graphics g, int x, int y, int maxVal, int curVal, boolean hpIcon)
    {
        int offX = 0;
        // Frame 0 of the 23x12 stat icon sheet marks HP and frame 1 marks MP.
        GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.statIcons, x, y, 23, 12, hpIcon ? 0 : 1);
        // The value starts 30 px from x, leaving 7 px after the 23 px icon.
        offX += 30;
        offX += GameScreen.drawLong(g, curVal, x + offX, y + 2);
        // A 6x9 separator glyph, frame 10 of bigFont, sits between the two numbers. Example: if
        // each number draws 18 px wide, the method returns 30 + 18 + 6 + 18 = 72.
        GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.bigFont, x + offX, y + 1, 6, 9, 10);
        offX += 6;
        offX += GameScreen.drawLong(g, maxVal, x + offX, y + 2);
        return offX;
    }
    void paintSkills(Graphics g)
    {
        int skillCount = 0;
        int h = 0;
        int w = 0;
        int cc = g.getColor();
        int lh = GameScreen.canvas.font.getHeight();
        int oy = paintHeader(g);
        int bh = GameScreen.canvas.getHeight() - oy;
        g.setColor(255, 255, 255);
        // countSkills is taken as the number of leading rows of player.statusSlots to list; column
        // 0 of each row is the skill id.
        skillCount = game.countSkills(player);
        h = bh;
        GameScreen.drawFramedBox(g, w, oy, GameScreen.canvas.getWidth(), h, 100, 0, 100, 0xff, 100, 100, 2, 2, false);
        if(skillCount > 0)
        {
            // Number of whole font lines that fit in the list box.
            int maxVisible = h / lh;
            int top = 0;
            int end = 0;
            // While the selection sits in the first screenful, the view starts at 0. Past that,
            // the selection is pinned to the last visible row. Example: maxVisible 5 and selected
            // 7 give top 3 and end min(8, skillCount).
            if(selected < maxVisible)
            {
                top = 0;
                end = top + maxVisible < skillCount ? top + maxVisible : skillCount;
            }
            else
            {
                top = selected - (maxVisible - 1);
                end = top + maxVisible < skillCount ? top + maxVisible : skillCount;
            }
            // h is reused as the y of the row being drawn.
            h = oy + 3;
            for(int i = top; i < end; i++)
            {
                int skill = player.statusSlots[i][0];
                if(selected == i)
                {
                    // The cursor is centred vertically on the row and shifts 3 px right on
                    // alternate 6-tick phases.
                    g.drawImage(GameScreen.cursorImage, w + (GameScreen.gameTick / 6) % 2 * 3, h + (lh - GameScreen.cursorImage.getHeight()) / 2, 0);
                }
                // The row text is name plus cost, drawn in the RGB colour of the skill's attack
                // type.
                String s = BattleAction.getName(skill, game) + " 消耗 " + BattleAction.getCost(player.statusSlots[i][0], game);
                g.setColor(AttackTypeLoader.attackTypes[BattleAction.getAttackType(skill, game)].r, AttackTypeLoader.attackTypes[BattleAction.getAttackType(skill, game)].g, AttackTypeLoader.attackTypes[BattleAction.getAttackType(skill, game)].b);
                g.drawString(s, w + 30 + 20, h, 0);
                h += lh;
            }
            if(top > 0)
            {
                // An up arrow above the box shows while rows are hidden above, and a down arrow at
                // the box's bottom shows while rows remain below; both bob 2 px.
                GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.upDownArrowImage, GameScreen.canvas.getWidth() - 14 >> 1, oy - 6 - (GameScreen.gameTick / 6) % 2 * 2, 14, 8, 0);
            }
            if(end < skillCount)
            {
                GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.upDownArrowImage, GameScreen.canvas.getWidth() - 14 >> 1, oy + bh - (GameScreen.gameTick / 6) % 2 * 2, 14, 8, 1);
            }
        }
        else
        {
            String msg = "无特技";
            // Centred horizontally as (width - text width) >> 1.
            g.drawString(msg, w + (GameScreen.canvas.getWidth() - GameScreen.canvas.font.stringWidth(msg) >> 1), oy + 20, 0);
        }
        GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.lrArrowImage, w + (0 + 0 / 3 + (GameScreen.gameTick / 3) % 2), GameScreen.canvas.getHeight() - 14 >> 1, 8, 14, 0);
        GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.lrArrowImage, GameScreen.canvas.getWidth() - 8 - (GameScreen.gameTick / 3) % 2, GameScreen.canvas.getHeight() - 14 >> 1, 8, 14, 1);
        GameScreen.drawNavArrows(g, true, true);
        g.setColor(cc);
    }
    void paintEquipment(Graphics g)
    {
        int cc = g.getColor();
        int lh = GameScreen.canvas.font.getHeight();
        int oy = paintHeader(g);
        int h = GameScreen.canvas.getHeight() - oy;
        int bh = h;
        int w = 0;
        GameScreen.drawFramedBox(g, w, oy, GameScreen.canvas.getWidth(), h, 100, 0, 100, 0xff, 100, 100, 2, 2, false);
        g.setColor(255, 255, 255);
        // From here bh is the y of the current row, starting 3 px below the header, and w is the x
        // position within that row.
        bh = oy;
        w = 20;
        bh += 3;
        BattleUnit unit = player;
        // Row 0 is the weapon slot, read from unit.equipment.
        g.drawString("武器：", w, bh, 0);
        w += 5;
        w += GameScreen.canvas.font.stringWidth("武器:");
        if(unit.equipment != null)
        {
            // The item's 16x16 icon frame is drawn first and game.equipIcon over it at the same
            // spot; the name follows 2 px after the icon, in the item's own colour.
            GraphicsUtil.drawTiled(GameScreen.canvas, g, Item.getIcon(unit.equipment.itemId, game), w, bh, 16, 16, Item.getIconFrame(unit.equipment.itemId, game));
            g.drawImage(game.equipIcon, w, bh, 0);
            w += 16 + 2;
            int color[] = null;
            // Item.getColor gives an RGB triple indexed 0..2.
            color = Item.getColor(unit.equipment.itemId, game);
            g.setColor(color[0], color[1], color[2]);
            color = null;
            g.drawString(Item.getName(unit.equipment, unit.equipment.itemId, game), w, bh, 0);
            // Switches back to white for the durability number and the labels that follow.
            g.setColor(255, 255, 255);
            w += 5;
            w += GameScreen.canvas.font.stringWidth(Item.getName(unit.equipment, unit.equipment.itemId, game));
            // The durability number is centred vertically on the line for a digit strip 12 px high.
            GameScreen.drawLong(g, unit.equipment.durability, w, bh + (lh - 12) / 2);
        }
        else
        {
            g.drawString("无装备", w, bh, 0);
        }
        // Adds one row per itemIds entry, lh apart. Each row is labelled with the entry's type
        // name and filled from the slot that indexOfItem returns for it.
        for(int i = 0; i < unit.itemIds.length; i++)
        {
            w = 20;
            bh += lh;
            g.drawString(Item.getTypeName(unit.itemIds[i], game) + "：", w, bh, 0);
            w += 5;
            w += GameScreen.canvas.font.stringWidth(Item.getTypeName(unit.itemIds[i], game) + ":");
            int idx = unit.indexOfItem(unit.itemIds[i]);
            // An empty slot shows the same placeholder text as an empty weapon row.
            if(unit.items[idx] != null)
            {
                GraphicsUtil.drawTiled(GameScreen.canvas, g, Item.getIcon(unit.items[idx].itemId, game), w, bh, 16, 16, Item.getIconFrame(unit.items[idx].itemId, game));
                g.drawImage(game.equipIcon, w, bh, 0);
                w += 16 + 2;
                int color[] = null;
                color = Item.getColor(unit.items[idx].itemId, game);
                g.setColor(color[0], color[1], color[2]);
                color = null;
                g.drawString(Item.getName(unit.items[idx], unit.items[idx].itemId, game), w, bh, 0);
                g.setColor(255, 255, 255);
                w += 5;
                w += GameScreen.canvas.font.stringWidth(Item.getName(unit.items[idx], unit.items[idx].itemId, game));
                GameScreen.drawLong(g, unit.items[idx].durability, w, bh + (lh - 12) / 2);
            }
            else
            {
                g.drawString("无装备", w, bh, 0);
            }
        }
        // Cursor y = oy + 3 + selected * lh matches the row y, so selected 0 points at the weapon
        // and selected k at the k-th itemIds row.
        g.drawImage(GameScreen.cursorImage, 3 + (GameScreen.gameTick / 3) % 2, oy + 3 + selected * lh, 0);
        GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.lrArrowImage, 0 + (0 + 0 / 3 + (GameScreen.gameTick / 3) % 2), GameScreen.canvas.getHeight() - 14 >> 1, 8, 14, 0);
        GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.lrArrowImage, GameScreen.canvas.getWidth() - 8 - (GameScreen.gameTick / 3) % 2, GameScreen.canvas.getHeight() - 14 >> 1, 8, 14, 1);
        GameScreen.drawNavArrows(g, true, true);
        g.setColor(cc);
    }
    void paintPage(Graphics g)
    {
        // States without a case draw nothing.
        switch(state)
        {
            case 0:
                paintStats(g);
                break;
            case 1:
                paintSkills(g);
                break;
            case 2:
                paintEquipment(g);
                break;
            case 8:
                paintText(g);
                break;
            case 9:
                paintMenu(g);
        }
    }
    /**
     * The description box holds 3 lines plus 5 px padding on top and bottom. Example: a font 12 px
     * high gives h = 46, space = (46 - 3) / 12 = 3, and leftover = 43 - 36 = 7, so the text is pushed
     * down by 3 px.
     */
    void paintText(Graphics g)
    {
        int lines = 3;
        int lineHeight = GameScreen.canvas.font.getHeight();
        // The box is 10 px narrower than the screen and centred both ways.
        int w = GameScreen.canvas.getWidth() - 10;
        int h = lineHeight * lines + 5 * 2;
        int x = GameScreen.canvas.getWidth() - w >> 1;
        int y = GameScreen.canvas.getHeight() - h >> 1;
        GameScreen.drawFramedBox(g, x, y, w, h, 100, 0, 100, 0xff, 100, 100, 2, 2, false);
        int clr = g.getColor();
        g.setColor(255, 255, 255);
        String s = null;
        if(textLines == null)
        {
            s = BattleAction.getDescription(player.statusSlots[selected][0], game);
            textLines = GraphicsUtil.wrapText(s, GameScreen.canvas.getWidth() - 10, GameScreen.canvas);
            textScroll = 0;
        }
        // The left arrow shows only when earlier lines exist; the right arrow shows until the last
        // line is at the top.
        if(textScroll > 0)
        {
            GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.lrArrowImage, x + (GameScreen.gameTick / 4) % 2 * 2, y + (h - GameScreen.lrArrowImage.getHeight() >> 1), 8, 14, 0);
        }
        if(textScroll < textLines.length - 1)
        {
            GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.lrArrowImage, GameScreen.canvas.getWidth() - 8 - (GameScreen.gameTick / 4) % 2 * 2, y + (h - GameScreen.lrArrowImage.getHeight() >> 1), 8, 14, 1);
        }
        s = null;
        int space = (h - 3) / lineHeight;
        int leftover = (h - 3) - space * lineHeight;
        int ofx = x;
        int ofy = y + 3;
        // Shows up to space lines starting at textScroll and skips indexes past the end of
        // textLines, so the last view may be partly empty.
        for(int i = 0; i < space; i++)
        {
            if(i + textScroll < textLines.length)
            {
                GraphicsUtil.drawColoredString(GameScreen.canvas, g, textLines[i + textScroll], ofx + 5, ofy + 3 + lineHeight * i + leftover / 2, 0);
            }
        }
        g.setColor(clr);
        GameScreen.drawNavArrows(g, true, true);
    }
    void paintMenu(Graphics g)
    {
        int lineHeight = GameScreen.canvas.font.getHeight();
        // The list is as wide as the first label plus 40 px, centred horizontally, and centred
        // vertically in the area above the 40 px description strip. Example: height 320 with 3
        // entries in a 12 px font gives list height 46 and y = (320 - 40 - 46) >> 1 = 117.
        int x = GameScreen.canvas.getWidth() - (GameScreen.canvas.font.stringWidth(menuItems[0]) + 5 * 8) >> 1;
        int y = GameScreen.canvas.getHeight() - 40 - (lineHeight * menuItems.length + 5 * 2) >> 1;
        game.drawScrollList(g, menuItems, x, y, GameScreen.canvas.font.stringWidth(menuItems[0]) + 5 * 8, lineHeight * menuItems.length + 5 * 2, menuIndex);
        x = 0;
        // The description strip fills the bottom 40 px.
        y = GameScreen.canvas.getHeight() - 40;
        GameScreen.drawFramedBox(g, x, y, GameScreen.canvas.getWidth(), 40, 100, 0, 100, 0xff, 100, 100, 2, 2, true);
        String s = null;
        if(textLines == null)
        {
            // Built lazily from the menu's item the first time after textLines was nulled.
            s = Item.getDescription(item, item.itemId, game);
            textLines = GraphicsUtil.wrapText(s, GameScreen.canvas.getWidth() - 10, GameScreen.canvas);
            textScroll = 0;
        }
        if(textScroll > 0)
        {
            GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.lrArrowImage, 5 + (GameScreen.gameTick / 4) % 2 * 2, y + (40 - GameScreen.lrArrowImage.getHeight() >> 1), 8, 14, 0);
        }
        if(textScroll < textLines.length - 1)
        {
            GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.lrArrowImage, GameScreen.canvas.getWidth() - 3 - (GameScreen.gameTick / 4) % 2 * 2, y + (40 - GameScreen.lrArrowImage.getHeight() >> 1), 8, 14, 1);
        }
        s = null;
        // The 40 px strip fits (40 - 3) / lineHeight lines. With a font 12 px high that is 3 lines and 1
        // px left over.
        int space = (40 - 3) / lineHeight;
        int leftover = (40 - 3) - space * lineHeight;
        int ofx = 5;
        int ofy = y;
        g.setColor(255, 255, 255);
        for(int i = 0; i < space; i++)
        {
            if(i + textScroll < textLines.length)
            {
                GraphicsUtil.drawColoredString(GameScreen.canvas, g, textLines[i + textScroll], ofx + 5, ofy + 3 + lineHeight * i + leftover / 2, 0);
            }
        }
    }
    // Draws the stat icon (frame chosen by stat index) followed by the value; returns the drawn width.
    static int paintLabel(Graphics g, int x, int y, int num, int idx)
    {
        int offX = 0;
        int frame = 0;
        // Maps the stat index to an icon frame. Example: idx 1 (atk on the stats page) uses frame
        // 2, and idx 7 (luck) uses frame 6. Unlisted indexes keep frame 0, the same as idx 10.
        switch(idx)
        {
            case 1:
                frame = 2;
                break;
            case 2:
                frame = 4;
                break;
            case 4:
                frame = 1;
                break;
            case 5:
                frame = 3;
                break;
            case 6:
                frame = 5;
                break;
            case 7:
                frame = 6;
                break;
            case 10:
                frame = 0;
                break;
        }
        GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.statIcons, x, y, 23, 12, frame);
        // The value starts 2 px after the 23 px icon.
        offX += 23 + 2;
        offX += GameScreen.drawLong(g, num, x + offX, y + 2);
        return offX;
    }
    void handleStatsKey(int keyCode)
    {
        // Four keys close the screen; the other two groups move to the previous or next page.
        // Pages wrap within 0..2, so previous from 0 goes to equipment (2) and next from 2 goes
        // back to stats.
        switch(keyCode)
        {
            case -7:
            case -5:
            case 53:
            case -6:
                game.closeCharacter();
                break;
            case -1:
            case 50:
            case -3:
            case 52:
                if(--state < 0)
                {
                    state = 2;
                }
                // selected means something different on each page, so it restarts at 0 on every
                // page change.
                selected = 0;
                break;
            case -2:
            case 56:
            case -4:
            case 54:
                if(++state >= 3)
                {
                    state = 0;
                }
                selected = 0;
        }
    }
    void handleSkillsKey(int keyCode)
    {
        // Counted once per key press and used both to guard the cursor and to decide what confirm
        // does.
        int cnt = game.countSkills(player);
        switch(keyCode)
        {
            case -7:
                game.closeCharacter();
                break;
            case -6:
            case -5:
            case 53:
                // When skills exist, confirm opens the selected skill's description, and nulling
                // textLines makes paintText wrap the new text. With no skills, confirm closes the
                // screen.
                if(cnt > 0)
                {
                    state = 8;
                    textLines = null;
                }
                else
                {
                    game.closeCharacter();
                }
                break;
            case -1:
            case 50:
                // The cnt guard keeps selected at 0 when the list is empty; otherwise the cursor
                // wraps, so up from 0 with 5 skills gives 4.
                if(cnt != 0 && --selected < 0)
                {
                    selected = cnt - 1;
                }
                break;
            case -2:
            case 56:
                if(cnt != 0 && ++selected >= cnt)
                {
                    selected = 0;
                }
                break;
            // On this page only the left/right groups turn pages, since up and down move the
            // cursor.
            case -3:
            case 52:
                if(--state < 0)
                {
                    state = 2;
                }
                selected = 0;
                break;
            case -4:
            case 54:
                if(++state >= 3)
                {
                    state = 0;
                }
                selected = 0;
        }
    }
    void openItemMenu(Item r)
    {
        // Kept for paintMenu's description and for executeMenuAction.
        item = r;
        Vector m = new Vector();
        m.addElement("卸下装备");
        // The discard entry appears only when Item.canDiscard allows it for the item's slot type,
        // so the menu has two or three entries. Unequip is always first and the back entry always
        // last.
        if(Item.canDiscard(Item.getSlotType(r.itemId, game), game))
        {
            m.addElement("丢弃装备");
        }
        m.addElement("返回");
        menuItems = new String[m.size()];
        // Vector.copyInto fills the array in insertion order.
        m.copyInto(menuItems);
        m.removeAllElements();
        m = null;
        state = 9;
    }
    void selectItem()
    {
        Item r = null;
        menuIndex = 0;
        // Row 0 is the weapon and row k takes player.items[k - 1]. An empty slot opens nothing and
        // leaves the page as it is.
        switch(selected)
        {
            case 0:
                r = player.equipment;
                break;
            default:
                r = player.items[selected - 1];
        }
        if(r != null)
        {
            openItemMenu(r);
        }
        r = null;
    }
    void handleEquipKey(int keyCode)
    {
        int cnt = 0;
        switch(keyCode)
        {
            case -7:
                game.closeCharacter();
                break;
            case -1:
            case 50:
                // selected runs over itemIds.length + 1 rows and wraps at both ends. Example: with
                // 3 itemIds, up from 0 goes to 3 and down from 3 goes back to 0.
                if(--selected < 0)
                {
                    selected = player.itemIds.length;
                }
                break;
            case -2:
            case 56:
                if(++selected >= player.itemIds.length + 1)
                {
                    selected = 0;
                }
                break;
            case -3:
            case 52:
                if(--state < 0)
                {
                    state = 2;
                }
                selected = 0;
                break;
            case -4:
            case 54:
                if(++state >= 3)
                {
                    state = 0;
                }
                selected = 0;
                break;
            case -5:
            case -6:
            case 53:
                selectItem();
        }
    }
    void handleKey(int keyCode)
    {
        // Routes keys by the same state codes paintPage uses; other states ignore keys.
        switch(state)
        {
            case 0:
                handleStatsKey(keyCode);
                break;
            case 1:
                handleSkillsKey(keyCode);
                break;
            case 2:
                handleEquipKey(keyCode);
                break;
            case 8:
                handleTextKey(keyCode);
                break;
            case 9:
                handleMenuKey(keyCode);
        }
    }
    void reset()
    {
        // Returns to the equipment page with no menu or text. selected is left alone, so the
        // cursor stays on the row the menu came from.
        menuItems = null;
        item = null;
        textLines = null;
        state = 2;
    }
    void handleTextKey(int keyCode)
    {
        switch(keyCode)
        {
            // Left and right scroll one line, wrapping from the first line to the last and back.
            case -3:
            case 52:
                if(--textScroll < 0)
                {
                    textScroll = textLines.length - 1;
                }
                break;
            case -4:
            case 54:
                if(++textScroll >= textLines.length)
                {
                    textScroll = 0;
                }
                break;
            case -5:
            case -6:
            case 53:
            case -7:
                // Every confirm or back key returns to the skills page with selected unchanged;
                // textLines is nulled so the next description is wrapped afresh.
                state = 1;
                textLines = null;
        }
    }
    void handleMenuKey(int keyCode)
    {
        switch(keyCode)
        {
            // The back key drops the menu through reset.
            case -7:
                reset();
                break;
            case -1:
            case 50:
                if(--menuIndex < 0)
                {
                    menuIndex = menuItems.length - 1;
                }
                break;
            case -2:
            case 56:
                if(++menuIndex >= menuItems.length)
                {
                    menuIndex = 0;
                }
                break;
            case -3:
            case 52:
                // The left/right groups scroll the description strip, wrapping the same way as
                // handleTextKey.
                if(--textScroll < 0)
                {
                    textScroll = textLines.length - 1;
                }
                break;
            case -4:
            case 54:
                if(++textScroll >= textLines.length)
                {
                    textScroll = 0;
                }
                break;
            case -5:
            case -6:
            case 53:
                executeMenuAction();
        }
    }
    void executeMenuAction()
    {
        int itemType = 0;
        // The action is chosen by comparing label text, so these literals must match the ones
        // openItemMenu adds.
        String s = menuItems[menuIndex];
        if(s.equals("返回"))
        {
            reset();
        }
        else
        {
            if(s.equals("卸下装备"))
            {
                // Confirmation takes two steps. While GameScreen.confirmPending is false, only a
                // question is shown; the change runs on a later call when the flag is true, and
                // the flag is cleared before anything else.
                if(!GameScreen.confirmPending)
                {
                    GameScreen.showMessage("是否确定卸下 " + Item.getName(item, item.itemId, game) + " ?");
                }
                else
                {
                    GameScreen.confirmPending = false;
                    itemType = Item.getSlotType(item.itemId, game);
                    // A weapon empties player.equipment; any other item empties the slot that
                    // indexOfItem gives for its slot type.
                    if(Item.isWeapon(item.itemId, game))
                    {
                        player.equipment = null;
                    }
                    else
                    {
                        int idx = player.indexOfItem(itemType);
                        player.items[idx] = null;
                    }
                    // Stats are recomputed after the slot is emptied, so the stats page reflects
                    // the removal.
                    player.recalcAllStats();
                    // Unequip puts the item into the bag for its slot type; discard below repeats
                    // the other steps without this one.
                    game.getBag(Item.getSlotType(item.itemId, game)).addElement(item);
                    reset();
                    GameScreen.enqueueMessage("已经卸下放回行囊", null);
                }
            }
            else
            {
                if(s.equals("丢弃装备"))
                {
                    // Discard uses the same confirmation and slot-clearing steps, but the item is
                    // not added to any bag.
                    if(!GameScreen.confirmPending)
                    {
                        GameScreen.showMessage("是否确定丢弃 " + Item.getName(item, item.itemId, game) + " ?");
                    }
                    else
                    {
                        GameScreen.confirmPending = false;
                        itemType = Item.getSlotType(item.itemId, game);
                        if(Item.isWeapon(item.itemId, game))
                        {
                            player.equipment = null;
                        }
                        else
                        {
                            int idx = player.indexOfItem(itemType);
                            player.items[idx] = null;
                        }
                        player.recalcAllStats();
                        reset();
                        GameScreen.enqueueMessage("已经丢弃", null);
                    }
                }
                return;
            }
        }
    }
}
