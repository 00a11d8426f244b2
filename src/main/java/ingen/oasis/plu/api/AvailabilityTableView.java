/*
 * Serves the availability table for one manufacturer catalog number as JSON that the client
 * renders as a grid. process either returns static settings from a bundled resource or calls
 * getMatching. getMatching validates the input, builds the column layout, asks the manufacturer's
 * specialization for stock status and turns each request and its warehouses into lines. Cells are
 * objects with a value key, built by addCell and addWarehouseCell, while addColumn builds the
 * column definitions.
 */
package ingen.oasis.plu.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.interapp.inventory.MFGStockStatusContext;
import ingen.oasis.interapp.inventory.MFGStockStatusContext_Request;
import ingen.oasis.interapp.inventory.MFGStockStatusContext_Warehouse;
import ingen.oasis.interapp.inventory.Specialization;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_WAREHOUSE;
import istad.chs.supervisor.CHSC_MANUFACTURER_WAREHOUSE_Factory;

import java.sql.SQLException;

import norian.io.LoadResource;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;
import norian.util.Styles;

public class AvailabilityTableView implements IProcessAPI
{
	/**
	 * Upper bound for MaxReturn; values outside 0 to 100 are replaced by it.
	 */
	static final int MAX_RETURN = 100;
	static Styles styles = Styles.getInstance();

