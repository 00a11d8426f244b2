// Stand-in for the istad.chs library: a manufacturer (CHSC_MANUFACTURERS) with its terms, contacts, phones, workgroups and price lists.
package istad.chs.supervisor;

import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.IPhoneFactory;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.data._CHSC_MANUFACTURERS;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;

public class CHSC_MANUFACTURERS extends _CHSC_MANUFACTURERS implements IPhoneFactory, IAttachmentFactory
{
	static final String DEFAULT_LAMP = "DEFAULT_LAMP_MANUFACTURER";
	static final String MISC_SUBMITTAL = "MISC_SUBMITTAL_CATALOG";

	UserContext context = null;

	public CHSC_MANUFACTURERS(UserContext context)
	{
		this.context = context;
		setActive("Y");
	}

	public CHSC_MANUFACTURERS(ResultSet res) throws SQLException
	{
		super(res);
	}

	static ResultSet find(Connection conn, String strRest, Object... values) throws SQLException
	{
		return query(conn, strRest, values);
	}

	public boolean isActive()
	{
		return NString.equals(getActive(), "Y");
	}

	/**
	 * A manufacturer that belongs to no other one.
	 */
	public boolean isParent()
	{
		return NString.isBlank(getParentCompany());
	}

	public boolean isResaleOnly()
	{
		return NString.equals(getResaleOnly(), "Y");
	}

	public boolean isResaleOk()
	{
		return NString.equals(getResaleOk(), "Y");
	}

	public boolean isCombineBrands()
	{
		return NString.equals(getCombineBrands(), "Y");
	}

	public String getCompanyName()
	{
		return getManufacturerName();
	}

	boolean isPreference(String strName)
	{
		try
		{
			return context != null && NString.equals(CHSC_PREFERENCES.getPreference(context.getAnyConnection(), strName, null), getManufacturerID());
		} catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
			return false;
		}
	}

	void setPreference(UserContext context, String strName, Boolean bSet) throws SQLException
	{
		this.context = context;
		if (Boolean.TRUE.equals(bSet))
			CHSC_PREFERENCES.setPreference(context.getAnyConnection(), strName, getManufacturerID());
		else if (isPreference(strName))
			CHSC_PREFERENCES.setPreference(context.getAnyConnection(), strName, null);
	}

	/**
	 * True when the global setting DEFAULT_LAMP_MANUFACTURER names this manufacturer.
	 */
	public boolean isDefaultLampManufacturer()
	{
		return isPreference(DEFAULT_LAMP);
	}

	public void setDefaultLampManufacturer(UserContext context, Boolean bDefault) throws SQLException
	{
		setPreference(context, DEFAULT_LAMP, bDefault);
	}

	/**
	 * True when the global setting MISC_SUBMITTAL_CATALOG names this manufacturer.
	 */
	public boolean isMiscSubmittalCatalog()
	{
		return isPreference(MISC_SUBMITTAL);
	}

	public void setMiscSubmittalCatalog(UserContext context, Boolean bMisc) throws SQLException
	{
		setPreference(context, MISC_SUBMITTAL, bMisc);
	}

	/**
	 * The IDs of the workgroups that represent this manufacturer.
	 */
	public List<String> getWorkgroups(Connection conn) throws SQLException
	{
		ArrayList<String> al = new ArrayList<String>();
		for (CHSC_MANUFACTURER_REPED_AT rep : CHSC_MANUFACTURER_REPED_AT.getForManufacturer(conn, getManufacturerID()))
			al.add(rep.getTerritoryID());
		return al;
	}

	/**
	 * Replaces the workgroups that represent this manufacturer with those of the ";"-separated list.
	 */
	public void saveWorkgroups(UserContext context, String strWorkgroups) throws SQLException
	{
		Connection conn = context.getAnyConnection();
		for (CHSC_MANUFACTURER_REPED_AT rep : CHSC_MANUFACTURER_REPED_AT.getForManufacturer(conn, getManufacturerID()))
			rep.delete(conn);
		String[] astrIDs = NString.splitBySemiColon(strWorkgroups);
		for (int n = 0; astrIDs != null && n < astrIDs.length; n++)
			if (!NString.isBlank(astrIDs[n]))
			{
				CHSC_MANUFACTURER_REPED_AT rep = new CHSC_MANUFACTURER_REPED_AT();
				rep.setManufacturerID(getManufacturerID());
				rep.setTerritoryID(astrIDs[n].trim());
				rep.save(conn);
			}
	}

	CHSC_MANUFACTURER_PARTS_LIST getPartsList(UserContext context, String strApplication) throws SQLException
	{
		return CHSC_MANUFACTURER_PARTS_LIST.getActiveList(context, getManufacturerID(), strApplication);
	}

	/**
	 * The ID of the price list that the context's workgroup uses for orders; -1 when there is none.
	 */
	public int getOrdersPartsListIDN(UserContext context) throws SQLException
	{
		CHSC_MANUFACTURER_PARTS_LIST list = getPartsList(context, "O");
		return list == null ? -1 : list.getPartsListIDN();
	}

	public String getQuotesPartsListDBID(UserContext context) throws SQLException
	{
		CHSC_MANUFACTURER_PARTS_LIST list = getPartsList(context, "Q");
		return list == null ? null : list.getDBID();
	}

	/**
	 * The ID of the price list that the context's workgroup uses for quotes; -1 when there is none.
	 */
	public int getQuotesPartsListIDN(UserContext context) throws SQLException
	{
		CHSC_MANUFACTURER_PARTS_LIST list = getPartsList(context, "Q");
		return list == null ? -1 : list.getPartsListIDN();
	}

	public CHSC_MANUFACTURER_ATTACHMENTS newAttachment(UserContext context)
	{
		return new CHSC_MANUFACTURER_ATTACHMENTS(context, this);
	}

	public ArrayList<IPhone> getPhoneNumbers(Connection conn) throws SQLException
	{
		return CHSC_MANUFACTURER_PHONE.getManufacturerPhoneNumbers(conn, this);
	}

	public IPhone newPhone()
	{
		CHSC_MANUFACTURER_PHONE phone = new CHSC_MANUFACTURER_PHONE();
		phone.setManufacturerID(getManufacturerID());
		return phone;
	}

	/**
	 * Replaces the manufacturer's phones with alPhones, numbered in their order.
	 */
	public void savePhones(Connection conn, ArrayList<IPhone> alPhones) throws SQLException
	{
		for (IPhone phone : getPhoneNumbers(conn))
			((CHSC_MANUFACTURER_PHONE) phone).delete(conn);
		int nSequence = 1;
		for (IPhone phone : alPhones)
		{
			CHSC_MANUFACTURER_PHONE ph = (CHSC_MANUFACTURER_PHONE) phone;
			ph.setManufacturerID(getManufacturerID());
			ph.setSequence(nSequence++);
			ph.insert(conn);
		}
	}

	/**
	 * The files attached to the manufacturer.
	 */
	public ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException
	{
		return CHSC_MANUFACTURER_ATTACHMENTS.getFor(context.getAnyConnection(), getManufacturerID());
	}
}
