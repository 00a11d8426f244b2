package ingen.oasis.specifiers.awi.nww;

import norian.web.widgets.IScript;

/**
 * Key-down script for a specifier text field: it opens the popup filled by the named API. The API
 * name is inserted into a single-quoted JavaScript string, so it must not contain an unescaped
 * single quote.
 */
public class PopupAPIOnKeyDown implements IScript
{
	SpecifierTransactionUI ui;
	String strAPI;
	boolean bContactOnly;
	
	public PopupAPIOnKeyDown(String strAPI, boolean bContactOnly)
		{
		this.strAPI = strAPI;
		this.bContactOnly = bContactOnly;
		}
		
	public String getScript()
		{
		return 
				// call function oasis_specifier_popup_api
				//    from this
				//    event = event
				//    strAPI (ex. GetMatchingSpecifierOrContact)
				//    and bContactOnly
				"oasis_specifier_popup_api(" 
				       + "this, event,'" 
				       + strAPI + "'," 
				       + bContactOnly + ");"
				//    suppress the default action for the Enter key
				     + "return event.key !== 'Enter';"; 
		}

}
