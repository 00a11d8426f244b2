/*
 * Writes the selected fields of the price list's exception record into the response under
 * "PriceListException". The selection comes either from the request or from the set of keys
 * recorded by PriceListExceptionUpdate.
 */
package ingen.oasis.pricelists.awi.api.plts;

import java.util.HashSet;

import norian.json.JObject;
import norian.util.NString;

public class PriceListException extends Instruction {
	static final String[] PRICE_LIST_EXC_LIST  = {
			"Part",
			"DeleteFlag",
			"Distributor",
			"Cost",
			"Price",
			"Commission",
			"MFGQuote",
			"EffectiveEnd"
	};

	HashSet<String>			hsPriceListException;
	
	/**
	 * Reads the PriceListException request key, so its fields are selected separately from PriceListHeader.
	 */
	public PriceListException(JObject jRequest) {
		hsPriceListException	= getHSFromList(jRequest, "PriceListException");
	}

	public		PriceListException(HashSet<String>	hsPriceListException) {
		this.hsPriceListException	= hsPriceListException;
	}
	
	@Override
	public boolean hasInstruction() {
		return !hsPriceListException.isEmpty();
	}
	
	@Override
	public void addJSON(JObject jResponse, PriceListData pld) throws Exception {
		JObject		jPL	= new JObject();
		
		jResponse.set("PriceListException", jPL);
		
		// Output follows PRICE_LIST_EXC_LIST order, and blank values are left out. When there is
		// no list, the empty object is still present in the response.
		for (String strField : PRICE_LIST_EXC_LIST) {
			if (hsPriceListException.contains("*") || hsPriceListException.contains(strField)) {
				if (pld.getList() != null) {
					String	strV	= pld.getExceptions().get(strField);
					
					if (!NString.blank(strV)) {
						jPL.set(strField, strV);
					}					
				}
			}
		}
	}
}
