package ingen.oasis.forecast.data;

import norian.cd.ICDContext;
import norian.cd.ICDDataStore;
import norian.cd.ICDFactory;
import norian.cd.ds.ICDJdbcContext;

public class _MFGF_PO_LINE_Factory implements ICDFactory {

    /**
     * Get the table name for this factory
     */
    public String getTableName() {
        return "MFGF_PO_LINE";
    }

    /**
     * Get the version release of this table
     */
    public String getVersionRelease() {
        String strVersionRelease = "$WTAG";

        return strVersionRelease;
    }

    /**
     * Get the complete list of all columns
     */
    public String[] getColumns() {
        String[] strs = {
                            "REPPODBID",
                            "REPPOID",
                            "LineNumber",
                            "OrderLineCode",
                            "POLineUID",
                            "QuoteLineUID",
                            "Quantity",
                            "FixtureType",
                            "ManufacturerID",
                            "CatalogNumber",
                            "UnitQuantityCount",
                            "PartQuantity",
                            "ReleaseQuantity",
                            "SellPrice"
                        };

        return strs;
    }

    /**
     * Get the complete list of all columns, suitable for a select list with joins
     */
    public String getSelectList() {
        return "REPPODBID, REPPOID, LineNumber, OrderLineCode, POLineUID, QuoteLineUID, Quantity, FixtureType, ManufacturerID, CatalogNumber, UnitQuantityCount, PartQuantity, ReleaseQuantity, SellPrice";
    }

    /**
     * Get the list of key columns
     */
    public String[] getKeys() {
        String[] strs = {
                            "REPPODBID",
                            "REPPOID",
                            "LineNumber"
                        };

        return strs;
    }

    /**
     * Get a data store for the table over the given connection type
     * (1 for JDBC, 3 for CD; other values give null)
     *
     * @param  nType  the kind of connection we have
     *
     * @return A datastore that can be used for storing and fetching type objects
     */
    public ICDDataStore getDataStore(int nType)
           throws Exception {
        ICDDataStore ds = null;

        switch (nType) {
        case 1:
            ds = (ICDDataStore) getClass().getClassLoader().loadClass("ingen.oasis.forecast.data.MFGF_PO_LINE_Jdbc").newInstance();
            break;
        case 3:
            ds = (ICDDataStore) getClass().getClassLoader().loadClass("ingen.oasis.forecast.data.MFGF_PO_LINE_CD").newInstance();
            break;
        default:
            break;
        }

        return ds;
    }

    /**
     * Get a data store for the table over the given connection
     *
     * @param  context  the connection given by an application
     *
     * @return A datastore that can be used for storing and fetching type objects
     */
    public ICDDataStore getDataStore(ICDContext context)
           throws Exception {
        ICDDataStore ds = null;

        if (context instanceof ICDJdbcContext) {
            ds = getDataStore(1);
        } else {
            ds = getDataStore(3);
        }

        return ds;
    }

    /**
     * Create a MFGF_PO_LINE object given the table and connection to find it
     *
     * @param  ds  the data store to find it
     * @param  context  the connection to The database
     *
     * @return A new MFGF_PO_LINE
     */
    public MFGF_PO_LINE newObject(ICDDataStore ds, ICDContext context)
           throws Exception {
        return new MFGF_PO_LINE(ds, context);
    }
} /* End of Class */
