// Stand-in for the istad.chs library: a product specialization a manufacturer can be given (the names in CHSC_SPECIALIZATION).
package istad.chs.supervisor;

import istad.chs.DBLogin;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import norian.util.Debug;

public class Specialization
{
	String strName;

	Specialization(String strName)
	{
		this.strName = strName;
	}

	public String getName()
	{
		return strName;
	}

	/**
	 * The specializations by name, read through the login's connection; none when the database can't be read.
	 */
	public static Specialization[] getAllSpecializations()
	{
		ArrayList<Specialization> al = new ArrayList<Specialization>();
		try
		{
			Connection conn = DBLogin.getAnyConnection();
			try (Statement stmt = conn.createStatement(); ResultSet res = stmt.executeQuery("SELECT Name FROM CHSC_SPECIALIZATION ORDER BY Name"))
			{
				while (res.next())
					al.add(new Specialization(res.getString(1).trim()));
			}
		} catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return al.toArray(new Specialization[al.size()]);
	}
}
