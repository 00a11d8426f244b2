/*
 * Holds one customer entry by role for ICustomerWithRole: a customer ID or a free-form
 * description, a contact given as DBID plus ID, a sales user and a sales influence. The fields are
 * plain values set through the constructors or setters. Only getCustomerName reaches the database,
 * and it looks the name up through CHSC_DISTRIBUTORS_Factory with the stored context when no name
 * has been set.
 */
package ingen.oasis.customers.dc.specifiers;

import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.sql.SQLException;

import norian.util.NString;

/**
 * A customer named on a quote, order or submittal in a role, with its contact, sales user and
 * influence. Without a customer, the free-form description names it.
 */
public class CustomerWithRole implements ICustomerWithRole
{
	/**
	 * Used only by getCustomerName for the name lookup; the short constructor sets this alone and
	 * leaves every other field null or 0.
	 */
	UserContext context;
	String strRole;
	String strDistributorID;
	/**
	 * Filled only by setCustomerName; when it is not blank it wins over the looked-up name.
	 */
	String strCustomerName;
	String strFreeFormDescription;
	String strContactDBID;
	int nContactID;
	String strSalesUserID;
	int nSalesInfluence;

	public CustomerWithRole(UserContext context)
	{
		this.context = context;
	}

	public CustomerWithRole(UserContext context, String strRole, String strDistributorID, String strFreeFormDescription,
		String strContactDBID, int nContactID, String strSalesUserID, int nSalesInfluence)
	{
		this.context = context;
		this.strRole = strRole;
		this.strDistributorID = strDistributorID;
		this.strFreeFormDescription = strFreeFormDescription;
		this.strContactDBID = strContactDBID;
		this.nContactID = nContactID;
		this.strSalesUserID = strSalesUserID;
		this.nSalesInfluence = nSalesInfluence;
	}

	public String getRole()
	{
		return strRole;
	}

	public void setRole(String strRole)
	{
		this.strRole = strRole;
	}

	public String getDistributorID()
	{
		return strDistributorID;
	}

	public void setDistributorID(String strDistributorID)
	{
		this.strDistributorID = strDistributorID;
	}

	/**
	 * The name given for the customer, else the customer's name, else the free-form description.
	 */
	public String getCustomerName() throws SQLException
	{
		// With no name set and DistributorID "D1", each call looks up the name of D1 again; with
		// both blank, the description is returned, and it may be null.
		if (!NString.isBlank(strCustomerName))
			return strCustomerName;
		if (!NString.isBlank(strDistributorID))
			return CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, strDistributorID);
		return strFreeFormDescription;
	}

	public void setCustomerName(String strCustomerName)
	{
		this.strCustomerName = strCustomerName;
	}

	public String getFreeFormDescription()
	{
		return strFreeFormDescription;
	}

	public void setFreeFormDescription(String strFreeFormDescription)
	{
		this.strFreeFormDescription = strFreeFormDescription;
	}

	public String getContactDBID()
	{
		return strContactDBID;
	}

	public int getContactID()
	{
		return nContactID;
	}

	/**
	 * Sets both parts of the contact key in one call, so the DBID and the ID always change
	 * together.
	 */
	public void setContact(String strContactDBID, int nContactID)
	{
		this.strContactDBID = strContactDBID;
		this.nContactID = nContactID;
	}

	public String getSalesUserID()
	{
		return strSalesUserID;
	}

	public void setSalesUserID(String strSalesUserID)
	{
		this.strSalesUserID = strSalesUserID;
	}

	public int getSalesInfluence()
	{
		return nSalesInfluence;
	}

	public void setSalesInfluence(int nSalesInfluence)
	{
		this.nSalesInfluence = nSalesInfluence;
	}
}
