// Stand-in for the istad.chs.contacts library: a reminder for a user, attached to a transaction (table CHSC_REMINDER).
package istad.chs.contacts;

import ingen.oasis.interapp.objects.ObjectTypeRegistry;
import ingen.oasis.swing.attachments.IAttachment;
import istad.chs.UserContext;
import istad.chs.data._CHSC_REMINDER;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_REMINDER extends _CHSC_REMINDER
{
	public CHSC_REMINDER(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_REMINDER[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_REMINDER> al = new ArrayList<CHSC_REMINDER>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_REMINDER " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_REMINDER(rset));
				}
			}
		}
		return al.toArray(new CHSC_REMINDER[0]);
	}

	public CHSC_REMINDER(UserContext context)
	{
		strDBID = context.getDBID();
		strCreateUserID = context.getUserID();
		strForUserID = strCreateUserID;
		dtCreateDate = context.getDBTime();
		strReminded = "N";
	}

	/**
	 * A reminder on the transaction that the attachment belongs to.
	 */
	public CHSC_REMINDER(UserContext context, IAttachment att)
	{
		this(context);
		if (att != null)
		{
			nParentType = att.getParentType();
			strParentDBID = att.getParentDBID();
			nParentID = att.getParentID();
		}
	}

	/**
	 * A new reminder (a reply or renewal) on the same transaction as the given one.
	 */
	public CHSC_REMINDER(UserContext context, CHSC_REMINDER reminder)
	{
		this(context);
		nParentType = reminder.getParentType();
		strParentDBID = reminder.getParentDBID();
		nParentID = reminder.getParentID();
		strDescription = reminder.getDescription();
		strNote = reminder.getNote();
		dtRemindAfter = reminder.getRemindAfter();
	}

	public static CHSC_REMINDER getReminder(Connection conn, String strDBID, int nReminderID) throws SQLException
	{
		CHSC_REMINDER[] a = load(conn, "WHERE DBID = ? AND ReminderID = ?", strDBID, nReminderID);
		return (a.length > 0) ? a[0] : null;
	}

	/**
	 * The transaction the reminder is on, or null for a reminder on nothing.
	 */
	public static DBObject getObjectAttachedTo(UserContext context, CHSC_REMINDER reminder) throws Exception
	{
		DBObject dbo = null;
		if (reminder != null && reminder.getParentType() > 0)
		{
			dbo = ObjectTypeRegistry.getInstance().getDBO(context, reminder.getParentType(), reminder.getParentDBID(), reminder.getParentID(), 0);
		}
		return dbo;
	}
}
