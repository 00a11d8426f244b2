/*
 * Serves a read-only Swing table of representatives, one row per record returned by the factory,
 * each wrapped in a P2PRepresentative. Rows are loaded once in the constructor and never
 * refreshed, so callers build a new instance to see changes. Edits and listener registration are
 * accepted but do nothing.
 */
package ingen.oasis.p2p.awi;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.swing.jtable.TextEditor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class RepresentativesModel implements TableModel
  {
    /**
     * These indexes drive both getColumnName and getValueAt, and COLS must equal the number of
     * columns they define.
     */
    static final int COL_NAME       = 0;
    static final int COL_DBIDS      = 1;
    static final int COL_LAST_ACCESS= 2;
    static final int COL_OCDBID     = 3;
    static final int COLS = 4;
    
    /**
     * Row order is the order the factory returned the representatives.
     */
    List<P2PRepresentative> al=new ArrayList();
    
    public RepresentativesModel(UserContext context) throws Exception
      {
        CHSC_REPRESENTATIVES[] reps=CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentatives(context, true);
        for (CHSC_REPRESENTATIVES rep:reps)
          {
            al.add(new P2PRepresentative(context, rep));
          }
      }

    @Override
    public int getRowCount()
      {
        return al.size();
      }
    
    @Override
    public int getColumnCount()
      {
        return COLS;
      }

    @Override
    public String getColumnName(int col)
      {
        String name=null;
        switch(col)
          {
            case COL_NAME       : name="Name"; break;
            case COL_DBIDS      : name="DBIDs"; break;
            case COL_LAST_ACCESS: name="Last Access"; break;
            case COL_OCDBID     : name="OCDBID"; break;
          }
        return name;
      }
    
    /**
     * Every column reports the same TextEditor class, whatever the value type.
     */
    @Override
    public Class<?> getColumnClass(int nCol)
      {
        return TextEditor.class;
      }

    @Override
    public boolean isCellEditable(int nRow, int nCol)
      {
        return false;
      }

    @Override
    public Object getValueAt(int nRow, int nCol)
      {
        Object value=null;
        switch (nCol)
          {
            // nRow out of range throws IndexOutOfBoundsException; a column outside 0 to 3 yields
            // null.
            case COL_NAME:   value=al.get(nRow).getName(); break;
            case COL_DBIDS:   value=al.get(nRow).getDBIDs(); break;
            case COL_LAST_ACCESS: value=al.get(nRow).getLastAccess(); break;
            case COL_OCDBID:   value=al.get(nRow).getOCDBDistributorID(); break;
          }
        return value;
      }

    @Override
    public void setValueAt(Object aValue, int nRow, int nCol)
      {
      }

    @Override
    public void addTableModelListener(TableModelListener l)
      {
      }

    @Override
    public void removeTableModelListener(TableModelListener l)
      {
      }

    /**
     * Lets P2PRepresentativesSource turn a selected table row into a representative ID.
     */
    public String getRepresentativeID(int nRow)
      {
        return al.get(nRow).getRepresentativeID();
      }
  }
