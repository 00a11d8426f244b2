// Stand-in for the norian.web widgets: a one-line text input.
package norian.web.widgets;

public class TextField extends InputBase
{
	public TextField()
	{
		strTagClass = "ntf";
	}

	public TextField(String strName)
	{
		this();
		setName(strName);
	}
}
