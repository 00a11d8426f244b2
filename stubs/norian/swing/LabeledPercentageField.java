// Stand-in for the norian.swing library: a caption beside a field for a percentage (the "%" may be typed or not).
package norian.swing;

public class LabeledPercentageField extends LabeledNumberField
{
	public LabeledPercentageField()
	{
		tf.setColumns(6);
	}

	public TextField getTextfield()
	{
		return getTextField();
	}
}
