/*
 * Writes login successes and failures to LogEvent, holding back repeats of the same event key for
 * a fixed window through haveLogged. Page login failures are logged every time, while success and
 * API-failure events are deduplicated. Each method catches its own exceptions and logs them to
 * Debug, so callers never see a logging failure.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.interapp.logging.LogEvent;

import istad.chs.UserContext;

import jakarta.servlet.http.HttpServletRequest;

import java.util.HashSet;

import norian.util.Debug;
import norian.web.widgets.PageContext;

public class LoginEvent
	{
	static LoginEvent one;
	
	/**
	 * Fifteen minutes in milliseconds: 1000 × 60 × 15 = 900000.
	 */
	final static int UNIQUE_TIME=1000*60*15;
	
	HashSet<String> hsUniqueP=new HashSet<String>();
	
	/**
	 * Starting at 0 makes the first call reset the set.
	 */
	long nLastReset=0;
	
	public static LoginEvent getInstance()
		{
		if (one==null)
			one=new LoginEvent();
			
		return(one);
		}
		
	/**
	 * The whole set is cleared once the window has passed since the last reset, not per key, so a
	 * repeat is held back for at most 15 minutes and possibly less. Returns true if the key was
	 * already seen, and records it otherwise.
	 */
	synchronized boolean haveLogged(String strKey)
		{
		long nNow=System.currentTimeMillis();
		
		long nDiff=nNow-nLastReset;
		
		if (nDiff>UNIQUE_TIME)
			{
			hsUniqueP.clear();
			this.nLastReset=nNow;
			}
			
		boolean bHaveLogged=hsUniqueP.contains(strKey);
		
		if (bHaveLogged==false)
			hsUniqueP.add(strKey);
			
		return(bHaveLogged);
		}
		
	/**
	 * Not deduplicated, and the email is not passed to the log.
	 */
	public void failedLogin(PageContext pc,String strEmail)
		{
		try
			{
			//no email for anything else
			LogEvent.getInstance().logEvent(pc,null,"NewLogin","FAILED");
			}
		catch (Exception ex)
			{
			Debug.getInstance().log(ex);
			}
		}
	
	public void failedUserTypeLogin(PageContext pc,String strEmail)
		{
		try
			{
			//no email for anything else
			LogEvent.getInstance().logEvent(pc,null,"NewLogin","FAILED -- User Type does not have access");
			}
		catch (Exception ex)
			{
			Debug.getInstance().log(ex);
			}
		}
		
	public void newUserLogin(PageContext pc,UserContext context)
		{
		try
			{
			String strKey="NEWUSER:"+context.getUserID()+":"+pc.getRemoteAddr();
			
			if (haveLogged(strKey)==false)
				LogEvent.getInstance().logEvent(pc,context,"NewLogin","Success");

			}
		catch (Exception ex)
			{
			Debug.getInstance().log(ex);
			}
		}
		
	public void newAPILogin(HttpServletRequest request,String strAjax,UserContext uc)
		{
		try
			{
			String strKey="API:"+uc.getUserID()+":"+request.getRemoteAddr();
			
			if (haveLogged(strKey)==false)
				LogEvent.getInstance().logEvent(request,strAjax,uc,"API","Success");
			}
		catch (Exception ex)
			{
			Debug.getInstance().log(ex);
			}
			
		}
	
	public void failedAPILogin(HttpServletRequest request,String strAjax)
		{
		try
			{
			// There is no user in the key, so repeated failures are held back per remote address.
			String strKey="API::"+request.getRemoteAddr();
			
			if (haveLogged(strKey)==false)
				LogEvent.getInstance().logEvent(request,strAjax,null,"API","FAILED AUTHENTICATION");
			}
		catch (Exception ex)
			{
			Debug.getInstance().log(ex);
			}
		}
		
	public void newContactLogin(PageContext pc,UserContext uc)
		{
		try
			{
			String strKey="CONTACT:"+uc.getContactDBID()+":"+uc.getContactDBID()+":"+pc.getRemoteAddr();
			
			if (haveLogged(strKey)==false)
				LogEvent.getInstance().logEvent(pc,uc,"NewContactLogin","Success");
			}
		catch (Exception ex)
			{
			Debug.getInstance().log(ex);
			}
		}
	
	public void continueLogin(PageContext pc,UserContext context)
		{
		try
			{
			String strKey="CONTINUE:"+context.getUserID()+":"+pc.getRemoteAddr();
			
			if (haveLogged(strKey)==false)
				LogEvent.getInstance().logEvent(pc,context,"ContinueLogin","Success");
			}
		catch (Exception ex)
			{
			Debug.getInstance().log(ex);
			}
		}
	}
