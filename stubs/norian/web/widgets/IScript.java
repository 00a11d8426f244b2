// Stand-in for the norian.web widgets: a piece of JavaScript that a component runs on an event or a page runs on load.
package norian.web.widgets;

public interface IScript
{
	public String getScript();
}
