/*
 * Runs a forecast export as a background process. getProcess stores the monitor, format and target
 * file and returns this object. run then rebuilds the rows from the "forecast" session preference
 * "quotes" and hands them to the XLS or PDF writer. That preference holds the DBID:ID pairs
 * written by ForecastFind.doSearch, so an export covers the session's latest search. getProcess
 * must be called before run, because run reads the fields it sets.
 */
package ingen.oasis.forecast.awi;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IDoOutput;
import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.forecast.data.MFGF_QUOTE;
import ingen.oasis.forecast.data.MFGF_QUOTE_Factory;

import istad.chs.UserContext;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;
import norian.util.WaitForMeMonitor;

public class ForecastExportDialog_process implements IDoOutput, IWaitForMeProcess {

	WaitForMeMonitor mon;
	String strType;
	File file;
	DateFormat dateFormat;
	ArrayList<ForecastRow> alRows;

	public ForecastExportDialog_process() {
		super();
	}

	@Override
	public IWaitForMeProcess getProcess(IControlRegistry controlsRegistry, WaitForMeMonitor mon, String strType, String strOutputData, File file) {
		this.mon = mon;
		this.strType = strType;
		this.file = file;
		// One year-month-day format object is shared by whichever writer runs.
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return this;
	}

	@Override
	public void run(UserContext context) {
		try {
		    buildRows(context);
		    // A type other than xls, xlsx or pdf still loads the rows but writes nothing.
		    if (strType.equals("xls") || strType.equals("xlsx"))  {
				ForecastExportDialog_processXLS processXLS = new ForecastExportDialog_processXLS(file, strType, dateFormat, mon, alRows);
			    processXLS.createReport(context);
		    } else if (strType.equals("pdf")) {
				ForecastExportDialog_processPDF processPDF = new ForecastExportDialog_processPDF(file, strType, dateFormat, mon, alRows);
			    processPDF.createReport(context);
		    }
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

    private void buildRows(UserContext context) throws Exception {
    	alRows = new ArrayList<ForecastRow>();
		// With no stored preference, the row list stays empty and the writers get no rows.
		String strQuotes = context.getSessionPreferences("forecast").get("quotes", null);
		if (strQuotes != null) {
			for (String strQuotePair : NString.tokenize(strQuotes, ",")) {
				// Example: "DB1:42,DB2:7" gives the pairs "DB1:42" and "DB2:7", which load quotes
				// ("DB1", 42) and ("DB2", 7). A pair without a colon fails on index 1 and aborts
				// the whole run.
				String[] arQuotePair = NString.tokenize(strQuotePair, ":");
				String strQuoteDBID = arQuotePair[0];
				int nQuoteID = Integer.parseInt(arQuotePair[1]);
				MFGF_QUOTE quote = 
					MFGF_QUOTE_Factory.getInstance().getQuote(context.getDBContext(), strQuoteDBID, nQuoteID);
				alRows.add(new ForecastRow(context, quote));
			}
		}
    }

}
