/*
 * Helpers shared by the update handlers for adding response messages and for reading boolean and
 * date values from a request.
 */
package ingen.oasis.customers.awi.api.cts;

import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.DateUtil;
import norian.util.NString;

public class UpdateInstruction {

	/**
	 * Creates the "Messages" array on first use and appends to it on later calls.
	 */
	void addMessage( JObject joResponse, String strMessage ) {
		JArray ja = joResponse.getArrayForKey("Messages");
		if( ja == null ) {
			ja = new JArray();
			joResponse.set("Messages", ja);
		}
		ja.add(strMessage);
	}
	
	/**
	 * When the key holds a string, that string is converted through NString; otherwise the key is
	 * read as a JSON boolean, so both forms are accepted.
	 */
	boolean convBoolean( JObject jRequest, String strKey ) {
		boolean b;
		if( jRequest.getStringForKey(strKey) == null ) 
			b = jRequest.getBooleanForKey(strKey);
		else
			b = NString.convertStringToBoolean( jRequest.getStringForKey(strKey) );
		return b;
	}

	String convBooleanYN( JObject jRequest, String strKey ) {
		return convBoolean(jRequest, strKey ) ? "Y" : "N" ;
	}
	
	Date convDate( JObject jRequest, String strKey ) {
		return DateUtil.parseDateTime( jRequest.getStringForKey(strKey) );
	}
}
