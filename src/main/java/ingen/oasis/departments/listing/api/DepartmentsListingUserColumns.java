/*
 * Returns the user's saved column layout for the departments listing under "columns". When nothing
 * is saved, it returns a default of Name, Description and Active text columns, each sorted
 * ascending.
 */
package ingen.oasis.departments.listing.api;

import ingen.oasis.departments.listing.ListingColumnPreferences;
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

public class DepartmentsListingUserColumns extends BaseAxiosApi{

    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, 
            JObject req, MimeMessage mime) throws Exception {

        JArray arr = new JArray();

        List<TableColumnJson> columnPrefrences = new ListingColumnPreferences().getPreferences(context.getUserContext());

        // An empty preference list means nothing has been saved yet, so the three default columns
        // are built instead.
        if(columnPrefrences.isEmpty()) {

            TableColumnJson userIDColumn = new TableColumnJson();
            userIDColumn.setColumnName("Name");
            userIDColumn.setSortOrder(ColumnSortOrder.ASC);
            userIDColumn.setDataType(ColumnDefinition.TEXT);
            arr.add(userIDColumn.getJson());
            
            TableColumnJson firstNameColumn = new TableColumnJson();
            firstNameColumn.setColumnName("Description");
            firstNameColumn.setSortOrder(ColumnSortOrder.ASC);
            firstNameColumn.setDataType(ColumnDefinition.TEXT);
            arr.add(firstNameColumn.getJson());

            TableColumnJson lastNameColumn = new TableColumnJson();
            lastNameColumn.setColumnName("Active");
            lastNameColumn.setSortOrder(ColumnSortOrder.ASC);
            lastNameColumn.setDataType(ColumnDefinition.TEXT);
            arr.add(lastNameColumn.getJson());

           
        }
        else {
            // Saved columns are sent in the order the preferences return them, each serialised as
            // it was stored.
            for (TableColumnJson columnPreference : columnPrefrences) {
                arr.add(columnPreference.getJson());
            }
        }

        res.set("columns", arr);

        return res;
    }

}
