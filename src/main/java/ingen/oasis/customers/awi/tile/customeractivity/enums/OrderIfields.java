/*
 * Lists the order ifield names and gives each a column display type code, kept in a static map
 * keyed by ifield name. All entries map to 0 except SELL_PRICE, which maps to 1.
 */
package ingen.oasis.customers.awi.tile.customeractivity.enums;

import java.util.HashMap;
import java.util.Map;

public enum OrderIfields {
	ORDER_NUMBER("PONumber"), 
	SALES_ACCOUNT("SalesAccount"), 
	PROJECT_NAME("ProjectName"),
	SELL_PRICE("SellPrice"),
	CSR("CSR"),
	QUOTER("Quoter"),
	CUSTOMER_ID("CustomerID"),
	CUSTOMER("Customer"),
	PO_DB_POID("POURIs");
	
	private final static Map<String, Integer> columnDefinitions;
	private final String iFieldName;

	// column display type per ifield
	static {
		// Keys are the iFieldName strings, so "SellPrice" resolves to 1 and "PONumber" resolves to
		// 0.
		columnDefinitions = new HashMap<String, Integer>();
		columnDefinitions.put(ORDER_NUMBER.iFieldName, 0);
		columnDefinitions.put(SALES_ACCOUNT.iFieldName, 0);
		columnDefinitions.put(PROJECT_NAME.iFieldName, 0);
		columnDefinitions.put(SELL_PRICE.iFieldName, 1);
		columnDefinitions.put(CSR.iFieldName, 0);
		columnDefinitions.put(QUOTER.iFieldName, 0);
		columnDefinitions.put(CUSTOMER_ID.iFieldName, 0);
		columnDefinitions.put(CUSTOMER.iFieldName, 0);
		columnDefinitions.put(PO_DB_POID.iFieldName, 0);
	}

	private OrderIfields(String iField) {
		iFieldName = iField;
	}
	
	public String getIfieldName() {
		return iFieldName;
	}

	/**
	 * The stored Integer is unboxed into an int, so the argument must be one of the nine names in
	 * the map.
	 */
	public static int getColumnDefintionByIfieldName(String iFieldName) {
		return columnDefinitions.get(iFieldName);
	}
}
