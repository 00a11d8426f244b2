/*
 * Dispatches a dropdown request by its "api" query parameter; only "GetDropdownOptions" is
 * recognised and passes the whole request to DropdownOptions, returning its result. A blank or
 * unknown api returns the response as passed in.
 */
package ingen.oasis.core.awi.api.dropdown;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

/**
 * Acts like a little service container. Use to hold new API functions.
 * 
 */
public class DropdownContainerService extends BaseAxiosApi {

	private String API_KEY = "api";

	@Override
	public JObject process(final APIContext ctx, final IMonitor mon, JObject jResponse, final JObject jRequest,
			final MimeMessage mm) throws Exception {
		String strAPI = getAPI(ctx);

		// The blank check keeps a null api out of the switch, which would throw on a null string.
		if (!NString.blank(strAPI)) {
			switch (strAPI) {
				case "GetDropdownOptions":
					final DropdownOptions dropOptions = new DropdownOptions();
					jResponse = dropOptions.process(ctx, mon, jResponse, jRequest, mm);
					break;
			}
		}

		return jResponse;
	}

	private String getAPI(APIContext ctx) {

		String strAPI = getQueryParam(ctx, API_KEY);

		return strAPI;
	}

}
