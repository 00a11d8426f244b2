// Stand-in for the norian.swing library: a caption beside a text field whose text the caller reads and sets.
package norian.swing;

public class LabeledTextField extends LabeledComponent
{
	TextField tf = new TextField();

	public LabeledTextField()
	{
		tf.setColumns(15);
		setField(tf);
	}

	public TextField getTextField()
	{
		return tf;
	}

	public String getValue()
	{
		return tf.getText();
	}

	public void setValue(String strValue)
	{
		tf.setText(strValue == null ? "" : strValue);
	}

	public void setFieldColumns(int nColumns)
	{
		tf.setColumns(nColumns);
		revalidate();
	}

	public void setPlaceholder(String strPlaceholder)
	{
		tf.setPlaceholder(strPlaceholder);
	}

	public void setPopUpMenuSource(IPopUpMenuSource source)
	{
		tf.setPopUpMenuSource(source);
	}

	@Override
	public void setEditable(boolean bEditable)
	{
		tf.setEditable(bEditable);
	}
}
