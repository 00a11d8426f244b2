/*
 * Supplies a distributor picker limited to distributor type 2. bind loads every type-2 distributor
 * into the array that the item accessors read, and registers each id as an available value. Typed
 * text is resolved to a name or an id by successive factory lookups, each inside its own
 * transaction. The browse dialog offers the project roles plus an optional "Resell Ok" filter, and
 * getSimilar keeps the matches whose role is among the chosen filters. bind must run before
 * getItemCount or the item accessors.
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

public class CustomerParentCompany_model extends DefaultMultiSelectModel implements IComboModel, IMultiSelectModelWithBrowse{

	CHSC_DISTRIBUTORS[] customers;
	
	int nType;									// Distributor type
	
	public CustomerParentCompany_model(){
		nType = 2;

	}

	
	/**
	 * Collects the names of type-2 distributors matching strPattern with a trailing "%" appended,
	 * so "Ac" is looked up as "Ac%". Any exception is logged, and whatever was gathered by then is
	 * returned, possibly empty or unsorted.
	 */
	public ArrayList<String> getSimilarList(String strPattern, int nMaxCount) {
		ArrayList<String> al = new ArrayList<String>();
		
		try(UserContext context = getControlData().getContext().startTransaction()){
			CHSC_DISTRIBUTORS[] mfgs = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorsLike(context, strPattern+ "%", 2);
			for( CHSC_DISTRIBUTORS m : mfgs ) {
				al.add(m.getDistributorName());
			}
			
			// Lower-casing both sides makes "acme" sort before "Beta" instead of after it.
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
	 * Maps free text to a distributor's name by trying a lookup by name, then by display id, then
	 * by raw distributor id. Returns null when none match or a lookup throws.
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
	 * Returns the distributor id rather than the name, and tries only name then display id, so a
	 * raw id typed in yields null here.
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
	 * The accessors index the same customers array, so index n in getItemStringValue and
	 * getNativeValue always refers to one distributor.
	 */
	@Override
	public void bind(IControlData cd, int nRow) throws Exception{
		super.bind(cd, nRow);

		// Base retrieval on type
		customers = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(cd.getContext(), null, 2);

		for( CHSC_DISTRIBUTORS d : customers) {
			addAvailable(d.getDistributorID());}
	}

	@Override
	public int getItemCount() {
		// customers is only set in bind, so calling this before bind throws NullPointerException.
		return customers.length;
	}

	@Override
	public String getItemStringValue(int n) {
		return customers[n].getDistributorName();
	}

	@Override
	public Object getNativeValue(int n) {
		return customers[n].getDistributorID();
	}
	
	
	public String getDialogTitle(){
		return("Select customer ...");
	}
	
	/**
	 * Lists every project role name in the order getAll returns them, then "Resell Ok" only for
	 * rep applications. A failed role lookup is logged and leaves at most "Resell Ok".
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

		if( Specialization.getApplication().isRep() ){
			al.add("Resell Ok");
		}
		return( al );
	}
	
	/**
	 * The list is empty when model data already exists or no direct customer role is configured.
	 */
	public List<String> getSelectedFilterList(){
		ArrayList<String> al = new ArrayList<String>();
		
		// Preselect the direct customer role when a new record is being created.
		String str = Specialization.getApplication().getDirectCustomer();
		if( getModelData() == null && !NString.blank(str)){
			al.add(str);
		}
		return( al );
	}
	
	
	/**
	 * Example: with filters ["Dealer", "Resell Ok"], only type-2 Dealer distributors whose
	 * isResellOk is true are kept. No "%" is appended to str here, unlike in getSimilarList.
	 */
	public List<IMultiSelectModelSelectable> getSimilar(List<String> list, String str ) {
		ArrayList<IMultiSelectModelSelectable> al = new ArrayList<IMultiSelectModelSelectable>();

		boolean bResellOk = list.contains("Resell Ok");

		int nTypeL = 2;
		
			nTypeL = 2;
		
		try(UserContext context = getControlData().getContext().startTransaction()){
			CHSC_DISTRIBUTORS_Factory fact = CHSC_DISTRIBUTORS_Factory.getInstance();
			CHSC_DISTRIBUTORS[] dists = fact.getDistributorsLike(context, str, nTypeL);
			
			for( CHSC_DISTRIBUTORS d : dists ){
				// A distributor is dropped unless its role is one of the selected filters, so an
				// empty selection returns nothing.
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
	 * role, and the two lines come from getSoldLine1 and getSoldLine2.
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
