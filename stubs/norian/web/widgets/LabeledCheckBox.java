// Stand-in for the norian.web widgets: a caption beside a check box whose value is Y or N.
package norian.web.widgets;

public class LabeledCheckBox extends LabeledField
{
	public LabeledCheckBox()
	{
		super(checkInput("checkbox", null));
	}
}
