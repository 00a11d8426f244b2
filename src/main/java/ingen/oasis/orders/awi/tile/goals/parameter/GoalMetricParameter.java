package ingen.oasis.orders.awi.tile.goals.parameter;

import ingen.oasis.orders.awi.tile.TileParameters;

import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;

import norian.math.BDMath;
import norian.util.NString;

/**
 * Order goal tiles: the goal parameters give each sales account ID its order goal for the year.
 */
public class GoalMetricParameter extends TileParameters {

	private final Map<String, String> goalParameters;

	public GoalMetricParameter(Map<String, String> calculationParameters, Map<String, String> tileFullViewParameters, Map<String, String> goalParameters) {
		super(calculationParameters, tileFullViewParameters, SALES_ACCOUNT_FILTER);
		this.goalParameters = goalParameters;
	}

	/**
	 * Goal per sales account, sorted by account; a blank or unreadable goal is left out.
	 */
	public TreeMap<String, BigDecimal> getGoals() {
		TreeMap<String, BigDecimal> tmGoals = new TreeMap<>();
		// Without goal parameters the map is empty.
		if (goalParameters != null) {
			for (Map.Entry<String, String> entry : goalParameters.entrySet()) {
				BigDecimal bdGoal = BDMath.convert(entry.getValue());
				// A blank account key is skipped even when its goal reads as a number.
				if (bdGoal != null && !NString.isBlank(entry.getKey())) {
					tmGoals.put(entry.getKey(), bdGoal);
				}
			}
		}
		return tmGoals;
	}

	/**
	 * This is the sum of every readable goal, and zero when there are none. Goals of 100 and 250
	 * give 350.
	 */
	public BigDecimal getTotalGoal() {
		BigDecimal bdTotal = BigDecimal.ZERO;
		// The goals are re-parsed on every call.
		for (BigDecimal bdGoal : getGoals().values()) {
			bdTotal = bdTotal.add(bdGoal);
		}
		return bdTotal;
	}
}
