package ingen.oasis.quotes.awi.tile.bidboard.parameter;

import ingen.oasis.orders.awi.tile.TileParameters;

import java.util.Map;

/**
 * BidBoard tile: the undecided quotes bidding in the next daysAhead days, for the sales accounts of
 * salesAccountFilter.
 */
public class BidBoardParameters extends TileParameters {

	public static final String DAYS_AHEAD = "daysAhead";
	/**
	 * This is the fallback passed to getCalculationParameterInt, and also what BidBoardMetric uses
	 * when the tile has no parameters.
	 */
	public static final int DEFAULT_DAYS_AHEAD = 14;

	public BidBoardParameters(Map<String, String> calculationParameters, Map<String, String> tileFullViewParameters) {
		super(calculationParameters, tileFullViewParameters, SALES_ACCOUNT_FILTER, DAYS_AHEAD);
	}

	public int getDaysAhead() {
		return getCalculationParameterInt(DAYS_AHEAD, DEFAULT_DAYS_AHEAD);
	}
}
