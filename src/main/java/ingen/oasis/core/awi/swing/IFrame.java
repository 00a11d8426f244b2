/*
 * Swing frame contract: it exposes the user context, title, help URL and menu bar, plus the top,
 * left, bottom, main content and taskbar panels that panels such as ListPanel fill. It also holds
 * the WindowXML and control registry that a panel installs during setup.
 */
package ingen.oasis.core.awi.swing;

import ingen.oasis.core.awi.WindowXML;

import istad.chs.UserContext;

import javax.swing.JMenuBar;
import javax.swing.JPanel;

public interface IFrame extends ingen.oasis.core.awi.IFrame
{
	public UserContext getUserContext();

	public void setTitle(String strTitle);

	public void setHelpURL(String strHelpURL);

	public JMenuBar getJMenuBar();

	public JPanel getTopContentArea();

	public JPanel getLeftContentArea();

	public JPanel getBottomContentArea();

	public JPanel getContentArea();

	public void scrollTo(String strID);

	public JPanel getTaskBar();

	public void setWindowXML(WindowXML wxml);

	public WindowXML getWindowXML();

	public void setControlRegistry(ingen.oasis.core.awi.IControlRegistry cr);

	@Override
	public ingen.oasis.core.awi.IControlRegistry getControlRegistry();
}
