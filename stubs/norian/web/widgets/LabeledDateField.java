// Stand-in for the norian.web widgets: a caption beside a date input (yyyy-mm-dd).
package norian.web.widgets;

public class LabeledDateField extends LabeledField
{
	public LabeledDateField()
	{
		super(typedInput("date"));
	}
}