	/**
	 * Returns the availability table for a catalog number.
	 * Also supports a GetStaticSettings request that returns the static settings.
	 */
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		JObject jo;
		String strRequest = jRequest.getStringForKey("Request");
		if (NString.equals(strRequest, "GetStaticSettings"))
		{
			// The settings JSON is loaded from a resource beside this class, and no other request
			// keys are read in this branch.
			String strJSON = LoadResource.loadAsString(AvailabilityTableView.class, "AvailabilityTableViewStaticSettings.json");
			jo = new JObject(strJSON);
		}
		else
		{
			int nMax = jRequest.getIntegerForKey("MaxReturn");
			jo = getMatching
			(
				ctx,
				jRequest.getStringForKey("TransactionTerritoryID"),
				jRequest.getStringForKey("Catalog"),
				jRequest.getStringForKey("ManufacturerID"),
				nMax
			);
		}
		return jo;
	}
	
	/**
	 * Builds the table layout and the warehouse availability lines.
	 */
	public JObject getMatching(APIContext ctx, String strTransactionTerritoryID, String strCatalog, String strManufacturerID, int nMax) throws Exception
	{
		JObject jo = new JObject();
		
		// Catalog is checked before ManufacturerID, so a request missing both reports only the
		// catalog error, with no layout or lines.
		if (NString.blank(strCatalog))
		{
			jo.set("Error", "Catalog is required");
		}
		else
		if (NString.blank(strManufacturerID))
		{
			jo.set("Error", "ManufacturerID is required");
		}
		else
		{
			// For example, MaxReturn -1 or 250 becomes 100, while values from 0 to 100 pass
			// unchanged.
			if (nMax < 0 || nMax > MAX_RETURN)
			{
				nMax = MAX_RETURN;
			}
			JObject joLayout = new JObject();
			jo.set("layout", joLayout);
			
			JArray jaRows = new JArray();
			joLayout.set("rows", jaRows);
			
			JObject joRow = new JObject();
			jaRows.add(joRow);
				// One header row: layout lists the column names in order, columns holds each name
				// with its width, and the four columns here match the cell keys set on each line
				// below.
				JArray jaRowLayout = new JArray();
				joRow.set("layout", jaRowLayout);
				JArray jaRowColumns = new JArray();
				joRow.set("columns", jaRowColumns);
				JArray jaRowType = new JArray();
				joRow.set("type", jaRowType);
				jaRowType.add("@preference");
			
				this.addColumn(jaRowLayout, jaRowColumns, "Catalog", 200);
				this.addColumn(jaRowLayout, jaRowColumns, "Warehouse", 150);
				this.addColumn(jaRowLayout, jaRowColumns,"Available", 80);
				this.addColumn(jaRowLayout, jaRowColumns,"Local", 80);
				
			JArray jaLines = new JArray();
			jo.set("lines", jaLines);
			
			Specialization spec = Specialization.getManufacturerSpecialization(ctx.getUserContext(), strManufacturerID); 
			String strManufacturerName = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(ctx.getUserContext(), strManufacturerID);
			jo.set("ManufacturerName", strManufacturerName);
			jo.set("Catalog", strCatalog);
			
			// Without stock-status support the response still carries the layout, an empty lines
			// array, ManufacturerName and Catalog, plus the Error.
			if (!spec.hasStockStatus(ctx.getUserContext(), strManufacturerID))
			{
				jo.set("Error", "Availability connectivity for manufacturer '" + strManufacturerID + " not found.");
			}
			else
			{
				MFGStockStatusContext_Request req = new MFGStockStatusContext_Request(strManufacturerID, strCatalog);
				MFGStockStatusContext msscts = new MFGStockStatusContext(ctx.getUserContext(), strTransactionTerritoryID);
				msscts.addRequest(req);
				spec.processRequest(msscts);
				
				// nID numbers catalog and warehouse lines in one sequence, while nCount counts
				// warehouse lines only; for one request with three warehouses the IDs run from 0
				// to 3 and the message reads Showing 3 matches.
				int nID = 0;
				int nCount = 0;
				for (MFGStockStatusContext_Request resp : msscts.getRequests())
				{
					JObject joItem = new JObject(); jaLines.add(joItem);
					joItem.set("ID", nID++);
					this.addCell(joItem, "Code", "Catalog");
					this.addCell(joItem, "Catalog", resp.getPartNumber());
				
					if (resp.getWarehouses() != null)
					{
						for (MFGStockStatusContext_Warehouse whse : resp.getWarehouses())
						{
							JObject joWhse = new JObject(); jaLines.add(joWhse);
							joWhse.set("ID", nID++);
							this.addCell(joWhse, "Code", "Warehouse");
							this.addWarehouseCell(ctx.getUserContext(), joWhse, strManufacturerID, whse.getWarehouseCode());
							// The count and the local flag are sent as text.
							this.addCell(joWhse, "Available", ""+whse.getCount());
							this.addCell(joWhse, "Local", ""+whse.isLocal());

							nCount++;
						}
					}
				}
				jo.set("Message", "Showing " + nCount + " matches.");
			}
		}
		return jo;
	}
	
	void addWarehouseCell(UserContext context, JObject joItem, String strManufacturerID, String strCode) throws SQLException
	{
		JObject jo = new JObject();
		joItem.set("Warehouse", jo);
		// Unknown warehouse codes show the raw code; known ones show description, ship city and
		// ship state separated by two spaces, and the default warehouse is drawn green with a
		// tooltip.
		CHSC_MANUFACTURER_WAREHOUSE mw = CHSC_MANUFACTURER_WAREHOUSE_Factory.getInstance().getManufacturerWarehouse(context.getAnyConnection(), strManufacturerID, strCode);
		if (mw == null)
		{
			jo.set("value", strCode);
		}
		else
		{
			jo.set("value", mw.getDescription() + "  " + mw.getShipCity() + "  " + mw.getShipState());
			if (mw.isDefault())
			{
				jo.set("foreground", "green");
				jo.set("tooltip", "Default warehouse");
			}
		}		
	}
	
	void addCell(JObject joItem, String strCell, String strValue)
	{
		JObject jo = new JObject();
		joItem.set(strCell, jo);
		jo.set("value", strValue);
	}
	
	void addColumn(JArray jaRowLayout, JArray jaRowColumns, String strColumnName, int nWidth)
	{
		// Keeps the layout names and column objects in the same order, adding one entry to each
		// per call.
		jaRowLayout.add(strColumnName);
		JObject jo = new JObject();
		jaRowColumns.add(jo);
		jo.set("name", strColumnName);
		jo.set("width", nWidth);
	}
}
