/*
 * Contract for classes named by searchClass, which DropdownOptions creates reflectively to supply
 * dropdown option arrays.
 */
package ingen.oasis.core.awi.bom;

import ingen.oasis.interapp.api.APIContext;

import istad.sql.DBObject;

import norian.json.JArray;

public interface IBOMDropdown {
	public JArray getOptions(APIContext ctx, DBObject dbo, String strURI, String strValue, JArray jSearchVariables) throws  Exception;
}
