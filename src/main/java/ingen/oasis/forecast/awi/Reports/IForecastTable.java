/*
 * Lets Generator.update hand query results to a forecast table control and toggle its filters.
 */
package ingen.oasis.forecast.awi.Reports;

import istad.chs.UserContext;

public interface IForecastTable
	{
	void setModel(UserContext context,TableData data)
		throws Exception;
	String toggleFilter(String id);
	String toggleOmit();
	}
