// Stand-in for the norian.web widgets: the one dialog of a page in which a multi-select's choices are picked.
package norian.web.widgets;

public class MultiSelect_dialog extends Dialog
{
	public MultiSelect_dialog()
	{
		super("MultiSelectDialog");
		setTitle("Select");
		Div divList = new Div();
		divList.setID("MultiSelectDialogList");
		add(divList);
	}
}
