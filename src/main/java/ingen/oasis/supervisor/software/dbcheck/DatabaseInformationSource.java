/*
 * Editor data source for a database health view that loads the database files and the connections
 * once and rolls their checks into one status colour. getTableSpaces reads sysfile plus a
 * transaction-log entry, and getConnections calls sa_conn_info; each caches its list for the
 * object's life. getDatabaseStatusColorString asks isOverallCritical, then isOverallWarn, and both
 * go through those caches. The editor interface methods carry no field data: getValue returns
 * null, isDirty returns false and save returns true.
 */
package ingen.oasis.supervisor.software.dbcheck;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.sql.SQL;

public class DatabaseInformationSource implements IControlDataForEditor, ActionListener
{
	UserContext context;
	String strURI;
	boolean bDirty=false;
		
	
	ArrayList<TableSpace> alTableSpaces;
	ArrayList<Connection> alConnetions;
		
	public void setContext(UserContext context) { this.context = context; }
	public UserContext getContext() { return context; }
	
	/**
	 * Doubles single quotes before building the literal, so a name it's is sent as it''s, and
	 * returns the single string result.
	 */
	public String getProperty(String str) throws SQLException
	{
		// escape quotes so the name stays inside the string literal
		String strSafe = str == null ? null : str.replace("'", "''");
		return SQL.getString(context.getAnyConnection(), "SELECT PROPERTY('" + strSafe + "')");
	}
	
	public ArrayList<TableSpace> getTableSpaces() throws SQLException
	{
		if (alTableSpaces == null)
		{
			alTableSpaces = new ArrayList<TableSpace>();
			// TableSpace reads these five columns by position, so their order must stay as listed.
			String strQuery = "SELECT file_id, file_name, dbspace_name, store_type, dbspace_id  from sysfile";
			try (java.sql.Statement stmt = context.getAnyConnection().createStatement();
				java.sql.ResultSet rset = stmt.executeQuery(strQuery))
			{
				while(rset.next())
					alTableSpaces.add(new TableSpace(context, rset));
				
				// add transaction log
				alTableSpaces.add(new TableSpace(context, "translog"));				
			}
		}
		return alTableSpaces;
	}
	
	/**
	 * Loaded once and never reset; each Connection gets this same list so it can check whom it
	 * blocks.
	 */
	public ArrayList<Connection> getConnections() throws SQLException
	{
		if (alConnetions == null)
		{
			alConnetions = new ArrayList<Connection>();
			String strQuery = "call sa_conn_info()";
			try (java.sql.Statement stmt = context.getAnyConnection().createStatement();
				java.sql.ResultSet rset = stmt.executeQuery(strQuery))
			{
				while(rset.next())
					alConnetions.add(new Connection(alConnetions, rset));
			}
		}
		return alConnetions;
	}
	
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
		// Events without a command are ignored, and the Ok case does nothing.
		if (e == null || e.getActionCommand() == null) return;
		try
		{
			switch (e.getActionCommand())				
			{				
				case "Ok" : 	
					
					break;					
			}
		}
		catch (Exception ex)
		{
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

	public boolean isOverallCritical() throws SQLException
	{
		boolean b = false;
		for (TableSpace ts : getTableSpaces())
		{
			if (ts.isOverallCritical())
			{
				b = true;
				break;
			}
		}
		return b;
	}
	
	/**
	 * Yellow comes from any file in the warn state or any blocked connection; connections are
	 * loaded only if no file warns.
	 */
	public boolean isOverallWarn() throws SQLException
	{
		boolean b = false;
		for (TableSpace ts : getTableSpaces())
		{
			if (ts.isOverallWarn())
			{
				b = true;
				break;
			}
		}
		
		if (!b)
		{
			for (Connection c : getConnections())
			{
				if (c.isBlocked())
				{
					b = true;
					break;
				}
			}
		}
		
		return b;
	}
	
	/**
	 * Critical is checked first, so a critical file gives red even when warnings also hold.
	 */
	public String getDatabaseStatusColorString() throws SQLException
	{
		String str = "";
		if (isOverallCritical())
			str = "red";
		else if (isOverallWarn())
			str = "yellow";
		else
			str = "green";
		return str;
	}


}
