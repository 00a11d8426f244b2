// Stand-in for the norian.swing library: a check box drawn as an image beside its caption, valued "Y" or "N".
package norian.swing;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabeledCheckBox extends JPanel
{
	protected boolean bActive = true;
	protected boolean bValue;
	protected JLabel activeCheckedImage = new JLabel(getImage(true, true));
	protected JLabel activeUncheckedImage = new JLabel(getImage(true, false));
	protected JLabel inactiveCheckedImage = new JLabel(getImage(false, true));
	protected JLabel inactiveUncheckedImage = new JLabel(getImage(false, false));
	protected JLabel current = activeUncheckedImage;
	protected JLabel lblCaption = new JLabel();

	public LabeledCheckBox()
	{
		super(new BorderLayout(4, 0));
		setOpaque(false);
		add(current, BorderLayout.CENTER);
		add(lblCaption, BorderLayout.EAST);
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (bActive) setSelected(!bValue);
			}
		});
	}

	/** The picture of the box in one of its four states. */
	protected Icon getImage(boolean bActive, boolean bChecked)
	{
		return new Icon()
		{
			public int getIconWidth()
			{
				return 16;
			}

			public int getIconHeight()
			{
				return 16;
			}

			public void paintIcon(Component c, Graphics g, int x, int y)
			{
				Graphics2D g2 = (Graphics2D) g.create();
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setColor(Color.WHITE);
				g2.fillRect(x + 1, y + 1, 14, 14);
				g2.setColor(bActive ? Color.DARK_GRAY : Color.LIGHT_GRAY);
				g2.drawRect(x + 1, y + 1, 13, 13);
				if (bChecked)
				{
					g2.setStroke(new BasicStroke(2));
					g2.drawPolyline(new int[] { x + 4, x + 7, x + 12 }, new int[] { y + 8, y + 11, y + 4 }, 3);
				}
				g2.dispose();
			}
		};
	}

	/** Shows the image for the current state. */
	void showState()
	{
		JLabel lbl = bActive ? (bValue ? activeCheckedImage : activeUncheckedImage) : (bValue ? inactiveCheckedImage : inactiveUncheckedImage);
		if (lbl != current)
		{
			remove(current);
			current = lbl;
			add(current, BorderLayout.CENTER);
			revalidate();
			repaint();
		}
	}

	public boolean isSelected()
	{
		return bValue;
	}

	public void setSelected(boolean b)
	{
		bValue = b;
		showState();
	}

	/** A box that is not editable cannot be clicked and shows grey. */
	public void setEditable(boolean b)
	{
		bActive = b;
		showState();
	}

	/** The caption's width in pixels, so that the fields of a form line up. */
	public void setCaptionWidth(int nWidth)
	{
		lblCaption.setPreferredSize(new Dimension(nWidth, lblCaption.getPreferredSize().height));
		revalidate();
	}

	public void setCaption(String strCaption)
	{
		lblCaption.setText(strCaption);
	}

	public void setCaptionColor(Color color)
	{
		lblCaption.setForeground(color);
	}

	public String getStringValue()
	{
		return bValue ? "Y" : "N";
	}

	/** "Y", "T", "TRUE" and "1" tick the box, anything else clears it. */
	public void setStringValue(String str)
	{
		str = str == null ? "" : str.trim().toUpperCase();
		setSelected(str.equals("Y") || str.equals("T") || str.equals("TRUE") || str.equals("1"));
	}

	public Object getNativeValue()
	{
		return Boolean.valueOf(bValue);
	}

	public void setNativeValue(Object o)
	{
		if (o instanceof Boolean) setSelected((Boolean) o);
		else setStringValue(o == null ? null : o.toString());
	}
}
