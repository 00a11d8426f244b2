// Stand-in for the istad.chs library: a company the agency buys and resells through (CHSC_BUYSELL_COMPANY), with its numbering, terms and phones.
package istad.chs.supervisor;

import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.IPhoneFactory;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.chs.data._CHSC_BUYSELL_COMPANY;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_BUYSELL_COMPANY extends _CHSC_BUYSELL_COMPANY implements IPhoneFactory, IAttachmentFactory
{
	public CHSC_BUYSELL_COMPANY(UserContext context)
	{
	}

	public CHSC_BUYSELL_COMPANY(ResultSet res) throws SQLException
	{
		super(res);
	}

	static CHSC_BUYSELL_COMPANY[] load(UserContext context, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_BUYSELL_COMPANY> al = new ArrayList<CHSC_BUYSELL_COMPANY>();
		ResultSet res = query(context.getAnyConnection(), strRest, values);
		while (res.next())
			al.add(new CHSC_BUYSELL_COMPANY(res));
		close(res);
		return al.toArray(new CHSC_BUYSELL_COMPANY[al.size()]);
	}

	public static CHSC_BUYSELL_COMPANY getACompany(UserContext context, String strBSID) throws SQLException
	{
		CHSC_BUYSELL_COMPANY[] companies = load(context, "WHERE BSID = ?", strBSID);
		return companies.length == 0 ? null : companies[0];
	}

	public static CHSC_BUYSELL_COMPANY[] getAllRows(UserContext context) throws SQLException
	{
		return load(context, "ORDER BY BSID");
	}

	/**
	 * The companies whose BSID or name matches the LIKE pattern.
	 */
	public static CHSC_BUYSELL_COMPANY[] getSimilar(UserContext context, String strPattern) throws SQLException
	{
		return load(context, "WHERE BSID LIKE ? OR CompanyName LIKE ? ORDER BY BSID", strPattern, strPattern);
	}

	/**
	 * The companies whose name or description matches the LIKE pattern; all when it is empty.
	 */
	public static CHSC_BUYSELL_COMPANY[] getSimilarList(UserContext context, String strPattern) throws SQLException
	{
		String str = strPattern == null || strPattern.isEmpty() ? "%" : strPattern;
		return load(context, "WHERE CompanyName LIKE ? OR Description LIKE ? ORDER BY CompanyName", str, str);
	}

	public ArrayList<IPhone> getPhoneNumbers(Connection conn) throws SQLException
	{
		return CHSC_BUYSELL_PHONE.getBuySellPhoneNumbers(conn, this);
	}

	public IPhone newPhone()
	{
		CHSC_BUYSELL_PHONE phone = new CHSC_BUYSELL_PHONE();
		phone.setBSID(getBSID());
		return phone;
	}

	/**
	 * Replaces the company's phones with alPhones, numbered in their order.
	 */
	public void savePhones(Connection conn, ArrayList<IPhone> alPhones) throws SQLException
	{
		for (IPhone phone : getPhoneNumbers(conn))
			((CHSC_BUYSELL_PHONE) phone).delete(conn);
		int nSequence = 1;
		for (IPhone phone : alPhones)
		{
			CHSC_BUYSELL_PHONE ph = (CHSC_BUYSELL_PHONE) phone;
			ph.setBSID(getBSID());
			ph.setSequence(nSequence++);
			ph.insert(conn);
		}
	}

	public CHSC_BUYSELL_ATTACHMENTS newAttachment(UserContext context)
	{
		return new CHSC_BUYSELL_ATTACHMENTS(context, this);
	}

	/**
	 * The files attached to the company.
	 */
	public ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException
	{
		return CHSC_BUYSELL_ATTACHMENTS.getFor(context.getAnyConnection(), getBSID());
	}
}
