package ingen.oasis.core.ml;

import ingen.oasis.core.ml.catalognumbers.ColumbiaCatalogNumbers;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.util.HashMap;

import norian.util.NString;

/**
 * 
 * Allows catalog numbers to be mapped to specific
 * text series code
 * 
 * Consider this scenario:
 * 		casters		CSTR
 * 		cones		COS3, COS 3, COS-3
 * 
 * Without parsing the catalog numbers, only the exact text series 'casters', 'cones' will match 
 * these specific patterns.  With the catalog number text series mapping - they will
 * map to a 3-letter text series (same text series) and match on pattern
 * 
 * How to map:
 * 	- First, look up mapper for manufacturer ID
 * 	- If no mapper, use the default
 *
 */

public class CatalogNumbers {

	/**
	 * Lazily created singleton without synchronization; mappers are cached per manufacturer for
	 * the life of the process.
	 */
	static CatalogNumbers one;
	public static CatalogNumbers getInstance(){ 
		if(one == null ) one = new CatalogNumbers();
		
		return one; 
	}

	CatalogNumberMapper cnmDefault = new CatalogNumberMapper();
	HashMap<String, CatalogNumberMapper> mappers = new HashMap<>();

	/**
	 * Falls back to the default mapper when no specific one applies.
	 */
	public String getSeries( UserContext cc, String strManufacturerID, String str ) throws Exception {
		
		CatalogNumberMapper cnm = getMapper( cc, strManufacturerID );
		if(cnm == null ) cnm = cnmDefault;
		
		return cnm.getSeries( cc, strManufacturerID, str );
	}
	
	public void addMapper( String strManufacturer, CatalogNumberMapper cnm ){
		mappers.put( strManufacturer, cnm );
	}

	/**
	 * Resolves and caches the mapper for a manufacturer. Manufacturers with an "HLI-"
	 * specialization module and specialization "COL" use the Columbia mapper; everything else gets
	 * the default.
	 */
	public CatalogNumberMapper getMapper( UserContext cc, String strManufacturerID ) throws Exception {
		
		CatalogNumberMapper cnm = mappers.get( strManufacturerID );
		if(cnm == null ) {
		
			CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer( cc, strManufacturerID );
			if(mfg == null ){
				cnm = cnmDefault;
			}
			else if(mfg.getSpecializationModule() != null && mfg.getSpecializationModule().startsWith("HLI-") ){
				if(NString.equals( mfg.getSpecialization(), "COL" ) ){
					cnm = new ColumbiaCatalogNumbers();
				}
				if(cnm == null )cnm = cnmDefault;
				
			}
			
			mappers.put( strManufacturerID, cnm );
		}
		
		return cnm;
	}
	
}
