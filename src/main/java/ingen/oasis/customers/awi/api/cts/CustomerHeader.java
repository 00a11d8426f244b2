/*
 * Writes the selected distributor header fields into a "Customer" object in the response. The
 * field set comes from the request's "CustomerHeader" entry or from CustomerHeaderUpdate, and "*"
 * means every name in the list.
 */
package ingen.oasis.customers.awi.api.cts;

import java.util.HashSet;

import norian.json.JObject;
import norian.util.NString;

public class CustomerHeader extends Instruction {
	/**
	 * Fixes the output order and which names can appear; each name is read through the
	 * distributor's generic get.
	 */
	static final String[] CUSTOMER_HDR_LIST = { "CustomerID", "DisplayID", "CustomerName", "ParentCompany", "Active", "OutOfTerritory", "NotOutOfTerritory", 
			"CustomerRank", "SalesUserID", "CustomerType", "E-MailO2O", "BuySellOk", "CreditHold", "TaxStatus", "TaxID", "RepresentativeID", "Customer Alias" };

	HashSet<String> hsDistHeader;
	
	public CustomerHeader(JObject jRequest) {
		hsDistHeader = getHSFromList( jRequest, "CustomerHeader");
	}

	public CustomerHeader(HashSet<String> hsCustHeader) {
		this.hsDistHeader = hsCustHeader;
	}

	@Override
	public boolean hasInstruction() {
		return ! hsDistHeader.isEmpty();
	}

	@Override
	public void addJSON(JObject jResponse, CustomerData cd) throws Exception {
		JObject jCust = new JObject();
		jResponse.set("Customer", jCust);
		
		for( String strField : CUSTOMER_HDR_LIST ) {
			// For example, {"CustomerName","Active"} writes just those two fields, and each only
			// when it is not blank.
			if( ! hsDistHeader.contains("*") && ! hsDistHeader.contains(strField))
				continue;
			// With no distributor, the "Customer" object stays empty.
			if( cd.getDistributor() == null)
				break;
			String strV = cd.getDistributor().get(strField);
			if( ! NString.isBlank(strV))
				jCust.set(strField, strV);
		}
	}
}
