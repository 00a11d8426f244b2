// Stand-in for the norian.web widgets: a container of components side by side.
package norian.web.widgets;

public class HorizontalContainer extends Container
{
	public HorizontalContainer()
	{
		strTagClass = "nhc";
	}
}
