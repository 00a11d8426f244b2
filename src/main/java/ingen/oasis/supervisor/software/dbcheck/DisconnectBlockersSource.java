/*
 * Editor data source whose only action disconnects blocking connections. An "Ok" command calls
 * SQL.disconnectBlocker on a connection from the context and prints the text it returns. The other
 * editor methods hold no data.
 */
package ingen.oasis.supervisor.software.dbcheck;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;

import istad.chs.UserContext;
import istad.sql.SQL;

public class DisconnectBlockersSource implements IControlDataForEditor, ActionListener
{
	UserContext context;
	String strURI;
	boolean bDirty=false;

	public void setContext(UserContext context) { this.context = context; }
	public UserContext getContext() { return context; }
	
	
	public void setURI(String str) throws Exception
	{
		strURI = str;
	}
	
	public void setup(int nFrameInstance) throws Exception
	{
		
	}
	
	public String getURI()
	{
		return strURI;
	}
	

	public Object getValue(String strFieldName, int nRow)
	{
		Object o = null;
		
		return o;
	}
	
	public void setValue(String strFieldName, int nRow, Object o)
	{
	}


	
	
	public void actionPerformed(ActionEvent e)
	{
		// Null events or commands are ignored; the result goes to standard output only.
		if (e == null || e.getActionCommand() == null) return;
		try
		{
			switch (e.getActionCommand())				
			{				
				case "Ok" : 						
				{
					String str = SQL.disconnectBlocker(context.getAnyConnection());
					System.out.println(str);
					break;					
				}
			}
		}
		catch (Exception ex)
		{
			// Errors from the disconnect call go to the context's notify instead of being thrown.
			this.context.notify(e, "Error saving service", ex);				
		}
	}
	
	public String isDataValid() { return null; }

	public boolean isDirty()
	{
		return false;
	}
	
	public void startChanges() 
	{
	}
	
	public void endChanges() {}
	
	public boolean save() throws Exception
	{
		bDirty=false;
		return true;
	}


}
