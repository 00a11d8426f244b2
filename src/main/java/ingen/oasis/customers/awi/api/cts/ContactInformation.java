/*
 * Writes a chosen subset of the distributor's sold-to, ship-to, bill-to and contact fields into
 * the response under "ContactInformation". The wanted field names come either from the request's
 * "ContactInformation" entry or from ContactInformationUpdate, and "*" selects every listed field.
 */
package ingen.oasis.customers.awi.api.cts;

import java.util.HashSet;

import norian.json.JObject;
import norian.util.NString;

public class ContactInformation extends Instruction {
	/**
	 * Output follows the order of this array, and a requested name that is not in it is never
	 * written.
	 */
	static final String[] CUSTOMER_CNT_LIST = { "SoldName", "SoldLine1", "SoldLine2", "SoldCity", "SoldState", "SoldZip", "SoldCountry", "SoldCounty", 
			"ShipName", "ShipLine1", "ShipLine2", "ShipCity", "ShipState", "ShipZip", "ShipCountry", "ShipCounty", 
			"BillName", "BillLine1", "BillLine2", "BillCity", "BillState", "BillZip", "BillCountry", "BillCounty",
			"Phone", "E-Mail", "FAX", "WWW","uri" };

	HashSet<String> hsCntInformation;
	
	public ContactInformation(JObject jRequest) {
		hsCntInformation = getHSFromList( jRequest, "ContactInformation");
	}

	public ContactInformation(HashSet<String> hsCntInformation) {
		this.hsCntInformation = hsCntInformation;
	}

	@Override
	public boolean hasInstruction() {
		return ! hsCntInformation.isEmpty();
	}

	@Override
	public void addJSON(JObject jResponse, CustomerData cd) throws Exception {
		JObject jCust = new JObject();
		jResponse.set("ContactInformation", jCust);
		
		for( String strField : CUSTOMER_CNT_LIST ) {
			// A field is skipped unless the set holds "*" or that exact name; for example
			// {"ShipCity"} writes only ShipCity.
			if( ! hsCntInformation.contains("*") && ! hsCntInformation.contains(strField))
				continue;
			// With no distributor loaded, the "ContactInformation" object is still attached but
			// stays empty.
			if( cd.getDistributor() == null)
				break;
			String strV = cd.getDistributor().get(strField);
			// Blank values are left out instead of being written as empty strings.
			if( ! NString.blank(strV))
				jCust.set(strField, strV);
		}
	}
}
