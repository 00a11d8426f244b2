/*
 * Keeps a process-wide count of logins per user and exposes smoothed per-minute averages of
 * distinct users and hits. It also opens the database connections used by the two login kinds in
 * SessionContext. Each successful password login is counted under a key for its user. Once a
 * minute, doAverage folds the counts into the averages and starts a fresh window.
 */
package ingen.oasis.p2p;

import ingen.oasis.core.system.DatabaseConnector;

import istad.chs.UserContext;
import istad.util.Debug;

import java.sql.Connection;
import java.util.Calendar;
import java.util.HashMap;

public class SessionManager
{
	HashMap<String, Integer> hAccess = new HashMap<>();
	int nAverageUserCount = 0;
	int nAverageHitCount = 0;
	long nTimeoutAfter = 0;
	static SessionManager one;

	/**
	 * Runs at most once per minute. Each average becomes the mean of its old value and the last
	 * window's figure: an old value of 10 and 4 users now gives 7. Integer division can give 0 for
	 * small counts, so a non-zero window sets the average to at least 1. The first call runs at
	 * once because nTimeoutAfter starts at 0.
	 */
	synchronized void doAverage()
	{
		long nNow = System.currentTimeMillis();
		if( nNow > nTimeoutAfter )
		{
			int nUserCount = hAccess.size();
            nAverageUserCount = (nAverageUserCount + nUserCount) / 2;
			if( nAverageUserCount == 0 && nUserCount > 0 )
				nAverageUserCount = 1;

            int nHitCount = 0;
			for( Integer i : hAccess.values() )
			{
				nHitCount += i.intValue();
			}
            nAverageHitCount = (nAverageHitCount + nHitCount) / 2;
			if( nAverageHitCount == 0 && nHitCount > 0 )
				nAverageHitCount = 1;
			hAccess.clear();
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MINUTE, 1);
			nTimeoutAfter = cal.getTimeInMillis();
		}
	}

	synchronized void count(UserContext context)
	{
		if( context != null )
		{
			this.doAverage();
			// Keys keep the kinds of user apart: reps as "@" plus the rep ID, contact logins as
			// DBID:ID, and other users by user ID.
			String strKey;
			if( context instanceof SessionContext )
			{
				SessionContext sc = (SessionContext)context;
				strKey = "@" + sc.getRepresentativeID();
			}
			else if( context.getUser() == null )
				strKey = context.getContactDBID() + ":" + context.
						getContactID();
			else
				strKey = context.getUserID();
			Integer i = hAccess.get(strKey);
			if( i == null )
				hAccess.put(strKey, 1);
			else
				hAccess.put(strKey, i + 1);
		}
	}

	public synchronized int getAverageUserCount()
	{
		doAverage();
		return this.nAverageUserCount;
	}

	public synchronized int getAverageHitCount()
	{
		doAverage();
		return this.nAverageHitCount;
	}

	public static SessionManager getInstance()
	{
		if( one == null )
			one = new SessionManager();
		return one;
	}

	public SessionContext getSessionContext(String strDBID, String strPass,
											String strHost, String strUser)
			throws Exception
	{
		SessionContext context = null;
		Connection conn = DatabaseConnector.getInstance().getDBContext(
				"ingen.oaiss.p2p.SessionManager.getSessionContext(user=" +
				strDBID + ")");
		if( conn != null )
		{
			try
			{
				// Commits whatever tryLogin wrote. A failed login returns null and is not counted,
				// and the connection is released on every path.
				context = SessionContext.tryLogin(conn, strDBID, strPass,
												  strHost, strUser);
				conn.commit();
				this.count(context);
			}
			finally
			{
				DatabaseConnector.getInstance().close(conn);
			}
		}
		return context;
	}

	public SessionContext getSession(String strDBID, int nRandom,
									 String strHost, String strUser)
			throws Exception
	{
		SessionContext context = null;
		if( strDBID != null )
		{
			Connection conn = DatabaseConnector.getInstance().getDBContext(
					"ingen.oaiss.p2p.SessionManager.getSessionContext(user=" +
					strDBID + ")");
			if( conn != null )
			{
				try
				{
					// Unlike getSessionContext, logins here are not counted in the averages;
					// exceptions are logged and then rethrown.
					context = SessionContext.tryLogin(conn, strDBID, nRandom,
													  strHost, strUser);
				}
				catch( Exception ex )
				{
					Debug.log(ex);
					throw ex;
				}
				finally
				{
					DatabaseConnector.getInstance().close(conn);
				}
			}
			else
				Debug.log("getSession(" + strDBID + "," + nRandom + ") == no connection");
		}
		else
			Debug.log("getSession(" + strDBID + "," + nRandom + ") == no DBID");
		return context;
	}
}
