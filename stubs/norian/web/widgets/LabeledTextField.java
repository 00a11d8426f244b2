// Stand-in for the norian.web widgets: a caption beside a text input.
package norian.web.widgets;

public class LabeledTextField extends LabeledField
{
	public LabeledTextField()
	{
		super(new TextField());
	}

	public TextField getTextField()
	{
		return (TextField) field;
	}
}
