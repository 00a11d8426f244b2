// Stand-in for the istad.chs.contacts library: finds and loads contacts (table CHSC_CONTACTS).
package istad.chs.contacts;

import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;

import norian.util.NString;

public class CHSC_CONTACTS_Factory
{
	static CHSC_CONTACTS_Factory one;

	public static CHSC_CONTACTS_Factory getInstance()
	{
		if (one == null)
		{
			one = new CHSC_CONTACTS_Factory();
		}
		return one;
	}

	public CHSC_CONTACTS getContact(UserContext context, String strDBID, int nContactID) throws SQLException
	{
		return getContactAtom(context.getAnyConnection(), strDBID, nContactID);
	}

	public CHSC_CONTACTS getContactAtom(Connection conn, String strDBID, int nContactID) throws SQLException
	{
		CHSC_CONTACTS[] a = CHSC_CONTACTS.load(conn, "WHERE DBID = ? AND ContactID = ?", strDBID, nContactID);
		return (a.length > 0) ? a[0] : null;
	}

	/**
	 * The contact with a web login whose e-mail address (a phone entry of kind EMail) is the one
	 * given, or null.
	 */
	public CHSC_CONTACTS getContactLoginAtom(Connection conn, String strEMail) throws SQLException
	{
		CHSC_CONTACTS[] a = CHSC_CONTACTS.load(conn, "WHERE WebPassword IS NOT NULL AND " + EMAIL_MATCH, strEMail);
		return (a.length > 0) ? a[0] : null;
	}

	public CHSC_CONTACTS getContactLoginAtom(Connection conn, String strEMail, String strPassword) throws SQLException
	{
		CHSC_CONTACTS[] a = CHSC_CONTACTS.load(conn, "WHERE WebPassword = ? AND " + EMAIL_MATCH, strPassword, strEMail);
		return (a.length > 0) ? a[0] : null;
	}

	static final String EMAIL_MATCH = "EXISTS (SELECT 1 FROM CHSC_CONTACT_PHONE p WHERE p.DBID = CHSC_CONTACTS.DBID AND p.ContactID = CHSC_CONTACTS.ContactID AND UPPER(p.Kind) = 'EMAIL' AND UPPER(p.PhoneNumber) = UPPER(?))";

	public CHSC_CONTACTS[] getContactsByEMail(UserContext context, String strEMail) throws SQLException
	{
		return CHSC_CONTACTS.load(context.getAnyConnection(), "WHERE " + EMAIL_MATCH + " ORDER BY LastName, FirstName", strEMail);
	}

	/**
	 * Contacts matching every non-blank pattern (SQL LIKE patterns, e.g. "Sm%"); with all of them
	 * blank, every contact.
	 */
	public CHSC_CONTACTS[] getContacts(UserContext context, String strFirst, String strLast, String strMiddle, String strCompany, String strPhone, String strEMail) throws SQLException
	{
		ArrayList<Object> alParams = new ArrayList<Object>();
		StringBuilder sb = new StringBuilder("WHERE 1 = 1");
		like(sb, alParams, "UPPER(FirstName)", strFirst);
		like(sb, alParams, "UPPER(LastName)", strLast);
		like(sb, alParams, "UPPER(MiddleName)", strMiddle);
		if (!NString.isBlank(strCompany))
		{
			sb.append(" AND (UPPER(CompanyName) LIKE UPPER(?)"
				+ " OR DistributorID IN (SELECT DistributorID FROM CHSC_DISTRIBUTORS WHERE UPPER(DistributorName) LIKE UPPER(?))"
				+ " OR ManufacturerID IN (SELECT ManufacturerID FROM CHSC_MANUFACTURERS WHERE UPPER(ManufacturerName) LIKE UPPER(?)))");
			alParams.add(strCompany);
			alParams.add(strCompany);
			alParams.add(strCompany);
		}
		phone(sb, alParams, "EMAIL", strEMail);
		if (!NString.isBlank(strPhone))
		{
			sb.append(" AND EXISTS (SELECT 1 FROM CHSC_CONTACT_PHONE p WHERE p.DBID = CHSC_CONTACTS.DBID AND p.ContactID = CHSC_CONTACTS.ContactID AND UPPER(p.Kind) <> 'EMAIL' AND p.PhoneNumber LIKE ?)");
			alParams.add(strPhone);
		}
		sb.append(" ORDER BY LastName, FirstName");
		return CHSC_CONTACTS.load(context.getAnyConnection(), sb.toString(), alParams.toArray());
	}

	public CHSC_CONTACTS[] getContacts(UserContext context, String strFirst, String strLast, String strCompany, String strPhone, String strEMail) throws SQLException
	{
		return getContacts(context, strFirst, strLast, null, strCompany, strPhone, strEMail);
	}

	public CHSC_CONTACTS[] getContacts(UserContext context, String strFirst, String strLast, String strCompany, String strPhone) throws SQLException
	{
		return getContacts(context, strFirst, strLast, null, strCompany, strPhone, null);
	}

