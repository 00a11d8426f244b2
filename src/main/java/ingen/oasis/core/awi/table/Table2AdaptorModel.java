/*
 * Adapts a Swing `TableModel` to `ITableModel`. The constructor walks the model's columns once and
 * wraps each in a `Column` holding its index, its name and a `ColumnDefinition` chosen from its
 * column class by `OldColumnDefToNew`. Column reads and writes go to the wrapped model at call
 * time, unwrapping editor value holders to their plain value and exposing their tooltip, colors
 * and strikeout state. Row URIs and external row URIs live in maps keyed by row index, apart from
 * the model's data. The column list is fixed at construction, so columns added to the wrapped
 * model later are not seen.
 */
package ingen.oasis.core.awi.table;

import istad.swing.jtable.ColorableEditorStrikeout;
import istad.swing.jtable.ColorableEditorWarning;
import istad.swing.jtable.ImageEditorData;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModel;
import norian.iui.table2.ITableModelColumn;
import norian.iui.table2.ITableModelColumnExtended;
import norian.util.NString;

public class Table2AdaptorModel implements ITableModel {

	/**
	 * Filled once by `init` in `TableModel` column order, so a column's position in this list
	 * equals its `nColumn`.
	 */
	ArrayList<ITableModelColumn> allColumns = new ArrayList<ITableModelColumn>();
	TableModel tableModel = null;
	/**
	 * Stays null until `getUriMap` first creates it.
	 */
	private Map<Integer, String> uriMap = null;
	private Map<Integer, String> externalUriMap = new HashMap<Integer, String>();
	/**
	 * Turns true on the first non-blank external URI and is never set back to false.
	 */
	private boolean hasExternalUri = false; 

	public Table2AdaptorModel( TableModel tm ) {
		tableModel = tm;
		init();
	}

	/**
	 * Returns the first column whose name matches through `NString.equals`, with no lowercasing
	 * unlike `ControlData`, or null when none match.
	 */
	public ITableModelColumn getColumn(String columnName) {
		List<ITableModelColumn> allColumns = getColumns();
		for (ITableModelColumn column : allColumns) {
			if (NString.equals(columnName, column.getColumnName())){
				return column;
			}
		}
		return null;
	}
	
	public ITableModelColumn getColumn( int columnIndex ) {
		List<ITableModelColumn> allColumns = getColumns();
		// Out-of-range indexes give null rather than an exception, so index 5 on a five-column
		// model returns null.
		if (columnIndex < 0 || columnIndex >= allColumns.size()){
			return null;
		}
		return allColumns.get(columnIndex);
	}
	
	/**
	 * Row URIs and external row URIs are kept apart, so setting one leaves the other for that row.
	 */
	public String getRowUri(int rowIndex) {
		return getUriMap().get(rowIndex);
	}
	
	public void setRowUri(int rowIndex, String uri) {
		// A blank URI is ignored, so it cannot clear a URI already stored for that row.
		if (!NString.isBlank(uri)){
			getUriMap().put(rowIndex, uri);
		}
	}
	
	public String getExternalRowUri(int rowIndex) {
		return externalUriMap.get(rowIndex);
	}

	public void setExternalRowUri( int rowIndex, String externalUri ) {
		// Blank external URIs are ignored here too and do not set `hasExternalUri`.
		if (!NString.isBlank(externalUri)){
			hasExternalUri = true;
			externalUriMap.put(rowIndex, externalUri);
		}
	}
	
	public boolean hasExternalUri() {
		return hasExternalUri;
	}

	public class Column implements ITableModelColumnExtended {

		// Instance Data:

		int nColumn;
		String strName;
		ColumnDefinition cd;

		// Ctor:

		public Column( int nColumn, String strName, ColumnDefinition cd ) {
			this.nColumn = nColumn;
			this.strName = strName;
			this.cd = cd;
		}

		// API:

