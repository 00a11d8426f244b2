// Stand-in for the norian.web widgets: a plain div holding components.
package norian.web.widgets;

public class Div extends Container
{
}
