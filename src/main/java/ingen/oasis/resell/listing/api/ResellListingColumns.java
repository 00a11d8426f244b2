/*
 * Lists every column the resell table model offers, so a client can choose which ones to show. For
 * each column it reports the column name and a data type mapped from the column's class, with no
 * sort order. The result is returned under "columns" in the response it was given.
 */
package ingen.oasis.resell.listing.api;

import ingen.oasis.core.awi.table.OldColumnDefToNew;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.resell.ResellListPanel_TableModel;
import ingen.oasis.swing.jtable.ROTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class ResellListingColumns extends BaseAxiosApi
	{

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
			throws Exception
		{
		JArray jsonArr = new JArray();

		// Built with null rows because only column metadata is read here, never row data.
		ResellListPanel_TableModel tableModel = new ResellListPanel_TableModel(context.getUserContext(), null);

		for (int idx = 0; idx < tableModel.getColumnCount(); idx++)
			{
			ROTableModel.Column column = tableModel.getColumnMap(idx);

			TableColumnJson columnJson = new TableColumnJson();
			columnJson.setColumnName(column.getColumnName());
			// Each column starts unsorted; the user's saved or default order comes from the
			// user-columns API.
			columnJson.setSortOrder(ColumnSortOrder.NONE);
			ColumnDefinition columnDeinition = OldColumnDefToNew.getInstance()
					.getNewColumnDef(column.getColumnClass());
			columnJson.setDataType(columnDeinition);

			jsonArr.add(columnJson.getJson());
			}

		res.set("columns", jsonArr);

		return res;
		}
	}
