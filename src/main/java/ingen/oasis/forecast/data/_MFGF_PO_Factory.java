/*
 * Describes the MFGF_PO table to the CD framework: its name, its 36 columns, its two key columns,
 * and which data store and record class serve it. getDataStore(ICDContext) picks the store type
 * from the context, and getDataStore(int) loads that store class by name. newObject wraps a store
 * and a context in a new MFGF_PO record.
 */
package ingen.oasis.forecast.data;

import norian.cd.ICDContext;
import norian.cd.ICDDataStore;
import norian.cd.ICDFactory;
import norian.cd.ds.ICDJdbcContext;

public class _MFGF_PO_Factory implements ICDFactory {

	public String getTableName(){
		return "MFGF_PO";
	}

	public String getVersionRelease() {
		return "$WTAG";
	}

	/**
	 * Lists the same 36 columns in the same order as getSelectList; for example, index 34 is
	 * EntryDate, which is also the 35th name there.
	 */
	public String[] getColumns() {
		String[] strs =  new String[36];
		strs[0] = "REPPODBID";
		strs[1] = "REPPOID";
		strs[2] = "RepresentativeID";
		strs[3] = "REPQuoteDBID";
		strs[4] = "REPQuoteID";
		strs[5] = "MFGQuoteNumber";
		strs[6] = "ProjectName";
		strs[7] = "LocationCity";
		strs[8] = "LocationState";
		strs[9] = "PONumber";
		strs[10] = "SoldName";
		strs[11] = "SoldLine1";
		strs[12] = "SoldLine2";
		strs[13] = "SoldCity";
		strs[14] = "SoldState";
		strs[15] = "SoldZip";
		strs[16] = "SoldCounty";
		strs[17] = "SoldCountry";
		strs[18] = "ShipName";
		strs[19] = "ShipLine1";
		strs[20] = "ShipLine2";
		strs[21] = "ShipCity";
		strs[22] = "ShipState";
		strs[23] = "ShipZip";
		strs[24] = "ShipCounty";
		strs[25] = "ShipCountry";
		strs[26] = "BillName";
		strs[27] = "BillLine1";
		strs[28] = "BillLine2";
		strs[29] = "BillCity";
		strs[30] = "BillState";
		strs[31] = "BillZip";
		strs[32] = "BillCounty";
		strs[33] = "BillCountry";
		strs[34] = "EntryDate";
		strs[35] = "LastUpdate";
		return strs;
	}

	public String getSelectList() {
		return "REPPODBID, REPPOID, RepresentativeID, REPQuoteDBID, REPQuoteID, MFGQuoteNumber, ProjectName, LocationCity, LocationState, PONumber, SoldName, SoldLine1, SoldLine2, SoldCity, SoldState, SoldZip, SoldCounty, SoldCountry, ShipName, ShipLine1, ShipLine2, ShipCity, ShipState, ShipZip, ShipCounty, ShipCountry, BillName, BillLine1, BillLine2, BillCity, BillState, BillZip, BillCounty, BillCountry, EntryDate, LastUpdate";
	}

	public String[] getKeys() {
		String[] strs = new String[2];
		strs[0] = "REPPODBID";
		strs[1] = "REPPOID";
		return strs;
	}

	// type 1 selects the JDBC data store, type 3 the CD data store
	public ICDDataStore getDataStore(int nType) throws Exception {
		ICDDataStore ds = null;
		// Any type other than 1 or 3 falls through with ds still null.
		switch(nType) {
			case 1:
				// The class is loaded by name through this class's own loader, and a new instance
				// is made on every call.
				ds = (ICDDataStore)getClass().getClassLoader().loadClass("ingen.oasis.forecast.data.MFGF_PO_Jdbc").newInstance();
				break;
			case 3:
				ds = (ICDDataStore)getClass().getClassLoader().loadClass("ingen.oasis.forecast.data.MFGF_PO_CD").newInstance();
				break;
		}
		return ds;
	}

	public ICDDataStore getDataStore(ICDContext cdcontext) throws Exception {
		ICDDataStore ds = null;
		// A JDBC context gets type 1. Any other context gets type 3, including null, since
		// instanceof is false for null.
		if (cdcontext instanceof ICDJdbcContext) {
			ds = getDataStore(1);
		}
		else {
			ds = getDataStore(3);
		}
		return ds;
	}

	public MFGF_PO newObject(ICDDataStore ds, ICDContext cdcontext) throws Exception {
			return new MFGF_PO(ds, cdcontext);	
	}
}
