/*
 * Reports whether a sales account exists for the "accountID" query parameter. HasAccountID is true
 * when the account factory finds a match, and false for a blank ID or no match. Errors are logged
 * and returned as an "error" field on the caller's response.
 */
package ingen.oasis.salesaccounts.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;

import java.sql.SQLException;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class ValidateAccountID extends BaseAxiosApi
{
	/**
	 * Query-parameter name read by getAccountID.
	 */
	String ACCOUNT_ID_KEY = "accountID";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
		throws Exception
	{
		try
		{
			String strAccountID = getAccountID(ctx);
			return validateAccountID(ctx, strAccountID);
		}
		catch(Exception ex)
		{
			Debug.getInstance().log("Error validating account id........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error validating account id........");
			return jResponse;
		}
	}

	/**
	 * A blank ID skips the lookup and answers false, so a blank ID is never reported as taken.
	 */
	public JObject validateAccountID(APIContext ctx, String strAccountID)
		throws SQLException
	{
		JObject jResponse = new JObject();

		boolean bHasAccount = false;

		if(!NString.blank(strAccountID))
		{
			CHSC_ACCOUNT account =
				CHSC_ACCOUNT_Factory.getInstance().getAccountByID(ctx.getUserContext(), strAccountID);
			if(account != null)
			{
				bHasAccount = true;
			}
		}
		jResponse.set("HasAccountID",bHasAccount);
		return jResponse;
	}

	public String getAccountID(APIContext ctx)
	{
		return getQueryParam(ctx,ACCOUNT_ID_KEY);
	}
}
