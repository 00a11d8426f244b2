/*
 * Lists the customer ifield names and gives each a column display type code, kept in a static map
 * keyed by ifield name; every customer ifield here maps to 0.
 */
package ingen.oasis.customers.awi.tile.customeractivity.enums;

import java.util.HashMap;

public enum CustomerIfields {
	CUSTOMER("CustomerName"), 
	CUSTOMER_ID("CustomerID"), 
	CITY_STATE("CityState"),
	TYPE("CustomerType"),
	RANK("CustomerRank"),
	SALES_USER("SalesUser"),
	CUSTOMER_URI("CustomerURIs");
	
	private final static HashMap<String, Integer> hmColumnDefinitions;
	private final String strName;
	
	// column display type per ifield
	static {
		// Keys are the strName strings, so a caller looks a column up with the result of
		// getIfieldName, for example "CustomerRank".
		hmColumnDefinitions = new HashMap<String, Integer>();
		hmColumnDefinitions.put(CUSTOMER.strName, 0);
		hmColumnDefinitions.put(CUSTOMER_ID.strName, 0);
		hmColumnDefinitions.put(CITY_STATE.strName, 0);
		hmColumnDefinitions.put(TYPE.strName, 0);
		hmColumnDefinitions.put(RANK.strName, 0);
		hmColumnDefinitions.put(SALES_USER.strName, 0);
		hmColumnDefinitions.put(CUSTOMER_URI.strName, 0);
	}

	private CustomerIfields(String strName) {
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
