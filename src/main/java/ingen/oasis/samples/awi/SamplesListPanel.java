/*
 * Fills the samples list panel's table in response to panel actions. A null event means the panel
 * was opened from a URI that carries a Find= list name. An Ok command runs the search form through
 * SampleFind, and any other command is passed to SamplesListPanelFind as a list name. Each call
 * works on a cloned user connection that the try block closes, and the task bar is hidden once
 * rows are shown.
 */
package ingen.oasis.samples.awi;

import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.samples.SamplesListPanel_TableModel;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_ITEM;

import norian.util.Debug;
import norian.util.NString;

public class SamplesListPanel extends ListPanel
{

	public SamplesListPanel()
	{
		super("SamplesListPanel_AWI.xml");		
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Any exception from the clone, the finders or the table is logged and swallowed, so the
		// action never passes a failure to its caller.
		try (UserContext newContext = getControlRegistry().getUserContext().cloneNewConnection())
		{
			ITable tbl = (ITable) getControlRegistry().getControl("table");
			if ( e == null )
			{
     			// Example: a URI of SamplesIndex:Find=Available splits into two tokens and yields
     			// the list name Available. A URI that does not give exactly two tokens skips the
     			// find.
     			String[] strs = NString.tokenize(getControlRegistry().getControlData().getURI(), ":");
				if ( strs.length == 2 && strs[1].startsWith("Find=") )
	     		{
     				String strAction = NString.replace(strs[1], "Find=", "");
        			SamplesListPanelFind plpf = new SamplesListPanelFind();
        			plpf.refresh(newContext, getControlRegistry(), strAction);
        			// The table is replaced only when the finder collected at least one item, so
        			// an empty result keeps the previous rows.
        			if ( plpf.didFind() )
        			{
           				tbl.setModel(plpf.getTableModel());
           				if ( plpf.hasData() )
           				{
                			getControlRegistry().getFrame().showTaskBar(false);
           				}
        			}
        			getControlRegistry().getControlData().setURI("SamplesIndex");
	     		}
				// On mobile devices the task bar is hidden on every initial load, whether or not a
				// find ran.
				if (getControlRegistry().getEnvironment().getDevice().equals("mobile"))
				{
					getControlRegistry().getFrame().showTaskBar(false);
				}
			}
			else if ( NString.equals(e.getActionCommand(),"Ok") )
			{
				SampleFind pof = new SampleFind(newContext.getDBContext());
				SMPL_ITEM[] pos = pof.doSearch(getControlRegistry().getControl("SampleFindPanel"), newContext);
				SamplesListPanel_TableModel model = new SamplesListPanel_TableModel(newContext, pos);
				tbl.setModel(model);
				if ( pos != null && pos.length > 0 )
           		{
            		e.getEnvironment().getControlRegistry().getFrame().showTaskBar(false);
           		}				
			}
			else
			{
      			SamplesListPanelFind plpf = new SamplesListPanelFind();
       			plpf.refresh(newContext, getControlRegistry(), e.getActionCommand());
       			getControlRegistry().getControlData().setURI("");
       			if ( plpf.didFind() )
       			{
          			tbl.setModel(plpf.getTableModel());
           			if ( plpf.hasData() )
           			{
          	 			e.getEnvironment().getControlRegistry().getFrame().showTaskBar(false);
           			}
	      		}
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}

		return;
	}
}
