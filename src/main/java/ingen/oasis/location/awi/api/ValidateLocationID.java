/*
 * Reports whether a location already exists for the ID in the "locationID" query parameter,
 * returned as HasLocationID. validateLocationID looks the ID up on the API context's connection,
 * and process turns any failure into an "error" entry on the supplied response.
 */
package ingen.oasis.location.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_LOCATION;

import java.sql.SQLException;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class ValidateLocationID extends BaseAxiosApi
{
	String LOCATION_ID_KEY = "locationID";
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse,
			JObject jRequest, MimeMessage mm) throws Exception
	{
		try {
			// The ID comes from the query string, not from the request body that the create and
			// update handlers use.
			String strlocationID = getLocationID(ctx);
			return validateLocationID(ctx, strlocationID);
			
		} catch (Exception ex) {
			Debug.getInstance().log("Error validating user........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error validating user........");
			return jResponse;
		}
	}

	public JObject validateLocationID(APIContext ctx, String strlocationID) throws SQLException
	{
		JObject jResponse = new JObject();
		boolean bHasLocation = false;
		// A blank or missing ID is reported as false without querying.
		if (!NString.blank(strlocationID)) {
			CHSC_LOCATION user = CHSC_LOCATION.getLocation(ctx.getConnection(), strlocationID);
			if (user != null) {
				bHasLocation = true;
			}
		}
		jResponse.set("HasLocationID", bHasLocation);
		return jResponse;
	}

	public String getLocationID(APIContext ctx)
	{
		return getQueryParam(ctx, LOCATION_ID_KEY);
	}

}
