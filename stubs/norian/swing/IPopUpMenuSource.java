// Stand-in for the norian.swing library: where a text field's suggestion menu gets its entries from.
package norian.swing;

import java.util.List;

import javax.swing.JMenuItem;

public interface IPopUpMenuSource
{
	/** The entries that match the text typed so far. */
	public List<Object> getMatching(String strText);

	/** The menu item that shows an entry. */
	public JMenuItem createMenuItem(Object o);

	/** The text an entry puts into the field when it is picked. */
	public String getText(Object o);
}
