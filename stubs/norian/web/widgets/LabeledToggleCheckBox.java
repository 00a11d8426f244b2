// Stand-in for the norian.web widgets: a caption beside an on/off switch whose value is Y or N.
package norian.web.widgets;

public class LabeledToggleCheckBox extends LabeledField
{
	public LabeledToggleCheckBox()
	{
		super(checkInput("checkbox", "ntoggle-switch"));
	}
}
