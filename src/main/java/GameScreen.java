import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game itself: the shared state, images and drawing helpers that the other screens use, and
 * the world that the map units, events, menus and battles live in. screenState picks what is
 * painted, updated and keyed: 1 the local map, 3 an event running on the map, 7 a message, 8 a
 * yes/no question, 12 the in-game menu, 13 the quest log, 15 the progress bar, 20 the status
 * screen, 30 a battle, 40 the shop or the bag, 72 the world map, 80 the settings, 83 the purchase
 * prompt (Config).
 */
public class GameScreen implements Screen
{
	static final int STATE_MAP = 1;
	static final int STATE_EVENT = 3;
	static final int STATE_MESSAGE = 7;
	static final int STATE_CONFIRM = 8;
	static final int STATE_MENU = 12;
	static final int STATE_PROGRESS = 15;
	static final int STATE_CHARACTER = 20;
	static final int STATE_BATTLE = 30;
	static final int STATE_SHOP = 40;
	static final int STATE_WORLD = 72;
	static final int STATE_SETTINGS = 80;

	static GameCanvas canvas;
	static GameScreen instance;
	static int gameTick;
	static int screenState;
	static int sceneId;
	static int settingsReturn;
	static boolean confirmPending;
	static boolean isBusy;
	static Random random = new Random();
	static MidiPlayer sound;
	static boolean soundEnabled;
	static int actionCounter;
	static boolean heroChosen;
	static long gold;
	static Vector[] bags;
	static Image upDownArrowImage;
	static Image upArrowImage;
	static Image bigFont;
	static Image cursorImage;
	static Image downArrowImage;
	static Image statIcons;
	static Image lrArrowImage;
	static Image moneyImage;
	static ActionSet currentAction;
	static String heroName;
	static String message;

	// ---- messages, question and progress bar ----
	static Vector messages = new Vector();
	static int messageReturn = STATE_MAP;
	static int messageTimer = 0;
	static String question = "";
	static int fade = 0;
	static int progress = 0;

	// ---- saved state (GameSaver reads and writes these in its record order) ----
	int[] counters = new int[4];
	int difficulty;
	int battleMultiplier = 1;
	int frameCounter;
	int completedCount;
	boolean busy3;
	boolean[] keyHeld = new boolean[8];
	boolean paused2;
	int mapId;
	int cityId;
	int centerX;
	int centerY;
	int[] collectionStatus = new int[8];
	int worldWalkFrames;
	boolean dirty;
	String placeName = "";
	Vector doneIds2 = new Vector();
	Vector doneIds = new Vector();
	Vector lootOverrides = new Vector();
	Vector portraitOverrides = new Vector();
	Vector spriteOverrides = new Vector();
	Vector reserveUnits = new Vector();
	Vector awaitingDialogs = new Vector();
	Vector activeTasks = new Vector();
	Vector finishedTasks = new Vector();
	Vector allUnits = new Vector();
	Vector activeDefs = new Vector();
	Vector enemyList = new Vector();

	// ---- the local map ----
	MobileUnit hero;
	MobileUnit dialog;
	TileMap map;
	Animation aniShine;
	Vector npcs = new Vector();
	AnimationCache animations = new AnimationCache(this);
	int cameraX;
	int cameraY;
	int heldKey = 0;

	// ---- battle ----
	BattleUnit activeUnit;
	BattleUnit enemyUnit;
	BattleUnit[] skillTargets;
	BattleUnit[] units;
	BattleUnit[] enemyUnits;
	int[] partyLightWidths;
	int[] enemyLightWidths;
	boolean flashing;
	Image shadowImage;
	Image castImage;
	Image hitImage;
	Image actedImage;
	int[][] frameRects;

	// ---- menus, bag and shop ----
	Image equipIcon;
	Image typeIcons;
	EquipShopMenu shopMenu;

	static GameScreen getInstance(GameCanvas c)
	{
		// One game for the whole run; the canvas is replaced on every call.
		if (instance == null)
		{
			instance = new GameScreen();
		}
		canvas = c;
		return instance;
	}

	// =====================================================================
	// Shared images and drawing helpers
	// =====================================================================

	static void loadMenuImages()
	{
		upDownArrowImage = GraphicsUtil.loadImage(upDownArrowImage, "/ui/updown.png");
		cursorImage = GraphicsUtil.loadImage(cursorImage, "/ui/cursor.png");
		lrArrowImage = GraphicsUtil.loadImage(lrArrowImage, "/ui/lrarrow.png");
		moneyImage = GraphicsUtil.loadImage(moneyImage, "/ui/money.png");
	}

	static void loadStatusImages()
	{
		statIcons = GraphicsUtil.loadImage(statIcons, "/ui/stat.png");
		upArrowImage = GraphicsUtil.loadImage(upArrowImage, "/ui/up.png");
		downArrowImage = GraphicsUtil.loadImage(downArrowImage, "/ui/down.png");
		bigFont = GraphicsUtil.loadImage(bigFont, "/ui/num.png");
	}

	/**
	 * A panel filled with the first colour and framed with the second; a -1 part of the frame
	 * colour takes the fill's part. border is the frame's width; corner cuts the corners.
	 */
	static void drawFramedBox(Graphics g, int x, int y, int w, int h, int r1, int g1, int b1, int r2, int g2, int b2, int border, int corner, boolean filled)
	{
		int color = g.getColor();
		if (filled)
		{
			g.setColor(Math.max(r1, 0), Math.max(g1, 0), Math.max(b1, 0));
			g.fillRect(x, y, w, h);
		}
		g.setColor(r2 < 0 ? Math.max(r1, 0) : r2, g2 < 0 ? Math.max(g1, 0) : g2, b2 < 0 ? Math.max(b1, 0) : b2);
		for (int i = 0; i < border; i++)
		{
			g.drawRect(x + i, y + i, w - 1 - 2 * i, h - 1 - 2 * i);
		}
		g.setColor(color);
		if (corner > 0)
		{
			g.setColor(0);
			g.fillRect(x, y, corner, corner);
			g.fillRect(x + w - corner, y, corner, corner);
			g.fillRect(x, y + h - corner, corner, corner);
			g.fillRect(x + w - corner, y + h - corner, corner, corner);
			g.setColor(color);
		}
	}

	/** Draws a number at (x,y), top left, and returns its width. */
	static int drawLong(Graphics g, long value, int x, int y)
	{
		String text = String.valueOf(value);
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
		return g.getFont().stringWidth(text);
	}

	/** The soft keys' markers: a small corner triangle above each soft key that acts. */
	static void drawNavArrows(Graphics g, boolean left, boolean right)
	{
		int color = g.getColor();
		int y = canvas.getHeight() - 2;
		int x = canvas.getWidth() - 2;
		g.setColor(255, 255, 255);
		if (left)
		{
			g.fillTriangle(2, y, 10, y, 2, y - 8);
		}
		if (right)
		{
			g.fillTriangle(x, y, x - 8, y, x, y - 8);
		}
		g.setColor(color);
	}

	static void drawImageRegion(Graphics g, Image img, int x, int y, int sx, int sy, int w, int h)
	{
		GraphicsUtil.drawTransformedAt(g, 0, img, x, y, sx, sy, w, h, 0);
	}

	static int snapToGridX(int x)
	{
		// With 16-pixel tiles, x 37 snaps to 32.
		return x / TileMap.tileWidth * TileMap.tileWidth;
	}

	static int snapToGridY(int y)
	{
		return y / TileMap.tileHeight * TileMap.tileHeight;
	}

	boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
		// Touching edges do not overlap: x1 + w1 == x2 gives false.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	// =====================================================================
	// Progress bar (state 15)
	// =====================================================================

	static void addProgress(int amount, boolean last)
	{
		progress += amount;
		// last jumps to a full bar; a sum above 100 stops at 100.
		if (last || progress > 100)
		{
			progress = 100;
		}
		// Loading and saving run inside one tick, so the bar is painted here, step by step.
		canvas.repaint();
		// serviceRepaints paints now, before this tick goes on.
		canvas.serviceRepaints();
	}

	static void drawProgressBar(Graphics g)
	{
		int w = canvas.getWidth();
		int h = canvas.getHeight();
		g.setColor(0);
		g.fillRect(0, 0, w, h);
		int barW = w - 40;
		int barY = h / 2;
		g.setColor(255, 255, 255);
		g.drawRect(20, barY, barW, 8);
		g.setColor(200, 160, 0);
		// On a 240-wide screen, 50% fills 199 * 50 / 100 = 99 pixels.
		g.fillRect(21, barY + 1, (barW - 1) * progress / 100, 7);
		String[] lines = GraphicsUtil.wrapText(new HintText(instance).getHintText(hintIndex), w - 20, canvas);
		g.setColor(255, 255, 255);
		for (int i = 0; lines != null && i < lines.length; i++)
		{
			GraphicsUtil.drawColoredString(canvas, g, lines[i], 10, barY + 16 + i * g.getFont().getHeight(), 0);
		}
	}

	static int hintIndex = 0;

	// =====================================================================
	// Messages (state 7) and the yes/no question (state 8)
	// =====================================================================

	static void enqueueMessage(String s, Object extra)
	{
		if (s == null || s.length() == 0)
		{
			return;
		}
		messages.addElement(s);
		// Only the first message records the state to return to. Messages queued during a message
		// or a question wait behind it.
		if (screenState != STATE_MESSAGE && screenState != STATE_CONFIRM)
		{
			messageReturn = screenState;
			screenState = STATE_MESSAGE;
			messageTimer = 0;
		}
	}

	void addMessage(String s)
	{
		enqueueMessage(s, null);
	}

	void showMessage(String s, Object extra)
	{
		enqueueMessage(s, extra);
	}

	/** Each message stays 50 ticks, or until a key. */
	static void advanceMessage()
	{
		messageTimer++;
		// Each message lasts about 50 ticks; a key skips it sooner.
		if (messageTimer > 50)
		{
			nextMessage();
		}
	}

	static void nextMessage()
	{
		messageTimer = 0;
		if (messages.size() > 0)
		{
			messages.removeElementAt(0);
		}
		if (messages.size() == 0)
		{
			screenState = messageReturn;
		}
	}

	static void showMessage(String text)
	{
		question = text;
		// The question returns to sceneId; Config.ask repoints it at its own state afterwards.
		sceneId = screenState;
		screenState = STATE_CONFIRM;
		fade = 0;
	}

	static void updateConfirm()
	{
		if (fade < 5)
		{
			fade++;
		}
	}

	static boolean isFadeFull()
	{
		return fade >= 5;
	}

	/** Leaves the question: "yes" (left soft key or fire) sets confirmPending, -7 does not. */
	boolean handleConfirmKeys(int key)
	{
		// Keys are ignored for the five ticks the box takes to open.
		if (!isFadeFull())
		{
			return false;
		}
		switch (key)
		{
		case KeyCodes.KEY_SOFT_RIGHT:
			screenState = sceneId;
			// "No" also ends a purchase prompt, so state 83 finishes without sending.
			Config.exitConfig();
			return false;
		case KeyCodes.KEY_SOFT_LEFT:
		case -5:
		case KeyCodes.DIGIT_FIVE:
			screenState = sceneId;
			confirmPending = true;
			// True makes onKeyPressed pass the same key on to the asking state.
			return true;
		}
		return false;
	}

	static void drawMessageBox(Graphics g)
	{
		String text;
		if (screenState == STATE_CONFIRM)
		{
			text = question;
		}
		else if (messages.size() > 0)
		{
			text = (String) messages.elementAt(0);
		}
		else
		{
			return;
		}
		int w = canvas.getWidth() - 20;
		String[] lines = GraphicsUtil.wrapText(text, w - 10, canvas);
		int lineHeight = g.getFont().getHeight();
		int n = lines == null ? 1 : lines.length;
		// A question takes one more line for 是 and 否.
		int h = n * lineHeight + 10 + (screenState == STATE_CONFIRM ? lineHeight : 0);
		if (screenState == STATE_CONFIRM)
		{
			// The box grows over five ticks; at fade 2 it is 40% of its height.
			h = h * fade / 5;
		}
		int x = 10;
		// Subtraction binds before >>, so this is half the space left, which centres the box.
		int y = canvas.getHeight() - h >> 1;
		drawFramedBox(g, x, y, w, h, 0, 0, 100, 255, 255, 255, 2, 0, true);
		if (screenState == STATE_CONFIRM && !isFadeFull())
		{
			return;
		}
		g.setColor(255, 255, 255);
		for (int i = 0; lines != null && i < lines.length; i++)
		{
			GraphicsUtil.drawColoredString(canvas, g, lines[i], x + 5, y + 5 + i * lineHeight, 0);
		}
		if (screenState == STATE_CONFIRM)
		{
			g.setColor(255, 255, 0);
			g.drawString("是", x + 5, y + h - lineHeight - 3, Graphics.TOP | Graphics.LEFT);
			g.drawString("否", x + w - 5, y + h - lineHeight - 3, Graphics.TOP | Graphics.RIGHT);
		}
	}

