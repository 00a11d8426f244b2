/*
 * Editor data source for one user record. setContext must run before setURI, which loads the user,
 * an optional account and the user's security tokens. getValue and setValue map field names to
 * user columns, "SEC:" permission checkboxes, per-row covering and territory checkbox grids, and
 * the phone list. The grid and phone lists are loaded lazily by getValue and then edited in place
 * by setValue. save writes the user, phones, tokens, territory access and covering rows through
 * the same context.
 */
package ingen.oasis.users.awi;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.PhoneUtils;
import ingen.oasis.users.UserSecurityAccess;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.supervisor.CHSC_USERTERRITORYACCESS;
import istad.chs.supervisor.CHSC_USER_COVERING;
import istad.util.StringExtras;

import java.util.ArrayList;
import java.util.Arrays;

import norian.util.Debug;
import norian.util.NString;

public class UserEditorSource implements IControlDataForEditor, ActionListener {
	
	UserContext context;
	
	String strURI;
	
	CHSC_USERS user;
	
	CHSC_ACCOUNT account;
	
	UserSecurityAccess userSecurityAccess;
	
	ArrayList<String> alWorkgroupAccess;
	
	ArrayList<String> alCovering;
	
	ArrayList<IPhone> alPhones;
	
	ArrayList<CHSC_USERS> alAllUsers;
	
	ArrayList<CHSC_TERRITORY> alAllTerritories;
	
	/**
	 * Marks edits the user record itself does not track: tokens, grid checkboxes and phones.
	 */
	Boolean bDirty = false;
	
	public UserEditorSource(){
		
	}
	
	public String isDataValid() {
		
		return null;
	}

	@Override
	public boolean isDirty() {
		return user.isDirty() || bDirty;
	}

	@Override
	public void setContext(UserContext context) {
		this.context = context;
	}

	@Override
	public UserContext getContext() {

		return context;
	}

	@Override
	public void startChanges() {
		
	}

	@Override
	public void endChanges() {
		
	}

	@Override
	public boolean save() throws Exception {
		user.save(context.getAnyConnection());
		// Phones are written only if getValue or setValue loaded them.
		if (alPhones != null) user.savePhones(context.getAnyConnection(), alPhones);
		// The token set that is written holds only the "SEC" boxes set true since setURI, and
		// listed names never set become "NONE".
		userSecurityAccess.saveTokens();
		updateWorkgroupAccess();
		updateCovering();
		bDirty = false;
		return true;
	}
	
	/**
	 * Replaces all territory access rows. If the list was never loaded, the old rows are kept.
	 */
	private void updateWorkgroupAccess() throws Exception{
		CHSC_USERTERRITORYACCESS[] ta = CHSC_USERTERRITORYACCESS.getUserAccess(context.getAnyConnection(), user.getUserID());

		if (ta != null && alWorkgroupAccess != null){
			for (CHSC_USERTERRITORYACCESS access : ta){
				access.delete(context.getAnyConnection());
			}
		}

		if (alWorkgroupAccess != null){
			for (String str : alWorkgroupAccess){
				CHSC_USERTERRITORYACCESS access = new CHSC_USERTERRITORYACCESS();
				access.setUserID(user.getUserID());
				access.setTerritoryID(str);
				access.save(context.getAnyConnection());
			}
		}
	}

	/**
	 * Replaces all covering rows in the same way, so an unloaded list also keeps them.
	 */
	private void updateCovering() throws Exception{
		CHSC_USER_COVERING [] uc = CHSC_USER_COVERING.getForUser(context.getAnyConnection(), user.getUserID());

		if (uc != null && alCovering != null){
			for (CHSC_USER_COVERING covering : uc){
				covering.delete(context.getAnyConnection());
			}
		}

		if (alCovering != null){
			for (String str : alCovering){
				CHSC_USER_COVERING covering = new CHSC_USER_COVERING(user);
				covering.setCoveredUserID(str);
				covering.save(context.getAnyConnection());
			}
		}
	}
	
