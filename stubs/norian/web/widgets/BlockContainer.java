// Stand-in for the norian.web widgets: a container of components that flow as blocks and wrap.
package norian.web.widgets;

public class BlockContainer extends Container
{
	public BlockContainer()
	{
		strTagClass = "nblock";
	}
}
