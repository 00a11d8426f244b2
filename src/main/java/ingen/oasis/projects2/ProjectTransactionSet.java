/*
 * Loads a project's phases in its constructor. One query reads every bid package row with the
 * project's DBID and ProjectID, ordered by PackageID. Each row is wrapped in a PhaseTransactionSet
 * whose quotes stay unread until its loadPhase is called. getPhases hands out that list itself.
 */
package ingen.oasis.projects2;

import ingen.oasis.interapp.quotes.IProjectTransactionSet;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A project with its phases (bid packages), in the order of their PackageID.
 */
public class ProjectTransactionSet implements IProjectTransactionSet
{
	UserContext context;
	CHSC_PROJECT project;
	ArrayList<PhaseTransactionSet> alPhases = new ArrayList<PhaseTransactionSet>();

	public ProjectTransactionSet(UserContext context, CHSC_PROJECT project) throws SQLException
	{
		this.context = context;
		this.project = project;
		// Try-with-resources closes the statement and result set even when reading a row throws.
		// An SQLException then leaves the constructor.
		try (PreparedStatement stmt = context.getAnyConnection().prepareStatement("SELECT " + CHSC_PROJECTBIDPACKAGE.getSelectListS()
			+ " FROM CHSC_PROJECTBIDPACKAGE WHERE DBID = ? AND ProjectID = ? ORDER BY PackageID"))
		{
			stmt.setString(1, project.getDBID());
			stmt.setInt(2, project.getProjectID());
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					alPhases.add(new PhaseTransactionSet(context, new CHSC_PROJECTBIDPACKAGE(rset)));
				}
			}
		}
	}

	public CHSC_PROJECT getProject()
	{
		return project;
	}

	public ArrayList<PhaseTransactionSet> getPhases()
	{
		return alPhases;
	}
}