	@Override
	public void setURI(String strURI) throws Exception {
		this.strURI = strURI;
		
		// A URI such as "x:jdoe:ACC1" loads user jdoe and account ACC1, and "x:jdoe" leaves
		// account null.
		String[] arParts = NString.tokenize(strURI, ":");
		
		if (arParts != null) {
			if (arParts.length >= 2){
				user = CHSC_USERS.getUser(context, arParts[1]);
				// The token helper gets its own fetch of the same user, separate from the user
				// object edited here.
				userSecurityAccess = new UserSecurityAccess(context, CHSC_USERS.getUser(context, arParts[1]));
			}
			
			if (arParts.length == 3) {
				account = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context, arParts[2]);
				
			} else {
				account = null;
			}
		}
	}

	@Override
	public String getURI() {
		
		return strURI;
	}

	@Override
	public Object getValue(String strName, int nRow) {
		Object value = null;
		
		if (!StringExtras.isBlankNULL(strName))
		{
			// Security fields are named "SEC:token:level", e.g. "SEC:Invoices:Read", and give "Y"
			// or "N". They match no case below and, being non-null, skip the user lookup.
			if (strName.substring(0,3).equalsIgnoreCase("SEC")){
				String[] strParts = NString.tokenize(strName, ":");
				String strToken = strParts[1];
				String strAccessLevel = strParts[2];
				if (userSecurityAccess.hasAccess(strToken, strAccessLevel)){
					value = "Y";
				}
				else {
					value = "N";
				}
			}

			switch(strName){
				case "AccountID":{
					if (account != null) {
						value = account.getAccountID();
					}
					else {
						value = "";
					}
					break;
				}
				case "PercentOfCommission":
				case "PercentOfOverage":
				case "PercentOfMargin":{
					if (account != null) {
						value = account.get(strName);
					} 
					else {
						// With no account, the three percentages read as zero.
						value = 0d;
					}
					break;
				}
			}

			if (user != null){
				if (value == null){
					try{
						// Both lists are loaded once and cached; grid row numbers index into them
						// in the order the database returned.
						if (alAllUsers == null){
							CHSC_USERS[] tmpUsers = CHSC_USERS.getAllRows(context);
							alAllUsers = new ArrayList<>(Arrays.asList(tmpUsers));
						}

						if (alAllTerritories == null){
							CHSC_TERRITORY[] tmpTerritories = CHSC_TERRITORY.getAllRows(context);
							alAllTerritories = new ArrayList<>(Arrays.asList(tmpTerritories));
						}


						switch (strName){
							case "WorkgroupCount":{
								// The row count equals the grid's size, so each territory gets one
								// AccessCheckbox row.
								value = alAllTerritories.size();
								break;
							}
							case "CoveringCount":{
								value = alAllUsers.size();
								break;
							}
							case "CoveredUser":{
								if (nRow >= 0){
									value = alAllUsers.get(nRow).getUserID();
								}
								break;
							}
							case "AccessID":{
								if (nRow >= 0){
									value = alAllTerritories.get(nRow).getTerritoryID();
								}
								break;
							}
							case "CoveredCheckBox":{
								// The user's current covered IDs are loaded on first request;
								// setValue later edits this same list.
								if (alCovering == null){
									CHSC_USER_COVERING[] arCovering = CHSC_USER_COVERING.getForUser(context.getAnyConnection(), user.getUserID());
									alCovering = new ArrayList<>();
									for (CHSC_USER_COVERING uc : arCovering){
										alCovering.add(uc.getCoveredUserID());
									}
								}

								if (nRow >= 0){
									value = (alCovering.contains(alAllUsers.get(nRow).getUserID())) ? "Y" : "N";
								}
								break;
							}
							case "AccessCheckbox":{
								if (alWorkgroupAccess == null){
									CHSC_USERTERRITORYACCESS[] arAccess = CHSC_USERTERRITORYACCESS.getUserAccess(context.getAnyConnection(), user.getUserID());
									alWorkgroupAccess = new ArrayList<>();
									for (CHSC_USERTERRITORYACCESS ta : arAccess){
										alWorkgroupAccess.add(ta.getTerritoryID());
									}
								}

								if (nRow >= 0){
									value = (alWorkgroupAccess.contains(alAllTerritories.get(nRow).getTerritoryID())) ? "Y" : "N";
								}
								break;
							}
							case "Phones":{
								if (alPhones == null){
									alPhones = user.getPhoneNumbers(context.getAnyConnection());
								}
								// Returns a copy of the list so that changes made by the caller
								// reach alPhones only through setValue.
								value = alPhones.clone();
								break;
							}
							case "AttachmentFactory":
							case "PhonesFactory":{
								value = user;
								break;
							}
							default:{
								// Any other name is read straight from the user record's column of
								// that name.
								value = user.get(strName);
								break;
							}
						} 

					} catch (Exception ex){
						Debug.getInstance().log(ex);
					}
				}
			}
		}
		
		return value;
	}

	@Override
	public void setValue(String strName, int nRow, Object value) {
		
		String strValue = new String();
		
		if (user != null && value != null){
			if (value instanceof Boolean){
				// Only true adds a level; false leaves the pending token unchanged.
				if (strName.substring(0, 3).equalsIgnoreCase("SEC")){
					if ((Boolean)value){
						String[] strParts = NString.tokenize(strName, ":");
						String strToken = strParts[1];
						String strValueToAdd = strParts[2];
						userSecurityAccess.addToken(strToken, strValueToAdd);
						bDirty = true;
					}
				}
				else {
					switch(strName){
						case "AccessCheckbox":{
							if (nRow >= 0){
								// Expects getValue to have loaded alAllTerritories and
								// alWorkgroupAccess for this field first.
								String strID = alAllTerritories.get(nRow).getTerritoryID();
								if ((Boolean)value && strID != null){
									if (!alWorkgroupAccess.contains(strID)){
										alWorkgroupAccess.add(strID);
									}
								}
								else if (strID != null && alWorkgroupAccess.contains(strID)){
									//Remove
									alWorkgroupAccess.remove(strID);
								}
								bDirty = true;
							}
							break;
						}
						case "CoveredCheckBox":{
							if (nRow >= 0){
								// Likewise needs alAllUsers and alCovering loaded by a prior
								// getValue.
								String strID = alAllUsers.get(nRow).getUserID();
								if ((Boolean)value && strID != null){
									if (!alCovering.contains(strID)){
										alCovering.add(strID);
									}
								}
								else if (strID != null && alCovering.contains(strID)){
									//Remove
									alCovering.remove(strID);
								}
								bDirty = true;
							}
							break;
						}
						default:{
							if ((Boolean)value){
								// Other boolean fields are stored on the user as "Y" or "N".
								strValue = "Y";
							}
							else {
								strValue = "N";
							}
							user.setByName(strName, strValue);
							break;
						}
					}
				}
			}
			else if (value instanceof String){
				switch(strName){
					case "AccountID":{
						strValue = (String)value;
						
						// The "(none)" choice is stored as an empty account ID.
						if (strValue.equals("(none)")) {
							strValue = "";
						}
						break;
					}
					default:{
						strValue = (String)value;
						break;
					}
				}
							
				user.setByName(strName, strValue);
			}
			else if (value instanceof ArrayList){
				switch (strName){
					case "Phones":{
						ArrayList<IPhone> tmpPhones = (ArrayList<IPhone>)value;
						// Phones count as changed when none were loaded before or when PhoneUtils
						// reports a difference.
						if (alPhones == null || PhoneUtils.isDifferent(alPhones, tmpPhones)){
							bDirty = true;
						}
						
						alPhones = tmpPhones;
						break;
					}
				}
			}
			// Any non-null value with a user loaded marks the editor dirty, whichever branch ran.
			bDirty = true;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		
	}

}
