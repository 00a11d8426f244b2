/*
 * Exposes a Swing TableModel through IControlData, addressing cells by column name and row index.
 * Every read or write finds the column again by scanning the model's column names. setContext and
 * setURI do nothing, and getURI returns null.
 */
package ingen.oasis.core.awi.swing;

import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;

import norian.util.Internet;
import norian.util.NString;

/******************************************************
*   TableModelControlData.java
*
*   Wrap table data
*****************************************************/
public class																				TableModelControlData 
																														implements IControlData
{
    UserContext context;
    javax.swing.table.TableModel model;
    
    public TableModelControlData(UserContext context, javax.swing.table.TableModel model) {
        this.context = context;
        this.model = model;
    }


		public void setContext(UserContext context)
		{
		}

		public UserContext getContext()
		{
        return context;
		}

		public void setURI(String strURI) throws Exception
		{
		}

		public String getURI()
		{
        return null;
		}

    int getColumnIndex(String strColumnName) {
        // Returns the first column whose name equals strColumnName, or -1 when none does; for
        // example, columns [Id, Name] give 1 for Name.
        int nCol = -1;
        for (int nColT = 0; nColT < model.getColumnCount(); nColT++) {
            if (NString.equals(strColumnName, model.getColumnName(nColT))) {
                nCol = nColT;
                break;
            }
        }
        
        return nCol;
    }
    
		public Object getValue(String strColumnName, int nRow)
		{
        int nCol = getColumnIndex(strColumnName);
        
        // The column index is looked up on every read, so a column renamed in the model is found
        // without rebuilding this wrapper.
        return model.getValueAt(nRow, nCol);
		}

		public void setValue(String strColumnName, int nRow, Object oValue)
		{
        int nCol = getColumnIndex(strColumnName);
        model.setValueAt(oValue, nRow, nCol);
		}

		public String url_encode(String strValue)
		{
        return Internet.url_encode(strValue);
		}
}
