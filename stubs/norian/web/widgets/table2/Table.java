// Stand-in for the norian.web widgets: a table of a table model's rows, each row opening its page.
package norian.web.widgets.table2;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;

import norian.iui.table2.ILayout;
import norian.iui.table2.ITableModel;
import norian.iui.table2.ITableModelColumn;
import norian.iui.table2.tabledata.TableDataConverter;
import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.PageContext;

public class Table extends Component
{
	ITableModel model;
	ILayout layout;
	boolean bAllowSelection = false;
	boolean bAllowPrint = false;
	HashMap<String, String[]> hmCells = new HashMap<String, String[]>();

	/**
	 * The cells are read when the model is set, while the transaction of the caller is open; the
	 * page is written after it has ended.
	 */
	public void setModel(ITableModel model)
	{
		this.model = model;
		hmCells.clear();
		if (model == null)
			return;
		for (ITableModelColumn col : model.getColumns())
		{
			String[] astr = new String[model.getRowCount()];
			for (int nRow = 0; nRow < astr.length; nRow++)
				astr[nRow] = TableDataConverter.getInstance().getTableData(col.getColumnDefinition()).getValue(col.getValueAt(nRow));
			hmCells.put(col.getColumnName(), astr);
		}
	}

	/**
	 * The columns shown, their order and widths; without a layout all of the model's columns show.
	 */
	public void setTableLayout(ILayout layout)
	{
		this.layout = layout;
	}

	/**
	 * A row opens its page when clicked.
	 */
	public void setAllowSelection(boolean b)
	{
		bAllowSelection = b;
	}

	/**
	 * Adds a button that prints the table.
	 */
	public void allowPrint(boolean b)
	{
		bAllowPrint = b;
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		os.write("<div" + getAttributeSetters() + getOnScripts() + ">\n");
		if (bAllowPrint)
			os.write("<button type=\"button\" onclick=\"window.print()\">Print</button>\n");
		os.write("<table class=\"ntable\">\n");
		if (model != null)
		{
			List<ITableModelColumn> alColumns = layout != null ? layout.getShowingColumns() : model.getColumns();
			os.write("<thead><tr>");
			for (ITableModelColumn col : alColumns)
			{
				int nWidth = layout == null ? -1 : layout.getWidth(col);
				os.write("<th" + (nWidth > 0 ? " style=\"width:" + nWidth + "px\"" : "") + ">" + escape(col.getColumnName()) + "</th>");
			}
			os.write("</tr></thead>\n<tbody>\n");
			for (int nRow = 0; nRow < model.getRowCount(); nRow++)
			{
				String strClick = "";
				if (bAllowSelection)
				{
					if (model.hasExternalUri() && !NString.isBlank(model.getExternalRowUri(nRow)))
						strClick = "window.open('" + escapeScript(model.getExternalRowUri(nRow)) + "')";
					else if (!NString.isBlank(model.getRowUri(nRow)))
						strClick = "location.href='?PageID=" + escapeScript(model.getRowUri(nRow)) + "'";
				}
				os.write("<tr" + (strClick.isEmpty() ? "" : " style=\"cursor:pointer\" onclick=\"" + escape(strClick) + "\"") + ">");
				for (ITableModelColumn col : alColumns)
				{
					String[] astr = hmCells.get(col.getColumnName());
					os.write("<td>" + escape(astr != null && nRow < astr.length ? astr[nRow] : null) + "</td>");
				}
				os.write("</tr>\n");
			}
			os.write("</tbody>\n");
		}
		os.write("</table>\n</div>\n");
	}

	static String escapeScript(String str)
	{
		return str.replace("\\", "\\\\").replace("'", "\\'");
	}
}
