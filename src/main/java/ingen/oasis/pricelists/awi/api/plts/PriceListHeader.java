/*
 * Writes the selected header fields of the price list into the response under the key "Price
 * List". That key differs from the "PriceListHeader" key used to request them.
 */
package ingen.oasis.pricelists.awi.api.plts;

import java.util.HashSet;

import norian.json.JObject;
import norian.util.NString;

public class PriceListHeader extends Instruction {
	static final String[] PRICE_LIST_HDR_LIST  = {
			"DBID",
			"PriceListName",
			"ManufacturerID",
			"Description",
			"EffectiveStart",
			"EffectiveEnd",
			"DeleteListFlag"
	};

	HashSet<String>	hsPriceListHeader;
	
	public PriceListHeader(JObject jRequest) {
		hsPriceListHeader	= getHSFromList(jRequest, "PriceListHeader");
	}

	public		PriceListHeader(HashSet<String>	hsPriceListHeader) {
		this.hsPriceListHeader	= hsPriceListHeader;
	}
	
	@Override
	public boolean hasInstruction() {
		return !hsPriceListHeader.isEmpty();
	}
	
	@Override
	public void addJSON(JObject jResponse, PriceListData pld) throws Exception {
		JObject		jPL	= new JObject();
		
		jResponse.set("Price List", jPL);
		
		// Fields come out in PRICE_LIST_HDR_LIST order; blank values are left out, and with no
		// list the object stays empty.
		for (String strField : PRICE_LIST_HDR_LIST) {
			if (hsPriceListHeader.contains("*") || hsPriceListHeader.contains(strField)) {
				if (pld.getList() != null) {
					String	strV	= pld.getList().get(strField);
					
					if (!NString.blank(strV)) {
						jPL.set(strField, strV);
					}					
				}
			}
		}
	}
}
