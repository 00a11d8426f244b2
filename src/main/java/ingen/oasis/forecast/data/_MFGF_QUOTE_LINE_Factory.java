/*
 * Describes the MFGF_QUOTE_LINE table to the data layer: its name, version tag, columns and keys.
 * It also picks the data store class to use for a given context and builds new row objects bound
 * to a store and context.
 */
package ingen.oasis.forecast.data;

import norian.cd.ICDContext;
import norian.cd.ICDDataStore;
import norian.cd.ICDFactory;
import norian.cd.ds.ICDJdbcContext;

public class _MFGF_QUOTE_LINE_Factory implements ICDFactory {
	@Override
	public String getTableName() {
		return "MFGF_QUOTE_LINE";
	}


	@Override
	public String getVersionRelease() {
		// The tag is returned as written; testUpgrade compares it as text with the database's tag.
		return "$WTAG";
	}


	@Override
	public String[] getColumns() {
		String[] strs = {
			"REPQuoteDBID", 
			"REPQuoteID", 
			"LineNumber", 
			"QuoteLineCode", 
			"LineUID", 
			"Quantity", 
			"FixtureType", 
			"ManufacturerID", 
			"CatalogNumber", 
			"UnitQuantityCount", 
			"PartQuantity", 
		};
		return strs;
	}

	
	@Override
	public String getSelectList() {
		return "REPQuoteDBID, REPQuoteID, LineNumber, QuoteLineCode, LineUID, Quantity, FixtureType, ManufacturerID, CatalogNumber, UnitQuantityCount, PartQuantity";
	}
	

	@Override
	public String[] getKeys() {
		// The three key columns, in the same order the CD store uses to match rows.
		String[] strs = {
			"REPQuoteDBID", 
			"REPQuoteID", 
			"LineNumber", 
		};
		return strs;
	}
	

	@Override
	public ICDDataStore getDataStore(int nType) throws Exception {
		// Any type other than 1 or 3 leaves ds null.
		ICDDataStore ds = null;
		
		// type 1 is the JDBC data store, type 3 the CD data store
		switch (nType) {
			case 1: {
				// The store class is loaded by name through this class's loader and made with its
				// no-argument constructor.
				ds = (ICDDataStore)(getClass().getClassLoader().loadClass("ingen.oasis.forecast.data.MFGF_QUOTE_LINE_Jdbc").newInstance());
				break;
			}
			case 3: {
				ds = (ICDDataStore)(getClass().getClassLoader().loadClass("ingen.oasis.forecast.data.MFGF_QUOTE_LINE_CD").newInstance());
			}
		}
		
		return ds;
	}

	
	@Override
	public ICDDataStore getDataStore(ICDContext cdcontext) throws Exception {
		ICDDataStore ds = null;
		
		// Every context that is not a JDBC context gets store type 3.
		if (cdcontext instanceof ICDJdbcContext) {
			ds = getDataStore(1);
		} else {
			ds = getDataStore(3);
		}
		
		return ds;
	}


	@Override
	public MFGF_QUOTE_LINE newObject(ICDDataStore ds, ICDContext cdcontext) throws Exception {
		MFGF_QUOTE_LINE o = new MFGF_QUOTE_LINE(ds, cdcontext);
		
		return o;
	}
}
