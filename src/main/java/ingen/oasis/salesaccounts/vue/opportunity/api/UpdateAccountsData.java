/*
 * Handles a request that rewrites one sales account together with its adjustments and goals.
 * process takes the "updateData" object from the request, stores the context, and passes the
 * object to updateSalesAccount. updateSalesAccount loads the account named by GeneralData.Name and
 * copies the general fields onto it. It then deletes and re-creates every adjustment and goal row
 * from the posted arrays, saves the account, and commits. The stored context must be set before
 * updateSalesAccount runs, because the account lookup goes through it while the row work uses the
 * context argument.
 */
package ingen.oasis.salesaccounts.vue.opportunity.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.payments.CHSC_GOALS;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNTADJUSTMENT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;

public class UpdateAccountsData extends BaseAxiosApi {

	/**
	 * Set by process through setApiContext; updateSalesAccount reads the user context from it for
	 * the account lookup, so calling updateSalesAccount directly first requires setApiContext.
	 */
	private APIContext apiContext;
	/**
	 * Name of the query parameter that getURI reads.
	 */
	private String URI_KEY = "uri";
	

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
			throws Exception {
		
		try {
			
			this.setApiContext(context);
						
			JObject jData = this.getRequest(req);
			// The account payload is the "updateData" object inside the request data.
			JObject jUpdate = jData.getObjectForKey("updateData");
			
			// On success the caller gets the response object built by updateSalesAccount, not res.
			return updateSalesAccount(context, jUpdate);			
			
		} catch (Exception ex) {
			// Any failure, including a missing "updateData" key, comes back as an "error" entry in
			// the response instead of being thrown, and the save is rolled back.
			context.getUserContext().rollback();
			Debug.getInstance().log("Error creating user........");
			Debug.getInstance().log(ex);			
			res.set("error", "Error creating user........");
			return res;
		}

	}

