/*
 * Picker model for choosing one contact from a list, from typed text or through a filtered browse
 * dialog. bind fills the combo list from the model data string, loading either a manufacturer's or
 * a distributor's contacts. getSimilarList offers type-ahead suggestions in the form "First
 * Last(Company)", and translateDisplayToCode turns such text back into a "DBID:ContactID" code,
 * which getValidDisplay uses to accept or reject input. The browse dialog takes its filter choices
 * from getFilterList and getSelectedFilterList and its rows from getSimilar, each wrapped as a
 * Selectable.
 */
package ingen.oasis.contacts.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.projects.CHSC_PROJECTROLE;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import norian.iui.IMultiSelectModelSelectable;
import norian.iui.IMultiSelectModelWithBrowse;
import norian.sql.Quote;
import norian.sql.RawConnect;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

public class Contact_model extends DefaultMultiSelectModel implements IComboModel, IMultiSelectModelWithBrowse {
	
	/**
	 * Null until bind finds a matching model data prefix; getItemCount reports zero in that state.
	 */
	CHSC_CONTACTS[] contacts;
		
	@Override
	public int getItemCount() {
		return contacts == null ? 0 : contacts.length;
	}

	@Override
	public String getItemStringValue(int n) {
		return contacts[n].getFullName();
	}

	@Override
	public Object getNativeValue(int n) {
		return contacts[n];
	}

