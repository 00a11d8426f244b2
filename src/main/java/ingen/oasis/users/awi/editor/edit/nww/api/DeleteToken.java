/*
 * Removes one API-token session of a user and returns that user's active API tokens under
 * APITokenData. process reads uri and sessionID from the query. deleteToken resolves uri to a user
 * record, deletes the session matching both user ID and session ID, commits, and then lists the
 * active API sessions. Errors anywhere are logged and returned as an error field on the caller's
 * response instead of being thrown.
 */
package ingen.oasis.users.awi.editor.edit.nww.api;

import ingen.oasis.core.preferences.OSW_SESSION_USER;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;

public class DeleteToken extends BaseAxiosApi {

	String			URI_KEY = "uri";
	String			SESSION_ID_KEY = "sessionID";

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
			// sessionID is parsed before any database work, so a bad value fails before anything
			// is deleted.
			int nSessionID = getSessionID(ctx);
			return deleteToken(ctx, strURI, nSessionID);
		}
		catch(Exception ex) {
			Debug.getInstance().log("Error deleting token........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error deleting token........");
		}
		return (jResponse);
	}

	//-----------------------------------------------------------------------------------------------------------
	/**
	 * deleteToken
	 * @param ctx
	 * @param strURI
	 * @param nSessionID
	 * @return
	 * @throws SQLException
	 */
	public JObject deleteToken(APIContext ctx, String strURI, int nSessionID) throws SQLException {
		JObject jResponse = new JObject();
		boolean	bDeleted = false;
		JObject jAPITokens = new JObject();
		
		URIToObject uto = new URIToObject(strURI);
		DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
		// A uri that does not resolve to a user record leaves Deleted false and APITokenData
		// empty, with no Tokens key.
		if (dbo != null && dbo instanceof CHSC_USERS) {
			CHSC_USERS user = (CHSC_USERS)dbo;
			if (user != null) {
				OSW_SESSION_USER session = OSW_SESSION_USER.getUserSession(ctx.getConnection(), user.getUserID(), nSessionID);
				// A missing row is not an error here: Deleted stays false and the current token
				// list is still returned.
				if (session != null) {
					session.delete(ctx.getConnection());
					// The commit comes before the listing, so if the listing throws, process
					// reports an error although the delete is already stored.
					ctx.getUserContext().commit();
					bDeleted = true;
				}
			
				JArray jTokens = new JArray();			
				ArrayList<OSW_SESSION_USER> alUserSessions = OSW_SESSION_USER.getActiveAPISessions(ctx.getConnection(), user.getUserID());
				for (OSW_SESSION_USER aSession : alUserSessions) {
					JObject jToken = new JObject();
					jToken.set("Name", aSession.getTokenName());
					jToken.set("Token", aSession.getToken());
					jToken.set("ExpirationDate", DateUtil.getOasisDateStandard(aSession.getExpirationDate()));
					jToken.set("CreatedDate", DateUtil.getOasisDateTimeStandard(aSession.getCreateDate()));
					jToken.set("Expired", aSession.isExpired());
					// SessionID is the value a client sends back as the sessionID query parameter
					// to delete this token.
					jToken.set("SessionID", aSession.getSessionID());
					jTokens.add(jToken);
				
				}
				jAPITokens.set("Tokens", jTokens);
			}
		}
		jResponse.set("Deleted", bDeleted);
		jResponse.set("APITokenData", jAPITokens);
		return jResponse;
	}

	//-----------------------------------------------------------------------------------------------------------
	public String getURI(APIContext ctx) {
		return getQueryParam(ctx, URI_KEY);
	}

	//-----------------------------------------------------------------------------------------------------------
	public int getSessionID(APIContext ctx) {
		// A null or non-numeric parameter makes Integer.valueOf throw, which process turns into
		// its error response.
		int nSessionID = Integer.valueOf(getQueryParam(ctx, SESSION_ID_KEY));
		return nSessionID;
	}

}
