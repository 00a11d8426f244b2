/*
 * Lists the contact ifield names and gives each a column display type code, kept in a static map
 * keyed by ifield name; every contact ifield here maps to 0.
 */
package ingen.oasis.customers.awi.tile.customeractivity.enums;

import java.util.HashMap;

public enum ContactIfields {
	CONTACT_NAME("FullName"), 
	EMAIL("Email"), 
	PHONE("Phone"),
	COMPANY("CompanyName"),
	SALESUSER("SalesUser"),
	GROUP("Group"),
	CONTACT_URI("ContactURIs");
	
	private final static HashMap<String, Integer> hmColumnDefinitions;
	private final String strName;
	
	// column display type per ifield
	static {
		// Keys are the strName strings, not the constants, so lookups must use the value from
		// getIfieldName.
		hmColumnDefinitions = new HashMap<String, Integer>();
		hmColumnDefinitions.put(CONTACT_NAME.strName, 0);
		hmColumnDefinitions.put(EMAIL.strName, 0);
		hmColumnDefinitions.put(PHONE.strName, 0);
		hmColumnDefinitions.put(COMPANY.strName, 0);
		hmColumnDefinitions.put(SALESUSER.strName, 0);
		hmColumnDefinitions.put(GROUP.strName, 0);
		hmColumnDefinitions.put(CONTACT_URI.strName, 0);
	}

	private ContactIfields(String strName) {
		this.strName = strName;
	}
	
	public String getIfieldName() {
		return strName;
	}

	/**
	 * The stored Integer is unboxed into an int, so the argument must be one of the seven names in
	 * the map.
	 */
	public static int getColumnDefintionByIfieldName(String strIfieldName) {
		return hmColumnDefinitions.get(strIfieldName);
	}
}
