// Stand-in for the norian.json library: a JSON number, kept as written.
package norian.json;

import java.math.BigDecimal;

public class JNumber extends JValue
{
	String strNumber;

	public JNumber(String strNumber)
	{
		this.strNumber = strNumber;
	}

	public JNumber(BigDecimal bd)
	{
		this.strNumber = bd.toPlainString();
	}

	@Override
	public String getStringValue()
	{
		return strNumber;
	}

	public BigDecimal getBigDecimalValue()
	{
		return new BigDecimal(strNumber);
	}

	@Override
	void write(StringBuilder sb)
	{
		sb.append(strNumber);
	}
}
