// Stand-in for the istad.chs.swing library: a note clip: text a user keeps for a kind of note (its path) to paste again; UserID __GLOBAL marks a clip for everyone (table CHSC_NOTE_CLIP).
package istad.chs.swing;

import istad.chs.UserContext;
import istad.chs.data._CHSC_NOTE_CLIP;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_NOTE_CLIP extends _CHSC_NOTE_CLIP
{
	public CHSC_NOTE_CLIP(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_NOTE_CLIP[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_NOTE_CLIP> al = new ArrayList<CHSC_NOTE_CLIP>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_NOTE_CLIP " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_NOTE_CLIP(rset));
				}
			}
		}
		return al.toArray(new CHSC_NOTE_CLIP[0]);
	}

	public static final String GLOBAL = "__GLOBAL";

	public CHSC_NOTE_CLIP(UserContext context, String strNotePath, String strUserID, String strName, String strNotes)
	{
		this.strNotePath = strNotePath;
		this.strUserID = strUserID;
		this.strName = strName;
		this.strNotes = strNotes;
	}

	public boolean isGlobal()
	{
		return GLOBAL.equals(strUserID);
	}

	public static CHSC_NOTE_CLIP getClip(Connection conn, String strNotePath, String strUserID, String strName) throws SQLException
	{
		CHSC_NOTE_CLIP[] a = load(conn, "WHERE NotePath = ? AND UserID = ? AND Name = ?", strNotePath, strUserID, strName);
		return (a.length > 0) ? a[0] : null;
	}

	/**
	 * The user's clips for the path and the clips for everyone, by name.
	 */
	public static CHSC_NOTE_CLIP[] getPathUserAndGlobalNotes(Connection conn, String strNotePath, String strUserID) throws SQLException
	{
		return load(conn, "WHERE NotePath = ? AND (UserID = ? OR UserID = ?) ORDER BY Name", strNotePath, strUserID, GLOBAL);
	}
}
