// Stand-in for the norian.json library: the JSON literal false.
package norian.json;

public class JFalse extends JValue
{
	@Override
	public String getStringValue()
	{
		return "false";
	}

	@Override
	void write(StringBuilder sb)
	{
		sb.append("false");
	}
}