	/** The state that opened the shop or the bag. */
	static int previousState = STATE_MAP;

	static void popState()
	{
		screenState = previousState;
	}

	// =====================================================================
	// Screen: paint, update and keys by screenState
	// =====================================================================

	public void init()
	{
		newGame();
	}

	public void update()
	{
		gameTick++;
		// Wraps so gameTick / 4 and gameTick % 2 never overflow.
		if (gameTick > 100000)
		{
			gameTick = 0;
		}
		switch (screenState)
		{
		case STATE_MAP:
			updateMap();
			break;
		case STATE_EVENT:
			updateMap();
			updateEvent();
			break;
		case STATE_MESSAGE:
			advanceMessage();
			break;
		case STATE_CONFIRM:
			updateConfirm();
			break;
		case STATE_PROGRESS:
			updateSave();
			break;
		case STATE_CHARACTER:
			updateCharacter();
			break;
		case STATE_BATTLE:
			updateBattle();
			break;
		case STATE_WORLD:
			WorldMap.instance.update();
			break;
		}
	}

	public void paint(Graphics g)
	{
		int state = screenState;
		if (state == STATE_MESSAGE)
		{
			// A message is drawn over the screen it interrupted.
			state = messageReturn;
		}
		else if (state == STATE_CONFIRM)
		{
			// Config's question shows over the screen that asked it.
			state = sceneId == Config.STATE_PAY ? Config.returnState : sceneId;
		}
		switch (state)
		{
		case STATE_MAP:
		case STATE_EVENT:
			paintMap(g);
			paintEvent(g);
			break;
		case STATE_MENU:
			paintMenu(g);
			break;
		case STATE_QUESTS:
			paintQuestLog(g);
			break;
		case STATE_PROGRESS:
			drawProgressBar(g);
			break;
		case STATE_CHARACTER:
			paintCharacter(g);
			break;
		case STATE_BATTLE:
			paintBattle(g);
			break;
		case STATE_SHOP:
			paintShop(g);
			break;
		case STATE_WORLD:
			if (WorldMap.instance != null)
			{
				WorldMap.instance.paint(g);
			}
			break;
		case STATE_SETTINGS:
			paintMenu(g);
			MainMenuScreen.getInstance(canvas).paint(g);
			break;
		case Config.STATE_PAY:
			Config.paint(g);
			break;
		}
		if (screenState == STATE_MESSAGE || screenState == STATE_CONFIRM)
		{
			// The box is drawn last, on top of everything else.
			drawMessageBox(g);
		}
	}

	public void onKeyPressed(int keyCode)
	{
		switch (screenState)
		{
		case STATE_MAP:
			keyMap(keyCode);
			break;
		case STATE_EVENT:
			keyEvent(keyCode);
			break;
		case STATE_MESSAGE:
			// Keys are ignored for the first 3 ticks, so the key that caused the message does not
			// skip it.
			if (messageTimer > 3)
			{
				nextMessage();
			}
			break;
		case STATE_CONFIRM:
			// The confirming key goes on to the state that asked, which sees confirmPending.
			if (handleConfirmKeys(keyCode))
			{
				// screenState is no longer 8, so this runs only once, in the asking state.
				onKeyPressed(keyCode);
			}
			break;
		case STATE_MENU:
			keyMenu(keyCode);
			break;
		case STATE_QUESTS:
			keyQuestLog(keyCode);
			break;
		case STATE_CHARACTER:
			keyCharacter(keyCode);
			break;
		case STATE_BATTLE:
			keyBattle(keyCode);
			break;
		case STATE_SHOP:
			keyShop(keyCode);
			break;
		case STATE_WORLD:
			// A "yes" given with the left soft key goes on as fire, which WorldMap confirms with.
			WorldMap.instance.onKey(confirmPending && keyCode == KeyCodes.KEY_SOFT_LEFT ? -5 : keyCode);
			break;
		case STATE_SETTINGS:
			MainMenuScreen.getInstance(canvas).onKeyPressed(keyCode);
			break;
		}
	}

	public void onKeyReleased(int keyCode)
	{
		if (keyCode == heldKey)
		{
			// Only the key that is walking stops the walk.
			heldKey = 0;
			hero.animateStanding();
		}
	}

	public void onEnter()
	{
	}

	public void onPause()
	{
		heldKey = 0;
	}

	public void release()
	{
	}

	// =====================================================================
	// New game and the local map (states 1 and 3)
	// =====================================================================

	/** A new game: the hero, the starting party and gold, and the first place's map. */
	void newGame()
	{
		// resetGame comes first because it empties allUnits, which newParty then fills.
		resetGame();
		gold = 1000;
		newParty();
		newHero();
		cityId = 0;
		PlaceTable places = new PlaceTable(this);
		// Place 0's arrival point, snapped to its tile.
		loadMap(places.getMapId(0), snapToGridX(places.getArrivalX(0)), snapToGridY(places.getArrivalY(0)), places.getStatus(0));
		// Set before the events: runEvent moves to state 3, and setting state 1 afterwards would
		// undo that.
		screenState = STATE_MAP;
		startNewGameEvents();
	}

	/** Empties everything a game holds, before a new game or a load. */
	void resetGame()
	{
		// The bags are kept and only emptied, so they must exist before any game is played.
		for (int i = 0; bags != null && i < bags.length; i++)
		{
			bags[i].removeAllElements();
		}
		allUnits.removeAllElements();
		activeDefs.removeAllElements();
		activeTasks.removeAllElements();
		finishedTasks.removeAllElements();
		doneIds.removeAllElements();
		doneIds2.removeAllElements();
		lootOverrides.removeAllElements();
		portraitOverrides.removeAllElements();
		spriteOverrides.removeAllElements();
		reserveUnits.removeAllElements();
		awaitingDialogs.removeAllElements();
		enemyList.removeAllElements();
		messages.removeAllElements();
		counters = new int[4];
		currentAction = null;
		enemyUnit = null;
		enemyUnits = null;
	}

	/**
	 * Loads map mapId from /map/mapId.map, its people from /map/mapId.txt, and puts the hero at
	 * (x,y). status is the place's status from PlaceTable.
	 */
	void loadMap(int mapId, int x, int y, int status)
	{
		if (map != null)
		{
			// The old map's resources are released before the new one loads.
			map.unload();
		}
		this.mapId = mapId;
		map = new TileMap("/map/" + mapId + ".map");
		centerX = x;
		centerY = y;
		int place = WorldMap.findIndexById(mapId);
		placeName = place >= 0 ? new PlaceTable(this).getPlaceName(place) : "";
		if (hero != null)
		{
			hero.x = x;
			hero.y = y;
			hero.state = 0;
		}
		heldKey = 0;
		// Runs after the hero is placed: loadEvents takes his tile as lastTile, so a trigger under
		// him on arrival does not fire.
		loadPeople(mapId);
		followHero();
	}

	static void resetState()
	{
		instance.heldKey = 0;
		// The world map's walk leaves the hero in a walking frame: he arrives standing.
		instance.hero.animateStanding();
		instance.followHero();
	}

	void renderMap(boolean b)
	{
		followHero();
	}

	void releaseCaches(boolean b)
	{
		if (map != null)
		{
			map.resetTileImages();
		}
	}

	void releaseResources()
	{
		for (int i = 0; i < AnimationCache.animationCache.length; i++)
		{
			if (AnimationCache.animationCache[i] != null)
			{
				AnimationCache.animationCache[i].release();
			}
		}
	}

	void resetSelection(int key)
	{
		heldKey = 0;
	}

	void dispatchCall()
	{
	}

	void processInvites()
	{
	}

	Animation spriteOf(BaseEntity e)
	{
		return animations.getAnimation(e);
	}

	Animation boundsOf(BaseEntity e)
	{
		return spriteOf(e);
	}

	Animation getLightAnim()
	{
		if (aniShine == null)
		{
			aniShine = new Animation("/mans/light.ani");
		}
		return aniShine;
	}

	/** Keeps the hero in the middle of the view, without showing past the map's edges. */
	void followHero()
	{
		if (map == null || hero == null)
		{
			return;
		}
		// Clamped to 0..map width - screen width. Hero x 600 on a 640-wide map with a 240-wide
		// screen gives 480, held to 400.
		cameraX = clamp(hero.x - canvas.getWidth() / 2, map.mapPixelWidth - canvas.getWidth());
		cameraY = clamp(hero.y - canvas.getHeight() / 2, map.mapPixelHeight - canvas.getHeight());
	}

	static int clamp(int value, int max)
	{
		if (value > max)
		{
			// A map smaller than the screen gives a negative max; the second test then makes the
			// result 0.
			value = max;
		}
		return value < 0 ? 0 : value;
	}

	void moveLeft(int step)
	{
		followHero();
	}

	void moveUp(int step)
	{
		followHero();
	}

	void moveRight(int step)
	{
		followHero();
	}

	void moveDown(int step)
	{
		followHero();
	}

	boolean isInBounds(int x, int y)
	{
		// The tile at (x,y) must lie wholly inside the map.
		return map != null && x >= 0 && y >= 0 && x + TileMap.tileWidth <= map.mapPixelWidth && y + TileMap.tileHeight <= map.mapPixelHeight;
	}

	/** 0 when self may take one step of step pixels from (x,y) in dir (-1 left, 0 up, 1 right, 2 down). */
	int tryStep(int dir, int step, int x, int y, MobileUnit self)
	{
		switch (dir)
		{
		case -1:
			x -= step;
			break;
		case 0:
			y -= step;
			break;
		case 1:
			x += step;
			break;
		case 2:
			y += step;
			break;
		}
		// Returns canPlace's codes: 0 free, 1 blocked or outside the map, 2 another unit.
		return canPlace(x, y, TileMap.tileWidth, TileMap.tileHeight, self);
	}

	/**
	 * 0 when a w x h box at (x,y) covers no blocked tile and no other unit. A tile is blocked when
	 * /option/mapValue.txt gives its source cell a value other than 0.
	 */
	int canPlace(int x, int y, int w, int h, BaseEntity self)
	{
		if (map == null || map.layers == null)
		{
			return 1;
		}
		// Covered tiles: with 16-pixel tiles, x 20 and w 16 cover columns 1 and 2 (20 / 16 and 35
		// / 16).
		int left = x / TileMap.tileWidth;
		int top = y / TileMap.tileHeight;
		int right = (x + w - 1) / TileMap.tileWidth;
		int bottom = (y + h - 1) / TileMap.tileHeight;
		for (int col = left; col <= right; col++)
		{
			for (int row = top; row <= bottom; row++)
			{
				if (col < 0 || row < 0 || col >= map.tilesAcross || row >= map.tilesDown)
				{
					// Anything outside the map counts as blocked.
					return 1;
				}
				for (int l = 0; l < map.layers.length; l++)
				{
					int tileId = map.layers[l][col][row];
					// Tile id 0 is empty on that layer.
					if (tileId > 0 && map.getTileFrame(tileId) != 0)
					{
						return 1;
					}
				}
			}
		}
		// The extra pass, i == npcs.size(), checks the hero. self is skipped so a unit never
		// blocks itself.
		for (int i = 0; i <= npcs.size(); i++)
		{
			BaseEntity other = i < npcs.size() ? (BaseEntity) npcs.elementAt(i) : hero;
			if (other != null && other != self && rectsOverlap(x, y, w, h, other.x, other.y, TileMap.tileWidth, TileMap.tileHeight))
			{
				return 2;
			}
		}
		return 0;
	}

