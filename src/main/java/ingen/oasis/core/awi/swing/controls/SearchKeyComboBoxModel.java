/*
 * Supplies the strings for a search-key combo box, loaded from CHSC_ATTACHMENT_KEY_VALUES for one
 * key name. Either setValue, which takes the key from a CHSC_ATTACHMENT_KEYS record, or bind,
 * which takes it from strKeyName as set through setModelData, fills arrValues. The item count,
 * display string, native value and find-query SQL are then all read straight from that array, so
 * one of the two fillers must run before any getter.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IFindQuerySQLModel;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEY_VALUES;

import norian.util.Debug;

public class SearchKeyComboBoxModel implements IComboModel, IFindQuerySQLModel {
    /**
     * Key name stored by setModelData and read by bind.
     */
    public String strKeyName;
    /**
     * Item strings; null until setValue or bind succeeds, and a caught exception leaves the
     * previous contents in place.
     */
    public String[] arrValues;

    public void setValue(UserContext context,CHSC_ATTACHMENT_KEYS record) {
        try {
            CHSC_ATTACHMENT_KEY_VALUES[] values = CHSC_ATTACHMENT_KEY_VALUES.getKeyValues(context.getAnyConnection(), record.getKeyName());
            // With no values there is still one blank item, so getItemCount returns 1 rather than
            // 0.
            if (values == null || values.length <= 0) {
                arrValues = new String[1];
                arrValues[0] = "";
            }
            else {
                arrValues = new String[values.length];
                for (int nIndex = 0; nIndex < values.length; nIndex += 1) {
                    CHSC_ATTACHMENT_KEY_VALUES value = values[nIndex];
                    arrValues[nIndex] = value.getKeyValue();
                }
            }
        }
        catch (Exception ex) {
            Debug.getInstance().log("Encountered an error creating search key combo box values for key " + record.getKeyName() + "...");
            Debug.getInstance().log(ex);
        }
    }

    @Override
    public int getItemCount() {
        return arrValues.length;
    }

    @Override
    public String getItemStringValue(int nItem) {
        return arrValues[nItem];
    }

    @Override
    public void bind(IControlData cd, int nRow) throws Exception {
        try {
            CHSC_ATTACHMENT_KEY_VALUES[] values = CHSC_ATTACHMENT_KEY_VALUES.getKeyValues(cd.getContext().getAnyConnection(), strKeyName);
            if (values == null || values.length <= 0) {
                arrValues = new String[1];
                arrValues[0] = "";
            }
            else {
                // first entry is blank so no value can be selected
                arrValues = new String[values.length + 1];
                arrValues[0] = "";
                // Values shift up one slot: for A and B the array becomes "", A, B and
                // getItemCount returns 3, whereas setValue would give A, B.
                for (int nIndex = 0; nIndex < values.length; nIndex += 1) {
                    CHSC_ATTACHMENT_KEY_VALUES value = values[nIndex];
                    arrValues[nIndex + 1] = value.getKeyValue();
                }
            }
        }
        catch (Exception ex) {
            Debug.getInstance().log("Encountered an error creating search key combo box values for key ");
            Debug.getInstance().log(ex);
        }
    }

    @Override
    public Object getNativeValue(int nItem) {
        // Native value and find-query SQL are both the raw item string.
        return getFindQuerySQL(nItem);
    }

    @Override
    public void setModelData(String strData) {
        strKeyName = strData;
    }

    @Override
    public String getFindQuerySQL(int nItem) {
        return arrValues[nItem];
    }
}
