/*
 * Mouse listener that highlights a group of components together while the pointer is over the
 * component it is attached to. The original backgrounds are captured once at construction. On
 * entry every component gets the hover colour, or a fixed default when none was given. On exit
 * each component gets back the colour captured at its position.
 */
package ingen.oasis.core.awi.swing.controls.events;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class OnHoverBackGroundMutiple extends MouseAdapter
{
	private final List<JComponent> components;
	private final Color hoverColor;
	private final List<Color> originalBackgroundColors;

	public OnHoverBackGroundMutiple(List<JComponent> cmps, Color color)
	{
		this.components = cmps;

		// Captured only here, so any background change a component gets after construction is
		// overwritten on the next exit.
		this.originalBackgroundColors = getOriginalBackGroundColors(cmps);
		this.hoverColor = color;
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
		highlightComponentsBackground();
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
		unHighlightComponentsBackground();
	}

	private void highlightComponentsBackground()
	{
		for(JComponent component : components)
		{
			if(hoverColor == null)
				component.setBackground(new norian.web.widgets.Color("#69C2FF").getAWTColor());
			else
				component.setBackground(hoverColor);

			component.repaint();
		}
	}

	private void unHighlightComponentsBackground()
	{
		// Pairs colours with components by index, so both lists must keep the same order.
		for(int i = 0; i < originalBackgroundColors.size(); i++)
		{
			Color backgroundColor = originalBackgroundColors.get(i);
			JComponent component = components.get(i);

			// A component that had no background of its own at capture time gets a fixed default
			// colour instead of null.
			if(backgroundColor == null)
				component.setBackground(new norian.web.widgets.Color("#efefef").getAWTColor());
			else
				component.setBackground(backgroundColor);

			component.repaint();
		}
	}

	private List<Color> getOriginalBackGroundColors(List<JComponent> allComponents)
	{
		List<Color> colors = new ArrayList<Color>();

		for(JComponent cmp : allComponents)
		{
			colors.add(cmp.getBackground());
		}

		return colors;
	}
}
