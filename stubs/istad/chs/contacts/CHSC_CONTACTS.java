// Stand-in for the istad.chs.contacts library: a contact person of a customer, manufacturer or representative (table CHSC_CONTACTS), with its phones and attachments.
package istad.chs.contacts;

import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.IPhoneFactory;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;
import istad.chs.UserContext;
import istad.chs.data._CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import norian.util.Debug;
import norian.util.NString;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_CONTACTS extends _CHSC_CONTACTS implements IPhoneFactory, IAttachmentFactory
{
	public CHSC_CONTACTS(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_CONTACTS[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_CONTACTS> al = new ArrayList<CHSC_CONTACTS>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_CONTACTS " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_CONTACTS(rset));
				}
			}
		}
		return al.toArray(new CHSC_CONTACTS[0]);
	}

	public CHSC_CONTACTS(UserContext context) throws SQLException
	{
		strDBID = context.getDBID();
		strCreateUserID = context.getUserID();
		strCreateTerritoryID = context.getAssignedTerritoryID();
		strUpdateUserID = context.getUserID();
		dtCreateDate = context.getDBTime();
		dtUpdateDate = dtCreateDate;
		bDirty = true;
	}

	/**
	 * With bNewID the contact takes its ContactID now, before it is first saved.
	 */
	public CHSC_CONTACTS(UserContext context, boolean bNewID) throws SQLException
	{
		this(context);
		if (bNewID)
		{
			newID(context.getAnyConnection());
		}
	}

	/**
	 * The select list with each column prefixed by the alias ("DBID, POID" with "h" gives
	 * "h.DBID, h.POID").
	 */
	public static String aliasSelectList(String strSelectList, String strAlias)
	{
		StringBuilder sb = new StringBuilder();
		for (String str : strSelectList.split(","))
		{
			if (sb.length() > 0)
			{
				sb.append(", ");
			}
			sb.append(strAlias).append('.').append(str.trim());
		}
		return sb.toString();
	}

	public void setDirty(boolean bDirty)
	{
		this.bDirty = bDirty;
	}

	public String getFullName()
	{
		StringBuilder sb = new StringBuilder();
		for (String str : new String[] {strFirstName, strMiddleName, strLastName})
		{
			if (!NString.isBlank(str))
			{
				if (sb.length() > 0)
				{
					sb.append(' ');
				}
				sb.append(str.trim());
			}
		}
		return sb.toString();
	}

	/**
	 * The full name, or the e-mail address for a contact without a name.
	 */
	public String getDisplayName()
	{
		String str = getFullName();
		if (str.length() == 0 && !NString.isBlank(strEMail))
		{
			str = strEMail;
		}
		return str;
	}

	public String getEMailAddress()
	{
		return strEMail;
	}

	/**
	 * The name of the customer, manufacturer or representative the contact belongs to, else the
	 * company name typed on the contact (also when the company cannot be read; the error is
	 * logged).
	 */
	public String getCompanyName(UserContext context)
	{
		String str = null;
		try
		{
			CHSC_DISTRIBUTORS dist = getDistributor(context);
			if (dist != null)
			{
				str = dist.getDistributorName();
			}
			CHSC_MANUFACTURERS mfg = (str == null) ? getManufacturer(context) : null;
			if (mfg != null)
			{
				str = mfg.getManufacturerName();
			}
			if (str == null && !NString.isBlank(strRepresentativeID))
			{
				CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context, strRepresentativeID);
				if (rep != null)
				{
					str = rep.getRepresentativeName();
				}
			}
		}
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
		return (str == null) ? strCompanyName : str;
	}

	public CHSC_DISTRIBUTORS getDistributor(UserContext context) throws SQLException
	{
		return NString.isBlank(strDistributorID) ? null : CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDistributorID);
	}

	public CHSC_MANUFACTURERS getManufacturer(UserContext context) throws SQLException
	{
		return NString.isBlank(strManufacturerID) ? null : CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);
	}

	public IPhone newPhone()
	{
		return new CHSC_CONTACT_PHONE(this);
	}

	public ArrayList<IPhone> getPhoneNumbers(Connection conn) throws SQLException
	{
		ArrayList<IPhone> al = new ArrayList<IPhone>();
		for (CHSC_CONTACT_PHONE phone : CHSC_CONTACT_PHONE.load(conn, "WHERE DBID = ? AND ContactID = ? ORDER BY Sequence", strDBID, nContactID))
		{
			al.add(phone);
		}
		return al;
	}

	/**
	 * Replaces the contact's phones with the given ones, in their order, and keeps the first
	 * e-mail, phone, mobile and FAX number on the contact itself.
	 */
	public void savePhones(Connection conn, ArrayList<IPhone> alPhones) throws SQLException
	{
		try (PreparedStatement stmt = conn.prepareStatement("DELETE FROM CHSC_CONTACT_PHONE WHERE DBID = ? AND ContactID = ?"))
		{
			stmt.setString(1, strDBID);
			stmt.setInt(2, nContactID);
			stmt.executeUpdate();
		}
		strEMail = strPhoneNumber = strPhoneNumberExt = strMobile = strFAX = null;
		int nSequence = 0;
		for (IPhone p : alPhones)
		{
			CHSC_CONTACT_PHONE phone = new CHSC_CONTACT_PHONE(this);
			phone.setSequence(++nSequence);
			phone.setKind(p.getKind());
			phone.setPhoneNumber(p.getPhoneNumber());
			phone.setExtension(p.getExtension());
			phone.save(conn);
			String strKind = (p.getKind() == null) ? "" : p.getKind().toUpperCase();
			if (strKind.equals("EMAIL") && strEMail == null)
			{
				strEMail = p.getPhoneNumber();
			}
			else if (strKind.equals("PHONE") && strPhoneNumber == null)
			{
				strPhoneNumber = p.getPhoneNumber();
				strPhoneNumberExt = p.getExtension();
			}
			else if (strKind.equals("MOBILE") && strMobile == null)
			{
				strMobile = p.getPhoneNumber();
			}
			else if (strKind.equals("FAX") && strFAX == null)
			{
				strFAX = p.getPhoneNumber();
			}
		}
		bDirty = true;
		save(conn);
	}

	public IAttachment newAttachment(UserContext context) throws SQLException
	{
		return new CHSC_CONTACT_ATTACHMENTS(context, this);
	}

	public ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException
	{
		return CHSC_CONTACT_ATTACHMENTS.getContactAttachments(context, strDBID, nContactID);
	}

	public String toString()
	{
		return getFullName();
	}
}
