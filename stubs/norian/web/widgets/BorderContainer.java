// Stand-in for the norian.web widgets: a container with North, South, East, West and Center regions.
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;

public class BorderContainer extends Container
{
	static final String[][] REGIONS = { { "North", "1 / 1 / 2 / 4" }, { "West", "2 / 1 / 3 / 2" }, { "Center", "2 / 2 / 3 / 3" }, { "East", "2 / 3 / 3 / 4" }, { "South", "3 / 1 / 4 / 4" } };

	LinkedHashMap<String, Component> hmRegions = new LinkedHashMap<String, Component>();

	public BorderContainer()
	{
		strTagClass = "nbc";
	}

	/**
	 * Puts the component in the center.
	 */
	@Override
	public void add(Component c)
	{
		add(c, "Center");
	}

	/**
	 * strRegion is "North", "South", "East", "West" or "Center"; a region holds one component.
	 */
	public void add(Component c, String strRegion)
	{
		Component cOld = hmRegions.put(strRegion, c);
		if (cOld != null)
			super.remove(cOld);
		super.add(c);
	}

	@Override
	public void remove(Component c)
	{
		hmRegions.values().remove(c);
		super.remove(c);
	}

	@Override
	public void removeAll()
	{
		hmRegions.clear();
		super.removeAll();
	}

	@Override
	void writeComponents(PageContext pc, Writer os) throws IOException
	{
		for (String[] astr : REGIONS)
		{
			Component c = hmRegions.get(astr[0]);
			if (c != null)
			{
				os.write("<div style=\"grid-area:" + astr[1] + "\">\n");
				c.write(pc, os);
				os.write("</div>\n");
			}
		}
	}
}
