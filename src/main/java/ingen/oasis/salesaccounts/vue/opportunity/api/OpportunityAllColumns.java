/*
 * Returns the full set of columns the opportunity account listing can offer: ten descriptors, each
 * TEXT typed and sorted ascending, stored under columns on the response object passed in. The
 * request is never read, so every caller gets the same list in the same fixed order.
 */
package ingen.oasis.salesaccounts.vue.opportunity.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class OpportunityAllColumns extends BaseAxiosApi {
  @Override
  public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
      throws Exception {
    JArray jsonArr = new JArray();
    // The order of these calls is the order the client receives the columns in.
    jsonArr.add(new TableColumnJson("Name", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
    jsonArr.add(new TableColumnJson("Active", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
    jsonArr.add(new TableColumnJson("Cross", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
    jsonArr.add(new TableColumnJson("Description", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
    jsonArr.add(new TableColumnJson("PercentOfCommission", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
    jsonArr.add(new TableColumnJson("PercentOfOverage", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
    jsonArr.add(new TableColumnJson("PercentOfMarkup", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
    jsonArr.add(new TableColumnJson("RepAccount", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
    jsonArr.add(new TableColumnJson("TaxAccount", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
    jsonArr.add(new TableColumnJson("StandardPercentage", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
    
    
    // Sets columns on the response object that was passed in and returns that same object instead
    // of a new one.
    res.set("columns", jsonArr);
    return res;

  }

}
