/*
 * Builds the blank form for a new sales account. It has general fields, an adjustments section and
 * a goals section, each with an empty list and a default row template. The response also carries
 * choice lists for goal source, manufacturer and customer. Text fields start empty, and dates
 * start as today in the Oasis standard date format. The section keys and field names match what
 * CreateSalesAccount reads back, so a form filled from this structure can be posted there as
 * createData.
 */
package ingen.oasis.salesaccounts.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.sql.SQLException;
import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;

public class DefaultSalesAccountInformation extends BaseAxiosApi {

	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {

		try {
			// Any exception from the lookups is logged and returned as an error field instead of
			// the form data.
			return getSalesAccountInformation(ctx);
		} catch(Exception ex) {
			Debug.getInstance().log("Error loading location........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error loading location........");
			return jResponse;
		}


	}

	public JObject getSalesAccountInformation(APIContext ctx) throws SQLException {

		JObject jResponse = new JObject();

		JObject jGeneral = new JObject();
		jGeneral.set("AccountID", "");
		jGeneral.set("Description", "");
		jGeneral.set("CrossoverAccount", "");
		jGeneral.set("Active", "");
		jGeneral.set("PercentCommission", "");
		jGeneral.set("PercentOverage", "");
		jGeneral.set("PercentMargin", "");
		// Color is given a default here, but CreateSalesAccount never reads it back.
		jGeneral.set("Color", "black");

		JObject jAdjustments = new JObject();
		JObject jDefaultAdjustment = new JObject();
		// Today's date is formatted when the form is built, so a new adjustment defaults to the
		// day the form was loaded.
		jDefaultAdjustment.set("EffectiveDate", DateUtil.getOasisDateStandard(new Date()));
		jDefaultAdjustment.set("Description", "");
		jDefaultAdjustment.set("CrossoverAccount", "");
		jDefaultAdjustment.set("Amount", "");
		jDefaultAdjustment.set("Order", "");
		jDefaultAdjustment.set("Invoice", "");
		// DefaultAdjustment is the template for one adjustment row, while Adjustments starts empty
		// because a new account has no stored rows.
		jAdjustments.set("DefaultAdjustment", jDefaultAdjustment);
		JArray jAdjusts = new JArray();
		jAdjustments.set("Adjustments", jAdjusts);

		JObject jGoals = new JObject();
		JObject jDefaultGoal = new JObject();
		// OriginalName and Account are included in the template, but CreateSalesAccount does not
		// read them.
		jDefaultGoal.set("OriginalName", "");
		jDefaultGoal.set("Name", "");
		jDefaultGoal.set("Color", "black");
		// Start and end both default to the same day, so a new goal initially spans a single date.
		jDefaultGoal.set("StartDate", DateUtil.getOasisDateStandard(new Date()));
		jDefaultGoal.set("EndDate", DateUtil.getOasisDateStandard(new Date()));
		jDefaultGoal.set("Account", "");
		jDefaultGoal.set("MFG", "");
		jDefaultGoal.set("Customer", "");
		jDefaultGoal.set("Track", "");
		jDefaultGoal.set("Source", "");
		jDefaultGoal.set("EarnAmount", "");
		jDefaultGoal.set("SalesAmount", "");
		jDefaultGoal.set("Description", "");
		jGoals.set("DefaultGoal", jDefaultGoal);
		// SourceOptions sits inside the goals section because only goals carry a source.
		JArray jSourceOptions = getSourceOptions();
		jGoals.set("SourceOptions", jSourceOptions);
		JArray jAGoals = new JArray();
		jGoals.set("Goals", jAGoals);

		jResponse.set("GeneralData", jGeneral);
		jResponse.set("AdjustmentsData", jAdjustments);
		jResponse.set("GoalsData", jGoals);

		// The manufacturer and customer choice lists sit at the top level rather than inside the
		// goals section.
		JArray jMFGOptions = getManufacturerOptions(ctx);
		jResponse.set("MFGOptions", jMFGOptions);

		JArray jDistOptions = getCustomerOptions(ctx);
		jResponse.set("DistOptions", jDistOptions);

		// HasData is always true on success. The error path returns without it.
		jResponse.set("HasData", true);

		return jResponse;
	}

