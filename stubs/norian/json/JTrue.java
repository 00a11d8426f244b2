// Stand-in for the norian.json library: the JSON literal true.
package norian.json;

public class JTrue extends JValue
{
	@Override
	public String getStringValue()
	{
		return "true";
	}

	@Override
	void write(StringBuilder sb)
	{
		sb.append("true");
	}
}
