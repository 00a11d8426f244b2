// Stand-in for the norian.swing library: a caption beside a drop-down list.
package norian.swing;

import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class LabeledComboBox extends LabeledComponent
{
	JComboBox<Object> cmb = new JComboBox<Object>();

	public LabeledComboBox()
	{
		setField(cmb);
	}

	public JComboBox<Object> getComboBox()
	{
		return cmb;
	}

	public void addItem(Object o)
	{
		cmb.addItem(o);
	}

	public Object getSelectedItem()
	{
		return cmb.getSelectedItem();
	}

	public void setSelectedItem(Object o)
	{
		cmb.setSelectedItem(o);
	}

	public int getSelectedIndex()
	{
		return cmb.getSelectedIndex();
	}

	public void setSelectedIndex(int nIndex)
	{
		cmb.setSelectedIndex(nIndex);
	}

}
