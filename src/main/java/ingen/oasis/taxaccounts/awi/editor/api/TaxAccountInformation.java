/*
 * Loads one tax account for the editor: process reads the uri query parameter, and
 * getSalesAccountInformation resolves it to a TAX_ACCOUNT. It builds GeneralData from the
 * account's fields and LimitsData from its limit tables plus the list of selectable product types.
 * The keys written here are the ones CreateTaxAccount reads back, so a response can be edited and
 * resubmitted. Errors are logged and returned as an error key.
 */
package ingen.oasis.taxaccounts.awi.editor.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.taxes.TAX_ACCOUNT;

import istad.chs.supervisor.CHSC_MANUFACTURER_PRODUCTTYPE;
import istad.sql.DBObject;
import istad.sql.SQL;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class TaxAccountInformation extends BaseAxiosApi {
	private String URI_KEY = "uri";

	public TaxAccountInformation() {
	}

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		try {
			String strURI = getURI(ctx);

			return getSalesAccountInformation(ctx, strURI);
		} catch (Exception ex) {
			Debug.getInstance().log("Error loading location........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error loading location........");

			return jResponse;
		}

	}

	/**
	 * HasData is set to true in every returned object, even when the URI is blank or does not
	 * resolve to a TAX_ACCOUNT; in those cases it is the only key.
	 */
	public JObject getSalesAccountInformation(APIContext ctx, String strURI) throws SQLException {
		JObject jResponse = new JObject();

		if (!NString.blank(strURI)) {
			URIToObject uto = new URIToObject(strURI);

			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());

			// Any other object type, or no object at all, leaves the response without GeneralData
			// and LimitsData.
			if (dbo != null && dbo instanceof TAX_ACCOUNT) {
				TAX_ACCOUNT account = (TAX_ACCOUNT) dbo;

				JObject jGeneral = new JObject();

				jGeneral.set("TaxAccountID", account.getTaxAccountID());
				jGeneral.set("State", account.getEffectiveState());
				jGeneral.set("Description", account.getDescription());
				jGeneral.set("CrossoverAccount", account.getCrossoverAccount());
				jGeneral.set("Active", account.getActive());
				jGeneral.set("PercentStandard", account.getPercentOfSell());
				jGeneral.set("Priority", account.getPriority());
				jGeneral.set("TaxFreight", account.getTaxFreight());
				jGeneral.set("TaxSubtotal", account.getCalculateOnSubtotalOfTaxes());
				// Color is always black, the same as in the default template.
				jGeneral.set("Color", "black");

				JObject jLimits = new JObject();

				jLimits.set("ProductTypes", getProductTypes(ctx, account));
				jLimits.set("ProductTypeOptions", getProductTypeOptions(ctx));
				jLimits.set("Cities", getCityLimits(ctx, account));
				jLimits.set("ZipCodes", getZipCodeLimits(ctx, account));

				jResponse.set("GeneralData", jGeneral);
				jResponse.set("LimitsData", jLimits);
			}
		}

		jResponse.set("HasData", true);
		return jResponse;
	}

	private String getURI(APIContext ctx) {
		String strURI = getQueryParam(ctx, URI_KEY);

		return strURI;
	}

	/**
	 * Rows come back ordered by product type, and each is wrapped as an object under the Product
	 * key, the key CreateTaxAccount reads; a null result gives an empty array.
	 */
	private JArray getProductTypes(APIContext ctx, TAX_ACCOUNT account) {
		JArray jProductTypes = new JArray();
		String strQuery = "SELECT ProductType ";
		strQuery += " FROM TAX_ACCOUNT_PRODUCT_TYPE ";
		strQuery += " WHERE TaxAccountID = " + DBObject.quote(account.getTaxAccountID());
		strQuery += " ORDER BY ProductType ";

		String[] strs = SQL.getStringArray(ctx.getConnection(), strQuery);

		if (strs != null) {
			for (String strProduct : strs) {
				JObject jProduct = new JObject();

				jProduct.set("Product", strProduct);
				jProductTypes.add(jProduct);
			}
		}

		return jProductTypes;
	}

	/**
	 * Builds the same option list as the default template: a blank entry with value -1, then each
	 * manufacturer product type with an uppercased value and its original text.
	 */
	private JArray getProductTypeOptions(APIContext ctx) throws SQLException {
		JArray jProductTypeOptions = new JArray();

		JObject jBlank = new JObject();
		jBlank.set("value", -1);
		jBlank.set("text", "");

		jProductTypeOptions.add(jBlank);

		CHSC_MANUFACTURER_PRODUCTTYPE[] products = CHSC_MANUFACTURER_PRODUCTTYPE.getAll(ctx.getConnection());

		if (products != null) {
			for (CHSC_MANUFACTURER_PRODUCTTYPE product : products) {
				JObject jProduct = new JObject();
				jProduct.set("value", product.getProductType().toUpperCase());
				jProduct.set("text", product.getProductType());
				jProductTypeOptions.add(jProduct);
			}
		}

		return jProductTypeOptions;
	}

	/**
	 * Same shape as the product types, with each row under the City key and the rows ordered by
	 * City.
	 */
	private JArray getCityLimits(APIContext ctx, TAX_ACCOUNT account) {
		JArray jCityLimits = new JArray();
		String strQuery = "SELECT City ";
		strQuery += " FROM TAX_ACCOUNT_CITY ";
		strQuery += " WHERE TaxAccountID = " + DBObject.quote(account.getTaxAccountID());
		strQuery += " ORDER BY City ";

		String[] strs = SQL.getStringArray(ctx.getConnection(), strQuery);

		if (strs != null) {
			for (String strCity : strs) {
				JObject jCity = new JObject();

				jCity.set("City", strCity);
				jCityLimits.add(jCity);
			}
		}

		return jCityLimits;
	}

	/**
	 * The column is ZipCode, but each entry is written under the Zip key, which is the key
	 * CreateTaxAccount reads on save.
	 */
	private JArray getZipCodeLimits(APIContext ctx, TAX_ACCOUNT account) {
		JArray jZipLimits = new JArray();
		String strQuery = "SELECT ZipCode ";
		strQuery += " FROM TAX_ACCOUNT_ZIP ";
		strQuery += " WHERE TaxAccountID = " + DBObject.quote(account.getTaxAccountID());
		strQuery += " ORDER BY ZipCode ";

		String[] strs = SQL.getStringArray(ctx.getConnection(), strQuery);

		if (strs != null) {
			for (String strZip : strs) {
				JObject jZip = new JObject();

				jZip.set("Zip", strZip);
				jZipLimits.add(jZip);
			}
		}

		return jZipLimits;
	}
}
