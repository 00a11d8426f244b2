package ingen.oasis.orders.awi.tile;

import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;
import ingen.oasis.orders.awi.tile.orderSummary.enums.TileFullViewParameters;

import java.util.List;
import java.util.Map;

import norian.util.NString;

/**
 * Parameters of the order and quote tiles: the full view keys of TileFullViewParameters and the
 * calculation keys each tile names.
 */
public abstract class TileParameters extends BaseMetricParameter {

	/**
	 * Keys of calculationParameters, read by the getters below.
	 */
	public static final String SALES_ACCOUNT_FILTER = "salesAccountFilter";
	public static final String RECENT_DAYS_FILTER = "recentDaysFilter";

	private final String[] astrCalculationKeys;

	public TileParameters(Map<String, String> calculationParameters, Map<String, String> tileFullViewParameters, String... astrCalculationKeys) {
		super(calculationParameters, tileFullViewParameters);
		// With no calculation keys given, setCalculationParameters writes nothing.
		this.astrCalculationKeys = astrCalculationKeys;
	}

	//Add/Update each tile full view parameter from the editor's controls
	@Override
	public void setTileFullViewParameters() {
		// Without a control registry, both maps stay as they are.
		if (controlRegistry != null) {
			for (TileFullViewParameters key : TileFullViewParameters.values()) {
				// The users come from userIds, not from a control.
				if (key == TileFullViewParameters.USERS_TILE_CREATED_FOR) {
					tileFullViewParameters.put(key.getValue(), userIds);
				} else {
					// "" is passed as the default, so each full view key is written even without a
					// value.
					tileFullViewParameters.put(key.getValue(), controlRegistry.getControlValue(key.getValue(), ""));
				}
			}
		}
	}

	//Add/Update each calculation parameter from the editor's controls
	@Override
	public void setCalculationParameters() {
		if (controlRegistry != null) {
			for (String strKey : astrCalculationKeys) {
				calculationParameters.put(strKey, controlRegistry.getControlValue(strKey, ""));
			}
		}
	}

	@Override
	public String getMetricDisplayLocation() {
		return tileFullViewParameters.get(TileFullViewParameters.WHERE_TO_DISPLAY_TILE.getValue());
	}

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
		return oldTileFullViewParameters.get(TileFullViewParameters.USERS_TILE_CREATED_FOR.getValue());
	}

	@Override
	public boolean didTileViewParametersChange() {
		// Compares whole maps, so a change to any value counts.
		return !oldTileFullViewParameters.equals(tileFullViewParameters);
	}

	/**
	 * The sales accounts the tile counts; null (all accounts) when none are given.
	 */
	public List<String> getSalesAccountFilter() {
		return getListFromSemiColonDelimitedString(calculationParameters.get(SALES_ACCOUNT_FILTER));
	}

	/**
	 * A whole-number calculation parameter; nDefault when it is blank or not a number.
	 */
	public int getCalculationParameterInt(String strKey, int nDefault) {
		String strValue = NString.trim(calculationParameters.get(strKey));
		try {
			// For example, " 30 " gives 30. Blank input, "abc", or a number too big for an int
			// such as "99999999999" gives nDefault.
			return NString.isBlank(strValue) ? nDefault : Integer.parseInt(strValue);
		} catch (NumberFormatException ex) {
			return nDefault;
		}
	}
}
