// Stand-in for the norian.web widgets: the bar of menus at the top of a page.
package norian.web.widgets;

public class MenuBar extends Container
{
	public MenuBar()
	{
		strTagClass = "nmenubar";
	}
}
