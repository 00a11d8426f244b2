package ingen.oasis.interapp.global;

import istad.chs.UserContext;
import istad.chs.dba.HeaderRecord;

import norian.json.JObject;

/**
 * The global lock manager: keeps two program instances from editing the same transaction at once.
 * The web program answers lock requests itself, the desktop program posts them to the web
 * program. The program installs the one it runs with setInstance at boot.
 */
public abstract class LockManager
{
	static LockManager one;

	public static LockManager getInstance()
	{
		// This is null until setInstance runs at boot.
		return one;
	}

	public static void setInstance(LockManager lm)
	{
		// Installing a manager replaces the previous one; a LockStatus already made keeps the
		// manager it was made with.
		one = lm;
	}

	/**
	 * The ID under which this program instance is registered.
	 */
	public abstract int getInstanceID(UserContext context) throws Exception;

	/**
	 * Sends a lock request (see LockStatus.requestLock) and returns the answer.
	 */
	public abstract JObject postLockRequest(UserContext context, JObject jo) throws Exception;

	/**
	 * Asks for the write lock of the transaction; null when global locking is off.
	 */
	public abstract LockStatus requestLock(UserContext context, HeaderRecord hr, boolean bDoCreate) throws Exception;
}
