// Stand-in for the norian.swing library: a caption beside a password field.
package norian.swing;

import javax.swing.JPasswordField;

public class LabeledPassword extends LabeledComponent
{
	JPasswordField pf = new JPasswordField(15);

	public LabeledPassword()
	{
		setField(pf);
	}

	public JPasswordField getTextField()
	{
		return pf;
	}

	public String getValue()
	{
		return new String(pf.getPassword());
	}

	public void setValue(String strValue)
	{
		pf.setText(strValue == null ? "" : strValue);
	}

	@Override
	public void setEditable(boolean bEditable)
	{
		pf.setEditable(bEditable);
	}
}
