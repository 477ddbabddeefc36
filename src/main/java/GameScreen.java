import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen implements Screen
{
	static GameCanvas canvas;

	static GameScreen instance;

	static int animTick2;

	static int screenState;

	static int sceneId;

	static int frameCount;

	static boolean confirmPending;

	static boolean isBusy;

	static Random random;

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

	static GameScreen getInstance(GameCanvas c)
	{
		return null;
	}

	static void addProgress(int amount, boolean last)
	{
	}

	static void advanceMessage()
	{
	}

	static void drawFramedBox(Graphics g, int x, int y, int w, int h, int r1, int g1, int b1, int r2, int g2, int b2, int a, int b, boolean f)
	{
	}

	static int drawLong(Graphics g, long value, int x, int y)
	{
		return 0;
	}

	static void drawMessage3(Graphics g)
	{
	}

	static void drawNavArrows(Graphics g, boolean l, boolean r)
	{
	}

	static void drawProgressBar(Graphics g)
	{
	}

	static void drawTiledImage(Graphics g, Image img, int x, int y, int sx, int sy, int w, int h)
	{
	}

	static void enqueueMessage(String s, Object extra)
	{
	}

	static void ensureLoggedIn()
	{
	}

	static boolean isFadeFull()
	{
		return false;
	}

	static void loadBackgrounds()
	{
	}

	static void loadImages2()
	{
	}

	static void popState()
	{
	}

	static void resetState()
	{
	}

	static void showMessage(String question)
	{
	}

	static int snapToGridX(int x)
	{
		return 0;
	}

	static int snapToGridY(int y)
	{
		return 0;
	}

	int[] counters;

	int difficulty;

	int battleMultiplier;

	int frameCounter;

	int completedCount;

	boolean busy3;

	boolean[] keyHeld;

	boolean paused2;

	int mapId;

	int cityId;

	int centerX;

	int centerY;

	int[] collectionStatus;

	int comboCount3;

	boolean dirty;

	String currentText;

	Vector doneIds2;

	Vector doneIds;

	Vector commandList;

	Vector eventQueue;

	Vector entries;

	Vector reserveUnits;

	Vector awaitingDialogs;

	Vector activeTasks;

	Vector finishedTasks;

	Vector allUnits;

	Vector activeDefs;

	Vector enemyList;

	MobileUnit hero;

	MobileUnit dialog;

	TileMap map;

	Animation aniShine;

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

	Image equipIcon;

	Image tileImage;

	int[][] frameRects;

	EquipShopMenu bottomMenu;

	void addMessage(String s)
	{
	}

	void advanceTurn2()
	{
	}

	Animation boundsOf(BaseEntity e)
	{
		return null;
	}

	int calcCost(BattleUnit u, int level)
	{
		return 0;
	}

	int canPlace(int x, int y, int w, int h, BaseEntity self)
	{
		return 0;
	}

	int countSkills(BattleUnit u)
	{
		return 0;
	}

	Item createItemDef(int id)
	{
		return null;
	}

	String describeCard(BattleUnit u, boolean b)
	{
		return null;
	}

	void dispatchCall()
	{
	}

	void drawCheckerBackground(Graphics g)
	{
	}

	void drawGoldDisplay(Graphics g, int value, int x, int y)
	{
	}

	void drawScrollList(Graphics g, String[] items, int x, int y, int w, int h, int sel)
	{
	}

	void drawStatusBar(Graphics g, int x, int y, int cur, int max)
	{
	}

	void finishAssignment()
	{
	}

	ActionSet getActionSet(MobileUnit u)
	{
		return null;
	}

	Vector getBlockList(int type)
	{
		return null;
	}

	Animation getLightAnim()
	{
		return null;
	}

	int indexOfUnit(BattleUnit u, boolean b)
	{
		return 0;
	}

	void initMainMenu()
	{
	}

	boolean isInBounds(int x, int y)
	{
		return false;
	}

	void loadMap(int mapId, int x, int y, int s)
	{
	}

	void loadOptions()
	{
	}

	void moveLeft(int s)
	{
	}

	void moveUp(int s)
	{
	}

	void moveRight(int s)
	{
	}

	void moveDown(int s)
	{
	}

	void openSaveMenu()
	{
	}

	void openStoreMenu()
	{
	}

	int[][] parseRegionTable(int code, String data)
	{
		return null;
	}

	void processInvites()
	{
	}

	boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
		return false;
	}

	void releaseCaches(boolean b)
	{
	}

	void releaseEvent(ActionSet a)
	{
	}

	void releaseResources()
	{
	}

	void renderMap(boolean b)
	{
	}

	void resetSelection(int key)
	{
	}

	void resetUnitStates()
	{
	}

	void showMessage(String s, Object extra)
	{
	}

	Animation spriteOf(BaseEntity e)
	{
		return null;
	}

	int tryStep(int dir, int step, int x, int y, MobileUnit self)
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

	public void init()
	{
	}

	public void update()
	{
	}

	public void paint(Graphics g)
	{
	}

	public void release()
	{
	}

	public void onKeyPressed(int keyCode)
	{
	}

	public void onKeyReleased(int keyCode)
	{
	}

	public void onEnter()
	{
	}

	public void onPause()
	{
	}
}
