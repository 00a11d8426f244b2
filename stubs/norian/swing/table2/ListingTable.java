// Stand-in for the norian.swing library: a Swing listing of a table model's showing columns; clicking a row tells the listeners the row's link.
package norian.swing.table2;

import istad.swing.jtable.ColorableEditorStrikeout;
import istad.swing.jtable.ColorableEditorWarning;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.DateTimeEditor;
import istad.swing.jtable.NumberEditor;
import istad.swing.jtable.PercentEditor;
import istad.swing.jtable.TextEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ILayout;
import norian.iui.table2.ITableModel;
import norian.iui.table2.ITableModelColumn;
import norian.iui.table2.ITableModelColumnExtended;

public class ListingTable extends JPanel
{
	ITableModel model;
	ILayout layout;
	boolean bAllowSelection = true;
	ArrayList<ActionListener> alListeners = new ArrayList<ActionListener>();
	JTable table;
	List<ITableModelColumn> alColumns = new ArrayList<ITableModelColumn>();

	public ListingTable()
	{
		super(new BorderLayout());
	}

	public void setModel(ITableModel model)
	{
		this.model = model;
	}

	/** Which columns show and how wide; without one every column of the model shows. */
	public void setTableLayout(ILayout layout)
	{
		this.layout = layout;
	}

	public void setAllowSelection(boolean b)
	{
		bAllowSelection = b;
		if (table != null) table.setRowSelectionAllowed(b);
	}

	/** Told of a click on a row: the event's source is this table, its command the row's link (its outside link when the model has one). */
	public void addTableActionListener(ActionListener l)
	{
		alListeners.add(l);
	}

	public JTable getTable()
	{
		return table;
	}

	/** Builds the table from the model and the layout; call again after either changes. */
	public void setUpTable()
	{
		removeAll();
		alColumns = layout != null ? layout.getShowingColumns() : model.getColumns();
		table = new JTable(new AbstractTableModel()
		{
			@Override
			public int getRowCount()
			{
				return model.getRowCount();
			}

			@Override
			public int getColumnCount()
			{
				return alColumns.size();
			}

			@Override
			public String getColumnName(int nCol)
			{
				return alColumns.get(nCol).getColumnName();
			}

			@Override
			public Object getValueAt(int nRow, int nCol)
			{
				return getCell(alColumns.get(nCol), nRow);
			}
		});
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setRowSelectionAllowed(bAllowSelection);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setFillsViewportHeight(true);
		for (int nCol = 0; nCol < alColumns.size(); nCol++)
		{
			TableColumn tc = table.getColumnModel().getColumn(nCol);
			tc.setCellRenderer(getRenderer(alColumns.get(nCol).getColumnDefinition()));
			int nWidth = layout != null ? layout.getWidth(alColumns.get(nCol)) : -1;
			tc.setPreferredWidth(nWidth > 0 ? nWidth : 120);
		}
		table.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				int nRow = table.rowAtPoint(e.getPoint());
				if (nRow >= 0) fireRowAction(nRow);
			}
		});
		add(table.getTableHeader(), BorderLayout.NORTH);
		add(table, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	/** A cell with its own colours, tip or strike-out is handed to the renderer wrapped so that it shows them. */
	Object getCell(ITableModelColumn col, int nRow)
	{
		Object o = col.getValueAt(nRow);
		if (col instanceof ITableModelColumnExtended)
		{
			ITableModelColumnExtended x = (ITableModelColumnExtended) col;
			String strTip = x.getToolTip(nRow);
			Color colorFG = x.getTipForegroundColor(nRow);
			Color colorBG = x.getTipBackgroundColor(nRow);
			if (x.isStrikeout(nRow)) return new ColorableEditorStrikeout(o, colorFG, colorBG, strTip);
			if (colorFG != null || colorBG != null || (strTip != null && !strTip.isEmpty())) return new ColorableEditorWarning(o, colorFG, colorBG, strTip);
		}
		return o;
	}

	static TableCellRenderer getRenderer(ColumnDefinition cd)
	{
		if (cd == null) return new TextEditor();
		switch (cd)
		{
			case CURRENCY: return new CurrencyEditor();
			case PERCENT: return new PercentEditor();
			case INTEGER: return new NumberEditor();
			case DATE: return new DateEditor();
			case DATE_TIME: return new DateTimeEditor();
			case TEXT_CENTERED:
			case TEXT_RIGHT:
				int nAlign = cd == ColumnDefinition.TEXT_CENTERED ? SwingConstants.CENTER : SwingConstants.RIGHT;
				TextEditor te = new TextEditor();
				return (t, v, bSel, bFocus, nRow, nCol) ->
				{
					JLabel lbl = (JLabel) te.getTableCellRendererComponent(t, v, bSel, bFocus, nRow, nCol);
					lbl.setHorizontalAlignment(nAlign);
					return lbl;
				};
			default: return new TextEditor();
		}
	}

	void fireRowAction(int nRow)
	{
		String strUri = model.hasExternalUri() && model.getExternalRowUri(nRow) != null ? model.getExternalRowUri(nRow) : model.getRowUri(nRow);
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, strUri);
		for (ActionListener l : new ArrayList<ActionListener>(alListeners)) l.actionPerformed(e);
	}
}
