// Stand-in for the norian.web widgets: a caption beside a drop-down list.
package norian.web.widgets;

public class LabeledComboBox extends LabeledField
{
	public LabeledComboBox()
	{
		super(new ComboBox());
	}

	public LabeledComboBox(String strName, String strCaption)
	{
		this();
		setName(strName);
		setCaption(strCaption);
	}

	public ComboBox getComboBox()
	{
		return (ComboBox) field;
	}

	public void addItem(String str)
	{
		getComboBox().addItem(str);
	}

	public int getSelectedIndex()
	{
		return getComboBox().getSelectedIndex();
	}
}
