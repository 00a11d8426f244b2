/*
 * Creates a tax account from a JSON request: process takes the createData object and hands it to
 * updateSalesAccount. That method copies GeneralData into a new TAX_ACCOUNT, replaces the
 * account's product type, city and zip limit rows with those in LimitsData, and finally saves the
 * account. Each of the three limit tables is handled the same way: delete every row for the
 * TaxAccountID, then insert one row per distinct non-blank value. An exception is logged and
 * answered with an error key instead of being thrown.
 */
package ingen.oasis.taxaccounts.awi.editor.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.taxes.TAX_ACCOUNT;

import istad.sql.DBObject;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class CreateTaxAccount extends BaseAxiosApi {

	public CreateTaxAccount() {
	}

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		try {
			JObject jData = this.getRequest(jRequest);
			JObject jCreate = jData.getObjectForKey("createData");

			return updateSalesAccount(ctx, jCreate);
		} catch (Exception ex) {
			Debug.getInstance().log("Error creating sales account........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error creating sales account........");

			return jResponse;
		}

	}

	/**
	 * Returns an object with Created set to true when every step completes; on an exception
	 * nothing is returned, and process builds the error response.
	 */
	public JObject updateSalesAccount(APIContext ctx, JObject jCreate) throws SQLException, Exception {
		JObject jResponse = new JObject();

		JObject jGeneralData = jCreate.getObjectForKey("GeneralData");
		JObject jLimits = jCreate.getObjectForKey("LimitsData");

		boolean bCreated = false;

		TAX_ACCOUNT account = new TAX_ACCOUNT();

		// The ID is set first because every DELETE and INSERT below is keyed on it, and these run
		// before the account itself is saved.
		account.setTaxAccountID(jGeneralData.getStringForKey("TaxAccountID"));
		account.setEffectiveState(jGeneralData.getStringForKey("State"));
		account.setDescription(jGeneralData.getStringForKey("Description"));
		account.setCrossoverAccount(jGeneralData.getStringForKey("CrossoverAccount"));
		account.setActive(jGeneralData.getStringForKey("Active"));
		account.setPercentOfSell(jGeneralData.getBigDecimalForKey("PercentStandard"));
		account.setPriority(jGeneralData.getIntegerForKey("Priority"));
		account.setTaxFreight(jGeneralData.getStringForKey("TaxFreight"));
		account.setCalculateOnSubtotalOfTaxes(jGeneralData.getStringForKey("TaxSubtotal"));

		Statement productStmt = ctx.getConnection().createStatement();

		// Clearing first makes the request the full list: a limit absent from ProductTypes is
		// removed, and an empty array leaves the account with no product type rows.
		String strQuery = " DELETE FROM TAX_ACCOUNT_PRODUCT_TYPE ";
		strQuery += " WHERE TaxAccountID = " + DBObject.quote(account.getTaxAccountID());

		productStmt.execute(strQuery);

		JArray jProductTypes = jLimits.getArrayForKey("ProductTypes");

		HashSet<String> hs = new HashSet<String>();
		for (int nProduct = 0; nProduct < jProductTypes.getSize(); nProduct++) {
			JObject jProduct = jProductTypes.getObject(nProduct);
			// Blank entries are skipped, and names are uppercased before the duplicate check, so
			// the entries "tv", "TV" and "" insert only one row, with TV.
			if (!NString.blank(jProduct.getStringForKey("Product"))) {
				String productName = jProduct.getStringForKey("Product").toUpperCase();

				if (!hs.contains(productName)) {
					hs.add(productName);

					// The INSERT names no columns, so it depends on the table holding exactly two
					// columns: the account ID followed by the product type.
					strQuery = "INSERT INTO TAX_ACCOUNT_PRODUCT_TYPE VALUES( ";
					strQuery += DBObject.quote(account.getTaxAccountID()) + ",";
					strQuery += DBObject.quote(productName) + ")";

					productStmt.execute(strQuery);
				}
			}
		}

		productStmt.close();

		Statement cityStmt = ctx.getConnection().createStatement();

		String cityQuery = " DELETE FROM TAX_ACCOUNT_CITY ";
		cityQuery += " WHERE TaxAccountID = " + DBObject.quote(account.getTaxAccountID());

		cityStmt.execute(cityQuery);

		JArray jCities = jLimits.getArrayForKey("Cities");

		HashSet<String> hsCity = new HashSet<String>();
		for (int nCity = 0; nCity < jCities.getSize(); nCity++) {
			JObject jCity = jCities.getObject(nCity);
			// Cities follow the same rules as product types: blanks are skipped, and names are
			// uppercased and then deduplicated.
			if (!NString.blank(jCity.getStringForKey("City"))) {
				String cityName = jCity.getStringForKey("City").toUpperCase();

				if (!hsCity.contains(cityName)) {
					hsCity.add(cityName);

					cityQuery = "INSERT INTO TAX_ACCOUNT_CITY VALUES( ";
					cityQuery += DBObject.quote(account.getTaxAccountID()) + ",";
					cityQuery += DBObject.quote(cityName) + ")";

					cityStmt.execute(cityQuery);
				}
			}
		}

		cityStmt.close();

		Statement zipStmt = ctx.getConnection().createStatement();

		String zipQuery = " DELETE FROM TAX_ACCOUNT_ZIP ";
		zipQuery += " WHERE TaxAccountID = " + DBObject.quote(account.getTaxAccountID());

		zipStmt.execute(zipQuery);

		JArray jZipCodes = jLimits.getArrayForKey("ZipCodes");

		HashSet<String> hsZip = new HashSet<String>();
		for (int nZip = 0; nZip < jZipCodes.getSize(); nZip++) {
			JObject jZip = jZipCodes.getObject(nZip);
			// Zip codes are uppercased as well, which only changes codes that contain letters.
			if (!NString.blank(jZip.getStringForKey("Zip"))) {
				String zipName = jZip.getStringForKey("Zip").toUpperCase();

				if (!hsZip.contains(zipName)) {
					hsZip.add(zipName);

					zipQuery = "INSERT INTO TAX_ACCOUNT_ZIP VALUES( ";
					zipQuery += DBObject.quote(account.getTaxAccountID()) + ",";
					zipQuery += DBObject.quote(zipName) + ")";

					zipStmt.execute(zipQuery);
				}
			}
		}

		zipStmt.close();

		// The account row is saved only after all three limit tables have been rewritten.
		account.save(ctx.getConnection());
		bCreated = true;

		jResponse.set("Created", bCreated);

		return jResponse;
	}

}
