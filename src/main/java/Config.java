import javax.microedition.lcdui.Graphics;

/**
 * The game's own pay flow. Too little gold in the shop (showNotEnoughGold) or the fall of a party
 * member (handleUnitDefeat) asks whether to buy gold or the member's revival, with ppText. The
 * question (state 8) always leaves to state 83: on yes paint sends the request, sText and cText as
 * the config file gives them, to the billing service and shows it being sent; only a paid answer
 * gives what was offered. No, -7 or an unpaid answer gives nothing: the shop goes on, the member
 * stays down.
 */
public class Config implements Runnable
{
	static final int STATE_PAY = 83;
	static final int GOLD = 10000;

	static String sText;

	static String cText;

	static String ppText;

	static boolean active;

	static boolean sent;

	static boolean waiting;

	/** What the purchase gives, as the question names it. */
	static String request;

	/** The billing service's answer, -1 before one. */
	static int result = -1;

	static int returnState;

	static BattleUnit fallen;

	static int timer;

	static void ask(String offer, String text)
	{
		active = true;
		request = offer;
		GameScreen.showMessage(text + (ppText == null ? "" : ppText));
		// showMessage has just stored the asking state in sceneId. Keep it, then point sceneId at
		// 83 so the question closes into the purchase state.
		returnState = GameScreen.sceneId;
		GameScreen.sceneId = STATE_PAY;
	}

	static void showNotEnoughGold()
	{
		ask(GOLD + "金币", "金币不足！是否购买" + GOLD + "金币？");
	}

	static void handleUnitDefeat(GameScreen game, BattleUnit unit)
	{
		fallen = unit;
		String name = game.describeCard(unit, true);
		ask("复活" + name, name + "倒下了！是否立即复活？");
	}

	public void run()
	{
		// Runs on its own thread; paint sees waiting drop once the answer is in.
		result = BillingService.send(sText, cText);
		waiting = false;
	}

	static void exitConfig()
	{
		active = false;
		request = null;
		sent = false;
		waiting = false;
		result = -1;
	}

	static boolean isConfirmed()
	{
		return result == BillingService.PAID;
	}

	/** Draws behind the question; in state 83 it sends the request and ends the flow. */
	static void paint(Graphics g)
	{
		int w = GameScreen.canvas.getWidth();
		int h = GameScreen.canvas.getHeight();
		g.setColor(0);
		g.fillRect(0, 0, w, h);
		if (GameScreen.screenState != STATE_PAY)
		{
			return;
		}
		if (!active)
		{
			// "No" (-7) ran exitConfig, so nothing was sent: no message is shown, and a fallen
			// member dies.
			finish();
			return;
		}
		if (!sent)
		{
			sent = true;
			waiting = true;
			timer = 0;
			// Clears the "yes" so the asking state does not act on it a second time.
			GameScreen.confirmPending = false;
			new Thread(new Config()).start();
		}
		GameScreen.drawFramedBox(g, 10, h / 2 - 15, w - 20, 30, 0, 0, 100, 255, 255, 255, 2, 0, true);
		g.setColor(255, 255, 255);
		g.drawString("正在发送请求，请稍候…", w / 2, h / 2 - 8, Graphics.TOP | Graphics.HCENTER);
		timer++;
		// The sending box stays for at least 25 frames, and until the service has answered.
		if (!waiting && timer > 25)
		{
			finish();
		}
	}

	static void finish()
	{
		boolean paid = isConfirmed();
		// The state goes back first, so the message queued next returns to it.
		GameScreen.screenState = returnState;
		if (sent)
		{
			GameScreen.enqueueMessage((paid ? "购买成功：" : "支付未成功，没有获得") + request, null);
		}
		if (paid && fallen != null)
		{
			fallen.hp = fallen.maxHp;
			fallen.alive = true;
			fallen.resetState();
		}
		else if (paid)
		{
			GameScreen.gold += GOLD;
		}
		else if (fallen != null)
		{
			fallen.die();
		}
		// Cleared every time, so a later gold purchase revives no one.
		fallen = null;
		exitConfig();
	}
}