	void updateMap()
	{
		if (map == null || hero == null)
		{
			return;
		}
		// The held key walks only on the plain map, not while an event runs.
		if (screenState == STATE_MAP && heldKey != 0)
		{
			walkHero(heldKey);
		}
		hero.updateFrameIndex();
		for (int i = 0; i < npcs.size(); i++)
		{
			((MobileUnit) npcs.elementAt(i)).updateState();
		}
		// Triggers are checked only in state 1, so a running event does not start another.
		if (screenState == STATE_MAP)
		{
			checkTriggers();
		}
	}

	/** One step of the hero for a held key: arrows or 2/4/6/8. */
	void walkHero(int key)
	{
		int dir;
		switch (key)
		{
		case -1:
		case KeyCodes.DIGIT_TWO:
			dir = 0;
			break;
		case -2:
		case KeyCodes.DIGIT_EIGHT:
			dir = 2;
			break;
		case -3:
		case KeyCodes.DIGIT_FOUR:
			dir = -1;
			break;
		case -4:
		case KeyCodes.DIGIT_SIX:
			dir = 1;
			break;
		default:
			return;
		}
		hero.direction = dir;
		hero.pushing = true;
		hero.tryStep(hero.moveSpeed);
		// pushing is set only for this one step.
		hero.pushing = false;
	}

	void keyMap(int key)
	{
		switch (key)
		{
		case -1:
		case -2:
		case -3:
		case -4:
		case KeyCodes.DIGIT_TWO:
		case KeyCodes.DIGIT_FOUR:
		case KeyCodes.DIGIT_SIX:
		case KeyCodes.DIGIT_EIGHT:
			heldKey = key;
			// The first step comes on the press; updateMap repeats it each tick while the key is
			// held.
			walkHero(key);
			break;
		case -5:
		case KeyCodes.DIGIT_FIVE:
			talkToFacing();
			break;
		case KeyCodes.KEY_SOFT_LEFT:
			heldKey = 0;
			initMainMenu();
			break;
		}
	}

	void paintMap(Graphics g)
	{
		int w = canvas.getWidth();
		int h = canvas.getHeight();
		g.setColor(0);
		g.fillRect(0, 0, w, h);
		if (map == null || map.layers == null)
		{
			return;
		}
		// Only the tiles in view are drawn.
		int firstCol = cameraX / TileMap.tileWidth;
		int firstRow = cameraY / TileMap.tileHeight;
		for (int col = firstCol; col < map.tilesAcross && col * TileMap.tileWidth < cameraX + w; col++)
		{
			for (int row = firstRow; row < map.tilesDown && row * TileMap.tileHeight < cameraY + h; row++)
			{
				map.drawLayers(g, col * TileMap.tileWidth - cameraX, row * TileMap.tileHeight - cameraY, col, row);
			}
		}
		for (int i = 0; i < npcs.size(); i++)
		{
			drawUnit(g, (MobileUnit) npcs.elementAt(i));
		}
		// The hero is drawn last, over the people.
		drawUnit(g, hero);
		g.setColor(255, 255, 255);
		g.drawString(placeName, 2, 2, Graphics.TOP | Graphics.LEFT);
	}

	/** A unit's frame stands on the bottom centre of its tile. */
	void drawUnit(Graphics g, MobileUnit u)
	{
		spriteOf(u).draw(g, u.x - cameraX + TileMap.tileWidth / 2, u.y - cameraY + TileMap.tileHeight, u.currentFrame, u.subFrame, GraphicsUtil.isMinusOne(u.direction));
	}

	/** The people of a map and their events, from /map/mapId.txt (loadEvents reads it). */
	void loadPeople(int mapId)
	{
		npcs.removeAllElements();
		loadEvents(canvas.readTextFile("/map/" + mapId + ".txt"));
	}

	static String[] split(String s, char c)
	{
		Vector parts = new Vector();
		int from = 0;
		int at;
		while ((at = s.indexOf(c, from)) >= 0)
		{
			// Empty parts are kept: "a,,b" gives three parts, and "" gives one empty string.
			parts.addElement(s.substring(from, at));
			from = at + 1;
		}
		parts.addElement(s.substring(from));
		String[] out = new String[parts.size()];
		parts.copyInto(out);
		return out;
	}

	/** The unit standing on the tile that the hero faces, or null. */
	MobileUnit facingUnit()
	{
		int x = hero.x;
		int y = hero.y;
		switch (hero.direction)
		{
		case -1:
			x -= TileMap.tileWidth;
			break;
		case 0:
			y -= TileMap.tileHeight;
			break;
		case 1:
			x += TileMap.tileWidth;
			break;
		case 2:
			y += TileMap.tileHeight;
			break;
		}
		for (int i = 0; i < npcs.size(); i++)
		{
			MobileUnit u = (MobileUnit) npcs.elementAt(i);
			if (rectsOverlap(x, y, TileMap.tileWidth, TileMap.tileHeight, u.x, u.y, TileMap.tileWidth, TileMap.tileHeight))
			{
				return u;
			}
		}
		return null;
	}

	// =====================================================================
	// Events, dialogue and quests (state 3)
	// =====================================================================

	static final int STATE_QUESTS = 13;

	/** The event commands, by the names they have in the map data; ActionSet.id is the index. */
	static final String[] COMMANDS = {"say", "ask", "walk", "wait", "shop", "battle", "name", "chest", "gold", "quest", "finish", "check", "goto", "world"};
	static final int CMD_SAY = 0;
	static final int CMD_ASK = 1;
	static final int CMD_WALK = 2;
	static final int CMD_WAIT = 3;
	static final int CMD_SHOP = 4;
	static final int CMD_BATTLE = 5;
	static final int CMD_NAME = 6;
	static final int CMD_CHEST = 7;
	static final int CMD_GOLD = 8;
	static final int CMD_QUEST = 9;
	static final int CMD_FINISH = 10;
	static final int CMD_CHECK = 11;
	static final int CMD_GOTO = 12;
	static final int CMD_WORLD = 13;
	static final int PAGE_LINES = 3;

	/** The map's step-on triggers, and the holder of its script 0 (run by a new game). */
	Vector triggers = new Vector();
	BaseEntity mapEvents;
	int lastTile = -1;
	/** The running event: whose script, which entry, which command. */
	BaseEntity eventOwner;
	Vector eventScript;
	int eventStep;
	int eventTimer;
	int choice;
	int dialogLine;
	Image headImage;
	String headPath;
	int questReturn;
	int questTab;
	int questCursor;
	int questScroll;

	/**
	 * Reads the lines of /map/mapId.txt: "@npc=character,tileX,tileY,state,script" is a person
	 * (state 1 wanders, any other stands), "@trigger=tileX,tileY,script" is a tile that runs its
	 * script when the hero steps on it, and "@event=script,entry", after those, starts an entry of
	 * the script of the @npc or @trigger with that script number (0: the map's own, run by a new
	 * game). The commands of the entry follow, one a line:
	 * @say=character,text (0 speaks as nobody; % in a text is the hero's name),
	 * @ask=text,label,entry,label,entry..., @walk=script,tileX,tileY (that @npc walks there),
	 * @wait=ticks, @shop, @battle=monster,level,monster,level..., @name (the hero's name form),
	 * @chest=min,max (once), @gold=amount, @quest=code, @finish=code,
	 * @check=code,entry if open,entry if finished, @goto=entry, @world. Talking or stepping on runs
	 * entry 0.
	 */
	void loadEvents(String text)
	{
		triggers.removeAllElements();
		// A fresh holder for each map, so the last map's script 0 does not carry over.
		mapEvents = new BaseEntity(this, 0, 0, 0, 0, null, 0);
		Vector entry = null;
		int pos = text.indexOf('@');
		while (pos >= 0)
		{
			// Every line must end with CRLF.
			int end = text.indexOf("\r\n", pos);
			String line = text.substring(pos + 1, end);
			int eq = line.indexOf('=');
			// A line without '=' (@shop, @name, @world) has one empty value.
			String key = eq < 0 ? line : line.substring(0, eq);
			String[] values = split(eq < 0 ? "" : line.substring(eq + 1), ',');
			if (key.equals("npc"))
			{
				MobileUnit npc = new MobileUnit(this, Integer.parseInt(values[1]) * TileMap.tileWidth, Integer.parseInt(values[2]) * TileMap.tileHeight, Integer.parseInt(values[3]), 2, 16, 16, Integer.parseInt(values[0]));
				npc.stepInterval = 20;
				npc.direction = 2;
				npc.index = Integer.parseInt(values[4]);
				npcs.addElement(npc);
			}
			else if (key.equals("trigger"))
			{
				BaseEntity t = new BaseEntity(this, Integer.parseInt(values[0]) * TileMap.tileWidth, Integer.parseInt(values[1]) * TileMap.tileHeight, TileMap.tileWidth, TileMap.tileHeight, null, 0);
				t.index = Integer.parseInt(values[2]);
				triggers.addElement(t);
			}
			else if (key.equals("event"))
			{
				entry = new Vector();
				// The entry number comes first. The commands follow from element 1, where
				// advanceEvent starts.
				entry.addElement(values[1]);
				int owner = Integer.parseInt(values[0]);
				if (owner == 0)
				{
					// Script 0 goes to the map's holder and also to any @npc or @trigger numbered
					// 0.
					mapEvents.addEntry(entry);
				}
				// Only people and triggers read before this line receive the entry.
				for (int i = 0; i < npcs.size() + triggers.size(); i++)
				{
					BaseEntity e = (BaseEntity) (i < npcs.size() ? npcs.elementAt(i) : triggers.elementAt(i - npcs.size()));
					if (e.index == owner)
					{
						e.addEntry(entry);
					}
				}
			}
			else
			{
				// A command line must come after an @event line. rest keeps its commas, so a @say
				// text may contain them.
				entry.addElement(newCommand(key, values, line.substring(line.indexOf(',') + 1)));
			}
			pos = text.indexOf('@', end);
		}
		lastTile = heroTile();
	}

	/** One command of the map data; rest is the line after its first comma (a @say's text). */
	ActionSet newCommand(String key, String[] values, String rest)
	{
		int c = 0;
		// A key not in COMMANDS runs past the end of the table.
		while (!COMMANDS[c].equals(key))
		{
			c++;
		}
		int[] numbers = new int[values.length];
		for (int i = 0; i < values.length; i++)
		{
			// @say and @ask stay as text; the other commands' empty values read as 0.
			numbers[i] = c > CMD_ASK && values[i].length() > 0 ? Integer.parseInt(values[i]) : 0;
		}
		switch (c)
		{
		case CMD_SAY:
			return new DialogEntry(c, Integer.parseInt(values[0]), rest);
		case CMD_ASK:
			// After the text come label and entry pairs: 5 values give 2 answers.
			String[] labels = new String[values.length / 2];
			int[] ids = new int[values.length / 2];
			for (int i = 0; i < labels.length; i++)
			{
				labels[i] = values[1 + 2 * i];
				ids[i] = Integer.parseInt(values[2 + 2 * i]);
			}
			return new SelectEvent(c, values[0], labels, null, ids);
		case CMD_WALK:
			// The script number goes in last and is read back as taskState in startCommand.
			return new TaskEntry(c, numbers[1], numbers[2], 0, numbers[0]);
		case CMD_SHOP:
			return new ItemListView(c, null, null);
		case CMD_BATTLE:
			int[] codes = new int[values.length / 2];
			int[] levels = new int[values.length / 2];
			for (int i = 0; i < codes.length; i++)
			{
				codes[i] = numbers[2 * i];
				levels[i] = numbers[2 * i + 1];
			}
			return new EventEntry(c, codes, levels, 0, codes.length);
		case CMD_CHEST:
			return new EventEntry(c, numbers[0], numbers[1]);
		case CMD_CHECK:
			return new EventEntry(c, numbers[0], numbers[1], numbers[2]);
		}
		// The remaining commands take their first number; @shop, @name and @world get 0.
		return new EventEntry(c, numbers[0]);
	}

	/** The tile under the middle of the hero, as row * 1000 + column. */
	int heroTile()
	{
		// row * 1000 + column allows up to 1000 columns. With 16-pixel tiles, a hero at (40,72)
		// has his middle at (48,80): row 5, column 3, so 5003.
		return hero == null ? -1 : (hero.y + TileMap.tileHeight / 2) / TileMap.tileHeight * 1000 + (hero.x + TileMap.tileWidth / 2) / TileMap.tileWidth;
	}

