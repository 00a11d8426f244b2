/*
 * Saves a sales account from editor form data and replaces its adjustments and goals wholesale.
 * The request's "createData" has three sections: general fields, adjustment rows and goal rows.
 * Every field in them is an object holding a "value". The account's existing adjustments and goals
 * are deleted and rebuilt from the rows, then the account is saved and the user context is
 * committed once. If any exception occurs, the user context is rolled back and an error message is
 * returned instead of the "Created" flag.
 */
package ingen.oasis.salesaccounts.vue.opportunity.api;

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

public class CreateAccountsData extends BaseAxiosApi {

    @Override
    public JObject process(
        final APIContext ctx,
        final IMonitor mon,
        JObject jResponse,
        final JObject jRequest,
        final MimeMessage mm
    ) throws Exception {

        // On success the response passed in is dropped, and the new object built by
        // updateSalesAccount is returned.
        try {
            JObject jData = getRequest(jRequest);
            JObject jCreate = jData.getObjectForKey("createData");
            return updateSalesAccount(ctx, jCreate);
        }catch(Exception ex) {
            // Commit is the final step of updateSalesAccount, so any exception thrown before that
            // point arrives here with the deletes and saves uncommitted, and the rollback discards
            // them.
            ctx.getUserContext().rollback();
            Debug.getInstance().log("Error creating sales account........");
            Debug.getInstance().log(ex);
            jResponse.set("error", "Error creating sales account........");
        }    
        return jResponse;
    }