		public String getColumnName() {
			return strName;
		}
		public ColumnDefinition getColumnDefinition() {
			return cd;
		}
		/**
		 * Warning and strikeout holders give their inner value and image data gives its alt text;
		 * any other value, including null, is returned as stored.
		 */
		public Object getValueAt( int rowIndex ) {
			Object value = tableModel.getValueAt( rowIndex, nColumn );
			if( value instanceof ColorableEditorWarning ) {
				ColorableEditorWarning warning = (ColorableEditorWarning)value;
				return warning.getValue();
			}
			if( value instanceof ImageEditorData ) {
				ImageEditorData imageData = (ImageEditorData)value;
				return imageData.getAltText();
			}
			if( value instanceof ColorableEditorStrikeout ) {
				ColorableEditorStrikeout colorableEditorStrikeout = (ColorableEditorStrikeout)value;
				return colorableEditorStrikeout.getValue();
			}
			return value;
		}
		public void setValueAt( Object value, int rowIndex ) {
			tableModel.setValueAt( value, rowIndex, nColumn );
		}

		/**
		 * Only warning and strikeout values carry a tooltip; every other value, image data
		 * included, gives an empty string.
		 */
		public String getToolTip(int rowIndex) {
			Object value = tableModel.getValueAt( rowIndex, nColumn );
			if( value instanceof ColorableEditorWarning ) {
				ColorableEditorWarning warning = (ColorableEditorWarning)value;
				return warning.getToolTipText();
			}
			if( value instanceof ColorableEditorStrikeout ) {
				ColorableEditorStrikeout colorableEditorStrikeout = (ColorableEditorStrikeout)value;
				return colorableEditorStrikeout.getToolTipText();
			}
			return "";
		}
		
		/**
		 * Null when the cell value is neither a warning nor a strikeout holder.
		 */
		public Color getTipForegroundColor(int rowIndex) {
			Object value = tableModel.getValueAt( rowIndex, nColumn );
			if( value instanceof ColorableEditorWarning ) {
				ColorableEditorWarning warning = (ColorableEditorWarning)value;
				return warning.getRendererFG();
			}
			if( value instanceof ColorableEditorStrikeout ) {
				ColorableEditorStrikeout colorableEditorStrikeout = (ColorableEditorStrikeout)value;
				return colorableEditorStrikeout.getRendererFG();
			}
			return null;
		}

		public Color getTipBackgroundColor(int rowIndex) {
			Object value = tableModel.getValueAt( rowIndex, nColumn );
			if( value instanceof ColorableEditorWarning ) {
				ColorableEditorWarning warning = (ColorableEditorWarning)value;
				return warning.getRendererBG(false);
			}
			if( value instanceof ColorableEditorStrikeout ) {
				ColorableEditorStrikeout colorableEditorStrikeout = (ColorableEditorStrikeout)value;
				return colorableEditorStrikeout.getRendererBG(false);
			}
			return null;
		}
		/**
		 * True only when the stored cell value is a `ColorableEditorStrikeout`.
		 */
		public boolean isStrikeout(int rowIndex) {
			Object value = tableModel.getValueAt( rowIndex, nColumn );
			if( value instanceof ColorableEditorStrikeout ) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Returns the adaptor's own list, so callers see and share the same instance.
	 */
	public List<ITableModelColumn> getColumns() {
		return allColumns;
	}

	public int getRowCount() {
		return tableModel.getRowCount();
	}

	private void init(){
		// One `Column` per `TableModel` column, typed by `getColumnClass` through the shared
		// mapping.
		for( int colIndex = 0; colIndex < tableModel.getColumnCount(); colIndex++ ) {
			Class columnClass = tableModel.getColumnClass( colIndex );

			ColumnDefinition columnDefinition = OldColumnDefToNew.getInstance().getNewColumnDef( columnClass );
			String columnName = tableModel.getColumnName( colIndex );

			register( new Column( colIndex, columnName, columnDefinition ) );
		}
	}

	private void register(ITableModelColumn column) {
		allColumns.add( column );
	}

	/**
	 * The row URI map is created on first use, so models that never touch row URIs allocate none.
	 */
	private Map<Integer, String> getUriMap() {
		if (uriMap == null){
			uriMap = new HashMap<Integer, String>();
		}
		return uriMap;
	}

}
