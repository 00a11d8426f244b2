/*
 * Factory that returns a new Swing or web-widget ForecastTable each time the UI asks for a
 * component of that kind.
 */
package ingen.oasis.forecast.awi.Reports;

import ingen.oasis.core.awi.IControlUIFactory;

import java.awt.Component;

public class ForecastTable
	implements IControlUIFactory
	{
	public ForecastTable()
		{
		}

	@Override
	public Component getSwingComponent()
		{
		return new ingen.oasis.forecast.awi.Reports.swing.ForecastTable();
		}

	@Override
	public norian.web.widgets.Component getNWWComponent()
		{
		return new ingen.oasis.forecast.awi.Reports.nww.ForecastTable();
		}

	}
