// Stand-in for the norian.web widgets: a container of description and value pairs side by side.
package norian.web.widgets;

public class DMPairContainer extends Container
{
	public DMPairContainer()
	{
		strTagClass = "ndmpair";
	}
}
