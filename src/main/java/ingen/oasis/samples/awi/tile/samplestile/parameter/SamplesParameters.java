package ingen.oasis.samples.awi.tile.samplestile.parameter;

import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import norian.util.NString;

/**
 * Reads a samples tile's settings out of the calculation and full-view string maps held by the
 * base class, using the keys from the two parameter enums. The full-view getters return single
 * values. For banner users and workgroups they return semicolon-split sets instead. The filter
 * getters return lists from the base class's semicolon splitter. The change checks compare the
 * current full-view map with the previous one the base class keeps, either as whole maps or as id
 * sets. CreateTile writes request values into an instance, and GetTileData reads stored values
 * back out of one.
 */
public class SamplesParameters extends BaseMetricParameter {

	public SamplesParameters(Map<String, String> calculationParameters,
			Map<String, String> tileFullViewParameters) {
		super(calculationParameters, tileFullViewParameters);
	}

	@Override
	public void setTileFullViewParameters() {
	}

	@Override
	public void setCalculationParameters() {
	}
	
	@Override
	public String getMetricDisplayLocation() {
		// Map.get returns null when no location was stored, and GetTileData then falls back to
		// "Home Page".
		String displayName = tileFullViewParameters.get(TileFullViewParameter.WHERE_TO_DISPLAY_TILE.getValue());
		return displayName;
	}
	
	@Override
	public String getDisplayName() {
		String displayName = tileFullViewParameters.get(TileFullViewParameter.DISPLAY_NAME.getValue());
		return displayName;
	}
	
	@Override
	public String getUsersWithBannerSemiColonDelimited() {
		return tileFullViewParameters.get(TileFullViewParameter.USER_IDS_ENTERED_BY_CREATOR.getValue());
	}
	
	@Override
	public String getOldUserIdSemiColonDelimited() {
		// Uses the same user-id key as getUsersWithBannerSemiColonDelimited, but reads it from the
		// previous full-view map, so the two values can be compared.
		String oldUserIds = oldTileFullViewParameters.get(TileFullViewParameter.USER_IDS_ENTERED_BY_CREATOR.getValue());
		return oldUserIds;
	}
	
	@Override
	public boolean didTileViewParametersChange() {
		// Map.equals compares entries regardless of insertion order, so any added, removed or
		// changed key counts as a change. For example, {displayName=A} against {displayName=B}
		// gives true.
		boolean isSame = oldTileFullViewParameters.equals(tileFullViewParameters);
		
		return !isSame;
	}
	
	public Set<String> getNewEnteredWorkGroupsForBanner() {
		String workGroupsSemiColonDelimited = tileFullViewParameters.get(TileFullViewParameter.WORKGROUPS_ENTERED_BY_CREATOR.getValue()); 
		String[] workGroups = NString.splitBySemiColon(workGroupsSemiColonDelimited);
		// Putting the split pieces into a HashSet drops repeats and order, so the old and new
		// values are compared as sets rather than as text.
		return new HashSet<>(Arrays.asList(workGroups));
	}
	
	public Set<String> getOldEnteredWorkGroupsForBanner() {
		String workGroupsSemiColonDelimited = oldTileFullViewParameters.get(TileFullViewParameter.WORKGROUPS_ENTERED_BY_CREATOR.getValue()); 
		String[] workGroups = NString.splitBySemiColon(workGroupsSemiColonDelimited);
		return new HashSet<>(Arrays.asList(workGroups));
	}
	
	public boolean didUsersNeedingBannerChange() {
		// Builds the current and previous user sets and returns true when the base-class filter
		// check reports them as not the same.
		Set<String> oldUserIds = getNewEnteredUsersForBanner();
		Set<String> newUserIds = getOldEnteredUsersForBanner();
		return areIdSetsDifferent(newUserIds, oldUserIds);
	}
	
	public boolean didWorkGroupsNeedingBannerChange() {
		// Same comparison as for users, done on the workgroup sets.
		Set<String> oldWorkGroups = getNewEnteredWorkGroupsForBanner();
		Set<String> newWorkGroups = getOldEnteredWorkGroupsForBanner();
		return areIdSetsDifferent(newWorkGroups, oldWorkGroups);
	}
	
	public Set<String> getNewEnteredUsersForBanner() {
		String usersSemiColonDelimited = tileFullViewParameters.get(TileFullViewParameter.USER_IDS_ENTERED_BY_CREATOR.getValue()); 
		String[] users = NString.splitBySemiColon(usersSemiColonDelimited);
		return new HashSet<>(Arrays.asList(users));
	}
	
	public Set<String> getOldEnteredUsersForBanner() {
		String usersSemiColonDelimited = oldTileFullViewParameters.get(TileFullViewParameter.USER_IDS_ENTERED_BY_CREATOR.getValue()); 
		String[] users = NString.splitBySemiColon(usersSemiColonDelimited);
		return new HashSet<>(Arrays.asList(users));
	}
	
	public List<String> getCheckedOutByFilter(UserContext context) {
		// GetTileData checks this result for both null and empty before using it.
		String filterSemiColonDelimited = calculationParameters.get(CalculationParameter.CHECKEDOUT_FILTER.getValue());
		return getListFromSemiColonDelimitedString(filterSemiColonDelimited);
	}
	
	public List<String> getManufacturerFilter(UserContext context) {
		String filterSemiColonDelimited = calculationParameters.get(CalculationParameter.MFG_FILTER.getValue());
		return getListFromSemiColonDelimitedString(filterSemiColonDelimited);
	}
	
	public ArrayList<String> getWorkGroupFilter() {
		// Unlike the other filter getters, this one takes no context and is declared as ArrayList,
		// which the splitter's result must satisfy.
		String filterSemiColorDelimited = calculationParameters.get(CalculationParameter.WORKGROUP_FILTER.getValue());
		return getListFromSemiColonDelimitedString(filterSemiColorDelimited);
	}
	
	public List<String> getCustomerFilter(UserContext context) {
		String filterSemiColonDelimited = calculationParameters.get(CalculationParameter.CUSTOMER_FILTER.getValue());
		return getListFromSemiColonDelimitedString(filterSemiColonDelimited);
	}
	
	// Delegates the comparison of the id sets to the base class filter check
	private boolean areIdSetsDifferent(Set<String> newIds, Set<String> oldIds) {
		// Passes the arguments to the base check as old then new, the reverse of this method's own
		// parameter order.
		return !areOldAndNewFiltersSame(oldIds, newIds);
	}
}
