/*
 * Collects instructions and builds one JSON response by letting each instruction, in the order it
 * was added, add its own section to a shared response object.
 */
package ingen.oasis.pricelists.awi.api.plts;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.json.JObject;

public class InstructionSet {
	ArrayList<Instruction>	alInstructions	= new ArrayList();
	
	public InstructionSet() {
	}
	
	public		InstructionSet(JObject jRequest) {
	}

	/**
	 * Instructions with an empty field selection are dropped here, so getJSON only runs ones that
	 * will write something.
	 */
	public final void	addInstruction(Instruction i) {
		if (i.hasInstruction()) {
			alInstructions.add(i);
		}
	}
	
	public boolean	hasInstrucionts() {
		return !alInstructions.isEmpty();
	}

	/**
	 * Returns null, not an empty object, when no parts list is found for the given IDN.
	 */
	public JObject	getJSON(UserContext context, String strDBID, int nPartsListIDN) throws Exception {
		JObject			jo	= null;
		PriceListData	plt	= new PriceListData(context, strDBID, strDBID, nPartsListIDN);
		
		if (plt.getList() != null) {
			jo	= getJSON(plt);
		}
		return jo;		
	}
	
	public	JObject	getJSON(PriceListData pld) throws Exception {
		JObject		jResponse	= new JObject();

		for (Instruction i : alInstructions) {
			i.addJSON(jResponse, pld);
		}
		return jResponse;		
	}
}
