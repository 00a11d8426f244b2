/*
 * A named, ordered list of key/value points: add appends a KVPair, and getList returns the live
 * list, so changes made through it show up in the series.
 */
package ingen.oasis.core.awi.data;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Series {
    String strName;
    ArrayList<KVPair> alSeries = new ArrayList<KVPair>();

    public Series(String strName) {
        this.strName = strName;
    }

    public String getName() {
        return strName;
    }

    public void add(String strKey, BigDecimal bd) {
        alSeries.add(new KVPair(strKey, bd));
    }

    public ArrayList<KVPair> getList() {
        return alSeries;
    }
}
