package ingen.oasis.pricing.logic;

import ingen.oasis.interapp.inventory.MFGStockStatusContext;
import ingen.oasis.interapp.inventory.MFGStockStatusContext_Request;
import ingen.oasis.interapp.inventory.MFGStockStatusContext_Warehouse;
import ingen.oasis.interapp.inventory.Specialization;
import ingen.oasis.interapp.plu.PriceListContext;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORACCOUNTS;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTEX;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.chs.supervisor.CHSC_REPRESENTATIVEACCOUNTS;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

/**
 * A part of a price list priced for a price list context. The context's discount level (the
 * representative's account with the manufacturer, else the customer's) gives the base prices; the
 * list's quote and order paths lead from that level to the quoted (Q) and the other (O) prices; a
 * price exception of the customer for the part replaces the O prices. Level 0 is the book price,
 * and a level without a price takes the book price.
 */
public class Part implements ingen.oasis.interapp.plu.Part
{
	/** The name of the price level that holds the AAL prices. */
	static final String AAL_LEVEL = "AAL";

	PriceListContext plc;
	BaseItem item;
	CHSC_MANUFACTURER_PARTS_LIST list;
	CHSC_DISTRIBUTORACCOUNTS account;
	CHSC_MANUFACTURERPARTSLISTEX exception;
	int nLevel;
	int nQLevel;
	int nOLevel;

	public Part(PriceListContext plc, BaseItem item) throws SQLException
	{
		this.plc = plc;
		this.item = item;
		list = plc.getPriceList();
		CHSC_REPRESENTATIVEACCOUNTS repAccount = plc.getRepresentativeAccount();
		// The customer's account and the price exception are looked up only when both the
		// distributor and the manufacturer are known.
		if (plc.getDistributor() != null && plc.getManufacturerID() != null)
		{
			CHSC_DISTRIBUTORACCOUNTS[] accounts =
				CHSC_DISTRIBUTORACCOUNTS.getManufacturerAccounts(plc.getContext(), plc.getManufacturerID());
			if (accounts != null)
			{
				// When several accounts match the customer, the last one wins.
				for (CHSC_DISTRIBUTORACCOUNTS acc : accounts)
				{
					if (NString.equals(acc.getDistributorID(), plc.getCustomerID()))
						account = acc;
				}
			}
			// An exception needs the list's key, so a context without a list never has one.
			if (list != null)
				exception = CHSC_MANUFACTURERPARTSLISTEX.getException(plc.getContext(), list.getDBID(), list.getPartsListIDN(),
					item.getPartNumber(), plc.getCustomerID());
		}
		// The representative's account comes before the customer's. With neither, the level stays
		// 0, which is book price.
		if (repAccount != null)
			nLevel = repAccount.getDiscountLevel();
		else if (account != null)
			nLevel = account.getDiscountLevel();
		nQLevel = nLevel;
		nOLevel = nLevel;
		// A path column of zero or less keeps the base level. For example, base level 3 with Q
		// path 5 and O path 0 gives Q level 5 and O level 3.
		if (list != null)
		{
			if (list.getLevelForQPathColumn(nLevel) > 0)
				nQLevel = list.getLevelForQPathColumn(nLevel);
			if (list.getLevelForOPathColumn(nLevel) > 0)
				nOLevel = list.getLevelForOPathColumn(nLevel);
		}
	}

	String getLevelText(int n)
	{
		// Level 0 or below, or a missing list, is named "Book", matching the book-price fallback
		// in getPriceAtLevel.
		if (n <= 0 || list == null)
			return "Book";
		return list.getFormattedLevelName(n);
	}

	public String getPartNumber()
	{
		return item.getPartNumber();
	}

	public String getDescription()
	{
		return item.getDescription();
	}

	public String getMFGPart()
	{
		return item.getMFGPartNumber();
	}

	public String getMFGWarehouse()
	{
		return item.getMFGWarehouse();
	}

	public String getUPC()
	{
		return item.getUPC();
	}

	/**
	 * The customer's program with the manufacturer.
	 */
	public String getProgram()
	{
		return (account == null) ? null : account.getProgramName();
	}

	public String getLeadTime()
	{
		return item.getLeadTime();
	}

	public String getStock()
	{
		return item.getStock();
	}

	public String getUnitQuantity()
	{
		return item.getUnitQuantity();
	}

	public String getPartQuantity()
	{
		return item.getPartQuantity();
	}

	public String getStandardCarton()
	{
		return (item.getStandardCarton() == null) ? null : item.getStandardCarton().toPlainString();
	}

	public String getUnitWeight()
	{
		return (item.getUnitWeight() == null) ? null : item.getUnitWeight().toPlainString();
	}

	public String getAdderCodes()
	{
		return item.getAdderCodes();
	}

	public String getSubstitutionNotes()
	{
		return item.getSubstitutionNotes();
	}

	public String getQPricingNotes()
	{
		return getLevelText(nQLevel);
	}

	/**
	 * "EXCEPTION" when the customer's price exception sets the O prices, else the level's name.
	 */
	public String getOPricingNotes()
	{
		return (exception != null) ? "EXCEPTION" : getLevelText(nOLevel);
	}

