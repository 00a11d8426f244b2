package ingen.oasis.core.awi.swing.controls.events;

import ingen.oasis.interapp.Launcher;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens a page (a page ID or URI) when the component is clicked.
 */
public class Page extends MouseAdapter
{
	Component cmp;
	String strPage;

	public Page(Component cmp, String strPage)
	{
		this.cmp = cmp;
		this.strPage = strPage;
	}

	public String getPage()
	{
		return strPage;
	}

	public void setPage(String strPage)
	{
		this.strPage = strPage;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		// Opens whatever strPage holds at click time, so setPage retargets a listener already
		// attached.
		Launcher.getInstance().openPage(cmp, strPage);
	}
}
