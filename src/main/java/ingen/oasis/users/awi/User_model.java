/*
 * Combo and multi-select model listing users, filtered by role keywords given as colon-separated
 * model data. bind loads the active users that pass isShowing and must run before the item
 * accessors, which read the list it builds. Text lookups each open a transaction from the
 * control's context, closed by try-with-resources; failures are logged and yield an empty list or
 * null. The browse dialog path uses getSimilar with the labels from getFilterList instead of the
 * model-data keywords.
 */
package ingen.oasis.users.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.util.ArrayList;
import java.util.List;

import norian.iui.IMultiSelectModelSelectable;
import norian.iui.IMultiSelectModelWithBrowse;
import norian.util.Debug;
import norian.util.NString;

public class User_model extends DefaultMultiSelectModel implements IComboModel,IMultiSelectModelWithBrowse {
	/**
	 * Index 0 always holds a null placeholder added by bind, followed by the shown users.
	 */
	ArrayList<CHSC_USERS> alUsers;
	/**
	 * With two users the list holds three entries: without "no-default-entry" the count is 4 ("All
	 * Users", "", user1, user2); with it the count is 3 ("", user1, user2).
	 */
	@Override
	public int getItemCount() {
		if (skipDefault()) {
			return alUsers.size();
		}
		return alUsers.size()+1;
	}

	/**
	 * In default mode positions are shifted by one because position 0 is the synthetic "All Users"
	 * entry.
	 */
	@Override
	public String getItemStringValue(int nPos) {
		if (skipDefault()) {
			if (alUsers.get(nPos)==null) {
				return "";
			}
			return alUsers.get(nPos).getFullName();			
		}else if (nPos==0) {
			return "All Users";
		} else if (alUsers.get(nPos-1)==null) {
			return "";
		} else {
			return alUsers.get(nPos-1).getFullName();
		}
	}

	/**
	 * Returns the user ID as the stored value, the literal "All Users" for the default entry, and
	 * "" for the null placeholder.
	 */
	@Override
	public Object getNativeValue(int nPos) {
		if (skipDefault()) {
			if (alUsers.get(nPos)==null) {
				return "";
			} else {
				return alUsers.get(nPos).getUserID();
			}
		}else if (nPos==0) {
			return "All Users";
		} else if (alUsers.get(nPos-1)==null) {
			return "";
		} else {
			return alUsers.get(nPos-1).getUserID();
		}
	}

	@Override
	public void bind(IControlData cd,int nData) throws Exception {
		super.bind(cd,nData);
		alUsers=new ArrayList<CHSC_USERS>();
		alUsers.add(null);
		// Each kept user is added both to the indexed list and to the available names used by the
		// multi-select base.
		for (CHSC_USERS user:CHSC_USERS.getActiveUsers(cd.getContext())) {
			if (isShowing(user)) {
				alUsers.add(user);
				addAvailable(user.getFullName());
			}
		}
	}

