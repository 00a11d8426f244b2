// Stand-in for the norian.swing library: a yes/no switch drawn as an image beside its caption, valued "Y" or "N".
package norian.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

public class LabeledToggleCheckBox extends LabeledCheckBox
{
	@Override
	protected Icon getImage(boolean bActive, boolean bChecked)
	{
		return new Icon()
		{
			public int getIconWidth()
			{
				return 30;
			}

			public int getIconHeight()
			{
				return 16;
			}

			public void paintIcon(Component c, Graphics g, int x, int y)
			{
				Graphics2D g2 = (Graphics2D) g.create();
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				Color colorOn = bActive ? new Color(76, 175, 80) : new Color(170, 210, 170);
				g2.setColor(bChecked ? colorOn : (bActive ? Color.GRAY : Color.LIGHT_GRAY));
				g2.fillRoundRect(x, y + 1, 30, 14, 14, 14);
				g2.setColor(Color.WHITE);
				g2.fillOval(bChecked ? x + 17 : x + 2, y + 3, 10, 10);
				g2.dispose();
			}
		};
	}
}
