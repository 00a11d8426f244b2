/*
 * Reduces a catalog number to a short series code by stripping hash, star and quote characters and
 * splitting on spaces and punctuation.
 */
package ingen.oasis.core.ml;

import istad.chs.UserContext;

import norian.util.NString;

/**
 * 
 * Map special catalog numbers into a 3-letter series
 *
 */
public class CatalogNumberMapper {

	public CatalogNumberMapper(){
		
	}
	
	public String getSeries( UserContext cc, String strManufacturerID, String strCatalogNumber ) throws Exception {
	
		String strSeries = "";
		
		if(!NString.blank( strCatalogNumber ) ){
		
			strCatalogNumber = NString.removeChars( strCatalogNumber, "#*'\"" );
			String [] strTokens = NString.tokenize( strCatalogNumber, " .,-/()" );
			// A single token is cut to three letters (COS3 gives COS), but several keep the whole
			// first token (CASTER 5 gives CASTER); blank input returns an empty string.
			switch( strTokens.length ){
				case 0:
					strSeries = "none";
					break;
				case 1: 
					strSeries = strTokens[0];
					if(strSeries.length() > 3 ) strSeries = strSeries.substring(0,3);
					break;
				default: 
					strSeries = strTokens[0];
					break;
			}
		}
		
		return strSeries;
	}
}
