/*
 * Returns the attachment table's column definitions under the columns key. Saved preferences from
 * AttachmentColumnPreferences are sent in their stored order. When there are none, six default
 * columns are sent instead. No exception is caught here, so a failure while loading preferences
 * leaves process through its throws clause.
 */
package ingen.oasis.attachments.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;

import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class GetUserAttachmentColumns extends BaseAxiosApi {

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
		JArray jsonArr = new JArray();
		// An empty list is what selects the defaults. A null return would fail at isEmpty.
		List<TableColumnJson> columnPrefrences = new AttachmentColumnPreferences().getPreferences(ctx.getUserContext());
		// The defaults, in order, are COLOR, CATEGORY, DESCRIPTION, FILE_TYPE, SHOW_ON_WEB and
		// NOTES. Each takes its name and data type from its AttachmentColumn constant and starts
		// with sort order NONE.
		if(columnPrefrences.isEmpty()) {
			TableColumnJson column1 = new TableColumnJson();
			column1.setColumnName(AttachmentColumn.COLOR.getColumnName());
			column1.setSortOrder(ColumnSortOrder.NONE);
			column1.setDataType(AttachmentColumn.COLOR.getColumnType());
			jsonArr.add(column1.getJson());
			
			TableColumnJson column2 = new TableColumnJson();
			column2.setColumnName(AttachmentColumn.CATEGORY.getColumnName());
			column2.setSortOrder(ColumnSortOrder.NONE);
			column2.setDataType(AttachmentColumn.CATEGORY.getColumnType());
			jsonArr.add(column2.getJson());
			
			TableColumnJson column3 = new TableColumnJson();
			column3.setColumnName(AttachmentColumn.DESCRIPTION.getColumnName());
			column3.setSortOrder(ColumnSortOrder.NONE);
			column3.setDataType(AttachmentColumn.DESCRIPTION.getColumnType());
			jsonArr.add(column3.getJson());
			
			TableColumnJson column4 = new TableColumnJson();
			column4.setColumnName(AttachmentColumn.FILE_TYPE.getColumnName());
			column4.setSortOrder(ColumnSortOrder.NONE);
			column4.setDataType(AttachmentColumn.FILE_TYPE.getColumnType());
			jsonArr.add(column4.getJson());
			
			TableColumnJson column5 = new TableColumnJson();
			column5.setColumnName(AttachmentColumn.SHOW_ON_WEB.getColumnName());
			column5.setSortOrder(ColumnSortOrder.NONE);
			column5.setDataType(AttachmentColumn.SHOW_ON_WEB.getColumnType());
			jsonArr.add(column5.getJson());
			
			TableColumnJson column6 = new TableColumnJson();
			column6.setColumnName(AttachmentColumn.NOTES.getColumnName());
			column6.setSortOrder(ColumnSortOrder.NONE);
			column6.setDataType(AttachmentColumn.NOTES.getColumnType());
			jsonArr.add(column6.getJson());
		}else {
			// Each preference is serialized through its own getJson, so whatever it stores is what
			// the client receives.
			for(TableColumnJson columnPreference:columnPrefrences) {
				jsonArr.add(columnPreference.getJson());
			}
		}
		response.set("columns", jsonArr);
		return response;
	}
}
