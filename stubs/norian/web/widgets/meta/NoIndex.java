// Stand-in for the norian.web widgets: the meta tag that asks search engines not to index the page.
package norian.web.widgets.meta;

import java.io.IOException;
import java.io.Writer;

import norian.web.widgets.Component;
import norian.web.widgets.PageContext;

public class NoIndex extends Component
{
	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		os.write("<meta name=\"robots\" content=\"noindex, nofollow\">\n");
	}
}