	static void like(StringBuilder sb, ArrayList<Object> alParams, String strColumn, String strPattern)
	{
		if (!NString.isBlank(strPattern))
		{
			sb.append(" AND " + strColumn + " LIKE UPPER(?)");
			alParams.add(strPattern);
		}
	}

	static void phone(StringBuilder sb, ArrayList<Object> alParams, String strKind, String strPattern)
	{
		if (!NString.isBlank(strPattern))
		{
			sb.append(" AND EXISTS (SELECT 1 FROM CHSC_CONTACT_PHONE p WHERE p.DBID = CHSC_CONTACTS.DBID AND p.ContactID = CHSC_CONTACTS.ContactID AND UPPER(p.Kind) = ? AND UPPER(p.PhoneNumber) LIKE UPPER(?))");
			alParams.add(strKind);
			alParams.add(strPattern);
		}
	}

	/**
	 * Contacts whose first, last or full name holds the text, of active companies or of none; with
	 * a company, only those of a customer or manufacturer whose name holds it.
	 */
	public CHSC_CONTACTS[] getSimilarActiveContacts(UserContext context, String strName, String strCompany) throws SQLException
	{
		return getSimilarActiveContacts(context, strName, strCompany, null);
	}

	/**
	 * As above, limited to the contacts created in the given territory when one is given.
	 */
	public CHSC_CONTACTS[] getSimilarActiveContacts(UserContext context, String strName, String strCompany, String strTerritoryID) throws SQLException
	{
		ArrayList<Object> alParams = new ArrayList<Object>();
		String strPattern = "%" + NString.trim(strName).toUpperCase() + "%";
		StringBuilder sb = new StringBuilder("WHERE (UPPER(FirstName) LIKE ? OR UPPER(LastName) LIKE ? OR UPPER(CONCAT(FirstName, ' ', LastName)) LIKE ?)");
		alParams.add(strPattern);
		alParams.add(strPattern);
		alParams.add(strPattern);
		sb.append(" AND (DistributorID IS NULL OR DistributorID IN (SELECT DistributorID FROM CHSC_DISTRIBUTORS WHERE COALESCE(Active, 'Y') <> 'N'))");
		sb.append(" AND (ManufacturerID IS NULL OR ManufacturerID IN (SELECT ManufacturerID FROM CHSC_MANUFACTURERS WHERE COALESCE(Active, 'Y') <> 'N'))");
		if (!NString.isBlank(strCompany))
		{
			String strCompanyPattern = "%" + strCompany.trim().toUpperCase() + "%";
			sb.append(" AND (UPPER(CompanyName) LIKE ?"
				+ " OR DistributorID IN (SELECT DistributorID FROM CHSC_DISTRIBUTORS WHERE UPPER(DistributorName) LIKE ?)"
				+ " OR ManufacturerID IN (SELECT ManufacturerID FROM CHSC_MANUFACTURERS WHERE UPPER(ManufacturerName) LIKE ?))");
			alParams.add(strCompanyPattern);
			alParams.add(strCompanyPattern);
			alParams.add(strCompanyPattern);
		}
		if (!NString.isBlank(strTerritoryID))
		{
			sb.append(" AND CreateTerritoryID = ?");
			alParams.add(strTerritoryID);
		}
		sb.append(" ORDER BY LastName, FirstName");
		return CHSC_CONTACTS.load(context.getAnyConnection(), sb.toString(), alParams.toArray());
	}

	/**
	 * The contacts of one customer; without bAll the suppressed ones are left out.
	 */
	public CHSC_CONTACTS[] getCustomerContacts(UserContext context, String strDistributorID, boolean bAll) throws SQLException
	{
		return getCompanyContacts(context, "DistributorID", strDistributorID, null, bAll);
	}

	public CHSC_CONTACTS[] getCustomerContacts(UserContext context, String strDistributorID, String strName, boolean bAll) throws SQLException
	{
		return getCompanyContacts(context, "DistributorID", strDistributorID, strName, bAll);
	}

	public CHSC_CONTACTS[] getManufacturerContacts(UserContext context, String strManufacturerID, boolean bAll) throws SQLException
	{
		return getCompanyContacts(context, "ManufacturerID", strManufacturerID, null, bAll);
	}

	public CHSC_CONTACTS[] getManufacturerContacts(UserContext context, String strManufacturerID, String strName, boolean bAll) throws SQLException
	{
		return getCompanyContacts(context, "ManufacturerID", strManufacturerID, strName, bAll);
	}

	public CHSC_CONTACTS[] getRepresentativeContacts(UserContext context, String strRepresentativeID) throws SQLException
	{
		return getCompanyContacts(context, "RepresentativeID", strRepresentativeID, null, true);
	}

	public CHSC_CONTACTS[] getRepresentativeContacts(UserContext context, String strRepresentativeID, String strName) throws SQLException
	{
		return getCompanyContacts(context, "RepresentativeID", strRepresentativeID, strName, true);
	}

