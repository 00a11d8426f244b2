/*
 * Handles a price-history print request by reading search options from a nested "historyData" JSON
 * string and resolving the transaction named by the request URI, filling in the selected
 * manufacturer when that transaction is a purchase order. It then runs the price-history query
 * through GetPriceHistoryData and hands the rows to printJArrayToFile, placing a "printData"
 * object in the response. The API context is stored in a field first so that getUserContext can
 * supply the user context for the URI lookup and the query. Exceptions raised inside process are
 * logged and reported through "Error" and "ErrorMessage" keys rather than thrown.
 */
package ingen.oasis.plu.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.plu.PriceListContext;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;

import java.io.File;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class GetPriceHistoryPrint extends BaseAxiosApi {
	/**
	 * Built on the first getPLC call from whatever manufacturer and customer are held at that
	 * moment, then reused as is on later calls.
	 */
	private PriceListContext plc = null;
	private APIContext ctx;

	private int nMaxReturn = 100;

	/**
	 * Set by process when the request resolves to a purchase order; getPLC reads it to scope the
	 * price list context.
	 */
	CHSC_MANUFACTURERS manufacturer;
	CHSC_DISTRIBUTORS customer;

	public GetPriceHistoryPrint() {
	}

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		try {
			JObject jData = new JObject();

			setApiContext(ctx);

			// The history options arrive as a JSON string inside the request, so they are parsed
			// into their own object.
			JObject jHistoryData = new JObject(jRequest.getStringForKey("historyData"));

			String strTerritoryID;
			String catalogNumber;

			// True only when the "fromQuotes" value is the literal text "fromQuotes".
			boolean bQuotes = NString.equals("fromQuotes", jHistoryData.getStringForKey("fromQuotes"));
			boolean bOrders = NString.equals("fromOrders", jHistoryData.getStringForKey("fromQuotes"));
			boolean bOneYear = NString.convertStringToBoolean(jHistoryData.getStringForKey("within365Days"));
			boolean bAproximate = NString.convertStringToBoolean(jHistoryData.getStringForKey("approximateSearch"));

			// Choosing "all" leaves the territory null; any other selection passes that territory
			// ID to the query.
			strTerritoryID = null;
			if (!NString.equals(jHistoryData.getStringForKey("selectedTerritory"), "all")) {
				strTerritoryID = jHistoryData.getStringForKey("selectedTerritory");
			}

			catalogNumber = jRequest.getStringForKey("strPartNumberField");

			// get quote or order and manufacturer
			String uri;
			uri = jRequest.getStringForKey("uri");

			String strManufactuererID;
			String mfgName = "";

			// A request value takes precedence; the purchase order's manufacturer is used only
			// when this is null, not when it is blank.
			strManufactuererID = jRequest.getStringForKey("mfgId");
			if (!NString.isBlank(uri)) {
				uri = URIToObject.trimPageId(jRequest.getStringForKey("uri"));
			}

			URIToObject uto;

			uto = new URIToObject(uri);

			DBObject dbo;
			// Needs setApiContext to have run already, or the user context passed here is null.
			dbo = uto.getFirstTransactionDBO(getUserContext());

			if ((dbo != null) && (dbo instanceof CHSC_PO)) {
				CHSC_PO po = (CHSC_PO) dbo;
				JObject selectedMfg = new JObject();

				if (strManufactuererID == null) {
					strManufactuererID = po.getManufacturerID();
				}

				// With no manufacturer ID, the manufacturer is cleared and "selectedMfg" carries
				// empty strings for both ID and name.
				if (!NString.isBlank(strManufactuererID)) {
					// Get current manufacturer object.
					manufacturer = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(getUserContext(),
							strManufactuererID);
					mfgName = manufacturer.getManufacturerName();
				} else {
					manufacturer = null;
					strManufactuererID = "";
					mfgName = "";
				}

				selectedMfg.set("ManufacturerID", strManufactuererID);
				selectedMfg.set("CompanyName", mfgName);

				jData.set("selectedMfg", selectedMfg);
			} else if ((dbo != null) && (dbo instanceof CHSC_QUOTE)) {
			}

			GetPriceHistoryData priceHistoryData = new GetPriceHistoryData();
			// The manufacturer ID here is the request's value, the purchase order's value, or ""
			// from the blank case above.
			JArray jArrRows = priceHistoryData.getMatching(getUserContext(), strTerritoryID, catalogNumber,
					strManufactuererID, bQuotes, bOrders, bOneYear, bAproximate);
			printJArrayToFile(jArrRows);

			jData.set("test1", "Here is a PartNumber testing");
			jResponse.set("printData", jData);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			jResponse.set("Error", "Error getting PriceLookup data: " + ex.toString());
			jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
		}
		return jResponse;
	}

	/**
	 *
	 * @return api conext
	 */
	private APIContext getApiContext() {
		return ctx;
	}

	private void setApiContext(APIContext ctx) {
		this.ctx = ctx;
	}

	/**
	 *
	 * @return user context
	 */
	private UserContext getUserContext() {
		// Returns null until setApiContext has been called for the current request.
		if (getApiContext() != null) {
			return getApiContext().getUserContext();
		}
		return null;
	}

	public PriceListContext getPLC() throws Exception {
		if (plc == null) {
			plc = new PriceListContext(getUserContext());
			if (manufacturer != null) {
				plc.setManufacturerID(manufacturer.getManufacturerID());
			}
			if (customer != null) {
				plc.setCustomerID(customer.getDistributorID());
			}
			// Applied once, when the context is first built.
			plc.setNoWaitDirtyOk();
		}
		if (plc == null) {
			throw new Exception("\nCouldn't find Price List Context.");
		}
		return plc;
	}

	public java.io.File printPriceHistory(UserContext context, String strPrinter) throws Exception {
		return null;
	}

	private File printJArrayToFile(JArray jArrRows) throws Exception {
		File file = null;

		return file;
	}

}
