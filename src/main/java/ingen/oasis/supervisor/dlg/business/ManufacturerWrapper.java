/*
 * Wraps a manufacturer under the key "M:" plus its ID. The mail name falls back to the
 * manufacturer name when blank. getContacts first lists the manufacturer's own contacts. Then,
 * only when a workgroup is set, it adds the contacts of each representative linked to the
 * manufacturer in that workgroup, taking the representatives in ID order. Every contact gets this
 * wrapper as company, and so this manufacturer's mailing address.
 */
package ingen.oasis.supervisor.dlg.business;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import norian.util.NString;

/**
 * A manufacturer as seen from one workgroup; its role is its product type and its address the
 * mailing address.
 */
public class ManufacturerWrapper extends Wrapper
{
	/**
	 * The workgroup used in getContacts to find representatives. When it is blank, only the
	 * manufacturer's own contacts are listed.
	 */
	String strTerritoryID;

	public ManufacturerWrapper(UserContext context, CHSC_MANUFACTURERS mfg, String strTerritoryID)
	{
		super(context, mfg, "M:" + mfg.getManufacturerID());
		this.strTerritoryID = strTerritoryID;
		strName = mfg.getManufacturerName();
		strMailName = NString.isBlank(mfg.getMailName()) ? mfg.getManufacturerName() : mfg.getMailName();
		strRole = mfg.getProductType();
		strNotes = mfg.getInternalNotes();
		setAddress(mfg.getMailLine1(), mfg.getMailLine2(), mfg.getMailCity(), mfg.getMailState(), mfg.getMailZip(), mfg.getMailCountry(), mfg.getMailCounty());
	}

	/**
	 * The manufacturer's contacts (without the suppressed ones), then those of the representatives
	 * that carry the manufacturer in the workgroup.
	 */
	public Vector<Wrapper> getContacts() throws SQLException
	{
		Vector<Wrapper> v = new Vector<Wrapper>();
		CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) dbo;
		for (CHSC_CONTACTS cont : CHSC_CONTACTS_Factory.getInstance().getManufacturerContacts(context, mfg.getManufacturerID(), false))
			v.add(new ContactWrapper(context, cont, this));
		if (!NString.isBlank(strTerritoryID))
		{
			try (PreparedStatement ps = context.getAnyConnection().prepareStatement(
				"SELECT DISTINCT RepresentativeID FROM CHSC_REPRESENTATIVEWORKGROUP WHERE ManufacturerID = ? AND TerritoryID = ? ORDER BY RepresentativeID"))
			{
				ps.setString(1, mfg.getManufacturerID());
				ps.setString(2, strTerritoryID);
				try (ResultSet rset = ps.executeQuery())
				{
					while (rset.next())
					{
						// DISTINCT yields each representative once, even when it has several rows
						// for the manufacturer and workgroup, so its contacts are added only once.
						for (CHSC_CONTACTS cont : CHSC_CONTACTS_Factory.getInstance().getRepresentativeContacts(context, NString.trim(rset.getString(1))))
							v.add(new ContactWrapper(context, cont, this));
					}
				}
			}
		}
		return v;
	}
}
