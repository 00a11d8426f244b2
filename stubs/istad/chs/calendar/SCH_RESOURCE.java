// Stand-in for the istad.chs.calendar library: a thing that can be scheduled, such as a sample kit (table SCH_RESOURCE).
package istad.chs.calendar;

import istad.chs.UserContext;
import istad.chs.data._SCH_RESOURCE;
import istad.chs.samples.SMPL_ITEM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class SCH_RESOURCE extends _SCH_RESOURCE
{
	public SCH_RESOURCE(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static SCH_RESOURCE[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<SCH_RESOURCE> al = new ArrayList<SCH_RESOURCE>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM SCH_RESOURCE " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new SCH_RESOURCE(rset));
				}
			}
		}
		return al.toArray(new SCH_RESOURCE[0]);
	}

	public SCH_RESOURCE(UserContext context, SMPL_ITEM item)
	{
		strDBID = context.getDBID();
		strSampleDBID = item.getDBID();
		nSampleKitID = item.getSampleKitID();
		strExclusive = "Y";
	}

	/**
	 * A resource that only one schedule item at a time may use.
	 */
	public boolean isExclusive()
	{
		return "Y".equals(strExclusive);
	}

	/**
	 * The resource of the sample kit, or null when it was never scheduled.
	 */
	public static SCH_RESOURCE getResource(UserContext context, SMPL_ITEM item) throws SQLException
	{
		SCH_RESOURCE[] a = load(context.getAnyConnection(), "WHERE SampleDBID = ? AND SampleKitID = ?", item.getDBID(), item.getSampleKitID());
		return (a.length > 0) ? a[0] : null;
	}

	public String toString()
	{
		return strName;
	}
}
