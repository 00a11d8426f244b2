// Stand-in for the norian.web widgets: a line between the entries of a menu.
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;

public class MenuSeparator extends MenuItem
{
	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		os.write("<div class=\"nmenu-separator\"></div>\n");
	}
}
