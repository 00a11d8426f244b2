/*
 * Answers the create form with a blank tax account: GeneralData holds default field values, and
 * LimitsData holds empty product type, city and zip lists plus the selectable product types. The
 * keys match those that CreateTaxAccount reads and TaxAccountInformation returns, so the same form
 * can be filled from either response. Failures are logged and returned as an error key.
 */
package ingen.oasis.taxaccounts.awi.editor.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_MANUFACTURER_PRODUCTTYPE;

import java.math.BigDecimal;
import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class DefaultTaxAccountInformation extends BaseAxiosApi {

	public DefaultTaxAccountInformation() {
	}

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		try {
			return getTaxAccountInformation(ctx);
		} catch (Exception ex) {
			Debug.getInstance().log("Error loading location........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error loading location........");

			return jResponse;
		}

	}

	public JObject getTaxAccountInformation(APIContext ctx) throws SQLException {
		JObject jResponse = new JObject();

		JObject jGeneral = new JObject();

		jGeneral.set("TaxAccountID", "");
		jGeneral.set("State", "");
		jGeneral.set("Description", "");
		jGeneral.set("CrossoverAccount", "");
		// New accounts default to active, with TaxFreight and TaxSubtotal set to N and a zero
		// percent and priority.
		jGeneral.set("Active", "Y");
		jGeneral.set("PercentStandard", new BigDecimal(0));
		jGeneral.set("Priority", 0);
		jGeneral.set("TaxFreight", "N");
		jGeneral.set("TaxSubtotal", "N");
		jGeneral.set("Color", "black");

		JObject jLimits = new JObject();

		jLimits.set("ProductTypes", new JArray());
		jLimits.set("ProductTypeOptions", getProductTypeOptions(ctx));
		jLimits.set("Cities", new JArray());
		jLimits.set("ZipCodes", new JArray());

		jResponse.set("GeneralData", jGeneral);
		jResponse.set("LimitsData", jLimits);
		jResponse.set("HasData", true);

		return jResponse;
	}

	private JArray getProductTypeOptions(APIContext ctx) throws SQLException {
		JArray jProductTypeOptions = new JArray();

		// A leading blank option with value -1 lets the selector show no choice.
		JObject jBlank = new JObject();
		jBlank.set("value", -1);
		jBlank.set("text", "");

		jProductTypeOptions.add(jBlank);

		CHSC_MANUFACTURER_PRODUCTTYPE[] products = CHSC_MANUFACTURER_PRODUCTTYPE.getAll(ctx.getConnection());

		if (products != null) {
			for (CHSC_MANUFACTURER_PRODUCTTYPE product : products) {
				JObject jProduct = new JObject();
				// Values are uppercased to match the uppercase names CreateTaxAccount stores,
				// while the text keeps the original spelling; a null array from getAll leaves only
				// the blank option.
				jProduct.set("value", product.getProductType().toUpperCase());
				jProduct.set("text", product.getProductType());
				jProductTypeOptions.add(jProduct);
			}
		}

		return jProductTypeOptions;
	}

}
