/*
 * Maps MFGF_QUOTE rows to and from quote objects through the norian CD layer. The insert, update
 * and delete methods each build a DML on the table named by the factory and wrap the context call
 * in the listener registry's pre and did hooks. Delete and update match rows on the object's two
 * stored key fields. Reads go the other way: loadObjects walks a Result cursor, loadObject asks
 * the factory for a new object bound to this store, and setObject copies every column present into
 * fresh value holders. getColumn re-reads one row by key to fetch a single field.
 */
package ingen.oasis.forecast.data;

import java.util.ArrayList;
import java.util.Date;

import norian.cd.CDRelational;
import norian.cd.CDValue;
import norian.cd.DataStoreListenerRegistry;
import norian.cd.ICDContext;
import norian.cd.ICDObject;
import norian.cd.val.CDValue_Date;
import norian.cd.val.CDValue_Integer;
import norian.cd.val.CDValue_String;
import norian.sql.query.DML;
import norian.sql.query.Result;
import norian.sql.query.Select;

public class _MFGF_QUOTE_CD extends CDRelational<_MFGF_QUOTE>
{
	public void createTable( ICDContext cdcontext )
		throws Exception
	{
		// The script is loaded as a resource from this class's package, so MFGF_QUOTE.sql must sit
		// beside the compiled class.
		cdcontext.runSQL( this.getClass().getResourceAsStream( "MFGF_QUOTE.sql" ) );
   }
	
	public void testUpgrade( ICDContext cdcontext, String strDBVersionRelease )
		throws Exception
	{
		MFGF_QUOTE_Factory f = MFGF_QUOTE_Factory.getInstance();
		
		String strCodeVersionRelease = f.getVersionRelease();
		
		// candidate for upgrade
		int nCompare = strCodeVersionRelease.compareToIgnoreCase( strDBVersionRelease );
		if( nCompare >= 0 )
		{
			// great or equal 
			if( nCompare == 0 )
			{
				// candidate version = new version; no action;
			}
			else
			{
				// code version later than DB version; upgrade the table
				upgradeTable( cdcontext, strDBVersionRelease );
			}
		}
	}
	
	public void upgradeTable( ICDContext cdcontext, String strDBVersionRelease )
		throws Exception
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
	public String getSelectList()
	{
		// Lists the same nine columns, in the same order, as the factory's getColumns.
		return( "REPQuoteDBID, REPQuoteID, RepresentativeID, "
			+ "ProjectName, LocationCity, LocationState, BidDate, "
			+ "Status, LastUpdate"
			 );
	}
	
	public String[] getColumns()
	{
		return( MFGF_QUOTE_Factory.getInstance().getColumns() );
	}

	public String[] getKeys()
	{
		return( MFGF_QUOTE_Factory.getInstance().getKeys() );
	}
	
	public String getTableName()
	{
		return( MFGF_QUOTE_Factory.getInstance().getTableName() );
	}
	
	public int delete( ICDContext cdcontext, _MFGF_QUOTE o )
		throws Exception
	{
		// The WHERE clause uses the key fields the object was keyed by (strKeyREPQuoteDBID,
		// nKeyREPQuoteID), not the current value holders, so a row whose key values were edited in
		// memory is still found. Listeners get preDelete first, and if the delete throws,
		// didDelete is skipped. The returned count comes straight from the context, so 0 means no
		// row matched.
		DataStoreListenerRegistry.getInstance().preDelete( cdcontext, this, o );
	
		DML dml = new DML();
		dml.setTargetTable( this.getTableName() );
		dml.addEQValue( "REPQuoteDBID", o.strKeyREPQuoteDBID );
		dml.addEQValue( "REPQuoteID", o.nKeyREPQuoteID );
		int nCount = cdcontext.delete( dml );
		
		DataStoreListenerRegistry.getInstance().didDelete( cdcontext, this, o );

		return( nCount );
	}

	// - - - - - - - - - - INSERT
	
