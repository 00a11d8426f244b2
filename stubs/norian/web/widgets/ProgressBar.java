// Stand-in for the norian.web widgets: a bar showing how far a process is, in percent.
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;

public class ProgressBar extends Component
{
	int nPercent = 0;

	public void setPercentComplete(int n)
	{
		nPercent = Math.max(0, Math.min(100, n));
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		os.write("<progress max=\"100\" value=\"" + nPercent + "\"" + getAttributeSetters() + getOnScripts() + ">" + nPercent + "%</progress>\n");
	}
}
