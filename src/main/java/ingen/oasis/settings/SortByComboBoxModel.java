/*
 * Offers the sort-by labels from Data.getSortByLabels() as combo items; each item's display text
 * and native value are the same label.
 */
package ingen.oasis.settings;

import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.orders.reports.status.Data;

public class SortByComboBoxModel implements IComboModel {
    /**
     * Null until bind runs, so every lookup below needs bind to have been called first.
     */
    private String[] strLabels;

    @Override
    public int getItemCount() {

        return strLabels.length;
    }

    @Override
    public String getItemStringValue(int n) {

        return strLabels[n];
    }

    @Override
    public void bind(IControlData cd, int nRow) throws Exception {
        strLabels = Data.getSortByLabels();

    }

    @Override
    public Object getNativeValue(int n) {

        return strLabels[n];
    }

    @Override
    public void setModelData(String strData) {
    }

}
