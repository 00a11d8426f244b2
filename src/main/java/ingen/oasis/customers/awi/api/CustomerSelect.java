/*
 * Routes a selection request by the api query parameter to CustomerSelection or
 * CustomerContactSelection, passing every argument through and returning that handler's response.
 */
package ingen.oasis.customers.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

/**
 * Dispatches to the customer or contact selection API named by the api query parameter.
 *
 */

public class CustomerSelect extends BaseAxiosApi
{
	private final String API_KEY = "api";
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		JObject jFinalResponse;
		String strAPI = getAPI( ctx );
		// A blank api parameter or an unknown name throws instead of returning a response; names
		// must match exactly, case included.
		if( !NString.isBlank( strAPI ))
		{
			switch ( strAPI )
			{
				case "CustomerSelection" :
				{
						CustomerSelection cust = new CustomerSelection();
						jFinalResponse = cust.process(ctx, mon, jResponse, jRequest, mm);
				}
				break;
				case "CustomerContactSelection" :
				{
						CustomerContactSelection cont = new CustomerContactSelection();
						jFinalResponse = cont.process(ctx, mon, jResponse, jRequest, mm);
				}
				break;
				default :
				{
					throw new Exception("No api available for " + strAPI );
				}
			}
		} else {
			throw new Exception("Must provide api parameter");
		}
		
		return jFinalResponse;
	}
	
	public String getAPI( APIContext ctx )
	{
		return getQueryParam(ctx, API_KEY);
	}
	
	
}