	public Date getEffectiveEnd()
	{
		return item.getEffectiveEnd();
	}

	public BigDecimal getBookPrice()
	{
		return item.getBookPrice();
	}

	public BigDecimal getBookComm()
	{
		return item.getBookCommission();
	}

	public BigDecimal getBasePrice()
	{
		return getPriceAtLevel(nLevel);
	}

	public BigDecimal getBaseCommission()
	{
		return getCommissionAtLevel(nLevel);
	}

	public BigDecimal getBaseCost()
	{
		return getCostAtLevel(nLevel);
	}

	/**
	 * The customer's exception cost, else the base cost.
	 */
	public BigDecimal getCost()
	{
		// Only a non-null exception cost replaces the base cost; an exception that sets only a
		// price keeps the base cost.
		return (exception != null && exception.getCost() != null) ? exception.getCost() : getBaseCost();
	}

	public BigDecimal getQPrice()
	{
		return getPriceAtLevel(nQLevel);
	}

	public BigDecimal getQCommission()
	{
		return getCommissionAtLevel(nQLevel);
	}

	/**
	 * The price above which a sale earns overage: the quoted price.
	 */
	public BigDecimal getOverageablePrice()
	{
		return getQPrice();
	}

	public BigDecimal getOverageableCommission()
	{
		return getQCommission();
	}

	public BigDecimal getOverageSplit()
	{
		return item.getOverageSplit();
	}

	public BigDecimal getExceptionPrice()
	{
		return (exception == null) ? null : exception.getPrice();
	}

	public BigDecimal getExceptionCommission()
	{
		return (exception == null) ? null : exception.getCommission();
	}

	/**
	 * Exception price, cost and commission each replace their level value on their own, so an
	 * exception can change just one of them.
	 */
	public BigDecimal getOPrice()
	{
		return (exception != null && exception.getPrice() != null) ? exception.getPrice() : getPriceAtLevel(nOLevel);
	}

	public BigDecimal getOPriceCost()
	{
		return (exception != null && exception.getCost() != null) ? exception.getCost() : getCostAtLevel(nOLevel);
	}

	public BigDecimal getOCommission()
	{
		return (exception != null && exception.getCommission() != null) ? exception.getCommission()
			: getCommissionAtLevel(nOLevel);
	}

	/**
	 * -1 without a list. Callers require a level above 0, so level 0 (book) is never taken as AAL.
	 */
	int getAALLevel()
	{
		return (list == null) ? -1 : list.getLevelWithName(AAL_LEVEL);
	}

	/**
	 * The price of the list's level named AAL; null for a list without one.
	 */
	public BigDecimal getAALPrice()
	{
		return (getAALLevel() > 0) ? getPriceAtLevel(getAALLevel()) : null;
	}

	public BigDecimal getAALCommission()
	{
		return (getAALLevel() > 0) ? getCommissionAtLevel(getAALLevel()) : null;
	}

	/**
	 * A level without a price falls back to book price. The same rule applies to commission and
	 * cost below.
	 */
	public BigDecimal getPriceAtLevel(int n)
	{
		BigDecimal bd = item.getPriceAtLevel(n);
		return (bd == null) ? item.getBookPrice() : bd;
	}

	public BigDecimal getCommissionAtLevel(int n)
	{
		BigDecimal bd = item.getCommissionAtLevel(n);
		return (bd == null) ? item.getBookCommission() : bd;
	}

	public BigDecimal getCostAtLevel(int n)
	{
		BigDecimal bd = item.getCostAtLevel(n);
		return (bd == null) ? item.getBookCost() : bd;
	}

	/**
	 * The count the manufacturer reports at its warehouses local to the user's territory; null
	 * when the manufacturer has no stock status connection or reports no local warehouse.
	 */
	public BigDecimal getCountOnHand(UserContext context) throws SQLException
	{
		// Stays null, not zero, when no local warehouse reports a count, so "unknown" is not shown
		// as "none in stock".
		BigDecimal bd = null;
		String strManufacturerID = plc.getManufacturerID();
		MFGStockStatusContext msc = new MFGStockStatusContext(context, context.getAssignedTerritoryID());
		msc.addRequest(strManufacturerID, getPartNumber());
		// Counts are read only when the manufacturer's specialization handles the request.
		if (Specialization.getManufacturerSpecialization(context, strManufacturerID).processRequest(msc))
		{
			for (MFGStockStatusContext_Request req : msc.getRequests())
			{
				if (req.getWarehouses() == null)
					continue;
				for (MFGStockStatusContext_Warehouse whse : req.getWarehouses())
				{
					// Warehouses that are not local, or that report no count, are skipped. Local
					// counts of 4 and 6 give 10.
					if (whse.isLocal() && whse.getCount() != null)
						bd = (bd == null) ? whse.getCount() : bd.add(whse.getCount());
				}
			}
		}
		return bd;
	}

	public boolean isOutOfDate(Connection conn) throws SQLException
	{
		return item.isOutOfDate(conn);
	}
}
