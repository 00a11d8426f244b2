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

	/**
	 * A text input's attributes begin with its name, so that an input written by a subclass of its
	 * own (a date field) is posted back too.
	 */
	@Override
	public String getAttributeSetters()
	{
		return " name=\"" + escape(getInputName()) + "\"" + super.getAttributeSetters();
	}
}
