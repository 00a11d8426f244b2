// Stand-in for the istad.swing library: a JTable cell editor and renderer for yes/no values, as a check box.
package istad.swing.jtable;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class CheckEditor extends DefaultCellEditor implements TableCellRenderer
{
	JCheckBox cbRenderer = new JCheckBox();

	public CheckEditor()
	{
		super(new JCheckBox());
		((JCheckBox) getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
		cbRenderer.setHorizontalAlignment(SwingConstants.CENTER);
	}

	/** Boolean true, "Y", "T", "true" and "1" count as ticked. */
	static boolean isTrue(Object o)
	{
		if (o instanceof Boolean) return (Boolean) o;
		if (o == null) return false;
		String str = o.toString().trim().toUpperCase();
		return str.equals("Y") || str.equals("T") || str.equals("TRUE") || str.equals("1");
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean bSelected, boolean bFocus, int nRow, int nCol)
	{
		cbRenderer.setSelected(isTrue(value));
		cbRenderer.setBackground(bSelected ? table.getSelectionBackground() : table.getBackground());
		return cbRenderer;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean bSelected, int nRow, int nCol)
	{
		JCheckBox cb = (JCheckBox) super.getTableCellEditorComponent(table, value, bSelected, nRow, nCol);
		cb.setSelected(isTrue(value));
		return cb;
	}
}
