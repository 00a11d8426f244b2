/*
 * A read-only Swing table model lists P2P manufacturers with their pricing, forecast and RFQ
 * states. The constructor loads the manufacturers once, wraps each in P2PManufacturer and keeps
 * them in load order as rows; later calls only read that snapshot. No cell is editable, and
 * listener registration is ignored, so the table never reports changes.
 */
package ingen.oasis.p2p.awi;

import ingen.oasis.p2p.api.P2PManufacturer;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.swing.jtable.TextEditor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ManufacturersModel implements TableModel {
  static final int COL_NAME = 0;
  static final int COL_PRICING_ACTIVE = 1;
  static final int COL_FORECAST_ACTIVE = 2;
  static final int COL_RFQ_ACTIVE = 3;
  /**
   * COLS must match the number of column indices above. getColumnName and getValueAt return null
   * for any column outside 0 to 3.
   */
  static final int COLS = 4;

  List<P2PManufacturer> al = new ArrayList<>();

  public ManufacturersModel(UserContext context) throws Exception {
    CHSC_MANUFACTURERS[] reps = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(context, true);
    for (CHSC_MANUFACTURERS rep : reps) {
      al.add(new P2PManufacturer(context, rep));
    }
  }

  @Override
  public int getRowCount() {
    return al.size();
  }

  @Override
  public int getColumnCount() {
    return COLS;
  }

  @Override
  public String getColumnName(int nCol) {
    String str = null;
    switch (nCol) {
      case COL_NAME:
        str = "Name";
        break;
      case COL_PRICING_ACTIVE:
        str = "Pricing";
        break;
      case COL_FORECAST_ACTIVE:
        str = "Forecast";
        break;
      case COL_RFQ_ACTIVE:
        str = "RFQ";
    }
    return str;
  }

  @Override
  public Class<?> getColumnClass(int nCol) {
    // Every column reports TextEditor as its class, whatever type getValueAt returns for it.
    return TextEditor.class;
  }

  @Override
  public boolean isCellEditable(int nRow, int nCol) {
    return false;
  }

  /**
   * Turns a flag into the text shown in a status column: true gives Active and false gives
   * Disabled.
   */
  String getActive(boolean b) {
    return (b ? "Active" : "Disabled");
  }

  @Override
  public Object getValueAt(int nRow, int nCol) {
    Object o = null;

    // nRow indexes the list directly, so a row outside 0 to size minus 1 throws
    // IndexOutOfBoundsException.
    switch (nCol) {
      case COL_NAME:
        o = al.get(nRow).getName();
        break;
      case COL_PRICING_ACTIVE:
        o = getActive(al.get(nRow).isPricingActive());
        break;
      case COL_FORECAST_ACTIVE:
        o = getActive(al.get(nRow).isForecastActive());
        break;
      case COL_RFQ_ACTIVE:
        o = getActive(al.get(nRow).isRFQActive());
        break;
    }

    return o;
  }

  @Override
  public void setValueAt(Object aValue, int nRow, int nCol) {}

  @Override
  public void addTableModelListener(TableModelListener l) {}

  @Override
  public void removeTableModelListener(TableModelListener l) {}

  /**
   * Lets a caller map a selected row back to its manufacturer ID, using the same row order the
   * table shows.
   */
  public String getManufacturerID(int nRow) {
    return al.get(nRow).getManufacturerID();
  }
}
