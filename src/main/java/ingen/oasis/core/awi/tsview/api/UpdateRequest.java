/*
 * Parses the UpdateCell array of a client request into three results: a map from cell signature to
 * value, the set of row IDs touched, and those row IDs starting with N, which getNewRows lists.
 * All parsing happens in the constructor, and the getters only read the results.
 */
package ingen.oasis.core.awi.tsview.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

/**
 * UpdateRequest.java - Defines one or more cell updates from the client, along with caches the value to save in the update table
 *
 */
public class UpdateRequest {
    /**
     * Keyed by full cell signature, so a repeated signature keeps the last value sent.
     */
    HashMap<String, String> hmUpdateCell;
    HashSet<String> hmUpdateRow;
    /**
     * Keeps new row IDs in first-seen order, each at most once, because a row is added only when
     * it is not yet in hmUpdateRow.
     */
    ArrayList<String> alNewRows;

    public UpdateRequest(JObject jRequest) {

        hmUpdateCell = new HashMap<String, String> ();
        hmUpdateRow = new HashSet<String>();
        alNewRows = new ArrayList<String>();

        JArray ja = jRequest.getArrayForKey("UpdateCell");
        if ( ja != null) {
            for (int n=0; n< ja.getSize();n++) {
                if ( ja.getObject(n) != null) {
                    JObject jo = ja.getObject(n);
                    String strSignature = jo.getStringForKey("Signature");
                    String strValue = jo.getStringForKey("Value");
                    // Entries missing a Signature or a Value are skipped entirely, so they mark no
                    // row either.
                    if ( strSignature != null && strValue != null) {
                        hmUpdateCell.put(strSignature, strValue);

                        // the row ID is the signature without its last '_' part
                        String[] astrs = NString.splitBy(strSignature, '_');
                        // Example: N5_A_Qty splits into three parts, and the first two rejoin as
                        // row ID N5_A, which starts with N and so is also a new row. R7_Price
                        // gives row R7. A signature that splits into fewer than two parts records
                        // its value but no row.
                        if ( astrs != null && astrs.length >1) {
                            String strS = null;

                            for ( int nStr=0; nStr < astrs.length -1; nStr++) {
                                if ( strS == null) {
                                    strS = astrs[nStr];

                                } else {
                                    strS = strS + "_" + astrs[nStr];

                                }
                            }

                            if ( ! hmUpdateRow.contains(strS)) {
                                hmUpdateRow.add(strS);
                                if ( strS.charAt(0) == 'N') {
                                    alNewRows.add(strS);
                                }
                            }


                        }
                    }
                }
            }
        }
    }
    public List<String> getNewRows() {
        return alNewRows;
    }
    public boolean hasNewRows() {
        return !alNewRows.isEmpty();
    }
    public boolean hasUpdateForRow(String strID) {
        return hmUpdateRow.contains(strID);

    }
    public String getUpdatedCellValue(String strID) {

        return hmUpdateCell.get(strID);
    }
    public boolean hasUpdates() {
        return !hmUpdateCell.isEmpty();
    }
    /**
     * Returns a new list, so a caller can change it without touching the map. Its order follows
     * the HashMap and is not fixed.
     */
    public List<String> getUpdateKeys() {
        List<String> al = new ArrayList<String>();
        for (String strKey : hmUpdateCell.keySet()) {
            al.add(strKey);
        }

        return al;
    }
}
