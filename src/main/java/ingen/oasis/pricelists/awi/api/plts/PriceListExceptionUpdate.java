/*
 * Applies each entry of the "PriceListException" array inside the request's "PriceList" object.
 * Each entry finds its exception record by the list's DBID and IDN plus Part and Distributor, or
 * creates one for the distributor looked up by that ID. It then sets the recognized values and
 * either deletes or saves the record. The keys it touched are recorded so that getInstruction,
 * called after process, can echo them back through a PriceListException instruction.
 */
package ingen.oasis.pricelists.awi.api.plts;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTEX;

import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.DateUtil;

public class PriceListExceptionUpdate extends UpdateInstruction {
	PriceListData	pld;

	HashSet<String>	hsPLException	= new HashSet();
	
	public PriceListExceptionUpdate(PriceListData pld) {
		this.pld	= pld;
	}

	/**
	 * Needs a "PriceList" object in the request, since jPL is used without a check. Returns true
	 * only if some entry carried Cost, Price, Commission, MFGQuote or EffectiveEnd; an entry with
	 * only Part, Distributor or DeleteFlag is still saved or deleted but does not count.
	 */
	public boolean process(JObject jRequest, JObject jResponse) throws Exception {
		JObject	jPL				= jRequest.getObjectForKey("PriceList");
		JArray	jaExceptions	= jPL.getArrayForKey("PriceListException");
		UserContext		ctxt		= pld.getCtxt();

		if (jaExceptions != null) {
			for (int nLine=0; nLine < jaExceptions.getSize(); nLine++) {
				JObject	joException	= jaExceptions.getObject(nLine);
				CHSC_MANUFACTURERPARTSLISTEX	exception	= CHSC_MANUFACTURERPARTSLISTEX.getException(ctxt, pld.getList().getDBID(), pld.getList().getPartsListIDN(), joException.getStringForKey("Part"), joException.getStringForKey("Distributor"));
				if (exception == null) {
					CHSC_DISTRIBUTORS_Factory	factory		= new CHSC_DISTRIBUTORS_Factory();
					exception	= new CHSC_MANUFACTURERPARTSLISTEX(ctxt, pld.getList().getDBID(), pld.getList().getPartsListIDN(), factory.getDistributor(ctxt, joException.getStringForKey("Distributor")), joException.getStringForKey("Part"));
				}
				// Replaced for every entry, so after the loop pld holds the last entry's
				// exception, and PriceListException.addJSON reads that one.
				pld.exceptions	= exception;
				if (jaExceptions != null) {
					// Keys not handled below, such as Part, Distributor and DeleteFlag, fall
					// through without effect.
					for (String strKey : joException.getKeys()) {
						switch (strKey) {
							case "Cost":			exception.setCost(joException.getBigDecimalForKey(strKey));
															hsPLException.add(strKey);
															break;
							case "Price":			exception.setPrice(joException.getBigDecimalForKey(strKey));
															hsPLException.add(strKey);
															break;
							case "Commission":		exception.setCommission(joException.getBigDecimalForKey(strKey));
															hsPLException.add(strKey);
															break;
							case "MFGQuote":		exception.setMFGQuote(joException.getStringForKey(strKey));										
															hsPLException.add(strKey);
															break;
							// The EffectiveEnd value is stored through setEffectiveEnd.
							case "EffectiveEnd":	exception.setEffectiveEnd(DateUtil.parseDate(joException.getStringForKey(strKey)));
															hsPLException.add(strKey);
															break;
						}
					}
					// A true DeleteFlag deletes the record, even one just created above; otherwise
					// the set values are saved right away rather than in PriceListData.save.
					if (joException.getBooleanForKey("DeleteFlag")) {
						exception.delete(pld.getCtxt().getAnyConnection());
					} else {
						exception.save(pld.getCtxt().getAnyConnection());
					}
				}
			}
		}				

		return !hsPLException.isEmpty();
	}

	/**
	 * Adding these two keys makes the set non-empty, so the returned instruction always passes
	 * InstructionSet.addInstruction.
	 */
	public Instruction getInstruction() {
		hsPLException.add("DBID");
		hsPLException.add("PriceListID");
		
		return new PriceListException(hsPLException);
	}

}
