/*
 * Applies the request's "ContactInformation" object to the distributor held by a CustomerData and
 * records which fields it changed. After process, getInstruction turns that record into a
 * ContactInformation read instruction, so the response can echo the changed fields. Nothing is
 * written to storage here; persisting the changes is left to CustomerData.save.
 */
package ingen.oasis.customers.awi.api.cts;

import java.util.HashSet;

import norian.json.JObject;

public class ContactInformationUpdate extends UpdateInstruction {
	/**
	 * The caller's CustomerData; the setters below change its distributor in place.
	 */
	CustomerData cd;
	/**
	 * Names of the fields set so far. It grows across repeated process calls on the same object
	 * and is handed on by getInstruction.
	 */
	HashSet<String> hsCntInformation = new HashSet<String>();
	
	public ContactInformationUpdate( CustomerData cd ) {
		this.cd = cd ;
	}

	/**
	 * Returns true when at least one field in the switch was set. Keys outside the switch, such as
	 * Phone or E-Mail, are ignored, so a request holding only those returns false. A distributor
	 * must already be loaded in cd, because each case calls its setter directly.
	 */
	public boolean process(JObject jRequest, JObject jResponse) throws Exception {
		JObject joUpdate = jRequest.getObjectForKey("ContactInformation");		
		// Without a "ContactInformation" object nothing changes, and the result reflects only keys
		// recorded by earlier calls.
		if( joUpdate != null) {
			for(String strKey : joUpdate.getKeys() ) {
				switch( strKey ) {
				// Each case passes the string value to the matching setter and records the key;
				// for example {"ShipCity":"Austin"} sets the ship city and adds "ShipCity".
				case "SoldName":
					cd.getDistributor().setSoldName(joUpdate.getStringForKey(strKey));				
					hsCntInformation.add(strKey);				
					break;
				case "SoldLine1":
					cd.getDistributor().setSoldLine1(joUpdate.getStringForKey(strKey));				
					hsCntInformation.add(strKey);				
					break;
				case "SoldLine2":
					cd.getDistributor().setSoldLine2(joUpdate.getStringForKey(strKey));				
					hsCntInformation.add(strKey);				
					break;
				case "SoldCity":
					cd.getDistributor().setSoldCity(joUpdate.getStringForKey(strKey));				
					hsCntInformation.add(strKey);				
					break;
				case "SoldState":
					cd.getDistributor().setSoldState(joUpdate.getStringForKey(strKey));				
					hsCntInformation.add(strKey);				
					break;
				case "SoldZip":
					cd.getDistributor().setSoldZip(joUpdate.getStringForKey(strKey));				
					hsCntInformation.add(strKey);				
					break;
				case "SoldCountry":
					cd.getDistributor().setSoldCountry(joUpdate.getStringForKey(strKey));				
					hsCntInformation.add(strKey);				
					break;
				case "SoldCounty":
					cd.getDistributor().setSoldCounty(joUpdate.getStringForKey(strKey));				
					hsCntInformation.add(strKey);				
					break;
				case "ShipName":
					cd.getDistributor().setShipName(joUpdate.getStringForKey(strKey));				
					hsCntInformation.add(strKey);				
					break;
				case "ShipLine1":
					cd.getDistributor().setShipLine1(joUpdate.getStringForKey(strKey));				
					hsCntInformation.add(strKey);				
					break;
				case "ShipLine2":
					cd.getDistributor().setShipLine2(joUpdate.getStringForKey(strKey));				
					hsCntInformation.add(strKey);				
					break;
				case "ShipCity":
					cd.getDistributor().setShipCity(joUpdate.getStringForKey(strKey));				
					hsCntInformation.add(strKey);				
					break;
				case "ShipState":
					cd.getDistributor().setShipState(joUpdate.getStringForKey(strKey));				
					hsCntInformation.add(strKey);				
					break;
				case "ShipZip":
					cd.getDistributor().setShipZip(joUpdate.getStringForKey(strKey));				
					hsCntInformation.add(strKey);				
					break;
				case "ShipCountry":
					cd.getDistributor().setShipCountry(joUpdate.getStringForKey(strKey));				
					hsCntInformation.add(strKey);				
					break;
				case "ShipCounty":
					cd.getDistributor().setShipCounty(joUpdate.getStringForKey(strKey));				
					hsCntInformation.add(strKey);				
					break;
				case "BillName":
					cd.getDistributor().setBillName(joUpdate.getStringForKey(strKey));				
					hsCntInformation.add(strKey);				
					break;
				case "BillLine1":
					cd.getDistributor().setBillLine1(joUpdate.getStringForKey(strKey));				
					hsCntInformation.add(strKey);				
					break;
				case "BillLine2":
					cd.getDistributor().setBillLine2(joUpdate.getStringForKey(strKey));				
					hsCntInformation.add(strKey);				
					break;
				case "BillCity":
					cd.getDistributor().setBillCity(joUpdate.getStringForKey(strKey));				
					hsCntInformation.add(strKey);				
					break;
				case "BillState":
					cd.getDistributor().setBillState(joUpdate.getStringForKey(strKey));				
					hsCntInformation.add(strKey);				
					break;
				case "BillZip":
					cd.getDistributor().setBillZip(joUpdate.getStringForKey(strKey));				
					hsCntInformation.add(strKey);				
					break;
				case "BillCountry":
					cd.getDistributor().setBillCountry(joUpdate.getStringForKey(strKey));				
					hsCntInformation.add(strKey);				
					break;
				case "BillCounty":
					cd.getDistributor().setBillCounty(joUpdate.getStringForKey(strKey));				
					hsCntInformation.add(strKey);				
					break;
				}	
			}
			
		}
		return ! hsCntInformation.isEmpty();
	}
	
	/**
	 * The returned instruction receives this same set, not a copy, so later process calls on this
	 * object also change what that instruction writes.
	 */
	public Instruction getInstruction() {
		hsCntInformation.add("DBID");
		hsCntInformation.add("DistributorID");
		return new ContactInformation(hsCntInformation);
	}	
}
