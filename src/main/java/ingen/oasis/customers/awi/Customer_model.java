/*
 * Supplies a customer picker backed by distributor lookups of type 0. bind loads them into the
 * array the item accessors read and registers their ids; a lone "None" item stands in when none
 * exist. Typed text is resolved to a name or an id by successive lookups, each in its own
 * transaction. The browse dialog offers project roles, a preselected "Active Only" and, for rep
 * applications, "Resell Ok". getSimilar turns these into a type argument and a role and resell
 * filter.
 */
package ingen.oasis.customers.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTROLE;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import norian.iui.IMultiSelectModelSelectable;
import norian.iui.IMultiSelectModelWithBrowse;
import norian.util.Debug;
import norian.util.NString;

public class Customer_model extends DefaultMultiSelectModel implements IComboModel, IMultiSelectModelWithBrowse{

	CHSC_DISTRIBUTORS[] customers;
	
	int nType;									// Distributor type
	
	public Customer_model(){
		nType = 0;

	}

	
	/**
	 * Appends "%" to strPattern and searches type 0, returning names sorted without regard to
	 * case. A failure is logged and the partial list is returned.
	 */
	public ArrayList<String> getSimilarList(String strPattern, int nMaxCount) {
		ArrayList<String> al = new ArrayList<String>();
		
		try(UserContext context = getControlData().getContext().startTransaction()){
			CHSC_DISTRIBUTORS[] mfgs = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorsLike(context, strPattern+ "%", 0);
			for( CHSC_DISTRIBUTORS m : mfgs ) {
				al.add(m.getDistributorName());
			}
			
			al.sort(new Comparator<String>(){

				public int compare(String arg0, String arg1) {
					return (arg0.toLowerCase().compareTo(arg1.toLowerCase()));
				}});
		}catch(Exception ex){
			Debug.getInstance().log(ex);
		}
		return al;
	}
	/**
	 * Tries name, then display id, then raw distributor id, and returns the matching name or null.
	 */
	public String getValidDisplay(String strDisplay){
		String str = null;
		
		try(UserContext context = getControlData().getContext().startTransaction()){
			// Is it a unique name?
			CHSC_DISTRIBUTORS m = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByName(context, strDisplay);
			
			if( m == null ) {
				// Is it a unique display id?
				m = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByDisplayID(context, strDisplay);
			}
			
			// Did the raw data have a unique, non-display id?
			if( m == null ) {
				m = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDisplay);
			}
			
			
			if( m != null ) {
				str = m.getDistributorName();
			}
		}catch(Exception ex){
			Debug.getInstance().log(ex);
		}
		
