package ingen.oasis.interapp.global;

import istad.chs.UserContext;
import istad.chs.dba.HeaderRecord;
import istad.chs.quotes.CHSC_QUOTE;

import norian.json.JObject;

/**
 * The state of the write lock of one transaction for this program instance.
 */
public class LockStatus
{
	LockManager lm;
	HeaderRecord hr;
	boolean bHaveLock;
	String strMessage;

	/**
	 * A status without a lock, e.g. when the instance could not register.
	 */
	public LockStatus(String strMessage)
	{
		// lm and hr stay null, so haveLock is false and requestLock would fail on the null hr.
		this.strMessage = strMessage;
	}

	public LockStatus(LockManager lm, HeaderRecord hr)
	{
		this.lm = lm;
		this.hr = hr;
	}

	/**
	 * Asks the lock manager for the write lock (or to renew it). With bDoCreate the granted lock
	 * is recorded; without, the request only tests whether it would be granted.
	 */
	public void requestLock(UserContext context, boolean bDoCreate) throws Exception
	{
		JObject jo = new JObject();
		jo.set("Request", "WriteLock");
		jo.set("TransactionType", hr.getMyType());
		jo.set("TransactionDBID", hr.getDBID());
		jo.set("TransactionID", hr.getMyID());
		// Locks cover the whole transaction, so the sub ID is always 0.
		jo.set("TransactionSubID", 0);
		jo.set("UpdateUserID", context.getUserID());
		jo.set("UpdateDBID", context.getDBID());
		// The lock manager compares this with the date it knows, to refuse edits of stale data.
		jo.set("UpdateDate", (hr instanceof CHSC_QUOTE) ? ((CHSC_QUOTE)hr).getUpdateDate() : context.getDBTime());
		jo.set("RequestInstance", lm.getInstanceID(context));
		jo.set("RequestUserID", context.getUserID());
		jo.set("RequestSessionID", context.getSessionID());
		jo.set("RequestUserName", context.getFullName());
		jo.set("DoCreate", bDoCreate);

		JObject joResponse = lm.postLockRequest(context, jo);
		// No answer, or any status other than "Granted", leaves the lock not held, even if it was
		// held before.
		bHaveLock = (joResponse != null) && "Granted".equals(joResponse.getStringForKey("LockStatus"));
		// When the manager answers, the message is whatever it sent and may be null.
		strMessage = (joResponse == null) ? "No answer from the lock manager" : joResponse.getStringForKey("Message");
	}

	public boolean haveLock()
	{
		return bHaveLock;
	}

	public String getMessage()
	{
		return strMessage;
	}
}
