// Stand-in for the norian.calendar library: a date field with an optional time field and a check box that leaves the date empty.
package norian.calendar;

import java.awt.Color;
import java.awt.FlowLayout;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DateField extends JPanel
{
	static final String DATE = "MM/dd/yyyy";
	static final String TIME = "hh:mm a";
	static final String[] FORMATS = { "MM/dd/yyyy hh:mm a", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy HH:mm", "MM/dd/yyyy",
			"yyyy-MM-dd HH:mm:ss.S", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "hh:mm a", "HH:mm" };

	JCheckBox cbSet = new JCheckBox();
	JTextField tfDate = new JTextField(8);
	JTextField tfTime = new JTextField(6);
	boolean bAllowNull = true;
	boolean bEditable = true;

	public DateField()
	{
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
		setOpaque(false);
		cbSet.setOpaque(false);
		cbSet.setToolTipText("Set a date");
		cbSet.addActionListener(e ->
		{
			if (cbSet.isSelected() && tfDate.getText().trim().isEmpty()) setValue(new Date());
			showState();
		});
		add(cbSet);
		add(tfDate);
		add(tfTime);
		showState();
	}

	void showState()
	{
		boolean bSet = cbSet.isSelected() || !bAllowNull;
		tfDate.setEnabled(bSet && bEditable);
		tfTime.setEnabled(bSet && bEditable);
		cbSet.setEnabled(bEditable);
	}

	public void setTimeVisible(boolean b)
	{
		tfTime.setVisible(b);
		revalidate();
	}

	public void setDateVisible(boolean b)
	{
		tfDate.setVisible(b);
		revalidate();
	}

	/** When not allowed, the check box goes and the date is always set. */
	public void setAllowNull(boolean b)
	{
		bAllowNull = b;
		cbSet.setVisible(b);
		showState();
	}

	public void setEditable(boolean b)
	{
		bEditable = b;
		showState();
	}

	@Override
	public void setBackground(Color color)
	{
		super.setBackground(color);
		if (tfDate != null)
		{
			tfDate.setBackground(color);
			tfTime.setBackground(color);
		}
	}

	/** The date and time shown; null when the date is left empty or cannot be read. */
	public Date getDateValue()
	{
		if (bAllowNull && !cbSet.isSelected()) return null;
		String strDate = tfDate.isVisible() ? tfDate.getText().trim() : "";
		String strTime = tfTime.isVisible() ? tfTime.getText().trim() : "";
		Date dt = parse((strDate + " " + strTime).trim());
		if (dt != null && !tfDate.isVisible())
		{
			// A time alone falls on today.
			Calendar cal = Calendar.getInstance();
			Calendar calT = Calendar.getInstance();
			calT.setTime(dt);
			cal.set(Calendar.HOUR_OF_DAY, calT.get(Calendar.HOUR_OF_DAY));
			cal.set(Calendar.MINUTE, calT.get(Calendar.MINUTE));
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			dt = cal.getTime();
		}
		return dt;
	}

	public void setValue(Date dt)
	{
		cbSet.setSelected(dt != null);
		tfDate.setText(dt == null ? "" : new SimpleDateFormat(DATE).format(dt));
		tfTime.setText(dt == null ? "" : new SimpleDateFormat(TIME).format(dt));
		showState();
	}

	/** The value as text: MM/dd/yyyy, with hh:mm a when the time shows; "" for no date. */
	public String getValue()
	{
		Date dt = getDateValue();
		if (dt == null) return "";
		String strFormat = !tfTime.isVisible() ? DATE : !tfDate.isVisible() ? TIME : DATE + " " + TIME;
		return new SimpleDateFormat(strFormat).format(dt);
	}

	/** Reads a date in the usual forms (MM/dd/yyyy, yyyy-MM-dd, with or without a time); "" clears it. */
	public void setValue(String str)
	{
		setValue(str == null || str.trim().isEmpty() ? null : parse(str.trim()));
	}

	static Date parse(String str)
	{
		for (String strFormat : FORMATS)
		{
			ParsePosition pp = new ParsePosition(0);
			SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
			sdf.setLenient(false);
			Date dt = sdf.parse(str, pp);
			if (dt != null && pp.getIndex() == str.length()) return dt;
		}
		return null;
	}
}
