/*
 * Backs a representative combo and multi-select control. bind loads the active representatives
 * once into repsAll and registers their names as available choices; the item accessors index that
 * array and show a single "None" entry when it is empty. Suggestion, validation and name-to-ID
 * lookups query the factory on each call with the control data's context and commit it, while
 * getSimilar opens its own transaction. Selectable wraps one record for the browse list, showing
 * its name and mailing city and state.
 */
package ingen.oasis.representatives.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.iui.IMultiSelectModelSelectable;
import norian.iui.IMultiSelectModelWithBrowse;
import norian.util.Debug;

/**
 * Implements IComboModel
 */

public class Representative_model
    extends    DefaultMultiSelectModel
    implements IComboModel,IMultiSelectModelWithBrowse
    {
    /**
     * Null until bind loads it and still null if that load fails, so the item accessors depend on
     * a successful bind.
     */
    CHSC_REPRESENTATIVES[] repsAll;


    public void bind(IControlData cd,int nRow)
        throws Exception
        {
        super.bind(cd,nRow);

        // Only the first bind loads; later binds on the same model reuse the cached list and add
        // no duplicate names.
        if (repsAll == null)
            {
            // try-with-resources closes the transaction context when the load ends, whether it
            // succeeds or throws.
            try (UserContext context = getControlData().getContext().startTransaction())
                {
                repsAll = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentatives(context,true);
                for (CHSC_REPRESENTATIVES rep : repsAll)
                    {
                    addAvailable(rep.getRepresentativeName());
                    }
                }
            catch (Exception ex)
                {
                Debug.getInstance().log(ex);
                }
            }
        }


    public ArrayList<String> getSimilarList(String strPattern,int nMaxCount)
        {
        ArrayList<String> al = new ArrayList<>();

        try
            {
            UserContext context = getControlData().getContext();
            // Prefix match on active representatives, e.g. "Sm" searches "Sm%"; on SQLException
            // the list returned may be empty or partial and no commit runs.
            CHSC_REPRESENTATIVES[] reps = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentatives(context,strPattern + "%",true);
            for (CHSC_REPRESENTATIVES m : reps)
                {
                al.add(m.getRepresentativeName());
                }

            // Commits the shared control context after the read, as getValidDisplay and
            // translateDisplayToCode also do.
            context.commit();
            }
        catch (SQLException ex)
            {
            Debug.getInstance().log(ex);
            }

        return al;
        }


    public String getValidDisplay(String strDisplay)
        {
        String str = null;


        try
            {
            UserContext context = getControlData().getContext();
            // Returns the stored name of the exact match, or null when no representative has that
            // name.
            CHSC_REPRESENTATIVES m = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentativeByName(context,strDisplay);
            if (m != null)
                {
                str = m.getRepresentativeName();
                }

            context.commit();
            }
        catch (SQLException ex)
            {
            Debug.getInstance().log(ex);
            }

        return str;
        }


    public String translateDisplayToCode(String strDisplay)
        {
        String str = null;


        try
            {
            UserContext context = getControlData().getContext();
            CHSC_REPRESENTATIVES m = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentativeByName(context,strDisplay);
            if (m != null)
                {
                // Converts a display name to its representative ID, matching the native values
                // from getNativeValue; null when no name matches.
                str = m.getRepresentativeID();
                }

            context.commit();
            }
        catch (SQLException ex)
            {
            Debug.getInstance().log(ex);
            }

        return str;
        }


    public int getItemCount()
        {
        // An empty list still reports one item so the "None" entry can be shown.
        if (repsAll.length == 0)
            {
            return 1;
            }
        return repsAll.length;
        }


    public String getItemStringValue(int n)
        {
        if (repsAll.length == 0 && n == 0)
            {
            return "None";
            }
        // n must lie between 0 and repsAll.length - 1 once the list is non-empty.
        return repsAll[n].getRepresentativeName();
        }


    public Object getNativeValue(int n)
        {
        if (repsAll.length == 0 && n == 0)
            {
            return "None";
            }
        // Native values are IDs, while getItemStringValue returns names for the same index.
        return repsAll[n].getRepresentativeID();
        }


    public String getDialogTitle()
        {
        return "Select representative ...";
        }


    public List<String> getFilterList()
        {
        // No filters are offered; this and getSelectedFilterList always return empty lists.
        ArrayList<String> al = new ArrayList<>();


        return al;
        }


    public List<String> getSelectedFilterList()
        {
        ArrayList<String> al = new ArrayList<>();


        return al;
        }


    /**
     * The filter list argument is not used, and str is passed as given, without the "%" that
     * getSimilarList appends.
     */
    public List<IMultiSelectModelSelectable> getSimilar(List<String> list,String str)
        {
        ArrayList<IMultiSelectModelSelectable> al = new ArrayList<>();


        try (UserContext context = getControlData().getContext().startTransaction())
            {
            CHSC_REPRESENTATIVES[] reps = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentatives(context,str,true);
            for (CHSC_REPRESENTATIVES rep : reps)
                {
                al.add(new Selectable(rep));
                }
            }
        catch (Exception ex)
            {
            Debug.getInstance().log(ex);
            }

        return al;
        }


    public class Selectable
        implements IMultiSelectModelSelectable
        {
        CHSC_REPRESENTATIVES rep;


        public Selectable(CHSC_REPRESENTATIVES rep)
            {
            this.rep = rep;
            }


        public String getValue()
            {
            return rep.getRepresentativeName();
            }


        public String getHeadline()
            {
            return rep.getRepresentativeName();
            }


        public String getLine1()
            {
            // City and state are joined by one space; getLine2 returns null, so there is no second
            // line value.
            return rep.getMailCity() + " " + rep.getMailState();
            }


        public String getLine2()
            {
            return null;
            }
        }
    }
