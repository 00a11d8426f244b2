/*
 * Lists the quote ifield names and gives each a column display type code, kept in a static map
 * keyed by ifield name. QUOTE_NUMBER maps to 4, SELL_PRICE maps to 1, and the rest map to 0.
 */
package ingen.oasis.customers.awi.tile.customeractivity.enums;

import java.util.HashMap;

public enum QuoteIfields {
	PROJECT_NAME("ProjectName"), 
	STATUS("Status"), 
	QUOTER("Quoter"),
	QUOTE_NUMBER("QuoteNumber"),
	QUOTE_URIS("QuoteURIs"),
	SELL_PRICE("Sell"),
	SALES_ACCOUNT("SalesAccount"),
	CUSTOMER_ID("CustomerDisplayID"),
	CUSTOMER_NAME("CustomerName");
	
	private final  static HashMap<String, Integer> hmColumnDefinitions;
	private final String strName;
	
	// column display type per ifield
	static {
		// Entries are added in a different order from the declarations, which has no effect on
		// hash lookups. SELL_PRICE is keyed by "Sell", so "Sell" resolves to 1.
		hmColumnDefinitions = new HashMap<String, Integer>();
		hmColumnDefinitions.put(PROJECT_NAME.strName, 0);
		hmColumnDefinitions.put(STATUS.strName, 0);
		hmColumnDefinitions.put(QUOTER.strName, 0);
		hmColumnDefinitions.put(QUOTE_NUMBER.strName, 4);
		hmColumnDefinitions.put(SELL_PRICE.strName, 1);
		hmColumnDefinitions.put(SALES_ACCOUNT.strName, 0);
		hmColumnDefinitions.put(CUSTOMER_NAME.strName, 0);
		hmColumnDefinitions.put(QUOTE_URIS.strName, 0);
		hmColumnDefinitions.put(CUSTOMER_ID.strName, 0);
	}

	private QuoteIfields(String strName) {
		this.strName = strName;
	}
	
	public String getIfieldName() {
		return strName;
	}

	/**
	 * The stored Integer is unboxed into an int, so the argument must be one of the nine names in
	 * the map.
	 */
	public static int getColumnDefintionByIfieldName(String strIfieldName) {
		return hmColumnDefinitions.get(strIfieldName);
	}
}
