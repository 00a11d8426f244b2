package ingen.oasis.main;

import java.util.HashMap;

/**
 * Objects of one kind kept for the whole program. With auto flush (the web program, which runs
 * for a long time) an object is dropped FLUSH_MINUTES after it was put, so it is read again and
 * changes made elsewhere come through.
 */
public class Cache<T>
{
	static final int FLUSH_MINUTES = 15;

	static boolean bAutoFlush = false;

	Class<T> type;
	HashMap<String, T> hm = new HashMap<String, T>();
	HashMap<String, Long> hmPutTime = new HashMap<String, Long>();

	public Cache(Class<T> type)
	{
		this.type = type;
	}

	public static void setAutoFlush(boolean b)
	{
		bAutoFlush = b;
	}

	/**
	 * The object put under the key, null when there is none or it has been flushed.
	 */
	public synchronized T get(String strKey)
	{
		Long nPut = hmPutTime.get(strKey);
		if (nPut == null)
			return null;
		// Age is counted from the last put; at 15 minutes the limit is 900000 ms, and the long
		// literal keeps the product in long arithmetic.
		if (bAutoFlush && System.currentTimeMillis() - nPut > FLUSH_MINUTES * 60000L)
		{
			hm.remove(strKey);
			hmPutTime.remove(strKey);
			return null;
		}
		return hm.get(strKey);
	}

	public synchronized void put(String strKey, T o)
	{
		hm.put(strKey, o);
		// Putting a key again restarts its flush time.
		hmPutTime.put(strKey, System.currentTimeMillis());
	}

	/**
	 * Drops every object, so each is read again on its next use.
	 */
	public synchronized void flush()
	{
		hm.clear();
		hmPutTime.clear();
	}
}
