/*
 * Makes a manufacturer's representative accounts match the request's
 * manufacturerRepresentativesData array, working inside a transaction context that is opened from
 * the user context. Stored accounts whose representative ID is not posted are deleted, and each
 * deletion is committed at once. Each posted entry is then updated or created, and only
 * AccountNumber, DiscountLevel and SalesUserID are applied. Exceptions are not caught here and
 * pass to the caller.
 */
package ingen.oasis.manufacturers.awi.editor;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_REPRESENTATIVEACCOUNTS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.sql.DBObject;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class UpdateManufacturerRepresentativesData extends BaseAxiosApi {

	private final String URI_KEY = "uri";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		jRequest = getRequest(jRequest);
		String strURI = getQueryParam(ctx, URI_KEY);
		boolean bUpdated = false;
		// A blank URI skips all work and replies with Updated false.
		if ( !NString.isBlank(strURI) ) {
			// The try-with-resources closes the context on every exit, including when an exception
			// is thrown.
			try (UserContext context = ctx.getUserContext().startTransaction()) {
				JArray jaData = jRequest.getArrayForKey("manufacturerRepresentativesData");
				URIToObject uto = new URIToObject(strURI);
				DBObject dbo = uto.getFirstTransactionDBO(context);
				if ( dbo != null && dbo instanceof CHSC_MANUFACTURERS ) {
					CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)dbo;
					// The accounts are fetched once and this array is not refreshed after
					// deletions, but deleted accounts cannot match a posted ID later.
					CHSC_REPRESENTATIVEACCOUNTS[] accounts = CHSC_REPRESENTATIVEACCOUNTS.getManufacturerAccounts(context, mfg.getManufacturerID());
					for ( CHSC_REPRESENTATIVEACCOUNTS acc : accounts ) {
						boolean bFound = false;
						for (int nIndex = 0; nIndex < jaData.getSize(); ++nIndex) {
							JObject joAcct = jaData.getObject(nIndex);
							String strDisplayID = joAcct.getObjectForKey("RepresentativeDisplayID").getStringForKey("value");
							if ( NString.equals(strDisplayID, acc.getRepresentativeID()) ) {
								bFound = true;
								break;
							}
						}
						// Deletions do not set bUpdated; only saves in the loop below do, so an
						// empty posted list can delete accounts and still reply false.
						if ( ! bFound ) {
							acc.delete(context.getAnyConnection());
							context.commit();
						}
					}
					for (int nIndex = 0; nIndex < jaData.getSize(); ++nIndex) {
						JObject joAcct = jaData.getObject(nIndex);
						String strDisplayID = joAcct.getObjectForKey("RepresentativeDisplayID").getStringForKey("value");
						// The representative is fetched for every entry but is only needed when a
						// new account is built.
						CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context, strDisplayID);

						CHSC_REPRESENTATIVEACCOUNTS repAcc = null;
						for ( CHSC_REPRESENTATIVEACCOUNTS r : accounts ) {
							if ( NString.equals(strDisplayID, r.getRepresentativeID()) ) {
								repAcc = r;
								break;
							}
						}

						if ( repAcc == null ) {
							repAcc = new CHSC_REPRESENTATIVEACCOUNTS(context, mfg, rep);
						}
						
						if (joAcct.getObjectForKey("AccountNumber") != null) {
							repAcc.setAccountNumber(joAcct.getObjectForKey("AccountNumber").getStringForKey("value"));
						}
						if (joAcct.getObjectForKey("DiscountLevel") != null) {
							// column 4 holds the discount level
							repAcc.set(4, joAcct.getObjectForKey("DiscountLevel").getStringForKey("value"));
						}
						if (joAcct.getObjectForKey("SalesUserID") != null) {
							repAcc.setSalesUserID(joAcct.getObjectForKey("SalesUserID").getStringForKey("value"));
						}

						// Each entry is saved and committed on its own, so entries handled before
						// a failure have already been committed.
						repAcc.save(context.getAnyConnection());
						context.commit();
						bUpdated = true;
					}
				}
			}
		}
		
		jResponse.set("Updated", bUpdated);
		return jResponse;
	}

}
