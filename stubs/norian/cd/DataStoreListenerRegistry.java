// Stand-in for the norian.cd library: tells the registered listeners about each write of a data store.
package norian.cd;

import java.util.ArrayList;

public class DataStoreListenerRegistry
{
	/** Told before and after a data store inserts, updates or deletes an object. */
	public interface Listener
	{
		void before(String strAction, ICDContext cdcontext, ICDDataStore ds, ICDObject o) throws Exception;

		void after(String strAction, ICDContext cdcontext, ICDDataStore ds, ICDObject o) throws Exception;
	}

	static DataStoreListenerRegistry one;

	final ArrayList<Listener> alListeners = new ArrayList<Listener>();

	public static synchronized DataStoreListenerRegistry getInstance()
	{
		if (one == null)
		{
			one = new DataStoreListenerRegistry();
		}
		return one;
	}

	public synchronized void addListener(Listener listener)
	{
		alListeners.add(listener);
	}

	void tell(boolean bBefore, String strAction, ICDContext cdcontext, ICDDataStore ds, ICDObject o) throws Exception
	{
		ArrayList<Listener> al;
		synchronized (this)
		{
			al = new ArrayList<Listener>(alListeners);
		}
		for (Listener listener : al)
		{
			if (bBefore) listener.before(strAction, cdcontext, ds, o);
			else listener.after(strAction, cdcontext, ds, o);
		}
	}

	public void preInsert(ICDContext cdcontext, ICDDataStore ds, ICDObject o) throws Exception { tell(true, "insert", cdcontext, ds, o); }
	public void didInsert(ICDContext cdcontext, ICDDataStore ds, ICDObject o) throws Exception { tell(false, "insert", cdcontext, ds, o); }
	public void preUpdate(ICDContext cdcontext, ICDDataStore ds, ICDObject o) throws Exception { tell(true, "update", cdcontext, ds, o); }
	public void didUpdate(ICDContext cdcontext, ICDDataStore ds, ICDObject o) throws Exception { tell(false, "update", cdcontext, ds, o); }
	public void preDelete(ICDContext cdcontext, ICDDataStore ds, ICDObject o) throws Exception { tell(true, "delete", cdcontext, ds, o); }
	public void didDelete(ICDContext cdcontext, ICDDataStore ds, ICDObject o) throws Exception { tell(false, "delete", cdcontext, ds, o); }
}
