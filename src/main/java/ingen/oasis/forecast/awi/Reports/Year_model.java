/*
 * Combo model that lists years as strings, filled by bind.
 */
package ingen.oasis.forecast.awi.Reports;

import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import java.util.ArrayList;
import java.util.Calendar;

public class Year_model implements
IComboModel
{
	ArrayList<String> al = new ArrayList<String>();
	public int getItemCount()
	{ return al.size(); }
	public String getItemStringValue( int n)
	{ return al.get(n); }
	/**
	 * Appends the current year, then All, then each earlier year down to 2000; for a current year
	 * Y the items are Y, All, Y-1, and so on down to 2000.
	 */
	public void bind( IControlData cd, int nRow)
	throws Exception
	{
		Calendar cal = Calendar.getInstance();
		int nYear = cal.get( Calendar.YEAR);
		al.add( String.valueOf( nYear--));
		al.add( "All");
		for(; nYear >=2000; nYear--)
		{ al.add( String.valueOf( nYear)); }
	}
	public Object getNativeValue( int n)
	{
		return getItemStringValue( n);
	}
	public void setModelData( String strData) {}
}
