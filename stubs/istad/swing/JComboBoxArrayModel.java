// Stand-in for the istad.swing library: a combo box model over an array of objects.
package istad.swing;

import javax.swing.DefaultComboBoxModel;

public class JComboBoxArrayModel extends DefaultComboBoxModel<Object>
{
	public JComboBoxArrayModel(Object[] items)
	{
		super(items == null ? new Object[0] : items);
	}
}
