// Stand-in for the norian.swing library: a caption beside (or above) one field, the base of the labelled fields.
package norian.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import norian.swing.layout.IVerticalLayout;

public abstract class LabeledComponent extends JPanel implements IVerticalLayout
{
	protected JLabel lblCaption = new JLabel();
	JComponent cmpField;
	boolean bVertical;

	protected LabeledComponent()
	{
		setOpaque(false);
		lblCaption.setVisible(false);
	}

	/** Puts the field beside the caption; subclasses call it once from their constructor. */
	protected void setField(JComponent cmp)
	{
		cmpField = cmp;
		arrange();
	}

	void arrange()
	{
		removeAll();
		if (bVertical)
		{
			setLayout(new BorderLayout(0, 2));
			add(lblCaption, BorderLayout.NORTH);
			add(cmpField, BorderLayout.CENTER);
		}
		else
		{
			setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
			add(lblCaption);
			add(cmpField);
		}
		revalidate();
	}

	/** A blank caption hides the caption label. */
	public void setCaption(String strCaption)
	{
		lblCaption.setText(strCaption);
		lblCaption.setVisible(strCaption != null && !strCaption.trim().isEmpty());
	}

	/** The caption's width in pixels, so that the fields of a form line up. */
	public void setCaptionWidth(int nWidth)
	{
		lblCaption.setPreferredSize(new Dimension(nWidth, lblCaption.getPreferredSize().height));
		revalidate();
	}

	public void setCaptionColor(Color color)
	{
		lblCaption.setForeground(color);
	}

	/** Caption above the field instead of beside it. */
	@Override
	public void setVerticalLayout(boolean bVertical)
	{
		this.bVertical = bVertical;
		if (cmpField != null) arrange();
	}

	public void setEditable(boolean bEditable)
	{
		cmpField.setEnabled(bEditable);
	}

	/** Listens to the field, which is what takes the focus. */
	@Override
	public synchronized void addFocusListener(FocusListener l)
	{
		if (cmpField == null) super.addFocusListener(l);
		else cmpField.addFocusListener(l);
	}

	@Override
	public void setToolTipText(String str)
	{
		super.setToolTipText(str);
		if (cmpField != null) cmpField.setToolTipText(str);
	}
}
