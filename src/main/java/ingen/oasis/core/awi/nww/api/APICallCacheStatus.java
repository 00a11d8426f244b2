/*
 * Answers a status request with the call cache's job-status JSON for the caller's user context;
 * the request body and attachment are not used.
 */
package ingen.oasis.core.awi.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class APICallCacheStatus implements IProcessAPI {
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		return APICallCache.getInstance().getJobStatusJSON(ctx.getUserContext());
	}

}
