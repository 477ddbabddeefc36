import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game itself: the shared state, images and drawing helpers that the other screens use, and
 * the world that the map units, events, menus and battles live in. screenState picks what is
 * painted, updated and keyed: 1 the local map, 3 an event running on the map, 7 a message, 8 a
 * yes/no question, 12 the in-game menu, 15 the progress bar, 20 the status screen, 30 a battle,
 * 40 the shop or the bag, 72 the world map, 80 the settings.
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
	static int animTick2;
	static int screenState;
	static int sceneId;
	static int frameCount;
	static boolean confirmPending;
	static boolean isBusy;
	static Random random = new Random();
	static MidiPlayer sound;
	static boolean soundEnabled;
	static int actionCounter;
	static boolean debugMode;
	static long gold;
	static Vector[] blockLists;
	static Image background;
	static Image backgroundImage;
	static Image bigFont;
	static Image cursorImage2;
	static Image downArrowImage;
	static Image goldIcon;
	static Image lrArrowImage;
	static Image moneyImage;
	static ActionSet currentAction;
	static String emptyString;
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
	int comboCount3;
	boolean dirty;
	String currentText = "";
	Vector doneIds2 = new Vector();
	Vector doneIds = new Vector();
	Vector commandList = new Vector();
	Vector eventQueue = new Vector();
	Vector entries = new Vector();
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
	BattleUnit[] cards;
	BattleUnit[] units;
	BattleUnit[] enemyUnits;
	int[] enemyHp;
	int[] allyHp;
	boolean flashing;
	Image borderImage;
	Image effectImage;
	Image iconImage;
	Image mapImage;
	int[][] frameRects;

	// ---- menus, bag and shop ----
	Image equipIcon;
	Image tileImage;
	EquipShopMenu bottomMenu;

	static GameScreen getInstance(GameCanvas c)
	{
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

	static void loadBackgrounds()
	{
		background = GraphicsUtil.loadImage(background, "/ui/updown.png");
		cursorImage2 = GraphicsUtil.loadImage(cursorImage2, "/ui/cursor.png");
		lrArrowImage = GraphicsUtil.loadImage(lrArrowImage, "/ui/lrarrow.png");
		moneyImage = GraphicsUtil.loadImage(moneyImage, "/ui/money.png");
	}

	static void loadImages2()
	{
		goldIcon = GraphicsUtil.loadImage(goldIcon, "/ui/stat.png");
		backgroundImage = GraphicsUtil.loadImage(backgroundImage, "/ui/up.png");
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

	/** The soft keys' labels: left confirms, right goes back. */
	static void drawNavArrows(Graphics g, boolean l, boolean r)
	{
		int color = g.getColor();
		int h = g.getFont().getHeight();
		g.setColor(255, 255, 255);
		if (l)
		{
			g.drawString("确定", 2, canvas.getHeight() - h, Graphics.TOP | Graphics.LEFT);
		}
		if (r)
		{
			g.drawString("返回", canvas.getWidth() - 2, canvas.getHeight() - h, Graphics.TOP | Graphics.RIGHT);
		}
		g.setColor(color);
	}

	static void drawTiledImage(Graphics g, Image img, int x, int y, int sx, int sy, int w, int h)
	{
		GraphicsUtil.drawTransformedAt(g, 0, img, x, y, sx, sy, w, h, 0);
	}

	static int snapToGridX(int x)
	{
		return x / TileMap.tileWidth * TileMap.tileWidth;
	}

	static int snapToGridY(int y)
	{
		return y / TileMap.tileHeight * TileMap.tileHeight;
	}

	boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	// =====================================================================
	// Progress bar (state 15)
	// =====================================================================

	static void addProgress(int amount, boolean last)
	{
		progress += amount;
		if (last || progress > 100)
		{
			progress = 100;
		}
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
		sceneId = screenState;
		screenState = STATE_CONFIRM;
		fade = 0;
	}

	static void ensureLoggedIn()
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
		if (!isFadeFull())
		{
			return false;
		}
		switch (key)
		{
		case -7:
			screenState = sceneId;
			Config.active = false;
			Config.request = null;
			Config.sent = false;
			Config.waiting = false;
			Config.result = -1;
			return false;
		case -6:
		case -5:
		case 53:
			screenState = sceneId;
			confirmPending = true;
			return true;
		}
		return false;
	}

	static void drawMessage3(Graphics g)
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
		int h = n * lineHeight + 10 + (screenState == STATE_CONFIRM ? lineHeight : 0);
		if (screenState == STATE_CONFIRM)
		{
			h = h * fade / 5;
		}
		int x = 10;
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

	static void popState()
	{
		screenState = STATE_MAP;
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
		animTick2++;
		if (animTick2 > 100000)
		{
			animTick2 = 0;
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
			ensureLoggedIn();
			break;
		case STATE_MENU:
			updateMenu();
			break;
		case STATE_CHARACTER:
			updateCharacter();
			break;
		case STATE_BATTLE:
			updateBattle();
			break;
		case STATE_SHOP:
			updateShop();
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
			state = messageReturn;
		}
		else if (state == STATE_CONFIRM)
		{
			state = sceneId;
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
			MainMenuScreen.getInstance(canvas).paint(g);
			break;
		}
		if (screenState == STATE_MESSAGE || screenState == STATE_CONFIRM)
		{
			drawMessage3(g);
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
			if (messageTimer > 3)
			{
				nextMessage();
			}
			break;
		case STATE_CONFIRM:
			// The confirming key goes on to the state that asked, which sees confirmPending.
			if (handleConfirmKeys(keyCode))
			{
				onKeyPressed(keyCode);
			}
			break;
		case STATE_MENU:
			keyMenu(keyCode);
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
			WorldMap.instance.onKey(keyCode);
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
			heldKey = 0;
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
		resetGame();
		gold = 1000;
		newParty();
		hero = new MobileUnit(this, 0, 0, 0, 4, 16, 16, 1);
		cityId = 0;
		PlaceTable places = new PlaceTable(this);
		loadMap(places.getSortIndex(0), snapToGridX(places.getThreshold(0)), snapToGridY(places.getLimit(0)), places.getStatus(0));
		screenState = STATE_MAP;
		startNewGameEvents();
	}

	/** Empties everything a game holds, before a new game or a load. */
	void resetGame()
	{
		for (int i = 0; blockLists != null && i < blockLists.length; i++)
		{
			blockLists[i].removeAllElements();
		}
		allUnits.removeAllElements();
		activeDefs.removeAllElements();
		activeTasks.removeAllElements();
		finishedTasks.removeAllElements();
		doneIds.removeAllElements();
		doneIds2.removeAllElements();
		commandList.removeAllElements();
		eventQueue.removeAllElements();
		entries.removeAllElements();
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
	 * (x,y). s is the place's status from PlaceTable.
	 */
	void loadMap(int mapId, int x, int y, int s)
	{
		if (map != null)
		{
			map.unload();
		}
		this.mapId = mapId;
		map = new TileMap("/map/" + mapId + ".map");
		centerX = x;
		centerY = y;
		int place = -1;
		PlaceTable places = new PlaceTable(this);
		for (int i = 0; i < PlaceTable.defaultIndex; i++)
		{
			if (places.getSortIndex(i) == mapId)
			{
				place = i;
				break;
			}
		}
		currentText = place >= 0 ? places.getPlaceName(place) : "";
		if (hero != null)
		{
			hero.x = x;
			hero.y = y;
			hero.state = 0;
		}
		heldKey = 0;
		loadPeople(mapId);
		followHero();
	}

	static void resetState()
	{
		instance.heldKey = 0;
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
		cameraX = clamp(hero.x - canvas.getWidth() / 2, map.mapPixelWidth - canvas.getWidth());
		cameraY = clamp(hero.y - canvas.getHeight() / 2, map.mapPixelHeight - canvas.getHeight());
	}

	static int clamp(int value, int max)
	{
		if (value > max)
		{
			value = max;
		}
		return value < 0 ? 0 : value;
	}

	void moveLeft(int s)
	{
		followHero();
	}

	void moveUp(int s)
	{
		followHero();
	}

	void moveRight(int s)
	{
		followHero();
	}

	void moveDown(int s)
	{
		followHero();
	}

	boolean isInBounds(int x, int y)
	{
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
					return 1;
				}
				for (int l = 0; l < map.layers.length; l++)
				{
					int tileId = map.layers[l][col][row];
					if (tileId > 0 && map.getTileFrame(tileId) != 0)
					{
						return 1;
					}
				}
			}
		}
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
		if (screenState == STATE_MAP && heldKey != 0)
		{
			walkHero(heldKey);
		}
		hero.updateFrameIndex();
		for (int i = 0; i < npcs.size(); i++)
		{
			((MobileUnit) npcs.elementAt(i)).updateState();
		}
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
		case 50:
			dir = 0;
			break;
		case -2:
		case 56:
			dir = 2;
			break;
		case -3:
		case 52:
			dir = -1;
			break;
		case -4:
		case 54:
			dir = 1;
			break;
		default:
			return;
		}
		hero.direction = dir;
		hero.pushing = true;
		hero.tryStep(hero.moveSpeed);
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
		case 50:
		case 52:
		case 54:
		case 56:
			heldKey = key;
			walkHero(key);
			break;
		case -5:
		case 53:
			talkToFacing();
			break;
		case -6:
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
		drawUnit(g, hero);
		g.setColor(255, 255, 255);
		g.drawString(currentText, 2, 2, Graphics.TOP | Graphics.LEFT);
	}

	/** A unit's frame stands on the bottom centre of its tile. */
	void drawUnit(Graphics g, MobileUnit u)
	{
		spriteOf(u).draw(g, u.x - cameraX + TileMap.tileWidth / 2, u.y - cameraY + TileMap.tileHeight, u.currentFrame, u.subFrame, GraphicsUtil.isMinusOne(u.direction));
	}

	/**
	 * The people of a map, from /map/mapId.txt: a line "@npc=character,tileX,tileY,state,script"
	 * each. state 1 wanders, any other stands.
	 */
	void loadPeople(int mapId)
	{
		npcs.removeAllElements();
		String text = canvas.readTextFile("/map/" + mapId + ".txt");
		int pos = text.indexOf("@npc=");
		while (pos >= 0)
		{
			int end = text.indexOf("\r\n", pos);
			String[] v = split(text.substring(pos + 5, end), ',');
			MobileUnit npc = new MobileUnit(this, Integer.parseInt(v[1]) * TileMap.tileWidth, Integer.parseInt(v[2]) * TileMap.tileHeight, Integer.parseInt(v[3]), 2, 16, 16, Integer.parseInt(v[0]));
			npc.stepInterval = 20;
			npc.direction = 2;
			npc.index = Integer.parseInt(v[4]);
			npcs.addElement(npc);
			pos = text.indexOf("@npc=", end);
		}
		loadEvents(text);
	}

	static String[] split(String s, char c)
	{
		Vector parts = new Vector();
		int from = 0;
		int at;
		while ((at = s.indexOf(c, from)) >= 0)
		{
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

	/** Reads the map's event data (the rest of /map/mapId.txt). */
	void loadEvents(String text)
	{
	}

	/** Fire on the map: runs the script of the unit the hero faces. */
	void talkToFacing()
	{
	}

	/** Runs a trigger the hero stands on. */
	void checkTriggers()
	{
	}

	/** What a new game runs first (the hero's name). */
	void startNewGameEvents()
	{
	}

	void updateEvent()
	{
	}

	void paintEvent(Graphics g)
	{
	}

	void keyEvent(int key)
	{
	}

	/** The quest log: open quests and finished ones. */
	void openQuestLog()
	{
	}

	void releaseEvent(ActionSet a)
	{
	}

	void advanceTurn2()
	{
	}

	// =====================================================================
	// The in-game menu (state 12) and the status screen (state 20)
	// =====================================================================

	void initMainMenu()
	{
	}

	void updateMenu()
	{
	}

	void paintMenu(Graphics g)
	{
	}

	void keyMenu(int key)
	{
	}

	void updateCharacter()
	{
	}

	void paintCharacter(Graphics g)
	{
	}

	void keyCharacter(int key)
	{
	}

	void finishAssignment()
	{
	}

	int countSkills(BattleUnit u)
	{
		return 0;
	}

	void drawGoldDisplay(Graphics g, int value, int x, int y)
	{
	}

	void drawStatusBar(Graphics g, int x, int y, int cur, int max)
	{
	}

	void drawScrollList(Graphics g, String[] items, int x, int y, int w, int h, int sel)
	{
	}

	// =====================================================================
	// Items, the bag and the shop (state 40)
	// =====================================================================

	Vector getBlockList(int type)
	{
		return blockLists[type];
	}

	Item createItemDef(int id)
	{
		return null;
	}

	void openSaveMenu()
	{
	}

	void openStoreMenu()
	{
	}

	void resetUnitStates()
	{
	}

	void drawCheckerBackground(Graphics g)
	{
	}

	void updateShop()
	{
	}

	void paintShop(Graphics g)
	{
	}

	void keyShop(int key)
	{
	}

	/** The shop keeper's event opens the shop; leaving it goes back to that event. */
	void openShop(ActionSet action)
	{
	}

	/** The bag, from the in-game menu. */
	void openBag()
	{
	}

	// =====================================================================
	// Battle (state 30)
	// =====================================================================

	/** The party of a new game. */
	void newParty()
	{
	}

	void updateBattle()
	{
	}

	void paintBattle(Graphics g)
	{
	}

	void keyBattle(int key)
	{
	}

	/** A fight of the party against the monsters codes[i] at levels[i]; then back where it began. */
	void startBattle(int[] codes, int[] levels)
	{
	}

	int calcCost(BattleUnit u, int level)
	{
		return 0;
	}

	String describeCard(BattleUnit u, boolean b)
	{
		return null;
	}

	int indexOfUnit(BattleUnit u, boolean b)
	{
		return 0;
	}

	boolean updateItemDurability(Item it)
	{
		return false;
	}

	void unequipSkill(BattleUnit u, int slotType)
	{
	}

	int[][] parseRegionTable(int code, String data)
	{
		return null;
	}

	// =====================================================================
	// The world map (state 72)
	// =====================================================================

	/** mode: WorldMap.MODE_FIXED to look around, WorldMap.MODE_ROUTE to travel. */
	void openWorldMap(int mode)
	{
	}

	// =====================================================================
	// Save and continue
	// =====================================================================

	/** The in-game menu's save entry. */
	void saveGame()
	{
	}

	void loadOptions()
	{
	}
}
