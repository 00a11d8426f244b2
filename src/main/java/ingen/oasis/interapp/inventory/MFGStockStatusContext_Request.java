/*
 * Holds one part of a stock status request: an optional quantity and type, plus the manufacturer
 * and part number. It also holds the warehouses that come back in the answer. The warehouse list
 * stays null until the first warehouse is added, so null means "not yet answered".
 */
package ingen.oasis.interapp.inventory;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * One part asked about in a stock status request; the manufacturer's answer fills its warehouses.
 */
public class MFGStockStatusContext_Request
{
	BigDecimal bdQuantity;
	String strType;
	String strManufacturerID;
	String strPartNumber;
	/**
	 * Left null by both constructors; only addWarehouse creates it.
	 */
	ArrayList<MFGStockStatusContext_Warehouse> alWarehouses;

	public MFGStockStatusContext_Request(String strManufacturerID, String strPartNumber)
	{
		// Quantity and type stay null for a plain lookup by manufacturer and part number.
		this(null, null, strManufacturerID, strPartNumber);
	}

	public MFGStockStatusContext_Request(BigDecimal bdQuantity, String strType, String strManufacturerID,
		String strPartNumber)
	{
		this.bdQuantity = bdQuantity;
		this.strType = strType;
		this.strManufacturerID = strManufacturerID;
		this.strPartNumber = strPartNumber;
	}

	public BigDecimal getQuantity()
	{
		return bdQuantity;
	}

	public String getType()
	{
		return strType;
	}

	public String getManufacturerID()
	{
		return strManufacturerID;
	}

	public String getPartNumber()
	{
		return strPartNumber;
	}

	/**
	 * Null until the request has been answered.
	 */
	public ArrayList<MFGStockStatusContext_Warehouse> getWarehouses()
	{
		return alWarehouses;
	}

	public void addWarehouse(MFGStockStatusContext_Warehouse whse)
	{
		// The list is created on the first add. So an answered request always has at least one
		// warehouse, and an unanswered one returns null.
		if (alWarehouses == null)
			alWarehouses = new ArrayList<MFGStockStatusContext_Warehouse>();
		alWarehouses.add(whse);
	}
}
