// Stand-in for the norian.web widgets: a container of a group of check boxes.
package norian.web.widgets;

public class CheckBoxGroup extends Container
{
	public CheckBoxGroup()
	{
		strTagClass = "ncbgroup";
	}
}
