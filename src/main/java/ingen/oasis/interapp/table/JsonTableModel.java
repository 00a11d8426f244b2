/*
 * Converts an ITableModel into a JArray of row objects for a JSON table. Each row maps a column
 * name to an object holding value, tooltip and style strings. Values are formatted by the
 * TableData converter for the column, except DBObject values, which use their own toString.
 * Columns backed by Table2AdaptorModel.Column also add tooltip text, plus CSS built from their
 * per-row colors and strikeout flag. A synthetic rowNumber column holds the row index, and
 * JsonTableSorter later overwrites the rowNumber key with each row's sorted position.
 */
package ingen.oasis.interapp.table;

import ingen.oasis.core.awi.table.Table2AdaptorModel;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.awt.Color;
import java.util.List;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModel;
import norian.iui.table2.ITableModelColumn;
import norian.iui.table2.tabledata.TableData;
import norian.iui.table2.tabledata.TableDataConverter;
import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class JsonTableModel {
	
	/**
	 * dataFields lists the columns to export, in order; a name that the model does not have still
	 * gets a cell, with "-" as its value.
	 */
	public static JArray getData(UserContext userContext,
			List<TableColumnJson> dataFields, ITableModel tableModel) {
		JArray data = new JArray();
		// A rowNumber column is appended to dataFields once, so the caller's list gains one entry.
		//Insert rowNumber column
		TableColumnJson rowNumber = new TableColumnJson();
		rowNumber.setColumnName("rowNumber");
		rowNumber.setDataType(ColumnDefinition.INTEGER);
		
		// The list must be modifiable, because List.add is used. Passing the same list again
		// appends another rowNumber field, but each one writes the same key, so a row still holds
		// a single rowNumber.
		dataFields.add(rowNumber);
		
		// getRowCount is read again on each pass, and rows are emitted in model order with
		// zero-based indexes.
		for (int rowIndex = 0; rowIndex < tableModel.getRowCount(); rowIndex++) {
			
			JObject row = new JObject();
			for (TableColumnJson dataField : dataFields) {
				
				JObject jColumn = new JObject();
				// The match is by name, so a model column that is itself named rowNumber is
				// replaced by the index.
				if (NString.equals(dataField.getColumnName(), "rowNumber")) {
					// The index is stored as an integer, while the other cells store strings.
					jColumn.set("value", rowIndex);
					jColumn.set("tooltip", "");
					jColumn.set("style", "");
					row.set(dataField.getColumnName(), jColumn);
				} else {
					ITableModelColumn column = tableModel.getColumn(dataField.getColumnName());
					if (column != null) {
						// The converter is chosen by the column's definition, and every value that
						// is not a DBObject goes through it, including null values.
						TableData tableDataWriter = TableDataConverter.getInstance().getTableData(
								column.getColumnDefinition());
						Object value = column.getValueAt(rowIndex);
	
						String rowData = "";
						String strTooltip = "";
						String strStyle = "";
						
						// DBObject values skip the converter and use their own toString.
						if (value != null && value instanceof DBObject) {
							rowData = value.toString();
						} else {
							rowData = tableDataWriter.getValue(value);
						}
						
						if (column instanceof Table2AdaptorModel.Column) {
							boolean bItallic = false;
							Table2AdaptorModel.Column adapter = 
								(Table2AdaptorModel.Column) column;
							
							// Only a non-blank tooltip replaces the empty default.
							if (!NString.isBlank(adapter.getToolTip(rowIndex))) {
								strTooltip = adapter.getToolTip(rowIndex);
							}
							// Each color becomes a CSS declaration; for example, red 255, 0, 0
							// gives "background-color: rgb(255, 0, 0);". Setting either color also
							// turns on italics.
							Color backGround = adapter.getTipBackgroundColor(rowIndex);
					        if (backGround != null) {
					        	try {
									StringBuilder color = new StringBuilder();
									color.append("background-color: rgb(");
									color.append(backGround.getRed());
									color.append(", ");
									color.append(backGround.getGreen());
									color.append(", ");
									color.append(backGround.getBlue());
									color.append(");");
									strStyle += color.toString();
									bItallic = true;
					        	} catch(Exception ex) {
					        		// A failure while building a color is logged and that whole
					        		// declaration is left out, because strStyle is only appended
					        		// after the builder finishes.
					        		Debug.getInstance().log(ex);
					        	}
					        }
					        Color foreGround = adapter.getTipForegroundColor(rowIndex);
					        if (foreGround != null) {
					        	try {
									StringBuilder color = new StringBuilder();
									color.append("color: rgb(");
									color.append(foreGround.getRed());
									color.append(", ");
									color.append(foreGround.getGreen());
									color.append(", ");
									color.append(foreGround.getBlue());
									color.append(");");
									strStyle += color.toString();
									bItallic = true;
					        	} catch(Exception ex) {
					        		Debug.getInstance().log(ex);
					        	}
					        }
							// Declarations are added in a fixed order: background, foreground,
							// line-through, then italic. For example, a struck row with only a
							// foreground color gets "color: rgb(...);text-decoration:
							// line-through;font-style: italic;".
							if (adapter.isStrikeout(rowIndex)) {
								strStyle += "text-decoration: line-through;";
							}
							if (bItallic) {
								strStyle += "font-style: italic;";
							}
						}
						
						jColumn.set("value", rowData);
						jColumn.set("tooltip", strTooltip);
						jColumn.set("style", strStyle);
						
						row.set(dataField.getColumnName(), jColumn);
					} else {
						// A requested column that the model lacks still gets "-" with an empty
						// tooltip and style, so every row carries the same keys.
						jColumn.set("value", "-");
						jColumn.set("tooltip", "");
						jColumn.set("style", "");
						row.set(dataField.getColumnName(), jColumn);
					}
				}
			}
			data.add(row);
		}
		
		return data;
	}
}
