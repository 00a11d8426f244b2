/*
 * Returns the current user's saved column layout for the samples listing as JSON under "columns".
 * When the user has saved nothing, a fixed default layout of four columns is sent instead. Saved
 * entries are passed through in their stored order, with two stored names rewritten to the names
 * the listing uses.
 */
package ingen.oasis.samples.awi.api.listing;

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
import norian.util.NString;

/**
 * API Request to Get Users prefrence of Listing Columns
 * 
 */
public class SamplesListingUsersColumns extends BaseAxiosApi 
{
    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req,
            MimeMessage mime) throws Exception
    {
        JArray jsonArr = new JArray();
        // Preferences are read per user through ListingColumnPreferences, which stores them under
        // "samples_listing_columns".
        List<TableColumnJson> columnPrefrences = new ListingColumnPreferences().getPreferences(context.getUserContext());
        if(columnPrefrences.isEmpty())
        {
            // Default layout, in this order, all sorted ascending: Tag (text), CatalogNumber
            // (text), Condition (integer) and Checked Out (date-time).
            TableColumnJson userIDColumn = new TableColumnJson();
            userIDColumn.setColumnName("Tag");
            userIDColumn.setSortOrder(ColumnSortOrder.ASC);
            userIDColumn.setDataType(ColumnDefinition.TEXT);
            jsonArr.add(userIDColumn.getJson());
            TableColumnJson firstNameColumn = new TableColumnJson();
            firstNameColumn.setColumnName("CatalogNumber");
            firstNameColumn.setSortOrder(ColumnSortOrder.ASC);
            firstNameColumn.setDataType(ColumnDefinition.TEXT);
            jsonArr.add(firstNameColumn.getJson());
            TableColumnJson conditionColumn = new TableColumnJson();
            conditionColumn.setColumnName("Condition");
            conditionColumn.setSortOrder(ColumnSortOrder.ASC);
            conditionColumn.setDataType(ColumnDefinition.INTEGER);
            jsonArr.add(conditionColumn.getJson());
            TableColumnJson checkedOutColumn = new TableColumnJson();
            checkedOutColumn.setColumnName("Checked Out");
            checkedOutColumn.setSortOrder(ColumnSortOrder.ASC);
            checkedOutColumn.setDataType(ColumnDefinition.DATE_TIME);
            jsonArr.add(checkedOutColumn.getJson());
        }else
        {
            for(TableColumnJson columnPreference : columnPrefrences)
            {
                // Saved names "Catalog" and "CheckedOut" are sent as "CatalogNumber" and "Checked
                // Out", matching the default column names; every other name passes through
                // unchanged. Only the objects read for this response change, and nothing is
                // written back here.
                if(NString.equals(columnPreference.getColumnName(), "Catalog"))
                    columnPreference.setColumnName("CatalogNumber");
                else if(NString.equals(columnPreference.getColumnName(), "CheckedOut"))
                    columnPreference.setColumnName("Checked Out");

                jsonArr.add(columnPreference.getJson());
            }
        }
        
        res.set("columns", jsonArr);
        return res;
    }

}
