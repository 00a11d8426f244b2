/*
 * Single entry point for the listing APIs: reads the api query parameter and forwards the whole
 * call to a new instance of the matching handler, returning that handler's response.
 */
package ingen.oasis.taxaccounts.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class TaxAccountListingHandler extends BaseAxiosApi
{
	/**
	 * Name of the query-string parameter naming the target API; its value is matched exactly, case
	 * included.
	 */
	private String API_KEY = "api" ;
	public JObject process( APIContext ctx, final IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm )
			throws Exception
	{
		String strAPI = getAPI( ctx ) ;
		if( !NString.blank( strAPI ) )
		{
			// Each case creates a new handler per request, so no state carries over between calls.
			switch( strAPI )
			{
				case "TaxAccountListingService":
					TaxAccountListingService service = new TaxAccountListingService() ;
					jResponse = service.process(ctx, mon, jResponse, jRequest, mm)  ;
					break ;
				case "SaveUserListingColumns":
					SaveUserListingColumns save = new SaveUserListingColumns() ;
					jResponse = save.process( ctx, mon, jResponse, jRequest, mm) ;
					break ;

				case "TaxAccountListingUserColumns":
					TaxAccountListingUserColumns userColumns = new TaxAccountListingUserColumns() ;
					jResponse = userColumns.process(ctx, mon, jResponse, jRequest, mm) ;
					break ;

				case "TaxAccountListingColumns":
					TaxAccountListingColumns columns = new TaxAccountListingColumns() ;
					jResponse = columns.process(ctx, mon, jResponse, jRequest, mm) ;
					break ;

				// An unrecognised name throws, so the caller sees the failure from process itself
				// rather than an error entry.
				default:
					throw new Exception( "No api available for " + strAPI ) ;
			}
		}
		else
		{
			// A blank or absent api parameter also throws instead of answering.
			throw new Exception("Must provide api parameter") ;
		}

		return jResponse ;
	}
	public String getAPI( APIContext ctx )
	{
		return getQueryParam( ctx, API_KEY ) ;
	}
}
