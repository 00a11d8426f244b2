/*
 * Builds queries over the CHSC_CONTACTS table (alias c) from the criteria held in a find control,
 * using FindQuery. hasSearch reports whether any criteria were entered, and getCount runs the
 * matching count query. doSearch loads the matching contacts, then filters them through any keeper
 * tests the query holds. Each method builds a fresh query, so the calls need no set order.
 */
package ingen.oasis.contacts.awi;

import ingen.oasis.core.awi.FindQuery;
import ingen.oasis.core.awi.IControl;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.sql.SQL;

import java.util.ArrayList;

import norian.cd.ICDContext;

public class ContactFind
{
	/**
	 * Used only by hasSearch; getCount and doSearch take their database context from the
	 * UserContext argument, which shadows this field.
	 */
	ICDContext context;
	
	public ContactFind( ICDContext context )
	{
		this.context = context;
	}
	
	public boolean hasSearch( IControl ctrl ) throws Exception
	{
		FindQuery q = new FindQuery( context, ctrl.getControlRegistry(), "CHSC_CONTACTS", "c" );
		q.buildWhere( ctrl ); 
		return q.hasWhere();
	}
	
	public int getCount( IControl ctrl, UserContext context ) throws Exception
	{
		FindQuery q = new FindQuery( context.getDBContext(), ctrl.getControlRegistry(), "CHSC_CONTACTS", "c" );
		q.buildWhere( ctrl );
		return SQL.getInt( context.getAnyConnection(), q.getCountQuery() );
	}
	
	public CHSC_CONTACTS[] doSearch( IControl ctrl, UserContext context ) throws Exception
	{
		FindQuery q = new FindQuery( context.getDBContext(), ctrl.getControlRegistry(), "CHSC_CONTACTS", "c" );
		// Only key columns are selected; the factory then loads full contact objects from those
		// IDs.
		q.setSelectList( "DBID, ContactID" );
		// Without criteria the search is refused with an exception instead of being run.
		if( !q.buildWhere( ctrl ) )
			throw new Exception( "Missing Find object or other search criteria" );
		CHSC_CONTACTS[] contacts = CHSC_CONTACTS_Factory.getInstance().loadObjectsFromIDs( context, q.getSelectQuery() );
		// Keeper tests are checks applied to each loaded contact after the SQL query; only those
		// passing isKeeper remain, in their loaded order.
		if( q.hasKeepers() )
		{
			ArrayList<CHSC_CONTACTS> alContacts = new ArrayList<CHSC_CONTACTS>();
			for( CHSC_CONTACTS i : contacts )
			{
				if( q.isKeeper( context, i ) )
				{
					alContacts.add( i );
				}
			}
			// Copies the kept list into an exact-size array, e.g. 10 loaded and 3 kept give a
			// 3-element result.
			CHSC_CONTACTS[] contacts2 = new CHSC_CONTACTS[alContacts.size()];
			for( int nIndex=0; nIndex<contacts2.length; nIndex++ )
				contacts2[nIndex] = alContacts.get( nIndex );
			contacts = contacts2;
		}
		return contacts;
	}
}
