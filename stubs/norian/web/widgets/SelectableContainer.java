// Stand-in for the norian.web widgets: a container of components the user can select one of.
package norian.web.widgets;

public class SelectableContainer extends Container
{
	public SelectableContainer()
	{
		strTagClass = "nselectable";
	}
}