	//**********************************
	/* Object values format:
	 * { "value" : "" }
	 * 
	 * Adjustment format
	 *  {
	 *  	"Amount" : "",
	 *  	"Description" : "",
	 *  	"EffectiveDate" : "",
	 *  	"Invoice" : "",
	 *  	"Order", "",
	 *  	"Cross" : ""
	 *  }
	 *  
	 *  Goal format
	 * {
	 *  	"Name" : "",
	 *  	"Start" : "",
	 *  	"End" : "",
	 *  	"EarnAmount" : "",
	 *  	"SalesAmount" : "",
	 *  	"MFG" : "",
	 *  	"Customer" : "",
	 *  	"Track" : "",
	 *  	"Source" : "",
	 *  	"Description" : ""
	 * }
	 * 
	 * Note that the string values are string representations of numbers, not raw numbers
	 */
	public JObject updateSalesAccount(APIContext ctx, JObject acct) throws SQLException, Exception {
		
		//JObject Variables
		JObject jResponse = new JObject();
		// Three sections of the payload: general account fields, adjustment rows and goal rows,
		// each field wrapped as described above.
		JObject jGeneralData = acct.getObjectForKey("GeneralData");
		JObject jAdjustmentData = acct.getObjectForKey("AdjustmentsData");
		JObject jGoalsData = acct.getObjectForKey("GoalsData");
		
		//Account Variables
		boolean bUpdated = false;			
		
		// Nothing is saved unless Name carries a non-blank value; for example
		// {"Name":{"value":""}} yields {"Updated": false} with no database work.
		if (jGeneralData.getObjectForKey("Name") != null) {
			//update SalesAccount
			JObject jName = jGeneralData.getObjectForKey("Name");
			
			if (!StringExtras.isBlankNULL(jName.getStringForKey("value"))) {
				String strAccountID = jName.getStringForKey("value");

				// The Name value is the ID used to find the existing account, and the same value
				// is written back as its ID below.
				CHSC_ACCOUNT account = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(apiContext.getUserContext(), strAccountID);
				
				account.setAccountID(jGeneralData.getObjectForKey("Name").getStringForKey("value"));
				account.setDescription(jGeneralData.getObjectForKey("Description").getStringForKey("value"));
				account.setCrossoverAccount(jGeneralData.getObjectForKey("Cross").getStringForKey("value"));
				account.setActive(jGeneralData.getObjectForKey("Active").getStringForKey("value"));
				account.setPercentOfCommission(jGeneralData.getObjectForKey("PercentOfCommission").getBigDecimalForKey("value"));
				account.setPercentOfOverage(jGeneralData.getObjectForKey("PercentOfOverage").getBigDecimalForKey("value"));
				// The request key PercentOfMarkup supplies the margin percentage.
				account.setPercentOfMargin(jGeneralData.getObjectForKey("PercentOfMarkup").getBigDecimalForKey("value"));
				account.setStandardPercentage(jGeneralData.getObjectForKey("StandardPercentage").getBigDecimalForKey("value"));
				account.setTaxFreight(jGeneralData.getObjectForKey("TaxFreight").getStringForKey("value"));

				//Process Adjustments for this account
				//Adjustments already exist 
				CHSC_ACCOUNTADJUSTMENT[] adjustments = CHSC_ACCOUNTADJUSTMENT.getRowsForAccount(ctx.getConnection(), account.getAccountID());
				// Adjustments are replaced, not merged: every stored row for the account is
				// deleted before the posted rows are inserted, so an empty AdjustmentRows array
				// leaves the account with none.
				if (adjustments != null ) {
					//Delete all rows
					for (CHSC_ACCOUNTADJUSTMENT adj : adjustments) {
						adj.delete(ctx.getConnection());
					}
				}
				//Add adjustments
				JArray jAdjustments = jAdjustmentData.getArrayForKey("AdjustmentRows");
				for (int nAdjust = 0 ; nAdjust < jAdjustments.getSize(); nAdjust++) {
					JObject jAdjustment = jAdjustments.getObject(nAdjust);
					
					CHSC_ACCOUNTADJUSTMENT adj = new CHSC_ACCOUNTADJUSTMENT(ctx.getUserContext(), account.getAccountID());
					
					// A date that does not parse leaves the effective date as the new row was
					// created with, instead of failing the request.
					Date effectiveDate = DateUtil.parseOasisDateStandard(jAdjustment.getObjectForKey("EffectiveDate").getStringForKey("value"));
					if (effectiveDate != null) 
						adj.setEffectiveDate(effectiveDate);
					adj.setDescription(jAdjustment.getObjectForKey("Description").getStringForKey("value"));
					adj.setCrossoverAccount(jAdjustment.getObjectForKey("Cross").getStringForKey("value"));
					adj.setTotalPrice(jAdjustment.getObjectForKey("Amount").getBigDecimalForKey("value"));
					adj.setPONumber(jAdjustment.getObjectForKey("Order").getStringForKey("value"));
					adj.setInvoiceNumber(jAdjustment.getObjectForKey("Invoice").getStringForKey("value"));			
					adj.save(ctx.getConnection());
				}				
				
				//Goals for this account
				//Goals already exist
				CHSC_GOALS[] alGoals = CHSC_GOALS.getForAccount(ctx.getUserContext(), account.getAccountID());
				// Goals follow the same replace-all rule as adjustments, keyed by the same account
				// ID.
				if (alGoals != null) {
					//Delete all rows
					for (CHSC_GOALS goal : alGoals) {
						goal.delete(ctx.getConnection());
					}
				}
				
				//Add Goals
				JArray jGoals = jGoalsData.getArrayForKey("GoalRows");
				for (int nGoal = 0; nGoal < jGoals.getSize(); nGoal++) { 
					JObject jGoal = jGoals.getObject(nGoal);
					
					CHSC_GOALS goal = new CHSC_GOALS(ctx.getUserContext());
					goal.setAccountID(account.getAccountID());
					goal.setShortName(jGoal.getObjectForKey("Name").getStringForKey("value"));
					
					// Start and End are each applied only when they parse, so a goal can be saved
					// with either date left as constructed.
					Date startDate = DateUtil.parseOasisDateStandard(jGoal.getObjectForKey("Start").getStringForKey("value"));
					if (startDate != null) {
						goal.setStartDate(startDate);
					}
					
					Date endDate = DateUtil.parseOasisDateStandard(jGoal.getObjectForKey("End").getStringForKey("value"));
					if (endDate != null) {
						goal.setEndDate(endDate);
					}					
					
					goal.setManufacturerID(jGoal.getObjectForKey("MFG").getStringForKey("value"));
					goal.setDistributorID(jGoal.getObjectForKey("Customer").getStringForKey("value"));
					goal.setTracked(jGoal.getObjectForKey("Track").getStringForKey("value"));
					// Source is read as an integer, while the goal amounts below are read as
					// decimals.
					goal.setDataSource(jGoal.getObjectForKey("Source").getIntegerForKey("value"));
					goal.setAmount(jGoal.getObjectForKey("EarnAmount").getBigDecimalForKey("value"));
					goal.setSalesAmount(jGoal.getObjectForKey("SalesAmount").getBigDecimalForKey("value"));
					goal.setDescription(jGoal.getObjectForKey("Description").getStringForKey("value"));
					goal.save(ctx.getConnection());
				}
				
				//Save Account Data
				account.save(ctx.getConnection());
				ctx.getUserContext().commit();
				// The account row is saved last, after its adjustments and goals have been
				// rewritten, and all of it is committed together.
				bUpdated = true;

			}
		}
		
		// Updated is true only after the commit above; an exception thrown earlier propagates to
		// the caller instead of reaching this line.
		jResponse.set("Updated", bUpdated);
		return jResponse;
	}

	/**
	 * Returns the value of the "uri" query parameter from the given context.
	 */
	private String getURI(APIContext ctx) {

		String strURI = getQueryParam(ctx, URI_KEY);

		return strURI;

	}
	
	public void setApiContext(APIContext apiContext) {
		this.apiContext = apiContext;
	}
	


}
