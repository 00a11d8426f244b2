package ingen.oasis.vue.component.selectfield.po;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.print.Styles;
import istad.sql.SQL;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

/*
 * Returns a list of Pos based on search criteria
 */
public class PoSearchSelection extends BaseAxiosApi {
	private final String SEARCH_KEY = "searchtext";
	private final String MFG_ID_KEY = "mfgId";
	private final String DIST_ID_KEY = "distId";
	private String PO_TYPE_KEY = "poType";


	@Override
	public JObject process(APIContext ctx,  IMonitor mon,
			JObject jResponse, JObject jRequest, MimeMessage mm ) throws Exception	{ 
		// Any failure is logged and reported through an "error" key on the response, so the caller
		// gets a normal reply instead of an exception.
		try {
			// read the query string for instructions
			String strSearch	= getSearchKey(ctx);
			
			return (getPos(ctx, strSearch));
		
		} catch (Exception ex) {
			Debug.getInstance().log("Error getting Orders........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error getting Orders........");
			return jResponse;
		} // end of try

	}
	
	private JObject getPos(APIContext ctx, String strSearch) throws SQLException {
		JObject response = new JObject();
		JArray jPos = new JArray();
		String strSearchType = "Find";
		JArray jSelectOptions = new JArray();
		
		CHSC_PO[] pos = null;
		String strMfgId = getMfgIdKey(ctx);
		// A blank search text returns an empty list with row count 0 and no database query.
		if (! NString.isBlank(strSearch)) {							// wildcard search on Po number,	Currently search string is assumed to be an PO Number
			String poType = getQueryParam(ctx, PO_TYPE_KEY );		// Commissioned, Resell-Sell, etc
			
			// The search text already ends in "%" from getSearchKey, so this adds further
			// wildcarding around the PO number.
			String strOrderNumberPERCENT = SQL.percentAll(strSearch);
			CHSC_PO_Factory poFactory = CHSC_PO_Factory.getInstance();
			// Commissioned orders are filtered by manufacturer and resell orders by distributor;
			// any other type is searched without either filter.
			if (NString.equals(poType, "Commissioned") ) {
				pos = poFactory.getMatchingPOs(ctx.getUserContext(), strOrderNumberPERCENT, null, strMfgId, null, null, null, null, -1, null, null );
			} else if (NString.equals(poType, "Resell-Sell") ) {
				String distID = getDistIdKey(ctx);	
				pos = poFactory.getMatchingPOs(ctx.getUserContext(), strOrderNumberPERCENT, distID, null, null, null, null, null, -1, null, null );
			} else {
				pos = poFactory.getMatchingPOs(ctx.getUserContext(), strOrderNumberPERCENT, null, null, null, null, null, null, -1, null, null );
			} // end of if
			if (pos != null) {
				int nIndex = 0;
				for (CHSC_PO po: pos) {
					JObject jOrder = new JObject();

					jOrder.set("Number" , po.getPONumber());						// the Purchase Order Number
					jOrder.set("ID", po.getPOID()); 		// the Purchase Order ServerID
					jOrder.set("DBID", po.getDBID()); 								// the Database ID
					// Both display IDs are looked up once per PO, so large result sets cost two
					// extra lookups per row.
					jOrder.set("mfgId" , CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerDisplayID(ctx.getUserContext(), po.getManufacturerID(), true));	// display ID of the Supplier/Manufacturer

					jOrder.set("customer" ,  CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorDisplayID(ctx.getUserContext(), po.getDistributorID(), true));			// Show the customer ID and not the agency
					jOrder.set("releaseStatus", po.getReleaseStatusText()); 	//  the current ReleaseStatus
					jOrder.set("user", po.getCSRUserID()); 					// The assigned CSR user ID	
					jOrder.set("date", po.getEntryDate() != null ? DateUtil.getFormattedDate(po.getEntryDate(),false) : "" );			// Order creation date
					jOrder.set("price", po.getAgencyTotalPrice() != null ? Styles.getInstance().CFormat(po.getAgencyTotalPrice()) : "" );					
					// The commission column is sent only for Commissioned searches, so the client
					// must allow for it being absent.
					if (NString.equals(  getQueryParam(ctx, PO_TYPE_KEY), "Commissioned")) {
						jOrder.set("commission", po.getAgencyTotalPrice() != null ?Styles.getInstance().CFormat(po.getAgencyEarnings()) : "" );

					} // end of if
					// Index is the row's position in this response, starting at 0, not a database
					// key.
					jOrder.set("index", nIndex++);	
					jOrder.set("selected", false );
					
					jPos.add(jOrder);
				} // end of for
				
			} // end of if
		} // end of if

	
		response.set("PoList", jPos);
		response.set("SearchType", strSearchType);
		response.set("SelectOptions", jSelectOptions);
		response.set("rowcount", jPos.getSize());
		return response;
	}
	
	private String getSearchKey(APIContext ctx) {
		String strValue = getQueryParam(ctx, SEARCH_KEY);
		if (NString.isBlank(strValue) == false) {
			// Turns user "*" wildcards into SQL "%" and appends a trailing "%" for prefix
			// matching, e.g. "12*4" becomes "12%4%".
			strValue = strValue.replace('*', '%') + '%';
		} // end of if 
		return strValue;
	}


	private String getMfgIdKey(APIContext ctx) {
		String strValue = getQueryParam(ctx, MFG_ID_KEY);
		if (NString.isBlank(strValue) == false) {
			// Only "*" is translated here; no trailing wildcard is added, so the ID matches
			// exactly unless the user typed one.
			strValue = strValue.replace('*', '%');
		} // end of if 
		return strValue;
	}
	
	private String getDistIdKey(APIContext ctx) {
		String strValue = getQueryParam(ctx, DIST_ID_KEY);
		if (NString.isBlank(strValue) == false) {
			strValue = strValue.replace('*', '%');
		} // end of if 
		return strValue;
	}

	
}
