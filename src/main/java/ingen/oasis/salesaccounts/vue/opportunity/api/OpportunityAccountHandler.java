/*
 * Routes each request on the opportunity accounts API to one handler class, chosen by the api
 * query parameter. process reads that parameter through getAPI, creates a fresh handler object for
 * the matching name and returns what that handler returns as the response. A blank or unknown name
 * throws instead of returning, and exceptions from the chosen handler are not caught here, so they
 * reach the caller of process.
 */
package ingen.oasis.salesaccounts.vue.opportunity.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class OpportunityAccountHandler extends BaseAxiosApi {
  /**
   * Name of the query parameter that getAPI reads.
   */
  private static final String API_KEY = "api";

  @Override
  public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest,
      MimeMessage mm) throws Exception {
    String strAPI = this.getAPI(ctx);

    // Blank names are rejected here with their own message; non-blank names that match no case
    // fall through to the default.
    if (!NString.isBlank(strAPI)) {
      // Each case builds a new handler object, so instance state such as GetAccountsEditorData's
      // account field never carries over between requests. Whatever object the handler returns
      // replaces jResponse.
      switch (strAPI) {
      case "GetAccountsData":
        GetAccountsData getAccountsData = new GetAccountsData();
        jResponse = getAccountsData.process(ctx, mon, jRequest, jRequest, mm);
        break;
      case "GetAccountEditorData":
        GetAccountsEditorData getAccountsEditorData = new GetAccountsEditorData();
        jResponse = getAccountsEditorData.process(ctx, mon, jRequest, jRequest, mm);
        break;
      case "UpdateSalesAccount":
        UpdateAccountsData updateAccountsData = new UpdateAccountsData();
        jResponse = updateAccountsData.process(ctx, mon, jResponse, jRequest, mm);
        break;
      case "CreateSalesAccount":
        CreateAccountsData createAccountsData = new CreateAccountsData();
        jResponse = createAccountsData.process(ctx, mon, jResponse, jRequest, mm);
        break;
      case "DeleteSelectedAccount":
        DeleteSelectedAccount deleteAccount = new DeleteSelectedAccount();
        jResponse = deleteAccount.process(ctx, mon, jResponse, jRequest, mm);
        break;

       // The three column cases serve the listing's column choices: the full list, the user's
       // saved list, and saving a new list.
       case "OpportunityUserColumns":
         OpportunityUserColumns userColumns = new OpportunityUserColumns();
         jResponse = userColumns.process(ctx, mon, jRequest, jRequest, mm);
         break;
       case "OpportunityAllColumns":
         OpportunityAllColumns allColumns = new OpportunityAllColumns();
         jResponse = allColumns.process(ctx, mon, jRequest, jRequest, mm);
         break;
       case "SaveOpportunityColumns":
         SaveOpportunityColumns saveColumns = new SaveOpportunityColumns();
         jResponse = saveColumns.process(ctx, mon, jRequest, jRequest, mm);
         break;

      // Unrecognised names throw with the name in the message, which helps trace a mistyped api
      // value.
      default:
        throw new Exception("No api available for " + strAPI);
      }
    } else {
      throw new Exception("Must provide " + "api" + " parameter");
    }

    return jResponse;
  }

  /**
   * Reads the api query parameter through the inherited getQueryParam.
   */
  public String getAPI(APIContext ctx) {
    return this.getQueryParam(ctx, API_KEY);
  }
}
