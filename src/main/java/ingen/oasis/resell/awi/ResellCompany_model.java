/*
 * Supplies the choices for a resell company picker, both as a combo list and as a browse dialog
 * over CHSC_BUYSELL_COMPANY rows. bind loads all companies into the companies array, and the combo
 * methods index into it with slot 0 reserved for a "(default)" entry, so bind must run before
 * them. The lookup methods query through the bound control's context and answer with company
 * BSIDs, logging failures and returning whatever was gathered.
 */
package ingen.oasis.resell.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.iui.IMultiSelectModelSelectable;
import norian.iui.IMultiSelectModelWithBrowse;
import norian.util.Debug;

public class ResellCompany_model extends DefaultMultiSelectModel implements IComboModel, IMultiSelectModelWithBrowse {

    CHSC_BUYSELL_COMPANY[] companies;


    @Override
    public int getItemCount() {
        // One extra slot for "(default)": three companies give a count of 4, and index 3 maps to
        // companies[2].
        return companies.length + 1;
    } // getItemCount

    @Override
    public String getItemStringValue(int n) {
        if (n == 0) {
            return "(default)";
        } else {
            return companies[n - 1].getCompanyName();
        } // if
    } // getItemStringValue

    @Override
    public Object getNativeValue(int n) {
        // Index 0 returns the literal "(default)" text rather than a company id; other indexes
        // shift down by one as in getItemStringValue.
        if (n == 0) {
            return "(default)";
        } else {
            return companies[n - 1].getBSID();
        } // if
    } // getNativeValue

    @Override
    public void bind(IControlData cd, int nRow) throws Exception {
        super.bind(cd, nRow);
        companies = CHSC_BUYSELL_COMPANY.getAllRows(cd.getContext());
    } // bind

    @Override
    public ArrayList<String> getSimilarList(String strPattern, int nMaxCount) {
        ArrayList<String> al = new ArrayList<>();
        try {
            UserContext context = getControlData().getContext();
            // The trailing "%" turns the typed text into a prefix pattern, so "AC" searches "AC%".
            CHSC_BUYSELL_COMPANY[] bsc = CHSC_BUYSELL_COMPANY.getSimilar(context, strPattern + "%");
            for (CHSC_BUYSELL_COMPANY m : bsc) {
                al.add(m.getBSID());
            } // for
            // Commit runs only after a successful query; on an SQL error it is skipped and the
            // list built so far is returned.
            context.commit();
        } catch (SQLException ex) {
            Debug.getInstance().log(ex);
        } // try
        return al;
    } // getSimilarList

    @Override
    public String getValidDisplay(String strDisplay) {
        String str = null;
        try {
            UserContext context = getControlData().getContext();
            CHSC_BUYSELL_COMPANY m = CHSC_BUYSELL_COMPANY.getACompany(context, strDisplay);
            if (m != null) {
                str = m.getBSID();
            }
            context.commit();
        } catch (SQLException ex) {
            Debug.getInstance().log(ex);
        } // try
        return str;
    } // getValidDisplay

    @Override
    public String translateDisplayToCode(String strDisplay) {
        // Same lookup as getValidDisplay: the display text is used as a company key and mapped to
        // its BSID, or null when nothing matches.
        String str = null;
        try {
            UserContext context = getControlData().getContext();
            CHSC_BUYSELL_COMPANY m = CHSC_BUYSELL_COMPANY.getACompany(context, strDisplay);
            if (m != null) {
                str = m.getBSID();
            }
            context.commit();
        } catch (SQLException ex) {
            Debug.getInstance().log(ex);
        } // try
        return str;
    } // translateDisplayToCode

    public String getDialogTitle() {
        return "Select resell company ...";
    } // getDialogTitle

    public List<String> getFilterList() {
        return new ArrayList<>();
    }

    public List<String> getSelectedFilterList() {
        return new ArrayList<>();
    }

    public List<IMultiSelectModelSelectable> getSimilar(List<String> list, String str) {
        ArrayList<IMultiSelectModelSelectable> al = new ArrayList<>();
        // Unlike the other lookups this runs in its own transaction, closed by try-with-resources,
        // and passes str with no "%" added; any exception leaves a partial or empty list.
        try (UserContext context = getControlData().getContext().startTransaction()) {
            CHSC_BUYSELL_COMPANY[] cos = CHSC_BUYSELL_COMPANY.getSimilar(context, str);
            for (CHSC_BUYSELL_COMPANY co : cos) {
                al.add(new Selectable(co));
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return al;
    }

    /**
     * Adapts one company for the browse dialog: value and headline are both the BSID, and the two
     * lines show the name, then billing city and state.
     */
    public class Selectable implements IMultiSelectModelSelectable {

        CHSC_BUYSELL_COMPANY co;

        public Selectable(CHSC_BUYSELL_COMPANY co) {
            this.co = co;
        }

        public String getValue() {
            return co.getBSID();
        }

        public String getHeadline() {
            return co.getBSID();
        }

        public String getLine1() {
            return co.getCompanyName();
        }

        public String getLine2() {
            return co.getBillCity() + " " + co.getBillState();
        }

    }

}
