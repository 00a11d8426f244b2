/*
 * Serves a GET request for a representative pick list. It reads the name and role query
 * parameters, runs one of three searches on a wrapper factory scoped to the user's assigned
 * territory, and turns each wrapper whose database object resolves into a JSON entry. A non-blank
 * name takes precedence over the role, and a role other than blank or "Default" runs a role
 * search; otherwise the initial search runs. Failures inside the search are logged and still
 * return the entries collected so far, while failures outside it set an error field on the
 * original response.
 */
package ingen.oasis.representatives.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.supervisor.dlg.business.RepresentativeWrapperFactory;
import ingen.oasis.supervisor.dlg.business.Wrapper;

import istad.chs.supervisor.CHSC_REPRESENTATIVES;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class RepresentativeSelect extends BaseAxiosApi {
	private String SEARCH_KEY = "name";
	private String ROLE_KEY = "role";

	boolean bBlankRole = false;

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		// axios get -- set name on URL and role
		try {

			String strSearch = getSearchKey(ctx);
			String strRole = getRoleKey(ctx);

			// On success the method returns the new JObject built by getManufacturers, so nothing
			// set earlier on jResponse reaches the caller.
			return getManufacturers(ctx, strSearch, strRole);
		}
		catch (Exception ex) {
			Debug.getInstance().log("Error getting representatives........");
			Debug.getInstance().log(ex);
		}
		jResponse.set("error", "Error getting representatives........");
		return jResponse;
	}

	private JObject getManufacturers(APIContext ctx, String strSearch, String strRole) throws SQLException {
		JObject response = new JObject();
		JArray jManufacturers = new JArray();
		// SearchType stays "Find" for both the name search and the initial search; only the role
		// search replaces it with the role text.
		String strSearchType = "Find";

		JArray jSelectOptions = new JArray();

		try {
			RepresentativeWrapperFactory fact = new RepresentativeWrapperFactory(ctx.getUserContext(), ctx.getUserContext().getAssignedTerritoryID(),
					true);

			Wrapper[] ws = null;
			// Example: name=ac and role=Sales runs searchFor("ac%"), and SearchType remains
			// "Find".
			if (!NString.blank(strSearch)) {
				ws = fact.searchFor(strSearch);
			}
			else if (!NString.blank(strRole) && !NString.equals(strRole, "Default")) {
				ws = fact.searchAction(strRole);
				strSearchType = strRole;
			}
			else {
				ws =fact.searchInitial();
			}

			if (ws != null) {
				for (Wrapper wrap : ws) {
					// Wrappers whose getDBO returns null are skipped, so rowcount can be lower
					// than the number of wrappers. A failed cast lands in the catch below, leaving
					// only the entries added before it.
					CHSC_REPRESENTATIVES rep = (CHSC_REPRESENTATIVES) wrap.getDBO(ctx.getUserContext());
					if (rep != null) {
						JObject representative = new JObject();
						representative.set("CompanyName",wrap.getName());
						representative.set("Type","Representative");
						representative.set("RepresentativeID",rep.getRepresentativeID());
						representative.set("Role",wrap.getRole());
						representative.set("City",wrap.getCity());
						representative.set("Country",wrap.getCountry());
						representative.set("Line1",wrap.getLine1());
						representative.set("Line2",wrap.getLine2());
						representative.set("State",wrap.getState());
						representative.set("Zip",wrap.getZip());
						representative.set("ShowContacts",true);

						JArray alContacts = new JArray();
						// ContactList is always sent as an empty array; this method fills no
						// contacts.
						representative.set("ContactList", alContacts);
						jManufacturers.add(representative);
					}
				}

			}
			// "Show All" is added only when the search and loop finish without an exception.
			jSelectOptions.add("Show All");
		}
		catch (Exception ex) {
			Debug.getInstance().log(ex);
		}

		response.set("RepresentativeList", jManufacturers);
		response.set("SelectedRole", strRole);
		response.set("SearchType", strSearchType);
		response.set("SelectOptions", jSelectOptions);
		// rowcount counts the entries actually added, not the wrappers the search returned.
		response.set("rowcount", jManufacturers.getSize());

		return response;
	}

	
	/**
	 * Search key is expected in param SEARCH_KEY
	 * 
	 * @param ctx
	 * @return search name, replacing * with %
	 */
	private String getSearchKey(APIContext ctx) {
		String strURI = getQueryParam(ctx,  SEARCH_KEY );
		// Example: "ac*me" becomes "ac%me%". A blank or null parameter is returned unchanged,
		// which lets process fall through to the role search.
		if (!NString.blank(strURI))
			strURI = strURI.replace('*', '%') + "%";
		return strURI;
	}

	private String getRoleKey(APIContext ctx) {
		return getQueryParam(ctx,  ROLE_KEY );
	}

}
