// Stand-in for the norian.web widgets: a caption beside a percentage input.
package norian.web.widgets;

public class LabeledPercentageField extends LabeledField
{
	public LabeledPercentageField()
	{
		super(typedInput("text"));
	}

	/**
	 * The value as a number; null when it is none.
	 */
	public java.math.BigDecimal bdValue()
	{
		try
		{
			return new java.math.BigDecimal(stringValue().replace("%", "").replace(",", "").trim());
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}
}