	/** Starts entry of owner's script; false when it has none. */
	boolean runEvent(BaseEntity owner, int entry)
	{
		Vector script = owner.findEntry(entry);
		if (script == null)
		{
			return false;
		}
		eventOwner = owner;
		eventScript = script;
		// Step 0 holds the entry number; advanceEvent moves to step 1 before reading.
		eventStep = 0;
		currentAction = null;
		heldKey = 0;
		screenState = STATE_EVENT;
		advanceEvent();
		return true;
	}

	/** Goes on with the first command of entry of the running script, or ends it if none. */
	void jumpTo(int entry)
	{
		// A missing entry leaves eventScript null, and advanceEvent then ends the event.
		eventScript = eventOwner.findEntry(entry);
		eventStep = 0;
		currentAction = null;
	}

	void endEvent()
	{
		eventOwner = null;
		eventScript = null;
		currentAction = null;
		screenState = STATE_MAP;
	}

	/** Fire on the map: the unit the hero faces turns to him and runs its script. */
	void talkToFacing()
	{
		MobileUnit u = facingUnit();
		if (u != null && u.findEntry(0) != null)
		{
			// Turns to face the hero: up (0) becomes down (2), down becomes up, left (-1) becomes
			// right (1), right becomes left.
			u.direction = hero.direction % 2 == 0 ? 2 - hero.direction : -hero.direction;
			u.animateStanding();
			runEvent(u, 0);
		}
	}

	/** Runs the trigger of the tile the hero has just stepped onto. */
	void checkTriggers()
	{
		int tile = heroTile();
		// Fires once per tile entered, not for as long as the hero stands on it.
		if (tile == lastTile)
		{
			return;
		}
		lastTile = tile;
		for (int i = 0; i < triggers.size(); i++)
		{
			BaseEntity t = (BaseEntity) triggers.elementAt(i);
			// The trigger's own top-left tile is compared with the tile under the hero's middle.
			if (t.y / TileMap.tileHeight * 1000 + t.x / TileMap.tileWidth == tile && runEvent(t, 0))
			{
				return;
			}
		}
	}

	/** What a new game runs first: the first map's script 0, which asks the hero's name. */
	void startNewGameEvents()
	{
		runEvent(mapEvents, 0);
	}

	/** Starts a command; the ones that end at once set currentAction back to null. */
	void startCommand(ActionSet a)
	{
		EventEntry e = a instanceof EventEntry ? (EventEntry) a : null;
		switch (a.id)
		{
		case CMD_WALK:
			TaskEntry t = (TaskEntry) a;
			for (int i = 0; i < npcs.size(); i++)
			{
				MobileUnit u = (MobileUnit) npcs.elementAt(i);
				// The first person with that script number and a path walks it. If there is none,
				// the command ends at once.
				int[][] path = u.index == t.taskState ? new PathFinder(this, u).findPath(u.x / TileMap.tileWidth, u.y / TileMap.tileHeight, t.taskX, t.taskY) : null;
				if (path != null)
				{
					u.loadWaypoints(path);
					u.enterSkill(u.x, u.y, a, false);
					// currentAction stays set until the walker hands it back through releaseEvent.
					return;
				}
			}
			currentAction = null;
			break;
		case CMD_WAIT:
			// Only a person can wait; a wait in a trigger's script or the map's ends at once.
			if (eventOwner instanceof MobileUnit)
			{
				((MobileUnit) eventOwner).enterDelay(e.eventId, a);
				break;
			}
			currentAction = null;
			break;
		case CMD_SHOP:
			openShop(a);
			break;
		case CMD_BATTLE:
			startBattle(e.xs, e.ys);
			break;
		case CMD_CHEST:
			// The map and the script number make the key, so each chest gives only once; doneIds
			// is saved with the game.
			String key = mapId + "_" + eventOwner.index;
			if (doneIds.contains(key))
			{
				// currentAction stays set, and updateEvent goes on once the message closes.
				addMessage("箱子是空的。");
				break;
			}
			doneIds.addElement(key);
			int id = Item.pickRandomItem(e.startValue, e.endValue, random, this);
			Item item = createItemDef(id);
			getBag(Item.getItemType(id, this)).addElement(item);
			addMessage("获得了" + Item.getName(item, id, this) + "。");
			break;
		case CMD_GOLD:
			gold += e.eventId;
			addMessage("获得金钱" + e.eventId + "。");
			break;
		case CMD_QUEST:
			// A quest can be taken only once, and never again after it is finished.
			if (findTask(activeTasks, e.eventId) == null && findTask(finishedTasks, e.eventId) == null)
			{
				Phase p = new Phase(this, e.eventId);
				p.active = true;
				activeTasks.addElement(p);
				addMessage("接受任务：" + Phase.getStringById(e.eventId, this));
			}
			break;
		case CMD_FINISH:
			Phase p = findTask(activeTasks, e.eventId);
			if (p != null)
			{
				activeTasks.removeElement(p);
				p.active = false;
				p.done = true;
				finishedTasks.addElement(p);
				addMessage("完成任务：" + Phase.getStringById(e.eventId, this));
			}
			break;
		case CMD_CHECK:
			// Finished quests are checked first. If the quest is in neither list, the script goes
			// on with the next command.
			if (findTask(finishedTasks, e.eventId) != null)
			{
				jumpTo(e.endValue);
			}
			else if (findTask(activeTasks, e.eventId) != null)
			{
				jumpTo(e.startValue);
			}
			// jumpTo reset the step to 0, so the next command is step 1 of the new entry.
			currentAction = null;
			break;
		case CMD_GOTO:
			jumpTo(e.eventId);
			break;
		case CMD_WORLD:
			// The event ends before the world map opens, so nothing of it is left when the map
			// comes back.
			endEvent();
			openWorldMap(WorldMap.MODE_ROUTE);
			break;
		}
	}

	static Phase findTask(Vector tasks, int code)
	{
		for (int i = 0; i < tasks.size(); i++)
		{
			if (((Phase) tasks.elementAt(i)).id == code)
			{
				return (Phase) tasks.elementAt(i);
			}
		}
		return null;
	}

	/**
	 * The name form, the chests, gold and quests go on at the first update of the event after
	 * their form or message has closed.
	 */
	void updateEvent()
	{
		// Covers name, chest, gold, quest and finish (ids 6 to 10). update only calls this in
		// state 3, so it runs after the message closes.
		if (currentAction != null && currentAction.id >= CMD_NAME && currentAction.id <= CMD_FINISH)
		{
			if (currentAction.id == CMD_NAME && eventTimer++ == 0)
			{
				// The first update only asks the canvas for the name form; the next update in
				// state 3 goes on.
				canvas.pendingCommand = 9;
				return;
			}
			releaseEvent(currentAction);
			advanceEvent();
		}
	}

	/** The text with each % put as the hero's name. */
	String heroNamed(String s)
	{
		int at = s.indexOf('%');
		// Recurses for each %, so every one of them is replaced.
		return at < 0 ? s : s.substring(0, at) + animations.displayName(1) + heroNamed(s.substring(at + 1));
	}

	/** The lines of the running dialogue or question. */
	String[] dialogLines()
	{
		String text = currentAction instanceof DialogEntry ? ((DialogEntry) currentAction).text : ((SelectEvent) currentAction).text;
		String[] lines = GraphicsUtil.wrapText(heroNamed(text), canvas.getWidth() - 12, canvas);
		return lines == null ? new String[0] : lines;
	}

	/** A dialogue box at the bottom: the speaker's portrait above it, name, a page of the text. */
	void paintEvent(Graphics g)
	{
		if (!(currentAction instanceof DialogEntry || currentAction instanceof SelectEvent))
		{
			return;
		}
		// A @say names its speaker; an @ask speaks as the owner's character.
		int speaker = currentAction instanceof DialogEntry ? ((DialogEntry) currentAction).value : eventOwner.character;
		String[] options = currentAction instanceof SelectEvent ? ((SelectEvent) currentAction).options : null;
		int w = canvas.getWidth();
		int lh = g.getFont().getHeight();
		int y = canvas.getHeight() - lh * (PAGE_LINES + 1) - 8;
		String head = animations.headImagePath(speaker);
		// The portrait reloads only when the speaker's image path changes.
		if (head != null && !head.equals(headPath))
		{
			headPath = head;
			headImage = GraphicsUtil.loadImage(null, head);
		}
		if (head != null && headImage != null)
		{
			g.drawImage(headImage, 4, y, Graphics.BOTTOM | Graphics.LEFT);
		}
		drawFramedBox(g, 0, y, w, canvas.getHeight() - y, 0, 0, 100, 255, 255, 255, 2, 0, true);
		g.setColor(255, 255, 0);
		g.drawString(animations.displayName(speaker), 6, y + 4, Graphics.TOP | Graphics.LEFT);
		g.setColor(255, 255, 255);
		String[] lines = dialogLines();
		for (int i = 0; i < PAGE_LINES && dialogLine + i < lines.length; i++)
		{
			GraphicsUtil.drawColoredString(canvas, g, lines[dialogLine + i], 6, y + 4 + (i + 1) * lh, Graphics.TOP | Graphics.LEFT);
		}
		for (int i = 0; options != null && i < options.length; i++)
		{
			// Answers stack upwards from the box, the last one just above it.
			int oy = y - (options.length - i) * (lh + 2);
			drawFramedBox(g, w - 80, oy, 80, lh + 2, 0, 0, 100, 255, 255, i == choice ? 0 : 255, 1, 0, true);
			g.setColor(i == choice ? 0xffff00 : 0xffffff);
			g.drawString(options[i], w - 40, oy + 1, Graphics.TOP | Graphics.HCENTER);
		}
	}

	/** Fire pages through a dialogue, then goes on; up and down pick an answer, fire takes it. */
	void keyEvent(int key)
	{
		if (currentAction instanceof SelectEvent)
		{
			SelectEvent s = (SelectEvent) currentAction;
			if (key == -1 || key == KeyCodes.DIGIT_TWO || key == -2 || key == KeyCodes.DIGIT_EIGHT)
			{
				// Wraps: up from the first answer picks the last.
				choice = (choice + (key == -1 || key == KeyCodes.DIGIT_TWO ? s.options.length - 1 : 1)) % s.options.length;
			}
			else if (key == -5 || key == KeyCodes.DIGIT_FIVE)
			{
				jumpTo(s.ids[choice]);
				advanceEvent();
			}
		}
		else if (currentAction instanceof DialogEntry && (key == -5 || key == KeyCodes.DIGIT_FIVE))
		{
			// Three lines a page: 7 lines take three presses (pages at 0, 3, 6) before the script
			// goes on.
			dialogLine += PAGE_LINES;
			if (dialogLine >= dialogLines().length)
			{
				releaseEvent(currentAction);
				advanceEvent();
			}
		}
	}

	/** The quest log: open quests and finished ones. */
	void openQuestLog()
	{
		questReturn = screenState;
		questTab = 0;
		questCursor = 0;
		questScroll = 0;
		screenState = STATE_QUESTS;
	}

	/** The titles of the tab's quests, and the description of the chosen one, part by part. */
	void paintQuestLog(Graphics g)
	{
		int w = canvas.getWidth();
		int lh = g.getFont().getHeight();
		Vector tasks = questTab == 0 ? activeTasks : finishedTasks;
		drawFramedBox(g, 0, 0, w, canvas.getHeight(), 0, 0, 60, 255, 255, 255, 2, 0, true);
		g.setColor(questTab == 0 ? 0xffff00 : 0x808080);
		g.drawString("进行中", w / 4, 4, Graphics.TOP | Graphics.HCENTER);
		g.setColor(questTab == 1 ? 0xffff00 : 0x808080);
		g.drawString("已完成", w * 3 / 4, 4, Graphics.TOP | Graphics.HCENTER);
		g.setColor(255, 255, 255);
		if (tasks.size() == 0)
		{
			g.drawString("暂无任务", w / 2, 8 + lh, Graphics.TOP | Graphics.HCENTER);
		}
		// Four titles show, with the cursor held in the last row: cursor 5 shows titles 2 to 5.
		int first = Math.max(0, questCursor - 3);
		for (int i = first; i < tasks.size() && i < first + 4; i++)
		{
			g.setColor(i == questCursor ? 0xffff00 : 0xffffff);
			g.drawString((i == questCursor ? "> " : "  ") + Phase.getStringById(((Phase) tasks.elementAt(i)).id, this), 6, 8 + (i - first + 1) * lh, Graphics.TOP | Graphics.LEFT);
		}
		// The text starts below the tab row and the four title rows.
		int y = 12 + 5 * lh;
		g.setColor(255, 255, 255);
		g.drawLine(4, y - 2, w - 4, y - 2);
		String[] lines = questLines();
		for (int i = questScroll; i < lines.length && y + lh < canvas.getHeight() - lh; i++, y += lh)
		{
			GraphicsUtil.drawColoredString(canvas, g, lines[i], 6, y, Graphics.TOP | Graphics.LEFT);
		}
		drawNavArrows(g, false, true);
	}