	public int insert( ICDContext cdcontext, _MFGF_QUOTE o )
		throws Exception
	{
		// Only value holders that exist become column assignments. A null holder leaves that
		// column out of the INSERT entirely, so the database supplies whatever default it has.
		DataStoreListenerRegistry.getInstance().preInsert( cdcontext, this, o );
		
		DML dml = new DML();
		dml.setTargetTable( this.getTableName() );
		if( o.vREPQuoteDBID != null )
			dml.addAssignment( "REPQuoteDBID", o.vREPQuoteDBID.get() );
		if( o.vREPQuoteID != null )
			dml.addAssignment( "REPQuoteID", o.vREPQuoteID.get() );
		if( o.vRepresentativeID != null )
			dml.addAssignment( "RepresentativeID", o.vRepresentativeID.get() );
		if( o.vProjectName != null )
			dml.addAssignment( "ProjectName", o.vProjectName.get() );
		if( o.vLocationCity != null )
			dml.addAssignment( "LocationCity", o.vLocationCity.get() );
		if( o.vLocationState != null )
			dml.addAssignment( "LocationState", o.vLocationState.get() );
		if( o.vBidDate != null )
			dml.addAssignment( "BidDate", o.vBidDate.get() );
		if( o.vStatus != null )
			dml.addAssignment( "Status", o.vStatus.get() );
		if( o.vLastUpdate != null )
			dml.addAssignment( "LastUpdate", o.vLastUpdate.get() );
		
		// setUpdateGood and didInsert run only when insert returns without throwing. The method
		// then returns a fixed 1 rather than a count from the context.
		cdcontext.insert( dml ); 
		o.setUpdateGood();

		DataStoreListenerRegistry.getInstance().didInsert( cdcontext, this, o );

		return( 1 );
	}

	// - - - - - - - - - - UPDATE
	
	public int update( ICDContext cdcontext, _MFGF_QUOTE o )
		throws Exception
	{
		DataStoreListenerRegistry.getInstance().preUpdate( cdcontext, this, o );
		
		// Rows are matched on the stored key fields, while the SET list holds only holders that
		// exist and are dirty, so unchanged columns are not rewritten. A dirty key holder changes
		// the key columns themselves.
		DML dml = new DML();
		dml.setTargetTable( this.getTableName() );
		dml.addEQValue( "REPQuoteDBID", o.strKeyREPQuoteDBID );
		dml.addEQValue( "REPQuoteID", o.nKeyREPQuoteID );
		if( o.vREPQuoteDBID != null )
		{
			if( o.vREPQuoteDBID.isDirty() )
				dml.addAssignment( "REPQuoteDBID", o.vREPQuoteDBID.get() );
		}
		if( o.vREPQuoteID != null )
		{
			if( o.vREPQuoteID.isDirty() )
				dml.addAssignment( "REPQuoteID", o.vREPQuoteID.get() );
		}
		if( o.vRepresentativeID != null )
		{
			if( o.vRepresentativeID.isDirty() )
				dml.addAssignment( "RepresentativeID", o.vRepresentativeID.get() );
		}
		if( o.vProjectName != null )
		{
			if( o.vProjectName.isDirty() )
				dml.addAssignment( "ProjectName", o.vProjectName.get() );
		}
		if( o.vLocationCity != null )
		{
			if( o.vLocationCity.isDirty() )
				dml.addAssignment( "LocationCity", o.vLocationCity.get() );
		}
		if( o.vLocationState != null )
		{
			if( o.vLocationState.isDirty() )
				dml.addAssignment( "LocationState", o.vLocationState.get() );
		}
		if( o.vBidDate != null )
		{
			if( o.vBidDate.isDirty() )
				dml.addAssignment( "BidDate", o.vBidDate.get() );
		}
		if( o.vStatus != null )
		{
			if( o.vStatus.isDirty() )
				dml.addAssignment( "Status", o.vStatus.get() );
		}
		if( o.vLastUpdate != null )
		{
			if( o.vLastUpdate.isDirty() )
				dml.addAssignment( "LastUpdate", o.vLastUpdate.get() );
		}
		
		// As with insert, setUpdateGood and didUpdate follow only a call that did not throw.
		// nCount is the affected-row count the context reports.
		int nCount = cdcontext.update( dml ); 
		o.setUpdateGood();

		DataStoreListenerRegistry.getInstance().didUpdate( cdcontext, this, o );

		return( nCount );
	}
	
	
	// - - - - - - - - - - 
	
	public MFGF_QUOTE loadObject( Result result, ICDContext cdcontext )
		throws Exception
	{
		// The new object gets this store and the context. setUpdateGood runs only after every
		// present column has been copied in.
		MFGF_QUOTE o = MFGF_QUOTE_Factory.getInstance().newObject( this, cdcontext );
		
		this.setObject( result, o );

		o.setUpdateGood();

		return( o );
	}
	
