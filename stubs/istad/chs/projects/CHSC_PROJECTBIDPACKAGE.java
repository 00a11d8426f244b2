// Stand-in for the istad.chs.projects library: a bid package (phase) of a project (table CHSC_PROJECTBIDPACKAGE); its quotes have parent type 12.
package istad.chs.projects;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;
import istad.chs.UserContext;
import istad.chs.data._CHSC_PROJECTBIDPACKAGE;
import istad.chs.dba.HeaderRecord;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_PROJECTBIDPACKAGE extends _CHSC_PROJECTBIDPACKAGE implements HeaderRecord, IAttachmentFactory
{
	public CHSC_PROJECTBIDPACKAGE(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_PROJECTBIDPACKAGE[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_PROJECTBIDPACKAGE> al = new ArrayList<CHSC_PROJECTBIDPACKAGE>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_PROJECTBIDPACKAGE " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_PROJECTBIDPACKAGE(rset));
				}
			}
		}
		return al.toArray(new CHSC_PROJECTBIDPACKAGE[0]);
	}

	public static final int PARENT_TYPE = 12;

	public int getMyType()
	{
		return PARENT_TYPE;
	}

	public int getMyID()
	{
		return nProjectID;
	}

	public static CHSC_PROJECTBIDPACKAGE getProjectBid(Connection conn, String strDBID, int nProjectID, int nPackageID) throws SQLException
	{
		CHSC_PROJECTBIDPACKAGE[] a = load(conn, "WHERE DBID = ? AND ProjectID = ? AND PackageID = ?", strDBID, nProjectID, nPackageID);
		return (a.length > 0) ? a[0] : null;
	}

	/**
	 * The package's latest quote (bid), or null before it is bid.
	 */
	public CHSC_QUOTE getLastBid(UserContext context) throws SQLException
	{
		CHSC_QUOTE[] a = CHSC_QUOTE_Factory.getInstance().getMatchingQuotes(context, PARENT_TYPE, strDBID, nProjectID, nPackageID);
		return (a.length > 0) ? a[a.length - 1] : null;
	}

	public IAttachment newAttachment(UserContext context) throws SQLException
	{
		return new CHSC_PROJECT_ATTACHMENTS(context, this);
	}

	public ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException
	{
		return new ArrayList<IAttachment>(java.util.Arrays.asList(CHSC_PROJECT_ATTACHMENTS.load(context.getAnyConnection(),
			"WHERE DBID = ? AND ProjectID = ? AND PackageID = ? ORDER BY CreateDate", strDBID, nProjectID, nPackageID)));
	}

	public String toString()
	{
		return strPackageName;
	}
}
