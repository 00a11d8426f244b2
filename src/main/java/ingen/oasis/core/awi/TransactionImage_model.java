/*
 * Chooses an image model by the kind of transaction object: distributors go to the customer image
 * model and manufacturers to the manufacturer model. Each model is created fresh with this
 * instance's context. Identifiers are built from the object's OASIS link URL plus the size, and
 * getImageFile dispatches on the first ':' token of such an identifier.
 */
package ingen.oasis.core.awi;

import ingen.oasis.customers.awi.CustomerImage_model;
import ingen.oasis.manufacturers.awi.ManufacturerImage_model;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.swing.OASISLink;
import istad.sql.DBObject;

import java.io.File;

import javax.swing.Icon;

import norian.util.NString;

public class TransactionImage_model extends AImageModel {

	UserContext context;
	CustomerImage_model cust;
	ManufacturerImage_model mfg;

	public TransactionImage_model() {
	}

	public void setContext(UserContext context) {
		this.context = context;
	}

	/**
	 * A new model is made on every call, so a context set later is always picked up.
	 */
	CustomerImage_model getCustomerModel() {
		cust = new CustomerImage_model();
		cust.setContext(context);
		return cust;
	}

	ManufacturerImage_model getManufacturerModel() {
		mfg = new ManufacturerImage_model();
		mfg.setContext(context);
		return mfg;
	}

	public Icon getImage(Object oValue, int nSize) throws Exception {
		Icon icon = null;
		if (oValue instanceof CHSC_DISTRIBUTORS) {
			icon = getCustomerModel().getImage(oValue, nSize);
		}
		if (oValue instanceof CHSC_MANUFACTURERS) {
			icon = getManufacturerModel().getImage(oValue, nSize);
		}
		// Objects of neither type give null.
		return icon;
	}

	public String getImageIdentifier(Object oValue, int nSize) throws Exception {
		String strIDE = null;
		if (oValue instanceof DBObject) {
			DBObject dbo = (DBObject) oValue;
			// Non-DBObject values give a null identifier.
			strIDE = OASISLink.createURL(dbo) + ":" + nSize;
		}
		return strIDE;
	}

	public File getImageFile(String strIdentifier, boolean bBrowser)
			throws Exception {
		File file = null;
		String[] astr = NString.tokenize(strIdentifier, ":");
		if (astr != null && astr.length >= 2) {
			String strType = astr[0];
			if (strType.equals("distributor")) {
				// The whole identifier, type prefix included, is passed on. Types other than these
				// two give null.
				file = getCustomerModel().getImageFile(strIdentifier, bBrowser);
			} else if (strType.equals("manufacturer")) {
				file = getManufacturerModel().getImageFile(strIdentifier,
						bBrowser);
			}
		}
		return file;
	}
}
