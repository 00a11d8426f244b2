// Stand-in for the norian.calendar library: a time frame "from:to" (dates, months, years or words such as "Last Year", "Today"), as two fields and as a SQL condition.
package norian.calendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norian.util.Debug;

public class FromToTimeframe extends JPanel implements IVerticalLayout
{
	JLabel lblCaption = new JLabel();
	JTextField tfFrom = new JTextField(8);
	JTextField tfTo = new JTextField(8);
	JPanel pnlFields = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));

	public FromToTimeframe()
	{
		setOpaque(false);
		pnlFields.setOpaque(false);
		pnlFields.add(tfFrom);
		pnlFields.add(new JLabel("to"));
		pnlFields.add(tfTo);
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
			add(pnlFields, BorderLayout.CENTER);
		}
		else
		{
			setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
			add(lblCaption);
			add(pnlFields);
		}
		revalidate();
	}

	public JTextField getFromField()
	{
		return tfFrom;
	}

	public JTextField getToField()
	{
		return tfTo;
	}

	public void setCaption(String strCaption)
	{
		lblCaption.setText(strCaption);
		lblCaption.setVisible(strCaption != null && !strCaption.trim().isEmpty());
	}

	public void setCaptionColor(Color color)
	{
		lblCaption.setForeground(color);
	}

	public void setEditable(boolean b)
	{
		tfFrom.setEditable(b);
		tfTo.setEditable(b);
	}

	/** "from:to"; a value without ':' is both ends, e.g. "This Month". */
	public void setValue(String strValue)
	{
		strValue = strValue == null ? "" : strValue;
		int n = strValue.indexOf(':');
		tfFrom.setText((n < 0 ? strValue : strValue.substring(0, n)).trim());
		tfTo.setText((n < 0 ? strValue : strValue.substring(n + 1)).trim());
	}

	public String getValue()
	{
		String strFrom = tfFrom.getText().trim();
		String strTo = tfTo.getText().trim();
		return strFrom.isEmpty() && strTo.isEmpty() ? "" : strFrom + ":" + strTo;
	}

	/** The first moment of the frame, or null when it is open at the start. */
	Date getFromDate(Date now)
	{
		Date[] dt = getPeriod(tfFrom.getText(), now);
		return dt == null ? null : dt[0];
	}

	/** The first moment after the frame, or null when it is open at the end. */
	Date getToDate(Date now)
	{
		Date[] dt = getPeriod(tfTo.getText(), now);
		return dt == null ? null : dt[1];
	}

	/** The condition that strField lies in the frame, e.g. "EntryDate >= '2023-01-01 00:00:00' AND EntryDate < '2024-01-01 00:00:00'". */
	public String getQuery(Connection conn, String strField, Date now)
	{
		boolean bOracle = false;
		try
		{
			bOracle = conn != null && conn.getMetaData().getDatabaseProductName().toUpperCase().contains("ORACLE");
		}
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
		Date dtFrom = getFromDate(now);
		Date dtTo = getToDate(now);
		StringBuilder sb = new StringBuilder();
		if (dtFrom != null) sb.append(strField).append(" >= ").append(literal(dtFrom, bOracle));
		if (dtTo != null) sb.append(sb.length() > 0 ? " AND " : "").append(strField).append(" < ").append(literal(dtTo, bOracle));
		return sb.length() == 0 ? "1=1" : "(" + sb + ")";
	}

	static String literal(Date dt, boolean bOracle)
	{
		String str = "'" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dt) + "'";
		return bOracle ? "TO_DATE(" + str + ", 'YYYY-MM-DD HH24:MI:SS')" : str;
	}

	/** The start and (exclusive) end of the period the text names, counted from now; null for a blank or unknown text. */
	static Date[] getPeriod(String strText, Date now)
	{
		String str = strText == null ? "" : strText.trim().toUpperCase();
		if (str.isEmpty()) return null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(now == null ? new Date() : now);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		int nField, nShift = 0;
		if (str.matches("\\d{4}"))
		{
			cal.set(Integer.parseInt(str), Calendar.JANUARY, 1);
			nField = Calendar.YEAR;
		}
		else if (str.matches("\\d{4}-\\d{1,2}"))
		{
			cal.set(Integer.parseInt(str.substring(0, 4)), Integer.parseInt(str.substring(5)) - 1, 1);
			nField = Calendar.MONTH;
		}
		else if (str.matches("\\d{4}-\\d{1,2}-\\d{1,2}"))
		{
			String[] s = str.split("-");
			cal.set(Integer.parseInt(s[0]), Integer.parseInt(s[1]) - 1, Integer.parseInt(s[2]));
			nField = Calendar.DAY_OF_MONTH;
		}
		else if (str.matches("\\d{1,2}/\\d{1,2}/\\d{4}"))
		{
			String[] s = str.split("/");
			cal.set(Integer.parseInt(s[2]), Integer.parseInt(s[0]) - 1, Integer.parseInt(s[1]));
			nField = Calendar.DAY_OF_MONTH;
		}
		else
		{
			String[] s = str.split("\\s+");
			String strWhen = s[0];
			String strUnit = s.length > 1 ? s[1] : "";
			if (strWhen.equals("TODAY") || strWhen.equals("YESTERDAY") || strWhen.equals("TOMORROW"))
			{
				strUnit = "DAY";
				nShift = strWhen.equals("YESTERDAY") ? -1 : strWhen.equals("TOMORROW") ? 1 : 0;
			}
			else if (strWhen.equals("LAST") || strWhen.equals("PREVIOUS")) nShift = -1;
			else if (strWhen.equals("NEXT")) nShift = 1;
			else if (!strWhen.equals("THIS")) return null;
			switch (strUnit)
			{
				case "DAY": nField = Calendar.DAY_OF_MONTH; break;
				case "WEEK": nField = Calendar.WEEK_OF_YEAR; cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek()); break;
				case "MONTH": nField = Calendar.MONTH; cal.set(Calendar.DAY_OF_MONTH, 1); break;
				case "YEAR": nField = Calendar.YEAR; cal.set(Calendar.DAY_OF_YEAR, 1); break;
				default: return null;
			}
			cal.add(nField, nShift);
		}
		Date dtStart = cal.getTime();
		cal.add(nField, 1);
		return new Date[] { dtStart, cal.getTime() };
	}
}