	/** The chosen quest's description, wrapped; wrapText breaks the line at each '&' between its parts. */
	String[] questLines()
	{
		Vector tasks = questTab == 0 ? activeTasks : finishedTasks;
		String[] lines = null;
		if (questCursor < tasks.size())
		{
			lines = GraphicsUtil.wrapText(Phase.getNameById(((Phase) tasks.elementAt(questCursor)).id, this), canvas.getWidth() - 12, canvas);
		}
		return lines == null ? new String[0] : lines;
	}

	/** Left/right: open or finished; up/down: a quest; fire scrolls its text; -7 goes back. */
	void keyQuestLog(int key)
	{
		int count = (questTab == 0 ? activeTasks : finishedTasks).size();
		switch (key)
		{
		case -3:
		case KeyCodes.DIGIT_FOUR:
		case -4:
		case KeyCodes.DIGIT_SIX:
			questTab = 1 - questTab;
			questCursor = 0;
			questScroll = 0;
			break;
		case -1:
		case KeyCodes.DIGIT_TWO:
			// Wraps; an empty tab keeps the cursor at 0.
			questCursor = questCursor > 0 ? questCursor - 1 : Math.max(count - 1, 0);
			questScroll = 0;
			break;
		case -2:
		case KeyCodes.DIGIT_EIGHT:
			questCursor = questCursor + 1 < count ? questCursor + 1 : 0;
			questScroll = 0;
			break;
		case -5:
		case KeyCodes.DIGIT_FIVE:
			// Scrolls three lines per press, back to the top after the last.
			questScroll = questScroll + 3 < questLines().length ? questScroll + 3 : 0;
			break;
		case KeyCodes.KEY_SOFT_RIGHT:
			screenState = questReturn;
			break;
		}
	}

	/** A unit, the shop or a battle hands back the command it was given. */
	void releaseEvent(ActionSet a)
	{
		// A command that is no longer current is ignored.
		if (a == currentAction)
		{
			currentAction = null;
		}
	}

	/** Runs the script's next commands until one has to wait, or ends the event after the last. */
	void advanceEvent()
	{
		// Leaving the shop or a fight returns to the running event's state.
		if (screenState == STATE_SHOP || screenState == STATE_BATTLE)
		{
			screenState = STATE_EVENT;
		}
		// Commands that end at once set currentAction back to null, so the loop runs the next one;
		// a command that waits stops the loop.
		while (currentAction == null && eventOwner != null)
		{
			eventStep++;
			if (eventScript == null || eventStep >= eventScript.size())
			{
				endEvent();
				return;
			}
			// Per-command state starts over for each command.
			eventTimer = 0;
			dialogLine = 0;
			choice = 0;
			currentAction = (ActionSet) eventScript.elementAt(eventStep);
			startCommand(currentAction);
		}
	}

	// =====================================================================
	// The in-game menu (state 12) and the status screen (state 20)
	// =====================================================================

	static final String[] MENU_ENTRIES = {"队伍", "行囊", "任务", "存档", "设置", "地图", "返回标题"};

	/** Cursor in the menu's entries, and in the party list while pickMode is not 0. */
	int menuIndex;
	int partyIndex;
	CharacterScreen characterScreen;

	/**
	 * What the party list is open for: 0 closed, the bag's "给予装备" or "给予使用" (pickMember), the
	 * menu's "队伍" (the member's status screen).
	 */
	static final int PICK_EQUIP = 1;
	static final int PICK_USE = 2;
	static final int PICK_STATUS = 3;
	int pickMode;

	/** The map or the world map that the menu was opened on, and goes back to. */
	int menuReturn = STATE_MAP;

	/** The left soft key on the map or on the world map opens the menu. */
	void initMainMenu()
	{
		menuReturn = screenState;
		menuIndex = 0;
		pickMode = 0;
		screenState = STATE_MENU;
	}

	/** The menu's list over the map, and over it the party's names when the party entry is open. */
	void paintMenu(Graphics g)
	{
		// The menu is drawn over whichever map opened it.
		if (menuReturn == STATE_WORLD)
		{
			WorldMap.instance.paint(g);
		}
		else
		{
			paintMap(g);
		}
		drawCenteredList(g, MENU_ENTRIES, menuIndex);
		if (pickMode != 0)
		{
			drawPartyList(g);
		}
		drawNavArrows(g, true, true);
	}

	/** The party list over the menu or the bag: the names with the level for "队伍", else with hp. */
	void drawPartyList(Graphics g)
	{
		String[] names = new String[allUnits.size()];
		for (int i = 0; i < names.length; i++)
		{
			BattleUnit u = (BattleUnit) allUnits.elementAt(i);
			names[i] = BattleUnit.loadName(u.unitIndex, this) + " " + (pickMode == PICK_STATUS ? u.round + "级" : u.hp + "/" + u.maxHp);
		}
		drawCenteredList(g, names, partyIndex);
	}

	void drawCenteredList(Graphics g, String[] items, int sel)
	{
		int w = 0;
		for (int i = 0; i < items.length; i++)
		{
			w = Math.max(w, canvas.font.stringWidth(items[i]));
		}
		// Adds 20 pixels on either side of the widest entry.
		w += 40;
		int h = items.length * canvas.font.getHeight() + 10;
		// Subtraction binds before >>, so the list is centred.
		drawScrollList(g, items, canvas.getWidth() - w >> 1, canvas.getHeight() - h >> 1, w, h, sel);
	}

	void keyMenu(int key)
	{
		if (pickMode != 0)
		{
			keyPartyList(key);
			return;
		}
		int count = MENU_ENTRIES.length;
		switch (key)
		{
		case -1:
		case KeyCodes.DIGIT_TWO:
			menuIndex = (menuIndex + count - 1) % count;
			break;
		case -2:
		case KeyCodes.DIGIT_EIGHT:
			menuIndex = (menuIndex + 1) % count;
			break;
		case -5:
		case KeyCodes.KEY_SOFT_LEFT:
		case KeyCodes.DIGIT_FIVE:
			chooseMenuEntry(menuIndex);
			break;
		case KeyCodes.KEY_SOFT_RIGHT:
			screenState = menuReturn;
			break;
		}
	}

	/** Up/down move in the party list, fire (5, left soft key) takes the member, -7 closes the list. */
	void keyPartyList(int key)
	{
		int count = allUnits.size();
		switch (key)
		{
		case -1:
		case KeyCodes.DIGIT_TWO:
			// count is above 0 here, because openPicker does not open the list for an empty party.
			partyIndex = (partyIndex + count - 1) % count;
			break;
		case -2:
		case KeyCodes.DIGIT_EIGHT:
			partyIndex = (partyIndex + 1) % count;
			break;
		case -5:
		case KeyCodes.KEY_SOFT_LEFT:
		case KeyCodes.DIGIT_FIVE:
			BattleUnit u = (BattleUnit) allUnits.elementAt(partyIndex);
			if (pickMode == PICK_STATUS)
			{
				openCharacter(u);
			}
			else
			{
				pickMember(u);
			}
			break;
		case KeyCodes.KEY_SOFT_RIGHT:
			pickMode = 0;
			break;
		}
	}

	void chooseMenuEntry(int entry)
	{
		switch (entry)
		{
		case 0:
			openPicker(PICK_STATUS);
			break;
		case 1:
			openBag();
			break;
		case 2:
			openQuestLog();
			break;
		case 3:
			saveGame();
			break;
		case 4:
			MainMenuScreen.openSettings(STATE_MENU);
			break;
		case 5:
			openWorldMap(WorldMap.MODE_FIXED);
			break;
		case 6:
			// The first press asks the question; the "yes" key comes back here with confirmPending
			// set.
			if (!confirmPending)
			{
				showMessage("是否返回标题？未存档的进度将会丢失。");
			}
			else
			{
				confirmPending = false;
				canvas.nextScreen = 21;
				canvas.pendingCommand = 1;
			}
			break;
		}
	}

	/** The status screen of one party member, from the menu's party list. */
	void openCharacter(BattleUnit unit)
	{
		equipIcon = GraphicsUtil.loadImage(equipIcon, "/ui/equip.png");
		// CharacterScreen counts the pose's frames in sequence 0, so the unit stands in it.
		unit.frameIndex = 0;
		unit.subFrame = 0;
		characterScreen = new CharacterScreen(this);
		characterScreen.player = unit;
		characterScreen.sprite = BattleUnit.createUnitSprite(unit.unitIndex, this);
		screenState = STATE_CHARACTER;
	}

	void updateCharacter()
	{
		characterScreen.updateFrame();
	}

	/**
	 * The pages do not clear what they leave blank. The item menu stands over the equipment page,
	 * and a message or a question over the page in view.
	 */
	void paintCharacter(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		g.setColor(255, 255, 255);
		if (characterScreen.state == 9)
		{
			characterScreen.paintEquipment(g);
		}
		else if (screenState != STATE_CHARACTER)
		{
			characterScreen.paintPage(g);
		}
		characterScreen.paintActive(g);
	}

	void keyCharacter(int key)
	{
		characterScreen.handleKey(key);
	}

	/** Closes the status screen, back to the menu's party list. */
	void closeCharacter()
	{
		characterScreen.release();
		characterScreen = null;
		screenState = STATE_MENU;
	}

	/** The learned skills are statusSlots[0..statusCount-1][0]. */
	int countSkills(BattleUnit u)
	{
		return u.statusCount;
	}

	/** The level, after the HP row of the status screen. */
	void drawLevel(Graphics g, int level, int x, int y)
	{
		g.drawString("等级", x, y, Graphics.TOP | Graphics.LEFT);
		drawLong(g, level, x + canvas.font.stringWidth("等级") + 2, y);
	}

	/** The experience bar, cur of max, after the MP row of the status screen. */
	void drawExpBar(Graphics g, int x, int y, int cur, int max)
	{
		int color = g.getColor();
		int w = Math.max(canvas.getWidth() - x - 8, 10);
		int h = 6;
		// Subtraction binds before >>, so the 6-pixel bar is centred on the text row.
		y += canvas.font.getHeight() - h >> 1;
		g.setColor(255, 255, 255);
		g.drawRect(x, y, w, h);
		g.setColor(0, 200, 255);
		// Capped at full; a max of 0 draws no fill.
		g.fillRect(x + 1, y + 1, max > 0 ? (w - 1) * Math.min(cur, max) / max : 0, h - 1);
		g.setColor(color);
	}

	/** A framed list with the cursor at sel: the one the shop draws. */
	void drawScrollList(Graphics g, String[] items, int x, int y, int w, int h, int sel)
	{
		EquipShopMenu.drawOptionList(g, items, x, y, w, h, sel);
	}

	// =====================================================================
	// Items, the bag and the shop (state 40)
	// =====================================================================

	Vector getBag(int type)
	{
		return bags[type];
	}

	/** A new item at full durability, with no gems. */
	Item createItemDef(int id)
	{
		return new Item(this, id, Item.getMaxDurability(id, this));
	}

	/** The bag's "给予装备": a party member is chosen to wear shopMenu.selectedItem. */
	void openEquipPicker()
	{
		openPicker(PICK_EQUIP);
	}

	/** The bag's "给予使用": a party member is chosen to use shopMenu.selectedItem. */
	void openUsePicker()
	{
		openPicker(PICK_USE);
	}

	/** Opens the party list for mode, PICK_STATUS, PICK_EQUIP or PICK_USE. */
	void openPicker(int mode)
	{
		if (allUnits.size() == 0)
		{
			enqueueMessage("队伍中没有人", null);
			return;
		}
		pickMode = mode;
		partyIndex = 0;
	}

