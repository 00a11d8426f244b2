/*
 * Renders a panel defined by an XML path into an HTML string for one user context and one set of
 * control data. getHtml builds the panel and gives it the control data. It then initialises the
 * panel's component with a new control registry, content factory and empty style set, binds and
 * fills values, and writes the markup out. The registry is bound twice: with no data when it is
 * created, then with the control data after initialisation.
 */
package ingen.oasis.interapp.web;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.Panel;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import java.io.StringWriter;

import norian.util.Debug;
import norian.web.widgets.Component;

public class Display
{
	private final UserContext context;
	private final String panelXmlPath;
	private IControlData cd;

	public Display(final UserContext context, final String xmlPath, IControlData controlData)
	{
		super();
		this.context = context;
		panelXmlPath = xmlPath;
		cd = controlData;

	}

	public String getHtml()
	{
		try {
			Panel panel = new Panel(panelXmlPath);
			panel.setControlData(cd, -1);
			IControlRegistry cr = getControlRegistry();
			Component npnl = panel.getNWWComponent();

			((IControlNWW) npnl).initControl(getContentFactory(), cr, getStylesSheet());
			cr.bind(cd, -1);
			cr.setValues();
			StringWriter sw = new StringWriter();
			npnl.write(null, sw);
			return sw.toString();
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		// Any failure is logged and reported to the caller as null rather than thrown.
		return null;
	}

	private IControlRegistry getControlRegistry() throws Exception
	{

		ControlRegistry cr = new ControlRegistry();
		cr.setUserContext(context);
		cr.bind(null, -1);

		return cr;

	}

	private AControlFactory getContentFactory()
	{
		return new ContentFactory(getControlSuppression(), null);
	}

	private ControlSuppression getControlSuppression()
	{
		return new ControlSuppression(context, null);
	}

	private OCSS_StyleSet getStylesSheet()
	{

		OCSS_StyleSet ss = new OCSS_StyleSet();

		return ss;

	}
}
