/*
 * Describes every AttachmentColumn as table-column JSON with no sort order. The columns are split
 * into "columns" and "hiddenColumns" by each column's hidden flag, and the enum's order is kept
 * within each list.
 */
package ingen.oasis.attachments.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class GetAllAttachmentColumns extends BaseAxiosApi {

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
		JArray jsonShownArr = new JArray();
		JArray jsonHiddenArr = new JArray();
		for (AttachmentColumn column : AttachmentColumn.values()) {
			TableColumnJson columnJson = new TableColumnJson();
			columnJson.setColumnName(column.getColumnName());
			columnJson.setSortOrder(ColumnSortOrder.NONE);
			columnJson.setDataType(column.getColumnType());
			if (column.isHidden())
				jsonHiddenArr.add(columnJson.getJson());
			else
				jsonShownArr.add(columnJson.getJson());
		}
		response.set("columns", jsonShownArr);
		response.set("hiddenColumns", jsonHiddenArr);
		return response;
	}

}
