/*
 * Describes the MFGF_QUOTE table for the data layer: its name, column order, two key columns and
 * version tag. It also picks a data store class by context type, making each store by loading a
 * class by name and calling its no-arg constructor.
 */
package ingen.oasis.forecast.data;

import norian.cd.ICDContext;
import norian.cd.ICDDataStore;
import norian.cd.ICDFactory;
import norian.cd.ds.ICDJdbcContext;

public class _MFGF_QUOTE_Factory
	implements ICDFactory
{
	public _MFGF_QUOTE_Factory()
	{
	}


	public String getTableName()
	{
		return( "MFGF_QUOTE" );
	}
	
	public String getVersionRelease()
	{
		return( "$WTAG" );
	}

	public String[] getColumns()
	{
		// This order matches the order getColumn adds columns, so index n here is result column n
		// + 1.
		String[] strs = new String[ 9 ];
		int i = 0;
		strs[ i++ ] = "REPQuoteDBID";
		strs[ i++ ] = "REPQuoteID";
		strs[ i++ ] = "RepresentativeID";
		strs[ i++ ] = "ProjectName";
		strs[ i++ ] = "LocationCity";
		strs[ i++ ] = "LocationState";
		strs[ i++ ] = "BidDate";
		strs[ i++ ] = "Status";
		strs[ i++ ] = "LastUpdate";
		return( strs );
	}

	public String getSelectList()
	{
		return( "REPQuoteDBID, REPQuoteID, RepresentativeID, "
			+ "ProjectName, LocationCity, LocationState, BidDate, "
			+ "Status, LastUpdate"
			 );
	}

	public String[] getKeys()
	{
		String[] strs = new String[ 2 ];
		strs[ 0 ] = "REPQuoteDBID";
		strs[ 1 ] = "REPQuoteID";
		return( strs );
	}

	public ICDDataStore getDataStore( int nType )
		throws Exception
	{
		ICDDataStore ds = null;
		// Type 1 gives the JDBC store and type 3 the CD store; any other value returns null.
		switch( nType )
		{
		// JDBC data store
		case 1:
			ds = ( ICDDataStore ) this.getClass().getClassLoader()
				.loadClass( "ingen.oasis.forecast.data.MFGF_QUOTE_Jdbc" )
				.newInstance();
		break;
		// CD data store
		case 3:
			ds = ( ICDDataStore ) this.getClass().getClassLoader()
				.loadClass( "ingen.oasis.forecast.data.MFGF_QUOTE_CD" )
				.newInstance();
		break;
		}
		
		return( ds );
	}
	
	public ICDDataStore getDataStore( ICDContext cdcontext )
		throws Exception
	{
		ICDDataStore ds = null;
		
		// Any context that is not an ICDJdbcContext gets the CD store.
		if( cdcontext instanceof ICDJdbcContext )
			ds = getDataStore( 1 );
		else
			ds = getDataStore( 3 );
		
		return( ds );
	}

	public MFGF_QUOTE newObject( ICDDataStore ds, ICDContext cdcontext )
		throws Exception
	{
		return( new MFGF_QUOTE( ds, cdcontext ) );
	}

}