		return( str);
	}
	
	/**
	 * Only name and display id are tried, so a raw id yields null.
	 */
	public String translateDisplayToCode(String strDisplay){
		String str = null;
		
		try(UserContext context = getControlData().getContext().startTransaction()){
			CHSC_DISTRIBUTORS m = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByName(context, strDisplay);
			
			if( m == null ) {
				m = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByDisplayID(context, strDisplay);
			}
			
			if( m != null ) {
				str = m.getDistributorID();
			}
		}catch(Exception ex){
			Debug.getInstance().log(ex);
		}
		
		return( str);
	}
	
	/**
	 * Registers ids as available values, while the item text comes from getUniqueName.
	 */
	@Override
	public void bind(IControlData cd, int nRow) throws Exception{
		super.bind(cd, nRow);

		// Base retrieval on type
		customers = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(cd.getContext(), null, 0);

		for( CHSC_DISTRIBUTORS d : customers) {
			addAvailable(d.getDistributorID());}
	}

	@Override
	public int getItemCount() {
		// With no customers the count is 1, so the list shows a single "None" entry.
		if( customers.length == 0 ) {
			return 1;
		}
		return customers.length;
	}

	@Override
	public String getItemStringValue(int n) {
		if( customers.length == 0 && n == 0 ) {
			return "None";
		}
		// Shows getUniqueName, whereas getSimilarList and Selectable use getDistributorName.
		return customers[n].getUniqueName();
	}

	@Override
	public Object getNativeValue(int n) {
		// "None" is returned only when the array is empty, so it is never mixed with real ids.
		if( customers.length == 0 && n == 0 ) {
			return "None";
		}

		return customers[n].getDistributorID();
	}
	
	
	public String getDialogTitle(){
		return("Select customer ...");
	}
	
	/**
	 * Appends "Active Only" after the role names, then "Resell Ok" only for rep applications. A
	 * failed role lookup is logged and leaves only these fixed entries.
	 */
	public List<String> getFilterList(){
		ArrayList<String> al = new ArrayList<String>();
		
		

		try(UserContext context = getControlData().getContext().startTransaction()){
			CHSC_PROJECTROLE[] roles = CHSC_PROJECTROLE.getAll(context.getAnyConnection());
			for( CHSC_PROJECTROLE r : roles){
				al.add(r.getRole());
			}
		}catch(Exception ex){
			Debug.getInstance().log(ex);
		}

		al.add("Active Only");
		if( Specialization.getApplication().isRep() ){
			al.add("Resell Ok");
		}
		return( al );
	}
	
	/**
	 * "Active Only" is always preselected. The direct customer role is added before it only when
	 * there is no model data and that role is not blank.
	 */
	public List<String> getSelectedFilterList(){
		ArrayList<String> al = new ArrayList<String>();
		
		// Preselect the direct customer role when a new record is being created.
		String str = Specialization.getApplication().getDirectCustomer();
		if( getModelData() == null && !NString.blank(str)){
			al.add(str);
		}

		al.add("Active Only");

		return( al );
	}
	
	
	public List<IMultiSelectModelSelectable> getSimilar(List<String> list, String str ) {
		ArrayList<IMultiSelectModelSelectable> al = new ArrayList<IMultiSelectModelSelectable>();

		boolean bResellOk = list.contains("Resell Ok");

		// Example: filters ["Dealer", "Active Only"] search with type 0 and keep Dealer
		// distributors. Without "Active Only", type -1 is passed instead.
		int nTypeL;
		if( list.contains("Active Only") ){
			nTypeL = 0;
		}else{
			nTypeL = -1;
		}
		
		try(UserContext context = getControlData().getContext().startTransaction()){
			CHSC_DISTRIBUTORS_Factory fact = CHSC_DISTRIBUTORS_Factory.getInstance();
			CHSC_DISTRIBUTORS[] dists = fact.getDistributorsLike(context, str, nTypeL);
			
			for( CHSC_DISTRIBUTORS d : dists ){
				// The role must be a selected filter, and when "Resell Ok" is chosen isResellOk
				// must also be true; an empty selection returns nothing.
				if( (!bResellOk || d.isResellOk()) && list.contains(d.getRole()) ){
					al.add(new Selectable(d));
				}
			}
		}catch(Exception ex){
			Debug.getInstance().log(ex);
		}

		return( al );
	}

	
	
	
	/**
	 * Wraps one distributor for the browse dialog: the value is its name, the headline adds its
	 * role, and the lines come from getSoldLine1 and getSoldLine2.
	 */
	public class Selectable implements IMultiSelectModelSelectable{
		CHSC_DISTRIBUTORS dist;
		public Selectable(CHSC_DISTRIBUTORS dist){
			this.dist = dist;
		}
		
		public String getValue() {
			return(dist.getDistributorName());
		}

		public String getHeadline() {
			String str;
			// Example: "Acme (Dealer)" when active, "INACTIVE - Acme (Dealer)" otherwise.
			if( dist.isActive() ){
				str = dist.getDistributorName() + " (" + dist.getRole() + ")";
			}else{
				str = "INACTIVE - " + dist.getDistributorName() + " (" + dist.getRole() + ")";
			}
			return( str );
		}

		public String getLine1() {
			return(dist.getSoldLine1());
		}

		public String getLine2() {
			return(dist.getSoldLine2());
		}
	}
}
