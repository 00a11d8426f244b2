/*
 * Panel built from the ForecastFindPanel_AWI.xml layout, with no behaviour of its own.
 */
package ingen.oasis.forecast.awi;

import ingen.oasis.core.awi.Panel;

public class ForecastFindPanel extends Panel {

	public ForecastFindPanel() {
		super("ForecastFindPanel_AWI.xml");
	}

}
