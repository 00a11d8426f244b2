/*
 * Returns the columns the user should see. When the user has saved preferences they are returned
 * in stored order. Otherwise a default set of four text columns is returned, named Name,
 * Description, Location and Department, each sorted ascending. The result goes under "columns" on
 * the passed response, the same key SaveWorkgroupListingColumns reads when saving.
 */
package ingen.oasis.workgroup.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.workgroup.listing.ListingColumnPreferences;

import java.util.List;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class WorkgroupListingUserColumns extends BaseAxiosApi {

    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
        JArray jsonArr = new JArray();
        // Reads the list that SaveWorkgroupListingColumns stored for this user.
        List<TableColumnJson> columnPrefrences = new ListingColumnPreferences().getPreferences(context.getUserContext());

        // The defaults are used only when the stored list is empty; a saved list replaces them
        // entirely and is not merged with them.
        if (columnPrefrences.isEmpty()) {

            TableColumnJson userIDColumn = new TableColumnJson();
            userIDColumn.setColumnName("Name");
            userIDColumn.setSortOrder(ColumnSortOrder.ASC);
            // Every default column is typed as text and sorted ascending, so the table sorts on
            // each column in this order.
            userIDColumn.setDataType(ColumnDefinition.TEXT);
            jsonArr.add(userIDColumn.getJson());

            TableColumnJson firstNameColumn = new TableColumnJson();
            firstNameColumn.setColumnName("Description");
            firstNameColumn.setSortOrder(ColumnSortOrder.ASC);
            firstNameColumn.setDataType(ColumnDefinition.TEXT);
            jsonArr.add(firstNameColumn.getJson());

            TableColumnJson crossColumn = new TableColumnJson();
            crossColumn.setColumnName("Location");
            crossColumn.setSortOrder(ColumnSortOrder.ASC);
            crossColumn.setDataType(ColumnDefinition.TEXT);
            jsonArr.add(crossColumn.getJson());

            TableColumnJson lastNameColumn = new TableColumnJson();
            lastNameColumn.setColumnName("Department");
            lastNameColumn.setSortOrder(ColumnSortOrder.ASC);
            lastNameColumn.setDataType(ColumnDefinition.TEXT);
            jsonArr.add(lastNameColumn.getJson());
        }
        else {
            // Each saved preference is turned back into JSON through getJson, in stored order.
            for (TableColumnJson columnPreference: columnPrefrences) {
                jsonArr.add(columnPreference.getJson());
            }
        }

        res.set("columns", jsonArr);
        return res;
    }
}
