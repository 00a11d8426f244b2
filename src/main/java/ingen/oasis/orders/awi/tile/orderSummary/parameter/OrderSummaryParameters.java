package ingen.oasis.orders.awi.tile.orderSummary.parameter;

import ingen.oasis.orders.awi.tile.TileParameters;

import java.util.Map;

/**
 * Order Summary tile: the orders entered in the last recentDaysFilter days for the sales accounts
 * of salesAccountFilter.
 */
public class OrderSummaryParameters extends TileParameters {

	/**
	 * The fallback for the recent-days parameter, and also used by OrderSummary when there are no
	 * parameters at all.
	 */
	public static final int DEFAULT_RECENT_DAYS = 30;

	public OrderSummaryParameters(Map<String, String> calculationParameters, Map<String, String> tileFullViewParameters) {
		// The calculation parameters this tile takes: the sales account filter and the recent
		// days.
		super(calculationParameters, tileFullViewParameters, SALES_ACCOUNT_FILTER, RECENT_DAYS_FILTER);
	}

	public int getRecentDaysFilter() {
		return getCalculationParameterInt(RECENT_DAYS_FILTER, DEFAULT_RECENT_DAYS);
	}
}
