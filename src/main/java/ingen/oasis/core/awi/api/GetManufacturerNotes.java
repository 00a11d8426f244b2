/*
 * Returns manufacturer notes for the purchase order named by the "uri" query parameter. The URI is
 * resolved to its first transaction record. For a PO, a resale transaction set yields one entry
 * per listed manufacturer, and any other set yields the referenced PO's manufacturer. Each entry
 * carries Name, ID and a Note joined from internal notes, customer copy terms and manufacturer
 * instructions. Results go under "NotesItems" in a new object; any exception instead yields the
 * passed response with an "error" text.
 */
package ingen.oasis.core.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.orders.TransactionSet;
import ingen.oasis.orders.TransactionSet_Factory;

import istad.chs.orders.CHSC_PO;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class GetManufacturerNotes extends BaseAxiosApi {

	private String URI_KEY = "uri";
	private String MFG_KEY = "mfgID";
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm)
			throws Exception {
		try {
			String strURI = getURI(ctx);
			// On success the passed response is not used; callers get the new object built below.
			return getManufactuerNotes(ctx, strURI);
		}
		catch (Exception ex) {
			Debug.getInstance().log("Error getting notes........");
			Debug.getInstance().log(ex);
			response.set("error", "Error getting notes........");
			return response;
		}
	}

	private JObject getManufactuerNotes(APIContext ctx, String strURI) throws SQLException {
		JObject jReturn = new JObject();
		JArray jManufactuerNotes = new JArray();
		if (!NString.blank(strURI)) {
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			// A record other than CHSC_PO, or a URI that resolves to nothing, gives an empty
			// NotesItems array rather than an error.
			if (dbo != null && dbo instanceof CHSC_PO) {
				CHSC_PO order = (CHSC_PO)dbo;
				TransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSet(null, ctx.getUserContext(), order);
				if (tset.isResell()) {
					// The cast relies on isResell() being true only for the resell TransactionSet
					// subclass.
					ingen.oasis.orders.resell.TransactionSet tsRS = (ingen.oasis.orders.resell.TransactionSet)tset;
					for (String strResellID: tsRS.getManufacturerIDs()) {
						// Each manufacturer gets its own try, so one failed lookup is logged and
						// skipped while the rest are still returned.
						try {
							CHSC_MANUFACTURERS resellMFG = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(ctx.getUserContext(), strResellID);
							if (resellMFG != null) {
								JObject jMfg = new JObject();
								jMfg.set("Name", resellMFG.getManufacturerName());
								jMfg.set("ID", resellMFG.getManufacturerID());
								//send back notes
								String strNote = "";
								// The three texts are appended in this fixed order, so the note
								// begins with internal notes and ends with instructions.
								strNote = StringExtras.concatNL(strNote, resellMFG.getInternalNotes());
								strNote = StringExtras.concatNL(strNote, resellMFG.getCustomerCopyTerms());
								strNote = StringExtras.concatNL(strNote, resellMFG.getMFGInstructions());
								jMfg.set("Note", strNote);
								jManufactuerNotes.add(jMfg);
							}
						}
						catch (Exception ex) {
							Debug.getInstance().log(ex);
						}
					}
				}
				else {
					String strManufacturerID = tset.getReferencedPO().getManufacturerID();
					CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(ctx.getUserContext(),strManufacturerID);
					if (mfg != null) {
						JObject jMfg = new JObject();
						jMfg.set("Name", mfg.getManufacturerName());
						jMfg.set("ID", mfg.getManufacturerID());
						//send back notes
						String strNote = "";
						strNote = StringExtras.concatNL(strNote, mfg.getInternalNotes());
						strNote = StringExtras.concatNL(strNote, mfg.getCustomerCopyTerms());
						strNote = StringExtras.concatNL(strNote, mfg.getMFGInstructions());
						jMfg.set("Note", strNote);
						jManufactuerNotes.add(jMfg);
					}
				}
			}
		}
		jReturn.set("NotesItems", jManufactuerNotes);
		return jReturn;
	}
	
	/**
	 * Removes the "?PageID=" text from the parameter before it is treated as an object URI.
	 */
	private String getURI(APIContext ctx) {
		String strURI = getQueryParam(ctx,URI_KEY);
		strURI = NString.replaceAll(strURI, "?PageID=", "");
		return strURI;
	}
	
	private String getManufacturerID(APIContext ctx) {
		return getQueryParam(ctx,MFG_KEY);
	}

}
