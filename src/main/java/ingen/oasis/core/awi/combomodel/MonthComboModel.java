/*
 * Supplies a combo control with a list of month strings: bind fills the list from
 * DateUtil.getAllMonths, and the count and item getters read that list by index, so they show
 * nothing until bind has run.
 */
package ingen.oasis.core.awi.combomodel;

import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import java.util.ArrayList;
import java.util.List;

import norian.util.DateUtil;

public class MonthComboModel implements IComboModel {
    private final List<String> months = new ArrayList<>();

    public MonthComboModel() {
    }

    public int getItemCount() {
        return months.size();
    }

    public String getItemStringValue(int n) {
        return months.get(n);
    }

    public void bind(IControlData cd, int nRow) throws Exception {
        // Reloads on every call, so binding twice still lists each month once.
        months.clear();
        months.addAll(DateUtil.getAllMonths());
    }

    public Object getNativeValue(int n) {
        // The native value is the same month string that the control displays.
        return getItemStringValue(n);
    }

    public void setModelData(String strData) {
        // Do nothing
    }
}
