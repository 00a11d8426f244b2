/*
 * Fills the panel's "table" control with representative search results, delegating the search
 * itself to RepresentativeListPanelFind. A user action passes its action command as the search
 * mode. A null event instead reads a "Find=" mode from the control data URI, runs it once, then
 * replaces the URI. Exceptions are logged and not rethrown.
 */
package ingen.oasis.representatives.awi;

import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class RepresentativeListPanel
    extends ListPanel
    {

    public RepresentativeListPanel()
        {
        // The panel layout comes from this XML resource.
        super("RepresentativeListPanel_AWI.xml");
        }


    public void actionPerformed(ActionEvent e)
        {
        try
            {
            ITable tbl = (ITable) getControlRegistry().getControl("table");


            if (e != null)
                {
                Object o = null;


                UserContext context = getControlRegistry().getUserContext();

                RepresentativeListPanelFind rlpf = new RepresentativeListPanelFind();
                rlpf.refresh(context,this.getControlRegistry(),e.getActionCommand());
                if (rlpf.didFind())
                    {
                    o = rlpf.getTableModel();
                    if (rlpf.hasData())
                        {
                        // The task bar is hidden only when the search produced at least one row.
                        getControlRegistry().getFrame().showTaskBar(false);
                        }
                    }

                // When the mode matches no search, didFind is false and the table model is set to
                // null.
                tbl.setModel(o);
                }
            else
                {
                String[] strs = NString.tokenize(getControlRegistry().getControlData().getURI(),":");
				String strAction = "";
				// Only a two-part URI such as "x:Find=go" yields a mode, here "go"; any other URI
				// leaves an empty mode, which matches no search and leaves the table unchanged.
				if (strs.length == 2 && strs[1].startsWith("Find="))
                    {
					strAction = NString.replace(strs[1], "Find=", "");
                    }

				RepresentativeListPanelFind qlpf = new RepresentativeListPanelFind();
                qlpf.refresh(getControlRegistry().getUserContext(),getControlRegistry(),strAction);
                if (qlpf.didFind())
                    {
                    tbl.setModel(qlpf.getTableModel());
                    if (qlpf.hasData())
                        {
                        getControlRegistry().getFrame().showTaskBar(false);
                        }
                    }

                // Replacing the URI means a later null-event call finds no "Find=" part and does
                // not rerun the search.
                getControlRegistry().getControlData().setURI("QuoteIndex");
                }
            }
        catch (Exception ex)
            {
            Debug.getInstance().log(ex);
            }
        }

    }
