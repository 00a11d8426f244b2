// Stand-in for the norian.calendar library: a caption beside a date field.
package norian.calendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabeledDateField extends JPanel implements IVerticalLayout
{
	JLabel lblCaption = new JLabel();
	DateField df = new DateField();

	public LabeledDateField()
	{
		setOpaque(false);
		lblCaption.setVisible(false);
		setVerticalLayout(false);
	}

	@Override
	public void setVerticalLayout(boolean bVertical)
	{
		removeAll();
		if (bVertical)
		{
			setLayout(new BorderLayout(0, 2));
			add(lblCaption, BorderLayout.NORTH);
			add(df, BorderLayout.CENTER);
		}
		else
		{
			setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
			add(lblCaption);
			add(df);
		}
		revalidate();
	}

	public DateField getDateField()
	{
		return df;
	}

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

	public void setEditable(boolean b)
	{
		df.setEditable(b);
	}

	public void setTimeVisible(boolean b)
	{
		df.setTimeVisible(b);
	}

	public void setDateVisible(boolean b)
	{
		df.setDateVisible(b);
	}

	public void setAllowNull(boolean b)
	{
		df.setAllowNull(b);
	}

	public Date getDateValue()
	{
		return df.getDateValue();
	}

	public String getValue()
	{
		return df.getValue();
	}

	public void setValue(String str)
	{
		df.setValue(str);
	}

	public void setValue(Date dt)
	{
		df.setValue(dt);
	}
}
