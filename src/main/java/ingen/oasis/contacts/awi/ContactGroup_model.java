/*
 * Combo model of every contact group, loaded by bind over any connection, with an "all" entry
 * first at index 0.
 */
package ingen.oasis.contacts.awi;

import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.contacts.CHSC_CONTACTGROUP;

import java.sql.Connection;

public class ContactGroup_model implements IComboModel
{
	/**
	 * Null until bind runs, so the item methods must come after bind.
	 */
	CHSC_CONTACTGROUP[] groups;

	public ContactGroup_model()
	{
	}

	public int getItemCount()
	{
		// One extra item for the leading all entry, e.g. 5 groups give 6 items.
		return groups.length+1;
	}


	public String getItemStringValue( int n )
	{
		if( n == 0 )
			return "all";
		return groups[n-1].getContactGroup();
	}


	public void bind( IControlData cd, int nRow ) throws Exception
	{
		Connection conn = cd.getContext().getAnyConnection();
		groups = CHSC_CONTACTGROUP.getAll( conn );
	}

	public Object getNativeValue( int n )
	{
		// The native value is the displayed text, so index 0 yields the string "all" rather than
		// an empty value.
		return getItemStringValue( n );
	}

	/**
	 * Model data is ignored; the list depends only on what bind reads from the database.
	 */
	public void setModelData( String strData )
	{
	}
}
