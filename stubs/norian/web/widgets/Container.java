// Stand-in for the norian.web widgets: a component that holds other components and writes them inside a div.
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

public class Container extends Component
{
	protected ArrayList<Component> alContent = new ArrayList<Component>();
	String strContainerCaption;

	/**
	 * A caption written above the components.
	 */
	public void setContainerCaption(String str)
	{
		strContainerCaption = str;
	}

	public void add(Component c)
	{
		if (c != null)
		{
			alContent.add(c);
			c.setParent(this);
		}
	}

	public void remove(Component c)
	{
		alContent.remove(c);
	}

	public void removeAll()
	{
		alContent.clear();
	}

	public Component[] getComponents()
	{
		return alContent.toArray(new Component[0]);
	}

	public int getComponentCount()
	{
		return alContent.size();
	}

	/**
	 * The first component of this name in this container or below it; null when there is none.
	 */
	public Component getComponentWithName(String strName)
	{
		for (Component c : getComponents())
		{
			if (strName != null && strName.equals(c.getName()))
				return c;
			if (c instanceof Container)
			{
				Component cFound = ((Container) c).getComponentWithName(strName);
				if (cFound != null)
					return cFound;
			}
		}
		return null;
	}

	/**
	 * Posts each component held.
	 */
	@Override
	public void post(PageContext pc)
	{
		super.post(pc);
		for (Component c : getComponents())
			c.post(pc);
	}

	/**
	 * The first component below this one that was hit by the post; null when none was.
	 */
	Component findHit()
	{
		for (Component c : getComponents())
		{
			if (c.wasHit())
				return c;
			if (c instanceof Container)
			{
				Component cHit = ((Container) c).findHit();
				if (cHit != null)
					return cHit;
			}
		}
		return null;
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		os.write("<div" + getAttributeSetters() + getOnScripts() + ">\n");
		if (strContainerCaption != null)
			os.write("<div class=\"ncaption\">" + escape(strContainerCaption) + "</div>\n");
		writeComponents(pc, os);
		os.write("</div>\n");
	}

	void writeComponents(PageContext pc, Writer os) throws IOException
	{
		for (Component c : getComponents())
			c.write(pc, os);
	}
}
