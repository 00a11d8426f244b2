package ingen.oasis.projects2;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Loads project sets. A data session (a map the caller keeps, or null) hands out the set it
 * already loaded for a project instead of loading it again.
 */
public class ProjectTransactionSet_Factory
{
	static ProjectTransactionSet_Factory one;

	/**
	 * Synchronized so that concurrent first calls create only one factory.
	 */
	public static synchronized ProjectTransactionSet_Factory getInstance()
	{
		if (one == null)
		{
			one = new ProjectTransactionSet_Factory();
		}
		return one;
	}

	public ProjectTransactionSet getTransactionSet(HashMap<String, ProjectTransactionSet> hmSession, UserContext context, CHSC_PROJECT project)
		throws SQLException
	{
		// The session key is the DBID and the project ID, e.g. "A:42"; two projects that differ in
		// either get separate sets.
		String strKey = project.getDBID() + ":" + project.getProjectID();
		ProjectTransactionSet ts = (hmSession == null) ? null : hmSession.get(strKey);
		// Without a session every call reads the phases anew. A cached set keeps the context it
		// was first built with.
		if (ts == null)
		{
			ts = new ProjectTransactionSet(context, project);
			if (hmSession != null)
			{
				hmSession.put(strKey, ts);
			}
		}
		return ts;
	}

	/**
	 * The set of the project with that key, or null when there is none.
	 */
	public ProjectTransactionSet getTransactionSetForProject(HashMap<String, ProjectTransactionSet> hmSession, UserContext context, String strDBID,
		int nProjectID) throws SQLException
	{
		CHSC_PROJECT project = CHSC_PROJECT.getProject(context, strDBID, nProjectID);
		return (project == null) ? null : getTransactionSet(hmSession, context, project);
	}
}
