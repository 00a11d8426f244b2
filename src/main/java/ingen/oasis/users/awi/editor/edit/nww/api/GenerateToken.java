/*
 * Creates an API bearer token for a user, stores it as a new active session row, and returns all
 * of the user's active API tokens. process reads the uri query parameter and calls generateToken,
 * turning any exception into an error field on the caller's response. generateToken resolves the
 * uri to a user record and fills a new session whose lifetime in days comes from a global
 * preference. It then builds the token from the session's ID, saves and commits, and lists the
 * active API sessions.
 */
package ingen.oasis.users.awi.editor.edit.nww.api;

import ingen.oasis.core.awi.nww.BearerToken;
import ingen.oasis.core.preferences.OSW_SESSION_USER;
import ingen.oasis.core.session.SESSION_ACTIVITY;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.util.ArrayList;
import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;

public class GenerateToken extends BaseAxiosApi {

	String			URI_KEY = "uri";

	//-----------------------------------------------------------------------------------------------------------
	/**
	 * process
	 * @param ctx APIContext
	 * @param mon IMonitor
	 * @param jResponse JObject
	 * @param jRequest JObject
	 * @param mm MimeMessage
	 * @return JObject
	 * @throws Exception
	 */
	public JObject process(APIContext ctx,
						   IMonitor mon,
						   JObject jResponse,
						   JObject jRequest,
						   MimeMessage mm) throws Exception {
		try {
			String strURI = getURI(ctx);
			return generateToken(ctx, strURI);
		}
		catch(Exception ex) {
			Debug.getInstance().log("Error generating token........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error generating token........");
		}
		return (jResponse);
	}

	//-----------------------------------------------------------------------------------------------------------
	public JObject generateToken(APIContext ctx, String strURI) throws Exception {
		JObject jResponse = new JObject();
		boolean	bCreated = false;
		JObject jAPITokens = new JObject();

		URIToObject uto = new URIToObject(strURI);
	
		DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
		// Creation happens only for a uri that resolves to a user record. Otherwise Created is
		// false and APITokenData is an empty object.
		if (dbo != null && dbo instanceof CHSC_USERS) {
			CHSC_USERS user = (CHSC_USERS)dbo;
			if (user != null) {
				// Supplies the machine name stored as the session's external host after the "API:
				// " prefix.
				SESSION_ACTIVITY sa = SESSION_ACTIVITY.getSession(ctx.getConnection(), user.getUserID());

				OSW_SESSION_USER session = new OSW_SESSION_USER(ctx.getConnection(), user.getUserID());
				session.setCreateDate(new Date());
				session.setUpdateDate(new Date());
				// The number of days comes from USER_LOGIN_EXPIRATION in the WEB global
				// preferences, with 30 passed as the second argument. A value of 30 puts the
				// expiry 30 days after now.
				session.setExpirationDate(DateUtil.getDateNDaysFromDate(new Date(),
																		ctx.getUserContext().getGlobalPreferences("WEB").get("USER_LOGIN_EXPIRATION", 30)));
				session.setHitCount(1);
				session.setTerritoryID(user.getTerritoryID());
				session.setExternalHost("API: "+ sa.getMachine());
			
				// The token needs the session ID assigned when the session was constructed, so it
				// must follow that step. The encoded token is then stored on the session before
				// the save.
				BearerToken token = new BearerToken(ctx.getUserContext(), user, session.getSessionID(), true);
	
				session.setToken(token.getEncodedToken());
				session.setStatus(OSW_SESSION_USER.STATUS_ACTIVE);
				// The API kind marks this row as an API token, the same kind this endpoint lists
				// afterwards.
				session.setTokenKind(OSW_SESSION_USER.TOKEN_KIND_API);
				session.save(ctx.getConnection());
				// The commit comes before the listing, so a failure while building the list leaves
				// the token saved even though process reports an error.
				ctx.getUserContext().commit();
				bCreated = true;
			
				JArray jTokens = new JArray();			
				ArrayList<OSW_SESSION_USER> alUserSessions = OSW_SESSION_USER.getActiveAPISessions(ctx.getConnection(), user.getUserID());
				for (OSW_SESSION_USER aSession : alUserSessions) {
					JObject jToken = new JObject();
					jToken.set("Name", aSession.getTokenName());
					jToken.set("Token", aSession.getToken());
					jToken.set("ExpirationDate", DateUtil.getOasisDateStandard(aSession.getExpirationDate()));
					jToken.set("Expired", aSession.isExpired());
					jToken.set("CreatedDate", DateUtil.getOasisDateTimeStandard(aSession.getCreateDate()));
					// The delete endpoint takes this SessionID as its sessionID parameter to
					// remove the token.
					jToken.set("SessionID", aSession.getSessionID());
					jTokens.add(jToken);
				
				}
				jAPITokens.set("Tokens", jTokens);
			}
		}
		jResponse.set("Created", bCreated);
		jResponse.set("APITokenData", jAPITokens);
		return jResponse;
	}

	//-----------------------------------------------------------------------------------------------------------
	public String getURI(APIContext ctx) {
		return getQueryParam(ctx, URI_KEY);
	}

}
