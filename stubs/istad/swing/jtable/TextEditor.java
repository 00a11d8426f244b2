// Stand-in for the istad.swing library: a JTable cell editor and renderer for text; the kinds of column (date, currency, ...) extend it.
package istad.swing.jtable;

import java.awt.Component;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class TextEditor extends DefaultCellEditor implements TableCellRenderer
{
	DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();

	public TextEditor()
	{
		super(new JTextField());
		setClickCountToStart(2);
	}

	/** The text a value is shown as. */
	protected String format(Object o)
	{
		return o == null ? "" : o.toString();
	}

	/** The value an edited text stands for. */
	protected Object parse(String str)
	{
		return str;
	}

	protected int getAlignment()
	{
		return SwingConstants.LEFT;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean bSelected, boolean bFocus, int nRow, int nCol)
	{
		Object o = value;
		if (value instanceof ColorableEditorWarning) o = ((ColorableEditorWarning) value).getValue();
		if (value instanceof ImageEditorData) o = null;
		JLabel lbl = (JLabel) renderer.getTableCellRendererComponent(table, format(o), bSelected, bFocus, nRow, nCol);
		lbl.setHorizontalAlignment(getAlignment());
		lbl.setIcon(value instanceof ImageEditorData ? ((ImageEditorData) value).getIcon() : null);
		lbl.setToolTipText(null);
		lbl.setFont(table.getFont());
		if (!bSelected)
		{
			lbl.setForeground(table.getForeground());
			lbl.setBackground(table.getBackground());
		}
		if (value instanceof ColorableEditorWarning)
		{
			ColorableEditorWarning w = (ColorableEditorWarning) value;
			if (w.getRendererFG() != null) lbl.setForeground(w.getRendererFG());
			if (w.getRendererBG(bSelected) != null) lbl.setBackground(w.getRendererBG(bSelected));
			lbl.setToolTipText(w.getToolTipText());
			if (value instanceof ColorableEditorStrikeout)
			{
				@SuppressWarnings("unchecked")
				Map<TextAttribute, Object> map = (Map<TextAttribute, Object>) table.getFont().getAttributes();
				map.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
				lbl.setFont(new Font(map));
			}
		}
		if (value instanceof ImageEditorData) lbl.setToolTipText(((ImageEditorData) value).getAltText());
		return lbl;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean bSelected, int nRow, int nCol)
	{
		JTextField tf = (JTextField) super.getTableCellEditorComponent(table, value, bSelected, nRow, nCol);
		if (value instanceof ColorableEditorWarning) value = ((ColorableEditorWarning) value).getValue();
		tf.setText(format(value));
		tf.setHorizontalAlignment(getAlignment() == SwingConstants.RIGHT ? JTextField.RIGHT : JTextField.LEFT);
		return tf;
	}

	@Override
	public Object getCellEditorValue()
	{
		return parse(((JTextField) getComponent()).getText());
	}
}
