/*
 * Applies each entry of an update request's PriceListLine array as an insert, update or delete of
 * a part record in the list held by a PriceListData. For every line it loads the stored part by
 * its Part value or starts a new record, then overwrites the fields the line names. It then
 * deletes or saves the record over a connection from pld's context. Applied field names collect in
 * a set that getInstruction extends with DBID and PriceListID to build a PriceListLine
 * instruction.
 */
package ingen.oasis.pricelists.awi.api.plts;

import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;

import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;

public class PriceListLineUpdate extends UpdateInstruction {
	PriceListData pld;
	/**
	 * Field keys applied across all lines and all calls; Part and DeleteFlag are never added.
	 */
	HashSet<String> hsPLLines=new HashSet<>();

	public PriceListLineUpdate(PriceListData pld) {
		this.pld=pld;
	}

	public boolean process(JObject jRequest, JObject jResponse) throws Exception {
		JObject joPL=jRequest.getObjectForKey("PriceList");
		JArray jaLines=joPL.getArrayForKey("PriceListLine");

		if(jaLines!=null) {
			for(int nLine=0;nLine<jaLines.getSize();nLine++) {
				JObject joLine=jaLines.getObject(nLine);
				// A fresh record bound to the list is the default, kept only when no stored part
				// matches the line's Part value.
				CHSC_MANUFACTURERPARTSLISTDATA data=new CHSC_MANUFACTURERPARTSLISTDATA(pld.getList());
				pld.getData();
				// The lookup by part number comes before any field is set, so the line's values
				// overwrite those of a stored part rather than being replaced by them.
				if(CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(pld.getCtxt().getAnyConnection(), pld.getList(), joLine.getStringForKey("Part"))!=null) {
					pld.getData();
					data=CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(pld.getCtxt().getAnyConnection(), pld.getList(), joLine.getStringForKey("Part"));
				} else {
					data.setPartNumber(joLine.getStringForKey("Part"));
				}

				for(String strKey:joLine.getKeys()) {
					// Book and BookComm set the book price and commission, and PriceN and CommN
					// set the price and commission for level N, which here run only from 1 to 5.
					// Other keys are ignored and not recorded.
					switch (strKey) {
					case "Description": data.setDescription(joLine.getStringForKey(strKey));
						hsPLLines.add(strKey);
						break;
					case "Book": data.setBookPrice(joLine.getBigDecimalForKey(strKey));
						hsPLLines.add(strKey);
						break;
					case "BookComm": data.setBookCommission(joLine.getBigDecimalForKey(strKey));
						hsPLLines.add(strKey);
						break;
					case "Price1": data.setPriceAtLevel(1,joLine.getBigDecimalForKey(strKey));
						hsPLLines.add(strKey);
						break;
					case "Comm1": data.setCommissionAtLevel(1,joLine.getBigDecimalForKey(strKey));
						hsPLLines.add(strKey);
						break;
					case "Price2": data.setPriceAtLevel(2,joLine.getBigDecimalForKey(strKey));
						hsPLLines.add(strKey);
						break;
					case "Comm2": data.setCommissionAtLevel(2,joLine.getBigDecimalForKey(strKey));
						hsPLLines.add(strKey);
						break;
					case "Price3": data.setPriceAtLevel(3,joLine.getBigDecimalForKey(strKey));
						hsPLLines.add(strKey);
						break;
					case "Comm3": data.setCommissionAtLevel(3,joLine.getBigDecimalForKey(strKey));
						hsPLLines.add(strKey);
						break;
					case "Price4": data.setPriceAtLevel(4,joLine.getBigDecimalForKey(strKey));
						hsPLLines.add(strKey);
						break;
					case "Comm4": data.setCommissionAtLevel(4,joLine.getBigDecimalForKey(strKey));
						hsPLLines.add(strKey);
						break;
					case "Price5": data.setPriceAtLevel(5,joLine.getBigDecimalForKey(strKey));
						hsPLLines.add(strKey);
						break;
					case "Comm5": data.setCommissionAtLevel(5,joLine.getBigDecimalForKey(strKey));
						hsPLLines.add(strKey);
						break;
					}
				}
				// Fields are applied before this check, so a deleted record already carries the
				// line's values. Only saved records become pld's current data, which leaves it
				// holding the last saved line.
				if(joLine.getBooleanForKey("DeleteFlag")) {
					data.delete(pld.getCtxt().getAnyConnection());
				} else {
					data.save(pld.getCtxt().getAnyConnection());
					pld.setData(data);
				}
			}
		}
		
		// A line sending only Part and DeleteFlag is still saved or deleted but adds no key, so on
		// a fresh object it alone yields false.
		return !hsPLLines.isEmpty();
	}

	public Instruction getInstruction() {
		hsPLLines.add("DBID");
		hsPLLines.add("PriceListID");
		return new PriceListLine(hsPLLines);
	}
}
