/*
 * Lists every column of the representative table model as JSON descriptors. Each descriptor
 * carries the column's name, no sort order, and a data type mapped from the column's Java class.
 * The result is set under "columns" in the response.
 */
package ingen.oasis.representatives.listing.api;

import ingen.oasis.core.awi.table.OldColumnDefToNew;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.representatives.RepresentativesListPanel_TableModel;
import ingen.oasis.swing.jtable.ROTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class RepresentativeListingColumns extends BaseAxiosApi
{

	@Override
	public JObject process(	APIContext ctx, IMonitor mon, JObject res, JObject req, MimeMessage mm) throws Exception
	{
		JArray jsonArr = new JArray();
		// The table model is built with no representatives, and here it is used only to read
		// column metadata.
		RepresentativesListPanel_TableModel tableModel = new RepresentativesListPanel_TableModel(ctx.getUserContext(), null);
		for(int idx=0; idx < tableModel.getColumnCount(); idx++)
		{
			ROTableModel.Column column = tableModel.getColumnMap(idx);
			TableColumnJson columnJson = new TableColumnJson();
			columnJson.setColumnName(column.getColumnName());
			// Columns here are unsorted, unlike the default user columns, which are ascending.
			columnJson.setSortOrder(ColumnSortOrder.NONE);
			ColumnDefinition columnDeinition = OldColumnDefToNew.getInstance().getNewColumnDef(column.getColumnClass());
			columnJson.setDataType( columnDeinition );
			jsonArr.add(columnJson.getJson());
		}
			
		res.set("columns", jsonArr);
		return res;
	}

}
