// Stand-in for the norian.web widgets: a caption beside a colour input (#rrggbb).
package norian.web.widgets;

public class LabeledColorPicker extends LabeledField
{
	public LabeledColorPicker()
	{
		super(typedInput("color"));
	}

	public InputBase getColorPicker()
	{
		return field;
	}
}
