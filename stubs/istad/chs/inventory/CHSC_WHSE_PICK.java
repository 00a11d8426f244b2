// Stand-in for the istad.chs.inventory library: a pick of goods from a warehouse for an order (table CHSC_WHSE_PICK), with its attachments.
package istad.chs.inventory;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;
import istad.chs.UserContext;
import istad.chs.data._CHSC_WHSE_PICK;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_WHSE_PICK extends _CHSC_WHSE_PICK implements IAttachmentFactory
{
	public CHSC_WHSE_PICK(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_WHSE_PICK[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_WHSE_PICK> al = new ArrayList<CHSC_WHSE_PICK>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_WHSE_PICK " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_WHSE_PICK(rset));
				}
			}
		}
		return al.toArray(new CHSC_WHSE_PICK[0]);
	}

	/**
	 * The picks of a transaction: parent type 2 an order.
	 */
	public static CHSC_WHSE_PICK[] getMatchingRows(UserContext context, int nParentType, String strParentDBID, int nParentID) throws SQLException
	{
		return load(context.getAnyConnection(), "WHERE ParentType = ? AND ParentDBID = ? AND ParentID = ? ORDER BY PickID", nParentType, strParentDBID, nParentID);
	}

	public IAttachment newAttachment(UserContext context)
	{
		return new CHSC_WHSE_PICK_ATTACHMENTS(context, this);
	}

	public ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException
	{
		return new ArrayList<IAttachment>(java.util.Arrays.asList(CHSC_WHSE_PICK_ATTACHMENTS.load(context.getAnyConnection(), "WHERE DBID = ? AND PickID = ? ORDER BY CreateDate", strDBID, nPickID)));
	}

	public String toString()
	{
		return "Pick " + nPickID;
	}
}
