/*
 * Reports whether a goal matches the "goal" query parameter. HasGoal is true when
 * CHSC_GOALS.getMatchingRows returns a row, and false for a blank value or no match. Errors come
 * back as an "error" field on the caller's response.
 */
package ingen.oasis.salesaccounts.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.payments.CHSC_GOALS;

import java.sql.SQLException;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class ValidateGoal extends BaseAxiosApi
{
	/**
	 * Query-parameter name read by getGoal.
	 */
	String GOAL_KEY = "goal";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
		throws Exception
	{
		try
		{
			String strGoal = getGoal(ctx);
			return validateGoal(ctx, strGoal);
		}
		catch(Exception ex)
		{
			Debug.getInstance().log("Error validating goal........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error validating goal........");
			return jResponse;
		}
	}

	/**
	 * Any non-null result counts as a match; getMatchingRows decides which rows match the given
	 * value.
	 */
	public JObject validateGoal(APIContext ctx, String strGoal)
		throws SQLException
	{
		JObject jResponse = new JObject();

		boolean bHasGoal = false;

		if(!NString.blank(strGoal))
		{
			CHSC_GOALS goal =
				CHSC_GOALS.getMatchingRows(ctx.getUserContext(), strGoal);
			if(goal != null)
			{
				bHasGoal = true;
			}
		}
		jResponse.set("HasGoal",bHasGoal);
		return jResponse;
	}

	public String getGoal(APIContext ctx)
	{
		return getQueryParam(ctx,GOAL_KEY);
	}
}
