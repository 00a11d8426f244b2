/*
 * Returns the columns a user has chosen for the opportunity account listing, read through
 * ListingColumnPreferences, or a fixed default set when the user has saved none. The result goes
 * under columns on the response object passed in, the same key that OpportunityAllColumns writes
 * and SaveOpportunityColumns reads.
 */
package ingen.oasis.salesaccounts.vue.opportunity.api;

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

public class OpportunityUserColumns extends BaseAxiosApi {
  @Override
  public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
      throws Exception {
    JArray jsonArr = new JArray();

    List<TableColumnJson> columnPrefrences = new ListingColumnPreferences().getPreferences(context.getUserContext());
    // Defaults when nothing is saved: Name sorted ascending, then Description, Cross and Active
    // with no sort, all TEXT.
    if (columnPrefrences.isEmpty()) {
      TableColumnJson type = new TableColumnJson();
      type.setColumnName("Name");
      type.setSortOrder(ColumnSortOrder.ASC);
      type.setDataType(ColumnDefinition.TEXT);
      jsonArr.add(type.getJson());

      TableColumnJson mfgID = new TableColumnJson();
      mfgID.setColumnName("Description");
      mfgID.setSortOrder(ColumnSortOrder.NONE);
      mfgID.setDataType(ColumnDefinition.TEXT);
      jsonArr.add(mfgID.getJson());
      
      TableColumnJson checkNumber = new TableColumnJson();
      checkNumber.setColumnName("Cross");
      checkNumber.setSortOrder(ColumnSortOrder.NONE);
      checkNumber.setDataType(ColumnDefinition.TEXT);
      jsonArr.add(checkNumber.getJson());
      
      TableColumnJson createDate = new TableColumnJson();
      createDate.setColumnName("Active");
      createDate.setSortOrder(ColumnSortOrder.NONE);
      createDate.setDataType(ColumnDefinition.TEXT);
      jsonArr.add(createDate.getJson());
    } else {
      // Saved preferences are returned in stored order, without the defaults merged in.
      for (TableColumnJson columnPreference : columnPrefrences) {
        jsonArr.add(columnPreference.getJson());
      }
    }

    res.set("columns", jsonArr);

    return res;
  }

}
