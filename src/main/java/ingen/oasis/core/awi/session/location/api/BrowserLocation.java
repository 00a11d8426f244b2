/*
 * Handles an inter-app API request that carries a browser's coordinates. When both the longitude
 * and lattitude keys in the request JSON are non-blank, it stores them with the database time
 * under the "browserlocation" session key and answers with status 202. Otherwise it answers with
 * status 400 and a message. The key strings come from UserPosition, so the request fields and the
 * stored parameters share names.
 */
package ingen.oasis.core.awi.session.location.api;

import ingen.oasis.core.awi.session.location.enums.UserPosition;
import ingen.oasis.core.reportTile.session.SessionSaver;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.UserContext;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;
import norian.util.Styles;

public class BrowserLocation implements IProcessAPI
{
	private final String BROWSER_LOCATION_SESSION_KEY = "browserlocation";
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception 
	{
		// Both values must be present; a request carrying only one of them is rejected and nothing
		// is saved.
		if(hasLongitude(jRequest) && hasLattitude(jRequest))
		{
			saveUsersLongitudeAndLattiude(ctx.getUserContext(), jRequest);
			jResponse.set("status", 202);
			return jResponse;
		}	
		jResponse.set("status", 400);
		jResponse.set("message", "No lat or long");
		return jResponse;
	}
	
	private void saveUsersLongitudeAndLattiude(UserContext context, JObject jRequest) throws Exception
	{
		// The stored date is the database time formatted by Styles, not the client's clock. The
		// context is committed only after all three parameters are set.
		SessionSaver sessionSaver = new SessionSaver(context, BROWSER_LOCATION_SESSION_KEY);
		sessionSaver.setParameter(UserPosition.LATTITUDE.getValue(), getLattitude(jRequest));	
		sessionSaver.setParameter(UserPosition.LONGITUDE.getValue(), getLongitude(jRequest));
		sessionSaver.setParameter(UserPosition.UPDATE_DATE.getValue(), Styles.getInstance().DFormatTime(context.getDBTime()));
		context.commit();
	}
	
	private boolean hasLongitude(JObject jRequest)
	{
		return !NString.isBlank(jRequest.getStringForKey(UserPosition.LONGITUDE.getValue()));
	}
	
	private boolean hasLattitude(JObject jRequest)
	{
		return !NString.isBlank(jRequest.getStringForKey(UserPosition.LATTITUDE.getValue()));
	}
	
	private String getLattitude(JObject jRequest)
	{
		return jRequest.getStringForKey(UserPosition.LATTITUDE.getValue());
	}
	
	private String getLongitude(JObject jRequest)
	{
		return jRequest.getStringForKey(UserPosition.LONGITUDE.getValue());
	}
}
