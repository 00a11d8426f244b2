/*
 * Supplies the last-used report table through the key-based IControlData lookup. setURI stores the
 * URI, clears the model and calls initiate. initiate rebuilds the model from customer or contact
 * rows, depending on the URI. Loading errors are logged in initiate and then raised from setURI
 * because the model stays null. setContext must therefore come before setURI.
 */
package ingen.oasis.reports.lastused;

import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class LastUsedReportControlData implements IControlData {
	private String strURI;
	private UserContext context;
	private LastUsedTableModel luctm;
	
	public void initiate() {
		// The second colon-separated part picks the row kind: customer selects customer rows, and
		// any other value selects contact rows.
		String strType = NString.splitByColon(strURI)[1];
				
		try (UserContext contextTemp = context.startTransaction()) {
			if (strType.equalsIgnoreCase("customer")) {
				luctm = new LastUsedTableModel(LastUsed_Factory.getInstance().getLastUsedCustomerData(contextTemp));
			} else {
				luctm = new LastUsedTableModel(LastUsed_Factory.getInstance().getLastUsedContactData(contextTemp));				
			}
		} catch (Exception ex) {
			Debug.getInstance().logStackTrace(ex);
		}
	}

	@Override
	public Object getValue(String str, int nRow) {
		// Keys other than the three below return null.
		Object o = null;
		
		switch (str) {
			case "table": o = luctm; break;
			case "columnnamesasstring": o = luctm.getColumnNamesAsString(); break;
			// nRow indexes the table's rows and yields that row's contact or customer URI.
			case "URI": o = luctm.getURI(nRow); break;
		}
		
		return o;
	}

	@Override
	public void setValue(String str, int nRow, Object value) {
		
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
	public void setURI(String uri) throws Exception {
		strURI = uri;
		// Clearing first keeps a model from an earlier URI from hiding a failed load.
		luctm = null;
		initiate();
		if (luctm == null) {
			throw new Exception("Last-used data could not be loaded for " + uri);
		}
	}

	@Override
	public String getURI() {
		return strURI;
	}

}
