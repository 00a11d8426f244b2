/*
 * Copies the recognized keys of the request's PriceList.PriceListHeader object onto the in-memory
 * list through its setters and records which keys were set. Nothing is saved here; writing the
 * list is left to PriceListData.save, which saves the list when it is dirty. getInstruction,
 * called after process, turns the recorded keys into a PriceListHeader instruction for the
 * response.
 */
package ingen.oasis.pricelists.awi.api.plts;

import java.util.HashSet;

import norian.json.JObject;
import norian.util.DateUtil;

public class PriceListHeaderUpdate extends UpdateInstruction {
	PriceListData	pld;

	HashSet<String>	hsPLHeader	= new HashSet();
	
	public PriceListHeaderUpdate(PriceListData pld) {
		this.pld		= pld;
	}

	/**
	 * Returns true if at least one recognized key was present; other keys, such as DeleteListFlag,
	 * are ignored. Dates are parsed from strings with DateUtil.parseDate.
	 */
	public boolean	process(JObject jRequest, JObject jResponse) throws Exception {
		JObject		jPL		= jRequest.getObjectForKey("PriceList");
		JObject		jHead	= jPL.getObjectForKey("PriceListHeader");

		if (jHead != null) {
			for (String strKey : jHead.getKeys()) {
				switch (strKey) {
					case	"PriceListName":	pld.getList().setName(jHead.getStringForKey(strKey));
			 										hsPLHeader.add(strKey);
			 										break;
					case	"Description":	pld.getList().setDescription(jHead.getStringForKey(strKey));
			 										hsPLHeader.add(strKey);
			 										break;
					case	"ManufacturerID":	pld.getList().setManufacturerID(jHead.getStringForKey(strKey));
		  										hsPLHeader.add(strKey);
		  										break;
					case	"DBID":				pld.getList().setDBID(jHead.getStringForKey(strKey));
		  										hsPLHeader.add(strKey);
		  										break;
					case	"EffectiveStart":		pld.getList().setEffectiveStart(DateUtil.parseDate(jHead.getStringForKey(strKey)));
			 										hsPLHeader.add(strKey);
			 										break;
					case	"EffectiveEnd":		pld.getList().setEffectiveEnd(DateUtil.parseDate(jHead.getStringForKey(strKey)));
			 										hsPLHeader.add(strKey);
			 										break;
				}
			}
		}
		
		return !hsPLHeader.isEmpty();
	}

	/**
	 * Adding DBID and PriceListID keeps the selection non-empty; DBID is also one of the header
	 * fields, so it is always echoed.
	 */
	public Instruction getInstruction() {
		hsPLHeader.add("DBID");
		hsPLHeader.add("PriceListID");
		
		return new PriceListHeader(hsPLHeader);
	}

}
