/*
 * Collects named Series, either filled from two columns of a TableData or returned empty by
 * addSeries for the caller to fill.
 */
package ingen.oasis.core.awi.data;

import java.util.ArrayList;

import norian.math.BDMath;

public class SeriesList {
    ArrayList<Series> alList = new ArrayList<Series>();

    public SeriesList() {
    }

    public void add(TableData td, String strName, String strKeyColumn, String strValueColumn) {
        Series s = new Series(strName);
        int nKeyColumn = td.getColumnIndex(strKeyColumn);
        int nValueColumn = td.getColumnIndex(strValueColumn);

        for (int nRow = 0; nRow < td.getRowCount(); nRow++) {
            // The key and value cells of each row are cast to String, so both columns must hold
            // strings; BDMath.convert then turns the value text into a BigDecimal.
            s.add((String) td.getValueAt(nRow, nKeyColumn), BDMath.convert((String) td.getValueAt(nRow, nValueColumn)));
        }

        alList.add(s);
    }

    public Series addSeries(String strName) {
        Series s = new Series(strName);
        alList.add(s);
        return s;
    }


    public ArrayList<Series> getSeriesList() {
        return alList;
    }
}