	/**
	 * Matches the pattern as a prefix, after each * becomes %, against the last name, the full
	 * name or the company name, ordered by company and then name. Any exception is logged and the
	 * rows gathered so far are returned.
	 */
	@Override
	public ArrayList<String> getSimilarList(String strPattern, int nMaxCount) 
	{
		ArrayList<String> al = new ArrayList<String>();

		try (UserContext context = getControlData().getContext().startTransaction() ) {

			Connection conn = context.getAnyConnection();
			
			Quote q = Quote.getInstance(conn);
			// Linguistic compare is switched on for this connection around the query and switched
			// off after the rows are read.
			q.startLiguisticCompare(conn);
			
		    String strQPattern = q.quote(strPattern.replace('*', '%') + '%');
		    
		    String strQuery =
		    		"SELECT c.FirstName, c.LastName, d.DistributorName\n" +
		    		" FROM CHSC_CONTACTS c, CHSC_DISTRIBUTORS d\n" +
		    		" WHERE c.DistributorID = d.DistributorID\n" +
		    		" AND (c.LastName " + q.getLIKE() + strQPattern + "\n" +
		    		"   OR c.FirstName + ' ' + c.LastName " + q.getLIKE() + strQPattern + "\n" +
		    		"   OR d.DistributorName " + q.getLIKE() + strQPattern +
		    		")\n" +
		    		" ORDER BY d.DistributorName, c.FirstName, c.LastName";
		    
			// On Oracle each + in the query text becomes ||, which turns the concatenations into
			// Oracle syntax.
			if(RawConnect.getInstance().isType("Oracle", context.getAnyConnection()))
			{
				strQuery = NString.replaceAll(strQuery, "SUBSTRING(", "SUBSTR(");
				strQuery = NString.replaceAll(strQuery, "+", "||");
			}
			
			try (Statement stmt = conn.createStatement();
				ResultSet rset = stmt.executeQuery(strQuery)) {

	    		int n = 0;
	    		while (rset.next() && ++n < nMaxCount) {
	    			String strFirstName = rset.getString(1);
	    			String strLastName = rset.getString(2);
	    			String strCompany = rset.getString(3);
	    			
	    			// This "First Last(Company)" form, with no space before the parenthesis, is
	    			// the text translateDisplayToCode expects back.
	    			al.add(strFirstName + " " + strLastName + "(" + strCompany + ")");
	    		}
	    		
	    		q.endLiguisticCompare(conn);
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		
		return al;
	}

	/**
	 * Accepts the text unchanged only when it resolves to a non-blank contact code; otherwise
	 * returns null.
	 */
	@Override
	public String getValidDisplay(String strDisplay) {
		String strCode = translateDisplayToCode(strDisplay);
		
		if (!NString.isBlank(strCode))
			return strDisplay;

		return null;
	}

	@Override
	public String translateDisplayToCode(String strDisplay) 
	{
		String str = null;
		
		try (UserContext context = getControlData().getContext().startTransaction() ) {

			Connection conn = context.getAnyConnection();
			
			Quote q = Quote.getInstance(conn);
			q.startLiguisticCompare(conn);

			// Turns the display text into a loose LIKE pattern: "Ann Lee(Acme)" becomes
			// "Ann%Lee%(%Acme%)%". That pattern is matched against each contact's name and
			// company, built in the same form.
			strDisplay = strDisplay.replace(' ', '%');
			strDisplay = NString.replace(strDisplay, "(", "%(%");
			strDisplay = NString.replace(strDisplay, ")", "%)%");

			String strQPattern = q.quote(strDisplay);
			
		    String strQuery =
		    		"SELECT DISTINCT c.DBID, c.ContactID\n" +
		    		" FROM CHSC_CONTACTS c, CHSC_DISTRIBUTORS d\n" +
		    		" WHERE c.DistributorID = d.DistributorID\n" +
		    		" AND c.FirstName + ' ' + c.LastName + '(' + d.DistributorName + ')' " + q.getLIKE() + strQPattern + "\n";
		    
			if(RawConnect.getInstance().isType("Oracle", context.getAnyConnection()))
			{
				strQuery = NString.replaceAll(strQuery, "SUBSTRING(", "SUBSTR(");
				strQuery = NString.replaceAll(strQuery, "+", "||");
			}
			
			try (Statement stmt = conn.createStatement();
				ResultSet rset = stmt.executeQuery(strQuery)) {

	    		int n = 0;
	    		// Each row overwrites str with "DBID:ContactID" and raises the count, so a single
	    		// row with DBID "A" and ID 7 gives "A:7".
	    		while (rset.next()) {
	    			n++;
	    			str = rset.getString(1) + ":" + rset.getInt(2);
	    		}
	    		
	    		// an ambiguous display value yields no code
	    		if (n > 1)
	    			str = null;
			}
			
			q.endLiguisticCompare(conn);
		} catch (Exception ex) {
			// A failure is logged, and whatever str held at that point is returned, possibly null.
			Debug.getInstance().log(ex);
		}
		
		return str;
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception 
	{		
		super.bind(cd, nRow);
		
		// Model data "ManufacturerID=42" loads manufacturer 42's contacts, and "DistributorID=42"
		// loads that distributor's customer contacts; any other value leaves contacts unchanged.
		if (!NString.isBlank(getModelData())) {
			String strManufacturerIDEquals = "ManufacturerID=";
			if (getModelData().startsWith(strManufacturerIDEquals)) {
				String strManufacturerID = this.getModelData().substring(strManufacturerIDEquals.length());
				contacts = CHSC_CONTACTS_Factory.getInstance().getManufacturerContacts(cd.getContext(), strManufacturerID, true);
			}
			
			String strDistributorIDEquals = "DistributorID=";
			if (getModelData().startsWith(strDistributorIDEquals)) {
				String strDistributorID = this.getModelData().substring(strDistributorIDEquals.length());
				contacts = CHSC_CONTACTS_Factory.getInstance().getCustomerContacts(cd.getContext(), strDistributorID, true);
			}
		}
	}

	public String getDialogTitle() {
		return "Select contact ...";
	}

	/**
	 * Offers every project role, then "Active Only", then "Resell Ok" only for a rep application.
	 * If the role lookup fails, the failure is logged and the fixed entries still follow.
	 */
	public List<String> getFilterList() {
		ArrayList<String> al = new ArrayList<>();
			
		try (UserContext context = getControlData().getContext().startTransaction() ) {
			for (CHSC_PROJECTROLE r : CHSC_PROJECTROLE.getAll(context.getAnyConnection()))
				al.add(r.getRole());
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		
		al.add("Active Only");
		if (Specialization.getApplication().isRep())
			al.add("Resell Ok");
		
		return al;
	}

	/**
	 * Preselects the direct customer entry when no model data is set and that entry is non-blank,
	 * and always preselects "Active Only".
	 */
	public List<String> getSelectedFilterList() {
		ArrayList<String> al = new ArrayList<>();
		
		String str = Specialization.getApplication().getDirectCustomer();
		if (this.getModelData() == null && !NString.isBlank(str)) {
			al.add(str);
		}
		
		al.add("Active Only");
		
		return al;
	}

	/**
	 * Runs the same prefix search as getSimilarList, on the URL-decoded pattern, but loads a
	 * Selectable for each row. A row is kept only if its role is among the chosen filters and,
	 * when "Resell Ok" is chosen, its distributor allows reselling.
	 */
	public List<IMultiSelectModelSelectable> getSimilar(List<String> list, String strPattern) {
		ArrayList<IMultiSelectModelSelectable> al = new ArrayList<IMultiSelectModelSelectable>();
		
		boolean bResellOk = list.contains("Resell Ok");
		int nTypeL = list.contains("Active Only") ? 0 : -1;
				
		try (UserContext context = getControlData().getContext().startTransaction() ) {
			Connection conn = context.getAnyConnection();
			
			Quote q = Quote.getInstance(context.getAnyConnection());
			q.startLiguisticCompare(conn);

			strPattern = Internet.url_decode(strPattern);
			
			String strQPattern = q.quote(strPattern.replace('*', '%') + '%');
			
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT c.DBID, c.ContactID, c.FirstName, c.LastName, d.DistributorName\n");
			sb.append(" FROM CHSC_CONTACTS c, CHSC_DISTRIBUTORS d\n");
			sb.append(" WHERE c.DistributorID = d.DistributorID\n");
			sb.append(" AND (c.LastName " + q.getLIKE() + strQPattern + "\n");
			sb.append("   OR trim(c.FirstName)" + q.getConcatenationOperator() + "' '" + q.getConcatenationOperator() + "trim(c.LastName) " + q.getLIKE() + strQPattern);
			sb.append("   OR d.DistributorName " + q.getLIKE() + strQPattern);
    		sb.append(")\n");
    		sb.append(" ORDER BY d.DistributorName, c.FirstName, c.LastName");
    		
    		String strQuery = sb.toString();
    		
			if(RawConnect.getInstance().isType("Oracle", context.getAnyConnection()))
			{
				strQuery = NString.replaceAll(strQuery, "SUBSTRING(", "SUBSTR(");
				strQuery = NString.replaceAll(strQuery, "+", "||");
			}
			
			try (Statement stmt = conn.createStatement();
				ResultSet rset = stmt.executeQuery(strQuery)) {

	    		while (rset.next()) {
	    			// Each row costs one contact lookup and one distributor lookup in the
	    			// Selectable constructor.
	    			Selectable sel = new Selectable(context, rset.getString(1), rset.getInt(2));
	    			if (bResellOk && !sel.isResellOk())
	    				continue;
	    			if (!list.contains(sel.getRole()))
	    				continue;
		   			al.add(sel);
	    		}
			}
			
			q.endLiguisticCompare(conn);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		
		return al;
	}

	/**
	 * One browse row: a contact and its distributor, with the distributor supplying the company
	 * name, active state, resell flag, fallback role and the two sold lines.
	 */
	public class Selectable implements IMultiSelectModelSelectable {

		CHSC_CONTACTS cnt;
		CHSC_DISTRIBUTORS dist;
		
		public Selectable(UserContext context, String strDBID, int nContactID) throws Exception {
			cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context, strDBID, nContactID);
			dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, cnt.getDistributorID());
		}
		
		public boolean isResellOk() {
			return dist.isResellOk();
		}
		
		/**
		 * The contact's own role wins; a blank one falls back to the distributor's role.
		 */
		public String getRole() {
			String strRole = cnt.getRole();
			if (NString.isBlank(strRole))
				strRole = dist.getRole();
			
			return strRole;
		}
		
		public String getValue() {
			return cnt.getFirstName() + " " + cnt.getLastName() + " ( " + dist.getDistributorName() + ")";
		}

		/**
		 * An inactive distributor gets an "INACTIVE - " prefix, as in "INACTIVE - Ann Lee (
		 * Acme)".
		 */
		public String getHeadline() {
			if (dist.isActive())
				return getValue();
			else
				return "INACTIVE - " + getValue();
		}

		public String getLine1() {
			return dist.getSoldLine1();
		}

		public String getLine2() {
			return dist.getSoldLine2();
		}		
	}
}
