/*
 * Saves a sales account from the createData object of a request, along with its adjustment rows
 * and goal rows, and reports Created. The existing adjustments and goals stored for the account ID
 * are deleted and rebuilt from the request. Each step runs through the API context's connection
 * and user context, and everything is committed once at the end. Any failure rolls back and
 * returns an error message in place of Created.
 */
package ingen.oasis.salesaccounts.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.payments.CHSC_GOALS;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNTADJUSTMENT;

import java.sql.SQLException;
import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;

public class CreateSalesAccount extends BaseAxiosApi {

	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {

		try {
			JObject jData = getRequest(jRequest);
			JObject jCreate = jData.getObjectForKey("createData");
			// The caller gets a fresh response object, and the jResponse passed in is used only on
			// failure.
			return updateSalesAccount(ctx, jCreate);
		} catch(Exception ex) {
			// The rollback undoes any deletes and saves made before the failure, because commit is
			// only reached at the end of updateSalesAccount.
			ctx.getUserContext().rollback();
			Debug.getInstance().log("Error creating sales account........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error creating sales account........");
			return jResponse;
		}

	}

	/**
	 * Expects the GeneralData, AdjustmentsData and GoalsData sections, the same keys
	 * DefaultSalesAccountInformation builds.
	 */
	public JObject updateSalesAccount(APIContext ctx, JObject jCreate) throws SQLException, Exception {

		JObject jResponse = new JObject();
		JObject jGeneralData = jCreate.getObjectForKey("GeneralData");
		JObject jAdjustmentData = jCreate.getObjectForKey("AdjustmentsData");
		JObject jGoalsData = jCreate.getObjectForKey("GoalsData");

		boolean bCreated = false;

		CHSC_ACCOUNT account = new CHSC_ACCOUNT(false);
		account.setAccountID(jGeneralData.getStringForKey("AccountID"));
		account.setDescription(jGeneralData.getStringForKey("Description"));
		account.setCrossoverAccount(jGeneralData.getStringForKey("CrossoverAccount"));
		account.setActive(jGeneralData.getStringForKey("Active"));
		account.setPercentOfCommission(jGeneralData.getBigDecimalForKey("PercentCommission"));
		account.setPercentOfOverage(jGeneralData.getBigDecimalForKey("PercentOverage"));
		account.setPercentOfMargin(jGeneralData.getBigDecimalForKey("PercentMargin"));

		// The deletes and saves are committed together at the end, so a failure partway rolls
		// them all back.
		CHSC_ACCOUNTADJUSTMENT[] adjustments = CHSC_ACCOUNTADJUSTMENT.getRowsForAccount(ctx.getConnection(), account.getAccountID());

		// A null result means no stored adjustments, so the loop is skipped.
		if (adjustments != null) {
			for (CHSC_ACCOUNTADJUSTMENT adj : adjustments) {
				adj.delete(ctx.getConnection());
			}
		}
		JArray jAdjustments = jAdjustmentData.getArrayForKey("Adjustments");

		// The sent list becomes the full set of adjustments: an empty Adjustments array leaves the
		// account with none.
		for (int nAdjust = 0; nAdjust < jAdjustments.getSize(); nAdjust++) {
			JObject jAdjustment = jAdjustments.getObject(nAdjust);

			CHSC_ACCOUNTADJUSTMENT adj = new CHSC_ACCOUNTADJUSTMENT(ctx.getUserContext(), account.getAccountID());

			// An unparseable or missing date yields null, and the adjustment then keeps whatever
			// effective date its constructor set.
			Date effectiveDate = DateUtil.parseOasisDateStandard(jAdjustment.getStringForKey("EffectiveDate"));
			if (effectiveDate != null) {
				adj.setEffectiveDate(effectiveDate);
			}

			adj.setDescription(jAdjustment.getStringForKey("Description"));
			adj.setCrossoverAccount(jAdjustment.getStringForKey("CrossoverAccount"));

			adj.setTotalPrice(jAdjustment.getBigDecimalForKey("Amount"));

			adj.setPONumber(jAdjustment.getStringForKey("Order"));
			adj.setInvoiceNumber(jAdjustment.getStringForKey("Invoice"));

			adj.save(ctx.getConnection());
		}

		// Goals follow the same replace pattern as adjustments: delete what is stored for the
		// account ID, then save each sent goal.
		CHSC_GOALS[] alGoals = CHSC_GOALS.getForAccount(ctx.getUserContext(), account.getAccountID());
		if (alGoals != null) {
			for (CHSC_GOALS goal : alGoals) {
				goal.delete(ctx.getConnection());
			}
		}

		JArray jGoals = jGoalsData.getArrayForKey("Goals");

		for (int nGoal = 0; nGoal < jGoals.getSize(); nGoal++) {
			JObject jGoal = jGoals.getObject(nGoal);

			CHSC_GOALS goal = new CHSC_GOALS(ctx.getUserContext());
			goal.setAccountID(account.getAccountID());
			goal.setShortName(jGoal.getStringForKey("Name"));

			// Start and end dates are set only when they parse, as with the adjustment effective
			// date.
			Date startDate = DateUtil.parseOasisDateStandard(jGoal.getStringForKey("StartDate"));
			if (startDate != null) {
				goal.setStartDate(startDate);
			}

			Date endDate = DateUtil.parseOasisDateStandard(jGoal.getStringForKey("EndDate"));
			if (endDate != null) {
				goal.setEndDate(endDate);
			}

			goal.setManufacturerID(jGoal.getStringForKey("MFG"));
			goal.setDistributorID(jGoal.getStringForKey("Customer"));
			goal.setTracked(jGoal.getStringForKey("Track"));
			// Source holds one of the numeric option values that DefaultSalesAccountInformation
			// offers, for example 1 for Invoiced.
			goal.setDataSource(jGoal.getIntegerForKey("Source"));
			goal.setAmount(jGoal.getBigDecimalForKey("EarnAmount"));
			goal.setSalesAmount(jGoal.getBigDecimalForKey("SalesAmount"));
			goal.setDescription(jGoal.getStringForKey("Description"));

			goal.save(ctx.getConnection());
		}

		// The account is saved only after its adjustments and goals, and then all is committed.
		account.save(ctx.getConnection());
		ctx.getUserContext().commit();

		// Created is only ever sent as true. Any exception before this point reaches the catch in
		// process instead.
		bCreated = true;

		jResponse.set("Created", bCreated);

		return jResponse;

	}

}
