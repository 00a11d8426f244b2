// Stand-in for the istad.chs.contacts library: a phone number, FAX, mobile or e-mail address of a contact (table CHSC_CONTACT_PHONE).
package istad.chs.contacts;

import ingen.oasis.interapp.supervisor.IPhone;
import istad.chs.data._CHSC_CONTACT_PHONE;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_CONTACT_PHONE extends _CHSC_CONTACT_PHONE implements IPhone
{
	public CHSC_CONTACT_PHONE(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_CONTACT_PHONE[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_CONTACT_PHONE> al = new ArrayList<CHSC_CONTACT_PHONE>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_CONTACT_PHONE " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_CONTACT_PHONE(rset));
				}
			}
		}
		return al.toArray(new CHSC_CONTACT_PHONE[0]);
	}

	public CHSC_CONTACT_PHONE(CHSC_CONTACTS cnt)
	{
		strDBID = cnt.getDBID();
		nContactID = cnt.getContactID();
	}

	public String toString()
	{
		return strPhoneNumber;
	}
}
