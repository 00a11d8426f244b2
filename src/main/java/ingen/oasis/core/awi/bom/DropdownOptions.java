/*
 * Builds dropdown options for a transaction object. The page comes from the "uri" query parameter,
 * and searchValue, searchClass and searchVariables come from the request body. The uri is resolved
 * to its first transaction DBObject. The class named by searchClass is then loaded reflectively
 * and, if it implements IBOMDropdown, it is asked for the options. The reply always carries an
 * "Options" array, which stays empty when no provider runs, and adds an "Error" message when an
 * exception is caught.
 */
package ingen.oasis.core.awi.bom;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.sql.DBObject;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class DropdownOptions extends BaseAxiosApi{

	private final String URI_KEY = "uri";
	private final String VALUE_KEY = "searchValue";
	private final String CLASS_KEY = "searchClass";
	private final String VARIABLES_KEY = "searchVariables";
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		//GetParams
		String strURI = getURI(ctx);
		JObject jData = getRequest(jRequest);
		String strValue = jData.getStringForKey(VALUE_KEY);
		String strClass = jData.getStringForKey(CLASS_KEY);
		JArray jSearchVariables = jData.getArrayAtPath(VARIABLES_KEY);
		return getDropdownOptions(ctx, strURI, strValue, strClass, jSearchVariables);
	}
	
	public JObject getDropdownOptions(APIContext ctx, String strURI, String strValue, String strClass, JArray jSearchVariables){
		JObject jResponse = new JObject();
		JArray jOptions = new JArray();
		try {
			//Get Options for Class
			if (!NString.isBlank(strClass)) {
				URIToObject uto = new URIToObject(strURI);
				DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
				// An unknown class name makes loadClass throw ClassNotFoundException. It is caught
				// below, so the reply has Error set and Options empty.
				Class c = getClass().getClassLoader().loadClass(strClass);
				//Only instantiate classes that are dropdown providers
				if (c != null && IBOMDropdown.class.isAssignableFrom(c)) {
					// newInstance needs an accessible no-argument constructor on the provider
					// class; otherwise it throws and ends in the catch block.
					IBOMDropdown drop = (IBOMDropdown)c.newInstance();
					jOptions = drop.getOptions(ctx, dbo,strURI,  strValue, jSearchVariables);
				}
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			jResponse.set("Error", ex.getMessage());
		}
		// This is set after the try block so that Options is present even when an error was
		// recorded.
		jResponse.set("Options", jOptions);
		return jResponse;
	}
	
	private String getURI(APIContext ctx){
		String strURI = getQueryParam(ctx, URI_KEY);
		return strURI;
	}

}
