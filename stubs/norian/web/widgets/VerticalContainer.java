// Stand-in for the norian.web widgets: a container of components one below the other.
package norian.web.widgets;

public class VerticalContainer extends Container
{
	public VerticalContainer()
	{
		strTagClass = "nvc";
	}
}
