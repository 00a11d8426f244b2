/*
 * Adapts a Swing table model to the web widget TableModel interface. Row and column counts, names,
 * classes and cell values are read straight from the wrapped model. Writes and editing are
 * refused, since the table is always read-only. Row links are kept in a map from row index to link
 * text, and getRowLink turns a stored link into a Page when asked.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.nww.widgets.Page;

import istad.sql.DBObject;
import istad.sql.DBTableModel;

import java.util.HashMap;

import norian.web.widgets.IScript;
import norian.web.widgets.table.TableModel;

public class SwingModel implements TableModel 
  {
    /**
     * Wrapped model; every read goes to it, so changes to it show up on the next call.
     */
    javax.swing.table.TableModel  model;
    String                        strName;
    /**
     * Row index to link text; rows with no entry have no link.
     */
    HashMap<Integer,String>       hHREF = new HashMap<>();
    
    /*****************************************************************************************************
     * Method: SwingModel
     * Description: Wrapper class for Swing Models.
     ****************************************************************************************************/
    public SwingModel(javax.swing.table.TableModel model, String strName)
      {
        this.model = model;
        this.strName = strName;
      }
    
    public javax.swing.table.TableModel getModel()
      {
        return(model);
      }
    
    public DBObject getRowDBObject(int nRow)
      {
        // Returns null unless the wrapped model is a DBTableModel, in which case the lookup goes
        // to that model.
        DBObject              dbo = null;
        
        if(model instanceof DBTableModel)
          {
            DBTableModel        dbtm = (DBTableModel)model;
            
            dbo = dbtm.getRowDBObject(nRow);
          }
        
        return(dbo);
      }
    
    public String getModelName()
      {
        return(strName);
      }
    
    public boolean isEditable()
      {
        // Always false here, and isCellEditable is false for every cell as well.
        return(false);
      }
    
    @Override
    public int getRowCount()
      {
        return(model.getRowCount());
      }
    
    @Override
    public int getColumnCount()
      {
        return(model.getColumnCount());
      }
    
    @Override
    public String getColumnName(int nCol)
      {
        return(model.getColumnName(nCol));
      }
    
    public Class<?> getColumnClass(int nCol)
      {
        return(model.getColumnClass(nCol));
      }
    
    public boolean isCellEditable(int row, int nCol)
      {
        return(false);
      }
    
    @Override
    public Object getValueAt(int row, int nCol)
      {
        return(model.getValueAt(row, nCol));
      }
    
    /**
     * Writes are ignored, so the wrapped model is never changed through this adapter.
     */
    @Override
    public void setValueAt(Object value, String strCol, int row)
      {
        
      }
    
    public void setRowLink(int nRow, String strHREF)
      {
        // Setting a link again for the same row replaces the earlier one.
        hHREF.put(nRow,strHREF);  
      }
    
    public IScript getRowLink(int row)
      {
        IScript               s = null;
        
        // Creates a new Page from the stored link on every call; a row without a link gives null.
        String                strHREF = hHREF.get(row);
        
        if(strHREF != null)
            s = new Page(strHREF);
        
        return(s);
      }
    
    public String getRowUpdateKey(int nRow)
      {
        // No row has an update key; always returns null.
        return(null);  
      }
    
  }
