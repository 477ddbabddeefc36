/*
 * Runs a shop screen drawn with J2ME Graphics: a five-entry home menu leads to lists for buying
 * equipment or items, selling bag items, and a party heal that costs 500 gold, and there is also
 * an item list whose popup offers repair, discard, give and forge. The int state picks both the
 * key handler in handleKey and the panel drawn by render. subState switches each list screen
 * between a horizontal strip of type tabs (0) and the rows inside the chosen tab (1). Actions that
 * spend or remove something take two presses: the first calls GameScreen.showMessage, and the
 * press made once GameScreen.confirmPending is true carries it out. Forging saves the cursors in
 * the saved* fields before it opens a selection list, and restores them on back.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class EquipShopMenu {
    /**
     * Owning game screen, used for bags, item creation, messages and shared drawing; canvas
     * supplies the font and screen size for layout.
     */
    GameScreen game;
    GameCanvas canvas;
    /**
     * Cursor for the home menu (0 to 4) and for the action popup, where it indexes actionLabels.
     */
    int optionIndex = 0;
    /**
     * Stores the constructor's type argument.
     */
    int mode = 0;
    /**
     * 0 means left/right moves across the type tabs in slotIndices; 1 means up/down moves within
     * the rows of the selected tab and left/right scrolls detailLines.
     */
    int subState = 0;
    /**
     * Row index inside the current tab, either into a bag Vector or into the int array from
     * Item.getShopItems.
     */
    int itemCursor = 0;
    /**
     * Index into slotIndices, not an item type itself; slotIndices[slotCursor] is the type shown.
     */
    int slotCursor = 0;
    /**
     * Snapshot written by enterCraftSelect and read back on the craft-select back key, so the item
     * menu reappears with its cursors, labels and item as they were.
     */
    int savedItemCursor;
    int savedSubState;
    int savedSlotCursor;
    int savedState;
    /**
     * Current screen; handleKey and render both switch on it, so a new value needs a case in both
     * or it shows nothing and ignores keys.
     */
    int state = 0;
    /**
     * First line of detailLines shown in the bottom info box; each draw resets it to 0 whenever it
     * rebuilds detailLines.
     */
    int detailScroll = 0;
    int selectionCount = 0;
    /**
     * Labels of the popup built by openItemMenu or openCraftMenu; executeOption matches them by
     * exact string, so a label text change has to be made in both places.
     */
    String[] actionLabels = null;
    /**
     * Item the popup acts on; in the forge flow it is the target equipment picked from the
     * craft-select list.
     */
    Item selectedItem = null;
    /**
     * In the forge flow, the item that opened craft select; executeOption adds it to
     * selectedItem's components and removes it from its bag.
     */
    Item savedItem;
    /**
     * Item type numbers, one per tab in the strip; enterItemList and enterSellList fill every type
     * from 0 to Item.itemCount-1, the other entry methods only the types that pass their filter.
     */
    int[] slotIndices = null;
    /**
     * Wrapped description of the row under the cursor; null means the next draw rebuilds it from
     * the current item, which is why key handlers set it to null when the cursor moves.
     */
    String[] detailLines = null;
    String[] savedActionLabels = null;
    /**
     * Value 3 has no constant; the values here are the raw numbers render uses as case labels.
     */
    final int stateHome = 0;
    final int stateBuyEquip = 1;
    final int stateBuyItems = 2;
    final int stateSell = 4;
    final int stateBag = 5;
    final int stateItemMenu = 6;
    final int stateCraftList = 7;
    final int stateCraftSelect = 8;
    final int stateCraftMenu = 9;

    /**
     * Starts at the home menu with its cursor on the first entry.
     */
    public EquipShopMenu(GameScreen gs, GameCanvas gc, int type) {
        game = gs;
        canvas = gc;
        mode = type;
        state = stateHome;
        optionIndex = 0;
    }

    /**
     * Closes the action popup: from the craft popup it returns to the craft-select list, and from
     * any other state to the bag list, leaving the list cursors as they were.
     */
    void backToList() {
        actionLabels = null;
        selectedItem = null;
        if (state == stateCraftMenu) state = stateCraftSelect;
        else state = stateBag;
    }

    /**
     * Builds the popup for a craft-select target: the start-forge label only when the target is
     * equipment, plus cancel, so a non-equipment target offers cancel alone.
     */
    void openCraftMenu(Item item) {
        actionLabels = null;
        selectedItem = item;
        Vector opts = new Vector();
        if (Item.isEquipment(selectedItem.itemId, game)) opts.addElement("开始锻造");
        opts.addElement("取消");
        // Vector.copyInto needs the array sized to the Vector first; the labels keep the order
        // they were added in, and optionIndex 0 points at the first.
        actionLabels = new String[opts.size()];
        opts.copyInto(actionLabels);
        opts.removeAllElements();
        optionIndex = 0;
        opts = null;
        state = stateCraftMenu;
        detailLines = null;
    }

    /**
     * Builds the action popup for a bag item; which labels appear depends on the item, and cancel
     * is always last.
     */
    void openItemMenu(Item item) {
        actionLabels = null;
        selectedItem = item;
        Vector opts = new Vector();
        // Giving equipment needs durability above 0, but repair is offered to any equipment, so an
        // equipment piece at 0 durability still shows repair.
        if (item.durability > 0 && Item.isEquipment(selectedItem.itemId, game)) opts.addElement("给予装备");
        if (Item.isEquipment(selectedItem.itemId, game)) opts.addElement("修理装备");
        // Forging and direct use are exclusive: an item that passes canCraft with durability above
        // 0 never shows the use label, even if isUsable is also true.
        if (item.durability > 0 && Item.canCraft(selectedItem.itemId, game)) opts.addElement("锻造装备");
        else if (item.durability > 0 && Item.isUsable(selectedItem.itemId, game)) opts.addElement("给予使用");
        // Discard depends on the item's type, not on the item id itself.
        if (Item.canDiscard(Item.getItemType(selectedItem.itemId, game), game)) opts.addElement("丢弃");
        opts.addElement("取消");
        actionLabels = new String[opts.size()];
        opts.copyInto(actionLabels);
        opts.removeAllElements();
        optionIndex = 0;
        opts = null;
        state = stateItemMenu;
        detailLines = null;
    }

    /**
     * Resets every cursor and shows a tab for every item type, empty bags included;
     * handleListKey's fire key refuses to open an empty tab.
     */
    void enterItemList() {
        optionIndex = 0;
        slotCursor = 0;
        subState = 0;
        itemCursor = 0;
        selectionCount = 0;
        // Identity mapping, so here slotIndices[i] == i and slotCursor equals the item type.
        slotIndices = new int[Item.itemCount];
        for(int i=0;i<slotIndices.length;i++) {
            slotIndices[i] = i;
        }

        detailLines = null;
        // This fills state stateBag, which handleKey sends to
        // handleListKey and render draws with drawSellPanel.
        state = stateBag;
    }

    /**
     * Same reset and full type list as enterItemList, used by the home menu's sell entry.
     */
    void enterSellList() {
        optionIndex = 0;
        slotCursor = 0;
        subState = 0;
        itemCursor = 0;
        selectionCount = 0;
        slotIndices = new int[Item.itemCount];
        for(int i=0;i<slotIndices.length;i++) {
            slotIndices[i] = i;
        }

        detailLines = null;
        // This fills state stateSell, which handleKey sends to
        // handleSellKey, and drawSellPanel prefixes its label with "卖".
        state = stateSell;
    }

    /**
     * Opens the list used to pick the equipment to forge into, after saving everything the back
     * key in handleCraftKey restores.
     */
    void enterCraftSelect() {
        // Saved before any reset below, because the lines that follow overwrite these fields.
        savedState = state;
        savedItem = selectedItem;
        savedItemCursor = itemCursor;
        savedSubState = subState;
        savedSlotCursor = slotCursor;
        savedActionLabels = actionLabels;
        optionIndex = 0;
        slotCursor = 0;
        subState = 0;
        itemCursor = 0;
        selectionCount = 0;
        Vector arr = new Vector();
        int count = Item.itemCount;
        // Keeps only types that pass both isListed and hasShopGoods; for example with itemCount 6
        // and only types 1 and 3 passing, slotIndices becomes {1, 3}, so slotCursor 1 shows type
        // 3.
        for(int i = 0;i < count;i++){
            if(Item.isListed(i, game)&&Item.hasShopGoods(i, game)){
                // Ids are stored as decimal strings in the Vector and parsed back into ints below.
                arr.addElement(""+i);
            }
        }
        int anz = arr.size();
        slotIndices = new int[anz];
        for(int i = 0;i<anz;i++){
            slotIndices[i] = Integer.parseInt((String)arr.elementAt(i));
        }
        detailLines = null;
        state = stateCraftSelect;
    }

    /**
     * Buy-equipment list, built with the same type filter as enterCraftSelect but without saving
     * any state; its rows come from Item.getShopItems per type.
     */
    void enterBuyList() {
        optionIndex = 0;
        slotCursor = 0;
        subState = 0;
        itemCursor = 0;
        selectionCount = 0;
        Vector arr = new Vector();
        int count = Item.itemCount;
        for(int i = 0;i < count;i++){
            if(Item.isListed(i, game)&&Item.hasShopGoods(i, game)){
                arr.addElement(""+i);
            }
        }
        int anz = arr.size();
        slotIndices = new int[anz];
        for(int i = 0;i<anz;i++){
            slotIndices[i] = Integer.parseInt((String)arr.elementAt(i));
        }
        detailLines = null;
        state = stateBuyEquip;
    }

    /**
     * Same tab filter as the sell path, but it uses isSellable and lands in stateBuyItems, which is
     * handled by the same buy key handler and drawn by drawTradePanel.
     */
    void enterSellableList() {
        // Resets the cursors so the new list opens on its first tab and row.
        optionIndex = 0;
        slotCursor = 0;
        subState = 0;
        itemCursor = 0;
        selectionCount = 0;
        Vector arr = new Vector();
        int count = Item.itemCount;
        for (int i = 0; i < count; i++) {
            if (Item.isSellable(i, game) && Item.hasShopGoods(i, game)) {
                arr.addElement("" + i);
            }
        }
        int anz = arr.size();
        slotIndices = new int[anz];
        for (int i = 0; i < anz; i++) {
            slotIndices[i] = Integer.parseInt((String)arr.elementAt(i));
        }

        detailLines = null;
        state = stateBuyItems;
    }

    /**
     * Top-left gold box: a 60 by 15 framed panel with the money icon and the current
     * GameScreen.gold value.
     */
    static void drawHeader(Graphics g) {
        GameScreen.drawFramedBox(g, 0, 0, 60, 15, 0, 0, 100, -1, -1, 255, 5, 2, false);
        g.drawImage(GameScreen.moneyImage, 3, 3, Graphics.TOP | Graphics.LEFT);
        GameScreen.drawLong(g, GameScreen.gold, 10, 3);
    }

    /**
     * Draws the home menu centred on the screen; the order of the labels below matches the
     * optionIndex cases in handleHomeKey.
     */
    void drawHomeMenu(Graphics g) {
        game.drawCheckerBackground(g);
        drawHeader(g);
        String title = "修理装备";
        // The width is twice the width of a four-character title, which leaves room for labels of
        // that length plus the 30-pixel cursor margin in drawOptionList.
        int menuWidth = GameScreen.canvas.font.stringWidth(title) * 2;
        int lineHeight = GameScreen.canvas.font.getHeight();
        String[] arr = new String[]{"购买装备","购买道具",
                                    "卖出物品", 
                                    "退出商店", "生命恢复", };
        // One font line per entry plus 10 pixels of padding; five entries with a 12-pixel font
        // give 70.
        int menuHeight = lineHeight * arr.length + 10;
        // Subtraction binds tighter than >>, so this is (width - menuWidth) / 2; for example width
        // 240 and menuWidth 96 give x 72.
        int x = GameScreen.canvas.getWidth() - menuWidth >> 1;
        int y = GameScreen.canvas.getHeight() - menuHeight >> 1;
        drawOptionList(g, arr, x, y, menuWidth, menuHeight, optionIndex);
        arr = null;
        GameScreen.drawNavArrows(g,true, true);
    }

    /**
     * Framed box with one white label per line, starting 30 pixels in, and the cursor image next
     * to the selected line; the caller's colour is restored at the end.
     */
    static void drawOptionList(Graphics g, String[] options, int x, int y, int w, int h, int cursorIndex) {
        GameScreen.drawFramedBox(g, x, y, w, h, 0, 0, 100, -1, -1, 255, 5, 3, true);
        int color = g.getColor();
        g.setColor(255, 255, 255);
        int itemH = GameScreen.canvas.font.getHeight();
        for (int i = 0; i < options.length; i++) {
            g.drawString(options[i], x + 30, y + 5 + i * itemH, Graphics.TOP | Graphics.LEFT);
        }
        // gameTick / 6 % 2 alternates 0 and 1 every six ticks, so the cursor shifts between 0 and
        // 2 pixels to the right.
        g.drawImage(GameScreen.cursorImage, x + 5
                + (GameScreen.gameTick / 6 % 2) * 2, y + 5 + cursorIndex * itemH, Graphics.TOP | Graphics.LEFT);
        g.setColor(color);
    }

    // Raw key codes: -1 up, -2 down, -3 left, -4 right, -5 fire, -6/-7 soft keys;
    // 50, 56, 52, 54 and 53 are the keypad digits 2, 8, 4, 6 and 5.
    void handleHomeKey(int key) {
        switch (key) {
            // Up and down wrap across the five home entries: up from 0 goes to 4, down from 4 goes
            // to 0.
            case -1:
            case 50:
                optionIndex--;
                if (optionIndex < 0) {
                    optionIndex = 4;
                }
                break;
            case -2:
            case 56:
                optionIndex++;
                if (optionIndex >= 5) {
                    optionIndex = 0;
                }
                break;
            // Left soft key, fire and keypad 5 all choose the entry under the cursor.
            case -6:
            case -5:
            case 53:
                switch (optionIndex) {
                    case 0:
                    enterBuyList();                                                 
                    break;
                    case 1:
                        enterSellableList();                      
                        break;
                    case 2:
                        enterSellList();
                        break;
                    case 3:
                        leaveScreen();
                        break;
                    case 4:
                    	// Party heal: the first press asks through showMessage; a press made while
                    	// confirmPending is true clears the flag and charges 500 gold. With 1200
                    	// gold the party is restored and 700 remains; with 300, newGold is -200
                    	// and only the not-enough-gold notice appears.
                    	if (GameScreen.confirmPending) {
                            GameScreen.confirmPending = false;
                            long newGold = GameScreen.gold - 500;
                            if (newGold < 0) {
                                Config.showNotEnoughGold();
                                // isBusy is set on both outcomes, after the notice and after the
                                // success message.
                                GameScreen.isBusy = true;
                            } else {
                                GameScreen.gold = newGold;
                                game.resetUnitStates();
                                GameScreen.enqueueMessage("队伍已经恢复到最佳状态", null);
                                GameScreen.isBusy = true;
                            }
                        } else {
                            GameScreen.showMessage("队伍生命全部恢复，收费500金币，是否确定");
                        }
                    	break;
                    }
                break;
            // Right soft key leaves the shop from the home menu, the same as the exit entry.
            case -7:
                leaveScreen();
                break;
        }
    }

    /**
     * Handles keys for both stateBuyEquip and stateBuyItems. subState 0 moves across tabs; subState
     * 1 moves within that tab's goods.
     */
    void handleBuyKey(int key) {
        switch (key) {
            case -1:
            case 50:
                // Only the goods rows move vertically; in tab mode up and down do nothing.
                if (subState == 1) {
                    detailLines = null;
                    // The goods of the selected tab are looked up again on each key press; a null
                    // list ends the key with no change.
                    int[] itemList = Item.getShopItems(slotIndices[slotCursor],game);
                    if (itemList == null) return;
                    // Wraps: with 4 goods, up from row 0 goes to row 3.
                    itemCursor--;
                    if (itemCursor < 0) {
                        itemCursor = itemList.length - 1;
                    }
                }
                break;
            case -2:
            case 56:
                if (subState == 1) {
                    detailLines = null;
                    int[] itemList = Item.getShopItems(slotIndices[slotCursor],game);
                    if (itemList == null) return;
                    itemCursor++;
                    if (itemCursor >= itemList.length) {
                        itemCursor = 0;
                    }
                }
                break;
            case -3:
            case 52:
                // In tab mode left and right change the tab with wraparound and leave itemCursor
                // alone, because fire resets it to 0 on entering the tab.
                if (subState == 0) {
                    slotCursor--;
                    if (slotCursor < 0) {
                        slotCursor = slotIndices.length - 1;
                    }
                    break;
                }
                // In row mode left and right page through the wrapped description one line at a
                // time, wrapping between the first and last line.
                if (subState == 1) {
                    detailScroll--;
                    if (detailScroll < 0) {
                        detailScroll = detailLines.length - 1;
                    }
                }
                break;
            case -4:
            case 54:
                if (subState == 0) {
                    slotCursor++;
                    if (slotCursor >= slotIndices.length) {
                        slotCursor = 0;
                    }
                    break;
                }
                if (subState == 1) {
                    detailScroll++;
                    if (detailScroll >= detailLines.length) {
                        detailScroll = 0;
                    }
                }
                break;
            case -6:
            case -5:
            case 53:
                // Fire in tab mode enters the tab's goods at row 0 without checking that the tab
                // has goods; the row branch checks for a null list.
                if (subState == 0) {
                    subState = 1;
                    itemCursor = 0;
                    break;
                }
                if (subState == 1) {
                    int[] itemList = Item.getShopItems(slotIndices[slotCursor],game);
                    if (itemList == null) return;
                    int itemId = itemList[itemCursor];
                    // First press only shows the name and base price and asks; the purchase
                    // happens on the press made while confirmPending is true.
                    if (!GameScreen.confirmPending) {
                        GameScreen.showMessage("是否确定购买 " + Item.getItemName(null,itemId,game) + " ? 价格 " + Item.getBasePrice(itemId,game) + " 金币!");
                        break;
                    }
                    GameScreen.confirmPending = false;
                    int price = Item.getBasePrice(itemId,game);
                    // Gold must cover the price: with 80 gold and price 100 the difference is -20,
                    // so nothing is bought and the flag is already cleared.
                    if (GameScreen.gold - price < 0) {
                        Config.showNotEnoughGold();
                        return;
                    }
                    GameScreen.gold -= price;
                    // Creates a fresh item for the id and adds it to the bag Vector of that id's
                    // type, so it appears under the matching tab of the bag and sell lists.
                    Item item = game.createItemDef(itemId);
                    Vector list = game.getBag(Item.getItemType(itemId,game));
                    list.addElement(item);
                    list = null;
                    item = null;
                    game.showMessage("购买成功！已经放入行囊", null);
                }
                break;
            case -7:
                // Back from tab mode: in craft select, enterItemList rebuilds the full type list
                // before the saved cursors are restored, because savedSlotCursor indexes that full
                // list; otherwise it returns to the home menu.
                if (subState == 0) {
                    if (state == stateCraftSelect) {
                        enterItemList();
                        state = savedState;
                        itemCursor = savedItemCursor;
                        slotCursor = savedSlotCursor;
                        subState = savedSubState;
                        selectedItem = savedItem;
                        break;
                    }
                    state = stateHome;
                    optionIndex = 0;
                    break;
                }
                // Back from row mode returns to the tab strip and drops the cached description.
                if (subState == 1) {
                    subState = 0;
                    itemCursor = 0;
                    detailLines = null;
                }
                break;
        }
    }

    /**
     * Resale value of one bag item, used both in the confirm prompt and for the gold credited in
     * handleSellKey.
     */
    int computeSellPrice(Item item) {
        int id = item.itemId;
        int dur = item.durability;
        int basePrice = Item.getBasePrice(id,game);
        int maxDur = Item.getMaxDurability(id,game);
        // Half the base price, scaled by the durability left: base 300, max 40, dur 20 gives
        // 150*20/40=75. A max durability of 0 throws ArithmeticException.
        int price = basePrice / 2 * dur / maxDur;
        // Floor of 10 gold: base 30, max 40 and durability 5 give 15*5/40 = 1 by integer division,
        // which is raised to 10.
        if (price < 10) price = 10;
        return price;
    }

    /**
     * Keys for the bag list (stateBag): the same tab and row movement as the buy list, but rows
     * come from the player's bag Vector for the selected type.
     */
    void handleListKey(int key) {
        switch (key) {
            case -1:
            case 50:
                if (subState == 1) {
                    detailLines = null;
                    // A null or empty bag ends the key before the cursor changes, so itemCursor
                    // never wraps to -1 on an empty tab.
                    Vector items = game.getBag(slotIndices[slotCursor]);
                    if (items == null) return;
                    int anz = items.size();
                    if (anz <= 0) return;
                    itemCursor--;
                    if (itemCursor < 0) {
                        itemCursor = anz - 1;
                    }
                    items = null;
                }
                break;
            case -2:
            case 56:
                if (subState == 1) {
                    detailLines = null;
                    Vector items = game.getBag(slotIndices[slotCursor]);
                    if (items == null) return;
                    int anz = items.size();
                    if (anz <= 0) return;
                    itemCursor++;
                    if (itemCursor >= anz) {
                        itemCursor = 0;
                    }
                    items = null;
                }
                break;
            case -3:
            case 52:
                if (subState == 0) {
                    slotCursor--;
                    if (slotCursor < 0) {
                        slotCursor = slotIndices.length - 1;
                    }
                    // Changing tabs in this list also calls Item.refreshItemData.
                    Item.refreshItemData();
                    break;
                }
                if (subState == 1) {
                    detailScroll--;
                    if (detailScroll < 0) {
                        detailScroll = detailLines.length - 1;
                    }
                }
                break;
            case -4:
            case 54:
                if (subState == 0) {
                    slotCursor++;
                    if (slotCursor >= slotIndices.length) {
                        slotCursor = 0;
                    }
                    Item.refreshItemData();
                    break;
                }
                if (subState == 1) {
                    detailScroll++;
                    if (detailScroll >= detailLines.length) {
                        detailScroll = 0;
                    }
                }
                break;
            case -6:
            case -5:
            case 53:
                // Entering a tab is refused when its bag is null or empty, so in row mode the bag
                // at slotCursor has at least one item when the tab is opened.
                if (subState == 0) {
                    int itemType = slotIndices[slotCursor];
                    Vector items = game.getBag(itemType);
                    if (items == null || items.size() <= 0) {
                        return;
                    }
                    subState = 1;
                    itemCursor = 0;
                    break;
                }
                if (subState != 1) {
                    break;
                }
                // Fire on a row opens the action popup for that item; the popup then takes the
                // keys through handleMenuKey.
                int itemType = slotIndices[slotCursor];
                Item item = (Item) game.getBag(itemType).elementAt(itemCursor);
                openItemMenu(item);
                item = null;
                break;
            case -7:
                // Back from the tab strip leaves the shop screen entirely and returns at once,
                // since leaveScreen closes this menu.
                if (subState == 0) {
                    leaveScreen();
                    optionIndex = 0;
                    return;
                }
                if (subState == 1) {
                    subState = 0;
                    itemCursor = 0;
                    detailLines = null;
                    break;
                }
                if (subState != 2) {
                    break;
                }
                // From subState 2, back steps down to row mode.
                subState = 1;
                break;
        }
    }

    /**
     * Keys for both action popups: up and down wrap over the labels, fire runs the selected label,
     * right soft key closes the popup.
     */
    void handleMenuKey(int key) {
        switch (key) {
            case -1:
            case 50:
                optionIndex--;
                if (optionIndex < 0) {
                    optionIndex = actionLabels.length - 1;
                }
                break;
            case -2:
            case 56:
                optionIndex++;
                if (optionIndex >= actionLabels.length) {
                    optionIndex = 0;
                }
                break;
            case -6:
            case -5:
            case 53:
                executeOption();
                break;
            case -7:
                backToList();
                break;
        }
    }

    /**
     * Removes the item from the bag of its own type and returns how many items remain there, which
     * executeOption uses to decide where the cursor goes.
     */
    int removeFromBag(Item item) {
        int type = Item.getItemType(item.itemId,game);
        Vector bag = game.getBag(type);
        // Vector.removeElement removes the first element equal to the item; the returned size is
        // taken after the removal.
        bag.removeElement(item);
        int anz = bag.size();
        bag = null;
        return anz;
    }

    /**
     * Runs the popup label under optionIndex by comparing its text; a label with no branch does
     * nothing.
     */
    void executeOption() {
        String option = actionLabels[optionIndex];
        // Forge: savedItem, the item that started craft select, is added to the components of
        // selectedItem, the target picked in craft select, and is removed from its bag.
        if (option.equals("开始锻造")) {
            if (!GameScreen.confirmPending) {
                GameScreen.showMessage("是否确定用 " + Item.getItemName(savedItem, savedItem.itemId,game) + " 对 " + Item.getItemName(selectedItem, selectedItem.itemId,game) + " 进行锻造?");
                return;
            }
            GameScreen.confirmPending = false;
            // Refused once the target's getCraftCount has reached its getMaxCraftCount; the
            // material stays in the bag and the screen stays in the popup.
            if (selectedItem.getCraftCount() >= Item.getMaxCraftCount(selectedItem.itemId,game)) {
                GameScreen.enqueueMessage("此装备已经达到锻造次数上限，无法继续锻造！", null);
                return;
            }
            selectedItem.components.addElement(savedItem);
            removeFromBag(savedItem);
            // Returns to the full bag list, then restores the tab saved when craft select opened,
            // in tab mode, so the list does not point at a row of the consumed material.
            enterItemList();
            slotCursor = savedSlotCursor;
            subState = 0;
            savedItem = null;
            GameScreen.enqueueMessage("已经锻造完成！", null);
        } else if (option.equals("丢弃")) {
            if (!GameScreen.confirmPending) {
                GameScreen.showMessage("是否确定丢弃 " + Item.getItemName(selectedItem, selectedItem.itemId,game) + " ?");
                return;
            }
            GameScreen.confirmPending = false;
            // After a discard the row cursor steps back one to stay in range: with 3 items and the
            // cursor on row 2, 2 items remain and the cursor moves to row 1; discarding row 0
            // gives -1, which is clamped to 0.
            int count = removeFromBag(selectedItem);
            if (count <= 0) {
                // With nothing left in the bag, the list also returns to tab mode, because row
                // mode expects a non-empty bag.
                backToList();
                subState = 0;
                itemCursor = 0;
                detailLines = null;
            } else {
                itemCursor--;
                if (itemCursor < 0) {
                    itemCursor = 0;
                }
                backToList();
            }
            GameScreen.enqueueMessage("已经丢弃", null);
        } else if (option.equals("修理装备")) {
            // Repair cost is the missing durability times half the per-point price: base 1000 and
            // max 50 give 1000/50/2 = 10 per point, so durability 20 costs 30*10 = 300. A max
            // durability of 0 throws ArithmeticException in the division.
            int basePrice = Item.getBasePrice(selectedItem.itemId,game);
            int maxDur = Item.getMaxDurability(selectedItem.itemId,game);
            int durPrice = basePrice / maxDur / 2;
            int repairPrice = (maxDur - selectedItem.durability) * durPrice;
            // Minimum charge of 100: the same item at durability 45 would cost 5*10 = 50, which is
            // raised to 100.
            if (repairPrice < 100) {
                repairPrice = 100;
            }
            // The price is computed before asking, so the prompt and the charge use the same
            // amount.
            if (!GameScreen.confirmPending) {
                GameScreen.showMessage("完全修理此装备需要" + repairPrice + "金币，是否确定？");
                return;
            }
            GameScreen.confirmPending = false;
            if (GameScreen.gold - repairPrice < 0) {
                Config.showNotEnoughGold();
                return;
            }
            GameScreen.gold -= repairPrice;
            // Repair always restores the type's full durability rather than adding points.
            selectedItem.durability = Item.getMaxDurability(selectedItem.itemId,game);
            GameScreen.enqueueMessage("已经完全修复！", null);
            backToList();
        } else if (option.equals("取消")) {
            backToList();
        } else if (option.equals("给予装备")) {  
            game.openEquipPicker();      
        } else if (option.equals("锻造装备")) {
        	// Forge: switches to the craft-select list after saving the current popup, so
        	// selectedItem becomes savedItem, the material.
        	enterCraftSelect();
            GameScreen.enqueueMessage("选择您要锻造的装备!",null);
        } else if (option.equals("给予使用")) {
            int type = Item.getItemType(selectedItem.itemId,game);
            // Item id 9 gets one refusal message and any id above 9 another; only ids below 9
            // reach openUsePicker.
            if (selectedItem.itemId == 9) {
                GameScreen.enqueueMessage("钥匙只能在开启宝箱时使用", null);
                return;
            } else if (selectedItem.itemId > 9) {
                GameScreen.enqueueMessage("门票无法直接使用，只能去相关NPC处才可使用", null);
                return;
            }
            game.openUsePicker();
        }
    }

    /**
     * Keys for craft select: the rows are the bag items of the filtered types, and fire opens the
     * forge popup for the target under the cursor instead of the item popup.
     */
    void handleCraftKey(int key) {
        switch (key) {
            case -1:
            case 50:
                if (subState == 1) {
                    detailLines = null;
                    Vector items = game.getBag(slotIndices[slotCursor]);
                    if (items == null) return;
                    int anz = items.size();
                    if (anz <= 0) return;
                    itemCursor--;
                    if (itemCursor < 0) {
                        itemCursor = anz - 1;
                    }
                    items = null;
                }
                break;
            case -2:
            case 56:
                if (subState == 1) {
                    detailLines = null;
                    Vector items = game.getBag(slotIndices[slotCursor]);
                    if (items == null) return;
                    int anz = items.size();
                    if (anz <= 0) return;
                    itemCursor++;
                    if (itemCursor >= anz) {
                        itemCursor = 0;
                    }
                    items = null;
                }
                break;
            case -3:
            case 52:
                if (subState == 0) {
                    slotCursor--;
                    if (slotCursor < 0) {
                        slotCursor = slotIndices.length - 1;
                    }
                    break;
                }
                if (subState == 1) {
                    detailScroll--;
                    if (detailScroll < 0) {
                        detailScroll = detailLines.length - 1;
                    }
                }
                break;
            case -4:
            case 54:
                if (subState == 0) {
                    slotCursor++;
                    if (slotCursor >= slotIndices.length) {
                        slotCursor = 0;
                    }
                    break;
                }
                if (subState == 1) {
                    detailScroll++;
                    if (detailScroll >= detailLines.length) {
                        detailScroll = 0;
                    }
                }
                break;
            case -6:
            case -5:
            case 53:
                // As in the bag list, an empty or null bag cannot be entered, so the row branch
                // below always has an item at itemCursor.
                if (subState == 0) {
                    int itemType = slotIndices[slotCursor];
                    Vector items = game.getBag(itemType);
                    if (items == null || items.size() <= 0) {
                        return;
                    }
                    subState = 1;
                    itemCursor = 0;
                    break;
                }
                if (subState != 1) {
                    break;
                }
                int itemType = slotIndices[slotCursor];
                Item item = (Item) game.getBag(itemType).elementAt(itemCursor);
                openCraftMenu(item);
                item = null;
                break;
            case -7:
                if (subState == 0) {
                    // Back from the tab strip of craft select restores the item popup as it was
                    // when forging was chosen, labels included; enterItemList first rebuilds the
                    // full type list that savedSlotCursor indexes.
                    if (state == stateCraftSelect) {
                        enterItemList();
                        state = savedState;
                        itemCursor = savedItemCursor;
                        slotCursor = savedSlotCursor;
                        subState = savedSubState;
                        selectedItem = savedItem;
                        actionLabels = savedActionLabels;
                    }
                    // Returns even when the state is not craft select, so the key has no effect
                    // there.
                    return;
                }
                if (subState == 1) {
                    subState = 0;
                    itemCursor = 0;
                    detailLines = null;
                    break;
                }
                break;
        }
    }

    /**
     * This dispatches key presses by state. stateItemMenu and stateCraftMenu both show an action
     * popup and share handleMenuKey.
     */
    void handleKey(int keyCode) {
        // Any state without a case here, such as 3, ignores keys.
        switch (state) {
            default:
                return;
            case stateHome:
                handleHomeKey(keyCode);
                return;
            case stateBuyEquip:
                handleBuyKey(keyCode);
                return;
            case stateBuyItems:
                handleBuyKey(keyCode);
                return;
            case stateSell:
                handleSellKey(keyCode);
                return;
            case stateBag:
                handleListKey(keyCode);
                return;
            case stateItemMenu:
            case stateCraftMenu:
                handleMenuKey(keyCode);
                return;
            case stateCraftSelect:
                handleCraftKey(keyCode);
                return;
        }
    }

    /**
     * Exits the shop: with no current action the previous game state is popped, otherwise the
     * action is released and the event sequence advanced. close runs through game.shopMenu before
     * that reference is set to null.
     */
    void leaveScreen() {
        if (GameScreen.currentAction == null) {
            GameScreen.popState();
        } else {
            game.releaseEvent(GameScreen.currentAction);
            game.advanceEvent();
        }
        this.game.shopMenu.close();
        this.game.shopMenu = null;
    }

    void refreshItems() {
    	// Asks Item to reload its data; run when the shop closes.
    	Item.refreshItemData();
    }

    /**
     * Keys for the sell list: movement matches the bag list, and fire on a row sells the item for
     * computeSellPrice after a confirming press.
     */
    void handleSellKey(int key) {
        switch (key) {
            case -1:
            case 50:
                if (subState == 1) {
                    detailLines = null;
                    Vector items = game.getBag(slotIndices[slotCursor]);
                    if (items == null) return;
                    int anz = items.size();
                    if (anz <= 0) return;
                    itemCursor--;
                    if (itemCursor < 0) {
                        itemCursor = anz - 1;
                    }
                    items = null;
                }
                break;
            case -2:
            case 56:
                if (subState == 1) {
                    detailLines = null;
                    Vector items = game.getBag(slotIndices[slotCursor]);
                    if (items == null) return;
                    int anz = items.size();
                    if (anz <= 0) return;
                    itemCursor++;
                    if (itemCursor >= anz) {
                        itemCursor = 0;
                    }
                    items = null;
                }
                break;
            case -3:
            case 52:
                if (subState == 0) {
                    slotCursor--;
                    if (slotCursor < 0) {
                        slotCursor = slotIndices.length - 1;
                    }
                    break;
                }
                if (subState == 1) {
                    detailScroll--;
                    if (detailScroll < 0) {
                        detailScroll = detailLines.length - 1;
                    }
                }
                break;
            case -4:
            case 54:
                if (subState == 0) {
                    slotCursor++;
                    if (slotCursor >= slotIndices.length) {
                        slotCursor = 0;
                    }
                    break;
                }
                if (subState == 1) {
                    detailScroll++;
                    if (detailScroll >= detailLines.length) {
                        detailScroll = 0;
                    }
                }
                break;
            case -6:
            case -5:
            case 53:
                if (subState == 0) {
                    int itemType = slotIndices[slotCursor];
                    Vector items = game.getBag(itemType);
                    if (items == null || items.size() <= 0) {
                        return;
                    }
                    subState = 1;
                    itemCursor = 0;
                    break;
                }
                if (subState != 1) {
                    break;
                }
                // The price is computed before the prompt, so the amount shown is the amount
                // credited on the confirming press.
                int itemType = slotIndices[slotCursor];
                Vector items = game.getBag(itemType);
                Item item = (Item) items.elementAt(itemCursor);
                int price = computeSellPrice(item);
                if (!GameScreen.confirmPending) {
                    GameScreen.showMessage("是否确定出售 " + Item.getItemName(item,item.itemId,game) + " " + price +"?");
                    return;
                }
                GameScreen.confirmPending = false;
                GameScreen.gold += price;
                // The sold item leaves its bag and gold rises by the price; there is no undo.
                items.removeElement(item);
                // The cursor steps back one after a sale: selling row 2 of 5 leaves the cursor on
                // row 1. Selling row 0 drops it below 0, which returns to the tab strip and shows
                // the gold message; in other cases no message is shown here.
                itemCursor--;
                if (itemCursor < 0) {
                    subState = 0;
                    itemCursor = 0;
                    game.showMessage("金币增加 " + price + " !", null);
                }
                detailLines = null;
                items = null;
                item = null;
                break;
            case -7:
                if (subState == 0) {
                    // Back from the tab strip returns to the home menu instead of leaving the
                    // shop.
                    state = stateHome;
                    optionIndex = 0;
                    return;
                }
                if (subState == 1) {
                    subState = 0;
                    itemCursor = 0;
                    detailLines = null;
                    break;
                }
                // From subState 2, back steps down to row mode.
                if (subState != 2) {
                    break;
                }
                subState = 1;
                break;
        }
    }

    /**
     * Popup over the bag panel: the panel is drawn first as the backdrop, then the labels in a box
     * sized from a fixed four-character width plus 40 pixels and one line per label, centred on
     * the screen.
     */
    void drawMenuPanel(Graphics g) {
        drawSellPanel(g);
        String title = "一二三四";
        int itemH = canvas.font.getHeight();
        int menuW = canvas.font.stringWidth(title) + 40;
        int menuH = itemH * actionLabels.length + 10;
        int x = canvas.getWidth() - menuW >> 1;
        int y = canvas.getHeight() - menuH >> 1;
        game.drawScrollList(g, actionLabels, x, y, menuW, menuH, optionIndex);
    }

    /**
     * The case labels are the raw values of the state constants: 1/8 equipment buy and craft-select,
     * 2 item buy, 4/5 sell and bag lists, 6/9 popups.
     */
    void render(Graphics g) {
        switch (state) {
            case 1:
            case 8:
                drawSubPanel(g);
                return;
            case 2:
                drawItemPanel(g);
                return;
            case 5:
            case 4:
                drawSellPanel(g);
                return;
            case 9:
            case 6:
                drawMenuPanel(g);
                return;
            default:
                return;
            case 0:
                drawHomeMenu(g);
                return;
        }
    }

    /**
     * Draws the strip of type icons, 16 pixels per tile, across panelH pixels of width (callers
     * pass the screen width), starting at x panelW.
     */
    void drawSlotGrid(Graphics g, int panelW, int panelH, int panelY,
            int slotH) {
        int tileW = 16;
        // The remainder that does not fill a whole tile is split so the strip is centred: width
        // 176 gives 11 tiles and margin 0, width 180 gives 11 tiles and a 2-pixel left offset.
        int margin = panelH % tileW;
        int visibleCount = panelH / tileW;
        int topIndex;
        int bottomIndex;
        // The window starts at 0 while the cursor fits; after that the cursor stays on the last
        // visible tile. With 11 visible and cursor 13, tiles 3 to 13 are drawn, and bottomIndex is
        // capped at the list length.
        if (slotCursor < visibleCount) {
            topIndex = 0;
            bottomIndex = topIndex + visibleCount < slotIndices.length ? topIndex + visibleCount
                    : slotIndices.length;
        } else {
            topIndex = slotCursor - (visibleCount - 1);
            bottomIndex = topIndex + visibleCount < slotIndices.length ? topIndex + visibleCount
                    : slotIndices.length;
        }
        int xPos = 0;
        for (int i = topIndex; i < bottomIndex; i++) {
            int itemType = slotIndices[i];
            int frame = Item.getSlotIconFrame(itemType,game);
            int bobOffset = 0;
            // Only in tab mode does the selected icon bob, raised by 1 or 3 pixels on alternating
            // four-tick periods.
            if (subState == 0) {
                if (slotCursor == i) {
                    bobOffset = (GameScreen.gameTick / 4 % 2) * 2 + 1;
                } else {
                    bobOffset = 0;
                }
            }
            GraphicsUtil.drawTiled(GameScreen.canvas, g, game.typeIcons,
                    panelW + xPos * tileW + margin / 2 + 4, panelY + 3 - bobOffset,
                    tileW, tileW, frame);
            xPos++;
        }
        // Left and right arrows appear only in tab mode and only when tabs are hidden off that
        // side.
        if (subState == 0) {
            if (topIndex > 0) {
                GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.lrArrowImage, 0 + (GameScreen.gameTick / 6 % 2) * 2,
                        panelY + 3, 8, 14, 0);
            }
            if (bottomIndex < slotIndices.length) {
                GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.lrArrowImage, canvas.getWidth() - 8
                        - (GameScreen.gameTick / 6 % 2) * 2,
                        panelY + 3, 8, 14, 1);
            }
        }
    }

    /**
     * Draws bag items as rows with cursor, icon, coloured name and durability, scrolled so the
     * cursor row stays visible; the caller's colour is restored at the end.
     */
    void drawItemRows(Graphics g, Vector items, int x, int y,
            int width, int height, int cursorPos, boolean showCursor,
            int iconW, int iconH) {
        int savedColor = g.getColor();
        g.setColor(255, 255, 255);
        if (items.size() > 0) {
            int textHeight = canvas.font.getHeight();
            int rowH;
            // Row height is the larger of the font height and iconH.
            if (textHeight > iconH) {
                rowH = textHeight;
            } else {
                rowH = iconH;
            }
            // Same window rule as the tab strip: height 120 with 16-pixel rows shows 7 rows, and
            // with the cursor on row 9 rows 3 to 9 are drawn.
            int visibleRows = height / rowH;
            int totalRows = items.size();
            int scrollStart;
            int viewEnd;
            if (cursorPos < visibleRows) {
                scrollStart = 0;
                viewEnd = scrollStart + visibleRows < totalRows ? scrollStart + visibleRows
                        : totalRows;
            } else {
                scrollStart = cursorPos - (visibleRows - 1);
                viewEnd = scrollStart + visibleRows < totalRows ? scrollStart + visibleRows
                        : totalRows;
            }
            int yPos = y + 3;
            for (int idx = scrollStart; idx < viewEnd; idx++) {
                Item itemData = (Item) items.elementAt(idx);
                if (cursorPos == idx && showCursor) {
                    int xShift = 0;
                    if (showCursor) {
                        xShift = (GameScreen.gameTick / 6 % 2) * 3;
                    } else {
                        xShift = 0;
                    }
                    g.drawImage(GameScreen.cursorImage, x + xShift - 4, (yPos
                            + (iconH - GameScreen.cursorImage.getHeight()) / 2),
                            Graphics.TOP | Graphics.LEFT);
                }
                // The switch on the selected type has only a default branch, so every type is
                // drawn the same way, with the icon size forced to 16 by 16.
                switch (slotIndices[slotCursor]) {
                    default:
                        iconW = 16;
                        iconH = 16;
                        GraphicsUtil.drawTiled(GameScreen.canvas, g, Item.getItemIcon(itemData.itemId, game), x + 16, yPos, iconW, iconH, Item.getIconFrame(itemData.itemId, game));
                        g.drawImage(game.equipIcon, x + 16, yPos,
                                Graphics.TOP | Graphics.LEFT);
                        String label = Item.getItemName(itemData, itemData.itemId, game);
                        int[] color = Item.getNameColor(itemData.itemId,game);
                        g.setColor(color[0], color[1], color[2]);
                        color = null;
                        g.drawString(label, x + iconW + 18,
                                yPos + (iconH - textHeight) / 2, Graphics.TOP | Graphics.LEFT);
                        // Durability above 0 is drawn as a number 33 pixels from the right edge; 0
                        // or below shows the broken label at the row top.
                        if (itemData.durability > 0) {
                            GameScreen.drawLong(g, itemData.durability,
                                    (x + width) - 33, ((yPos + (iconH - textHeight) / 2) +
                                    (textHeight - 9 >> 1)));
                        } else {
                            g.drawString("坏", (x + width) - 33, yPos,
                                    Graphics.TOP | Graphics.LEFT);
                        }
                        yPos += textHeight > iconH ? textHeight : iconH;
                }
            }
            // The up and down arrows mark rows hidden above or below the window; they are centred
            // on the screen, not on the list box.
            if (scrollStart > 0) {
                GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.upDownArrowImage,
                        canvas.getWidth() - 14 >> 1, (y - 6) - (GameScreen.gameTick / 6 % 2) * 2,
                        14, 8, 0);
            }
            if (viewEnd < totalRows) {
                GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.upDownArrowImage,
                        canvas.getWidth() - 14 >> 1, (y + height) - (GameScreen.gameTick / 6 % 2) * 2,
                        14, 8, 1);
            }
        } else {
            String emptyText = "无物品";
            g.drawString(emptyText, x + (width - canvas.font.stringWidth(emptyText) >> 1), y + 20,
                    Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(savedColor);
    }

    /**
     * Bag and sell screen: gold header, tab strip in a 20-pixel box at y 15, the item list below,
     * and a 40-pixel info box at the bottom. Here panelH holds the screen width and is used as the
     * width of the lower boxes.
     */
    void drawSellPanel(Graphics g) {
        int panelW = 0;
        int panelH = 0;
        panelH = canvas.getWidth();
        int savedColor = g.getColor();
        game.drawCheckerBackground(g);
        int slotH = 20;
        drawHeader(g);
        int panelY = 15;
        GameScreen.drawFramedBox(g, panelW, panelY, canvas.getWidth(), slotH, 0, 0, 0, 200, 200, 200, 5, 2, true);
        drawSlotGrid(g, panelW, panelH, panelY, slotH);
        int slotBoxY = panelY + (slotH + 2);
        int infoH = 40;
        int infoX = 0;
        GameScreen.drawFramedBox(g, panelW, canvas.getHeight() - infoH, panelH, infoH, 0, 0, 0, 150, 150, 150, 5, 2, false);
        int textOffset = 3;
        g.setColor(255, 255, 255);
        // In tab mode the info box shows the selected type's label, centred, prefixed for the sell
        // state.
        if (subState == 0) {
            String infoText = "";
            infoText = Item.getItemLabel(slotIndices[slotCursor],game);
            if (state == stateSell) {
                infoText = "卖 " + infoText;
            }
            int textX = (canvas.getWidth() - canvas.font.stringWidth(infoText)) >> 1;
            int textY = (canvas.getHeight() - canvas.font.getHeight() - (infoH - canvas.font.getHeight() >> 1));
            g.drawString(infoText, textX, textY, Graphics.TOP | Graphics.LEFT);
        } else {
            if (detailLines == null) {
                int itemType = slotIndices[slotCursor];
                Vector items = game.getBag(itemType);
                Item itemData = (Item) items.elementAt(itemCursor);
                String desc = Item.getItemDescription(itemData,itemData.itemId,game);
                detailLines = GraphicsUtil.wrapText(desc,
                        panelH - 10, canvas);
                detailScroll = 0;
                items = null;
                itemData = null;
            }
            int textH = canvas.font.getHeight();
            // Lines fitting the box after the 3-pixel top offset: with a 12-pixel font (40-3)/12 =
            // 3 lines, and the 1 spare pixel becomes half-padding above.
            int visibleLines = (infoH - textOffset) / textH;
            int paddingY = (infoH - textOffset) - visibleLines * textH;
            int textX = 5;
            int textY = canvas.getHeight() - infoH;
            // The left arrow shows when earlier lines exist and the right arrow until the last
            // line is the first one shown.
            if (detailScroll > 0) {
                GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.lrArrowImage, infoX + (GameScreen.gameTick / 4 % 2) * 2,
                        (canvas.getHeight() - infoH) + 10 + (slotH - GameScreen.lrArrowImage.getHeight() >> 1),
                        8, 14, 0);
            }
            if (detailScroll < detailLines.length - 1) {
                GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.lrArrowImage,
                        (infoX + panelH - 8) - (GameScreen.gameTick / 4 % 2) * 2,
                        ((canvas.getHeight() - infoH) + 10) + (slotH - GameScreen.lrArrowImage.getHeight() >> 1),
                        8, 14, 1);
            }
            for (int i = 0; i < visibleLines; i++) {
                if (detailScroll + i < detailLines.length) {
                    GraphicsUtil.drawColoredString(canvas, g, detailLines[detailScroll + i], textX + 5, ((textY + textOffset) + i * textH) + (paddingY / 2),
                            0);
                }
            }
        }
        // The list box fills what is left: screen height minus the strip, 4 pixels of gaps, the
        // info box and the 15-pixel header. Height 208 gives 208-20-4-40-15 = 129.
        int listH = (((canvas.getHeight() - slotH) - 4) - infoH) - 15;
        GameScreen.drawFramedBox(g, panelW, slotBoxY, panelH, listH, 0, 0, 0, 150, 150, 150, 2, 2, false);
        int iconW = 16;
        int iconH = 16;
        drawItemRows(g, game.getBag(slotIndices[slotCursor]), 5, slotBoxY + 5,
                canvas.getWidth() - 10, listH - 10, itemCursor,
                subState == 1, iconW, iconH);
        GameScreen.drawNavArrows(g,true, true);
        g.setColor(savedColor);
    }

    /**
     * Buy and craft-select screen with the same layout as drawSellPanel; in craft select the rows
     * and description come from the bag, otherwise from the shop goods of the selected type.
     */
    void drawTradePanel(Graphics g) {
        int panelW = 0;
        int panelH = 0;
        panelH = canvas.getWidth();
        int savedColor = g.getColor();
        game.drawCheckerBackground(g);
        int slotH = 20;
        drawHeader(g);
        int panelY = 15;
        GameScreen.drawFramedBox(g, panelW, panelY, canvas.getWidth(), slotH, 0, 0, 0, 200, 200, 200, 5, 2, true);
        drawSlotGrid(g, panelW, panelH, panelY, slotH);
        int slotBoxY = panelY + (slotH + 2);
        int infoH = 40;
        GameScreen.drawFramedBox(g, panelW, canvas.getHeight() - infoH, panelH, infoH, 0, 0, 0, 150, 150, 150, 5, 2, false);
        int textOffset = 3;
        g.setColor(255, 255, 255);
        if (subState == 0) {
            String infoText = "";
            // Tab-mode caption: the forge prefix in craft select, the buy prefix otherwise, before
            // the type label.
            infoText = (state == stateCraftSelect ? "锻造 " : "买 ") + Item.getItemLabel(slotIndices[slotCursor], game);
            int textX = (canvas.getWidth() - canvas.font.stringWidth(infoText)) >> 1;
            int textY = (canvas.getHeight() - canvas.font.getHeight() - (infoH - canvas.font.getHeight() >> 1));
            g.drawString(infoText, textX, textY, Graphics.TOP | Graphics.LEFT);
        } else {
            if (detailLines == null) {
                String desc = "";
                // The shop list is looked up even in craft select, where only the bag item under
                // the cursor is described.
                int[] itemIds = Item.getShopItems(slotIndices[slotCursor],game);
                if (state == stateCraftSelect) {
                    int itemType = slotIndices[slotCursor];
                    Vector items = game.getBag(itemType);
                    Item itemData = (Item) items.elementAt(itemCursor);
                    desc = Item.getItemDescription(itemData, itemData.itemId, game);
                } else {
                    desc = Item.getItemDescription(null, itemIds[itemCursor]
                            ,game);
                }

                detailLines = GraphicsUtil.wrapText(desc,
                        panelH - 10, canvas);
                detailScroll = 0;
            }
            int textH = canvas.font.getHeight();
            if (detailScroll > 0) {
                GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.lrArrowImage, (panelW + 0) + (GameScreen.gameTick / 4 % 2) * 2,
                        (canvas.getHeight() - infoH)
                        + (infoH - GameScreen.lrArrowImage.getHeight() >> 1),
                        8, 14, 0);
            }
            if (detailScroll < detailLines.length - 1) {
                GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.lrArrowImage,
                        (panelW + panelH - 8) - (GameScreen.gameTick / 4 % 2) * 2,
                        (canvas.getHeight() - infoH)
                        + (infoH - GameScreen.lrArrowImage.getHeight() >> 1),
                        8, 14, 1);
            }
            int visibleLines = (infoH - textOffset) / textH;
            int paddingY = (infoH - textOffset) - visibleLines * textH;
            int textX = 5;
            int textY = canvas.getHeight() - infoH;
            for (int i = 0; i < visibleLines; i++) {
                if (detailScroll + i < detailLines.length) {
                    GraphicsUtil.drawColoredString(canvas, g, detailLines[detailScroll + i], textX + 5, ((textY + textOffset) + i * textH) + (paddingY / 2),
                            0);
                }
            }
        }
        int listH = (((canvas.getHeight() - slotH) - 4) - infoH) - 15;
        GameScreen.drawFramedBox(g, panelW, slotBoxY, panelH, listH, 0, 0, 0, 150, 150, 150, 2, 2, false);
        int iconW = 16;
        int iconH = 16;
        // Craft select lists bag Items through drawItemRows; the buy states list goods ids, with
        // prices, through drawIndexedRows.
        if (state == stateCraftSelect) {
            drawItemRows(g, game.getBag(slotIndices[slotCursor])
                    , 5, slotBoxY + 5, canvas.getWidth() - 10,
                    listH - 10, itemCursor, subState == 1,
                    iconW, iconH);
        } else {
            drawIndexedRows(g, Item.getShopItems(slotIndices[slotCursor],game), 5, slotBoxY + 5,
                    canvas.getWidth() - 10, listH - 10, itemCursor,
                    subState == 1, iconW, iconH);
        }
        GameScreen.drawNavArrows(g,true, true);
        g.setColor(savedColor);
    }

    /**
     * Same row layout and scrolling as drawItemRows but for bare item ids, so names and
     * descriptions come from the id alone; each row shows the money icon and base price instead of
     * durability.
     */
    void drawIndexedRows(Graphics g, int[] indices, int x, int y,
            int width, int height, int cursorPos, boolean showCursor,
            int iconW, int iconH) {
        int savedColor = g.getColor();
        g.setColor(255, 255, 255);
        if (indices.length > 0) {
            int textHeight = canvas.font.getHeight();
            int rowH;
            if (textHeight > iconH) {
                rowH = textHeight;
            } else {
                rowH = iconH;
            }
            int visibleRows = height / rowH;
            int totalRows = indices.length;
            int scrollStart;
            int viewEnd;
            if (cursorPos < visibleRows) {
                scrollStart = 0;
                viewEnd = scrollStart + visibleRows < totalRows ? scrollStart + visibleRows
                        : totalRows;
            } else {
                scrollStart = cursorPos - (visibleRows - 1);
                viewEnd = scrollStart + visibleRows < totalRows ? scrollStart + visibleRows
                        : totalRows;
            }
            int yPos = y + 3;
            for (int idx = scrollStart; idx < viewEnd; idx++) {
                int xShift = 0;
                int itemID = indices[idx];
                if (cursorPos == idx && showCursor) {
                    if (showCursor) {
                        xShift = (GameScreen.gameTick / 6 % 2) * 3;
                    } else {
                        xShift = 0;
                    }
                    g.drawImage(GameScreen.cursorImage, x + xShift - 4, yPos
                            + (iconH - GameScreen.cursorImage.getHeight()) / 2,
                            Graphics.TOP | Graphics.LEFT);
                }
                GraphicsUtil.drawTiled(GameScreen.canvas, g, Item.getItemIcon(itemID, game),
                        x + 16, yPos, iconW, iconH,
                        Item.getIconFrame(itemID,game));
                g.drawImage(game.equipIcon, x + 16, yPos,
                        Graphics.TOP | Graphics.LEFT);
                String label = Item.getItemName(null, itemID, game);
                int[] color = Item.getNameColor(itemID,game);
                g.setColor(color[0], color[1], color[2]);
                color = null;
                g.drawString(label, x + iconW + 18,
                        yPos + (iconH - textHeight) / 2, Graphics.TOP | Graphics.LEFT);
                // The shown price is the base price, the same value handleBuyKey charges.
                int price = Item.getBasePrice(itemID,game);
                g.drawImage(GameScreen.moneyImage, (x + width) - 43,
                        (yPos + (iconH - textHeight) / 2)
                        + (textHeight - 9 >> 1),
                        Graphics.TOP | Graphics.LEFT);
                GameScreen.drawLong(g, price, (x
                        + width) - 33,
                        (yPos + (iconH - textHeight) / 2)
                        + (textHeight - 9 >> 1));
                yPos += textHeight > iconH ? textHeight : iconH;
            }
            if (scrollStart > 0) {
                GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.upDownArrowImage,
                        canvas.getWidth() - 14 >> 1, (y - 6) - (GameScreen.gameTick / 6 % 2) * 2,
                        14, 8, 0);
            }
            if (viewEnd < totalRows) {
                GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.upDownArrowImage, canvas.getWidth() - 14 >> 1,
                        (y + height) - (GameScreen.gameTick / 6 % 2) * 2,
                        14, 8, 1);
            }
        } else {
            String emptyText = "无物品";
            g.drawString(emptyText, x + (width - canvas.font.stringWidth(emptyText) >> 1),
                    y + 20, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(savedColor);
    }

    /**
     * Item-buy state drawing; it uses the same panel as the equipment and craft-select states.
     */
    void drawItemPanel(Graphics g) {
        drawTradePanel(g);
    }

    void drawSubPanel(Graphics g) {
        drawTradePanel(g);
    }

    /**
     * Called from leaveScreen through game.shopMenu just before that reference is cleared; it only
     * refreshes item data.
     */
    void close() {
        refreshItems();
    }
}
