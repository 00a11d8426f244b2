/*
 * Base for the read instructions. Each subclass parses which fields a request wants, reports
 * through hasInstruction whether it has any, and writes them into the response in addJSON. The
 * shared helpers turn a request entry into a set of field names, build a contact object, and
 * format values through a single Styles instance.
 */
package ingen.oasis.customers.awi.api.cts;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.print.Styles;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public abstract class Instruction {
	private static Styles style = Styles.getInstance();

	public abstract boolean hasInstruction();
	public abstract void addJSON(JObject jResponse, CustomerData cd) throws Exception ;

	/**
	 * Accepts either an array of strings or one comma-separated string; for example "SoldCity,
	 * ShipZip" gives {"SoldCity","ShipZip"}. Array items are taken as they are and null items are
	 * skipped, while the split parts are trimmed. A missing key gives an empty set.
	 */
	final HashSet getHSFromList( JObject jRequest, String strKey) {
		HashSet<String> hs = new HashSet<String>();
		
		if( jRequest.getArrayForKey(strKey) != null ) {
			JArray ja = jRequest.getArrayForKey(strKey);
			for(int nItem=0; nItem<ja.getSize(); nItem++) {
				if( ja.getString(nItem) != null)
					hs.add(ja.getString(nItem));
			}
		}else if( jRequest.getStringForKey(strKey) != null) {
			for(String strI : NString.splitBy(jRequest.getStringForKey(strKey),',')) {
				hs.add(strI.trim());
				
			}
		}
		return hs;
	}
	
	
	static final String[] CONTACT_FIELD_LIST = { "FirstName", "MiddleName", "LastName", "EMail" };
	
	/**
	 * Writes only the requested contact fields, in list order, with no blank check, unlike the
	 * header and contact-information writers.
	 */
	JObject getContact( CHSC_CONTACTS contact, HashSet<String> hsContact ) {
		JObject joContact = new JObject();
		for( String strField : CONTACT_FIELD_LIST ) {
			if( hsContact.contains("*") || hsContact.contains(strField)) {
				switch( strField ) {
				case "FirstName":
					joContact.set("FirstName", contact.getFirstName());
					break;
				case "MiddleName":
					joContact.set("MiddleName", contact.getMiddleName());
					break;
				case "LastName":
					joContact.set("LastName", contact.getLastName());
					break;
				case "EMail":
					joContact.set("EMail", contact.getEMail());
					break;
					
				}
			}
		}
		return joContact;
	}

	/**
	 * The three format helpers use the one Styles instance, so every instruction formats currency,
	 * numbers and dates the same way.
	 */
	String formatCurrency( BigDecimal bd ) {
		return style.CFormat(bd);
	}

	String formatNumber( BigDecimal bd ) {
		return style.NFormat(bd);
	}
	
	String formatDate( Date date ) {
		return style.SDFormat(date);
	}
	
}
