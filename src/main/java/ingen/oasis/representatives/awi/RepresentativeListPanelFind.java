/*
 * Runs a representative search driven by the panel's "Name" and "ActiveOnly" controls and holds
 * the result for the caller. refresh must run first: it sets the context and reps fields that
 * didFind, hasData, getTableModel and getContent read, and writes a summary into the "Search:"
 * control. The "go" mode merges a name pattern search with exact ID and display-ID lookups, drops
 * duplicates by representative ID and sorts by name. "Show All" lists every representative,
 * filtered by the active flag. Any other mode leaves reps untouched.
 */
package ingen.oasis.representatives.awi;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.representatives.RepresentativesListPanel_TableModel;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.util.StringExtras;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import norian.util.NString;

public class RepresentativeListPanelFind
    {
    UserContext context;
    String strContent = "";
    /**
     * Null until a search runs; an empty array means a search ran and found nothing.
     */
    CHSC_REPRESENTATIVES[] reps;


    public RepresentativeListPanelFind()
        {
        }


    /**
     * True once a search produced an array, even an empty one; hasData additionally needs at least
     * one entry.
     */
    public boolean didFind()
        {
        return (reps != null);
        }


    public boolean hasData()
        {
        return (reps != null && reps.length > 0);
        }


    public Object getTableModel()
            throws Exception
        {
        return new RepresentativesListPanel_TableModel(context,reps);
        }


    public String getContent()
        {
        String str;

        if (this.hasData())
            {
            // For example, "Showing all reps" with 3 results gives "Showing all reps (3)"; refresh
            // itself writes strContent without this count.
            str = strContent + " (" + reps.length + ")";
            }
        else
            {
            str = strContent + " (nothing found)";
            }
        return str;
        }


    public void refresh(UserContext context,IControlRegistry cr,String strSearch)
            throws Exception
        {
        this.context = context;


        String strName = NString.trim(cr.getControlValueString("Name"));
		// The untouched trimmed name is kept for the exact ID lookups and the result message,
		// since strName is rewritten into a pattern.
		String originalName = NString.trim(cr.getControlValueString("Name"));
		// Only the exact value "Y" limits the search to active representatives.
		boolean bActiveOnly = NString.equals(cr.getControlValueString("ActiveOnly"),"Y");


        switch (strSearch)
            {
            case "go":
            {
            // A blank name runs no query and leaves reps null, so the message below reads "No
            // search results for" followed by the blank name.
            if (!StringExtras.isBlankNULL(strName))
                {
                // The user's "*" becomes the SQL wildcard and a trailing "%" makes it a prefix
                // match, e.g. "Sm*th" becomes "Sm%th%".
                strName = strName.replace('*','%') + '%';

                CHSC_REPRESENTATIVES[] tempMFGs = null;
                ArrayList<CHSC_REPRESENTATIVES> alReps = new ArrayList<>();

                //Pass % property to getRepresentatives
                tempMFGs = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentatives(context,strName,bActiveOnly);

                if (tempMFGs != null)
                    {
                    alReps.addAll(Arrays.asList(tempMFGs));
                    }

                //Pass for representative ID match
                CHSC_REPRESENTATIVES tempMFG = null;
                // The user's typed text, without the added '%', is passed to the ID and
                // display ID lookups.
                tempMFG = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context,originalName);

                if (tempMFG != null)
                    {
                    boolean contains = false;
                    for (CHSC_REPRESENTATIVES dist : alReps)
                        {
                        // Duplicates are detected by representative ID, so a record already found
                        // by the name search is not added twice.
                        if (tempMFG.getRepresentativeID().equals(dist.getRepresentativeID()))
                            {
                            contains = true;
                            break;
                            }
                        }

                    if (!contains)
                        {
                        alReps.add(tempMFG);
                        }
                    }

                //Pass for representative Display ID match
                tempMFG = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentativeByDisplayID(context,originalName);

                if (tempMFG != null)
                    {
                    boolean contains = false;
                    for (CHSC_REPRESENTATIVES dist : alReps)
                        {
                        if (tempMFG.getRepresentativeID().equals(dist.getRepresentativeID()))
                            {
                            contains = true;
                            break;
                            }
                        }

                    if (!contains)
                        {
                        alReps.add(tempMFG);
                        }
                    }

                //Sort the collected representatives by representative name
                Collections.sort(alReps,new SortbyName());

                //Convert the array list to the CHSC_REPRESENTATIVES array
                reps = new CHSC_REPRESENTATIVES[alReps.size()];
                // reps is filled from the sorted list, so its order follows SortbyName.
                alReps.toArray(reps);
                }

			// Only the "go" mode sets this message, and only on a non-empty result does it say
			// results are shown.
			if (reps != null && reps.length > 0)
                {
				strContent = "Showing search results for " + originalName;
                }
			else
                {
				strContent = "No search results for " + originalName;
                }

            break;
            }
            case "Show All":
            {
            reps = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentatives(context,bActiveOnly);
            strContent = "Showing all reps";
            if (reps.length > 0)
                {
                strContent = "Showing all reps";
                }
            else
                {
                strContent = "No reps found";
                }
            break;
            }
            default:
                break;
            }


        // For an unmatched mode strContent keeps its earlier value, which is "" on a new instance,
        // giving Search: "".
        cr.setControlValue("Search:","Search: \"" + strContent + "\"");
        }


    class SortbyName
        implements Comparator<CHSC_REPRESENTATIVES>
        {
        /**
         * Returns 0 for names that differ only in case, so those keep their existing order.
         */
        public int compare(CHSC_REPRESENTATIVES o1,CHSC_REPRESENTATIVES o2)
            {
            return o1.getRepresentativeName().compareToIgnoreCase(o2.getRepresentativeName());
            }
        }
    }
