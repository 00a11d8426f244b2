/*
 * Lets controls read a widget TableModel by column name, as an IControlData. For a SwingModel,
 * cell values are formatted by the Swing column class: Date cells become human-readable text and
 * currency cells become formatted BigDecimals. The "Photo" name returns the row's DB object
 * instead of a cell. Writes and URIs do nothing.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.print.Styles;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.NumberEditor;

import java.math.BigDecimal;
import java.util.Date;

import norian.math.BDMath;
import norian.util.DateUtil;
import norian.util.Internet;
import norian.web.widgets.table.TableModel;

@SuppressWarnings("rawtypes")
public class Table_CardData implements IControlData {
	TableModel model;
	UserContext context;
	
	public Table_CardData(UserContext context, TableModel model) {
		this.model = model;
		this.context = context;
	}
	
	/*
	 * Hooks for the FE 
	 */
	@Override
	public void setContext(UserContext context) {
		this.context = context;
	}

	@Override
	public UserContext getContext() {
		return context;
	}

	@Override
	public void setURI(String uri) throws Exception {
	}

	@Override
	public String getURI() {
		return null;
	}	
	
	/*
	 * Returns the formatted value of the named column, or the row's DB object for "Photo"
	 */
	@Override
	public Object getValue(String name, int nRow) {
		// The column is found by exact name, taking the first match; when no column matches, the
		// result is null.
		Object value = null;
		int nCol = -1;
		
		if (!name.equals("Photo")) {
			for (int nIndex = 0; nIndex < model.getColumnCount(); nIndex++) {
				if (model.getColumnName(nIndex).equals(name)) {
					nCol = nIndex;
					break;
				}
			}
			
			if (nCol >= 0) {
				value = model.getValueAt(nRow, nCol);
				
				// The formatting below applies only to SwingModel; other models return the raw
				// cell value.
				if (model instanceof SwingModel) {
					SwingModel sm = (SwingModel)model;
					Class cSwing = sm.getModel().getColumnClass(nCol);
					// The column class is compared against the editor classes themselves, not
					// against value types.
					if (cSwing == DateEditor.class) {
						if (value instanceof Date) {
							value = DateUtil.getHumanReadableDate((Date)value);
						} else {
							return value;
						}
					} else if (cSwing == CurrencyEditor.class) {
						// A String in a currency column is converted first, so that it can be
						// formatted when the result is a BigDecimal.
						if (value instanceof String) {
							value = BDMath.convert((String)value);
						}
						if (value instanceof BigDecimal) {
							value = Styles.getInstance().CFormat((BigDecimal)value);
						} else {
							return value;
						}
					} else if (cSwing == NumberEditor.class) {
						return value;
					} else {
						return value;
					}
				}
			}
		} else {
			// "Photo" yields null unless the model is a SwingModel.
			if (model instanceof SwingModel) {
				SwingModel sm = (SwingModel)model;
				value = sm.getRowDBObject(nRow);
			}
		}
		
		return value;
	}

	@Override
	public void setValue(String name, int nRow, Object value) {
	}

	/*
	 * Script engine extensions
	 */
	public String url_encode(String value) {
		return Internet.url_encode(value);
	}
}
