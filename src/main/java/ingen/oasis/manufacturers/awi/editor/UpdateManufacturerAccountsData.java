/*
 * Makes a manufacturer's distributor accounts match a posted list. The manufacturer comes from the
 * "uri" query parameter, and the list comes from the request's manufacturerAccountsData array.
 * Stored accounts whose distributor ID is not in the list are deleted. Each list entry is then
 * matched to a stored account or used to create one, has its fields set, and is saved. The reply
 * reports whether anything changed; any exception is logged and turned into an "error" entry
 * instead.
 */
package ingen.oasis.manufacturers.awi.editor;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.supervisor.CHSC_DISTRIBUTORACCOUNTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;

import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class UpdateManufacturerAccountsData extends BaseAxiosApi {
	
	private final String URI_KEY = "uri";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		try {
			// On success the new object built by updateAccounts is returned, not the jResponse
			// passed in; that one is only returned, with "error" set, after an exception.
			String strURI = getURI(ctx);		
			JObject jData = getRequest(jRequest);
			return updateAccounts(ctx, jData, strURI);
		} catch (Exception ex) {
			Debug.getInstance().log("Error");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error");
		}
		return jResponse;
	}
	
	public JObject updateAccounts(APIContext ctx, JObject jData, String strURI) throws Exception {
		JObject jResponse = new JObject();
		// The array is read before the URI is checked, so it is read even when nothing will be
		// updated.
		JArray jAccounts = jData.getArrayForKey("manufacturerAccountsData");
		
		// Stays false when the URI is blank or does not resolve to a manufacturer.
		boolean bUpdated = false;
		if (!NString.isBlank(strURI)) {
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			// Only a manufacturer is processed; any other object leaves the reply as Updated
			// false.
			if (dbo != null && dbo instanceof CHSC_MANUFACTURERS) {
				CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)dbo;
				CHSC_DISTRIBUTORS_Factory factory = CHSC_DISTRIBUTORS_Factory.getInstance();
				CHSC_DISTRIBUTORACCOUNTS[] distAccounts = CHSC_DISTRIBUTORACCOUNTS.getManufacturerAccounts(ctx.getUserContext(), mfg.getManufacturerID());

				// find the ones we have to delete
				ArrayList<CHSC_DISTRIBUTORACCOUNTS> accountsToRemove = new ArrayList<CHSC_DISTRIBUTORACCOUNTS>();
				// Entries are matched by DistributorDisplayID.value against getDistributorID. For
				// example, stored A, B and C with posted B and D: A and C are removed, B is
				// updated and D is created.
				for (CHSC_DISTRIBUTORACCOUNTS currentAccount : distAccounts) {
					boolean found = false;
					for (int nAccount = 0; nAccount < jAccounts.getSize(); ++nAccount) {
						JObject account = jAccounts.getObject(nAccount);
						if ( NString.equals(account.getObjectForKey("DistributorDisplayID").getStringForKey("value"), currentAccount.getDistributorID()) ) {
							found = true;
							break;
						}
					}
					if ( !found ) {
						accountsToRemove.add(currentAccount);
					}
				}

				// remove them
				for (CHSC_DISTRIBUTORACCOUNTS accountToRemove : accountsToRemove) {
					accountToRemove.delete(ctx.getConnection());
					bUpdated = true;
				}

				// add or update the others
				for (int nAccount = 0; nAccount < jAccounts.getSize(); ++nAccount) {
					JObject account = jAccounts.getObject(nAccount);
					// The distributor is looked up for every entry, but it is only used when a new
					// account has to be created.
					CHSC_DISTRIBUTORS dist = factory.getDistributor(ctx.getUserContext(), account.getObjectForKey("DistributorDisplayID").getStringForKey("value"));

					CHSC_DISTRIBUTORACCOUNTS distAccount = null;
					// distAccounts still holds the deleted accounts, but they cannot match here
					// because they were absent from the posted list.
					for (CHSC_DISTRIBUTORACCOUNTS currentAccount : distAccounts) {
						if ( NString.equals(account.getObjectForKey("DistributorDisplayID").getStringForKey("value"), currentAccount.getDistributorID()) ) {
							distAccount = currentAccount;
							break;
						}
					}

					if ( distAccount == null ) {
						distAccount = new CHSC_DISTRIBUTORACCOUNTS(ctx.getUserContext(), mfg, dist);
					}
					// A field is set only when its key is present, so an omitted key keeps the
					// stored value. DiscountLevel is read as an integer and the two allowance
					// fields as BigDecimal.
					if ( account.getObjectForKey("AccountNumber") != null ) { 
						distAccount.setAccountNumber(account.getObjectForKey("AccountNumber").getStringForKey("value"));
					}
					if ( account.getObjectForKey("DiscountLevel") != null ) { 
						distAccount.setDiscountLevel(account.getObjectForKey("DiscountLevel").getIntegerForKey("value"));
					}
					if ( account.getObjectForKey("ProgramName") != null ) { 
						distAccount.setProgramName(account.getObjectForKey("ProgramName").getStringForKey("value"));
					}
					if ( account.getObjectForKey("Quote") != null ) { 
						distAccount.setQuote(account.getObjectForKey("Quote").getStringForKey("value"));
					}
					if ( account.getObjectForKey("SalesUserID") != null ) { 
						distAccount.setSalesUserID(account.getObjectForKey("SalesUserID").getStringForKey("value"));
					}
					if ( account.getObjectForKey("Stocking") != null ) { 
						distAccount.setStocking(account.getObjectForKey("Stocking").getStringForKey("value"));
					}
					if ( account.getObjectForKey("AllowanceType") != null ) { 
						distAccount.setAllowanceType(account.getObjectForKey("AllowanceType").getStringForKey("value"));
					}
					if ( account.getObjectForKey("AllowanceAmount") != null ) { 
						distAccount.setAllowanceAmount(account.getObjectForKey("AllowanceAmount").getBigDecimalForKey("value"));
					}
					if ( account.getObjectForKey("AllowanceWeight") != null ) { 
						distAccount.setAllowanceWeight(account.getObjectForKey("AllowanceWeight").getBigDecimalForKey("value"));
					}
					if ( account.getObjectForKey("TermText") != null ) { 
						distAccount.setTermText(account.getObjectForKey("TermText").getStringForKey("value"));
					}

					distAccount.save(ctx.getConnection());
					// Commit is called after each entry's save, not once at the end.
					ctx.getUserContext().commit();
					bUpdated = true;
				}
			}
		}
		// True if any account was deleted or any entry was saved.
		jResponse.set("Updated", bUpdated);
		return jResponse;
	}

	/**
	 * Reads the "uri" query parameter through the base class.
	 */
	private String getURI(APIContext ctx) {
		String strURI = getQueryParam(ctx, URI_KEY);
		return strURI;
	}

}
