/*
 * Decides which columns of a table model are shown and how wide they are, from an XML settings
 * node. A "projection" attribute on its `TableLayout` child names the shown columns as a
 * comma-separated list, and `ColumnWidth` children give widths by column name. The showing list is
 * built on the first `getShowingColumns` call, and the visibility methods then edit that cached
 * list. `setLayoutXML` and `setProjection` only shape it if called before that first call, since
 * the list is not rebuilt afterwards.
 */
package ingen.oasis.core.awi.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import norian.iui.table2.ILayout;
import norian.iui.table2.ITableModel;
import norian.iui.table2.ITableModelColumn;
import norian.util.NString;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class XmlTableLayout implements ILayout {

	private final ITableModel tableModel;
	private List<String> showingColumnNames = new ArrayList<String>();
	/**
	 * Null until `getShowingColumns` builds it; `hideAll`, `setColumnVisible` and the visibility
	 * checks need that call first.
	 */
	private List<ITableModelColumn> showingColumns = null;
	private IXMLNode tableSettings = new XMLNode();

	public XmlTableLayout( ITableModel model ) {
		this.tableModel = model;
	}

	public List<ITableModelColumn> getShowingColumns(){
		if (showingColumns == null){
			showingColumns = new ArrayList<ITableModelColumn>();
			// With no projection, every model column is shown in model order.
			if (getProjection().isEmpty()){
				showingColumns.addAll(tableModel.getColumns());
			}else{
				// Names the model does not know are skipped, so "a,zz,b" shows columns a and b, in
				// that order, when zz is missing.
				for (String columnName : getProjection()) {
						ITableModelColumn column = tableModel.getColumn(columnName);
						if (column != null){
							showingColumns.add(column);
						}
					}
			}
		}
		return showingColumns;
	}

	public void hideAll() {
		showingColumns.clear();
	}

	public void setColumnVisible(ITableModelColumn col) {
		showingColumns.add(col);
	}

	public boolean isColumnVisible(ITableModelColumn col) {
		return showingColumns.contains(col);
	}

	/**
	 * Adds the column only when the model has it and it is not shown yet, unlike
	 * `setColumnVisible`, which appends even a duplicate.
	 */
	public void setColumnVisibleByName(String columnName) {
		ITableModelColumn column = tableModel.getColumn(columnName);
		if (column != null && !isColumnVisible(column)){
			setColumnVisible(column);
		}		
	}

	public boolean isColumnVisibleByName(String columnName) {
		ITableModelColumn column = tableModel.getColumn(columnName);
		return isColumnVisible(column);
	}

	public List<ITableModelColumn> getAllColumns() {
		return tableModel.getColumns();
	}

	public String getLayoutXML() {
		return tableSettings.getNodeValue();
	}

	public void setLayoutXML(IXMLNode xmlLayout) {
		this.tableSettings = xmlLayout;
	}

	/**
	 * The XML is parsed only while the name list is empty, so once names are set here or by
	 * `setProjection`, a later `setLayoutXML` does not change them.
	 */
	private List<String> getProjection(){
		if (showingColumnNames.isEmpty()){
			if (tableSettings != null){
				IXMLNode tableLayout = tableSettings.getNodeAtPath("TableLayout");
				if (tableLayout != null){
					String projection = tableLayout.getAttributeValue("projection");
					String[] tokens = NString.splitBy(projection, ',');
					// keep the list modifiable so setProjection can clear it later
					showingColumnNames = new ArrayList<String>(Arrays.asList(tokens));
				}
			}
		}
		return showingColumnNames;
	}

	/**
	 * Gives the width from the first `ColumnWidth` node whose name matches ignoring case, for
	 * example width="80" on name "Price" gives 80 for column "price". It gives -1 when nothing
	 * matches or the width is blank; a non-numeric width throws `NumberFormatException` from
	 * `Integer.valueOf`.
	 */
	public int getWidth(ITableModelColumn col){
		List<IXMLNode> allColumnWidths = getAllSpecifiedColumnWidths();
		if (allColumnWidths != null){
			for (IXMLNode columnWidth : allColumnWidths) {
				String columnName = getColumnWidthColumnName(columnWidth);
				if (doColumnNamesMatch(columnName, col)){
					Integer width = getColumnWidth(columnWidth);
					return width != null ? width : -1;
				}
			}
		}
		return -1;
	}

	private ArrayList<IXMLNode> getAllSpecifiedColumnWidths() {
		if (tableSettings == null){
			return null;
		}
		ArrayList<IXMLNode>	allColumnWidths = tableSettings.getNodeAtPathAL("ColumnWidth");
		return allColumnWidths;
	}

	private Integer getColumnWidth(IXMLNode columnWidth) {
		if (columnWidth != null){
			String width = columnWidth.getAttributeValue("width");
			if (!NString.isBlank(width)){
				return Integer.valueOf(width);
			}
		}
		return null;
	}

	private String getColumnWidthColumnName(IXMLNode columnWidth) {
		if (columnWidth == null){
			return null;
		}
		String columnName = columnWidth.getAttributeValue("name");
		return columnName;
	}

	private boolean doColumnNamesMatch(String columnName, ITableModelColumn col) {
		// Blank names in the XML never match any column.
		return !NString.blank(columnName) && columnName.toLowerCase().equals(col.getColumnName().toLowerCase());
	}

	public void setProjection(String projection) {
		// A blank projection leaves the previous names in place, and an already built showing list
		// keeps its columns.
		if (!NString.isBlank(projection)){
			showingColumnNames.clear();
			String[] columns = NString.splitBy(projection, ',');
			showingColumnNames.addAll(Arrays.asList(columns));
		}
	}
}
