/*
 * Holds one table row: a header cell plus column cells kept in the order addColumn adds them, read
 * back by index; asking for an index past the last added column returns null rather than throwing.
 */
package ingen.oasis.reports.topdown.awi;

import ingen.oasis.core.awi.IControlData;

import java.util.ArrayList;

//----------------------------------------------------------
//	A row in a table
//----------------------------------------------------------
public class TableData_row
{
	IControlData		cdHeader;
	ArrayList			<IControlData> alColumns	= new ArrayList<IControlData>();
	//----------------------------------------------------------
	public TableData_row() 
	{
		int n	= 10;
	}
	//----------------------------------------------------------
	public void setHeader(IControlData cd)	{ cdHeader	= cd; }
	/**
	 * Wraps a plain string as a header cell under the key "Name", the same key read for headings
	 * when a table is turned into JSON.
	 */
	public void setHeader(String str)		{ cdHeader	= new SingleElement("Name",str); }
	//----------------------------------------------------------
	public void addColumn(IControlData cd)	{ alColumns.add(cd); }
	//----------------------------------------------------------
	public IControlData getRowHeader()		{ return cdHeader; }	
	public IControlData getValue(int nCol)
	{				
		IControlData		cd	= null;
		if (nCol < alColumns.size())
			cd	= alColumns.get(nCol);
		return cd;
	}
	
}
