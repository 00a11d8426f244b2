/*
 * Supplies read-only field values for a forecast editor. setURI splits a colon-separated URI,
 * loads the quote named by its second and third tokens, and wraps it in a ForecastRow. getValue
 * then answers "QUOTE:" and "ORDER:" field requests from that row. setContext must come before
 * setURI, because both the quote lookup and the row use the stored context. Validation, saving and
 * edits do nothing here, and nothing in this class sets the dirty flag.
 */
package ingen.oasis.forecast.awi;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.forecast.data.MFGF_PO;
import ingen.oasis.forecast.data.MFGF_QUOTE;
import ingen.oasis.forecast.data.MFGF_QUOTE_Factory;

import istad.chs.UserContext;
import istad.util.StringExtras;

import norian.util.Debug;
import norian.util.NString;

public class ForecastEditorSource implements IControlDataForEditor, ActionListener {

	UserContext context;
	String strURI;
	Boolean bDirty = false;
	/**
	 * Built by setURI; getValue returns null for every field while this is null.
	 */
	ForecastRow forecastRow;
	String strRepID;

	public ForecastEditorSource() {
		super();
	}


	@Override
	public String isDataValid() {
		return null;
	}


	@Override
	public boolean isDirty() {
		return bDirty;
	}


	@Override
	public boolean save() throws Exception {
		return false;
	}


	@Override
	public void setContext(UserContext context) {
		this.context = context;
	}


	@Override
	public UserContext getContext() {
		return context;
	}


	@Override
	public void setURI(String URI) throws Exception {
		this.strURI = URI;
		// Example: "X:DB1:42" splits into three tokens and loads quote ("DB1", 42). Any other
		// token count still builds a row, but with a null quote. A non-numeric third token makes
		// parseInt throw out of setURI.
		String[] tokens = NString.tokenize(URI, ":");
		if (tokens != null) {
			MFGF_QUOTE quote = null;
			if (tokens.length == 3) {
				quote = MFGF_QUOTE_Factory.getInstance().getQuote(context.getDBContext(), tokens[1], Integer.parseInt(tokens[2]));
			}
			this.forecastRow = new ForecastRow(context, quote);
		}
	}


	@Override
	public String getURI() {
		return strURI;
	}


	@Override
	public Object getValue(String strField, int nRow) {
		Object objectValue = null;
		if (forecastRow != null) {
			if (!StringExtras.isBlankNULL(strField)) {
				try {
					// The first six characters select the source and the rest names the field. For
					// example, "QUOTE:ProjectName" splits into "QUOTE:" and "ProjectName". A field
					// shorter than six characters throws here, and the catch below turns that into
					// a null result.
					String strType = strField.substring(0, 6);
					String strData = strField.substring(6);
					if (strType.equalsIgnoreCase("QUOTE:")) {
						// Field names not listed in either switch fall through and leave the
						// result null.
						switch (strData) {
						case "REPQuoteDBID":
						case "REPQuoteID":
						case "ProjectName":
						case "LocationCity":
						case "LocationState":
						case "BidDate":
						case "Status":
						case "LastUpdate":
						case "RepresentativeID":
							objectValue = forecastRow.getQuote().getByName(strData);
							break;
						}
					} else if (strType.equalsIgnoreCase("ORDER:")) {
						switch (strData) {
						case "REPPODBID":
						case "REPPOID":
						case "PONumber":
						case "POProjectName":
							// A negative row yields null, so callers can ask for order fields
							// without a selected row.
							if (nRow >= 0 ) {
								objectValue = (Object) forecastRow.getOrders().get(nRow).getByName(strData);
							}
							break;
						// The count ignores nRow and answers for the whole order list.
						case "OrderCount":
							objectValue = forecastRow.getOrders().size();
							break;
						}
					}
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}
			}
		}
		return objectValue;
	}


	@Override
	public void setValue(String strData, int nRow, Object objectValue) {
	}


	@Override
	public void actionPerformed(ActionEvent e) {
	}


	@Override
	public void startChanges() {
	}


	@Override
	public void endChanges() {
	}


}
