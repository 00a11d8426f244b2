/*
 * Describes the quote-specifier table, giving its name, column order and three key columns, and
 * picks a data-store implementation for a context. getDataStore(ICDContext) sends JDBC contexts to
 * type 1 and all others to type 3. getDataStore(int) loads the matching class by name through this
 * class's loader and instantiates it reflectively. newObject builds row objects bound to a given
 * store and context.
 */
package ingen.oasis.forecast.data;

import norian.cd.ICDContext;
import norian.cd.ICDDataStore;
import norian.cd.ICDFactory;
import norian.cd.ds.ICDJdbcContext;

public class _MFGF_QUOTE_SPECIFIER_Factory
implements ICDFactory
{
/** Return table name this class operates on. */
    public
    String
    getTableName() {
        return "MFGF_QUOTE_SPECIFIER";
    }
/** this version release label. */


    public String getVersionRelease() { return "$WTAG"; }
    public String[] getColumns() {
        // A new array is built on each call, so a caller can change the returned array without
        // affecting later calls; its order defines the field numbers that getColumn uses.
        String strs[] = {
            "REPQuoteDBID",
            "REPQuoteID",
            "SequenceID",
            "Role",
            "Name",
            "Line1",
            "Line2",
            "City",
            "State",
            "Zip",
            "County",
            "Country",
            "Account" };
        return strs;
    }

/** return column list as a string. */
    public String getSelectList()
    {
        return "REPQuoteDBID, REPQuoteID, SequenceID, Role, Name, Line1, Line2, City, State, Zip, County, Country, Account";
    }

/** return key column names. */
    public String[] getKeys()
    {
        // The key columns are listed in the same order as the equality conditions that delete,
        // update and getColumn build.
        String strs[] = {
            "REPQuoteDBID",
            "REPQuoteID",
            "SequenceID" };
        return strs;
    }

    public ICDDataStore getDataStore(int nType)
    throws Exception
    {
        ICDDataStore ds = null;
        // 1 selects the JDBC data store, 3 the CD data store
        switch ( nType )
        {
            case 1:
                ds = (ICDDataStore)getClass().getClassLoader().loadClass("ingen.oasis.forecast.data.MFGF_QUOTE_SPECIFIER_Jdbc").newInstance();
                break;
            case 3:
                ds = (ICDDataStore)getClass().getClassLoader().loadClass("ingen.oasis.forecast.data.MFGF_QUOTE_SPECIFIER_CD").newInstance();
                break;
            // Any type other than 1 or 3 leaves ds null, so the caller receives null.
            default:
                break;
        }
        return ds;
    }

    public ICDDataStore getDataStore(ICDContext cdcontext)
    throws Exception
    {
        ICDDataStore ds = null;
        if ( cdcontext instanceof ICDJdbcContext ) {
            ds = getDataStore(1);
        } else {
            ds = getDataStore(3);
        }
        return ds;
    }

    public MFGF_QUOTE_SPECIFIER newObject(ICDDataStore ds, ICDContext cdcontext)
    throws Exception
    {
        return new MFGF_QUOTE_SPECIFIER(ds, cdcontext);
    }
}
