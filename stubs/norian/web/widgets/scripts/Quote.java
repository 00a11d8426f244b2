// Stand-in for the norian.web widgets: puts text into a single-quoted script string.
package norian.web.widgets.scripts;

class Quote
{
	static String js(String str)
	{
		return str == null ? "" : str.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "");
	}
}
