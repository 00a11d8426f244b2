/*
 * Builds a fixed security template and stores it under "Security" in the response object passed
 * in, which is then returned. The template has eight access types, each with an ID and Selected
 * set to false, and one row per section name. Each row's keys come from the access-type list, so
 * the two always line up: "Section" holds the section name and every other access type holds
 * false.
 */
package ingen.oasis.users.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class UserSecurityValues extends BaseAxiosApi {

  @Override
  public JObject process(APIContext context,
                         IMonitor mon,
                         JObject res,
                         JObject req,
                         MimeMessage mime
  ) throws Exception {
    JObject jSecurity = new JObject();
    // The order here sets both the AccessTypes order and the key order of every row built below.
    String [] alAccessTypes = {"Section", "Create", "Read", "Update", "Delete", "View All", "Reports", "Admin"};
    JArray jAccessTypes = new JArray();
    for(String strType: alAccessTypes) {
      JObject jAccess = new JObject();
      jAccess.set("ID", strType);
      jAccess.set("Selected", false);
      jAccessTypes.add(jAccess);
    }

    jSecurity.set("AccessTypes", jAccessTypes);

    String [] alTypes = {"OASIS", "Workgroup", "Users", "Software", "Attachments", "Contacts", "Manufacturers", "Customers", "Projects", "Quotes", "Submittals", "PLU", "Orders", "Invoices", "Sales Accounts", "Payments", "Shipments", "Reports", "Inventory", "Calendar", "Samples", "InBox", "WWW"};

    JArray jSecurityValues = new JArray();
    for(String strType: alTypes) {
      JObject jSecure = new JObject();
      // Each row is keyed by the access-type IDs read back from jAccessTypes, so a new entry in
      // alAccessTypes becomes a new key in every row. For "Quotes" the row is
      // {"Section":"Quotes","Create":false,"Read":false,…,"Admin":false}.
      for(int nTypes=0; nTypes<jAccessTypes.getSize(); nTypes++) {
        JObject jAccess = jAccessTypes.getObject(nTypes);
        String strAccess = jAccess.getStringForKey("ID");

        if(NString.equals(strAccess, "Section")){
          jSecure.set(strAccess, strType);
        }else{
          jSecure.set(strAccess, false);
        }
      }
      jSecurityValues.add(jSecure);
    }
    // There is one row per section name, 23 in all, in the same order as alTypes.
    jSecurity.set("SecurityValues", jSecurityValues);
    res.set("Security", jSecurity);

    return res;
  }

}
