/*
 * Keeps a process-wide list of ActivityFactory objects, one per registered class name, and hands
 * out copies of that list.
 */
package ingen.oasis.interapp.pat;

import java.util.ArrayList;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;

public class ActivityRegistry
{
	List<ActivityFactory> al = new ArrayList<>();
	static ActivityRegistry one;
	
	public static ActivityRegistry getInstance()
	{
		if (one == null)
			one = new ActivityRegistry();
		return one;
	}
	
	public void register(String strClass)
	{
		// Blank names are logged and dropped, so the list holds only non-blank names; duplicate
		// names are kept.
		if (NString.isBlank(strClass))
		{
			Debug.getInstance().log("class tag missing in Boot.xml for activity tag.");
			return;
		}
		al.add(new ActivityFactory(strClass));
	}
	public List<ActivityFactory> getRegisteredActivities()
	{
		// Callers get a copy, so they cannot change the registry's list, but the factories inside
		// it are shared.
		List<ActivityFactory> alNew = new ArrayList<>(al);
		return alNew;
	}

}
