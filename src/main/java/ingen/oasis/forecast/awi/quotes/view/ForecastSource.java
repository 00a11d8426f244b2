package ingen.oasis.forecast.awi.quotes.view;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.forecast.awi.quotes.lines.QuoteLineModel;
import ingen.oasis.forecast.awi.quotes.specifiers.QuoteSpecifierModel;
import ingen.oasis.forecast.data.MFGF_QUOTE;
import ingen.oasis.forecast.data.MFGF_QUOTE_Factory;
import ingen.oasis.forecast.data.MFGF_QUOTE_LINE_Factory;
import ingen.oasis.forecast.data.MFGF_QUOTE_SPECIFIER_Factory;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

/**
 * Read-only data source for a forecast quote. A URI picks the quote, and getValue serves its
 * fields and builds the line and specifier table models.
 */
public class ForecastSource implements IControlDataForEditor, ActionListener {
	UserContext			context;
	String	   strURI;
	MFGF_QUOTE	forecastQuote;

	/**
	 * Specifies a UserContext to use.
	 * 
	 * @param context
	 *            	The context.
	 */
	public void setContext(UserContext context) {
	    this.context = context;
	}

	/**
	 * Returns the UserContext in use by the control.
	 * 
	 * @return the UserContext in use.
	 */
	public UserContext getContext() {
	    return context;
	}

	/**
	 * Sets a URI to identify the data to be shown in the control.
	 * 
	 * @param strURI
	 *            	The URI.
	 * @throws Exception
	 */
	public void setURI(String strURI)
		throws Exception {
	// The URI is kept even when parsing or loading fails, so getURI can return a URI whose quote
	// never loaded.
	this.strURI = strURI;

	    // Expected form is three colon-separated parts: a prefix that is not checked, a database
	    // ID and an integer quote ID, e.g. "x:DB1:42" loads quote 42 from DB1.
	    String  astr[] = NString.tokenize(strURI, ":");
	    
	    // A URI that does not match leaves forecastQuote as it was, so a quote from an earlier
	    // setURI call can remain.
	    if (astr != null && astr.length == 3 && !NString.isBlank(astr[1]) && !NString.isBlank(astr[2])) {
	        String strDBID = astr[1];
	        int    nQuoteID;
	        
	        try {
	            // A non-numeric ID or a failed load sets forecastQuote to null, and every later
	            // getValue call then returns null.
	            nQuoteID = Integer.parseInt(astr[2]);
	            // context must be set before setURI; if it is null, the NullPointerException is
	            // caught here and the quote is left null.
	            forecastQuote = MFGF_QUOTE_Factory.getInstance().getQuote(context.getDBContext(), strDBID, nQuoteID);
	        } catch (Exception ex) {
	            forecastQuote = null;
	        }
	    }
	}

	/**
	 * Returns the URI for the data which this control is currently viewing or
	 * editing.
	 * 
	 * @return The URI string.
	 */
	public String getURI() { 
	    return strURI;
	}

	/**
	 * Returns the object specified by strItemName from the data source
	 * associated with the editor.
	 * 
	 * @param strItemName
	 *            	The item for which the caller is requesting data.
	 * @param nIndex
	 *            	An optional index.
	 * @return The object. null if the name is unrecognized or there is no such
	 *         data.
	 */
	public Object getValue(String strItemName, int nIndex) {
	    Object  oValue = null;

	    // Returns null when no quote is loaded or no name is given.
	    if (forecastQuote != null && strItemName != null) {
	        try {
	            switch (strItemName) {
	                case "Items":
	                	// Every call runs a new query and builds a new model; the lines are looked
	                	// up by the quote's REP database and ID, not by the URI's ID.
	                	oValue = new QuoteLineModel(context, MFGF_QUOTE_LINE_Factory.getInstance().getMatchingQuoteLines(forecastQuote.getCDContext(), forecastQuote.getREPQuoteDBID(), forecastQuote.getREPQuoteID()));
	                    break;
	                case "Specifiers":
	                	oValue = new QuoteSpecifierModel(context, MFGF_QUOTE_SPECIFIER_Factory.getInstance().getSpecifiers(forecastQuote.getCDContext(), forecastQuote.getREPQuoteDBID(), forecastQuote.getREPQuoteID()));
	                    break;
                	default:
	                    // Any other name goes to getByName; unknown names return whatever that
	                    // method returns.
	                    oValue = forecastQuote.getByName(strItemName);
                    	break;
	            }
	        }
	        catch (Exception ex) {
	        	// Log error and fall through; only other thing we can do is notify the caller
	        	// we couldn't do anything by returning a null object.
	        	//
	        	Debug.getInstance().log(ex);
	        }
	    }
	    
	    return oValue;
	}

	/**
	 * Updates the data associated with strItemName.
	 * 
	 * @param strItemName
	 *            	Name to identify the data.
	 * @param nIndex
	 *            	An optional index to the data (i.e. row number in a list).
	 * @param oData
	 *            	The data to be stored.
	 */
	public void setValue(String strItemName, int nIndex, Object oData) {
	    // Nothing to do; read only.
	}

	/**
	 * Called by the controller to indicate that an error notification needs to
	 * be routed back to the editor.
	 * 
	 * @param e
	 *            	The event that is to be posted to the editor.
	 */
	public void actionPerformed(ActionEvent e) {
	    // We can always ignore this one. If we were doing stuff with just ourself. then
	    // we could take some action. 
	}

	/**
	 * Returns a String with a message indicating what is wrong with the object
	 * being edited.
	 * 
	 * @return The text, if any. 'Null' indicates no error exists.
	 */
	public String isDataValid() { 
	    return null;
	}

	/**
	 * Checks to see if data objects contained within the controller have been
	 * changed since they were loaded.
	 * 
	 * @return True if changes have been made to the object.
	 */
	public boolean isDirty() {
	    return false;
	}

	/**
	 * Tells the controller that save operations are going to begin and that the
	 * user may be making changes to the data.
	 */
	public void startChanges() {
	}

	/**
	 * Tells the controller that save operations are completed and that no
	 * further editing is allowed.
	 */
	public void endChanges() {
	}

	/**
	 * Nothing to save; the data is read only.
	 * 
	 * @return true
	 * @throws Exception
	 */
	public boolean save() throws Exception {
		// Always reports success, since nothing here is ever changed.
		boolean	b = true;
		
	    return b;
	}
}
