package ingen.oasis.pricelists.awi.api.plts;

import java.util.HashSet;

import norian.json.JObject;
import norian.util.NString;

/**
 * Writes the selected price list fields into a response. The selection is a set of field names,
 * and "*" means every name in PRICE_LIST_LINE_LIST.
 */
public class PriceListLine extends Instruction {
	/**
	 * Fixes both which fields may be written and their order in the response; names outside this
	 * array are never output even if selected.
	 */
	static final String[] PRICE_LIST_LINE_LIST={"Part","DeleteFlag","Description","Book","BookComm",
			"Price1","Comm1","Price2","Comm2","Price3","Comm3","Price4","Comm4","Price5","Comm5"};

	HashSet<String> hsPriceListLine;

	public PriceListLine(JObject jRequest) {
		hsPriceListLine=getHSFromList(jRequest, "PriceListHeader");
	}
	public PriceListLine(HashSet<String> hsPriceListLine) {
		this.hsPriceListLine=hsPriceListLine;
	}

	@Override
	public boolean hasInstruction() {
		return !hsPriceListLine.isEmpty();
	}

	@Override
	public void addJSON(JObject jResponse, PriceListData pld) throws Exception {
		JObject jPL=new JObject();
		jResponse.set("PriceListLine",jPL);
		
		for(String name:PRICE_LIST_LINE_LIST) {
			// The null check on getList runs per field, so with no list nothing is written, though
			// "PriceListLine" is still set to an empty object.
			if((hsPriceListLine.contains("*") || hsPriceListLine.contains(name)) && pld.getList()!=null) {
				String strV=pld.getData().get(name);
				// Blank values are left out instead of being written as empty strings.
				if(!NString.blank(strV))
					jPL.set(name, strV);
			}
		}
	}
}
