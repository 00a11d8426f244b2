/*
 * Creates or updates one manufacturer price-list part from a quick-edit request body, then saves
 * it and commits. process picks the edit mode and resolves the part number, manufacturer and
 * customer. It then calls setPart to load or create the record, and updatePart to copy the
 * top-level fields and the general and pricing tabs onto it. These steps share state through
 * instance fields, and getPLC caches the price-list context on first use, so manufacturer and
 * customer must be set before setPart runs.
 */
package ingen.oasis.plu.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;

import istad.chs.UserContext;
import istad.chs.plu.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.plu.CHSC_PART_QUANTITY;
import istad.chs.plu.CHSC_UNIT_QUANTITY;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.math.BDMath;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class SetPartQuickEditData extends BaseAxiosApi {
	private APIContext ctx;
	private PriceListContext plc = null;
	CHSC_DISTRIBUTORS customer = null;
	CHSC_MANUFACTURERS manufacturer = null;
	String quickEditType = "new";
	private String partNumber;
	CHSC_MANUFACTURERPARTSLISTDATA part = null;

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		try {
			this.ctx = ctx;
			JObject jdata = jRequest.getObjectForKey("data");
			JObject jPart = jdata.getObjectForKey("part");

			// String.valueOf turns a missing key into "null", so an absent or unknown type falls
			// through to "new".
			switch (String.valueOf(jdata.getStringForKey("quickEditType")))
			{
				case "edit":
					quickEditType = "edit";
					break;
				case "newItemLike":
					quickEditType = "newItemLike";
					break;
				case "new":
				default:
					quickEditType = "new";
					break;
			}

			/* Validations */
			if (NString.isBlank(jdata.getStringForKey("partNumber")) && !NString.equals("new", quickEditType))
				throw new Exception("Needs to have a partNumber defined.");

			// In edit mode the lookup uses the request's partNumber, while updatePart later writes
			// strPartNumberField, so an edit can rename the part; the other modes look up by
			// strPartNumberField.
			if (NString.equals("edit", getEditType()))
				this.setPartNumber(jdata.getStringForKey("partNumber"));
			else if (NString.equals("newItemLike", getEditType()))
				this.setPartNumber(jPart.getStringForKey("strPartNumberField"));
			else
			{
				if (NString.isBlank(jPart.getStringForKey("strPartNumberField")))
					throw new Exception("Catalog Number can't be blank.");

				this.setPartNumber(jPart.getStringForKey("strPartNumberField"));
			}

			if (!NString.isBlank(jdata.getStringForKey("mfgId")))
				this.manufacturer = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(this.getUserContext(), jdata.getStringForKey("mfgId"));
			else
			{
				// A blank mfgId records an error but does not stop processing, so the price-list
				// context is then built without a manufacturer ID.
				String errorMessage = "Error getting exception lookup data.......\nCouldn't find Manufacturer: '" + jdata.getStringForKey("mfgId") + "'";
				Debug.getInstance().log(errorMessage);
				jResponse.set("error", errorMessage);
			}

			if (!NString.isBlank(jdata.getStringForKey("customerId")))
				this.customer = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(this.getUserContext(), jdata.getStringForKey("customerId"));

			// Locate the part.
			setPart(this.getPartNumber());

			// Now we can update the stuff.
			updatePart(jPart);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			jResponse.set("Error", "Error setting Catalog data: " + ex.toString());
			jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
		}

		return jResponse;
	}

	public void updatePart(JObject part) throws Exception {
		String strPartNumber = part.getStringForKey("strPartNumberField");
		String strPartDescription = part.getStringForKey("strPartDescriptionField");
		JObject general = part.getObjectForKey("general");
		JObject pricing = part.getObjectForKey("pricing");
		String substitutionNotes = part.getStringForKey("substitutionNotes");
		String optionsAndAdders = part.getStringForKey("optionsAndAdders");


		// The stored number is upper-cased; a missing strPartNumberField fails here, and process
		// catches the exception.
		this.part.setPartNumber(strPartNumber.toUpperCase());
		this.part.setDescription(strPartDescription);
		this.part.setSubstitutionNotes(substitutionNotes);
		this.part.setAdderCodes(optionsAndAdders);

		updateGeneralTab(general);
		updatePricingTab(pricing);

		// Save and commit come only after both tabs are applied, so a failure in either tab, such
		// as an unmatched level name, stops this call before anything is saved.
		this.part.save(getUserContext().getAnyConnection());
		this.getUserContext().commit();
	}

	/**
	 * The part number is looked up in the price list from getPLC; edit with zero or several
	 * matches, or new when the number already exists, reaches the exception below.
	 */
	public void setPart(String strPartNumber) throws Exception {
		CHSC_MANUFACTURERPARTSLISTDATA parts[] = CHSC_MANUFACTURERPARTSLISTDATA.getPart(getUserContext().getAnyConnection(), this.getPLC().getPriceList(), strPartNumber);

		// Only "edit" changes an exact single match in place; with no match only "new" creates a part,
		// while "newItemLike" always creates one, even when the number already exists.
		if ((parts.length == 1) && NString.equals("edit", this.getEditType()))
			this.part = parts[0];
		else if ((parts.length == 0) && NString.equals("new", this.getEditType())) {
			this.part = new CHSC_MANUFACTURERPARTSLISTDATA(this.getPLC().getPriceList());
			PriceList.getInstance().clearCacheAll(this.getUserContext());
		}
		else if (NString.equals("newItemLike", this.getEditType()))
		{
			this.part = new CHSC_MANUFACTURERPARTSLISTDATA(this.getPLC().getPriceList());
			PriceList.getInstance().clearCacheAll(this.getUserContext());
		}
		else
			throw new Exception("couldn't retrieve part: '" + strPartNumber + "'");
	}

	/**
	 * The context is built once per instance, and the manufacturer and customer IDs are applied
	 * only at creation, so later changes to those fields do not reach it.
	 */
	public PriceListContext getPLC() throws Exception {
		if(plc == null)
		{
			plc = new PriceListContext(this.getUserContext());

			if (this.manufacturer != null)
				plc.setManufacturerID(manufacturer.getManufacturerID());
			if (this.customer != null)
				plc.setCustomerID(customer.getDistributorID());
			plc.setNoWaitDirtyOk();
		}

		return plc;
	}

	private APIContext getApiContext() {
		return this.ctx;
	}

	private UserContext getUserContext() {
		if (this.getApiContext() != null)
			return this.getApiContext().getUserContext();
		else
			return null;
	}

	private void updateGeneralTab(JObject general) throws SQLException {
		// The client sends a description, which is mapped to its code by scanning all
		// part-quantity rows; a blank value leaves the stored code as it is, and if several rows
		// share the description the last one wins.
		if (!NString.isBlank(general.getStringForKey("partQuantity")))
		{
			for (CHSC_PART_QUANTITY pq : CHSC_PART_QUANTITY.getAll(this.getUserContext().getAnyConnection()))
			{
				if (NString.equals(general.getStringForKey("partQuantity"), pq.getCodeDescription()))
					part.setPartQuantity(pq.getCode());
			}
		}

		// These setters run unconditionally, so a key absent from the request is written with
		// whatever the getter returns for it.
		part.setUnitWeight(general.getBigDecimalForKey("unitWeight"));
		part.setStandardCarton(general.getBigDecimalForKey("standardCarton"));
		part.setStock(general.getStringForKey("stock"));
		part.setCartonHeight(general.getBigDecimalForKey("cartonHeight"));
		part.setCartonWidth(general.getBigDecimalForKey("cartonWidth"));
		part.setCartonLength(general.getBigDecimalForKey("cartonLength"));
		part.setFreightClass(general.getStringForKey("freightClass"));
		part.setEffectiveEnd(DateUtil.parseDateTime(general.getStringForKey("endDate")));
	}

	private void updatePricingTab(JObject pricing) throws SQLException, Exception {
		if (!NString.isBlank(pricing.getStringForKey("unitQuantity")))
		{
			for (CHSC_UNIT_QUANTITY uq : CHSC_UNIT_QUANTITY.getAll(this.getUserContext().getAnyConnection()))
			{
				if (NString.equals(pricing.getStringForKey("unitQuantity"), uq.getCodeDescription()))
					part.setUnitQuantity(uq.getCode());
			}
		}

		part.setExpense(pricing.getBigDecimalForKey("cost"));

		JArray pricingTableData = pricing.getArrayForKey("pricingTableData");

		// Each row sets cost, price and commission for one price level; an empty array changes no
		// levels.
		for (int n = 0;  n < pricingTableData.getSize(); n++)
		{
			JObject obj = pricingTableData.getObject(n);
			this.setPricingLevel(obj);
		}
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	/**
	 * Falls back to "new" if the field was cleared, so the mode comparisons never see null.
	 */
	private String getEditType () {
		if (this.quickEditType == null)
			this.quickEditType = "new";

		return this.quickEditType;
	}

	public void setPricingLevel (JObject obj) throws Exception {
		// Each row holds Name, Cost, Price and Commission objects, and only their value strings
		// are used; the name is first turned into a numeric level code.
		String name = obj.getObjectAtPath("Name").getStringForKey("value");
		String cost = obj.getObjectAtPath("Cost").getStringForKey("value");
		String price = obj.getObjectAtPath("Price").getStringForKey("value");
		String commission = obj.getObjectAtPath("Commission").getStringForKey("value");

		int levelCode = this.getLevelCodeFromPriceLookup(name);

		part.setCostAtLevel(levelCode, BDMath.convert(cost));
		part.setPriceAtLevel(levelCode, BDMath.convert(price));
		part.setCommissionAtLevel(levelCode, BDMath.convert(commission));
	}

	public int getLevelCodeFromPriceLookup (String name) throws Exception
	{
		CHSC_MANUFACTURER_PARTS_LIST list = this.getPLC().getPriceList();

		// The client's "Book" label is matched against the price list's "BOOK" level name.
		if (NString.equals(name, "Book"))
			name = "BOOK";

		// First we try the easy way.  If this fails we try the difficult way.
		int levelCode = list.getLevelWithName(name);

		// When no level carries the name, the first 12 characters are dropped and the rest is
		// parsed as the level number, so a 14-character name ending in "10" gives level 10. A name
		// of fewer than 13 characters or with a non-numeric tail throws, which aborts the save.
		if (levelCode == -1) {
			name = name.substring(12, name.length());
			levelCode = Integer.parseInt(name);
		}

		return levelCode;
	}
}
