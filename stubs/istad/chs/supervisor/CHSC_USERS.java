// Stand-in for the istad.chs library: an agency user (CHSC_USERS) with the rights in its tokens, its phones and e-mail, and its password.
package istad.chs.supervisor;

import ingen.oasis.core.session.UserSecurity;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.IPhoneFactory;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.CHSC_USERPREFERENCES;
import istad.chs.UserContext;
import istad.chs.data._CHSC_USERS;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;

public class CHSC_USERS extends _CHSC_USERS implements IPhoneFactory, IAttachmentFactory
{
	UserContext context = null;
	Connection conn = null;

	public CHSC_USERS(UserContext context)
	{
		this.context = context;
		setActive("Y");
		setNoPassword("N");
	}

	public CHSC_USERS(ResultSet res) throws SQLException
	{
		super(res);
	}

	static CHSC_USERS[] load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_USERS> al = new ArrayList<CHSC_USERS>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
		{
			CHSC_USERS user = new CHSC_USERS(res);
			user.conn = conn;
			al.add(user);
		}
		close(res);
		return al.toArray(new CHSC_USERS[al.size()]);
	}

	static CHSC_USERS[] load(UserContext context, String strRest, Object... values) throws SQLException
	{
		CHSC_USERS[] users = load(context.getAnyConnection(), strRest, values);
		for (CHSC_USERS user : users)
			user.context = context;
		return users;
	}

	static String like(String str)
	{
		return NString.isBlank(str) ? "%" : str;
	}

	public static CHSC_USERS getUserAtom(Connection conn, String strUserID) throws SQLException
	{
		CHSC_USERS[] users = load(conn, "WHERE UserID = ?", strUserID);
		return users.length == 0 ? null : users[0];
	}

	public static CHSC_USERS getUser(UserContext context, String strUserID) throws SQLException
	{
		CHSC_USERS[] users = load(context, "WHERE UserID = ?", strUserID);
		return users.length == 0 ? null : users[0];
	}

	public static CHSC_USERS[] getAllRows(UserContext context) throws SQLException
	{
		return load(context, "ORDER BY LastName, FirstName");
	}

	public static CHSC_USERS[] getActiveUsers(UserContext context) throws SQLException
	{
		return load(context, "WHERE Active = 'Y' ORDER BY LastName, FirstName");
	}

	public static CHSC_USERS[] getCSRs(UserContext context) throws SQLException
	{
		return load(context, "WHERE Active = 'Y' AND CSR = 'Y' ORDER BY LastName, FirstName");
	}

	public static CHSC_USERS[] getQuoters(UserContext context) throws SQLException
	{
		return load(context, "WHERE Active = 'Y' AND Quoter = 'Y' ORDER BY LastName, FirstName");
	}

	public static CHSC_USERS[] getOutsideSales(UserContext context) throws SQLException
	{
		return load(context, "WHERE Active = 'Y' AND OutsideSales = 'Y' ORDER BY LastName, FirstName");
	}

	/**
	 * The active users who sell: the outside sales people and the quoters.
	 */
	public static CHSC_USERS[] getSalesUsers(UserContext context) throws SQLException
	{
		return load(context, "WHERE Active = 'Y' AND (OutsideSales = 'Y' OR Quoter = 'Y') ORDER BY LastName, FirstName");
	}

	public static CHSC_USERS[] getUsersInTerritory(UserContext context, String strTerritoryID) throws SQLException
	{
		return load(context, "WHERE TerritoryID = ? ORDER BY LastName, FirstName", strTerritoryID);
	}

	public static CHSC_USERS[] getUsersWithSalesAccount(UserContext context, String strAccountID) throws SQLException
	{
		return load(context, "WHERE AccountID = ? ORDER BY LastName, FirstName", strAccountID);
	}

	/**
	 * The display ID of the user strUserID; the ID itself when it has none or there is no such user.
	 */
	public static String getUserDisplayID(UserContext context, String strUserID) throws SQLException
	{
		CHSC_USERS user = NString.isBlank(strUserID) ? null : getUser(context, strUserID);
		return user == null || NString.isBlank(user.getDisplayID()) ? strUserID : user.getDisplayID();
	}

	/**
	 * The users whose ID, first or last name matches the LIKE pattern.
	 */
	public static CHSC_USERS[] getUsers(UserContext context, String strPattern) throws SQLException
	{
		return load(context, "WHERE UserID LIKE ? OR FirstName LIKE ? OR LastName LIKE ? ORDER BY LastName, FirstName", strPattern, strPattern, strPattern);
	}

	public static CHSC_USERS[] getUsers(UserContext context, String strFirstPattern, String strLastPattern) throws SQLException
	{
		return load(context, "WHERE FirstName LIKE ? AND LastName LIKE ? ORDER BY LastName, FirstName", strFirstPattern, strLastPattern);
	}

	/**
	 * The users whose ID, first or last name starts with strStart.
	 */
	public static List<CHSC_USERS> getUsersLike(UserContext context, String strStart) throws SQLException
	{
		ArrayList<CHSC_USERS> al = new ArrayList<CHSC_USERS>();
		for (CHSC_USERS user : getUsers(context, NString.trim(strStart) + "%"))
			al.add(user);
		return al;
	}

	public static CHSC_USERS[] getSimilarActiveUsers(UserContext context, String strName) throws SQLException
	{
		String str = "%" + NString.trim(strName) + "%";
		return load(context, "WHERE Active = 'Y' AND (UserID LIKE ? OR FirstName LIKE ? OR LastName LIKE ? OR FirstName || ' ' || LastName LIKE ?) ORDER BY LastName, FirstName",
				str, str, str, str);
	}

	/**
	 * The users matching the given LIKE patterns; a blank pattern matches all.
	 */
	public static CHSC_USERS[] getSimilar(UserContext context, String strUserID, String strFirstName, String strLastName, boolean bActive) throws SQLException
	{
		return load(context, "WHERE UserID LIKE ? AND FirstName LIKE ? AND LastName LIKE ?" + (bActive ? " AND Active = 'Y'" : "") + " ORDER BY LastName, FirstName",
				like(strUserID), like(strFirstName), like(strLastName));
	}

	/**
	 * The users whose UserID the query selects.
	 */
	public static CHSC_USERS[] loadObjectsFromID(UserContext context, String strQuery) throws SQLException
	{
		return load(context, "WHERE UserID IN (" + strQuery + ") ORDER BY LastName, FirstName");
	}

	/**
	 * The user whose first and last name, with one space between, are strFullName; null when none.
	 */
	public static CHSC_USERS getUserByFullName(UserContext context, String strFullName) throws SQLException
	{
		CHSC_USERS[] users = load(context, "WHERE FirstName || ' ' || LastName = ?", NString.trim(strFullName));
		return users.length == 0 ? null : users[0];
	}

	/**
	 * The full name of the user strUserID; the ID itself when there is no such user.
	 */
	public static String getUserFullName(UserContext context, String strUserID) throws SQLException
	{
		if (NString.isBlank(strUserID))
			return "";
		CHSC_USERS user = getUser(context, strUserID);
		return user == null ? strUserID : user.getFullName();
	}

	/**
	 * The stored form of a password: a SHA-256 digest of the user ID and the password, in hex.
	 */
	public static String getPass1(String strUserID, String strPassword)
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			byte[] bytes = md.digest((NString.trim(strUserID) + ":" + strPassword).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes)
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (NoSuchAlgorithmException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Stores the password in the form getPass1 gives; the stored form itself (as the user editor sends it back) is kept as it is.
	 */
	public void setPassword(String strPassword)
	{
		if (!NString.equals(strPassword, getPassword()))
			super.setPassword(strPassword == null ? null : getPass1(getUserID(), strPassword));
	}

	public void setContext(UserContext context)
	{
		this.context = context;
	}

	Connection getConn() throws SQLException
	{
		return context != null ? context.getAnyConnection() : conn;
	}

	public String getFullName()
	{
		return (NString.trim(getFirstName()) + " " + NString.trim(getLastName())).trim();
	}

	public boolean isActive()
	{
		return NString.equals(getActive(), "Y");
	}

	public boolean isOutsideSales()
	{
		return NString.equals(getOutsideSales(), "Y");
	}

	public boolean isQuoter()
	{
		return NString.equals(getQuoter(), "Y");
	}

	public boolean isCSR()
	{
		return NString.equals(getCSR(), "Y");
	}

	/**
	 * The mail name of the user's workgroup.
	 */
	public String getCompanyName()
	{
		try
		{
			CHSC_TERRITORY territory = CHSC_TERRITORY.getTerritoryAtom(getConn(), getTerritoryID());
			return territory == null ? null : territory.getMailName();
		} catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
			return null;
		}
	}

	String getPhoneByKind(String strKind)
	{
		try
		{
			CHSC_USER_PHONE phone = CHSC_USER_PHONE.getPhoneByKind(getConn(), getUserID(), strKind);
			return phone == null ? null : phone.getPhoneNumber();
		} catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
			return null;
		}
	}

	public String getEMail()
	{
		return getPhoneByKind("EMail");
	}

	public String getPhoneNumber()
	{
		return getPhoneByKind("Phone");
	}

	public boolean isValidEmailAddress()
	{
		String str = NString.trim(getEMail());
		return str != null && str.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	public CHSC_USERTOKENS getToken(Connection conn, String strToken) throws SQLException
	{
		return CHSC_USERTOKENS.getToken(conn, getUserID(), strToken);
	}

	public void addToken(Connection conn, String strToken, String strValue) throws SQLException
	{
		CHSC_USERTOKENS token = getToken(conn, strToken);
		if (token == null)
		{
			token = new CHSC_USERTOKENS();
			token.setUserID(getUserID());
			token.setToken(strToken);
		}
		token.setValue(strValue);
		token.save(conn);
	}

	public void deleteTokens(Connection conn) throws SQLException
	{
		CHSC_USERTOKENS.deleteTokens(conn, getUserID());
	}

	/**
	 * True when the token of application nApplication grants every bit of nMode ("GRANTED" grants all);
	 * nMode -1 asks for any access to the application.
	 */
	public boolean hasAccess(Connection conn, int nApplication, int nMode) throws SQLException
	{
		String strToken = UserSecurity.getApplication(nApplication);
		if (strToken == null)
			return false;
		CHSC_USERTOKENS token = getToken(conn, strToken);
		if (token == null)
			return false;
		if (NString.equals(NString.trim(token.getValue()), "GRANTED"))
			return true;
		int nBits = UserSecurity.getMode(token.getValue());
		if (nMode == -1)
			return nBits != 0;
		return nMode > 0 && (nBits & nMode) == nMode;
	}

	String getUserType(Connection conn) throws SQLException
	{
		CHSC_USERTOKENS token = getToken(conn, "USER TYPE");
		return token == null ? null : NString.trim(token.getValue());
	}

	/**
	 * True for a user of type "O4 ONLY" or "HYBRID", who may use the web program.
	 */
	public boolean hasO4UIAccess(Connection conn) throws SQLException
	{
		String strType = getUserType(conn);
		return NString.equals(strType, "O4 ONLY") || NString.equals(strType, "HYBRID");
	}

	/**
	 * True for a user who may use the web program or its API ("O4 ONLY", "HYBRID", "API" or "SERVICES").
	 */
	public boolean hasAnyO4(Connection conn) throws SQLException
	{
		String strType = getUserType(conn);
		return hasO4UIAccess(conn) || NString.equals(strType, "API") || NString.equals(strType, "SERVICES");
	}

	/**
	 * True when the user's setting TWO_FACTOR is "Y".
	 */
	public boolean isTwoFactor(UserContext context)
	{
		try
		{
			CHSC_USERPREFERENCES pref = CHSC_USERPREFERENCES.getPreference(context.getAnyConnection(), getUserID(), "TWO_FACTOR");
			return pref != null && NString.equals(pref.getVarValue(), "Y");
		} catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
			return false;
		}
	}

	/**
	 * True when the web settings ask every user for a second factor.
	 */
	public boolean isGlobalTwoFactor(UserContext context)
	{
		try
		{
			return NString.equals(context.getGlobalPreferences("WEB").get("TWO_FACTOR_GLOBAL", "N"), "Y");
		} catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			return false;
		}
	}

	public ArrayList<IPhone> getPhoneNumbers(Connection conn) throws SQLException
	{
		return CHSC_USER_PHONE.getUserPhoneNumbers(conn, this);
	}

	public IPhone newPhone()
	{
		CHSC_USER_PHONE phone = new CHSC_USER_PHONE();
		phone.setUserID(getUserID());
		return phone;
	}

	/**
	 * Replaces the user's phones with alPhones, numbered in their order.
	 */
	public void savePhones(Connection conn, ArrayList<IPhone> alPhones) throws SQLException
	{
		CHSC_USER_PHONE.deletePhones(conn, getUserID());
		int nSequence = 1;
		for (IPhone phone : alPhones)
		{
			CHSC_USER_PHONE ph = (CHSC_USER_PHONE) phone;
			ph.setUserID(getUserID());
			ph.setSequence(nSequence++);
			ph.insert(conn);
		}
	}

	public CHSC_USER_ATTACHMENTS newAttachment(UserContext context)
	{
		return new CHSC_USER_ATTACHMENTS(context, this);
	}

	/**
	 * The files attached to the user.
	 */
	public ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException
	{
		return CHSC_USER_ATTACHMENTS.getFor(context.getAnyConnection(), getUserID());
	}
}
