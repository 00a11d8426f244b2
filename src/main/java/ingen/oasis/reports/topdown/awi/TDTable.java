package ingen.oasis.reports.topdown.awi;

import ingen.oasis.core.awi.IControlUIFactory;

import java.awt.Component;

/**
 * This is the implementation we use to give the application a table control on the user interface.
 */
public class TDTable implements IControlUIFactory
{
	/**
	 * Holds no state; each get call builds a fresh control.
	 */
	public TDTable()
	{
	}
	/**
	 * Creates and returns a Java Swing table.
	 */
	@Override
	public Component getSwingComponent()
	{
		return new ingen.oasis.reports.topdown.awi.swing.TDTable();
	}

	/**
	 * Creates and returns a Norian Web Widgets web page control.
	 */
	@Override
	public norian.web.widgets.Component getNWWComponent()
	{
		return new ingen.oasis.reports.topdown.awi.nww.TDTable();
	}
}
