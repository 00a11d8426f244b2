// Stand-in for the norian.iui library: scales pixel sizes from a 96 dpi design to the screen's resolution.
package norian.iui;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

public class UIScaling
{
	static UIScaling one;
	double dRatio = 1.0;

	public static synchronized UIScaling getInstance()
	{
		if (one == null) one = new UIScaling();
		return one;
	}

	UIScaling()
	{
		if (!GraphicsEnvironment.isHeadless())
		{
			int nDPI = Toolkit.getDefaultToolkit().getScreenResolution();
			if (nDPI > 96) dRatio = nDPI / 96.0;
		}
	}

	/** A size given for 96 dpi, in pixels of this screen. */
	public int getRatio(int nSize)
	{
		return (int) Math.round(nSize * dRatio);
	}
}
