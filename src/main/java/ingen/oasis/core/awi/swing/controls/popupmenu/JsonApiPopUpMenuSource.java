/*
 * Supplies popup-menu entries by calling a registered JSON API with the typed text and listing the
 * string values that match the list pattern in the response.
 */
package ingen.oasis.core.awi.swing.controls.popupmenu;

import ingen.oasis.interapp.api.APIRegistry;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.List;

import norian.json.JObject;
import norian.json.JValue;
import norian.swing.PopUpMenuSource;
import norian.util.Debug;
import norian.util.NString;

public class JsonApiPopUpMenuSource extends PopUpMenuSource {
	
	UserContext context;
	String strAPI;
	String strListPattern;
	
	public JsonApiPopUpMenuSource(UserContext context, String strAPI, String strListPattern) {
		this.context = context;
		this.strAPI = strAPI;
		this.strListPattern = strListPattern;
	}

	public List<Object> getMatching(String str) {
		List<Object> al = new ArrayList<>();
		JObject jResponse = new JObject();
		
		try (UserContext contextT = context.startTransaction()) {
			// The "{text}" placeholder in the API string is replaced by the typed text, e.g.
			// "find?q={text}" with "ab" gives "find?q=ab".
			String strT = NString.replace(strAPI, "{text}", str);
			jResponse = APIRegistry.getInstance().process(contextT,jResponse, strT);
			
			for (JValue v : jResponse.getMatching(strListPattern)) {
				al.add(v.getStringValue());
			}
		}
		catch(Exception ex) {
			// On failure the error is logged and whatever entries were collected so far are
			// returned, so the list may be empty or partial.
			Debug.getInstance().log(ex);
		}
		return al;
	}

}
