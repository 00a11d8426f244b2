// Stand-in for the norian.swing library: a caption beside a field for an amount of money, shown as $1234.50.
package norian.swing;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;

public class LabeledCurrencyField extends LabeledNumberField
{
	public LabeledCurrencyField()
	{
		tf.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				setValue(getValue());
			}
		});
	}

	/** A number is shown as currency; other text as it is. */
	@Override
	public void setValue(String strValue)
	{
		super.setValue(strValue);
		BigDecimal bd = getBigDecimalValue();
		if (bd != null) super.setValue(new DecimalFormat("$0.00;-$0.00").format(bd));
	}
}
