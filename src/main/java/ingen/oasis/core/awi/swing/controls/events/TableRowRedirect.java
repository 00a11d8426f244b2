package ingen.oasis.core.awi.swing.controls.events;

import ingen.oasis.core.awi.swing.DefaultFrame;
import ingen.oasis.interapp.Launcher;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import norian.util.NString;

/**
 * Opens the URI of a clicked listing row (the event's action command) from the frame of the
 * listing, or from the listing itself when it is not in a frame yet.
 */
public class TableRowRedirect implements ActionListener
{
	DefaultFrame frm;

	public TableRowRedirect(DefaultFrame frm)
	{
		this.frm = frm;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		String strURI = e.getActionCommand();
		// A row without a URI is ignored.
		if (NString.isBlank(strURI))
			return;
		// Without a frame the event source opens the page, so it must be a Component.
		Component cmp = (frm != null) ? frm : (Component) e.getSource();
		Launcher.getInstance().openPage(cmp, strURI);
	}
}
