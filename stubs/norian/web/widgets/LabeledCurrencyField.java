// Stand-in for the norian.web widgets: a caption beside an amount of money.
package norian.web.widgets;

public class LabeledCurrencyField extends LabeledField
{
	public LabeledCurrencyField()
	{
		super(typedInput("text"));
	}
}