	public void setObject( Result result,  MFGF_QUOTE o )
		throws Exception
	{
		int nColumn;
		// id REPQuoteDBID
		nColumn = result.getColumnIndex( "REPQuoteDBID" );
		if( nColumn > 0 )
		{
			String strREPQuoteDBID = result.getStringValue( nColumn );
			o.vREPQuoteDBID = new CDValue_String();
			o.vREPQuoteDBID.set( strREPQuoteDBID );
		}
		// id REPQuoteID
		nColumn = result.getColumnIndex( "REPQuoteID" );
		if( nColumn > 0 )
		{
			int nREPQuoteID = result.getIntegerValue( nColumn );
			o.vREPQuoteID = new CDValue_Integer();
			o.vREPQuoteID.set( nREPQuoteID );
		}
		// attribute RepresentativeID
		nColumn = result.getColumnIndex( "RepresentativeID" );
		if( nColumn > 0 )
		{
			String strRepresentativeID = result.getStringValue( nColumn );
			o.vRepresentativeID = new CDValue_String();
			o.vRepresentativeID.set( strRepresentativeID );
		}
		// attribute ProjectName
		nColumn = result.getColumnIndex( "ProjectName" );
		if( nColumn > 0 )
		{
			String strProjectName = result.getStringValue( nColumn );
			o.vProjectName = new CDValue_String();
			o.vProjectName.set( strProjectName );
		}
		// attribute LocationCity
		nColumn = result.getColumnIndex( "LocationCity" );
		if( nColumn > 0 )
		{
			String strLocationCity = result.getStringValue( nColumn );
			o.vLocationCity = new CDValue_String();
			o.vLocationCity.set( strLocationCity );
		}
		// attribute LocationState
		nColumn = result.getColumnIndex( "LocationState" );
		if( nColumn > 0 )
		{
			String strLocationState = result.getStringValue( nColumn );
			o.vLocationState = new CDValue_String();
			o.vLocationState.set( strLocationState );
		}
		// attribute BidDate
		nColumn = result.getColumnIndex( "BidDate" );
		if( nColumn > 0 )
		{
			Date dateBidDate = result.getDateValue( nColumn );
			o.vBidDate = new CDValue_Date();
			o.vBidDate.set( dateBidDate );
		}
		// attribute Status
		nColumn = result.getColumnIndex( "Status" );
		if( nColumn > 0 )
		{
			String strStatus = result.getStringValue( nColumn );
			o.vStatus = new CDValue_String();
			o.vStatus.set( strStatus );
		}
		// attribute LastUpdate
		nColumn = result.getColumnIndex( "LastUpdate" );
		if( nColumn > 0 )
		{
			Date dateLastUpdate = result.getDateValue( nColumn );
			o.vLastUpdate = new CDValue_Date();
			o.vLastUpdate.set( dateLastUpdate );
		}
	}
	
	public ArrayList<MFGF_QUOTE> loadObjects( Result result,  ICDContext cdcontext )
		throws Exception
	{
		ArrayList<MFGF_QUOTE> al = new ArrayList<MFGF_QUOTE>();
		// Each next() advances the caller's cursor one row, and an empty Result yields an empty
		// list. The Result is not closed here.
		while( result.next() )
		{
			al.add( loadObject( result, cdcontext ) );
		}
		return( al );
	}
	
	
	public CDValue getColumn( ICDContext cdcontext, ICDObject row, int nField )
		throws Exception
	{
		CDValue o = null;
		_MFGF_QUOTE d = ( _MFGF_QUOTE ) row;
		Select query = new Select();
		query.addTable( this.getTableName() );
		String[] strs = new String[ 2 ];
		// The row is found by the object's two stored key fields. The nine columns are added in
		// factory order, so result column 1 is REPQuoteDBID; for example, nField 3 reads column 4,
		// ProjectName.
		query.addEQValue( "REPQuoteDBID", d.strKeyREPQuoteDBID );
		query.addEQValue( "REPQuoteID", d.nKeyREPQuoteID );
		query.addColumn( "REPQuoteDBID" );
		query.addColumn( "REPQuoteID" );
		query.addColumn( "RepresentativeID" );
		query.addColumn( "ProjectName" );
		query.addColumn( "LocationCity" );
		query.addColumn( "LocationState" );
		query.addColumn( "BidDate" );
		query.addColumn( "Status" );
		query.addColumn( "LastUpdate" );
		Result res = cdcontext.execute( query );
		if( res.next() )
		{
			// Each field reads result column nField + 1, matching the order the columns are
			// added above; its type picks the value type. No row found returns null, and an
			// unknown type throws only when a row exists.
			switch( d.getFieldType( nField ) )
			{
			
			// integer field
			case 1:
				CDValue_Integer vV = new CDValue_Integer();
				vV.set( res.getIntegerValue( nField + 1 ) );
				o = vV;
			break;
			
			// string field
			case 2:
				CDValue_String vV1 = new CDValue_String();
				vV1.set( res.getStringValue( nField + 1 ) );
				o = vV1;
			break;
			
			default:
				throw new UnsupportedOperationException( "bad type for getColumn()" );
			}
		}
		// Closed whether or not a row matched, after the value has been copied out.
		res.close();
		return( o );
	}
}