	/**
	 * The options run as -1 for blank, then 0 through 3. The chosen value is what
	 * CreateSalesAccount stores through setDataSource.
	 */
	private JArray getSourceOptions() {
		JArray jSourceOptions = new JArray();

		JObject jBlank = new JObject();
		// -1 marks the blank choice, keeping it apart from the real source value 0.
		jBlank.set("value", -1);
		jBlank.set("text", "");
		jSourceOptions.add(jBlank);

		JObject jBookings = new JObject();
		jBookings.set("value", 0);
		jBookings.set("text", "Booked - not Cancelled");
		jSourceOptions.add(jBookings);

		JObject jInvoiced = new JObject();
		jInvoiced.set("value", 1);
		jInvoiced.set("text", "Invoiced");
		jSourceOptions.add(jInvoiced);

		JObject jInvoicedP = new JObject();
		jInvoicedP.set("value", 2);
		jInvoicedP.set("text", "Invoiced - Project");
		jSourceOptions.add(jInvoicedP);

		JObject jInvoicedNP = new JObject();
		jInvoicedNP.set("value", 3);
		jInvoicedNP.set("text", "Invoiced - Non Project");
		jSourceOptions.add(jInvoicedNP);

		return jSourceOptions;

	}

	/**
	 * The first option is a blank one with value -1, followed by one value/text pair per
	 * manufacturer, using the ID as value and the name as text.
	 */
	private JArray getManufacturerOptions(APIContext ctx) throws SQLException {

		JArray jMFGOptions = new JArray();

		JObject jBlank = new JObject();
		jBlank.set("value", -1);
		jBlank.set("text", "");
		jMFGOptions.add(jBlank);

		CHSC_MANUFACTURERS[] alMFGs = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(ctx.getUserContext(), true);

		// A null factory result leaves just the blank option.
		if (alMFGs != null) {
			for (CHSC_MANUFACTURERS mfg : alMFGs) {
				JObject jMFG = new JObject();
				jMFG.set("value", mfg.getManufacturerID());
				jMFG.set("text", mfg.getManufacturerName());
				jMFGOptions.add(jMFG);
			}
		}

		return jMFGOptions;
	}

	/**
	 * Same shape as the manufacturer options: a blank -1 choice, then one entry per distributor
	 * with its ID as value and its name as text.
	 */
	private JArray getCustomerOptions(APIContext ctx) throws SQLException {

		JArray jCustOptions = new JArray();

		JObject jBlank = new JObject();
		jBlank.set("value", -1);
		jBlank.set("text", "");
		jCustOptions.add(jBlank);

		// The three null arguments pass no filter values to the factory.
		CHSC_DISTRIBUTORS[] alDist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(ctx.getUserContext(), null, null, null, true);

		if (alDist != null) {
			for (CHSC_DISTRIBUTORS dist : alDist) {
				JObject jCust = new JObject();
				jCust.set("value", dist.getDistributorID());
				jCust.set("text", dist.getDistributorName());
				jCustOptions.add(jCust);
			}
		}

		return jCustOptions;
	}

	/**
	 * Builds value/text pairs from the sales accounts after a blank -1 choice, using the account
	 * ID as both value and text.
	 */
	private JArray getAccountOptions(APIContext ctx) throws SQLException {

		JArray jMFGOptions = new JArray();

		JObject jBlank = new JObject();
		jBlank.set("value", -1);
		jBlank.set("text", "");
		jMFGOptions.add(jBlank);

		CHSC_ACCOUNT[] alAccounts = CHSC_ACCOUNT_Factory.getInstance().getSalesAccounts(ctx.getUserContext(), true);

		if (alAccounts != null) {
			for (CHSC_ACCOUNT account : alAccounts) {
				JObject jMFG = new JObject();
				jMFG.set("value", account.getAccountID());
				jMFG.set("text", account.getAccountID());
				jMFGOptions.add(jMFG);
			}
		}

		return jMFGOptions;
	}

}
