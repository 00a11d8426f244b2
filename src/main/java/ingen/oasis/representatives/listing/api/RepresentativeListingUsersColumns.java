/*
 * Returns the current user's saved listing columns under "columns", in stored order. When the user
 * has saved none, it returns three default columns instead.
 */
package ingen.oasis.representatives.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.representatives.listing.ListingColumnPreferences;

import java.util.List;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class RepresentativeListingUsersColumns extends BaseAxiosApi
{

	@Override
	public JObject process(	APIContext ctx, IMonitor mon, JObject res, JObject req, MimeMessage mm) throws Exception
	{
		JArray jsonArr = new JArray();
		List<TableColumnJson> columnPrefrences = new ListingColumnPreferences().getPreferences(ctx.getUserContext());
		// Defaults are RepresentativeID, RepresentativeName and Active, each ascending and typed
		// as text, so a new user still sees a sorted listing.
		if(columnPrefrences.isEmpty())
		{
			TableColumnJson userIDColumn = new TableColumnJson();
			userIDColumn.setColumnName("RepresentativeID");
			userIDColumn.setSortOrder(ColumnSortOrder.ASC);
			userIDColumn.setDataType( ColumnDefinition.TEXT );
			jsonArr.add(userIDColumn.getJson());
			TableColumnJson firstNameColumn = new TableColumnJson();
			firstNameColumn.setColumnName("RepresentativeName");
			firstNameColumn.setSortOrder(ColumnSortOrder.ASC);
			firstNameColumn.setDataType( ColumnDefinition.TEXT );
			jsonArr.add(firstNameColumn.getJson());
			TableColumnJson lastNameColumn = new TableColumnJson();
			lastNameColumn.setColumnName("Active");
			lastNameColumn.setSortOrder(ColumnSortOrder.ASC);
			lastNameColumn.setDataType( ColumnDefinition.TEXT );
			jsonArr.add(lastNameColumn.getJson());
		}
		else
		{
			for(TableColumnJson columnPreference : columnPrefrences)
				jsonArr.add(columnPreference.getJson());
		}
		res.set("columns", jsonArr);
		return res;
	}

}
