/*
 * Describes the MFGF_PO_SPECIFIER table: its name, thirteen columns and three-column key. It also
 * hands out data stores and new objects for that table. The data store class is chosen by context
 * type and loaded by name through this class's class loader.
 */
package ingen.oasis.forecast.data;

import norian.cd.ICDContext;
import norian.cd.ICDDataStore;
import norian.cd.ICDFactory;
import norian.cd.ds.ICDJdbcContext;

public class _MFGF_PO_SPECIFIER_Factory implements ICDFactory {

    public String getTableName() {
       return "MFGF_PO_SPECIFIER";
    }

    public String getVersionRelease() {
       return "$WTAG";
    }
    
    /**
     * A new array is built on each call, so a caller can change it without affecting other
     * callers.
     */
    public String[] getColumns() {
       String[] strs = {
          "REPPODBID",
          "REPPOID",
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
          "Account"
        };
       return strs;
    }

    public String getSelectList() {
        return "REPPODBID, REPPOID, SequenceID, Role, Name, Line1, Line2, City, State, Zip, County, Country, Account";
    }

    /**
     * The key is the first three columns, the same ones the CD store filters on in delete, update
     * and getColumn.
     */
    public String[] getKeys() {
       String[] strs = {
          "REPPODBID",
          "REPPOID",
          "SequenceID"
        };
       return strs;
    }


    /**
     * Types 1 and 3 load the JDBC and CD stores by class name and create them with their
     * no-argument constructor. Any other type returns null.
     */
    public ICDDataStore getDataStore(int nType)
      throws Exception {

       Object o = null;
       
       // 1 = JDBC data store, 3 = CD data store
       switch(nType) {
          case 1:
             o = this.getClass().getClassLoader().loadClass("ingen.oasis.forecast.data.MFGF_PO_SPECIFIER_Jdbc").newInstance();
             break;

          case 3:
             o = this.getClass().getClassLoader().loadClass("ingen.oasis.forecast.data.MFGF_PO_SPECIFIER_CD").newInstance();
             break;

          default:
             break;
       }

       return (ICDDataStore) o;
    }

    /**
     * JDBC contexts get the type 1 store, and every other context gets the type 3 store.
     */
    public ICDDataStore getDataStore(ICDContext cdcontext)
      throws Exception {

       Object o = null;
       
       if (cdcontext instanceof ICDJdbcContext) {
          o = this.getDataStore(1);
       } else {
          o = this.getDataStore(3);
       }

       return (ICDDataStore) o;
    }

    /**
     * The new object keeps the store and context it was created with.
     */
    public MFGF_PO_SPECIFIER newObject(ICDDataStore ds, ICDContext cdcontext)
      throws Exception {

       return new MFGF_PO_SPECIFIER(ds, cdcontext);
    }
}
