/*
 * Collects the parts a user wants stock status for, under a user context and an assigned territory
 * ID. The addRequest overloads wrap the given values in a request and append it. A
 * Specialization's processRequest then answers those same request objects, adding warehouses to
 * each one.
 */
package ingen.oasis.interapp.inventory;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * A stock status request to the manufacturers: the parts asked about, for the workgroup whose
 * local warehouses count.
 */
public class MFGStockStatusContext
{
	UserContext context;
	String strAssignedTerritoryID;
	/**
	 * Starts empty and keeps the order of addition; the same part can be added twice.
	 */
	ArrayList<MFGStockStatusContext_Request> alRequests = new ArrayList<MFGStockStatusContext_Request>();

	public MFGStockStatusContext(UserContext context, String strAssignedTerritoryID)
	{
		this.context = context;
		this.strAssignedTerritoryID = strAssignedTerritoryID;
	}

	public UserContext getContext()
	{
		return context;
	}

	public String getAssignedTerritoryID()
	{
		return strAssignedTerritoryID;
	}

	public void addRequest(MFGStockStatusContext_Request req)
	{
		alRequests.add(req);
	}

	public void addRequest(String strManufacturerID, String strPartNumber)
	{
		addRequest(new MFGStockStatusContext_Request(strManufacturerID, strPartNumber));
	}

	public void addRequest(BigDecimal bdQuantity, String strType, String strManufacturerID, String strPartNumber)
	{
		addRequest(new MFGStockStatusContext_Request(bdQuantity, strType, strManufacturerID, strPartNumber));
	}

	public ArrayList<MFGStockStatusContext_Request> getRequests()
	{
		// Returns the list itself, not a copy, so warehouses added to its requests while answering
		// are visible here.
		return alRequests;
	}
}
