// Stand-in for the norian.web widgets: a caption beside a radio button whose value is Y or N.
package norian.web.widgets;

public class LabeledRadioButton extends LabeledField
{
	public LabeledRadioButton()
	{
		super(checkInput("radio", null));
	}
}
