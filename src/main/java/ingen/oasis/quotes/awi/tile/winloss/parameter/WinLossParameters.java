package ingen.oasis.quotes.awi.tile.winloss.parameter;

import ingen.oasis.orders.awi.tile.TileParameters;

import java.util.List;
import java.util.Map;

/**
 * Win / Loss tile: the quotes decided (won or lost) in the last recentDaysFilter days, for the
 * sales accounts of salesAccountFilter; the additional parameters may name the quoters
 * (quoterFilter) whose quotes are counted.
 */
public class WinLossParameters extends TileParameters {

	/**
	 * This is the fallback passed to getCalculationParameterInt, and also WinLoss's window when
	 * the tile has no parameters.
	 */
	public static final int DEFAULT_RECENT_DAYS = 90;
	public static final String QUOTER_FILTER = "quoterFilter";

	private final Map<String, String> additionalParameters;

	public WinLossParameters(Map<String, String> calculationParameters, Map<String, String> tileFullViewParameters, Map<String, String> additionalParameters) {
		super(calculationParameters, tileFullViewParameters, SALES_ACCOUNT_FILTER, RECENT_DAYS_FILTER);
		this.additionalParameters = additionalParameters;
	}

	public int getRecentDaysFilter() {
		return getCalculationParameterInt(RECENT_DAYS_FILTER, DEFAULT_RECENT_DAYS);
	}

	/**
	 * The quoter user IDs to count; null (every quoter) when none are given.
	 */
	public List<String> getQuoterFilter() {
		// Quoter IDs are split at semicolons, e.g. "U1;U2". Without additional parameters there is
		// no quoter filter.
		return additionalParameters == null ? null : getListFromSemiColonDelimitedString(additionalParameters.get(QUOTER_FILTER));
	}
}
