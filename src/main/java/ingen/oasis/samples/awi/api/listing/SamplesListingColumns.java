/*
 * Returns every column the samples table model defines, in model order, as JSON under "columns".
 * Each column has no sort order and a data type taken from the column's Java class.
 */
package ingen.oasis.samples.awi.api.listing;

import ingen.oasis.core.awi.table.OldColumnDefToNew;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.samples.SamplesListPanel_TableModel;
import ingen.oasis.swing.jtable.ROTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

/**
 * API Request to get the samples listing columns
 * 
 */
public class SamplesListingColumns extends BaseAxiosApi
{
    
    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req,
            MimeMessage mime) throws Exception
    {
        JArray jsonArr = new JArray();
        // The model is built with no rows because only its column metadata is read here.
        SamplesListPanel_TableModel tableModel = new SamplesListPanel_TableModel(context.getUserContext(), null);
        
        /* Get all available columns */
        for(int idx=0; idx<tableModel.getColumnCount(); idx++)
        {
            ROTableModel.Column column = tableModel.getColumnMap(idx);
            TableColumnJson columnJson = new TableColumnJson();
            columnJson.setColumnName(column.getColumnName());
            columnJson.setSortOrder(ColumnSortOrder.NONE);
            // OldColumnDefToNew maps the column's class onto the ColumnDefinition type that
            // TableColumnJson carries.
            ColumnDefinition columnDeinition = OldColumnDefToNew.getInstance().getNewColumnDef(column.getColumnClass());
            columnJson.setDataType(columnDeinition);
            jsonArr.add(columnJson.getJson());
        }
        res.set("columns", jsonArr);
        return res;
    }

   

}
