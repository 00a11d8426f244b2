/*
 * Backs an editor form for one tax account: setURI resolves a URI to a TAX_ACCOUNT using the
 * stored UserContext, then getValue and setValue read and write its fields by name, and save
 * writes it through a connection from that context. setContext has to be called before setURI. The
 * account must be loaded before save, actionPerformed or the limit getters are used.
 * actionPerformed handles the form's buttons and then moves to the account viewer page.
 */
package ingen.oasis.taxaccounts.awi.editor;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.taxes.TAX_ACCOUNT;
import ingen.oasis.taxes.TAX_ACCOUNT_CITY;
import ingen.oasis.taxes.TAX_ACCOUNT_PRODUCT_TYPE;
import ingen.oasis.taxes.TAX_ACCOUNT_ZIP;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.Debug;

public class TaxAccountEditorSource implements IControlDataForEditor, ActionListener {
	UserContext context;
	String strURI;
	/**
	 * Cleared by save after a successful write.
	 */
	boolean bDirty = false;
	TAX_ACCOUNT account;

	@Override
	public void setContext(UserContext context) {
		this.context = context;

	}

	@Override
	public UserContext getContext() {
		return context;
	}

	@Override
	public void setURI(String uri) throws Exception {
		this.strURI = uri;

		URIToObject uto = new URIToObject(strURI);
		// Loads with the context set earlier; a URI that resolves to something other than a
		// TAX_ACCOUNT fails this cast with a ClassCastException.
		account = (TAX_ACCOUNT) uto.getFirstTransactionDBO(context);
	}

	@Override
	public String getURI() {
		return strURI;
	}

	public TAX_ACCOUNT getAccount() {
		return account;
	}

	public boolean hasAccount() {
		if (account == null)
			return false;
		return true;
	}

	@Override
	public Object getValue(String name, int nRow) {
		Object value = null;

		try {
			if (account != null) {
				if (name != null) {
					switch (name) {
					// The Photo field is answered with the whole account object rather than a
					// single column value.
					case "Photo": {
						value = account;
						break;
					}
					default: {
						value = account.get(name);
						break;
					}
					}
				}
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return value;

	}

	@Override
	public void setValue(String name, int nRow, Object value) {
		if (account != null) {
			switch (name) {
			default: {
				// Every value is cast to String, so passing a non-String value raises
				// ClassCastException here.
				account.setByName(name, (String) value);
			}
			}
		}

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e != null) {
			if (e.getActionCommand().equals("Save")) {
				try {
					// The control registry's getValues runs before the save and setValues after
					// it; a failure in any of the three steps is logged, and the method returns
					// without changing page.
					e.getEnvironment().getControlRegistry().getValues();

					account.save(e.getEnvironment().getContext().getAnyConnection());

					e.getEnvironment().getControlRegistry().setValues();

				} catch (Exception ex) {
					Debug.getInstance().log(ex);
					return;
				}
			}

			// Reached for every non-null event, whether or not it was Save; the next page is the
			// general account viewer, addressed by this account's encoded URI.
			URICreator uric = new URICreator(account);
			e.getEnvironment().setNextPage("AccountViewerGeneral:" + uric.getEncodedURI());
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
		account.save(context.getAnyConnection());

		bDirty = false;
		return true;
	}

	/**
	 * Each of the three limit getters queries by the loaded account's ID on a connection from the
	 * context; getZips passes null as its third argument.
	 */
	public ArrayList<TAX_ACCOUNT_PRODUCT_TYPE> getTypes() throws SQLException {
		return TAX_ACCOUNT_PRODUCT_TYPE.getForAccount(context.getAnyConnection(), account.getAccountID());

	}

	public ArrayList<TAX_ACCOUNT_CITY> getCities() throws SQLException {
		return TAX_ACCOUNT_CITY.getForAccount(context.getAnyConnection(), account.getAccountID());

	}

	public ArrayList<TAX_ACCOUNT_ZIP> getZips() throws SQLException {
		return TAX_ACCOUNT_ZIP.getForAccount(context.getAnyConnection(), account.getAccountID(), null);

	}

}
