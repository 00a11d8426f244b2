/*
 * Returns the ID, description and active flag of the location named by the "uri" query parameter.
 * getLocationInformation resolves the URI to its first transaction database object and copies the
 * fields only when that object is a CHSC_LOCATION.
 */
package ingen.oasis.location.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.supervisor.CHSC_LOCATION;
import istad.sql.DBObject;

import java.sql.SQLException;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class LocationInformation extends BaseAxiosApi
{
	private String URI_KEY = "uri";
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse,
			JObject jRequest, MimeMessage mm) throws Exception
	{
		try {
			String strURI = getURI(ctx);
			return getLocationInformation(ctx, strURI);
			
		} catch (Exception ex) {
			Debug.getInstance().log("Error loading location........");
			Debug.getInstance().log(ex);
			// Unlike the create and update handlers, only the message is added on failure, not the
			// stack trace.
			jResponse.set("error", "Error loading location........");
			return jResponse;
		}
	}

	public JObject getLocationInformation(APIContext ctx, String strURI) throws SQLException
	{
		JObject jResponse = new JObject();
		if (!NString.blank(strURI)) {
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			if (dbo != null && dbo instanceof CHSC_LOCATION) {
				CHSC_LOCATION location = (CHSC_LOCATION)dbo;
				jResponse.set("LocationID", location.getLocationID());
				jResponse.set("Description", location.getDescription());
				jResponse.set("Active", location.getActive());
			}
		}
		// HasData is set to true even when the URI is blank or does not resolve to a location, so
		// callers must check for LocationID themselves.
		jResponse.set("HasData", true);
		return jResponse;
	}
	private String getURI(APIContext ctx)
	{
		return getQueryParam(ctx, URI_KEY);
	}

}
