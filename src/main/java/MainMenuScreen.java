/*
 * Runs the main menu and its side screens: a sound prompt, an animated title sequence that ends in
 * a looping menu, help and about text boxes, a settings box, character selection, scrolling text
 * and an intro page with a link. GameScreen.screenState drives everything: paint, update and
 * onKeyPressed each switch on it and pass control to a matching painter, updater or key handler,
 * while the open and enter methods change it. The static listItems and listOffset are shared by
 * the text box and scroll painters. Whoever opens those screens clears listItems so the next paint
 * wraps the new text. Inside the menu state, phase steps through wipe, dragon, flash, title drop
 * and the interactive menu, one step per update.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class MainMenuScreen implements Screen {
    GameCanvas canvas;
    /**
     * Text wrapped by both scroll painters the first time they run with listItems cleared; it is
     * not set anywhere in this class.
     */
    static String scrollText = null;
    int menuItemHeight = 14;
    int spacing;
    /**
     * Three parallel arrays filled by loadExitUrls; entry i of each describes the same intro page,
     * which loadIntro picks at random.
     */
    static String[] imageNames = null;
    static String[] urls = null;
    static String[] introTexts = null;
    Image introImage = null;
    String introUrl = "";
    int introY = 0;
    String[] introLines = null;
    /**
     * Lazily created singleton; release clears it so the next getInstance builds a fresh screen.
     */
    static MainMenuScreen instance = null;
    Image background = null;
    Image titleImage = null;
    Image menuTextImage = null;
    Image dragonImage = null;
    Image manImage;
    Image womanImage;
    Image manHeadImage = null;
    Image womanHeadImage = null;
    int blinkTimer = 0;
    /**
     * Phase of the menu state: 1 wipe, 2 dragon rising, 5 white flash, 3 title dropping, 4 menu
     * accepting keys. updatePhase advances it in that order.
     */
    int selectedPart = 0;
    int shakeOffset = 0;
    int menuTimer = 0;
    int barOffset = 0;
    int dragonY = 0;
    int fadeTimer = 0;
    boolean dirty = false;
    /**
     * Shared frame counter wrapped at 1000 by update; blink and sprite timings divide it, so the
     * wrap only causes a one-frame hiccup in those cycles.
     */
    static int animTick = 0;
    int menuTop = 0;
    int titleY = 0;
    int phase = 0;
    int menuSelection = 0;
    /**
     * Wrapped lines for whichever text box or scroll is on screen; null means "wrap again on the
     * next paint".
     */
    static String[] listItems = null;
    static int listOffset;
    /**
     * Used for two things: the hero choice (0 or 1) on the character screen, and the frame
     * countdown of the scroll wipe, which starts at 10 and runs to -1.
     */
    int subSelection;
    /**
     * Y of the first scroll line; it drops 2 per frame, and handleScrollKeys sets it to -9999 to
     * end the scroll early.
     */
    int listY;
    /**
     * Row in the settings box: 0 is the music toggle, 1 is the back row.
     */
    static int settingsSelection;
    int wipeWidth = 0;
    int flashTimer = 0;
    /**
     * Number of menu entries; selection wraps over 0..menuCount-1, so entry 6 (the link to
     * GameCanvas.urlText) can only be reached when the constructor raises this to 7.
     */
    int menuCount = 6;
    /**
     * Screen state restored when a help or about box closes.
     */
    static int savedState;

    static void loadExitUrls(GameCanvas gc) {
        String text = gc.readTextFile("/exiturl.txt");
        int pos = 0;
        int lineEnd = 0;
        pos = text.indexOf("@count", pos);
        int eq = text.indexOf("=", pos);
        lineEnd = text.indexOf("\r\n", eq);
        String countText = text.substring(eq + 1, lineEnd);
        int count = Integer.parseInt(countText);
        imageNames = new String[count];
        urls = new String[count];
        introTexts = new String[count];

        // lineEnd moves to the end of each intro line, so the next group's "@img=" search starts
        // after the current group.
        for (int i = 0; i < count; ++i) {
            pos = text.indexOf("@img=", lineEnd);
            eq = text.indexOf("=", pos);
            String imageName = text.substring(eq + 1, text.indexOf("\r\n", eq));
            pos = text.indexOf("@url=", eq);
            eq = text.indexOf("=", pos);
            String url = text.substring(eq + 1, text.indexOf("\r\n", eq));
            pos = text.indexOf("@intro=", eq);
            eq = text.indexOf("=", pos);
            lineEnd = text.indexOf("\r\n", eq);
            String intro = text.substring(eq + 1, lineEnd);
            imageNames[i] = imageName;
            urls[i] = url;
            introTexts[i] = intro;
        }

    }

    /**
     * needMore adds the seventh menu entry; the menu image strip has to hold a frame for it.
     */
    public MainMenuScreen(GameCanvas canvas) {
        this.canvas = canvas;
        if (GameCanvas.needMore) {
            this.menuCount = 7;
        }

    }

    public static MainMenuScreen getInstance(GameCanvas gc) {
        if (instance == null) {
            instance = new MainMenuScreen(gc);
        }

        return instance;
    }

    public void onEnter() {
    }

    public void onLeave() {
    }

    /**
     * Restarts the menu animation: selection 0, title above the screen, empty wipe, phase 1. Music
     * starts or stops to match the soundEnabled flag set by the sound prompt or settings. The
     * images must load before titleY is derived from the title's height.
     */
    void enterMainMenu() {
        this.menuSelection = 0;
        this.phase = 0;
        this.menuTop = this.canvas.getHeight() / 2;
        this.titleImage = GraphicsUtil.loadImage(this.titleImage, "/mainmenu/title.png");
        this.menuTextImage = GraphicsUtil.loadImage(this.menuTextImage, "/mainmenu/menutext.png");
        this.background = GraphicsUtil.loadImage(this.background, "/mainmenu/bg.png");
        this.dragonImage = GraphicsUtil.loadImage(this.dragonImage, "/mainmenu/dragon.png");
        // Placing the title one full height above the top lets updateTitleDrop slide it down to y
        // 0.
        this.titleY = 0 - this.titleImage.getHeight();
        this.wipeWidth = 0;
        this.phase = 1;
        if (GameScreen.soundEnabled) {
            GameScreen.sound.play(1);
        } else {
            GameScreen.sound.stop();
        }

    }

    /**
     * Shared by both text boxes (states 78 and 79). Confirm keys return to the state saved by
     * openHelpText or openAboutText. Up and down move one line and wrap around the whole list,
     * so from the last line "down" goes back to line 0.
     */
    static void handleListKeys(int key) {
        switch (key) {
            case KeyCodes.KEY_SOFT_RIGHT:
            case KeyCodes.KEY_SOFT_LEFT:
            case -5:
            case KeyCodes.DIGIT_FIVE:
                GameScreen.screenState = savedState;
                break;
            case -2:
            case KeyCodes.DIGIT_EIGHT:
                if (listItems != null) {
                    ++listOffset;
                    if (listOffset > listItems.length - 1) {
                        listOffset = 0;
                    }
                }
                break;
            case -1:
            case KeyCodes.DIGIT_TWO:
                if (listItems != null) {
                    --listOffset;
                    if (listOffset < 0) {
                        listOffset = listItems.length - 1;
                    }
                }
        }

    }

    /**
     * Left/right and up/down both toggle subSelection between 0 and 1, because there are only two
     * heroes. Confirming hero 0 sets heroChosen, sets pendingCommand 0 and drops the four
     * character images; confirming hero 1 calls Config.exitConfig instead.
     */
    void handleCharacterKeys(int key) {
        switch (key) {
            case -7:
            case -6:
            case -5:
            case 53:
                if (this.subSelection == 0) {
                    GameScreen.heroChosen = true;
                    this.canvas.pendingCommand = 0;
                    this.manImage = null;
                    this.manHeadImage = null;
                    this.womanImage = null;
                    this.womanHeadImage = null;
                } else {
                    Config.exitConfig();
                }
                break;
            case -4:
            case -2:
            case 54:
            case 56:
                ++this.subSelection;
                // Wraps 1 back to 0, so pressing in either direction from one hero lands on the
                // other.
                if (this.subSelection > 1) {
                    this.subSelection = 0;
                }
                break;
            case -3:
            case -1:
            case 50:
            case 52:
                --this.subSelection;
                if (this.subSelection < 0) {
                    this.subSelection = 1;
                }
        }

    }

    /**
     * Ignores every key until GameScreen.isFadeFull() is true. Key -7 returns to
     * GameScreen.sceneId and resets all Config request fields, with result -1. The confirm keys
     * return there as well but set confirmPending. If Config is active and confirmed, they also
     * clear the character images and set pendingCommand 0, the same as choosing the first hero.
     */
    void handleConfirmKeys(int key) {
        if (GameScreen.isFadeFull()) {
            switch (key) {
                case -7:
                    GameScreen.screenState = GameScreen.sceneId;
                    Config.active = false;
                    Config.request = null;
                    Config.sent = false;
                    Config.waiting = false;
                    Config.result = -1;
                    break;
                case -6:
                case -5:
                case 53:
                    GameScreen.screenState = GameScreen.sceneId;
                    GameScreen.confirmPending = true;
                    if (Config.active && Config.isConfirmed()) {
                        this.canvas.pendingCommand = 0;
                        this.manImage = null;
                        this.manHeadImage = null;
                        this.womanImage = null;
                        this.womanHeadImage = null;
                    }
            }

        }
    }

    /**
     * Routes a key to the handler for the current screen state. States with no case here (such as
     * the message box or state 83) ignore keys on this screen.
     */
    public void onKeyPressed(int key) {
        switch (GameScreen.screenState) {
            case 0:
                this.handleSoundPromptKeys(key);
                break;
            case 8:
                this.handleConfirmKeys(key);
                break;
            case 21:
                this.handleMenuKeys(key);
                break;
            case 42:
                this.handleCharacterKeys(key);
                break;
            case 77:
            case 81:
            case 82:
                this.handleScrollKeys(key);
                break;
            case 78:
            case 79:
                handleListKeys(key);
                break;
            case GameScreen.STATE_SETTINGS:
                handleSettingsKeys(key);
                break;
            case 93:
                this.handleIntroKeys(key);
        }

    }

    /**
     * Any confirm or soft key ends a scroll early. A listY of -9999 fails the listY > -900 drawing
     * test, and the next decrement passes the end test unless the text is thousands of pixels
     * tall.
     */
    void handleScrollKeys(int key) {
        switch (key) {
            case KeyCodes.KEY_SOFT_RIGHT:
            case KeyCodes.KEY_SOFT_LEFT:
            case -5:
            case KeyCodes.DIGIT_FIVE:
                this.listY = -9999;
            default:
        }
    }

    /**
     * Ordering matters: updateScreen must run before the cast, because pendingCommand 10 is what
     * makes canvas.screen a GameScreen. loadGame is then called on that new screen.
     */
    void startGame() {
        this.canvas.pendingCommand = 10;
        this.canvas.updateScreen();
        GameScreen game = (GameScreen)this.canvas.screen;
        game.loadGame();
    }

    /**
     * While the intro animation is still running, any key skips it through resetMenu straight to
     * phase 4 with the title in place. The key itself is not acted on, and the selection goes back
     * to 0.
     */
    void handleMenuKeys(int key) {
        if (this.phase != 4) {
            this.resetMenu();
        } else {
            switch (key) {
                case KeyCodes.KEY_SOFT_LEFT:
                case -5:
                case KeyCodes.DIGIT_FIVE:
                    switch (this.menuSelection) {
                        case 0:
                            // The result is not used here; this entry always starts the story
                            // scroll, state 77, with actionCounter reset.
                            this.hasSaveRecord();
                            GameScreen.actionCounter = 0;
                            this.enterStoryScroll();
                            break;
                        case 1:
                            // Continuing needs at least one record in the save store; otherwise
                            // the key does nothing.
                            if (this.hasSaveRecord()) {
                                this.startGame();
                            }
                            break;
                        case 2:
                            openSettings(GameScreen.screenState);
                            break;
                        case 3:
                            this.openAboutText();
                            break;
                        case 4:
                            openHelpText();
                            break;
                        case 5:
                            // Without parsed intro entries, this entry pauses the canvas instead
                            // of showing an intro.
                            if (imageNames != null && imageNames.length > 0) {
                                this.loadIntro();
                            } else {
                                this.canvas.pause();
                            }
                            break;
                        case 6:
                            // A failed platform request is ignored, so the menu stays as it was.
                            try {
                                this.canvas.midlet.platformRequest(GameCanvas.urlText);
                            } catch (ConnectionNotFoundException e) {
                                ;
                            }
                    }
                    break;
                case -4:
                case -2:
                case KeyCodes.DIGIT_SIX:
                case KeyCodes.DIGIT_EIGHT:
                    // Down or right moves to the next entry and wraps to 0 past the last one; up
                    // or left wraps from 0 to menuCount-1.
                    ++this.menuSelection;
                    if (this.menuSelection >= this.menuCount) {
                        this.menuSelection = 0;
                    }
                    break;
                case -3:
                case -1:
                case KeyCodes.DIGIT_TWO:
                case KeyCodes.DIGIT_FOUR:
                    --this.menuSelection;
                    if (this.menuSelection < 0) {
                        this.menuSelection = this.menuCount - 1;
                    }
            }

        }
    }

    /**
     * Opens the store named gameName + "Game" and creates it if it is missing. Returns true only
     * when it holds at least one record. Any exception counts as "no save", so a store that cannot
     * be opened reads as false.
     */
    boolean hasSaveRecord() {
        try {
            RecordStore store = RecordStore.openRecordStore(GameCanvas.gameName + "Game", true);
            if (store.getNumRecords() > 0) {
                store.closeRecordStore();
                return true;
            }

            store.closeRecordStore();
        } catch (Exception e) {
            ;
        }

        return false;
    }

    public void onKeyReleased(int key) {
    }

    /**
     * Used for states 81 and 82. First the screen is covered with a column wipe while subSelection
     * counts down from the value set by the enter* methods, about 10 frames. Then the text scrolls
     * up 2 pixels per frame. The enter* methods clear listItems, so it wraps scrollText on first
     * use, starting below the screen.
     */
    void paintTextScroll(Graphics g) {
        // The screen is cleared to black on every frame in both the wipe part and the scroll part.
        int oldColor = g.getColor();
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
        int lineHeight = GameCanvas.font.getHeight();
        int textWidth = this.canvas.getWidth() - 10;
        // Counts 10-pixel columns and rounds up so a partial column at the right edge is covered:
        // width 176 gives 17 + 1 = 18.
        int columns = this.canvas.getWidth() / 10;
        if (this.canvas.getWidth() % 10 != 0) {
            ++columns;
        }

        int top;
        int i;
        if (subSelection >= 0) {
            top = 5;

            for (i = 0; i < columns; ++i) {
                // Each column strip is subSelection pixels wide and top pixels tall, so the strips
                // shrink by one pixel per frame until subSelection passes 0.
                g.fillRect(i * 10, 0, subSelection, top);
            }

            --subSelection;
        } else {
            top = 5;
            int viewHeight = this.canvas.getHeight() - top;
            if (listItems == null) {
                listItems = GraphicsUtil.wrapText(scrollText, textWidth, GameScreen.canvas);
                listOffset = 0;
                // The wrapped text starts at the bottom edge and scrolls up into view.
                listY = this.canvas.getHeight();
            }

            int spare = viewHeight - 3;
            spare = spare - spare / lineHeight * lineHeight;
            int x = this.canvas.getWidth() - textWidth >> 1;
            // Drawing is skipped once listY is pushed below -900 by handleScrollKeys; the
            // countdown and end test below still run.
            if (listY > -900) {
                g.setClip(0, top, this.canvas.getWidth(), viewHeight);
                g.setColor(255, 255, 255);

                for (int line = 0; line < listItems.length; ++line) {
                    // Only lines within one line height of the visible band are drawn; the clip
                    // keeps them out of the top margin.
                    if (listY + line * lineHeight > top - lineHeight && listY + line * lineHeight < this.canvas.getHeight() + lineHeight) {
                        g.drawString(listItems[listOffset + line], x, listY + line * lineHeight, 0);
                    }
                }

                g.setClip(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
            }

            listY -= 2;
            // Ends when the last line has gone above the top margin. Example: top 5, 20 lines of
            // height 12, start at 208: listY must drop below -235, which takes 222 frames at 2
            // pixels each. listItems is cleared for the next text, and pendingCommand 1 with
            // nextScreen 21 hands back to the menu state.
            if (listY < top - listItems.length * lineHeight) {
                listItems = null;
                this.canvas.pendingCommand = 1;
                this.canvas.nextScreen = 21;
            }

            GameScreen.drawNavArrows(g, true, true);
            g.setColor(oldColor);
        }

    }

    /**
     * Same as paintTextScroll, but when the scroll ends it sets pendingCommand 0 without choosing
     * a next screen.
     */
    void paintStoryScroll(Graphics g) {
        int oldColor = g.getColor();
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
        int lineHeight = GameCanvas.font.getHeight();
        int textWidth = this.canvas.getWidth() - 10;
        int columns = this.canvas.getWidth() / 10;
        if (this.canvas.getWidth() % 10 != 0) {
            ++columns;
        }

        int top;
        int i;
        if (subSelection >= 0) {
            top = 5;

            for (i = 0; i < columns; ++i) {
                g.fillRect(i * 10, 0, subSelection, top);
            }

            --subSelection;
        } else {
            top = 5;
            int viewHeight = this.canvas.getHeight() - top;
            if (listItems == null) {
                listItems = GraphicsUtil.wrapText(scrollText, textWidth, GameScreen.canvas);
                listOffset = 0;
                listY = this.canvas.getHeight();
            }

            int spare = viewHeight - 3;
            spare = spare - spare / lineHeight * lineHeight;
            int x = this.canvas.getWidth() - textWidth >> 1;
            if (listY > -900) {
                g.setClip(0, top, this.canvas.getWidth(), viewHeight);
                g.setColor(255, 255, 255);

                for (int line = 0; line < listItems.length; ++line) {
                    if (listY + line * lineHeight > top - lineHeight && listY + line * lineHeight < this.canvas.getHeight() + lineHeight) {
                        g.drawString(listItems[listOffset + line], x, listY + line * lineHeight, 0);
                    }
                }

                g.setClip(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
            }

            listY -= 2;
            // The scroll is finished; only pendingCommand 0 is set, so where the game goes next is
            // decided by the canvas, not by this method.
            if (listY < top - listItems.length * lineHeight) {
                listItems = null;
                this.canvas.pendingCommand = 0;
            }

            GameScreen.drawNavArrows(g, true, true);
            g.setColor(oldColor);
        }

    }

    /**
     * Saves the current state so handleListKeys can return to it, puts the help text in
     * GameScreen.message, and clears listItems so paintList wraps the new text.
     */
    static void openHelpText() {
        savedState = GameScreen.screenState;
        GameScreen.message = GameCanvas.helpText;
        GameScreen.screenState = 78;
        listItems = null;
    }

    void openAboutText() {
        savedState = GameScreen.screenState;
        GameScreen.message = GameCanvas.aboutText;
        GameScreen.screenState = 79;
        listItems = null;
    }

    /**
     * Draws the help or about box, with a frame color chosen by the state. The box is 10 pixels
     * smaller than the canvas each way, leaving a 5-pixel margin. The text is wrapped the first
     * time listItems is null. listOffset selects the top line, and a bobbing arrow shows each
     * direction in which more lines exist.
     */
    static void paintList(Graphics g) {
        int boxHeight = GameScreen.canvas.getHeight() - 10;
        int boxWidth = GameScreen.canvas.getWidth() - 10;
        int boxX = GameScreen.canvas.getWidth() - boxWidth >> 1;
        int boxY = GameScreen.canvas.getHeight() - boxHeight >> 1;
        int lineHeight = GameCanvas.font.getHeight();
        if (GameScreen.screenState == 78) {
            GameScreen.drawFramedBox(g, boxX, boxY, boxWidth, boxHeight, 0, 0, 100, -1, -1, 200, 3, 2, true);
        } else {
            GameScreen.drawFramedBox(g, boxX, boxY, boxWidth, boxHeight, 100, 0, 0, 200, -1, -1, 3, 2, true);
        }

        if (listItems == null) {
            listItems = GraphicsUtil.wrapText(GameScreen.message, boxWidth - 10, GameScreen.canvas);
            listOffset = 0;
        }

        if (listOffset > 0) {
            // animTick / 6 % 2 makes the arrow bob by one pixel, switching every 6 ticks.
            GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.upDownArrowImage, boxX + (boxWidth - 14 >> 1), boxY + animTick / 6 % 2, 14, 8, 0);
        }

        if (listOffset < listItems.length - 1) {
            GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.upDownArrowImage, boxX + (boxWidth - 14 >> 1), boxY + boxHeight - 8 - animTick / 6 % 2, 14, 8, 1);
        }

        // lineCount is how many whole lines fit under a 3-pixel top pad; the leftover pixels are
        // split to centre them. Example: box height 198, line height 12 gives 195 / 12 = 16 lines
        // with spare 3, so the text moves down 1 pixel.
        int lineCount = (boxHeight - 3) / lineHeight;
        int spare = boxHeight - 3 - lineCount * lineHeight;
        g.setColor(255, 255, 255);

        for (int line = 0; line < lineCount; ++line) {
            // Lines past the end are skipped, so when scrolled near the bottom the box shows fewer
            // lines than lineCount.
            if (listOffset + line < listItems.length) {
                GraphicsUtil.drawColoredString(GameScreen.canvas, g, listItems[listOffset + line], boxX + 5, boxY + 3 + line * lineHeight + spare / 2, 0);
            }
        }

        GameScreen.drawNavArrows(g, true, true);
    }

    /**
     * Draws only while the character images are loaded. enterCharacterSelect loads them, and
     * confirming clears them. It shows a title box, two 45x50 portrait boxes 60 pixels apart, a
     * blinking green frame on the chosen one, the chosen hero's animated sprite and a name box
     * below.
     */
    void paintCharacterSelect(Graphics g) {
        int oldColor = g.getColor();
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
        if (this.manImage != null) {
            String title = "选择主角";
            int lineHeight = GameCanvas.font.getHeight();
            int titleWidth = GameCanvas.font.stringWidth(title);
            int titleX = this.canvas.getWidth() - (titleWidth + 10) >> 1;
            int y = 5;
            GameScreen.drawFramedBox(g, titleX, y, titleWidth + 10, lineHeight + 6, 100, 0, 100, 255, 100, 100, 2, 2, true);
            g.setColor(255, 255, 255);
            g.drawString(title, titleX + 5, y + 3, 0);
            // 110 is the width of the two boxes plus the gap, so this centres the pair.
            int boxX = this.canvas.getWidth() - 110 >> 1;
            y = 40;
            GameScreen.drawFramedBox(g, boxX, y, 45, 50, 100, 0, 100, 255, 100, 100, 2, 2, false);
            GameScreen.drawFramedBox(g, boxX + 60, y, 45, 50, 100, 0, 100, 255, 100, 100, 2, 2, false);
            g.drawImage(this.manHeadImage, boxX + 8, y + 10, 0);
            g.drawImage(this.womanHeadImage, boxX + 8 + 60, y + 10, 0);
            // The selection frame blinks, visible for 3 ticks and hidden for 3, and shifts 60
            // pixels to the right for hero 1.
            if (animTick / 3 % 2 == 0) {
                g.setColor(0, 255, 0);
                g.drawRect(boxX - 5 + this.subSelection * 60, y - 3, 55, 55);
            }

            y += 60;
            String name = "";
            int spriteWidth;
            int spriteHeight;
            if (this.subSelection == 0) {
                spriteWidth = 16;
                spriteHeight = 28;
                name = "雷克斯";
                // animTick / 3 % 3 steps through three 16-pixel-wide sprite frames, one every 3
                // ticks.
                GraphicsUtil.drawTiled(GameScreen.canvas, g, this.manImage, this.canvas.getWidth() - spriteWidth >> 1, y, spriteWidth, spriteHeight, animTick / 3 % 3);
            } else {
                spriteWidth = 16;
                spriteHeight = 27;
                name = "克莱尔";
                GraphicsUtil.drawTiled(GameScreen.canvas, g, this.womanImage, this.canvas.getWidth() - spriteWidth >> 1, y, spriteWidth, spriteHeight, animTick / 3 % 3);
            }

            int nameWidth = GameCanvas.font.stringWidth(name);
            y += 40;
            int nameX = (this.canvas.getWidth() - nameWidth - 10) / 2;
            GameScreen.drawFramedBox(g, nameX, y, nameWidth + 10, lineHeight + 6, 100, 0, 100, 255, 100, 100, 2, 2, false);
            g.setColor(255, 255, 255);
            g.drawString(name, nameX + 5, y + 3, 0);
            g.setColor(oldColor);
            GameScreen.drawNavArrows(g, true, true);
        }
    }

    /**
     * Paints the screen for the current state. States 81 and 82 share the text scroll painter,
     * while 77 uses the story scroll that does not choose a next screen. Unlisted states draw
     * nothing here.
     */
    public void paint(Graphics g) {
        switch (GameScreen.screenState) {
            case 0:
                this.paintSoundPrompt(g);
                break;
            case GameScreen.STATE_MESSAGE:
                GameScreen.drawMessageBox(g);
                break;
            case 8:
                GameScreen.drawMessageBox(g);
                break;
            case 21:
                this.paintMainMenu(g);
                break;
            case 42:
                this.paintCharacterSelect(g);
                break;
            case 77:
                this.paintStoryScroll(g);
                break;
            case 78:
            case 79:
                paintList(g);
                break;
            case GameScreen.STATE_SETTINGS:
                paintSettings(g);
                break;
            case 81:
            case 82:
                this.paintTextScroll(g);
                break;
            case 83:
                Config.paint(g);
                break;
            case 93:
                this.paintIntro(g);
                break;
            default:
                break;
        }

    }

    /**
     * Fills a centred vertical band of wipeWidth pixels, which widens as updateWipe grows it.
     */
    void paintWipe(Graphics g) {
        int oldColor = g.getColor();
        g.setColor(13561855);
        g.fillRect((this.canvas.getWidth() - this.wipeWidth) / 2, 0, this.wipeWidth, this.canvas.getHeight());
        g.setColor(oldColor);
    }

    void paintMainMenu(Graphics g) {
        int oldColor = g.getColor();
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
        g.drawImage(this.background, (this.canvas.getWidth() - this.background.getWidth()) / 2, (this.canvas.getHeight() - this.background.getHeight()) / 2, 0);
        switch (this.phase) {
            case 1:
                this.paintWipe(g);
                break;
            case 2:
                this.paintDragonWipe(g);
                break;
            case 3:
                this.paintTitle(g);
                break;
            case 4:
                this.paintMenuItems(g);
                break;
            case 5:
                this.paintFlash(g);
                break;
            default:
                break;
        }

        g.setColor(oldColor);
    }

    /**
     * menuTextImage is a vertical strip of 27-pixel frames, one per entry, and frame menuSelection
     * is drawn. The two side arrows move 1 pixel outward on alternate 6-tick periods of
     * flashTimer.
     */
    void paintMenuItems(Graphics g) {
        g.drawImage(this.titleImage, (this.canvas.getWidth() - this.titleImage.getWidth()) / 2, this.titleY, 0);
        int y = this.canvas.getHeight() - 30;
        int x = this.canvas.getWidth() - this.menuTextImage.getWidth() >> 1;
        GraphicsUtil.drawTiled(this.canvas, g, GameScreen.lrArrowImage, x - 5 - 8 - this.flashTimer / 6 % 2, y + 5, 8, 14, 0);
        GraphicsUtil.drawTiled(this.canvas, g, this.menuTextImage, x, y, this.menuTextImage.getWidth(), 27, this.menuSelection);
        GraphicsUtil.drawTiled(this.canvas, g, GameScreen.lrArrowImage, x + this.menuTextImage.getWidth() + 5 + this.flashTimer / 6 % 2, y + 5, 8, 14, 1);
    }

    /**
     * White on even values of fadeTimer and nothing on odd ones, so the screen flashes while
     * updateFadeOut counts to 11.
     */
    void paintFlash(Graphics g) {
        if (this.fadeTimer % 2 == 0) {
            int oldColor = g.getColor();
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
            g.setColor(oldColor);
        }

    }

    /**
     * Keeps the finished wipe band on screen while the dragon rises through it.
     */
    void paintDragonWipe(Graphics g) {
        int oldColor = g.getColor();
        g.setColor(13561855);
        g.fillRect((this.canvas.getWidth() - this.wipeWidth) / 2, 0, this.wipeWidth, this.canvas.getHeight());
        g.drawImage(this.dragonImage, (this.canvas.getWidth() - this.dragonImage.getWidth()) / 2, this.dragonY, 0);
        g.setColor(oldColor);
    }

    void paintTitle(Graphics g) {
        g.drawImage(this.titleImage, (this.canvas.getWidth() - this.titleImage.getWidth()) / 2, this.titleY, 0);
    }

    /**
     * Drops the menu images, the shared wrapped lines and the singleton. The character and intro
     * images are not cleared here.
     */
    public void release() {
        this.menuTextImage = null;
        this.background = null;
        this.titleImage = null;
        listItems = null;
        instance = null;
        System.gc();
    }

    public void onPause() {
    }

    /**
     * The dragon rises 12 pixels a frame from the bottom edge; once it is fully above the top, the
     * flash phase starts with fadeTimer 0.
     */
    void updateDragon() {
        this.dragonY -= 12;
        if (this.dragonY < 0 - this.dragonImage.getHeight()) {
            this.phase = 5;
            this.fadeTimer = 0;
        }

    }

    /**
     * Counts flash frames; after 11 updates the title phase starts with the title placed just
     * above the screen.
     */
    void updateFadeOut() {
        ++this.fadeTimer;
        if (this.fadeTimer > 10) {
            this.phase = 3;
            this.titleY = 0 - this.titleImage.getHeight();
        }

    }

    /**
     * The title falls 5 pixels a frame and is clamped at 0, which enables the menu. Example: a
     * 40-pixel title goes from -40 to 0 in 8 frames, and the 9th step (to 5) clamps and switches
     * phase.
     */
    void updateTitleDrop() {
        this.titleY += 5;
        if (this.titleY > 0) {
            this.titleY = 0;
            this.phase = 4;
        }

    }

    /**
     * The band widens 5 pixels a frame; the step that passes 50 (from 50 to 55, on the 11th frame)
     * clamps it to 50 and starts the dragon at the bottom edge.
     */
    void updateWipe() {
        this.wipeWidth += 5;
        if (this.wipeWidth > 50) {
            this.wipeWidth = 50;
            this.phase = 2;
            this.dragonY = this.canvas.getHeight();
        }

    }

    /**
     * flashTimer wraps at 1000 and drives the menu arrows. Phase 4 needs no update, because it
     * waits for keys.
     */
    void updatePhase() {
        ++this.flashTimer;
        if (this.flashTimer > 1000) {
            this.flashTimer = 0;
        }

        switch (this.phase) {
            case 1:
                this.updateWipe();
                break;
            case 2:
                this.updateDragon();
                break;
            case 3:
                this.updateTitleDrop();
                break;
            case 4:
            default:
                break;
            case 5:
                this.updateFadeOut();
        }

    }

    /**
     * Only the message, confirm, menu, settings and intro states have per-frame logic. The scroll
     * screens advance inside their painters instead.
     */
    public void update() {
        ++animTick;
        if (animTick > 1000) {
            animTick = 0;
        }

        switch (GameScreen.screenState) {
            case GameScreen.STATE_MESSAGE:
                GameScreen.advanceMessage();
                break;
            case 8:
                GameScreen.updateConfirm();
                break;
            case 21:
                this.updatePhase();
                break;
            case GameScreen.STATE_SETTINGS:
                ++GameScreen.gameTick;
                if (GameScreen.gameTick > 1000) {
                    GameScreen.gameTick = 0;
                }
                break;
            case 93:
                this.updateIntroScroll();
                break;
            default:
                break;
        }

    }

    /**
     * Draws the music question centred and three labels on the bottom line. The left soft-key
     * label is at the left, the right soft-key label at the right, and the default note is
     * centred, matching handleSoundPromptKeys where the right soft key and confirm keys turn sound
     * off.
     */
    void paintSoundPrompt(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
        g.setColor(255, 255, 255);
        int lineHeight = GameCanvas.font.getHeight();
        String label = "是否开启音乐？";
        g.drawString(label, this.canvas.getWidth() - GameCanvas.font.stringWidth(label) >> 1, this.canvas.getHeight() - lineHeight >> 1, 0);
        g.drawString("是", 0, this.canvas.getHeight() - lineHeight, 0);
        label = "否";
        g.drawString(label, this.canvas.getWidth() - GameCanvas.font.stringWidth(label), this.canvas.getHeight() - lineHeight, 0);
        label = "默认否";
        g.drawString(label, this.canvas.getWidth() - GameCanvas.font.stringWidth(label) >> 1, this.canvas.getHeight() - lineHeight, 0);
    }

    void showMainMenu() {
        this.enterMainMenu();
        GameScreen.screenState = 21;
    }

    /**
     * Runs the full menu setup, which reloads images and starts or stops music, then jumps
     * straight to phase 4 with the title at rest, skipping the animation.
     */
    void resetMenu() {
        this.showMainMenu();
        this.menuTimer = 0;
        this.titleY = 0;
        this.phase = 4;
    }

    void returnToIdle() {
        GameScreen.screenState = 0;
    }

    /**
     * Draws a 140-pixel box with two rows: the music row shows the on or off word between bobbing
     * left and right arrows when selected, and the back row is below. The cursor image moves down
     * one line height per settingsSelection and bobs with gameTick, which update advances only in
     * this state.
     */
    static void paintSettings(Graphics g) {
        int oldColor = g.getColor();
        int boxWidth = 140;
        int lineHeight = GameCanvas.font.getHeight();
        int boxHeight = lineHeight * 2 + 10;
        int boxX = GameScreen.canvas.getWidth() - boxWidth >> 1;
        int boxY = GameScreen.canvas.getHeight() - boxHeight >> 1;
        GameScreen.drawFramedBox(g, boxX, boxY, boxWidth, boxHeight, 100, 0, 0, 250, -1, -1, 3, 2, true);
        int x = boxX + 20;
        g.setColor(255, 255, 255);
        g.drawString("音乐", x, boxY + 5, 0);
        x += 70;
        if (settingsSelection == 0) {
            GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.lrArrowImage, x + GameScreen.gameTick / 5 % 2, boxY + 5 + (lineHeight - GameScreen.lrArrowImage.getHeight() >> 1), 8, 14, 0);
        }

        x += 10;
        String state;
        if (GameScreen.soundEnabled) {
            state = "开启";
        } else {
            state = "关闭";
        }

        g.drawString(state, x, boxY + 5, 0);
        x += GameCanvas.font.stringWidth(state);
        x += 2;
        if (settingsSelection == 0) {
            GraphicsUtil.drawTiled(GameScreen.canvas, g, GameScreen.lrArrowImage, x - GameScreen.gameTick / 5 % 2, boxY + 5 + (lineHeight - GameScreen.lrArrowImage.getHeight() >> 1), 8, 14, 1);
        }

        g.drawString("返回", boxX + 20, boxY + 5 + lineHeight, 0);
        g.drawImage(GameScreen.cursorImage, boxX + 3 + GameScreen.gameTick / 5 % 2, boxY + 5 + (lineHeight - GameScreen.cursorImage.getHeight() >> 1) + settingsSelection * lineHeight, 0);
        GameScreen.drawNavArrows(g, true, true);
        g.setColor(oldColor);
    }

    /**
     * The return state is stored in GameScreen.settingsReturn, not savedState. Both the back key and
     * the "back" row restore it.
     */
    static void openSettings(int returnState) {
        GameScreen.settingsReturn = returnState;
        settingsSelection = 0;
        GameScreen.screenState = GameScreen.STATE_SETTINGS;
    }

    /**
     * Right soft key always returns to settingsReturn. Confirm toggles music on row 0 and returns
     * on row 1. Left and right toggle music only on row 0. Up and down wrap between the two rows.
     */
    static void handleSettingsKeys(int key) {
        switch (key) {
            case KeyCodes.KEY_SOFT_RIGHT:
                GameScreen.screenState = GameScreen.settingsReturn;
                break;
            case KeyCodes.KEY_SOFT_LEFT:
            case -5:
            case KeyCodes.DIGIT_FIVE:
                switch (settingsSelection) {
                    case 0:
                        GameScreen.soundEnabled = !GameScreen.soundEnabled;
                        if (GameScreen.soundEnabled) {
                            // Music restarts on every toggle to on and stops on every toggle to
                            // off, so the setting takes effect at once.
                            GameScreen.sound.play(-1);
                        } else {
                            GameScreen.sound.stop();
                        }
                        break;
                    case 1:
                        GameScreen.screenState = GameScreen.settingsReturn;
                }
                break;
            case -4:
            case KeyCodes.DIGIT_SIX:
                switch (settingsSelection) {
                    case 0:
                        GameScreen.soundEnabled = !GameScreen.soundEnabled;
                        if (GameScreen.soundEnabled) {
                            GameScreen.sound.play(-1);
                        } else {
                            GameScreen.sound.stop();
                        }
                    default:
                }
                break;
            case -3:
            case KeyCodes.DIGIT_FOUR:
                switch (settingsSelection) {
                    case 0:
                        GameScreen.soundEnabled = !GameScreen.soundEnabled;
                        if (GameScreen.soundEnabled) {
                            GameScreen.sound.play(-1);
                        } else {
                            GameScreen.sound.stop();
                        }
                    default:
                }
                break;
            case -2:
            case KeyCodes.DIGIT_EIGHT:
                ++settingsSelection;
                if (settingsSelection > 1) {
                    settingsSelection = 0;
                }
                break;
            case -1:
            case KeyCodes.DIGIT_TWO:
                --settingsSelection;
                if (settingsSelection < 0) {
                    settingsSelection = 1;
                }
        }

    }

    /**
     * Keys other than the listed ones leave the prompt on screen; after a choice, the menu
     * animation starts from phase 1.
     */
    void handleSoundPromptKeys(int key) {
        switch (key) {
            case KeyCodes.KEY_SOFT_RIGHT:
            case -5:
            case KeyCodes.DIGIT_FIVE:
                GameScreen.soundEnabled = false;
                this.showMainMenu();
                break;
            case KeyCodes.KEY_SOFT_LEFT:
                GameScreen.soundEnabled = true;
                this.showMainMenu();
        }

    }

    /**
     * Prepares the text scroll painted for state 82: listItems is cleared so scrollText is wrapped
     * again, and subSelection 10 gives the wipe its countdown.
     */
    void enterScrollState() {
        GameScreen.screenState = 82;
        listItems = null;
        this.listY = 0;
        this.subSelection = 10;
    }

    /**
     * Sets the same scroll fields as enterScrollState but moves to state 1.
     */
    void resetToStart() {
        GameScreen.screenState = 1;
        listItems = null;
        this.listY = 0;
        this.subSelection = 10;
    }

    /**
     * Starts on hero 0 and loads the two sprites and the two portraits that paintCharacterSelect
     * needs before it draws anything.
     */
    void enterCharacterSelect() {
        GameScreen.screenState = 42;
        this.subSelection = 0;
        this.manImage = GraphicsUtil.loadImage(this.manImage, "/mans/man.png");
        this.womanImage = GraphicsUtil.loadImage(this.womanImage, "/mans/woman.png");
        this.manHeadImage = GraphicsUtil.loadImage(this.manHeadImage, "/head/16.png");
        this.womanHeadImage = GraphicsUtil.loadImage(this.womanHeadImage, "/head/32.png");
    }

    void enterStoryScroll() {
        GameScreen.screenState = 77;
        listItems = null;
        this.listY = 0;
        this.subSelection = 10;
    }

    /**
     * Picks a random entry from the parsed exit list, loads its image, keeps its link and wraps
     * its text. The text starts at the bottom edge. The caller checks that imageNames is not
     * empty, because nextRandom needs a positive count here.
     */
    void loadIntro() {
        int index = GraphicsUtil.nextRandom(GameScreen.random, imageNames.length);
        this.introY = this.canvas.getHeight();
        this.introImage = GraphicsUtil.loadImage(this.introImage, imageNames[index]);
        this.introUrl = urls[index];
        this.introLines = GraphicsUtil.wrapText(introTexts[index], this.canvas.getWidth() - 10, this.canvas);
        GameScreen.screenState = 93;
    }

    /**
     * Draws the text first and then paints over it: the top 60 pixels are blacked and hold the
     * image, and the bottom line holds the two soft-key labels. So the scrolling text is only
     * visible in the band between them.
     */
    void paintIntro(Graphics g) {
        int oldColor = g.getColor();
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
        g.setColor(255, 255, 255);
        int lineHeight = GameCanvas.font.getHeight();

        for (int line = 0; line < this.introLines.length; ++line) {
            g.drawString(this.introLines[line], 5, this.introY + line * lineHeight, 0);
        }

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, this.canvas.getWidth(), 60);
        g.drawImage(this.introImage, (this.canvas.getWidth() - this.introImage.getWidth()) / 2, 0, 0);
        g.fillRect(0, this.canvas.getHeight() - lineHeight, this.canvas.getWidth(), lineHeight);
        g.setColor(255, 255, 255);
        g.drawString("去看看", 0, this.canvas.getHeight() - lineHeight, 0);
        g.drawString("退出", this.canvas.getWidth() - GameCanvas.font.stringWidth("退出"), this.canvas.getHeight() - lineHeight, 0);
        g.setColor(oldColor);
    }

    /**
     * Moves the text up 1 pixel a frame. Once the last line has passed y 60 it starts again at the
     * bottom. Example: 10 lines of height 12 reset when introY drops below -60.
     */
    void updateIntroScroll() {
        --this.introY;
        int lineHeight = GameCanvas.font.getHeight();
        if (this.introY < 60 - this.introLines.length * lineHeight) {
            this.introY = this.canvas.getHeight();
        }

    }

    /**
     * The right soft key only pauses. Left or confirm pauses and then asks the platform to open
     * introUrl. Exceptions from either call are ignored, so a failed request leaves the intro on
     * screen.
     */
    void handleIntroKeys(int key) {
        switch (key) {
            case KeyCodes.KEY_SOFT_RIGHT:
                try {
                    this.canvas.pause();
                } catch (Exception e) {
                    ;
                }
                break;
            case KeyCodes.KEY_SOFT_LEFT:
            case -5:
            case KeyCodes.DIGIT_FIVE:
                try {
                    this.canvas.pause();
                } catch (Exception e) {
                    ;
                }

                try {
                    this.canvas.midlet.platformRequest(this.introUrl);
                } catch (ConnectionNotFoundException e) {
                    ;
                }
        }

    }

    public void init() {
    }
}