	CHSC_CONTACTS[] getCompanyContacts(UserContext context, String strColumn, String strID, String strName, boolean bAll) throws SQLException
	{
		ArrayList<Object> alParams = new ArrayList<Object>();
		StringBuilder sb = new StringBuilder("WHERE " + strColumn + " = ?");
		alParams.add(strID);
		if (!NString.isBlank(strName))
		{
			String strPattern = "%" + strName.trim().toUpperCase() + "%";
			sb.append(" AND (UPPER(FirstName) LIKE ? OR UPPER(LastName) LIKE ? OR UPPER(CONCAT(FirstName, ' ', LastName)) LIKE ?)");
			alParams.add(strPattern);
			alParams.add(strPattern);
			alParams.add(strPattern);
		}
		if (!bAll)
		{
			sb.append(" AND COALESCE(Supress, 'N') <> 'Y'");
		}
		sb.append(" ORDER BY LastName, FirstName");
		return CHSC_CONTACTS.load(context.getAnyConnection(), sb.toString(), alParams.toArray());
	}

	/**
	 * The contacts of a contact group; a blank group or "All" gives every contact.
	 */
	public CHSC_CONTACTS[] getGroup(UserContext context, String strGroup) throws SQLException
	{
		return getByKind(context, "1 = 1", strGroup);
	}

	/**
	 * Contacts that belong to no customer, manufacturer or representative.
	 */
	public CHSC_CONTACTS[] getProspectsC(UserContext context, String strGroup) throws SQLException
	{
		return getByKind(context, "DistributorID IS NULL AND ManufacturerID IS NULL AND RepresentativeID IS NULL", strGroup);
	}

	public CHSC_CONTACTS[] getCustomerContactsC(UserContext context, String strGroup) throws SQLException
	{
		return getByKind(context, "DistributorID IS NOT NULL", strGroup);
	}

	public CHSC_CONTACTS[] getManufacturerContactsC(UserContext context, String strGroup) throws SQLException
	{
		return getByKind(context, "ManufacturerID IS NOT NULL", strGroup);
	}

	public CHSC_CONTACTS[] getRepresentativeContactsC(UserContext context, String strGroup) throws SQLException
	{
		return getByKind(context, "RepresentativeID IS NOT NULL", strGroup);
	}

	/**
	 * Contacts with a web login: bActive keeps those whose login has not expired, else those whose
	 * login has.
	 */
	public CHSC_CONTACTS[] getContactsWithLogin(UserContext context, String strGroup, boolean bActive) throws SQLException
	{
		String strWhere = "WebPassword IS NOT NULL AND " + (bActive ? "WebExpiresOn > ?" : "(WebExpiresOn IS NULL OR WebExpiresOn <= ?)");
		return getByKind(context, strWhere, strGroup, new java.sql.Timestamp(context.getDBTime().getTime()));
	}

	public CHSC_CONTACTS[] getContactsByLastUpdateDate(UserContext context, Date dateFrom, Date dateTo) throws SQLException
	{
		return CHSC_CONTACTS.load(context.getAnyConnection(), "WHERE UpdateDate >= ? AND UpdateDate <= ? ORDER BY LastName, FirstName",
			new java.sql.Timestamp(dateFrom.getTime()), new java.sql.Timestamp(dateTo.getTime()));
	}

	CHSC_CONTACTS[] getByKind(UserContext context, String strWhere, String strGroup, Object... aParams) throws SQLException
	{
		ArrayList<Object> alParams = new ArrayList<Object>(java.util.Arrays.asList(aParams));
		String strQuery = "WHERE " + strWhere;
		if (!NString.isBlank(strGroup) && !strGroup.equalsIgnoreCase("All"))
		{
			strQuery += " AND ContactGroup = ?";
			alParams.add(strGroup);
		}
		return CHSC_CONTACTS.load(context.getAnyConnection(), strQuery + " ORDER BY LastName, FirstName", alParams.toArray());
	}

	/**
	 * Runs a query that selects the columns of getSelectListS (plain or aliased) and loads a
	 * contact from each row.
	 */
	public CHSC_CONTACTS[] loadObjects(UserContext context, String strQuery) throws SQLException
	{
		ArrayList<CHSC_CONTACTS> al = new ArrayList<CHSC_CONTACTS>();
		try (Statement stmt = context.getAnyConnection().createStatement(); ResultSet rset = stmt.executeQuery(strQuery))
		{
			while (rset.next())
			{
				al.add(new CHSC_CONTACTS(rset));
			}
		}
		return al.toArray(new CHSC_CONTACTS[0]);
	}

	/**
	 * Runs a query whose first two columns are DBID and ContactID and loads those contacts, in the
	 * query's order.
	 */
	public CHSC_CONTACTS[] loadObjectsFromIDs(UserContext context, String strQuery) throws SQLException
	{
		ArrayList<CHSC_CONTACTS> al = new ArrayList<CHSC_CONTACTS>();
		try (Statement stmt = context.getAnyConnection().createStatement(); ResultSet rset = stmt.executeQuery(strQuery))
		{
			while (rset.next())
			{
				CHSC_CONTACTS cnt = getContact(context, rset.getString(1), rset.getInt(2));
				if (cnt != null)
				{
					al.add(cnt);
				}
			}
		}
		return al.toArray(new CHSC_CONTACTS[0]);
	}
}
