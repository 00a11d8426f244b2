// Stand-in for the istad.chs library: a workgroup (CHSC_TERRITORY) with its address, terms, output header and footer, web texts and logos.
package istad.chs.supervisor;

import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.IPhoneFactory;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.data._CHSC_TERRITORY;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_TERRITORY extends _CHSC_TERRITORY implements IPhoneFactory, IAttachmentFactory
{
	public CHSC_TERRITORY(UserContext context)
	{
		setActive("Y");
	}

	public CHSC_TERRITORY(ResultSet res) throws SQLException
	{
		super(res);
	}

	static CHSC_TERRITORY[] load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_TERRITORY> al = new ArrayList<CHSC_TERRITORY>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_TERRITORY(res));
		close(res);
		return al.toArray(new CHSC_TERRITORY[al.size()]);
	}

	static CHSC_TERRITORY getTerritoryAtom(Connection conn, String strTerritoryID) throws SQLException
	{
		CHSC_TERRITORY[] trtys = load(conn, "WHERE TerritoryID = ?", strTerritoryID);
		return trtys.length == 0 ? null : trtys[0];
	}

	public static CHSC_TERRITORY getTerritory(UserContext context, String strTerritoryID) throws SQLException
	{
		return getTerritoryAtom(context.getAnyConnection(), strTerritoryID);
	}

	public CHSC_TERRITORY reloadTerritory(UserContext context) throws SQLException
	{
		return getTerritory(context, getTerritoryID());
	}

	public static CHSC_TERRITORY[] getAllRows(UserContext context) throws SQLException
	{
		return getAllReadOnly(context.getAnyConnection());
	}

	public static CHSC_TERRITORY[] getAllReadOnly(Connection conn) throws SQLException
	{
		return load(conn, "ORDER BY TerritoryID");
	}

	/**
	 * The workgroups whose ID or description starts with strStart.
	 */
	public static CHSC_TERRITORY[] getTerritoryLike(UserContext context, String strStart) throws SQLException
	{
		String str = strStart + "%";
		return load(context.getAnyConnection(), "WHERE TerritoryID LIKE ? OR Description LIKE ? ORDER BY TerritoryID", str, str);
	}

	/**
	 * The workgroups whose ID or description holds strName.
	 */
	public static CHSC_TERRITORY[] getSimilar(UserContext context, String strName) throws SQLException
	{
		String str = "%" + (strName == null ? "" : strName.trim()) + "%";
		return load(context.getAnyConnection(), "WHERE TerritoryID LIKE ? OR Description LIKE ? ORDER BY TerritoryID", str, str);
	}

	/**
	 * The workgroups whose TerritoryID the query selects.
	 */
	public static CHSC_TERRITORY[] loadObjectsFromID(UserContext context, String strQuery) throws SQLException
	{
		return load(context.getAnyConnection(), "WHERE TerritoryID IN (" + strQuery + ") ORDER BY TerritoryID");
	}

	/**
	 * The workgroup that the global setting WEB_WORKGROUP_ID names for the web pages; null when none is set.
	 */
	public static CHSC_TERRITORY getDefaultWebWorkgroup(UserContext context) throws SQLException
	{
		String strID = CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "WEB_WORKGROUP_ID", null);
		return strID == null ? null : getTerritory(context, strID);
	}

	/**
	 * The first active workgroup; null when there is none.
	 */
	public static CHSC_TERRITORY getAnyWorkgroup(UserContext context) throws SQLException
	{
		CHSC_TERRITORY[] trtys = load(context.getAnyConnection(), "WHERE Active = 'Y' ORDER BY TerritoryID");
		return trtys.length == 0 ? null : trtys[0];
	}

	public CHSC_TERRITORY_ATTACHMENTS newAttachment(UserContext context)
	{
		return new CHSC_TERRITORY_ATTACHMENTS(context, this);
	}

	public ArrayList<IPhone> getPhoneNumbers(Connection conn) throws SQLException
	{
		return CHSC_TERRITORY_PHONE.getTerritoryPhoneNumbers(conn, this);
	}

	public IPhone newPhone()
	{
		CHSC_TERRITORY_PHONE phone = new CHSC_TERRITORY_PHONE();
		phone.setTerritoryID(getTerritoryID());
		return phone;
	}

	/**
	 * Replaces the workgroup's phones with alPhones, numbered in their order.
	 */
	public void savePhones(Connection conn, ArrayList<IPhone> alPhones) throws SQLException
	{
		for (IPhone phone : getPhoneNumbers(conn))
			((CHSC_TERRITORY_PHONE) phone).delete(conn);
		int nSequence = 1;
		for (IPhone phone : alPhones)
		{
			CHSC_TERRITORY_PHONE ph = (CHSC_TERRITORY_PHONE) phone;
			ph.setTerritoryID(getTerritoryID());
			ph.setSequence(nSequence++);
			ph.insert(conn);
		}
	}

	/**
	 * The files attached to the workgroup.
	 */
	public ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException
	{
		return CHSC_TERRITORY_ATTACHMENTS.getFor(context.getAnyConnection(), getTerritoryID());
	}
}
