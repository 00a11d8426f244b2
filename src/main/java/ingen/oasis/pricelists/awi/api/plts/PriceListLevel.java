/*
 * Writes the selected per-level settings of the price list into the response under
 * "PriceListLevel". Each of the 15 levels has a label, a MFG quote and a series markup, read from
 * the list by field name. The selection comes from the request key "PriceListLevel" or from a set
 * given directly; "*" takes all fields.
 */
package ingen.oasis.pricelists.awi.api.plts;

import java.util.HashSet;

import norian.json.JObject;
import norian.util.NString;

public class PriceListLevel extends Instruction {
	/**
	 * 45 names, three per level for levels 1 to 15, listed level by level; this order is also the
	 * output order.
	 */
	static final String[] PRICE_LIST_LEVEL_LIST  = {
		"Level1Label",
		"Level1MFGQuote",
		"Level1SeriesMarkup",
		"Level2Label",
		"Level2MFGQuote",
		"Level2SeriesMarkup",
		"Level3Label",
		"Level3MFGQuote",
		"Level3SeriesMarkup",
		"Level4Label",
		"Level4MFGQuote",
		"Level4SeriesMarkup",
		"Level5Label",
		"Level5MFGQuote",
		"Level5SeriesMarkup",
		"Level6Label",
		"Level6MFGQuote",
		"Level6SeriesMarkup",
		"Level7Label",
		"Level7MFGQuote",
		"Level7SeriesMarkup",
		"Level8Label",
		"Level8MFGQuote",
		"Level8SeriesMarkup",
		"Level9Label",
		"Level9MFGQuote",
		"Level9SeriesMarkup",
		"Level10Label",
		"Level10MFGQuote",
		"Level10SeriesMarkup",
		"Level11Label",
		"Level11MFGQuote",
		"Level11SeriesMarkup",
		"Level12Label",
		"Level12MFGQuote",
		"Level12SeriesMarkup",
		"Level13Label",
		"Level13MFGQuote",
		"Level13SeriesMarkup",
		"Level14Label",
		"Level14MFGQuote",
		"Level14SeriesMarkup",
		"Level15Label",
		"Level15MFGQuote",
		"Level15SeriesMarkup"
	};

	HashSet<String>	hsPriceListLevel;
	
	/**
	 * For example, "Level1Label,Level2Label" under the key selects two fields, and "*" selects all
	 * 45.
	 */
	public PriceListLevel(JObject jRequest) {
		hsPriceListLevel	= getHSFromList(jRequest, "PriceListLevel");
	}

	public		PriceListLevel(HashSet<String>	hsPriceListLevel) {
		this.hsPriceListLevel	= hsPriceListLevel;
	}
	
	@Override
	public boolean hasInstruction() {
		return !hsPriceListLevel.isEmpty();
	}

	@Override
	public void addJSON(JObject jResponse, PriceListData pld) throws Exception {
		JObject		jPL	= new JObject();
		
		jResponse.set("PriceListLevel", jPL);
		
		// Blank values are skipped, so a "*" request returns only the levels that have values;
		// with no list the object is set but empty.
		for (String strField : PRICE_LIST_LEVEL_LIST) {
			if (hsPriceListLevel.contains("*") || hsPriceListLevel.contains(strField)) {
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
