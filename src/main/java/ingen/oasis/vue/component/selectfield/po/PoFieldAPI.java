/*
 * Checks that a poType query parameter is present and, for the PoSearch action, hands the whole
 * request to PoSearchSelection, which reads poType again itself to choose its filter.
 */
package ingen.oasis.vue.component.selectfield.po;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class PoFieldAPI extends BaseAxiosApi {
	private String PO_TYPE_KEY = "poType";
	private String ACTION_KEY = "action";

	@Override
	public JObject process(APIContext ctx, IMonitor mon,  JObject jResponse, JObject jRequest, MimeMessage mm ) throws Exception	{
		// read the query string for instructions
		String strPoType	= getPoType(ctx);
		String strAction		= getAction(ctx);
		// A blank poType throws before the action is examined.
		if (NString.isBlank(strPoType) == false) {
			switch (strAction) {
			
			case "PoSearch" : {		
				PoSearchSelection poSelect = new PoSearchSelection();
				
				// On success PoSearchSelection returns a fresh object rather than filling
				// jResponse; on failure it returns jResponse with an error key.
				jResponse = (poSelect.process(ctx, mon, jResponse, jRequest, mm));
				break;
			}
				
					
			// An unrecognised action is not an error here: jResponse comes back untouched.
			default: {
				break;
			}
			} // end of switch

		} else {
			throw (new Exception("Must provide api parameter"));
		} // end of if
		
		
		return jResponse;
	}

	public String getPoType(APIContext ctx) {
		String strValue = getQueryParam(ctx, PO_TYPE_KEY);
		return strValue;
	}
	
	public String getAction(APIContext ctx) {
		String strValue = getQueryParam(ctx, ACTION_KEY);
		return strValue;
	}
	
	
}
