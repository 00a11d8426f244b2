package ingen.oasis.core.awi.pages;

import ingen.oasis.core.awi.IControlUIFactory;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.session.SecurityValidator;

import istad.chs.UserContext;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Page;

/**
 * The pages of Boot.xml by their id: the class that builds each one, whether it is rate limited,
 * and aliases that lead an id to another page by the user's security and role.
 */
public class PageRegistry
{
	/**
	 * A single registry for the whole program, made on first use.
	 */
	static PageRegistry one;

	HashMap<String, String> hmPages = new HashMap<String, String>();
	HashSet<String> hsRateLimited = new HashSet<String>();
	/**
	 * The conditions of each alias in Boot.xml order: { security, target id, role }.
	 */
	HashMap<String, ArrayList<String[]>> hmAliases = new HashMap<String, ArrayList<String[]>>();

	public static PageRegistry getInstance()
	{
		if (one == null)
			one = new PageRegistry();
		return one;
	}

	public synchronized void addPage(String strID, String strClass, boolean bRateLimited)
	{
		// Adding an id again replaces its class and its rate limit setting.
		hmPages.put(strID, strClass);
		if (bRateLimited)
			hsRateLimited.add(strID);
		else
			hsRateLimited.remove(strID);
	}

	public synchronized void removePage(String strID)
	{
		// The id's aliases stay registered.
		hmPages.remove(strID);
		hsRateLimited.remove(strID);
	}

	/**
	 * Adds one condition of an alias: a user who passes strSecurity (none when null) and has the
	 * role strUserRole (any when null) is led to strAliasID.
	 */
	public synchronized void addAlias(String strID, String strSecurity, String strAliasID, String strUserRole, boolean bRateLimited)
	{
		ArrayList<String[]> al = hmAliases.get(strID);
		if (al == null)
		{
			al = new ArrayList<String[]>();
			hmAliases.put(strID, al);
		}
		// Conditions are only ever appended. A later Boot.xml adds to the list, and the first
		// condition a user passes wins.
		al.add(new String[] { strSecurity, strAliasID, strUserRole });
		// The rate limit belongs to the id, so the last page or alias call for that id decides it.
		if (bRateLimited)
			hsRateLimited.add(strID);
		else
			hsRateLimited.remove(strID);
	}

	/**
	 * An unknown id is not rate limited.
	 */
	public synchronized boolean isRateLimited(String strID)
	{
		return hsRateLimited.contains(strID);
	}

	/**
	 * The page id that strID leads this user to: the target of the first alias condition the user
	 * passes, else strID itself.
	 */
	public synchronized String resolveAlias(UserContext context, String strID)
	{
		ArrayList<String[]> al = hmAliases.get(strID);
		if (al != null)
		{
			for (String[] astr : al)
			{
				// A condition with a blank target never matches.
				if (NString.isBlank(astr[1]))
					continue;
				if (astr[0] != null && !SecurityValidator.getInstance().hasAccess(context, astr[0]))
					continue;
				if (astr[2] != null && !hasRole(context, astr[2]))
					continue;
				// The target is returned as it is, not resolved again, so an alias that leads to
				// another alias stops after one step.
				return astr[1];
			}
		}
		return strID;
	}

	/**
	 * Roles are the kinds of user: agency, customer (or external) and manufacturer.
	 */
	boolean hasRole(UserContext context, String strRole)
	{
		if (context == null)
			return false;
		// Role names ignore case. An unknown role, or a null context, fails the condition.
		switch (strRole.toLowerCase())
		{
			case "agency": return context.isAgencyUser();
			case "customer":
			case "external": return context.isCustomerUser();
			case "manufacturer": return context.isManufacturerUser();
		}
		return false;
	}

	/**
	 * A new object of the class registered for the page the id leads to, null when none is
	 * registered.
	 */
	Object newPageObject(UserContext context, String strID) throws Exception
	{
		String strClass;
		// Only the lookup holds the lock; loading and building the class happen outside it.
		synchronized (this)
		{
			strClass = hmPages.get(resolveAlias(context, strID));
		}
		if (strClass == null)
			return null;
		// a page of its window file alone (its source names its data), as the desktop frame reads one
		if (strClass.endsWith("_AWI.xml") || strClass.endsWith("_AWI.jsp"))
			return new ListPanel(strClass);
		Class<?> c = getClass().getClassLoader().loadClass(strClass);
		// The class needs a no-argument constructor, and each call builds a new object.
		return c.getDeclaredConstructor().newInstance();
	}

	/**
	 * The web page for the id: a page class itself, or the web component of a control UI factory.
	 */
	public Page getPage(UserContext context, String strID) throws Exception
	{
		Object o = newPageObject(context, strID);
		// A factory is replaced by its web component, which must itself be a Page.
		if (o instanceof IControlUIFactory)
			o = ((IControlUIFactory) o).getNWWComponent();
		if (o instanceof Page)
			return (Page) o;
		// This also throws for an id that has no registered class.
		throw new Exception("No web page registered for " + strID);
	}

	/**
	 * The Swing component for the id, null when the id has none.
	 */
	public Component getComponent(UserContext context, String strID) throws Exception
	{
		Object o = newPageObject(context, strID);
		if (o instanceof IControlUIFactory)
			return ((IControlUIFactory) o).getSwingComponent();
		if (o instanceof Component)
			return (Component) o;
		// An unregistered id, or an object that is no Swing component, gives null.
		Debug.getInstance().log("No desktop page registered for " + strID);
		return null;
	}
}
