/*
 * Applies the "updateData" object from the request body to the existing location named by the
 * "uri" query parameter. updateUser resolves the URI to its first transaction database object.
 * When that object is a CHSC_LOCATION, it overwrites LocationID, Description and Active and saves
 * the record on the API context's connection.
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

public class UpdateLocation extends BaseAxiosApi
{
	private String URI_KEY = "uri";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse,
			JObject jRequest, MimeMessage mm) throws Exception
	{
		try {
			String strURI = getURI(ctx);
			JObject jData = getRequest(jRequest);
			JObject jUpdate = jData.getObjectForKey("updateData");
			return updateUser(ctx, jUpdate, strURI);
			
		} catch (Exception ex) {
			Debug.getInstance().log("Error creating user........");
			Debug.getInstance().log(ex);
			jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
			jResponse.set("error", "Error creating user........");
			return jResponse;
		}
	}

	public JObject updateUser(APIContext ctx, JObject jUpdate, String strURI) throws SQLException, Exception
	{
		JObject jResponse = new JObject();
		boolean bUpdated = false;
		if (!NString.blank(strURI)) {
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			if (dbo != null && dbo instanceof CHSC_LOCATION) {
				CHSC_LOCATION location = (CHSC_LOCATION)dbo;
				// LocationID is overwritten along with the other fields, so this call can change
				// the record's ID.
				location.setLocationID(jUpdate.getStringForKey("LocationID"));
				location.setDescription(jUpdate.getStringForKey("Description"));
				location.setActive(jUpdate.getStringForKey("Active"));
				location.save(ctx.getConnection());
				bUpdated = true;
			}
		}
		// Updated stays false when the URI is blank or names something other than a location.
		jResponse.set("Updated", bUpdated);
		return jResponse;
	}

	private String getURI(APIContext ctx)
	{
		return getQueryParam(ctx, URI_KEY);
	}

}
