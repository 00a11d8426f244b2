// Stand-in for the norian.web widgets: the viewport meta tag (device width, scales, user scaling).
package norian.web.widgets.meta;

import java.io.IOException;
import java.io.Writer;

import norian.web.widgets.Component;
import norian.web.widgets.PageContext;

public class ViewPort extends Component
{
	String strUserScalable;
	Double dInitialScale = 1.0;
	Double dMinimumScale;
	Double dMaximumScale;

	public void setUserScalable(boolean b)
	{
		strUserScalable = b ? "yes" : "no";
	}

	/**
	 * A number lets the user scale (as the browsers read it).
	 */
	public void setUserScalable(double d)
	{
		strUserScalable = "" + d;
	}

	public void setInitialScale(double d)
	{
		dInitialScale = d;
	}

	public void setMinimumScale(double d)
	{
		dMinimumScale = d;
	}

	public void setMaximumScale(double d)
	{
		dMaximumScale = d;
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		String str = "width=device-width, initial-scale=" + dInitialScale;
		if (dMinimumScale != null)
			str += ", minimum-scale=" + dMinimumScale;
		if (dMaximumScale != null)
			str += ", maximum-scale=" + dMaximumScale;
		if (strUserScalable != null)
			str += ", user-scalable=" + strUserScalable;
		os.write("<meta name=\"viewport\" content=\"" + str + "\">\n");
	}
}
