/*
 * Pairs a user context and a URI with a table model and reads or writes cells by column name. The
 * name is resolved to an index by a case-insensitive linear search over the model's columns.
 */
package ingen.oasis.core.awi.table;

import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;

import norian.iui.table2.ITableModel;
import norian.iui.table2.ITableModelColumn;
import norian.util.NString;

public class ControlData implements IControlData {

	private UserContext context;
	private final ITableModel model;
	private String uri;

	public ControlData( UserContext context, ITableModel model ) {
		this.context = context;
		this.model = model;
	}

	public void setContext( UserContext context ) {
		this.context = context;
	}
	
	public UserContext getContext(){
		return this.context;
	}

	public void setURI( String newUri ) throws Exception {
		this.uri = newUri;
	}
	public String getURI() {
		return uri;
	}
	
	public Object getValue( String columnName, int nRow ) {
		int columnIndex = getColumnIndex( columnName );
		// An unknown column name (index -1) or a negative row gives null instead of a lookup.
		if( columnIndex >= 0 && nRow >= 0 ) {
			ITableModelColumn column = model.getColumns().get( columnIndex );
			return column.getValueAt( nRow );
		}
		return null;
	}
	public void setValue( String columnName, int nRow, Object value ) {
		int columnIndex = getColumnIndex( columnName );
		ITableModelColumn column = model.getColumns().get( columnIndex );
		column.setValueAt( value, nRow );
	}

	/**
	 * Returns the index of the first column whose name equals `name` once both are lowercased, for
	 * example "amount" finds "Amount", or -1 when none match.
	 */
	private int getColumnIndex( String name ) {
		int nCol = -1;
		for( int nColT=0; nColT<model.getColumns().size(); nColT++ ) {
			String columnName = model.getColumns().get( nColT ).getColumnName();
			if( NString.equals( name.toLowerCase(), columnName.toLowerCase() ) ) { 
				nCol = nColT;
				break;
			}
		}
		return nCol;
	}

}