	/**
	 * The chosen member uses or wears the bag's selected item, which leaves the bag: a weapon is
	 * worn as equipment, anything else in the item slot of its type, and what was worn there goes
	 * back to the bag. Then the bag's list shows again.
	 */
	void pickMember(BattleUnit unit)
	{
		Item item = shopMenu.selectedItem;
		Vector bag = getBag(Item.getItemType(item.itemId, this));
		// The item leaves the bag before it is used or worn.
		bag.removeElement(item);
		if (pickMode == PICK_USE)
		{
			Item.applyItemTo(item, this, unit);
		}
		else
		{
			Item old;
			if (Item.isWeapon(item.itemId, this))
			{
				old = unit.equipment;
				unit.equipment = item;
			}
			else
			{
				int slot = unit.indexOfItem(Item.getSlotType(item.itemId, this));
				old = unit.items[slot];
				unit.items[slot] = item;
			}
			if (old != null)
			{
				// Whatever was worn goes back to the bag of its own type.
				getBag(Item.getItemType(old.itemId, this)).addElement(old);
			}
			unit.recalcAllStats();
			enqueueMessage(BattleUnit.loadName(unit.unitIndex, this) + "装备了" + Item.getItemName(item, item.itemId, this), null);
		}
		// Clearing pickMode closes the party list over the bag.
		pickMode = 0;
		shopMenu.backToList();
		shopMenu.detailLines = null;
		// An empty bag goes back to the type list; otherwise the cursor is kept inside the bag.
		if (bag.size() == 0)
		{
			shopMenu.subState = 0;
			shopMenu.itemCursor = 0;
		}
		else if (shopMenu.itemCursor >= bag.size())
		{
			shopMenu.itemCursor = bag.size() - 1;
		}
	}

	/** The shop's "生命恢复": the whole party at full hp and mp, with no state. */
	void resetUnitStates()
	{
		for (int i = 0; i < allUnits.size(); i++)
		{
			BattleUnit u = (BattleUnit) allUnits.elementAt(i);
			u.hp = u.maxHp;
			u.mp = u.maxMp;
			u.status = null;
			u.alive = true;
		}
	}

	/** The backdrop of the shop and the bag: 8x8 squares in two dark blues; the pen is left white. */
	void drawCheckerBackground(Graphics g)
	{
		for (int y = 0; y < canvas.getHeight(); y += 8)
		{
			for (int x = 0; x < canvas.getWidth(); x += 8)
			{
				// (x + y) / 8 alternates the two blues between neighbouring squares.
				g.setColor((x + y) / 8 % 2 == 0 ? 0x000040 : 0x000060);
				g.fillRect(x, y, 8, 8);
			}
		}
		g.setColor(255, 255, 255);
	}

	void paintShop(Graphics g)
	{
		if (shopMenu == null)
		{
			return;
		}
		shopMenu.render(g);
		if (pickMode != 0)
		{
			drawPartyList(g);
		}
	}

	void keyShop(int key)
	{
		if (pickMode != 0)
		{
			keyPartyList(key);
		}
		else if (shopMenu != null)
		{
			shopMenu.handleKey(key);
		}
	}

	/** The shop keeper's event opens the shop; leaving it goes back to that event. */
	void openShop(ActionSet action)
	{
		currentAction = action;
		// Mode 0 is the shop; openBag opens mode 1.
		openShopMenu(0);
	}

	/** The bag, from the in-game menu. */
	void openBag()
	{
		openShopMenu(1).enterItemList();
	}

	EquipShopMenu openShopMenu(int mode)
	{
		equipIcon = GraphicsUtil.loadImage(equipIcon, "/ui/equip.png");
		typeIcons = GraphicsUtil.loadImage(typeIcons, "/item/type.png");
		pickMode = 0;
		shopMenu = new EquipShopMenu(this, canvas, mode);
		// Kept for popState.
		previousState = screenState;
		screenState = STATE_SHOP;
		return shopMenu;
	}

	// =====================================================================
	// Battle (state 30)
	// =====================================================================

	// ---- the battle's own state ----
	static final int PHASE_INTRO = 0;
	static final int PHASE_TURN = 1;
	static final int PHASE_COMMAND = 2;
	static final int PHASE_ACTING = 3;
	static final int PHASE_END = 4;

	/** 0 the units appear, 1 a turn began, 2 the player picks a command, 3 a unit acts, 4 the result shows. */
	int battlePhase;
	int battleReturn = STATE_MAP;
	/** Whose turn: an index into units, then on into enemyUnits. */
	int turnIndex;
	boolean turnLost;
	/** The command box: 0 attack or skill, 1 the skill list, 2 the target. */
	int menuMode;
	int commandIndex;
	int skillRow;
	/** The picked skill, -1 for a normal attack. */
	int chosenSkill;
	boolean targetAllies;
	int targetIdx;
	/** The targets the player confirmed; the game thread carries the command out. */
	BattleUnit[] chosenTargets;
	/** A caster among its own targets is not hit by its effect; it takes its amount when the skill ends. */
	BattleUnit selfTarget;
	int selfAmount;

	/** The party of a new game: the hero, 易宁之 (MonsterData code 0), at level 1. */
	void newParty()
	{
		allUnits.addElement(createMember(0, 1));
	}

	/**
	 * A unit of MonsterData code at level. The four player characters know their six skills
	 * (MagicTable 0-5 易宁之, 6-11 墨伯涵, 12-17 卓琳儿, 18-23 灵印); monsters know none and use the
	 * monster skills 24-34.
	 */
	BattleUnit createMember(int code, int level)
	{
		BattleUnit u = new BattleUnit(this, code);
		u.advanceTo(level);
		int first = -1;
		switch (code)
		{
		case 0:
			first = 0;
			break;
		case 10:
			first = 6;
			break;
		case 3:
			first = 12;
			break;
		case 2:
			first = 18;
			break;
		}
		for (int i = 0; first >= 0 && i < 6; i++)
		{
			// Six skills starting at first; monsters (first is -1) learn none.
			u.tryAddStatus(first + i, 0);
		}
		return u;
	}

	/** A fight of the party against the monsters codes[i] at levels[i]; then back where it began. */
	void startBattle(int[] codes, int[] levels)
	{
		// A fight started from an event returns to it, and the script goes on.
		battleReturn = screenState == STATE_EVENT ? STATE_EVENT : STATE_MAP;
		heldKey = 0;
		shadowImage = GraphicsUtil.loadImage(shadowImage, "/battle/shadow.png");
		castImage = GraphicsUtil.loadImage(castImage, "/battle/cast.png");
		hitImage = GraphicsUtil.loadImage(hitImage, "/battle/hit.png");
		actedImage = GraphicsUtil.loadImage(actedImage, "/battle/acted.png");
		// six 24x24 frames side by side
		frameRects = new int[6][];
		for (int i = 0; i < frameRects.length; i++)
		{
			frameRects[i] = new int[] {i * 24, 0, 24, 24};
		}
		Vector party = new Vector();
		// Up to four living members fight, in allUnits order.
		for (int i = 0; i < allUnits.size() && party.size() < 4; i++)
		{
			BattleUnit u = (BattleUnit) allUnits.elementAt(i);
			if (u.hp > 0)
			{
				party.addElement(u);
			}
		}
		units = new BattleUnit[party.size()];
		party.copyInto(units);
		enemyUnits = new BattleUnit[codes.length];
		enemyList.removeAllElements();
		for (int i = 0; i < codes.length; i++)
		{
			enemyUnits[i] = createMember(codes[i], levels[i]);
			enemyList.addElement(enemyUnits[i]);
		}
		// Every unit appears out of a bar of light as wide as its sprite plus 30.
		partyLightWidths = new int[units.length];
		for (int i = 0; i < units.length; i++)
		{
			partyLightWidths[i] = placeUnit(units[i], true, i);
			// Party members guard with -1, enemies with their own index.
			units[i].startGuard(-1);
		}
		enemyLightWidths = new int[enemyUnits.length];
		for (int i = 0; i < enemyUnits.length; i++)
		{
			enemyLightWidths[i] = placeUnit(enemyUnits[i], false, i);
			enemyUnits[i].startGuard(i);
		}
		// With no member standing there is no active unit. enemyUnits[0] needs a @battle with at
		// least one monster.
		activeUnit = units.length > 0 ? units[0] : null;
		enemyUnit = enemyUnits[0];
		skillTargets = null;
		selfTarget = null;
		flashing = false;
		battlePhase = PHASE_INTRO;
		screenState = STATE_BATTLE;
	}

	/**
	 * Puts the i-th unit of its side on the field and returns the width of its bar. The box
	 * effectX, effectY, effectWidth, effectHeight is where BattleAction lays a skill's effect over the unit.
	 */
	int placeUnit(BattleUnit u, boolean party, int i)
	{
		int[] size = BattleUnit.createUnitSprite(u.unitIndex, this).getFrameSize(0, 0);
		// For a 32 x 48 sprite with its foot at x 60, the effect box is at x 52, width 17,
		// starting 16 pixels above the foot, height 51.
		u.effectX = footX(party, i) - size[0] / 4;
		u.effectY = footY(i, party ? units.length : enemyUnits.length) - size[1] / 3;
		u.effectWidth = size[0] / 2 + 1;
		u.effectHeight = size[1] + 3;
		u.resetState();
		u.action = null;
		u.resting = false;
		return size[0] + 30;
	}

	/** The party stands on the left facing right, the enemies on the right. */
	int footX(boolean party, int i)
	{
		int w = canvas.getWidth();
		// Units alternate between two columns 14 apart. On a 240-wide screen the party stands at
		// 60, 46, 60, 46 and the enemies at 180, 194.
		return party ? w / 4 - i % 2 * 14 : w * 3 / 4 + i % 2 * 14;
	}

	/** The i-th of n units stands this far down the field, above the command box. */
	int footY(int i, int n)
	{
		int top = GameCanvas.font.getHeight() + 52;
		int bottom = canvas.getHeight() - GameCanvas.font.getHeight() * 2 - 14;
		// Spread evenly from top to bottom: with top 64 and bottom 200, three units stand at 64,
		// 132 and 200. A single unit stands midway.
		return n < 2 ? (top + bottom) / 2 : top + (bottom - top) * i / (n - 1);
	}

	BattleUnit unitAt(int k)
	{
		return k < units.length ? units[k] : enemyUnits[k - units.length];
	}

	/** Runs every unit, then, once no one moves, the next step of the fight. */
	void updateBattle()
	{
		for (int k = 0; k < units.length + enemyUnits.length; k++)
		{
			BattleUnit u = unitAt(k);
			if (u.stage == 0 || u.stage == 4)
			{
				// Stages 0 and 4 loop the pose, advancing one frame every 4 ticks.
				u.subFrame = gameTick / 4 % BattleUnit.createUnitSprite(u.unitIndex, this).getFrameCount(u.frameIndex);
			}
			u.update();
		}
		// A unit's update may leave the battle state; the fight waits until it is back.
		if (screenState != STATE_BATTLE || battleBusy())
		{
			return;
		}
		switch (battlePhase)
		{
		case PHASE_INTRO:
			// Starts at -1 so the first turn goes to index 0.
			turnIndex = -1;
			nextTurn();
			break;
		case PHASE_TURN:
			act();
			break;
		case PHASE_COMMAND:
			// keyBattle only records the pick; it is carried out here, once no one is moving.
			if (chosenTargets != null && chosenSkill < 0)
			{
				attack(units[turnIndex], chosenTargets[0]);
			}
			else if (chosenTargets != null)
			{
				castSkill(units[turnIndex], chosenSkill, chosenTargets);
			}
			chosenTargets = null;
			break;
		case PHASE_ACTING:
			if (selfTarget != null)
			{
				// The caster's own share lands after the skill has played.
				selfTarget.takeDamage(selfAmount);
				selfTarget = null;
			}
			nextTurn();
			break;
		case PHASE_END:
			leaveBattle();
			break;
		}
	}

	/**
	 * True while a unit moves, is hit, casts, dies, appears or shows a number. A party member
	 * whose hp ran out waits for Config.handleUnitDefeat and holds nothing up.
	 */
	boolean battleBusy()
	{
		for (int k = 0; k < units.length + enemyUnits.length; k++)
		{
			BattleUnit u = unitAt(k);
			switch (u.stage)
			{
			case 1:
			case 3:
			case 4:
			case 6:
			case 7:
				return true;
			case 2:
			case 5:
			case 9:
				// A fallen unit in these stages holds nothing up once its hit timer has run out.
				if (u.hp > 0 || u.hitTimer > 0)
				{
					return true;
				}
			}
			if (u.floatTimer > 0)
			{
				return true;
			}
		}
		return false;
	}

