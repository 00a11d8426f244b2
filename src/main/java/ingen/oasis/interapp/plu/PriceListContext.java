package ingen.oasis.interapp.plu;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.chs.supervisor.CHSC_REPRESENTATIVEACCOUNTS;

import java.sql.SQLException;

import norian.util.NString;

/**
 * What a price lookup is for: the manufacturer whose list is used, the customer or representative
 * the prices are for, whether they are for quotes, and how long a lookup may wait for a price list
 * that is being reloaded.
 */
public class PriceListContext
{
	/** Wait for a price list being reloaded for up to this many seconds. */
	public static final int STANDARD_WAIT_SECONDS = 30;

	UserContext context;
	String strManufacturerID;
	String strCustomerID;
	String strRepresentativeID;
	boolean bForQuotes;
	/**
	 * New contexts wait the standard time unless setNoWaitDirtyOk is called.
	 */
	int nWaitSeconds = STANDARD_WAIT_SECONDS;

	/**
	 * Rows looked up on first use and kept; the setters clear the ones that depend on a changed
	 * ID.
	 */
	CHSC_MANUFACTURERS mfg;
	CHSC_DISTRIBUTORS dist;
	CHSC_MANUFACTURER_PARTS_LIST list;
	CHSC_REPRESENTATIVEACCOUNTS repAccount;

	public PriceListContext(UserContext context)
	{
		this.context = context;
	}

	/**
	 * Copies the settings but not the cached rows, so the copy loads them again on first use.
	 */
	public PriceListContext(PriceListContext plc)
	{
		this.context = plc.context;
		this.strManufacturerID = plc.strManufacturerID;
		this.strCustomerID = plc.strCustomerID;
		this.strRepresentativeID = plc.strRepresentativeID;
		this.bForQuotes = plc.bForQuotes;
		this.nWaitSeconds = plc.nWaitSeconds;
	}

	public UserContext getContext()
	{
		return context;
	}

	public String getManufacturerID()
	{
		return strManufacturerID;
	}

	public void setManufacturerID(String strManufacturerID)
	{
		// A changed manufacturer clears the manufacturer, its price list and the representative
		// account, which all depend on it; setting the same ID keeps them.
		if (!NString.equals(this.strManufacturerID, strManufacturerID))
		{
			mfg = null;
			list = null;
			repAccount = null;
		}
		this.strManufacturerID = strManufacturerID;
	}

	public String getCustomerID()
	{
		return strCustomerID;
	}

	public void setCustomerID(String strCustomerID)
	{
		// Only the distributor depends on the customer.
		if (!NString.equals(this.strCustomerID, strCustomerID))
			dist = null;
		this.strCustomerID = strCustomerID;
	}

	public String getRepresentativeID()
	{
		return strRepresentativeID;
	}

	public void setRepresentativeID(String strRepresentativeID)
	{
		// Only the representative account depends on the representative.
		if (!NString.equals(this.strRepresentativeID, strRepresentativeID))
			repAccount = null;
		this.strRepresentativeID = strRepresentativeID;
	}

	public boolean isForQuotes()
	{
		return bForQuotes;
	}

	public void setForQuotes(boolean bForQuotes)
	{
		// No cached row depends on this, so nothing is cleared.
		this.bForQuotes = bForQuotes;
	}

	/**
	 * Take the price list as cached, even while it is being reloaded.
	 */
	public void setNoWaitDirtyOk()
	{
		nWaitSeconds = 0;
	}

	public void setStandardWaitTime()
	{
		nWaitSeconds = STANDARD_WAIT_SECONDS;
	}

	/**
	 * 0 means a lookup takes the cached list without waiting.
	 */
	public int getWaitSeconds()
	{
		return nWaitSeconds;
	}

	public String getTerritoryID()
	{
		// Read from the user context on each call, not cached.
		return context.getAssignedTerritoryID();
	}

	public CHSC_MANUFACTURERS getManufacturer() throws SQLException
	{
		// A blank ID gives null with no lookup; a null result is not kept, so the next call looks
		// again.
		if (mfg == null && !NString.isBlank(strManufacturerID))
			mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);
		return mfg;
	}

	public CHSC_DISTRIBUTORS getDistributor() throws SQLException
	{
		if (dist == null && !NString.isBlank(strCustomerID))
			dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strCustomerID);
		return dist;
	}

	/**
	 * The price list the user's workgroup uses for the manufacturer, or null.
	 */
	public CHSC_MANUFACTURER_PARTS_LIST getPriceList() throws SQLException
	{
		if (list == null && getManufacturer() != null)
			list = CHSC_MANUFACTURER_PARTS_LIST.getQuotesPartsList(context, getManufacturer(), getTerritoryID());
		return list;
	}

	/**
	 * The representative's account with the manufacturer, which sets the discount level; null
	 * without a representative or account.
	 */
	public CHSC_REPRESENTATIVEACCOUNTS getRepresentativeAccount() throws SQLException
	{
		if (repAccount == null && !NString.isBlank(strRepresentativeID) && getManufacturer() != null)
		{
			// All of the manufacturer's accounts are read; the loop does not stop at a match, so
			// the last account with this representative wins.
			CHSC_REPRESENTATIVEACCOUNTS[] accounts = CHSC_REPRESENTATIVEACCOUNTS.getManufacturerAccounts(context,
				strManufacturerID);
			// No accounts leaves repAccount null, and the next call reads them again.
			if (accounts != null)
			{
				for (CHSC_REPRESENTATIVEACCOUNTS account : accounts)
				{
					if (NString.equals(account.getRepresentativeID(), strRepresentativeID))
						repAccount = account;
				}
			}
		}
		return repAccount;
	}
}