	@Override
	public ArrayList<String> getSimilarList(String str,int nMaxCount) {
		ArrayList<String> al=new ArrayList<String>();
		try (UserContext clonedContext=getControlData().getContext().startTransaction()) {
			CHSC_USERS[] users=null;
			// Text containing a space is split once into two prefix patterns, so "Ann Sm" queries
			// with "Ann%" and "Sm%".
			String[] strParts=str.split(" ",2);
			if (strParts.length == 2) {
				users=CHSC_USERS.getUsers(clonedContext,strParts[0]+"%",strParts[1]+"%");
			} else {
				users=CHSC_USERS.getUsers(clonedContext,str+"%");
			}
			for (CHSC_USERS user:users) {
				if (isShowing(user)) {
					if (user.isActive()) {
						al.add(user.getFullName());
					}					
				}
			}
			clonedContext.commit();
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return al;
	}
	
	/**
	 * Matches by full name first and then by user ID; returns null if neither matches or the user
	 * is filtered out.
	 */
	@Override
	public String getValidDisplay(String str) {
		String strRet=null;
		try (UserContext clonedContext=getControlData().getContext().startTransaction()) {
			CHSC_USERS user=CHSC_USERS.getUserByFullName(clonedContext,str);
			if (user==null) {
				user=CHSC_USERS.getUser(clonedContext,str);
			}
			if (user!=null && isShowing(user)) {
				strRet=user.getFullName();
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return strRet;
	}

	/**
	 * Same lookup order as getValidDisplay, but yields the user ID for storage instead of the
	 * display name.
	 */
	@Override
	public String translateDisplayToCode(String strDisplay) {
		String strRet=null;
		try (UserContext clonedContext=getControlData().getContext().startTransaction()) {
			CHSC_USERS user=CHSC_USERS.getUserByFullName(clonedContext,strDisplay);
			if (user==null) {
				user=CHSC_USERS.getUser(clonedContext,strDisplay);
			}
			if (user!=null && isShowing(user)) {
				strRet=user.getUserID();
			}
			clonedContext.commit();
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return strRet;
	}

	/**
	 * Keywords are tried in order and the first that shows the user wins; an unknown keyword shows
	 * nothing, and no model data shows every user.
	 */
	protected boolean isShowing(CHSC_USERS u) {
		boolean bShow=false;
		if (getModelData()!=null) {
			for (String str:NString.splitByColon(getModelData())) {
				switch (str.toUpperCase()) {
				// Inside sales covers both quoters and CSRs.
				case "INSIDESALES":
					bShow=u.isQuoter();
					bShow=bShow || u.isCSR();
					break;
				case "SALESUSER":
				case "OUTSIDESALES":
					bShow=u.isOutsideSales();
					break;
				case "QUOTER":
					bShow=u.isQuoter();
					break;
				case "CSR":
					bShow=u.isCSR();
					break;
				case "ANY-ACTIVE":
					bShow=u.isActive();
					break;
				// Shows every user except one whose ID is the literal "All Users".
				case "NO-DEFAULT-ENTRY":
					if (NString.equals("All Users",u.getUserID())) {
						bShow=false;
					} else {
						bShow=true;
					}
				break;
				default:
					bShow=false;
				break;
				}
				if (bShow) {
					break;
				}
			}
		} else {
			bShow=true;
		}
		return bShow;
	}

	@Override
	public String getDialogTitle() {
		return "Select user ...";
	}

	/**
	 * These labels must match the strings tested in showAllActiveUsers and hasUserRole; the
	 * selected list repeats them all, so every filter starts selected.
	 */
	@Override
	public List<String> getFilterList() {
		ArrayList<String> al=new ArrayList<>();
		al.add("Sales");
		al.add("Quotes");
		al.add("CSR");
		al.add("Active Only");
		return al;
	}
	
	@Override
	public List<String> getSelectedFilterList() {
		ArrayList<String> al=new ArrayList<>();
		al.add("Sales");
		al.add("Quotes");
		al.add("CSR");
		al.add("Active Only");
		return al;
	}

	@Override
	public List<IMultiSelectModelSelectable> getSimilar(List<String> alFilterList,String strPattern) {
		ArrayList<IMultiSelectModelSelectable> al=new ArrayList<>();
		try (UserContext context=getControlData().getContext().startTransaction()) {
			List<CHSC_USERS> alUsers=CHSC_USERS.getUsersLike(context,strPattern);
			for (CHSC_USERS user:alUsers) {
				if (user.isActive()) {
					// Inactive users are always left out; "Active Only" admits every active user,
					// otherwise a user needs a role matching a selected filter.
					if (!showAllActiveUsers(alFilterList) && hasUserRole(alFilterList,user)) {
						al.add(new Selectable(user));						
					} else if (showAllActiveUsers(alFilterList)){
						al.add(new Selectable(user));
					}
				}
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return al;
	}

	/**
	 * Wraps one user for the browse dialog; the value is the full name, which is what
	 * translateDisplayToCode later resolves.
	 */
	public class Selectable implements IMultiSelectModelSelectable {
		CHSC_USERS user;
		public Selectable(CHSC_USERS user) {
			this.user=user;
		}
				
		@Override
		public String getValue() {
			return user.getFullName();
		}

		@Override
		public String getHeadline() {
			if (user.isActive()) {
				return user.getFullName();
			} else {
				return "INACTIVE - "+user.getFullName();
			}
		}

		@Override
		public String getLine1() {
			return user.getTerritoryID();
		}

		/**
		 * Joins the user's roles with commas, so an outside sales user who is also a CSR shows
		 * "Sales, CSR".
		 */
		@Override
		public String getLine2() {
			String str="";
			if (user.isOutsideSales()) {
				str+="Sales";
			}
			if (user.isQuoter()) {
				if (str.length()>0) {
					str+=", ";
				}
				str+="Quoter";
			}
			if (user.isCSR()) {
				if (str.length()>0) {
					str+=", ";
				}
				str+="CSR";
			}
			return str;
		}
	}
	
	private boolean showAllActiveUsers(List<String> alFilterList) {
		return alFilterList.contains("Active Only");
	}

	private boolean hasUserRole(List<String> alFilterList,CHSC_USERS user) {
		return (alFilterList.contains("Sales") && user.isOutsideSales()) ||
			   (alFilterList.contains("Quotes") && user.isQuoter()) ||
			   (alFilterList.contains("CSR") && user.isCSR());
	}
	
	/**
	 * Unlike isShowing, this check does not upper-case the keywords before comparing them.
	 */
	private boolean skipDefault() {
		for (String str:NString.splitByColon(getModelData())) {
			if (NString.equals("no-default-entry",str)) {
				return true;
			}
		}
		return false;
	}
}