    /**
     * Each field is read as section.getObjectForKey(name) followed by a typed get of "value". For
     * example, GeneralData {"Name":{"value":"EAST"}} sets the account ID to EAST. The account
     * object is created new with false, whether or not the account already exists. Its ID then
     * keys every adjustment and goal lookup below, so it must be set before those lookups run.
     */
    public JObject updateSalesAccount(APIContext ctx, JObject jCreate) throws SQLException, Exception {
        JObject jResponse = new JObject();
        JObject jGeneralData = jCreate.getObjectForKey("GeneralData");
        JObject jAdjustmentData = jCreate.getObjectForKey("AdjustmentsData");
        JObject jGoalsData = jCreate.getObjectForKey("GoalsData");
        boolean bCreated = false;
        CHSC_ACCOUNT account = new CHSC_ACCOUNT(false);
        account.setAccountID(jGeneralData.getObjectForKey("Name").getStringForKey("value"));
        account.setDescription(jGeneralData.getObjectForKey("Description").getStringForKey("value"));
        account.setCrossoverAccount(jGeneralData.getObjectForKey("Cross").getStringForKey("value"));
        account.setActive(jGeneralData.getObjectForKey("Active").getStringForKey("value"));
        account.setPercentOfCommission(jGeneralData.getObjectForKey("PercentOfCommission").getBigDecimalForKey("value"));
        account.setPercentOfOverage(jGeneralData.getObjectForKey("PercentOfOverage").getBigDecimalForKey("value"));
        // The margin percentage is read from the "PercentOfMarkup" key, the same key
        // GetAccountsData writes it under.
        account.setPercentOfMargin(jGeneralData.getObjectForKey("PercentOfMarkup").getBigDecimalForKey("value"));
        account.setStandardPercentage(jGeneralData.getObjectForKey("StandardPercentage").getBigDecimalForKey("value"));
        account.setTaxFreight(jGeneralData.getObjectForKey("TaxFreight").getStringForKey("value"));
        // delete the account's existing adjustments
        CHSC_ACCOUNTADJUSTMENT[] adjustments = CHSC_ACCOUNTADJUSTMENT.getRowsForAccount(ctx.getConnection(), account.getAccountID());
        // A null result means the account has no adjustments yet, so there is nothing to delete.
        if(adjustments != null) {
            for(CHSC_ACCOUNTADJUSTMENT adj : adjustments) {
                adj.delete(ctx.getConnection());
            }
        }
        // create new records
        JArray jAdjustments = jAdjustmentData.getArrayForKey("AdjustmentRows");
        // Because the old rows are deleted first, resubmitting the same rows replaces them rather
        // than duplicating them. An empty "AdjustmentRows" leaves the account with no adjustments.
        for(int nAdjust = 0; nAdjust < jAdjustments.getSize(); nAdjust++) {
            JObject jAdjustment = jAdjustments.getObject(nAdjust);
            CHSC_ACCOUNTADJUSTMENT adj = new CHSC_ACCOUNTADJUSTMENT(ctx.getUserContext(), account.getAccountID());
            Date effectiveDate = DateUtil.parseOasisDateStandard(jAdjustment.getObjectForKey("EffectiveDate").getStringForKey("value"));
            // When the date text doesn't parse to a date, the setter is skipped and the adjustment
            // keeps whatever effective date it was built with.
            if(effectiveDate != null) {
                adj.setEffectiveDate(effectiveDate);
            }
            adj.setDescription(jAdjustment.getObjectForKey("Description").getStringForKey("value"));
            adj.setCrossoverAccount(jAdjustment.getObjectForKey("Cross").getStringForKey("value"));
            adj.setTotalPrice(jAdjustment.getObjectForKey("Amount").getBigDecimalForKey("value"));
            adj.setPONumber(jAdjustment.getObjectForKey("Order").getStringForKey("value"));
            adj.setInvoiceNumber(jAdjustment.getObjectForKey("Invoice").getStringForKey("value"));
            adj.save(ctx.getConnection());
        }

        //Delete goals
        CHSC_GOALS[] alGoals = CHSC_GOALS.getForAccount(ctx.getUserContext(), account.getAccountID());
        // Goals get the same delete-then-recreate treatment as adjustments; a null lookup result
        // means there are no goals to remove.
        if(alGoals != null) {
            for(CHSC_GOALS goal : alGoals) {
                goal.delete(ctx.getConnection());
            }
        }
        // create new records
        JArray jGoals = jGoalsData.getArrayForKey("GoalRows");
        for(int nGoal = 0; nGoal < jGoals.getSize(); nGoal++) {
            JObject jGoal = jGoals.getObject(nGoal);
            CHSC_GOALS goal = new CHSC_GOALS(ctx.getUserContext());
            goal.setAccountID(account.getAccountID());
            goal.setShortName(jGoal.getObjectForKey("Name").getStringForKey("value"));
            // Start and end dates are set only when they parse, so a blank date leaves that field
            // as the new goal had it.
            Date startDate =  DateUtil.parseOasisDateStandard(jGoal.getObjectForKey("Start").getStringForKey("value"));
            if(startDate != null) {
                goal.setStartDate(startDate);
            }
            Date endDate =  DateUtil.parseOasisDateStandard(jGoal.getObjectForKey("End").getStringForKey("value"));
            if(endDate != null) {
                goal.setEndDate(endDate);
            }
            goal.setManufacturerID(jGoal.getObjectForKey("MFG").getStringForKey("value"));
            goal.setDistributorID(jGoal.getObjectForKey("Customer").getStringForKey("value"));
            goal.setTracked(jGoal.getObjectForKey("Track").getStringForKey("value"));
            // Source is the only goal field read as an integer; the other fields are strings or
            // decimals.
            goal.setDataSource(jGoal.getObjectForKey("Source").getIntegerForKey("value"));
            goal.setAmount(jGoal.getObjectForKey("EarnAmount").getBigDecimalForKey("value"));
            goal.setSalesAmount(jGoal.getObjectForKey("SalesAmount").getBigDecimalForKey("value"));
            goal.setDescription(jGoal.getObjectForKey("Description").getStringForKey("value"));
            goal.save(ctx.getConnection());
        }

        // The account row is saved after its adjustments and goals, and a single commit then
        // covers all the deletes and saves together.
        account.save(ctx.getConnection());
        ctx.getUserContext().commit();
        // The flag turns true only after commit returns, so "Created" is never sent for
        // uncommitted work.
        bCreated = true;
        jResponse.set("Created", bCreated);
        return jResponse;
    }
}
