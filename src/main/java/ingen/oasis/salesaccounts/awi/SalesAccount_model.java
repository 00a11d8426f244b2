/*
 * Backs a combo box and a browse dialog for picking a sales account by its ID. bind fills the
 * indexed list with a leading empty choice followed by the sales accounts, and it must run before
 * the item getters read that list. Type-ahead matching, display validation and the browse search
 * each open a transaction from the bound control's context and query the account factory. On an
 * exception they log it and return what they have so far: a list, possibly empty, or null.
 */
package ingen.oasis.salesaccounts.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;

import java.util.ArrayList;
import java.util.List;

import norian.iui.IMultiSelectModelSelectable;
import norian.iui.IMultiSelectModelWithBrowse;
import norian.util.Debug;
import norian.util.NString;

public class SalesAccount_model extends DefaultMultiSelectModel implements IComboModel, IMultiSelectModelWithBrowse {

	/**
	 * Indexed item list built by bind. Index 0 holds null for the empty choice and the sales
	 * accounts follow.
	 */
	ArrayList<CHSC_ACCOUNT> alAccounts;

	@Override
	public ArrayList<String> getSimilarList(String strPattern, int nMaxCount) {
		ArrayList<String> al = new ArrayList<String>();
        
        // try-with-resources closes the transaction on every path, including when the query
        // throws.
        try (UserContext context = getControlData().getContext().startTransaction()) {
        	// The % appended to the typed text makes the query a prefix match, so "AB" looks for
        	// IDs starting with AB. At most nMaxCount is not applied here.
        	CHSC_ACCOUNT[] acct = CHSC_ACCOUNT_Factory.getInstance().getSalesAccounts(context, strPattern + "%", true);            
            for(CHSC_ACCOUNT a : acct) {
               al.add(a.getAccountID());
            }            
        } catch (Exception ex) {
        	Debug.getInstance().log(ex);
        }    
        
		return al;
	}

	@Override
	public String getValidDisplay(String strDisplay) {
		String str = null;
				
		try (UserContext context = getControlData().getContext().startTransaction()) {
			CHSC_ACCOUNT a = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context, strDisplay);
			if(a == null) {
				a = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context, strDisplay);
			}
			if(a != null) {
				str = a.getAccountID();
			}
		} catch(Exception ex) {
			Debug.getInstance().log(ex);
		}
		
		return str;
	}

	@Override
	public int getItemCount() {
		return alAccounts.size();
	}

	@Override
	public String getItemStringValue(int n) {
		// Index 0 holds the null empty choice, so it shows as the empty string.
		if(alAccounts.get(n) == null) {
			return "";
		}
		return alAccounts.get(n).getAccountID();
	}

	@Override
	public Object getNativeValue(int n) {
		return getItemStringValue(n);
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		super.bind(cd, nRow);
		
		// first entry is the empty choice
		alAccounts = new ArrayList<CHSC_ACCOUNT>();
		// Because of this entry, getItemCount is one more than the number of sales accounts. The
		// null entry is never passed to addAvailable.
		alAccounts.add(null);
		
		for (CHSC_ACCOUNT a : CHSC_ACCOUNT_Factory.getInstance().getSalesAccounts(cd.getContext(), true)) {
			addAvailable(a.getAccountID());
			alAccounts.add(a);
		}
	}
	
	public String getDialogTitle() {
		return "Select account ...";
	}

	/**
	 * The browse dialog gets no filters, so getSimilar's list argument is not consulted.
	 */
	public List<String> getFilterList() {
		return new ArrayList<String>();
	}

	public List<String> getSelectedFilterList() {
		return new ArrayList<String>();
	}

	public List<IMultiSelectModelSelectable> getSimilar(List<String> list, String str) {
		ArrayList<IMultiSelectModelSelectable> al = new ArrayList<IMultiSelectModelSelectable>(); 
		
    	try (UserContext context = getControlData().getContext().startTransaction()) {
		
    		// The browse search asks getAccountsLike with the raw text, unlike getSimilarList,
    		// which builds its own % pattern.
    		CHSC_ACCOUNT[] acts = CHSC_ACCOUNT_Factory.getInstance().getAccountsLike(context, str, true);

    		for(CHSC_ACCOUNT act : acts) {
    			al.add(new Selectable(act));
    		}

    	} catch(Exception ex) {
    		Debug.getInstance().log(ex);
    	}
    	
		return al;
	}
	
	public class Selectable implements IMultiSelectModelSelectable {

		CHSC_ACCOUNT act;
		
		public Selectable(CHSC_ACCOUNT act) {
			this.act = act;
		}
		
		public String getValue() {
			return act.getAccountID();
		}

		public String getHeadline() {
			// A blank description falls back to the account ID, so the headline always has text
			// when the ID does.
			if(!NString.isBlank(act.getDescription())) {
				return act.getDescription();
			}
			return act.getAccountID();
		}

		public String getLine1() {
			return act.getCrossoverAccount();
		}

		public String getLine2() {
			return null;
		}
	}
}
