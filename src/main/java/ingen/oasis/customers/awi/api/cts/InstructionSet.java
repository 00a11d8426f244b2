/*
 * Collects read instructions and runs them in the order they were added against one CustomerData,
 * building a single response object.
 */
package ingen.oasis.customers.awi.api.cts;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.json.JObject;

public class InstructionSet {
	ArrayList<Instruction> alInstructions = new ArrayList<Instruction>();

	public InstructionSet() {}

	public InstructionSet(JObject jRequest) {
		
	}

	
	/**
	 * Instructions with an empty field set are dropped here, so getJSON runs only those that have
	 * something to write.
	 */
	public final void addInstruction( Instruction i ) {
		if( i.hasInstruction() )
			alInstructions.add(i);
	}
	
	public boolean hasInstrucionts( ) {
		return ! alInstructions.isEmpty();
	}
	

	/**
	 * Loads the existing distributor whose id is strDBID and returns null when none is found.
	 */
	public JObject getJSON( UserContext context, String strDBID, int nQuoteID ) throws Exception {
		JObject jo = null;
		
		CustomerData cd = new CustomerData(context, strDBID, "", false );
		if( cd.getDistributor() != null )
			jo = getJSON(cd);
		
		return jo;
	}
	
	public JObject getJSON( CustomerData cd ) throws Exception {
		JObject jResponse = new JObject();

 		// Each instruction adds its own key to the shared response; the order of addInstruction
 		// calls sets the order of these calls.
 		for( Instruction i : alInstructions) 
 			i.addJSON(jResponse,cd);
		
		return jResponse;
	}
}
