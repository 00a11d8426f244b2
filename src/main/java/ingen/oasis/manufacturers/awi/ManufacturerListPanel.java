/*
 * List page for manufacturers that fills its "table" control through ManufacturerListPanelFind.
 * With no event, it reads the page URI and runs a search named there as "Find=" after the first
 * colon. "New Manufacturer" moves to the creator page, and any other command is passed to the
 * finder as the search name. When the finder produced a list, the table model is replaced. The
 * task bar is hidden only when that list is non-empty. Exceptions are logged.
 */
package ingen.oasis.manufacturers.awi;

import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;

import norian.util.Debug;
import norian.util.NString;

public class ManufacturerListPanel extends ListPanel
{
	public ManufacturerListPanel()
	{
		super("ManufacturerListPanel_AWI.xml");
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		try
		{
	        ITable tbl=(ITable)getControlRegistry().getControl("table");           
            if(e==null)
            {
            	// Example: "ManufacturersIndex:Find=go" splits into two tokens, and "go" becomes
            	// the search.
            	String[] strs=NString.tokenize(getControlRegistry().getControlData().getURI(),":");
                if(strs.length==2 && strs[1].startsWith("Find="))
            	{                
            		String strAction=NString.replace(strs[1],"Find=","");
            		ManufacturerListPanelFind mlpf=new ManufacturerListPanelFind();          		
            		mlpf.refresh(getControlRegistry().getUserContext(),getControlRegistry(),strAction);
	        		if(mlpf.didFind())
		            {	
	        			tbl.setModel(mlpf.getTableModel());	
		            	if(mlpf.hasData())
		            	{
		            		getControlRegistry().getFrame().showTaskBar(false);
		            	}	               
		            }
	        		// The reset URI has no colon, so the next null event does not repeat the
	        		// search.
	        		getControlRegistry().getControlData().setURI("ManufacturersIndex");       
            	}
            }
            else if(e.getActionCommand().equals("New Manufacturer"))
            {           
                try
                {
                	e.getEnvironment().setNextPage("ManufacturerCreator");             
                }
                catch(Exception ex)
                {
                	Debug.getInstance().log(ex);
                }
            }
            else
            {                        
	            ManufacturerListPanelFind mlpf=new ManufacturerListPanelFind();          		
	    		mlpf.refresh(getControlRegistry().getUserContext(),getControlRegistry(),e.getActionCommand());
        		if(mlpf.didFind())
	            {	
        			tbl.setModel(mlpf.getTableModel());	
	            	if(mlpf.hasData())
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
	}
}
