/*
 * Builds exception price data for one part number as table-ready JSON under ExceptionLookupData.
 * The long process call stores the context and loads the manufacturer and customer records.
 * exceptionsToJArray then pulls the exceptions through getExceptions, which reads the parts list
 * from a lazily built PriceListContext. State is kept in instance fields, and the manufacturer and
 * customer must be set before the first getPLC or getExceptions call, because both cache their
 * first result.
 */
package ingen.oasis.plu.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.interapp.table.TableDataJson;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTEX;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class ExceptionLookupData extends BaseAxiosApi
{
	private APIContext ctx;
	private PriceListContext plc = null;
	String strPartNumber = null;
	CHSC_DISTRIBUTORS customer = null;
	CHSC_MANUFACTURERS manufacturer = null;
	CHSC_MANUFACTURERPARTSLISTEX[] exceptions;
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		// With a null manufacturer, a null customer and an empty part number, the part-number
		// check in the long form throws, so the response carries Error and ErrorMessage.
		return process(ctx, mon, jResponse, jRequest, mm, null, null, "");
	}
	
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm, String mfgId, String customerId, String partNumber) throws Exception
	{
		try
		{
			JObject jData = new JObject();
			this.ctx = ctx;
			strPartNumber = partNumber;	
		
			// A blank part number jumps to the catch block, which fills Error and ErrorMessage
			// instead of ExceptionLookupData.
			if (NString.isBlank(strPartNumber))
			{
				throw new Exception("Needs to have a partNumber defined.");
			}
			
			if (!NString.isBlank(mfgId))
			{
				manufacturer = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(getUserContext(), mfgId);
			}
			else
			{
				// A blank manufacturer ID is reported under the lowercase error key, but
				// processing goes on; with no manufacturer loaded, getExceptions yields an empty
				// list.
				String errorMessage = "Error getting exception lookup data.......\n" +
									  "Couldn't find Manufacturer: '" + mfgId + "'";
				Debug.getInstance().log(errorMessage);
				jResponse.set("error", errorMessage);
			}
			
			if (!NString.isBlank(customerId))
			{
				customer = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(getUserContext(), customerId);
			}
						
			jData.set("Exceptions", exceptionsToJArray());
			jData.set("ExceptionTableColumns", getExceptionTableColumns());
			jData.set("PartNumber", this.getStrPartNumber());
			jResponse.set("ExceptionLookupData", jData);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			jResponse.set("Error", "Error getting Exception data: " + ex.toString());
			jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
		}
		return jResponse;
	}
	
	private JArray exceptionsToJArray() throws Exception
	{
		JArray jExceptions = new JArray();
		if (getExceptions() != null)
		{
			int rowId = 0;
			for (CHSC_MANUFACTURERPARTSLISTEX exception : getExceptions())
			{
				JObject jException = new JObject();
				// Each cell key joins row and column; for example, the second row's price cell is
				// rowId:1;columnId:Price, and the column names must match those in
				// getExceptionTableColumns.
				String tableDataKeyId = "rowId:" + rowId++ + ";columnId:";
				jException.set("Part", new TableDataJson(tableDataKeyId + "Part", exception.getPartNumber(), null, null, null).getJson());
				// Shows the display ID when present, otherwise the distributor ID.
				jException.set("Customer", new TableDataJson(tableDataKeyId + "Customer", (exception.getDisplayID() != null ? exception.getDisplayID() : exception.getDistributorID()), null, null, null).getJson());
				jException.set("Price", new TableDataJson(tableDataKeyId + "Price", exception.getPrice(), null, null, null).getJson());
				jException.set("Commission", new TableDataJson(tableDataKeyId + "Commission", exception.getCommission(), null, null, null).getJson());
				jException.set("Quote", new TableDataJson(tableDataKeyId + "Quote", exception.getMFGQuote(), null, null, null).getJson());
				jException.set("End Date", new TableDataJson(tableDataKeyId + "End Date", exception.getEffectiveEnd(), null, null, null).getJson());
				jException.set("selected", false);
				
				jExceptions.add(jException);
			}
		}
		
		return jExceptions;
	}

	private APIContext getApiContext()
	{
		return ctx;
	}
	
	private UserContext getUserContext()
	{
		if (this.getApiContext() != null)
		{
			return this.getApiContext().getUserContext();
		}
		
		return null;
	}
	
	private String getStrPartNumber() {
		return this.strPartNumber;
	}

	private CHSC_MANUFACTURERPARTSLISTEX[] getExceptions() throws Exception
	{
		// The first result is cached, including an empty array, so later calls on the same
		// instance skip the query.
		if (this.exceptions == null)
		{
			if (this.getStrPartNumber() != null && manufacturer != null)
			{
				CHSC_MANUFACTURER_PARTS_LIST list = getPLC().getPriceList();
				if (list == null)
				{
					// A missing parts list is raised as an exception and, through process,
					// reported in the response.
					throw new Exception("Couldn't find parts list.");
				}
				exceptions = CHSC_MANUFACTURERPARTSLISTEX.getExceptions(getUserContext(), list.getDBID(),list.getPartsListIDN(), this.getStrPartNumber());
			}
			
			// A null from the query or a missing manufacturer becomes an empty array, so callers
			// can loop without a null check.
			if (this.exceptions == null)
			{
				this.exceptions = new CHSC_MANUFACTURERPARTSLISTEX[0];
			}
		}
		
		return this.exceptions;
	}
	
	private JArray getExceptionTableColumns() throws Exception
	{
		JArray jArr = new JArray();
		
		// Same names and order as the cells set in exceptionsToJArray; each column is text, sorted
		// ascending.
		String[] arr = {"Part", "Customer", "Price", "Commission", "Quote", "End Date"};
		
		for (String strColumn : arr)
		{
			TableColumnJson jColumn = new TableColumnJson();
			jColumn.setColumnName(strColumn);
			jColumn.setSortOrder(ColumnSortOrder.ASC);
			jColumn.setDataType(ColumnDefinition.TEXT);
			jArr.add(jColumn.getJson());
		}
		
		return jArr;
	}
	
	public PriceListContext getPLC() throws Exception
	{
		// Built once with whichever manufacturer and customer are loaded at that moment, and
		// setNoWaitDirtyOk is applied before it is first returned.
		if (this.plc == null)
		{
			plc = new PriceListContext(this.getUserContext());
			if (manufacturer != null)
			{
				plc.setManufacturerID(manufacturer.getManufacturerID());
			}
			if (customer != null)
			{
				plc.setCustomerID(customer.getDistributorID());
			}
			plc.setNoWaitDirtyOk();
		}
		return plc;
	}
}
