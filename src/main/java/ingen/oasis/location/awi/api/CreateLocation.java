/*
 * Handles a request to create a location record from the "createData" object in the request body.
 * process extracts that object and passes it to createLocation, which copies LocationID,
 * Description and Active onto a new CHSC_LOCATION and saves it on the API context's connection.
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

public class CreateLocation extends BaseAxiosApi
{
	private String URI_KEY = "uri";
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse,
			JObject jRequest, MimeMessage mm) throws Exception
	{
		try {
			JObject jData = getRequest(jRequest);
			JObject jCreate = jData.getObjectForKey("createData");
			return createLocation(ctx, jCreate);
			
		} catch (Exception ex) {
			Debug.getInstance().log("Error creating location........");
			Debug.getInstance().log(ex);
			jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
			jResponse.set("error", "Error creating location........");
			return jResponse;
		}
	}

	public JObject createLocation(APIContext ctx, JObject jCreate) throws SQLException, Exception
	{
		JObject jResponse = new JObject();
		boolean bCreated = false;
		CHSC_LOCATION location = new CHSC_LOCATION();
		location.setLocationID(jCreate.getStringForKey("LocationID"));
		location.setDescription(jCreate.getStringForKey("Description"));
		location.setActive(jCreate.getStringForKey("Active"));
		location.save(ctx.getConnection());
		// Created is only reported as true here, because a failed save throws before this point.
		bCreated = true;
		jResponse.set("Created", bCreated);
		return jResponse;
	}
	private String getURI(APIContext ctx)
	{
		return getQueryParam(ctx, URI_KEY);
	}

}
