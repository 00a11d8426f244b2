// Stand-in for the norian.json library: a JSON string.
package norian.json;

public class JString extends JValue
{
	String str;

	public JString(String str)
	{
		this.str = str;
	}

	@Override
	public String getStringValue()
	{
		return str;
	}

	@Override
	void write(StringBuilder sb)
	{
		quote(sb, str);
	}
}
