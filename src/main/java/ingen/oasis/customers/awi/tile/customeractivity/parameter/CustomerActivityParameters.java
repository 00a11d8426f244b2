/*
 * Holds the customer-activity metric's settings in two string maps inherited from
 * BaseMetricParameter: calculation parameters and tile full-view parameters. setParameterValues
 * fills both maps from the control registry, with one entry per enum constant. The exception is
 * the user list, which is taken from userIds. Typed getters then read and parse single entries,
 * such as workgroup and sales-account lists split on semicolons and a day count.
 * didTileViewParametersChange compares the current full-view map with oldTileFullViewParameters to
 * detect edits.
 */
package ingen.oasis.customers.awi.tile.customeractivity.parameter;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;
import ingen.oasis.customers.awi.tile.customeractivity.enums.CalculationParameters;
import ingen.oasis.customers.awi.tile.customeractivity.enums.TileFullViewParameters;

import istad.util.StringExtras;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerActivityParameters extends BaseMetricParameter{
	
	/**
	 * Neither view-mode constant is read inside this class.
	 */
	public static final String TABLE_VIEW = "table";
	public static final String CARD_VIEW = "card";
	
	public CustomerActivityParameters(IControlRegistry controlRegistry, String userId) {
		super(controlRegistry, userId);
	}
	
	public CustomerActivityParameters(Map<String, String> calculationParameters, Map<String, String> tileFullViewParameters) {
		super(calculationParameters, tileFullViewParameters);
	}

	/*
	 * Get all parameter values for calculation values and tile full view values.
	 */
	@Override
	public void setParameterValues() {
		setCalculationParameters();
		setTileFullViewParameters();
	}
	
	//Add/Update each tile full view parameter to map
	@Override
	public void setTileFullViewParameters() {
		for(TileFullViewParameters key : TileFullViewParameters.values()) {
			if (key == TileFullViewParameters.USERS_TILE_CREATED_FOR ) {
				// The users the tile is created for come from userIds rather than from a form
				// control.
				tileFullViewParameters.put(key.getValue(), userIds);
			}
			else {
				// An empty-string default is passed for controls with no value, so each enum key
				// ends up with an entry.
				tileFullViewParameters.put(key.getValue(), controlRegistry.getControlValue(key.getValue(), ""));
			}
		}
	}
	
	//Add/Update each calculation parameter to map
	@Override
	public void setCalculationParameters() {
		for(CalculationParameters key : CalculationParameters.values()) {
			// Like the full-view loop, this overwrites any earlier value stored under the same
			// key.
			calculationParameters.put(key.getValue(), controlRegistry.getControlValue(key.getValue(), ""));
		}
	}
	
	//Returns display location setting for Customer Activity Tile/Report Metric
	@Override
	public String getMetricDisplayLocation() {
		return tileFullViewParameters.get(TileFullViewParameters.WHERE_TO_DISPLAY_TILE.getValue());
	}
	
	//Returns workgroup filter names from calculation parameters
	public List<String> getWorkgroupsSelection() {
		String workgroupFilter = calculationParameters.get(CalculationParameters.WORKGROUP_FILTER.getValue());
		return getListFromSemiColonDelimitedString(workgroupFilter);
	}
	
	//Returns salesaccount filter names from calculation parameters
	public List<String> getSalesAccountFilter() {
		String filterSemiColorDelimited = calculationParameters.get(CalculationParameters.SALESACCOUNT_FILTER.getValue());
		return getListFromSemiColonDelimitedString(filterSemiColorDelimited);
	}
	
	//Returns the number of days filter value from calculation parameters
	public int getRecentDaysFilter() {
		String filterSemiColorDelimited = calculationParameters.get(CalculationParameters.RECENTDAYS_FILTER.getValue());
		int days = 0;
		
		// Blank or null values leave days at 0. A non-numeric value such as "abc" makes
		// Integer.valueOf throw NumberFormatException, while "30" gives 30.
		if (!StringExtras.isBlankNULL(filterSemiColorDelimited) && filterSemiColorDelimited != " ") {
			days = Integer.valueOf(filterSemiColorDelimited);
		}
		return days;
	}
	
	//Returns tile full view display name
	@Override
	public String getDisplayName() {
		return tileFullViewParameters.get(TileFullViewParameters.DISPLAY_NAME.getValue());
	}
	
	@Override
	public String getUsersWithBannerSemiColonDelimited() {
		return tileFullViewParameters.get(TileFullViewParameters.USERS_TILE_CREATED_FOR.getValue());
	}
	
	@Override
	public String getOldUserIdSemiColonDelimited() {
		// Reads the user list from the previous parameter map, so it can be compared with the
		// current list.
		return oldTileFullViewParameters.get(TileFullViewParameters.USERS_TILE_CREATED_FOR.getValue());
	}
	
	public ArrayList<String> getTileViewUserIDList(){
		ArrayList<String> tileViewUsers = new ArrayList<String>();
		String users = getUsersWithBannerSemiColonDelimited();
		// A null user list throws here. split drops trailing empty strings, so "u1;u2;" gives u1
		// and u2, but "u1;;u2" keeps an empty token.
		String[] tokens = users.split(";");
		for (String token : tokens) {
			// Duplicates are skipped and first-seen order is kept, so "u1;u2;u1" yields [u1, u2].
			if (!tileViewUsers.contains(token)) {
				tileViewUsers.add(token);
			}
		}
		return tileViewUsers;
	}

	@Override
	public boolean didTileViewParametersChange() {
		// Map equality compares every entry, so any changed, added or removed key counts as a
		// change.
		return !oldTileFullViewParameters.equals(tileFullViewParameters);
	}
}
