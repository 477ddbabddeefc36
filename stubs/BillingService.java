// Stand-in for the payment (billing) service that Config sends its request to (number sText,
// content cText); the real service cannot be had here. It always answers unpaid: only a test's
// own call to answerPaid may make it answer paid.
public class BillingService
{
	static final int PAID = 0;
	static final int UNPAID = 1;

	private static boolean paid;

	/** For tests only. */
	static void answerPaid(boolean p)
	{
		paid = p;
	}

	static int send(String number, String content)
	{
		return paid ? PAID : UNPAID;
	}
}
