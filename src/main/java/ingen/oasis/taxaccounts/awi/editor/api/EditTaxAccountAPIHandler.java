/*
 * Routes editor API calls to the handler named by the api query parameter, passing the same
 * context, request and response through and returning that handler's result. A blank parameter and
 * an unknown name both raise an exception instead of returning a response.
 */
package ingen.oasis.taxaccounts.awi.editor.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class EditTaxAccountAPIHandler extends BaseAxiosApi {
	private String API_KEY = "api";

	public EditTaxAccountAPIHandler() {
	}

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		String strAPI = getAPI(ctx);

		if (!NString.blank(strAPI)) {
			switch (strAPI) {
			case "TaxAccountInformation": {
				// A new handler object is made for each call, so no state carries over between
				// requests.
				TaxAccountInformation salesInfo = new TaxAccountInformation();

				jResponse = salesInfo.process(ctx, mon, jResponse, jRequest, mm);
				break;
			}
			case "UpdateTaxAccount": {
				UpdateTaxAccount update = new UpdateTaxAccount();

				jResponse = update.process(ctx, mon, jResponse, jRequest, mm);
				break;
			}
			case "ValidateAccountID": {
				ValidateAccountID valid = new ValidateAccountID();

				jResponse = valid.process(ctx, mon, jResponse, jRequest, mm);
				break;
			}
			case "DefaultTaxAccount": {
				DefaultTaxAccountInformation def = new DefaultTaxAccountInformation();

				jResponse = def.process(ctx, mon, jResponse, jRequest, mm);
				break;
			}
			case "CreateTaxAccount": {
				CreateTaxAccount create = new CreateTaxAccount();

				jResponse = create.process(ctx, mon, jResponse, jRequest, mm);
				break;
			}
			default:
				// The message names the rejected value, for example "No api available for Foo".
				throw new Exception("No api available for " + strAPI);
			}

			return jResponse;
		}

		throw new Exception("Must provide api parameter");
	}

	public String getAPI(APIContext ctx) {
		String strURI = getQueryParam(ctx, API_KEY);

		return strURI;
	}

}
