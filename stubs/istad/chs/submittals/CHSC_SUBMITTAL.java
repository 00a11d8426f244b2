// Stand-in for the istad.chs.submittals library: a submittal of a quote or order to the specifiers (table CHSC_SUBMITTAL), with its attachments.
package istad.chs.submittals;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;
import istad.chs.UserContext;
import istad.chs.data._CHSC_SUBMITTAL;
import istad.chs.dba.HeaderRecord;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_SUBMITTAL extends _CHSC_SUBMITTAL implements HeaderRecord, IAttachmentFactory
{
	public CHSC_SUBMITTAL(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_SUBMITTAL[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_SUBMITTAL> al = new ArrayList<CHSC_SUBMITTAL>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_SUBMITTAL " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_SUBMITTAL(rset));
				}
			}
		}
		return al.toArray(new CHSC_SUBMITTAL[0]);
	}

	public static final int PARENT_TYPE = 3;

	public int getMyType()
	{
		return PARENT_TYPE;
	}

	public int getMyID()
	{
		return nSubmittalID;
	}

	public IAttachment newAttachment(UserContext context) throws SQLException
	{
		return new CHSC_SUBMITTAL_ATTACHMENTS(context, this);
	}

	public ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException
	{
		return new ArrayList<IAttachment>(java.util.Arrays.asList(CHSC_SUBMITTAL_ATTACHMENTS.load(context.getAnyConnection(),
			"WHERE DBID = ? AND SubmittalID = ? ORDER BY CreateDate", strDBID, nSubmittalID)));
	}

	public String toString()
	{
		return "Submittal " + strProject;
	}
}
