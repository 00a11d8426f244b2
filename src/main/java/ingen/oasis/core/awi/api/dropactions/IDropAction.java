/*
 * Contract for drop actions: each gets the context, request, response, cleaned URI and optional
 * file list, and returns the response.
 */
package ingen.oasis.core.awi.api.dropactions;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;

import java.io.File;
import java.util.ArrayList;

import norian.json.JObject;

public interface IDropAction {
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, String strURI,
			ArrayList<File> files) throws Exception;
}
