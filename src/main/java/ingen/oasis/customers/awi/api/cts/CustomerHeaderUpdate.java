/*
 * Applies the "CustomerHeader" object nested inside the request's "Customer" object to the shared
 * distributor and records which keys it set. getInstruction then yields a CustomerHeader read
 * instruction for those keys plus DBID and DistributorID, sharing the same set.
 */
package ingen.oasis.customers.awi.api.cts;

import java.util.HashSet;

import norian.json.JObject;

public class CustomerHeaderUpdate extends UpdateInstruction {
	CustomerData cd;
	HashSet<String> hsDistHeader = new HashSet<String>();
	
	public CustomerHeaderUpdate( CustomerData cd ) {
		this.cd = cd ;
	}

	public boolean process(JObject jRequest, JObject jResponse) throws Exception {
		JObject jCust		= jRequest.getObjectForKey("Customer");	
		// Either level may be absent; in that case nothing changes.
		JObject jHead		= jCust != null ? jCust.getObjectForKey("CustomerHeader") : null;		
		
		
		if( jHead != null) {
			for(String strKey : jHead.getKeys() ) {
				
				switch( strKey ) {
				// The request's CustomerID sets the display id, not the distributor id.
				case "CustomerID":
					cd.getDistributor().setDisplayID(jHead.getStringForKey(strKey));				
					hsDistHeader.add(strKey);				
					break;
				case "CustomerName":
					cd.getDistributor().setDistributorName(jHead.getStringForKey(strKey));				
					hsDistHeader.add(strKey);				
					break;
				case "ParentCompany":
					cd.getDistributor().setParentCompany(jHead.getStringForKey(strKey));				
					hsDistHeader.add(strKey);				
					break;
				case "Active":
					cd.getDistributor().setActive(jHead.getStringForKey(strKey));				
					hsDistHeader.add(strKey);				
					break;
				case "OutOfTerritory":
					cd.getDistributor().setOutOfTerritory(jHead.getStringForKey(strKey));				
					hsDistHeader.add(strKey);				
					break;
				// NotOutOfTerritory is the inverse flag for the same field: true stores "N" and
				// false stores "Y". If both keys are present, the one iterated last wins.
				case "NotOutOfTerritory":
					cd.getDistributor().setOutOfTerritory(convBoolean(jHead, strKey) ? "N" : "Y");				
					hsDistHeader.add(strKey);				
					break;
				case "CustomerRank":
					// A missing or non-numeric rank makes parseInt throw out of process, after
					// earlier keys have already been applied.
					cd.getDistributor().setCustomerRank(Integer.parseInt(jHead.getStringForKey(strKey)));
					hsDistHeader.add(strKey);
					break;
				case "SalesUserID":
					cd.getDistributor().setSalesUserID(jHead.getStringForKey(strKey));				
					hsDistHeader.add(strKey);				
					break;
				case "CustomerType":
					// CustomerType maps to the distributor's role.
					cd.getDistributor().setRole(jHead.getStringForKey(strKey));				
					hsDistHeader.add(strKey);				
					break;
				}					
			}
			
		}
		
		// True when any key in the switch was set; other keys are ignored.
		return ! hsDistHeader.isEmpty();
	}

	public Instruction getInstruction() {
		hsDistHeader.add("DBID");
		hsDistHeader.add("DistributorID");
		return new CustomerHeader(hsDistHeader);
	}
	
	

}
