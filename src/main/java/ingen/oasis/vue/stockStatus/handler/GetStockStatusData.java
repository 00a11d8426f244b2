/*
 * Serves stock-status data for the purchase order that a request's URI points to, as JSON rows and
 * columns for a table. process resolves the order and the manufacturer. It then fills one shared
 * MFGStockStatusContext in one of two ways: with every part line of the order, or with a single
 * catalog number for the selected manufacturer. In full mode the rows and column titles come from
 * a TableModel that is built lazily from that context and cached, so requests must be added before
 * the model is first read. In single-item mode the rows are built from the warehouses returned for
 * the request.
 */
package ingen.oasis.vue.stockStatus.handler;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.inventory.MFGStockStatus;
import ingen.oasis.interapp.inventory.MFGStockStatusContext;
import ingen.oasis.interapp.inventory.MFGStockStatusContext_Request;
import ingen.oasis.interapp.inventory.MFGStockStatusContext_Warehouse;
import ingen.oasis.interapp.inventory.Specialization;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.interapp.table.TableDataJson;
import ingen.oasis.orders.TransactionSet;
import ingen.oasis.orders.TransactionSet_Factory;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_WAREHOUSE;
import istad.chs.supervisor.CHSC_MANUFACTURER_WAREHOUSE_Factory;
import istad.sql.DBObject;
import istad.swing.jtable.ColorableEditorWarning;
import istad.util.StringExtras;

import java.awt.Color;
import java.math.BigDecimal;

