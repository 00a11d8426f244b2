package ingen.oasis.core.ml.stats;

import istad.chs.UserContext;
import istad.chs.data._PROD_PRODUCT_LOOKUP;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import norian.sql.Quote;
import norian.sql.SQL;

/**
 * class for table 'PROD_PRODUCT_LOOKUP'
 */
public class PROD_PRODUCT_LOOKUP extends _PROD_PRODUCT_LOOKUP
{
    /**
     * Create a new instance of this class
     *
     * @param rset ResultSet to load from
     */
    public PROD_PRODUCT_LOOKUP(ResultSet rset) throws java.sql.SQLException
    {
        set( rset );
    }    // end of PROD_PRODUCT_LOOKUP(...)


    /**
     * Construct a new PROD_PRODUCT_LOOKUP
     * @param strManufacturerID  (required)
     * @param strCatalogNumber  (required)
     * @param bCompressed TRUE if compressed
     * @param strProductDBID product database ID
     * @param nProductID product ID
     */
    public PROD_PRODUCT_LOOKUP(final String strManufacturerID,final String strCatalogNumber,final boolean bCompressed,final String strProductDBID,final int nProductID) throws java.sql.SQLException
    {
        setManufacturerID( strManufacturerID );
        setCatalogNumber( strCatalogNumber );
        // The column holds a one-letter flag, not a boolean: "C" marks a catalog number stored
        // compressed to its first 6 characters, "N" marks the full catalog number.
        setCompressed( bCompressed ? "C" : "N" );
        setProductDBID( strProductDBID );
        setProductID( nProductID );
    }    // end of PROD_PRODUCT_LOOKUP(...)


    /**
     * Get a reference object
     *
     * @param context
     * @param strManufacturerID ID to search for
     * @param strCatalogNumber Catalog Number to search for
     * @return PROD_PRODUCT_LOOKUP, or null if no match
     * @throws SQLException if error
     */
    public static PROD_PRODUCT_LOOKUP getReference( UserContext context, String strManufacturerID, String strCatalogNumber ) throws SQLException
    {
        // The table is created on first use, so a lookup never fails just because the table does
        // not exist yet.
        init( context );

        PROD_PRODUCT_LOOKUP ppl = null;
        Quote q = Quote.getInstance( context.getAnyConnection() );
        String strCatalogNumber6;
        // Compressed rows are keyed by only the first 6 characters, so the probe value is cut to
        // match, e.g. "ABC12345" gives "ABC123". Shorter numbers are used whole.
        if ( strCatalogNumber.length() > 6 )
        {
            strCatalogNumber6 = strCatalogNumber.substring( 0, 6 );
        }
        else
        {
            strCatalogNumber6 = strCatalogNumber;
        }
        // One query matches either form: the full number against 'N' rows or the 6-character
        // prefix against 'C' rows.
        String strQuery = "SELECT " + PROD_PRODUCT_LOOKUP.getSelectListS() + " "
                + "FROM PROD_PRODUCT_LOOKUP "
                + " "
                + "WHERE ManufacturerID = " + q.quote( strManufacturerID ) + " "
                + "AND "
                + "( "
                + "(Compressed='N' AND CatalogNumber=" + q.quote( strCatalogNumber ) + ") "
                + "OR "
                + " "
                + "(Compressed='C' AND CatalogNumber=" + q.quote( strCatalogNumber6 ) + ")"
                + ")"
                ;
        try ( Statement stmt = context.getAnyConnection().createStatement(); ResultSet rset = stmt.executeQuery( strQuery ); )
        {
            // Only the first row is used. If both an 'N' and a 'C' row match, which one comes back
            // depends on the database's row order.
            if ( rset.next() )
            {
                ppl = new PROD_PRODUCT_LOOKUP( rset );
            }
        }
        return ppl;
    }    // end of getReference(...)


    /**
     * This flag is static, so the existence check runs once per class load and not once per
     * context or connection.
     */
    static boolean bInit = true;

    /**
     * Create the table if it does not exist yet (checked once per runtime)
     */
    static void init( final UserContext context ) throws SQLException
    {
        if ( bInit )
        {
            // The flag is cleared before the check runs, so a failed CREATE is not retried in this
            // runtime.
            bInit = false;
            int n = -1;
            try
            {
                // Any failure of the count, such as a missing table, leaves n at -1, and that
                // value is what triggers the CREATE below.
                n = SQL.getInt( context.getAnyConnection(), "SELECT COUNT(*) FROM PROD_PRODUCT_LOOKUP" );
            }
            catch ( Exception e )
            {
            }
            if ( n < 0 )
            {
                try ( Statement stmt = context.getAnyConnection().createStatement(); )
                {
                    // The primary key includes Compressed, so the same manufacturer and catalog
                    // number may exist once in each form.
                    stmt.execute( "CREATE TABLE PROD_PRODUCT_LOOKUP\n"
                            + "(\n"
                            + "  ManufacturerID                       CHAR(32) NOT NULL,\n"
                            + "  CatalogNumber                        CHAR(256) NOT NULL,\n"
                            + "  Compressed                           CHAR(1) NOT NULL,    -- C=COMPRESSED TO 6 CHARACTERS, N=FULL CATALOG\n"
                            + "\n"
                            + "  ProductDBID                          CHAR(32) NULL,\n"
                            + "  ProductID                            INTEGER NULL,\n"
                            + "  TopProductCatagory                   CHAR(32) NULL,\n"
                            + "\n"
                            + "  PRIMARY KEY\n"
                            + "  (\n"
                            + "    ManufacturerID,\n"
                            + "    CatalogNumber,\n"
                            + "    Compressed\n"
                            + "  )\n"
                            + ")" );
                }
            }
        }
    }    // end of init()


}    // end of class PROD_PRODUCT_LOOKUP
