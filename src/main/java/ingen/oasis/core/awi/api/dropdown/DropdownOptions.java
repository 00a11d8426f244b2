/*
 * Builds dropdown choices by loading a class named in the request, which must implement
 * IDropdownOption, and asking it for options against the first transaction record resolved from
 * the "uri" query parameter. The caller's response object is replaced by a new one holding an
 * "Options" array, plus an "Error" message when lookup fails.
 */
package ingen.oasis.core.awi.api.dropdown;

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

public class DropdownOptions extends BaseAxiosApi {

	private String URI_KEY = "uri";
	private String VALUE_KEY = "searchValue";
	private String CLASS_KEY = "searchClass";
	private String VARIABLES_KEY = "searchVariables";


	@Override
	public JObject process(final APIContext ctx, final IMonitor mon, JObject jResponse, final JObject jRequest,
				final MimeMessage mm) throws Exception 
	{

		String strURI = getURI(ctx);

		JObject jData = getRequest(jRequest);

		String strValue = jData.getStringForKey(VALUE_KEY);
		String strClass = jData.getStringForKey(CLASS_KEY);
		JArray jSearchVariables = jData.getArrayAtPath(VARIABLES_KEY);

		return getDropdownOptions(ctx, strURI, strValue, strClass, jSearchVariables);
		
	}

	/**
	 * Always returns a new object with Options set; failures are caught here and never thrown.
	 */
	public JObject getDropdownOptions(APIContext ctx, String strURI, String strValue, String strClass, JArray jSearchVariables) {

		JObject jResponse = new JObject();
		JArray jOptions = new JArray();

		try {
			// A blank searchClass skips every lookup and yields an empty Options array with no
			// Error.
			if(!NString.blank(strClass)) {
				URIToObject uto = new URIToObject(strURI);
				DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());

				Class c = this.getClass().getClassLoader().loadClass(strClass);

				if(c != null) {
					// only instantiate classes that implement IDropdownOption
					IDropdownOption drop = (IDropdownOption)c.asSubclass(IDropdownOption.class).newInstance();
					jOptions = drop.getOptions(ctx, dbo, strURI, strValue, jSearchVariables);
				}
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);

			// On failure jOptions keeps its empty default, so Options is an empty array beside
			// Error.
			jResponse.set("Error", ex.getMessage());
		}

		jResponse.set("Options", jOptions);

		return jResponse;
	}

	private String getURI(APIContext ctx) {
		String strURI =  getQueryParam(ctx, URI_KEY);
		return strURI;
	}
}
