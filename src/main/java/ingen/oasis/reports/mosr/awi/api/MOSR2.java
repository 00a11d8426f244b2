/*
 * Answers a report request by turning its JSON fields into ReportParameters, asking
 * Generator_Factory for a Generator, and returning the generator's TableData as a JSON array of
 * row objects. process fills in defaults for a blank Source, Year, Rows, Columns and Sort, then
 * copies each listed Show flag that reads as true into the parameters and into an ordered list of
 * measures. That measure list then drives getJSONTable, which emits one object per table row keyed
 * by column heading. getTabularTable builds an array-of-arrays form with a header row instead,
 * taking its measures from a JArray.
 */
package ingen.oasis.reports.mosr.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.reports.mosr.awi.Element;
import ingen.oasis.reports.mosr.awi.Generator;
import ingen.oasis.reports.mosr.awi.Generator_Factory;
import ingen.oasis.reports.mosr.awi.ReportParameters;
import ingen.oasis.reports.mosr.awi.TableData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class MOSR2 implements IProcessAPI
{
	@SuppressWarnings("unchecked")
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		String strSource = jRequest.getStringForKey("Source");
		String strYear = jRequest.getStringForKey("Year");
		String strRows = jRequest.getStringForKey("Rows");
		String strColumns = jRequest.getStringForKey("Columns");
		String strSort = jRequest.getStringForKey("Sort");
		jRequest.getArrayForKey("Filter");

		if( NString.isBlank(strSource)) strSource = "Orders";
		// A blank Year falls back to the current year from the default Calendar, turned into text
		// by concatenating it to an empty string.
		if( NString.isBlank(strYear)) {Calendar cal = Calendar.getInstance(); strYear = "" + cal.get(Calendar.YEAR);} 
		if( NString.isBlank(strRows)) strRows = "Manufacturer";
		if( NString.isBlank(strColumns)) strColumns = "Month";
		if( NString.isBlank(strSort)) strSort = "Rows";
		
		ReportParameters rp = new ReportParameters(ctx.getUserContext());
		rp.set("Sort", strSort);
		rp.set("Source", strSource);
		rp.set("Year", strYear);
		rp.set("Rows", strRows);
		rp.set("Columns", strColumns);

		// Holds the enabled measure keys in the order jRequest.getKeys() yields them, and that
		// order is the order measures are written into each row.
		List<String> alValue = new ArrayList<String>();
		
		for(String strKey : jRequest.getKeys()) {
			String strValue = jRequest.getStringForKey(strKey);
			// Only keys whose value NString reads as true are considered, and the switch passes
			// only the listed Show keys, so any other key is ignored even when true. Each accepted
			// key goes both to rp as "Y" and to alValue, so the generator and the JSON table work
			// from the same measures.
			if( NString.convertStringToBoolean(strValue)) {
				switch( strKey) {
				case "ShowSales":
				case "ShowTerritorySales":
				case "ShowEarnings":
				case "ShowTerritoryEarnings":
				case "ShowEarningsPercent":
				case "ShowProfit":
				case "ShowMFGSell":
				case "ShowLanded":
				case "ShowOverage":
				case "ShowTerritoryOverage":
				case "ShowOverageSplit":
				case "ShowTerritoryOverageSplit":
				case "ShowNet":
				case "ShowTerritoryNet":
				case "ShowCommission":
				case "ShowTerritoryCommission":
				case "ShowCount":
				case "ShowLineCount":
					rp.set(strKey, "Y");
					alValue.add(strKey);
					break;
				}
			}
		}
		
		Generator gen = Generator_Factory.getInstance().getGenerator(ctx.getUserContext(), rp);

		// A null generator means the source could not be loaded; the response then carries only
		// the failure message and no Table.
		if( gen != null) {
			TableData td = gen.update(rp);
			jResponse.set("Table", getJSONTable(td, strRows, strColumns, alValue));
			jResponse.set("Message", "Ok");
		} else {
			jResponse.set("Message", "Failed to load source.");
		}
		
		return jResponse;
	}

	JArray getJSONTable(TableData td, String strRows, String strColumns, List<String> alValue) throws Exception
	{
		JArray jaTable = new JArray();
		
		String[] astrColumns = td.getColumns();
		String [] astrRows = td.getRows();
		
		for(String strRow : astrRows) {
			JObject joRow = new JObject();
			jaTable.add( joRow);
			joRow.set("RowHeading", NString.trim(strRow));
			// With more than one measure each key names both column and measure, as in the
			// tabular header, so no measure overwrites another in the row.
			for(String strValue : alValue) {
				for(String strColumn : astrColumns) {
					Element e = td.getValueAt(strRow, strColumn);
					// A missing cell (null Element) still writes its key with a null value, so
					// every row object has the same keys. Example: measures ShowSales and
					// ShowCount with column Jan give keys "Jan - ShowSales" and "Jan - ShowCount";
					// with ShowSales alone the key is just "Jan".
					BigDecimal bd = null;
					if( e != null) bd = e.get(strValue);
					joRow.set(alValue.size() > 1 ? NString.trim(strColumn) + " - " + NString.trim(strValue) : NString.trim(strColumn), bd);
				}
			}
		}   
		
		return jaTable;
	}

	/**
	 * Builds the same data as an array of arrays: the first inner array is the header, starting
	 * with a label such as "Manufacturer/Month", then one heading per measure and column; each
	 * later array is a row heading followed by values in the same measure-then-column order, so
	 * positions line up with the header.
	 */
	@SuppressWarnings("unused")
	JArray getTabularTable(TableData td, String strRows, String strColumns, JArray jaValues) throws Exception
	{
		JArray jaTable = new JArray();
		
		String[] astrColumns = td.getColumns();
		String [] astrRows = td.getRows();
		
		// --- Add header
		JArray jaHeader = new JArray();
		jaTable.add( jaHeader);

		jaHeader.add(strRows + "/" + strColumns);
		for(int nValues = 0; nValues < jaValues.getSize(); nValues++) {
			String strValue = NString.trim(jaValues.getString(nValues));
			for(String strColumn : astrColumns) {
				strColumn = NString.trim(strColumn);
				jaHeader.add( strColumn + " - " + strValue);
			}
		}
		
		for(String strRow : astrRows) {
			JArray jaRow = new JArray();
			jaTable.add( jaRow);

			jaRow.add(NString.trim(strRow));
			for(int nValues = 0; nValues < jaValues.getSize(); nValues++) {
				String strValue = NString.trim(jaValues.getString(nValues));
				for(String strColumn : astrColumns) {
					Element e = td.getValueAt(strRow, strColumn);
					// An explicit null keeps one slot per header cell, so the row stays aligned
					// with the header.
					if( e == null) jaRow.add((BigDecimal)null);
					else {
						BigDecimal bd = e.get(strValue);
						jaRow.add( bd);
					}
				}
			}
		}   
		
		return jaTable;
	}
}
