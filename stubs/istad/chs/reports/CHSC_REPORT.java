// Stand-in for the istad.chs.reports library: a stored report: its name, the module that runs it and its parameters (table CHSC_REPORT), with attachments (forms, batch settings).
package istad.chs.reports;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;
import istad.chs.UserContext;
import istad.chs.data._CHSC_REPORT;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_REPORT extends _CHSC_REPORT implements IAttachmentFactory
{
	public CHSC_REPORT(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_REPORT[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_REPORT> al = new ArrayList<CHSC_REPORT>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_REPORT " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_REPORT(rset));
				}
			}
		}
		return al.toArray(new CHSC_REPORT[0]);
	}

	public CHSC_REPORT(UserContext context)
	{
		strDBID = context.getDBID();
		strUserID = context.getUserID();
		dtCreateDate = context.getDBTime();
		dtUpdateDate = dtCreateDate;
	}

	public IAttachment newAttachment(UserContext context)
	{
		return new CHSC_REPORT_ATTACHMENTS(context, this);
	}

	public ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException
	{
		return new ArrayList<IAttachment>(java.util.Arrays.asList(CHSC_REPORT_ATTACHMENTS.load(context.getAnyConnection(), "WHERE DBID = ? AND ReportID = ? ORDER BY CreateDate", strDBID, nReportID)));
	}

	public String toString()
	{
		return strShortName;
	}
}
