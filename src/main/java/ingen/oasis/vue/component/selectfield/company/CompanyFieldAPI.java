/*
 * Routes a select-field request to one of four selection services, chosen by the companyType and
 * action query parameters. It returns whatever response the chosen service builds. Both parameters
 * are read through getQueryParam and matched in a nested switch. Any unmatched value, or a blank
 * companyType, ends in an exception rather than an empty response.
 */
package ingen.oasis.vue.component.selectfield.company;

import ingen.oasis.customers.awi.api.CustomerContactSelection;
import ingen.oasis.customers.awi.api.CustomerSelection;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.manufacturers.awi.api.ManufacturerContactSelection;
import ingen.oasis.manufacturers.awi.api.ManufacturerSelection;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class CompanyFieldAPI extends BaseAxiosApi {
	/**
	 * Query-parameter names read by getCompanyType and getAction.
	 */
	private String COMPANY_TYPE_KEY = "companyType";
	private String ACTION_KEY = "action";

	@Override
	public JObject process(APIContext ctx, IMonitor mon,  JObject jResponse, JObject jRequest, MimeMessage mm ) throws Exception	{
		// read the query string for instructions
		String strCompanyType	= getCompanyType(ctx);
		String strAction		= getAction(ctx);
		// The company type is checked before the action, so a blank companyType fails with the
		// generic message even when the action is also unknown; a null action would make the
		// string switch throw NullPointerException.
		if (NString.isBlank(strCompanyType) == false) {
			switch (strAction) {
			
			case "CompanySearch" : {		
				// String matching is exact and case-sensitive, so a value such as customer falls
				// to the default and throws.
				switch (strCompanyType) {
				case "Customer" : {
					CustomerSelection cust = new CustomerSelection();
				
					// The delegate's returned object replaces jResponse, so the caller receives
					// whatever that service returns, which need not be the object passed in.
					jResponse = (cust.process(ctx, mon, jResponse, jRequest, mm));
					break;
				}
				
				case "Manufacturer" : {
					ManufacturerSelection mfg = new ManufacturerSelection();
				
					jResponse = (mfg.process(ctx, mon, jResponse, jRequest, mm));
					break;
				}
				default: {
					throw (new Exception("No api available for " + strCompanyType));
				}
				} // end of switch
				break;
			}
			case "AllContacts" : {
				switch (strCompanyType) {
				case "Customer" : {
					CustomerContactSelection custCont = new CustomerContactSelection();
					
					jResponse = (custCont.process(ctx, mon, jResponse, jRequest, mm));
					break;
				}
				
				case "Manufacturer" : {
					ManufacturerContactSelection mfgCont = new ManufacturerContactSelection();
										
					jResponse = (mfgCont.process(ctx, mon, jResponse, jRequest, mm));
					break;
				}
				default: {
					throw (new Exception("No api available for " + strCompanyType));
				}
				} // end of switch
				break;
			}

					
			default: {
				throw (new Exception("No api available for " + strAction));
			}
			} // end of switch

		} else {
			throw (new Exception("Must provide api parameter"));
		} // end of if
		
		
		return jResponse;
	}

	public String getCompanyType(APIContext ctx) {
		String strValue = getQueryParam(ctx, COMPANY_TYPE_KEY);
		return strValue;
	}
	
	public String getAction(APIContext ctx) {
		String strValue = getQueryParam(ctx, ACTION_KEY);
		return strValue;
	}
	
	
}
