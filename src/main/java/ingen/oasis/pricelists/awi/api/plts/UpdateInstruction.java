/*
 * Base class for the update steps, giving them helpers to append response messages and to read
 * request values as booleans or dates.
 */
package ingen.oasis.pricelists.awi.api.plts;

import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.DateUtil;
import norian.util.NString;

public class UpdateInstruction {
	/**
	 * Creates the Messages array on first use, then appends the message.
	 */
	void addMessage(JObject joResponse, String message) {
		JArray ja=joResponse.getArrayForKey("Messages");
		if(ja==null) {
			ja=new JArray();
			joResponse.set("Messages", ja);
		}
		ja.add(message);
	}
	
	boolean convBoolean(JObject jRequest, String key) {
		boolean result;
		
		// A non-null string value is converted from text; otherwise the key is read as a JSON
		// boolean.
		if(jRequest.getStringForKey(key)==null) {
			result=jRequest.getBooleanForKey(key);
		} else {
			result=NString.convertStringToBoolean(jRequest.getStringForKey(key));
		}
		
		return result;
	}
	
	String convBooleanYN(JObject jRequest, String key) {
		return convBoolean(jRequest,key)?"Y":"N";
	}

	Date convDate(JObject jRequest, String key) {
		return DateUtil.parseDateTime(jRequest.getStringForKey(key));
	}
}
