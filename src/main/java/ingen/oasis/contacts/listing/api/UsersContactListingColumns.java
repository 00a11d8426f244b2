/*
 * Returns the contact listing columns this user has saved, in stored order, under "columns". A
 * user with no saved preferences gets a default of FirstName then LastName, both text columns
 * sorted ascending.
 */
package ingen.oasis.contacts.listing.api;

import ingen.oasis.contacts.listing.ListingColumnPreferences;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;

import java.util.List;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class UsersContactListingColumns extends BaseAxiosApi {

  @Override
  public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) 
    throws Exception {
    JArray jsonArr = new JArray();
    List<TableColumnJson> columnPrefrences = new ListingColumnPreferences().getPreferences(context.getUserContext());
    if (columnPrefrences.isEmpty()) {
      // The defaults are built on each call and not stored here, so saved preferences exist only
      // after SaveUsersContactListingColumns stores a list.
      TableColumnJson firstNameColumn = new TableColumnJson();
      firstNameColumn.setColumnName("FirstName");
      firstNameColumn.setSortOrder(ColumnSortOrder.ASC);
      firstNameColumn.setDataType(ColumnDefinition.TEXT);
      jsonArr.add(firstNameColumn.getJson());
      TableColumnJson lastNameColumn = new TableColumnJson();
      lastNameColumn.setColumnName("LastName");
      lastNameColumn.setSortOrder(ColumnSortOrder.ASC);
      lastNameColumn.setDataType(ColumnDefinition.TEXT);
      jsonArr.add(lastNameColumn.getJson());
     } else {
        for (TableColumnJson columnPreference: columnPrefrences) {
            jsonArr.add(columnPreference.getJson());
        }
    }

    res.set("columns", jsonArr);
    return res;
  }
}
