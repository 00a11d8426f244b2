// Stand-in for the norian.web widgets: a caption beside a number input.
package norian.web.widgets;

public class LabeledNumberField extends LabeledField
{
	public LabeledNumberField()
	{
		super(typedInput("number"));
	}
}