import javax.swing.table.TableModel;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class GetStockStatusData extends BaseAxiosApi {
	/**
	 * Must be set before any method that needs the user context, since the context and
	 * manufacturer lookups all go through it.
	 */
	private APIContext ctx;
	private CHSC_MANUFACTURERS manufacturer;
	/**
	 * Set only by the single-item path; process sends it back so the client can show which catalog
	 * number was looked up.
	 */
	private String stockStatusSelectedCatalogNumber;

	/**
	 * Cached after the first build and never rebuilt, even if more requests are added to the
	 * context later.
	 */
	private TableModel stockStatusTableModel;
	private MFGStockStatusContext mFGStockStatusContext;

	/**
	 * Read when the table model is built, so it must be set first.
	 */
	private boolean bMerged;
	
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception{
		try {
			JObject jData = new JObject();
			setApiContext(ctx);

			// Missing boolean keys are read with whatever default JObject gives; the single-item
			// and full paths differ in rows, columns and row numbering.
			boolean isOneItem = jRequest.getBooleanForKey("isOneItem");
			setIsMerged(jRequest.getBooleanForKey("isMergeIdenticalChecked"));
			String catalogNumber = jRequest.getStringForKey("catalogNumber");
			
			String strManufacturerID = jRequest.getStringForKey("mfgId");
			String mfgName = "";
			
			String uriTrimmed = jRequest.getStringForKey("uri");
			if(!NString.isBlank(uriTrimmed)) {
				uriTrimmed = URIToObject.trimPageId(uriTrimmed);
			}

			URIToObject uto = new URIToObject(uriTrimmed);
			DBObject dbo = uto.getFirstTransactionDBO(getUserContext());

			if(dbo != null && dbo instanceof CHSC_PO) {
				CHSC_PO po = (CHSC_PO)dbo;
				if(po != null) {
					JObject selectedMfg = new JObject();
					
					// Only a null mfgId falls back to the order's manufacturer; an empty string
					// goes to the blank branch below and clears the manufacturer.
					if(strManufacturerID == null) {
						strManufacturerID = po.getManufacturerID();
					}
					
					if(!NString.isBlank(strManufacturerID)) {
						this.setManufacturer(CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(this.getUserContext(), strManufacturerID));
						if(this.getManufacturer() != null) {
							mfgName = this.getManufacturer().getManufacturerName();
						}
					} else {
						this.setManufacturer(null);
						strManufacturerID = "";
						mfgName = "";
					}
					
					selectedMfg.set("ManufacturerID", strManufacturerID);
					selectedMfg.set("CompanyName", mfgName);	

					jData.set("selectedMfg", selectedMfg);
				
					// Rows must be computed before columns: the full path adds the order's
					// requests to the context, and only after that may getColumns build and cache
					// the table model; in the other order the columns would come from an empty
					// context.
					jData.set("stockStatusDataRows", isOneItem?getOrdersStockStatusOneItem(catalogNumber):getOrdersStockStatus(po));
					jData.set("stockStatusDataColumns", isOneItem?getOneItemColumns():getColumns());
					
					if(!NString.isBlank(stockStatusSelectedCatalogNumber)) {
						jData.set("stockStatusSelectedCatalogNumber", stockStatusSelectedCatalogNumber);
					}
				}
			} else if( dbo != null && dbo instanceof CHSC_QUOTE) {

			}
			jResponse.set("getStockStatusData", jData);
			
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			jResponse.set("Error", "Error getting PriceLookup data: " + ex.toString());
			jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
		}
		return jResponse;
	}
	
	public APIContext getApiContext() { return this.ctx; }
	public void setApiContext(APIContext ctx) { this.ctx = ctx; }
	public UserContext getUserContext() {
		if(this.getApiContext() != null) {
			return this.getApiContext().getUserContext();
		}
		return null;
	}
	
	/**
	 * Builds one single-item row whose keys match the titles in getOneItemColumns. The cell ids
	 * look like "rowId:3;columnId:Quantity". It needs a non-null manufacturer, which the caller
	 * checks.
	 */
	private JObject stockStatusOneItemRowToJObect(int rowId, MFGStockStatusContext_Warehouse warehouse) throws Exception{
		JObject jo = new JObject();
		String tableDataKeyId = "rowId:" + rowId++ + ";columnId:";
		String warehouseName = "";
		CHSC_MANUFACTURER_WAREHOUSE mw = CHSC_MANUFACTURER_WAREHOUSE_Factory.getInstance().getManufacturerWarehouse(this.getUserContext().getAnyConnection(), this.getManufacturer().getManufacturerID(), warehouse.getWarehouseCode());
		if(mw != null) {
			// Joins description, city and state with two spaces each; if no warehouse record is
			// found the name cell is empty.
			warehouseName = mw.getDescription() + "  " + mw.getShipCity() + "  " + mw.getShipState();
		}
		jo.set("Quantity", new TableDataJson(tableDataKeyId + "Quantity", warehouse.getCount(), null, "display:flex; justify-content:center;", "text").getJson());
		jo.set("Code", new TableDataJson(tableDataKeyId + "Code", warehouse.getWarehouseCode(), null, "display:flex; justify-content:center;", "text").getJson());
		jo.set("Warehouse Name/ Location", new TableDataJson(tableDataKeyId + "Name", warehouseName, null, "display:flex; justify-content:center;", "text").getJson());

		return jo;
	}

	/**
	 * Gives one ascending text column per table-model column, in model order; if the model is null
	 * the array is empty.
	 */
	public JArray getColumns() throws Exception{
		JArray jArr = new JArray();

		if(this.getStockStatusTableModel() != null) {
			for(int nCol = 0; nCol < this.getStockStatusTableModel().getColumnCount(); nCol++) {
				TableColumnJson jColumn = new TableColumnJson(this.getStockStatusTableModel().getColumnName(nCol), ColumnSortOrder.ASC, ColumnDefinition.TEXT);
				jArr.add(jColumn.getJson());
			}
		}

		return jArr;
	}
	
	/**
	 * These three titles must stay equal to the keys set in stockStatusOneItemRowToJObect, or the
	 * cells will not line up with the columns.
	 */
	public static JArray getOneItemColumns() throws Exception{
		JArray jArr = new JArray();
    	
    	String arrTextFields[] = {"Quantity", "Code", "Warehouse Name/ Location"};
    	
    	for(String str : arrTextFields) {
    		TableColumnJson jColumn = new TableColumnJson(str, ColumnSortOrder.ASC, ColumnDefinition.TEXT);
    		jArr.add(jColumn.getJson());
    	}
		return jArr;
	}

	
	/**
	 * Fills the context from the order, then turns each table-model cell into a keyed JSON cell;
	 * row ids start at 0 here, while single-item rows start at 1.
	 */
	public JArray getOrdersStockStatus(CHSC_PO po) throws Exception{
		JArray jArrRows = new JArray();
		
		this.initOrdersStockStatus(po);
		
		TableModel tableModel = this.getStockStatusTableModel();
		
		if(tableModel != null) {
			if(tableModel.getRowCount() > 0) {
				for(int nRow = 0; nRow < tableModel.getRowCount(); nRow++) {
					JObject joRow = new JObject();
					String tableDataKeyId = "rowId:" + nRow + ";columnId:";
					
					for(int nCol = 0; nCol < tableModel.getColumnCount(); nCol++) {
						Object objTableData = tableModel.getValueAt(nRow, nCol);
						// Warning cells carry a renderer colour that is passed on as CSS; only
						// exact blue or red (compared by RGB, alpha included) is mapped, and any
						// other colour is logged and shown black.
						if( objTableData instanceof ColorableEditorWarning) {
							ColorableEditorWarning td = (ColorableEditorWarning)tableModel.getValueAt(nRow, nCol);
							Color color = td.getRendererFG();
							String strColor = color.toString();
							if(Color.BLUE.getRGB() == color.getRGB()) {
								strColor = "blue;";
							} else if(Color.RED.getRGB() == color.getRGB()) {
								strColor = "red;";
							} else {
								Debug.getInstance().log("ERROR: Couldn't find color for " + tableDataKeyId + "" + nCol);
								strColor = "black;";
							}
							joRow.set( tableModel.getColumnName(nCol), new TableDataJson(tableDataKeyId + tableModel.getColumnName(nCol), td, null, "display:flex; justify-content:center;color:"+ strColor, "text").getJson());
						} else {
							joRow.set(tableModel.getColumnName(nCol), new TableDataJson(tableDataKeyId + tableModel.getColumnName(nCol), objTableData, null, "display:flex; justify-content:center;", "text").getJson());
						}
					}
					jArrRows.add(joRow);
				}
			} else {
				Debug.getInstance().log("Error creating table for Stock Status. No rows in table");
			}
		}
		return jArrRows;
	}

	/**
	 * Adds one request per part line of the order that has a part number and a manufacturer; lines
	 * that are not parts, or that lack either, are skipped. It must run before
	 * getStockStatusTableModel is first called, because the model is cached from the context as it
	 * stands then.
	 */
	public void initOrdersStockStatus(CHSC_PO po) throws Exception{
		
		TransactionSet poSet = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, this.getUserContext(), po.getDBID(), po.getPOID());
		
		for(ITransactionSetRow tsrO : poSet.getRows()) {
			if(tsrO.isPart()) {
				if(!StringExtras.isBlankNULL(tsrO.getPartNumber()) && tsrO.getManufacturer() != null) {
					BigDecimal bdQuantity = BigDecimal.valueOf(tsrO.getQuantity());
					getMFGStockStatusContext().addRequest(bdQuantity, tsrO.getType(), tsrO.getManufacturerID(), tsrO.getPartNumber());
				}
			}
		}
	}

	/**
	 * Adds a single request for the current manufacturer and catalog number. It then lets that
	 * manufacturer's Specialization process the context. On success each warehouse of each request
	 * becomes a row, and count numbers the rows continuously across requests, from 1. With no
	 * manufacturer, a blank catalog number, or no specialization, the method only logs and returns
	 * an empty array.
	 */
	private JArray getOrdersStockStatusOneItem(String catalogNumber) throws Exception{
		JArray jArr = new JArray();
		MFGStockStatusContext mfgSSConetxt = this.getMFGStockStatusContext(); 

		if(this.getManufacturer() != null && !NString.isBlank(catalogNumber)) {
			this.stockStatusSelectedCatalogNumber = catalogNumber;
			mfgSSConetxt.addRequest(this.getManufacturer().getManufacturerID(), catalogNumber);
			if(this.getSelectedSpecialization() != null && this.getSelectedSpecialization().processRequest(mfgSSConetxt)) {
				int count = 1;
				for(MFGStockStatusContext_Request r : mfgSSConetxt.getRequests()) {
					if(r != null && r.getWarehouses() != null) {
						for(MFGStockStatusContext_Warehouse warehouse : r.getWarehouses()) {
							jArr.add(this.stockStatusOneItemRowToJObect(count, warehouse));
							count++;
						}
					} else {
						Debug.getInstance().log("MFGStockStatusContext_Request at count '" + count + "' was null.");
					}
				}
			} else {
				Debug.getInstance().log("Couldn't find specialization for MFG: '" + this.getManufacturer().getManufacturerID() + "'");
			}
		} else {
			Debug.getInstance().log("Couldn't MFG for Stock Status...");
		}
		return jArr;
	}
	
	/**
	 * Created on first use and then shared by the request-adding methods and the table model; it
	 * needs a set APIContext, because it reads the user's assigned territory.
	 */
	public MFGStockStatusContext getMFGStockStatusContext() {
		if(mFGStockStatusContext == null) {
			mFGStockStatusContext = new MFGStockStatusContext(this.getUserContext(), this.getUserContext().getAssignedTerritoryID());
		}
		return mFGStockStatusContext;
	}

	public CHSC_MANUFACTURERS getManufacturer() { return manufacturer; }
	public void setManufacturer(CHSC_MANUFACTURERS manufacturer) { this.manufacturer = manufacturer; }

	/**
	 * Looked up anew on each call; it is null whenever no manufacturer is selected.
	 */
	public Specialization getSelectedSpecialization() {
		Specialization spec = null;
		if(this.getManufacturer() != null) {
			spec = Specialization.getManufacturerSpecialization(this.getUserContext(), this.getManufacturer().getManufacturerID());
		}
		return spec;
	}
	
	/**
	 * The merge flag and the context's requests are read only on this first build.
	 */
	public TableModel getStockStatusTableModel() throws Exception{
		if(stockStatusTableModel == null) {
			stockStatusTableModel = MFGStockStatus.getInstance().getStockStatusTableModel(this.getUserContext(), this.getMFGStockStatusContext(), this.getIsMerged());
		}
		return stockStatusTableModel;
	}

	public boolean getIsMerged() { return bMerged; }
	public void setIsMerged(boolean bMerged) { this.bMerged = bMerged; }
}
