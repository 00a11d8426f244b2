/*
 * Tells the form whether a user ID is already taken. The ID comes from the "userID" query
 * parameter and the answer is a HasUserID flag. Failures are logged and returned as an "error"
 * entry.
 */
package ingen.oasis.users.awi.creator.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class ValidateUserID extends BaseAxiosApi
{
	String USER_ID_KEY = "userID";
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		try
		{
			String strUserID = getUserID(ctx);
			return createNewUser(ctx, strUserID);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log("Error validating user........");
			Debug.getInstance().log(ex);
			
			jResponse.set("error","Error validating user........");
		}
		return jResponse;
	}
	
	/**
	 * A blank or absent ID gives false without a lookup. Otherwise the result is true only when
	 * getUser finds the user, the same lookup CreateNewUser uses to reject duplicates.
	 */
	public JObject createNewUser(APIContext ctx, String strUserID) throws SQLException
	{
		JObject jResponse = new JObject(); 
		
		boolean bHasUser = false;
		
		if(NString.blank(strUserID) == false)
		{
			CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), strUserID);
		
			if(user != null)
			{
				bHasUser = true;
			}
		}
		
		jResponse.set("HasUserID",bHasUser);
		
		return jResponse;
	}
	
	public String getUserID(APIContext ctx)
	{
		String strUserID = getQueryParam(ctx,USER_ID_KEY);
		
		return strUserID;
	}
}
