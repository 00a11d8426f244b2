/*
 * Searches customer-like records for the address selector. It returns them as "CustomerList" with
 * the role used, the kind of search and a row count. The role and search text come from query
 * parameters. With search text, the factory's searchFor runs; without it, the role itself names
 * the search action. Each wrapper becomes a JSON object whose CustomerType comes from the prefix
 * of its serialized ID.
 */
package ingen.oasis.vue.component.address.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.supervisor.dlg.business.AnyWrapperFactory;
import ingen.oasis.supervisor.dlg.business.Wrapper;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class CustomerSelection extends BaseAxiosApi {

  /**
   * Holds the query parameter names for the free-text search and the search role.
   */
  private String SEARCH_KEY = "searchtext";
  private String ROLE_KEY = "role";

  @Override
  public JObject process(APIContext ctx,
                         IMonitor mon,
                         JObject jResponse,
                         JObject jRequest,
                         MimeMessage mm
  ) throws Exception {

    try {
      String strSearch = getSearchKey(ctx);
      String strRole = getRoleKey(ctx);

      // On success the incoming response is replaced by the new object from getCustomers.
      jResponse = getCustomers(ctx, strSearch, strRole);
    }catch(Exception ex){
      Debug.getInstance().log("Error getting customers........");
      Debug.getInstance().log(ex);
      jResponse.set("error", "Error getting customers........");
    }

    return jResponse;

  }

  private JObject getCustomers(APIContext ctx,
                               String strSearch,
                               String strRole
  ) throws SQLException {
    JObject response = new JObject();
    JArray jCustomers = new JArray();

    // SearchType stays "Find" whenever search text is given.
    String strSearchType = "Find";

    // getRoleKey never returns blank, because it falls back to "Recent", so this branch runs on
    // every call through process.
    if(!NString.blank(strRole)) {
      try{
        // The factory is scoped to the user, the user's assigned territory and the chosen role.
        AnyWrapperFactory fact = new AnyWrapperFactory(ctx.getUserContext(), ctx.getUserContext().getAssignedTerritoryID(), strRole);

        Wrapper [] ws = null;
        if(!NString.blank(strSearch)){
          ws = fact.searchFor(strSearch);
        } else  {
          // Without search text the role names the action. For the default, searchAction("Recent")
          // runs and SearchType becomes "Recent".
          ws = fact.searchAction(strRole);
          strSearchType = strRole;
        }
        if(ws != null) {
          for (Wrapper wrap : ws) {
            // ShowContacts is always true, and each customer starts with an empty ContactList.
            boolean bShowContacts = true;
            JObject customer = new JObject();
            customer.set("CompanyName", wrap.getName());
            customer.set("CustomerID", wrap.getSerialized());
            // CustomerType is derived from the same serialized ID sent as CustomerID, e.g. "M:77"
            // gives "Manufacturer".
            customer.set("CustomerType", getCustomerType(wrap.getSerialized()));
            customer.set("Role", wrap.getRole());
            customer.set("Name", wrap.getMailName());
            customer.set("City", wrap.getCity());
            customer.set("Country", wrap.getCountry());
            customer.set("County", wrap.getCounty());
            customer.set("Line1", wrap.getLine1());
            customer.set("Line2", wrap.getLine2());
            customer.set("State", wrap.getState());
            customer.set("Zip", wrap.getZip());
            customer.set("ShowContacts", bShowContacts);

            JArray alContacts = new JArray();
            customer.set("ContactList", alContacts);
            jCustomers.add(customer);
          }
        }

      }catch(Exception ex){
        // Errors are logged only. Customers added before the failure are still returned, with
        // their count.
        Debug.getInstance().log(ex);
      }
    }

    response.set("CustomerList", jCustomers);
    // SelectedRole echoes the resolved role, so a missing or "Default" role comes back as
    // "Recent".
    response.set("SelectedRole", strRole);
    response.set("SearchType", strSearchType);
    response.set("rowcount", jCustomers.getSize());



    return response;
  }

  private String getSearchKey(APIContext ctx){
    String strURI = getQueryParam(ctx, SEARCH_KEY);
    // Turns every * into % and appends %, e.g. "acme*inc" becomes "acme%inc%". Blank text is left
    // as it is.
    if(!NString.blank(strURI)) strURI = strURI.replace('*', '%') + "%";

    return strURI;
  }

  private String getRoleKey(APIContext ctx){
    String strURI = getQueryParam(ctx, ROLE_KEY);
    // Both a missing role and the literal "Default" are mapped to "Recent".
    if(NString.blank(strURI) || NString.equals(strURI, "Default")) strURI = "Recent";
    return strURI;
  }

  /**
   * Maps an ID prefix to a display type, checking "C:", "R:", "T:", "D:" and "M:" in turn.
   */
  public String getCustomerType(String strID){
    if(strID.startsWith("C:")){
      return "Contact";
    } else if(strID.startsWith("R:")) {
      return "Representative";
    } else if(strID.startsWith("T:")) {
      return "Company";
    } else if(strID.startsWith("D:")) {
      return "Customer";
    } else if(strID.startsWith("M:")) {
      return "Manufacturer";
    }
    // An ID with none of these prefixes gets an empty type.
    return "";
  }

}
