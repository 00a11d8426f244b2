/*
 * Combo and browse model for choosing a customer from the distributor records. bind loads every
 * distributor and registers a blank entry plus each ID, and the item accessors treat index 0 as
 * that blank entry. Type-ahead, display validation and display-to-code translation each open their
 * own transaction from the control data's context and query the distributor factory. The browse
 * dialog side offers role and status filters, and getSimilar wraps matching distributors in
 * Selectable rows.
 */
package ingen.oasis.samples.awi.samplemobile.models;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTROLE;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import norian.iui.IMultiSelectModelSelectable;
import norian.iui.IMultiSelectModelWithBrowse;
import norian.util.Debug;
import norian.util.NString;

public class Customer_model extends DefaultMultiSelectModel implements IComboModel, IMultiSelectModelWithBrowse
    {

    /**
     * Filled by bind; getItemCount reads its length, so bind must run before any item lookup.
     */
    CHSC_DISTRIBUTORS [] customers;
    int nType = 0;

    @Override
    public ArrayList<String> getSimilarList(String strPattern, int nMaxCount)
        {
        ArrayList<String> al = new ArrayList<>();
        // try-with-resources closes the transaction context on exit, including after an exception.
        try (UserContext context = getControlData().getContext().startTransaction())
            {
            // Appending % turns the pattern into a prefix match, so "Ac" finds names starting with
            // Ac; -1 is the same type argument getSimilar passes when Active Only is not chosen.
            CHSC_DISTRIBUTORS [] mfgs = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorsLike(context, strPattern+"%", -1);
            for (CHSC_DISTRIBUTORS m : mfgs)
                al.add(m.getDistributorName());

            // Comparing lowercased copies ignores case, so "acme" sorts before "Beta", where plain
            // String order would put "Beta" first.
            al.sort(new Comparator<String>()
                {
                @Override
                public int compare(String o1, String o2)
                    {
                    return o1.toLowerCase().compareTo(o2.toLowerCase());
                    }
                });
            }
        catch (Exception ex)
            {
            // Names collected before a failure are still returned, unsorted if the failure came
            // first, or an empty list.
            Debug.getInstance().log(ex);
            }

        return al;
        }

    @Override
    public String getValidDisplay(String strDisplay)
        {
        String str = null;
        try (UserContext context = getControlData().getContext().startTransaction())
            {
            // If it was picked from the list, it could match the name (we will use that one).
            // BUT if I just typed it raw, it might match the ID, OR the name.
            CHSC_DISTRIBUTORS m = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByName(context, strDisplay);
            if (m == null)
                m = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByDisplayID(context, strDisplay);
            // The last fallback is the raw distributor ID, and a hit by any of the three lookups
            // returns the canonical name; null means nothing matched or a lookup failed.
            if (m == null)
                m = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDisplay);

            if (m != null)
                str = m.getDistributorName();
            }
        catch (Exception ex)
            {
            Debug.getInstance().log(ex);
            }

        return str;
        }


    // The value in the display field when I tab into it may have multiple options.
    // This is where I resolve what I actually typed and match it to a valid value in
    // my model.  I also resolve it to the distributor ID.
    @Override
    public String translateDisplayToCode(String strDisplay)
        {
        // Unlike getValidDisplay, this tries only the name and the display ID and returns the
        // distributor ID, so text typed as a raw internal ID yields null here.
        String str = null;
        try (UserContext context = getControlData().getContext().startTransaction())
            {
            // If it was picked from the list, it could match the name (we will use that one).
            // BUT if I just typed it raw, it might match the display ID.
            CHSC_DISTRIBUTORS m = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByName(context, strDisplay);
            if (m == null)
                m = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByDisplayID(context, strDisplay);

            if (m != null)
                str = m.getDistributorID();
            }
        catch (Exception ex)
            {
            Debug.getInstance().log(ex);
            }

        return str;
        }


    public Customer_model()
        {
        }


    @Override
    public void bind(IControlData cd, int nRow) throws Exception
        {
        super.bind(cd, nRow);

        // Available entries are distributor IDs, while getItemStringValue shows names for the same
        // rows.
        customers = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(cd.getContext(), null, -1);
        addAvailable("");
        for (CHSC_DISTRIBUTORS d : customers)
            addAvailable(d.getDistributorID());
        }

    @Override
    public int getItemCount()
        {
        // Plus one for the blank entry at index 0.
        return customers.length+1;
        }

    @Override
    public String getItemStringValue(int n)
        {
        if (n == 0)
            return null;
        else
            return customers[n-1].getDistributorName();
        }

    /**
     * The native value is the distributor ID for row n-1; row 0 gives null.
     */
    @Override
    public Object getNativeValue(int n)
        {
        if (n == 0)
            return null;
        else
            return customers[n-1].getDistributorID();
        }

    public String getDialogTitle()
        {
        return "Select customer ...";
        }

    /**
     * Offers every project role as a filter, then Active Only, and Resell Ok only for rep
     * applications; if the role lookup fails, only the fixed filters remain.
     */
    public List<String> getFilterList()
        {
        ArrayList<String> al = new ArrayList<>();

        try (UserContext context = getControlData().getContext().startTransaction())
            {
            CHSC_PROJECTROLE [] roles = CHSC_PROJECTROLE.getAll(context.getAnyConnection());
            for (CHSC_PROJECTROLE r : roles)
                al.add(r.getRole());
            }
        catch (Exception ex)
            {
            Debug.getInstance().log(ex);
            }

        al.add("Active Only");
        if (Specialization.getApplication().isRep())
            al.add("Resell Ok");

        return al;
        }

    /**
     * Preselects the application's direct-customer filter only while no model data is set, and
     * Active Only in every case.
     */
    public List<String> getSelectedFilterList()
        {
        ArrayList<String> al = new ArrayList<>();
        String str = Specialization.getApplication().getDirectCustomer();
        if (getModelData() == null)
            {
            if (!NString.blank(str))
                al.add(str);
            }
        al.add("Active Only");
        return al;
        }

    /**
     * With filters {R, "Active Only"} the query runs with type 0 and keeps only distributors whose
     * role is R; without Active Only it passes -1. Any distributor whose role is absent from the
     * list is dropped, so a list with no role names yields no rows.
     */
    public List<IMultiSelectModelSelectable> getSimilar(List<String> list, String str)
        {
        ArrayList<IMultiSelectModelSelectable> al = new ArrayList<>();

        boolean bResellOk = false;
        int nTypeL;

        if (list.contains("Resell Ok"))
            bResellOk = true;

        if (list.contains("Active Only"))
            nTypeL = 0;
        else
            nTypeL = -1;

        try (UserContext context = getControlData().getContext().startTransaction())
            {
            CHSC_DISTRIBUTORS [] dists = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorsLike(context, str, nTypeL);
            for (CHSC_DISTRIBUTORS dist : dists)
                {
                // Resell Ok narrows results to distributors allowed to resell; without it resale
                // status is ignored.
                if (bResellOk && !dist.isResellOk())
                    continue;

                if (list.contains(dist.getRole()))
                    al.add(new Selectable(dist));
                }
            }
        catch (Exception ex)
            {
            Debug.getInstance().log(ex);
            }

        return al;
        }

    /**
     * One browse row for a distributor: its name is the value picked, and the headline and two
     * detail lines describe it in the dialog.
     */
    public class Selectable implements IMultiSelectModelSelectable
        {
        CHSC_DISTRIBUTORS dist;

        public Selectable(CHSC_DISTRIBUTORS dist)
            {
            this.dist = dist;
            }

        public String getValue()
            {
            return dist.getDistributorName();
            }

        public String getHeadline()
            {
            // An inactive distributor "Acme" with role R shows as "INACTIVE - Acme (R)"; an active
            // one as "Acme (R)".
            if (dist.isActive())
                return dist.getDistributorName() + " (" + dist.getRole() + ")";
            else
                return "INACTIVE - " + dist.getDistributorName() + " (" + dist.getRole() + ")";
            }

        public String getLine1()
            {
            // Detail lines come straight from the distributor's sold line fields.
            return dist.getSoldLine1();
            }

        public String getLine2()
            {
            return dist.getSoldLine2();
            }
        }
    }
