/*
 * Supplies an editor's controls with a representative's fields and saves them. setURI must run
 * after setContext, because it resolves the URI into the representative using the stored context,
 * and every other accessor reads the record loaded there. getValue and setValue map control names
 * to the record's named fields, showing "Active" as Active or Inactive. A Save action collects the
 * control values, saves the record, pushes the values back, then opens the general editor page for
 * the same representative. The contact helpers list the representative's contacts and derive their
 * URIs, tags and CSR or Quoter roles by matching each contact's ID and database ID against the
 * representative's.
 */
package ingen.oasis.representatives.awi.editor;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.IPhone;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.contacts.CHSC_CONTACT_ATTACHMENTS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import norian.util.Debug;
import norian.util.NString;

public class RepresentativeEditorSource implements IControlDataForEditor, ActionListener {
	UserContext context;
	String strURI;
	boolean bDirty = false;
	CHSC_REPRESENTATIVES rep;
	ArrayList<IPhone> alPhones;

	@Override
	public void setContext(UserContext context) {
		this.context = context;
	}

	@Override
	public UserContext getContext() {
		return this.context;
	}

	@Override
	public void setURI(String uri) throws Exception {
		this.strURI = uri;
		URIToObject uto = new URIToObject(strURI);
		// The context must already be set, since it is passed to load the transaction's database
		// object.
		rep = (CHSC_REPRESENTATIVES) uto.getFirstTransactionDBO(this.context);
	}

	@Override
	public String getURI() {
		return this.strURI;
	}
	public CHSC_REPRESENTATIVES getRepresentative() {
		return rep;
	}
	public boolean hasRepresentative() {
		return rep != null;
	}

	@Override
	public Object getValue(String name, int nRow) {
		Object o = null;
		try {
			// A null record or name yields null; any exception is logged and also yields null.
			if (rep != null && name != null) {
				switch (name) {
					case "Active":
						String strActive = rep.get("Active");
						// Only an exact "Y" shows as Active; null, "N" or any other value shows as
						// Inactive.
						if (NString.equals(strActive, "Y"))
							o = "Active";
						else
							o = "Inactive";
						break;
					default:
						o = rep.get(name);
						break;
				}
			}
		}
		catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return o;
	}

	@Override
	public void setValue(String name, int nRow, Object o) {
		if (rep != null) {
			switch (name) {
				default:
					// The value is cast to String, so a non-String value throws; the call is
					// ignored while no record is loaded.
					rep.setByName(name, (String) o);
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e != null) {
			if (e.getActionCommand().equals("Save")) {
				try {
					// Control values are collected before the save and set back after it, so the
					// save sees the edits. On any failure the method returns without navigating.
					e.getEnvironment().getControlRegistry().getValues();
					rep.save(e.getEnvironment().getContext().getAnyConnection());
					e.getEnvironment().getControlRegistry().setValues();
				}
				catch (Exception ex) {
					Debug.getInstance().log(ex);
					return;
				}
			}

			// Commands other than Save skip the save but still navigate to the general page for
			// this representative.
			URICreator uric = new URICreator(rep);
			e.getEnvironment().setNextPage("RepresentativeEditorGeneral:"+uric.getEncodedURI());
		}
	}

	@Override
	public String isDataValid() {
		return null;
	}

	@Override
	public boolean isDirty() {
		return bDirty;
	}

	@Override
	public void startChanges() {

	}

	@Override
	public void endChanges() {

	}

	@Override
	public boolean save() throws Exception {
		// Saves through the stored context's connection, whereas actionPerformed uses the event
		// environment's context.
		rep.save(context.getAnyConnection());
		bDirty = false;
		return true;
	}

	public ArrayList<IPhone> getPhones() throws Exception {
		// Phones are read once and cached, so later changes in the database are not reread.
		if (alPhones == null) {
			alPhones = rep.getPhoneNumbers(context.getAnyConnection());
		}
		return alPhones;
	}


	public ArrayList<CHSC_CONTACTS> getContacts() throws SQLException {
		// Contacts are queried again on every call; nothing is cached.
		CHSC_CONTACTS[] contacts = CHSC_CONTACTS_Factory.getInstance().getRepresentativeContacts(context, rep.getRepresentativeID());
		ArrayList<CHSC_CONTACTS> al = new ArrayList<>();
		al.addAll(Arrays.asList(contacts));
		return al;
	}

	public String getContactURI(CHSC_CONTACTS contact) {
		// Example: database ID "A" and contact 7 give "contact:A:7".
		return "contact" + ":" + contact.getDBID() + ":" +contact.getContactID();
	}

	public boolean isCSR(CHSC_CONTACTS contact) {
		int nContactID = contact.getContactID();
		String strContactDBID = contact.getDBID();
		// Both the contact ID and the database ID must match; an equal ID from another database
		// does not count.
		return nContactID == rep.getCSRContactID() && NString.equals(strContactDBID,rep.getCSRContactDBID());
	}

	public String getContactTags( CHSC_CONTACTS contact) throws SQLException {
		CHSC_CONTACT_ATTACHMENTS[] atts = CHSC_CONTACT_ATTACHMENTS.getKeys(context,contact.getDBID(),contact.getContactID());
		String tags = "";
		for (CHSC_CONTACT_ATTACHMENTS att:atts) {
			// Attachments with a blank tag value are left out. Each kept tag adds "key = value; ",
			// so two tags end with a trailing "; ".
			if (!NString.blank(att.getTagValue())) {
				tags = tags.concat(att.getTagKey()+" = "+att.getTagValue()+"; " );
			}
		}
		return tags;
	}

	public boolean isQuoter(CHSC_CONTACTS contact) {
		int nContactID = contact.getContactID();
		String strContactDBID = contact.getDBID();
		return nContactID == rep.getQuoterContactID() && NString.equals(strContactDBID,rep.getQuoterContactDBID());
	}

	/**
	 * Example: a contact that is both CSR and Quoter gives "CSR Quoter " with a trailing space; a
	 * contact that is neither gives "".
	 */
	public String getRoleString(CHSC_CONTACTS contact) {
		String roles = "";
		if (isCSR(contact)) {
			roles = roles.concat("CSR ");
		}
		if (isQuoter(contact)) {
			roles = roles.concat("Quoter ");
		}
		return roles;
	}

}
