// Stand-in for the norian.swing library: a caption beside a right-aligned field for a number.
package norian.swing;

import java.math.BigDecimal;

import javax.swing.JTextField;

public class LabeledNumberField extends LabeledTextField
{
	public LabeledNumberField()
	{
		tf.setColumns(8);
		tf.setHorizontalAlignment(JTextField.RIGHT);
	}

	/** The number typed ("$", "%", "," and spaces ignored); null when there is none. */
	public BigDecimal getBigDecimalValue()
	{
		String str = getValue().replaceAll("[$,%\\s]", "");
		try
		{
			return str.isEmpty() ? null : new BigDecimal(str);
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}
}
