/*
 * Logs the user out when the page is built: it clears the bearer token, marks the agency or
 * external session record as logged out and commits, then tells every registered ILogout of the
 * logout. It always ends with a redirect to the Home page.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.preferences.OSW_SESSION_CONTACT;
import ingen.oasis.core.preferences.OSW_SESSION_USER;
import ingen.oasis.core.system.AgencyUserContext;
import ingen.oasis.core.system.ExternalUserContext;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.List;

import norian.util.Debug;
import norian.web.widgets.PageContext;

public class LogoutPage extends DefaultPage
	{
	/**
	 * Static and shared by every logout page; listeners are called in the order they were
	 * registered.
	 */
	static List<ILogout>
		alLogout=new ArrayList<ILogout>();
	
	public static void registerLogout(ILogout l)
		{
		alLogout.add(l);
		}
	
	protected void buildContent(PageContext pc) throws Exception
		{
		// Cleared before the transaction, so the token is gone even if the session update fails.
		pc.setBearerToken("",0);
		
		// Any exception is logged and skips the remaining steps, including listeners not yet
		// called, but the redirect is still set.
		try (UserContext context=getUserContext().startTransaction())
			{
			if (context!=null)
				{
				//mark the session as logged out
				if (context instanceof AgencyUserContext)
					{
					AgencyUserContext ac=(AgencyUserContext)context;
					OSW_SESSION_USER session=ac.getSession();
					if (session!=null)
						{
						session.setStatus(OSW_SESSION_USER.STATUS_LOGOUT);
						session.save(ac.getAnyConnection());
						ac.commit();
						}
					}
				else if (context instanceof ExternalUserContext)
					{
					ExternalUserContext ec=(ExternalUserContext)context;
					OSW_SESSION_CONTACT session=ec.getSession();
					if (session!=null)
						{
						session.setStatus(OSW_SESSION_CONTACT.STATUS_LOGOUT);
						session.save(ec.getAnyConnection());
						ec.commit();
						}
					}
				}
				
			for (ILogout l : alLogout)
				l.didLogout(pc);
			}
		catch (Exception ex)
			{
			Debug.getInstance().log(ex);
			}
		
		setRedirect("?PageID=Home");
		}
	}
