// Stand-in for the istad.chs library: a customer (CHSC_DISTRIBUTORS) with its role, addresses, terms, contacts, phones, aliases and workgroups.
package istad.chs.supervisor;

import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.IPhoneFactory;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.chs.data._CHSC_DISTRIBUTORS;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;

public class CHSC_DISTRIBUTORS extends _CHSC_DISTRIBUTORS implements IPhoneFactory, IAttachmentFactory
{
	UserContext context = null;

	public CHSC_DISTRIBUTORS(UserContext context)
	{
		this.context = context;
		setActive("Y");
	}

	public CHSC_DISTRIBUTORS(ResultSet res) throws SQLException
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
	 * A customer that belongs to no other one.
	 */
	public boolean isParent()
	{
		return NString.isBlank(getParentCompany());
	}

	public boolean isResellOk()
	{
		return NString.equals(getResellOk(), "Y");
	}

	public boolean isCreditHold()
	{
		return NString.equals(getCreditHold(), "Y");
	}

	public String getCompanyName()
	{
		return getDistributorName();
	}

	/**
	 * The customer's first e-mail address among its phones.
	 */
	public String getEMail()
	{
		try
		{
			for (IPhone phone : getPhoneNumbers(context.getAnyConnection()))
				if ("EMail".equalsIgnoreCase(((CHSC_DISTRIBUTOR_PHONE) phone).getKind()))
					return ((CHSC_DISTRIBUTOR_PHONE) phone).getPhoneNumber();
		} catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return null;
	}

	static String[] split(String str)
	{
		String[] astr = NString.splitBySemiColon(str);
		ArrayList<String> al = new ArrayList<String>();
		for (int n = 0; astr != null && n < astr.length; n++)
			if (!NString.isBlank(astr[n]) && !al.contains(astr[n].trim()))
				al.add(astr[n].trim());
		return al.toArray(new String[al.size()]);
	}

	/**
	 * The customer's other names joined by ";"; null when it has none.
	 */
	public String getAliasList(Connection conn) throws SQLException
	{
		String str = null;
		for (CHSC_DISTRIBUTORS_ALIAS alias : CHSC_DISTRIBUTORS_ALIAS.getDistributorAliasList(conn, getDistributorID()))
			str = (str == null ? "" : str + ";") + alias.getDistributorName();
		return str;
	}

	/**
	 * Replaces the customer's other names with those of the ";"-separated list.
	 */
	public void saveAliases(Connection conn, String strAliases) throws SQLException
	{
		for (CHSC_DISTRIBUTORS_ALIAS alias : CHSC_DISTRIBUTORS_ALIAS.getDistributorAliasList(conn, getDistributorID()))
			alias.delete(conn);
		for (String str : split(strAliases))
		{
			CHSC_DISTRIBUTORS_ALIAS alias = new CHSC_DISTRIBUTORS_ALIAS();
			alias.setDistributorID(getDistributorID());
			alias.setDistributorName(str);
			alias.save(conn);
		}
	}

	public List<String> getWorkgroups(Connection conn) throws SQLException
	{
		ArrayList<String> al = new ArrayList<String>();
		for (CHSC_DISTRIBUTORS_REPPED_BY rep : CHSC_DISTRIBUTORS_REPPED_BY.getForDistributor(conn, getDistributorID()))
			al.add(rep.getTerritoryID());
		return al;
	}

	/**
	 * Replaces the workgroups that serve the customer with those of the ";"-separated list.
	 */
	public void saveWorkgroups(UserContext context, String strWorkgroups) throws SQLException
	{
		Connection conn = context.getAnyConnection();
		for (CHSC_DISTRIBUTORS_REPPED_BY rep : CHSC_DISTRIBUTORS_REPPED_BY.getForDistributor(conn, getDistributorID()))
			rep.delete(conn);
		for (String str : split(strWorkgroups))
		{
			CHSC_DISTRIBUTORS_REPPED_BY rep = new CHSC_DISTRIBUTORS_REPPED_BY();
			rep.setDistributorID(getDistributorID());
			rep.setTerritoryID(str);
			rep.save(conn);
		}
	}

	/**
	 * Replaces the customer's other roles with those of the ";"-separated list; a kept role keeps its sales user.
	 */
	public void saveAlternateRoles(UserContext context, String strRoles) throws SQLException
	{
		Connection conn = context.getAnyConnection();
		ArrayList<String> alRoles = new ArrayList<String>(List.of(split(strRoles)));
		for (CHSC_DISTRIBUTORS_ALTERNATEROLE role : CHSC_DISTRIBUTORS_ALTERNATEROLE.getForCustomer(conn, getDistributorID()))
			if (!alRoles.remove(role.getRole()))
				role.delete(conn);
		for (String str : alRoles)
		{
			CHSC_DISTRIBUTORS_ALTERNATEROLE role = new CHSC_DISTRIBUTORS_ALTERNATEROLE();
			role.setDistributorID(getDistributorID());
			role.setRole(str);
			role.setSalesUserID(getSalesUserID());
			role.save(conn);
		}
	}

	public CHSC_DISTRIBUTOR_ATTACHMENTS newAttachment(UserContext context)
	{
		return new CHSC_DISTRIBUTOR_ATTACHMENTS(context, this);
	}

	public ArrayList<IPhone> getPhoneNumbers(Connection conn) throws SQLException
	{
		return CHSC_DISTRIBUTOR_PHONE.getDistributorPhoneNumbers(conn, this);
	}

	public IPhone newPhone()
	{
		CHSC_DISTRIBUTOR_PHONE phone = new CHSC_DISTRIBUTOR_PHONE();
		phone.setDistributorID(getDistributorID());
		return phone;
	}

	/**
	 * Replaces the customer's phones with alPhones, numbered in their order.
	 */
	public void savePhones(Connection conn, ArrayList<IPhone> alPhones) throws SQLException
	{
		for (IPhone phone : getPhoneNumbers(conn))
			((CHSC_DISTRIBUTOR_PHONE) phone).delete(conn);
		int nSequence = 1;
		for (IPhone phone : alPhones)
		{
			CHSC_DISTRIBUTOR_PHONE ph = (CHSC_DISTRIBUTOR_PHONE) phone;
			ph.setDistributorID(getDistributorID());
			ph.setSequence(nSequence++);
			ph.insert(conn);
		}
	}

	/**
	 * The files attached to the customer.
	 */
	public ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException
	{
		return CHSC_DISTRIBUTOR_ATTACHMENTS.getFor(context.getAnyConnection(), getDistributorID());
	}
}
