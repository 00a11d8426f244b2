/*
 * Loads a user's stored permission tokens into one map for access checks, and builds a separate
 * map of new token values that replaces the whole stored set on save. The constructor fills
 * hmOldTokens, hasAccess reads only that map, and addToken writes only to hmNewTokens. saveTokens
 * gives each listed token name that has no new value "NONE", deletes all of the user's stored
 * tokens and writes the new map. Stored tokens whose names are not in arTokenNames and were never
 * added again are therefore dropped on save.
 */
package ingen.oasis.users;

import istad.chs.UserContext;
import istad.chs.data._CHSC_USERTOKENS;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.supervisor.CHSC_USERTOKENS;
import istad.util.StringExtras;

import java.util.HashMap;
import java.util.Map;

import norian.util.Debug;

public class UserSecurityAccess {

	UserContext context;
	
	CHSC_USERS user;
	
	CHSC_USERTOKENS[] arTokens;
	
	HashMap<String, String> hmOldTokens;
	
	HashMap<String, String> hmNewTokens;
	
	/**
	 * An accumulated value equal to this, ignoring case, is stored as "GRANTED" instead, e.g.
	 * after adding Create, Read, Update, Delete, View, All, Reports, Admin in exactly that order.
	 */
	private final String strFullAccess = "CreateReadUpdateDeleteViewAllReportsAdmin";
	
	private final String[] arTokenNames = {
			"Calendar",
			"CommAccounts",
			"Contacts",
			"Contacts",
			"Customers",
			"InBox",
			"Inventory",
			"Invoices",
			"LDT",
			"Manufacturers",
			"OASIS",
			"Order Entry",	//There's a space in this one!
			"Payments",
			"PLU",
			"Projects",
			"Quotes",
			"Reminders",
			"Reports",
			"Samples",
			"Shipments",
			"Software",
			"Submittals",
			"Users",
			"WWW"
	};

	public UserSecurityAccess(UserContext context, CHSC_USERS user) throws Exception{
		this.context = context;
		this.user = user;
		
		hmOldTokens = new HashMap<>();
		hmNewTokens = new HashMap<>();
	
		// If two stored rows share a token name, the later one overwrites the earlier in the map.
		arTokens = CHSC_USERTOKENS.getTokens(context.getAnyConnection(), user.getUserID());
		for (_CHSC_USERTOKENS t : arTokens){
			hmOldTokens.put(t.getToken(), t.getValue());
		}
	}
	
	public Boolean hasAccess(String strToken, String strAccessLevel){
		String tokenValue = hmOldTokens.get(strToken);

		if (StringExtras.isBlankNULL(tokenValue)){
			return false;
		}

		// "GRANTED" passes every level; otherwise this is a substring test, so a value of
		// "CreateRead" passes for "Read" and fails for "Delete".
		return tokenValue.equalsIgnoreCase("GRANTED") || tokenValue.contains(strAccessLevel);
	}

	public void addToken(String strToken, String strValueToAdd){
		// Reads the pending map, not the stored one, so a value is built up only from additions
		// made since construction.
		String tokenValue = hmNewTokens.get(strToken);
		
		StringBuilder newTokenValue = new StringBuilder();
		
		// A part already contained in the value is not appended again, so repeated adds are
		// harmless, but the result depends on call order, and only the exact order of
		// strFullAccess collapses to "GRANTED".
		if ((tokenValue == null) || !tokenValue.contains(strValueToAdd)){
			if (tokenValue == null){
				tokenValue = new String();
			}

			newTokenValue.append(tokenValue);
			newTokenValue.append(strValueToAdd);
		}
		else {
			newTokenValue.append(tokenValue);
		}
		
		if (newTokenValue.toString().equalsIgnoreCase(strFullAccess)){
			hmNewTokens.put(strToken, "GRANTED");
		}
		else{
			hmNewTokens.put(strToken, newTokenValue.toString());
		}
		
	}
	
	/**
	 * Every listed token name without a pending value is saved as "NONE". All stored tokens are
	 * deleted before the new set is written; a failure is logged, rolled back and thrown.
	 */
	public void saveTokens() throws Exception{
		addMissingTokens();
		try {
			// Deleting everything first is what drops stored tokens that are absent from
			// hmNewTokens.
			user.deleteTokens(context.getAnyConnection());
			
			for (Map.Entry<String, String> entry : hmNewTokens.entrySet()){
				user.addToken(context.getAnyConnection(), entry.getKey(), entry.getValue());
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			context.rollback();
			throw ex;
		}
	}
	
	/**
	 * Adds "NONE" only for names with no pending value, so added values are never overwritten.
	 */
	private void addMissingTokens(){
		for (String name : arTokenNames){
			if (!hmNewTokens.containsKey(name)){
				hmNewTokens.put(name, "NONE");
			}
		}
	}
	
}
