// Stand-in for the norian.web JSSP template engine: an included template held as text.
package norian.web.jssp;

public class StringReader implements IReader
{
	String str;

	public StringReader(String str)
	{
		this.str = str;
	}

	@Override
	public String readAll()
	{
		return str;
	}
}
