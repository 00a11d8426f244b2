// Stand-in for the norian.swing library: a suggestion source whose entries are shown and inserted as their text.
package norian.swing;

import java.util.List;

import javax.swing.JMenuItem;

public abstract class PopUpMenuSource implements IPopUpMenuSource
{
	@Override
	public abstract List<Object> getMatching(String strText);

	@Override
	public JMenuItem createMenuItem(Object o)
	{
		return new JMenuItem(getText(o));
	}

	@Override
	public String getText(Object o)
	{
		return o == null ? "" : o.toString();
	}
}
