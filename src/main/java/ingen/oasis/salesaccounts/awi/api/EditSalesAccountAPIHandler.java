/*
 * Routes a sales-account request to one handler chosen by the "api" query parameter, creating a
 * fresh handler for each call and passing it the same context, monitor, response, request and
 * message. Whatever that handler returns becomes the response. An unknown name or a blank
 * parameter throws an exception instead of returning.
 */
package ingen.oasis.salesaccounts.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class EditSalesAccountAPIHandler extends BaseAxiosApi
{
	/**
	 * Query-parameter name read by getAPI.
	 */
	private String API_KEY = "api";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
		throws Exception
	{
		String strAPI = getAPI(ctx);
		if(!NString.blank(strAPI))
		{
			// A string switch compares with equals, so names must match exactly and by case;
			// "salesaccountinformation" would fall through to default.
			switch(strAPI)
			{
				case "SalesAccountInformation":
				{
					SalesAccountInformation salesInfo = new SalesAccountInformation();
					jResponse = salesInfo.process(ctx,mon,jResponse,jRequest,mm);
					break;
				}
				case "UpdateSalesAccount":
				{
					UpdateSalesAccount update = new UpdateSalesAccount();
					jResponse = update.process(ctx, mon, jResponse, jRequest, mm);
					break;
				}
				case "ValidateAccountID":
				{
					ValidateAccountID valid = new ValidateAccountID();
					jResponse = valid.process(ctx, mon, jResponse, jRequest, mm);
					break;
				}
				case "ValidateGoal":
				{
					ValidateGoal validGoal = new ValidateGoal();
					jResponse = validGoal.process(ctx, mon, jResponse, jRequest, mm);
					break;
				}
				case "DefaultSalesAccount":
				{
					DefaultSalesAccountInformation def = new DefaultSalesAccountInformation();
					jResponse = def.process(ctx, mon, jResponse, jRequest, mm);
					break;
				}
				case "CreateSalesAccount":
				{
					CreateSalesAccount create = new CreateSalesAccount();
					jResponse = create.process(ctx, mon, jResponse, jRequest, mm);
					break;
				}
				default:
					throw new Exception("No api available for " + strAPI);
			}
			return jResponse;
		}
		// Reached when the parameter is absent or blank, so the caller gets an exception rather
		// than an empty response.
		throw new Exception("Must provide api parameter");
	}

	public String getAPI(APIContext ctx)
	{
		return getQueryParam(ctx,API_KEY);
	}
}
