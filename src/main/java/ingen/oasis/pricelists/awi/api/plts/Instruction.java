/*
 * Base for instructions that each hold a set of requested field names and copy those fields from a
 * PriceListData into a JSON response. Subclasses fill the set through getHSFromList and report
 * through hasInstruction whether anything was asked for; InstructionSet keeps only those that did
 * and later calls addJSON on each. A "*" entry selects every known field. The formatting helpers
 * all go through one shared Styles instance.
 */
package ingen.oasis.pricelists.awi.api.plts;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.print.Styles;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public abstract class Instruction {
	private	static	Styles	style	= Styles.getInstance();
	// Here once to be used by all Instructions
		
	static final String[] CONTACT_FIELD_LIST	= {
		"FirstName",
		"MiddleName",
		"LastName",
		"EMail"
	};
	
	public abstract boolean hasInstruction();
	
	public abstract void addJSON(JObject jResponse, PriceListData pld) throws Exception;
	
	/**
	 * A JSON array under the key wins over a string under the same key; null array entries are
	 * skipped. The string form is split on commas and trimmed, so "Cost, Price" gives {"Cost",
	 * "Price"}. A missing key gives an empty set, which makes the subclasses' hasInstruction
	 * return false.
	 */
	final HashSet	getHSFromList(JObject jRequest, String strKey) {
		HashSet<String>	hs	= new HashSet();
		
		if (jRequest.getArrayForKey(strKey) != null) {
			JArray	jaList	= jRequest.getArrayForKey(strKey);
			for (int n=0; n < jaList.getSize(); n++) {
				if (jaList.getString(n) != null) {
					hs.add(jaList.getString(n));
				}
			}
		} else if (jRequest.getStringForKey(strKey) != null) {
			for (String strI : NString.splitBy(jRequest.getStringForKey(strKey), ',')) {
				hs.add(strI.trim());
			}
		}
		return hs;
	}
	
	/**
	 * Fields are written in CONTACT_FIELD_LIST order, and only those named in the set unless it
	 * holds "*".
	 */
	JObject	getContact(CHSC_CONTACTS contact, HashSet<String> hsContact) {
		JObject	joContact	= new JObject();
		
		for (String strField : CONTACT_FIELD_LIST) {
			if (hsContact.contains("*") || hsContact.contains(strField)) {
				switch (strField) {
					case	"FirstName":	joContact.set("FirstName", contact.getFirstName()); break;
					case	"MiddleName":	joContact.set("MiddleName", contact.getMiddleName()); break;
					case	"LastName":		joContact.set("LastName", contact.getLastName()); break;
					case	"EMail":		joContact.set("EMail", contact.getEMail()); break;
				}
			}
		}
		return joContact;
	}
	
	String	formatCurrency(BigDecimal bd) {
		return style.CFormat(bd);
	}
	
	String	formatNumber(BigDecimal bd) {
		return style.NFormat(bd);
	}
	
	String	formatDate(Date date) {
		return style.SDFormat(date);
	}
}
