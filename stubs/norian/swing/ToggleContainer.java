// Stand-in for the norian.swing library: a caption that opens and closes the panel of controls under it.
package norian.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

import norian.swing.layout.VerticalLayout;

public class ToggleContainer extends JPanel
{
	JLabel lblCaption = new JLabel();
	JPanel pnlContent = new JPanel(new VerticalLayout());
	String strCaption = "";
	boolean bExpanded = true;

	public ToggleContainer()
	{
		super(new BorderLayout());
		setOpaque(false);
		pnlContent.setOpaque(false);
		lblCaption.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lblCaption.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (bExpanded) collapse();
				else expand();
			}
		});
		add(lblCaption, BorderLayout.NORTH);
		add(pnlContent, BorderLayout.CENTER);
		showCaption();
	}

	void showCaption()
	{
		lblCaption.setText((bExpanded ? "\u25BE " : "\u25B8 ") + strCaption);
	}

	public void setCaption(String strCaption)
	{
		this.strCaption = strCaption == null ? "" : strCaption;
		showCaption();
	}

	public void setCaptionColor(Color color)
	{
		lblCaption.setForeground(color);
	}

	/** Adds a control to the part that opens and closes. */
	public void addToParent(Component cmp)
	{
		pnlContent.add(cmp);
	}

	public void collapse()
	{
		bExpanded = false;
		pnlContent.setVisible(false);
		showCaption();
		revalidate();
	}

	public void expand()
	{
		bExpanded = true;
		pnlContent.setVisible(true);
		showCaption();
		revalidate();
	}

	/** The colour behind the controls; a transparent colour leaves the parent showing. */
	public void setBackgroundColor(Color color)
	{
		pnlContent.setBackground(color);
		pnlContent.setOpaque(color.getAlpha() == 255);
		repaint();
	}
}