	static boolean sideDown(BattleUnit[] side)
	{
		for (int i = 0; i < side.length; i++)
		{
			if (side[i].hp > 0)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Ends the battle when a side is down, else begins the next living unit's turn: the party
	 * in order, then the enemies, then a new round.
	 */
	void nextTurn()
	{
		if (sideDown(units) || sideDown(enemyUnits))
		{
			// Both sides down counts as a loss.
			endBattle(!sideDown(units));
			return;
		}
		BattleUnit u;
		do
		{
			turnIndex++;
			if (turnIndex >= units.length + enemyUnits.length)
			{
				// A new round: everyone may act again.
				turnIndex = 0;
				for (int k = 0; k < units.length + enemyUnits.length; k++)
				{
					unitAt(k).resting = false;
				}
			}
			u = unitAt(turnIndex);
		}
		while (u.hp <= 0);
		turnLost = runStatuses(u);
		battlePhase = PHASE_TURN;
	}

	/**
	 * The unit's states take effect as its turn begins: poison and burn take their percent of
	 * its max hp, cure gives it back, sleep and freeze lose the turn (the result). Each counts
	 * down one turn and is gone at 0.
	 */
	boolean runStatuses(BattleUnit u)
	{
		boolean lost = false;
		if (u.statModifier != null && --u.statModifier.turns <= 0)
		{
			u.statModifier = null;
			u.recalcAllStats();
		}
		StatusEffect s = u.status;
		if (s != null)
		{
			// At least 1: 5% of 80 is 4, and 5% of 15 is 0, which is taken as 1.
			int amount = Math.max(u.maxHp * s.percent / 100, 1);
			switch (s.effectType)
			{
			case StatusEffect.SLEEP:
			case StatusEffect.FREEZE:
				lost = true;
				break;
			case StatusEffect.POISON:
			case StatusEffect.BURN:
				u.startCast(-amount, null, false);
				break;
			case StatusEffect.CURE:
				u.setResult(amount);
				u.takeDamage(amount);
				break;
			}
			// Only the state that was counted is removed; one set during this turn stays.
			if (--s.turns <= 0 && u.status == s)
			{
				u.status = null;
			}
		}
		return lost;
	}

	/** The unit whose turn it is acts: the player picks for a party member, an enemy picks itself. */
	void act()
	{
		BattleUnit u = unitAt(turnIndex);
		if (u.hp <= 0 || turnLost)
		{
			// Only a living unit that lost its turn is marked as resting.
			u.resting = u.hp > 0;
			nextTurn();
		}
		else if (turnIndex < units.length)
		{
			battlePhase = PHASE_COMMAND;
			menuMode = 0;
			commandIndex = 0;
		}
		else
		{
			enemyAct(u);
		}
	}

	/** An enemy attacks a party member, or one time in three casts a skill it can pay for. */
	void enemyAct(BattleUnit e)
	{
		if (GraphicsUtil.nextRandom(random, 3) == 0)
		{
			// A monster with no skills of its own picks one from 24 to 34.
			int skill = e.statusCount > 0 ? e.statusSlots[GraphicsUtil.nextRandom(random, e.statusCount)][0] : 24 + GraphicsUtil.nextRandom(random, 11);
			if (e.mp >= BattleAction.getCost(skill, this))
			{
				int type = BattleAction.getSkillType(skill, this);
				// Types 0 and 1 aim at the caster's foes, 2 and 3 at its own side. An odd type
				// hits the whole side.
				BattleUnit[] side = livingOf(type < 2 ? units : enemyUnits);
				castSkill(e, skill, type % 2 == 1 ? side : new BattleUnit[] {side[GraphicsUtil.nextRandom(random, side.length)]});
				return;
			}
		}
		BattleUnit[] party = livingOf(units);
		attack(e, party[GraphicsUtil.nextRandom(random, party.length)]);
	}

	static BattleUnit[] livingOf(BattleUnit[] side)
	{
		Vector living = new Vector();
		for (int i = 0; i < side.length; i++)
		{
			if (side[i].hp > 0)
			{
				living.addElement(side[i]);
			}
		}
		BattleUnit[] out = new BattleUnit[living.size()];
		living.copyInto(out);
		return out;
	}

	/** Attack damage before dodge and critical: atk*atk/(atk+def) plus up to a tenth of atk, at least 1. */
	static int damageOf(BattleUnit attacker, BattleUnit target)
	{
		int atk = Math.max(attacker.atk, 1);
		// atk 50 against def 30 gives 2500 / 80 = 31, plus 0 to 5. A negative def counts as 0.
		return Math.max(atk * atk / (atk + Math.max(target.def, 0)) + GraphicsUtil.nextRandom(random, atk / 10 + 1), 1);
	}

	/**
	 * A normal attack: the target's agility may dodge it (the number reads 丢失), the attacker's
	 * luck may make it a critical hit, half as strong again, which flashes the screen.
	 */
	void attack(BattleUnit attacker, BattleUnit target)
	{
		boolean party = indexOfUnit(attacker, true) >= 0;
		activeUnit = party ? attacker : target;
		enemyUnit = party ? target : attacker;
		int damage = damageOf(attacker, target);
		boolean critical = false;
		// Agility 40 dodges 10% of attacks. Luck 30 makes 15% of the rest critical, so 31 damage
		// becomes 46.
		if (GraphicsUtil.nextRandom(random, 100) < target.agility / 4)
		{
			damage = 0;
		}
		else if (GraphicsUtil.nextRandom(random, 100) < attacker.luck / 2)
		{
			damage = damage * 3 / 2;
			critical = true;
		}
		// Damage is passed as a negative amount.
		attacker.startAttack(-damage, critical, indexOfUnit(target, !party));
		battlePhase = PHASE_ACTING;
	}

	/**
	 * The caster pays the skill's MP and casts it on targets, one StatusEffect each from the MagicTable
	 * columns. An attack skill with a bonus (or a special attack) deals the attack damage raised
	 * by the bonus percent, a recovery heals the bonus percent of max hp; a state lands when its
	 * success roll passes.
	 */
	void castSkill(BattleUnit caster, int skill, BattleUnit[] targets)
	{
		boolean party = indexOfUnit(caster, true) >= 0;
		int type = BattleAction.getSkillType(skill, this);
		int bonus = BattleAction.getDamageBonus(skill, this);
		caster.mp -= BattleAction.getCost(skill, this);
		StatusEffect[] effects = new StatusEffect[targets.length];
		for (int i = 0; i < targets.length; i++)
		{
			StatusEffect e = new StatusEffect();
			e.effectType = BattleAction.getEffectType(skill, this);
			e.percent = BattleAction.getEffectPercent(skill, this);
			e.turns = BattleAction.getEffectTurns(skill, this);
			e.successRate = BattleAction.getSuccessRate(skill, this);
			// The success roll is made here, once per target.
			e.cleared = GraphicsUtil.nextRandom(random, 100) < e.successRate;
			if (type < 2 && (bonus > 0 || e.effectType == StatusEffect.SPECIAL_ATTACK))
			{
				// A bonus of 50 on 31 damage gives -(31 * 150 / 100) = -46.
				e.amount = -(damageOf(caster, targets[i]) * (100 + bonus) / 100);
			}
			else if (e.effectType == StatusEffect.RECOVER_HP)
			{
				// A bonus of 30 on 200 max hp heals 60.
				e.amount = targets[i].maxHp * bonus / 100;
			}
			effects[i] = e;
			// a state alone leaves hp as it is
			targets[i].damageValue = 0;
			if (targets[i] == caster)
			{
				selfTarget = caster;
				selfAmount = e.amount;
			}
		}
		// The caster's side decides which way BattleAction hands the targets on.
		activeUnit = party ? caster : livingOf(units)[0];
		enemyUnit = party ? targets[0] : caster;
		skillTargets = targets;
		caster.beginBattle(skill, effects, 1, targets);
		battlePhase = PHASE_ACTING;
	}

	/**
	 * The end of the fight. A win gives every standing party member the exp (a level each time it
	 * reaches the cost), the gold, and the loot rolled from each enemy's bonus table into the bag.
	 */
	void endBattle(boolean won)
	{
		battlePhase = PHASE_END;
		if (!won)
		{
			enqueueMessage("全军覆没……", null);
			return;
		}
		int exp = 0;
		int money = 0;
		for (int i = 0; i < enemyUnits.length; i++)
		{
			// Divided before multiplying: tier 300 at level 5 gives 150 exp and 75 gold, and a
			// tier under 10 gives no exp.
			exp += BattleUnit.tierValue(enemyUnits[i].unitIndex, this) / 10 * enemyUnits[i].round;
			money += BattleUnit.tierValue(enemyUnits[i].unitIndex, this) / 20 * enemyUnits[i].round;
		}
		gold += money;
		enqueueMessage("战斗胜利！获得经验" + exp + "，金钱" + money, null);
		for (int i = 0; i < units.length; i++)
		{
			BattleUnit u = units[i];
			if (u.hp <= 0)
			{
				continue;
			}
			int before = u.round;
			u.sleepTicks += exp;
			// A big win may give several levels at once.
			while (u.sleepTicks >= u.cost)
			{
				u.nextRound(false);
			}
			if (u.round > before)
			{
				enqueueMessage(describeCard(u, true) + "升到了" + u.round + "级！", null);
			}
		}
		for (int i = 0; i < enemyUnits.length; i++)
		{
			int[][] table = BattleUnit.loadBonusTable(enemyUnits[i].unitIndex, this);
			for (int r = 0; table != null && r < table.length; r++)
			{
				// Column 1 is the chance in percent: 25 drops the item one time in four.
				if (GraphicsUtil.nextRandom(random, 100) < table[r][1])
				{
					Item it = createItemDef(table[r][0]);
					getBag(Item.getItemType(it.itemId, this)).addElement(it);
					enqueueMessage("获得" + Item.getName(it, it.itemId, this), null);
				}
			}
		}
	}

	/**
	 * The party leaves the field with its states gone; back to the map or the event that began
	 * the fight, or, when everyone fell, to the title.
	 */
	void leaveBattle()
	{
		// Checked before the units are reset.
		boolean lost = sideDown(units);
		for (int i = 0; i < units.length; i++)
		{
			units[i].resetState();
			units[i].action = null;
			units[i].resting = false;
			units[i].status = null;
			units[i].statModifier = null;
			if (units[i].hp > 0)
			{
				units[i].recalcAllStats();
			}
		}
		for (int i = 0; i < enemyUnits.length; i++)
		{
			// The enemies' cached sprites are released with them.
			BattleUnit.clearCacheEntry(enemyUnits[i].unitIndex);
		}
		StatusEffect.clearAnimations();
		units = null;
		enemyUnits = null;
		partyLightWidths = null;
		enemyLightWidths = null;
		skillTargets = null;
		activeUnit = null;
		enemyUnit = null;
		enemyList.removeAllElements();
		if (lost)
		{
			// Everyone fell: back to the title, through the canvas.
			screenState = STATE_MAP;
			canvas.nextScreen = 21;
			canvas.pendingCommand = 1;
			return;
		}
		screenState = battleReturn;
		// Resumes the event that started the fight.
		if (currentAction != null)
		{
			releaseEvent(currentAction);
			advanceEvent();
		}
	}

	void paintBattle(Graphics g)
	{
		int w = canvas.getWidth();
		int h = canvas.getHeight();
		int fh = g.getFont().getHeight();
		// The command box is two text lines plus 6 pixels high.
		int boxTop = h - fh * 2 - 6;
		g.setColor(20, 30, 60);
		g.fillRect(0, 0, w, h);
		g.setColor(50, 80, 40);
		g.fillRect(0, h / 4, w, boxTop - h / 4);
		if (units == null)
		{
			return;
		}
		for (int k = 0; k < units.length + enemyUnits.length; k++)
		{
			BattleUnit u = unitAt(k);
			boolean party = k < units.length;
			int i = party ? k : k - units.length;
			int x = footX(party, i);
			int y = footY(i, party ? units.length : enemyUnits.length);
			Animation sprite = BattleUnit.createUnitSprite(u.unitIndex, this);
			int sh = sprite.getFrameSize(0, 0)[1];
			int bar = party ? partyLightWidths[i] : enemyLightWidths[i];
			if (bar > 0)
			{
				g.setColor(255, 255, 200);
				g.fillRect(x - bar / 2, y - sh - 4, bar, sh + 8);
			}
			g.setColor(255, 255, 255);
			u.draw(g, sprite, x, y, party ? -1 : 1);
			if (u.hp > 0 && u.stage != 8)
			{
				drawGauge(g, x - 15, y + 3, u.hp, u.maxHp, 0, 200, 0);
				if (party)
				{
					drawGauge(g, x - 15, y + 7, u.mp, u.maxMp, 60, 120, 255);
				}
			}
			// The target cursor blinks every 4 ticks.
			if (battlePhase == PHASE_COMMAND && menuMode == 2 && party == targetAllies && i == targetIdx && gameTick / 4 % 2 == 0)
			{
				g.setColor(255, 255, 0);
				g.fillTriangle(x - 5, y - sh - 10, x + 5, y - sh - 10, x, y - sh - 4);
			}
		}
		for (int k = 0; k < units.length + enemyUnits.length; k++)
		{
			if (unitAt(k).action != null)
			{
				unitAt(k).action.render(g);
			}
		}
		// The critical flash shows on every other tick.
		if (flashing && gameTick % 2 == 0)
		{
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, w, boxTop);
		}
		drawFramedBox(g, 0, boxTop, w, h - boxTop, 0, 0, 80, 255, 255, 255, 1, 0, true);
		if (turnIndex < 0 || battlePhase == PHASE_INTRO || battlePhase == PHASE_END)
		{
			return;
		}
		BattleUnit u = unitAt(turnIndex);
		g.setColor(255, 255, 255);
		g.drawString(describeCard(u, true) + " 体" + u.hp + "/" + u.maxHp + " 内" + u.mp + "/" + u.maxMp, 4, boxTop + 3, Graphics.TOP | Graphics.LEFT);
		int y = boxTop + 3 + fh;
		if (battlePhase != PHASE_COMMAND)
		{
			g.drawString(turnIndex < units.length ? "行动中" : "敌方行动", 4, y, Graphics.TOP | Graphics.LEFT);
		}
		else if (menuMode == 0)
		{
			drawChoice(g, "攻击", 4, y, commandIndex == 0, true);
			drawChoice(g, "特技", w / 2, y, commandIndex == 1, true);
		}
		else if (menuMode == 2)
		{
			BattleUnit t = targetAllies ? units[targetIdx] : enemyUnits[targetIdx];
			g.drawString("目标：" + describeCard(t, true) + " 体" + t.hp + "/" + t.maxHp, 4, y, Graphics.TOP | Graphics.LEFT);
		}
		else
		{
			g.drawString("选择特技", 4, y, Graphics.TOP | Graphics.LEFT);
			int rows = u.statusCount;
			// The skill list rises above the command box, one row per skill.
			int top = boxTop - rows * fh - 8;
			drawFramedBox(g, 8, top, w - 16, rows * fh + 6, 0, 0, 80, 255, 255, 255, 1, 0, true);
			for (int r = 0; r < rows; r++)
			{
				int skill = u.statusSlots[r][0];
				int cost = BattleAction.getCost(skill, this);
				drawChoice(g, BattleAction.getName(skill, this) + " 消耗" + cost, 12, top + 3 + r * fh, r == skillRow, u.mp >= cost);
			}
		}
	}

	/** A choice of a list: the picked one yellow behind the cursor, one that cannot be paid grey. */
	static void drawChoice(Graphics g, String text, int x, int y, boolean picked, boolean usable)
	{
		g.setColor(picked ? 0xffff00 : usable ? 0xffffff : 0x808080);
		if (picked && cursorImage != null)
		{
			g.drawImage(cursorImage, x, y + (g.getFont().getHeight() - cursorImage.getHeight()) / 2, 0);
		}
		g.drawString(text, x + 10, y, Graphics.TOP | Graphics.LEFT);
	}

	/** A 30x3 bar filled by cur/max in the colour (r,g,b) over dark red. */
	static void drawGauge(Graphics g, int x, int y, int cur, int max, int r, int gr, int b)
	{
		g.setColor(100, 0, 0);
		g.fillRect(x, y, 30, 3);
		g.setColor(r, gr, b);
		// Half full: 30 * 45 / 90 = 15 pixels. A value below 0 draws no fill.
		g.fillRect(x, y, max > 0 ? 30 * Math.max(cur, 0) / max : 0, 3);
	}

	/**
	 * The command of the party member whose turn it is: left/right pick 攻击 or 特技, up/down move
	 * in the skill list or between targets, fire (5, left soft key) confirms, the right soft key
	 * goes back.
	 */
	void keyBattle(int key)
	{
		// Keys wait while a pick is being carried out or a "yes" is pending.
		if (battlePhase != PHASE_COMMAND || chosenTargets != null || confirmPending)
		{
			return;
		}
		BattleUnit u = units[turnIndex];
		boolean fire = key == -5 || key == KeyCodes.KEY_SOFT_LEFT || key == KeyCodes.DIGIT_FIVE;
		boolean back = key == KeyCodes.KEY_SOFT_RIGHT;
		int step = key == -1 || key == -3 || key == KeyCodes.DIGIT_TWO || key == KeyCodes.DIGIT_FOUR ? -1 : key == -2 || key == -4 || key == KeyCodes.DIGIT_EIGHT || key == KeyCodes.DIGIT_SIX ? 1 : 0;
		switch (menuMode)
		{
		case 0:
			if (step != 0)
			{
				commandIndex = 1 - commandIndex;
			}
			else if (fire && commandIndex == 0)
			{
				chosenSkill = -1;
				chooseTarget(false);
			}
			else if (fire && u.statusCount == 0)
			{
				enqueueMessage("尚未习得特技", null);
			}
			else if (fire)
			{
				skillRow = 0;
				menuMode = 1;
			}
			break;
		case 1:
			if (step != 0)
			{
				// Wraps in both directions.
				skillRow = (skillRow + step + u.statusCount) % u.statusCount;
			}
			else if (back)
			{
				menuMode = 0;
			}
			else if (fire)
			{
				chosenSkill = u.statusSlots[skillRow][0];
				int type = BattleAction.getSkillType(chosenSkill, this);
				// The cost is checked before a target is picked.
				if (u.mp < BattleAction.getCost(chosenSkill, this))
				{
					enqueueMessage("内力不足", null);
				}
				else if (type % 2 == 1)
				{
					// An odd type hits every standing unit: type 1 the enemies, type 3 the party.
					chosenTargets = livingOf(type == 1 ? enemyUnits : units);
				}
				else
				{
					chooseTarget(type == 2);
				}
			}
			break;
		case 2:
			BattleUnit[] side = targetAllies ? units : enemyUnits;
			if (step != 0)
			{
				do
				{
					// Skips fallen units; chooseTarget made sure at least one is standing.
					targetIdx = (targetIdx + step + side.length) % side.length;
				}
				while (side[targetIdx].hp <= 0);
			}
			else if (back)
			{
				// Back returns to the command box after 攻击, and to the skill list after a skill.
				menuMode = chosenSkill < 0 ? 0 : 1;
			}
			else if (fire)
			{
				chosenTargets = new BattleUnit[] {side[targetIdx]};
			}
			break;
		}
	}

	/** The target cursor starts on the first standing unit of the side. */
	void chooseTarget(boolean allies)
	{
		targetAllies = allies;
		BattleUnit[] side = allies ? units : enemyUnits;
		targetIdx = 0;
		// There must be a standing unit on that side.
		while (side[targetIdx].hp <= 0)
		{
			targetIdx++;
		}
		menuMode = 2;
	}

	/** Experience needed from level to the next: 50 times the level squared. */
	int calcCost(BattleUnit u, int level)
	{
		// Level 3 needs 450.
		return 50 * level * level;
	}

	/** The unit's name, for the battle's lines. */
	String describeCard(BattleUnit u, boolean b)
	{
		return BattleUnit.loadName(u.unitIndex, this);
	}

	/** The unit's index in units (party) or in enemyUnits, -1 when it is not there. */
	int indexOfUnit(BattleUnit u, boolean party)
	{
		BattleUnit[] side = party ? units : enemyUnits;
		for (int i = 0; side != null && i < side.length; i++)
		{
			if (side[i] == u)
			{
				return i;
			}
		}
		return -1;
	}

	/** One hit's wear on a worn item; true when its durability runs out. */
	boolean updateItemDurability(Item it)
	{
		// An item at 0 no longer wears and is not reported broken again.
		if (it.durability <= 0)
		{
			return false;
		}
		it.durability--;
		return it.durability == 0;
	}

	/** A broken item comes off the unit (the weapon, or the item slot of its type) into the bag. */
	void unequipBroken(BattleUnit u, int slotType)
	{
		int slot = u.indexOfItem(slotType);
		Item it;
		// No slot of that type means the item is the weapon.
		if (slot < 0)
		{
			it = u.equipment;
			u.equipment = null;
		}
		else
		{
			it = u.items[slot];
			u.items[slot] = null;
		}
		if (it == null)
		{
			return;
		}
		u.recalcAllStats();
		getBag(Item.getItemType(it.itemId, this)).addElement(it);
		enqueueMessage(describeCard(u, true) + "的" + Item.getName(it, it.itemId, this) + "损坏了", null);
	}

	/** The loot rows of a lootOverrides entry "code*data": data is item id and chance in percent by turns, "800,25,403,10". */
	int[][] parseLootTable(int code, String data)
	{
		String[] values = split(data, ',');
		// A trailing odd number is dropped.
		int[][] rows = new int[values.length / 2][2];
		for (int i = 0; i < rows.length; i++)
		{
			rows[i][0] = Integer.parseInt(values[i * 2].trim());
			rows[i][1] = Integer.parseInt(values[i * 2 + 1].trim());
		}
		return rows;
	}

	// =====================================================================
	// The world map (state 72)
	// =====================================================================

	/**
	 * mode: WorldMap.MODE_FIXED to look around, WorldMap.MODE_ROUTE to travel. It starts at the
	 * current place and goes back to the map.
	 */
	void openWorldMap(int mode)
	{
		heldKey = 0;
		// A world map left through the in-game menu (-6) is not reused: it opens anew in this mode.
		WorldMap.instance = null;
		WorldMap.show(this, cityId, mapId, mode, 0, STATE_MAP);
	}

	// =====================================================================
	// Save and continue
	// =====================================================================

	/**
	 * The in-game menu's save entry: the hero's place is kept as centerX/centerY, the progress bar
	 * shows while GameSaver writes, then back to the map. GameSaver refuses during a battle.
	 */
	void saveGame()
	{
		// The hero's place goes into the saved fields.
		centerX = hero.x;
		centerY = hero.y;
		progress = 0;
		saveTicks = -1;
		screenState = STATE_PROGRESS;
	}

	int saveTicks;

	/** The save runs once the bar has been shown; the full bar stays a moment, then the map. */
	void updateSave()
	{
		// saveTicks starts at -1, so the first update only shows the bar; the save runs on the
		// second.
		if (saveTicks++ == 0)
		{
			new GameSaver(this, canvas).save(true);
			addProgress(0, true);
		}
		else if (saveTicks > 10)
		{
			// The full bar stays for about ten ticks.
			screenState = STATE_MAP;
		}
	}

	/**
	 * The main menu's continue entry (the screen has had no init): an empty game with a hero is
	 * filled by GameSaver, then the saved map is loaded with the hero at the saved place.
	 */
	void loadGame()
	{
		resetGame();
		// A hero must exist before loadMap, which moves him to the saved place.
		newHero();
		progress = 0;
		screenState = STATE_PROGRESS;
		new GameSaver(this, canvas).load();
		// mapId, centerX and centerY now hold the values GameSaver read.
		loadMap(mapId, centerX, centerY, new PlaceTable(this).getStatus(cityId));
		hero.animateStanding();
		screenState = STATE_MAP;
	}

	/** The hero of a new or a loaded game: character 1. */
	void newHero()
	{
		hero = new MobileUnit(this, 0, 0, 0, 4, 16, 16, 1);
	}
}
