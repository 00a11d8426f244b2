/*
 * Saves edits to one sales account found from the "uri" query parameter. The edits come from the
 * request's "updateData" object, which has the same GeneralData, AdjustmentsData and GoalsData
 * sections that SalesAccountInformation produces. The account's fields are set from GeneralData,
 * its adjustments and goals are replaced as a whole, and then the account is saved and the user
 * context committed. Any exception rolls the user context back and returns the caller's response
 * with an "error" field.
 */
package ingen.oasis.salesaccounts.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.payments.CHSC_GOALS;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNTADJUSTMENT;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class UpdateSalesAccount extends BaseAxiosApi
{
	private String URI_KEY = "uri";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
		throws Exception
	{
		try
		{
			String strURI = getURI(ctx);
			JObject jData = getRequest(jRequest);
			JObject jUpdate = jData.getObjectForKey("updateData");
			return updateSalesAccount(ctx, jUpdate, strURI);
		}
		catch(Exception ex)
		{
			ctx.getUserContext().rollback();
			Debug.getInstance().log("Error creating user........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error creating user........");
			return jResponse;
		}
	}

	/**
	 * Returns Updated as true only when the URI resolves to an account and every step through the
	 * commit succeeds. A blank URI or a non-account object gives false and writes nothing.
	 */
	public JObject updateSalesAccount(APIContext ctx, JObject jUpdate, String strURI)
		throws SQLException, Exception
	{
		JObject jResponse = new JObject();
		JObject jGeneralData = jUpdate.getObjectForKey("GeneralData");
		JObject jAdjustmentData = jUpdate.getObjectForKey("AdjustmentsData");
		JObject jGoalsData = jUpdate.getObjectForKey("GoalsData");

		boolean bUpdated = false;

		if(!NString.blank(strURI))
		{
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			if(dbo != null)
			{
				if(dbo instanceof CHSC_ACCOUNT)
				{
					CHSC_ACCOUNT account = (CHSC_ACCOUNT) dbo;
					// The existing adjustments and goals are looked up by the previous account ID,
					// while the re-created rows use the edited ID.
					String strOldAccountID = account.getAccountID();
					account.setAccountID(jGeneralData.getStringForKey("AccountID"));
					account.setDescription(jGeneralData.getStringForKey("Description"));
					account.setCrossoverAccount(
						jGeneralData.getStringForKey("CrossoverAccount"));
					account.setActive(jGeneralData.getStringForKey("Active"));
					account.setPercentOfCommission(
						jGeneralData.getBigDecimalForKey("PercentCommission"));
					account.setPercentOfOverage(jGeneralData.getBigDecimalForKey("PercentOverage"));
					account.setPercentOfMargin(jGeneralData.getBigDecimalForKey("PercentMargin"));

					// Existing adjustments are deleted and then rebuilt from the request; a failure
					// partway rolls the whole save back.
					CHSC_ACCOUNTADJUSTMENT[] adjustments = CHSC_ACCOUNTADJUSTMENT.getRowsForAccount(ctx.getConnection(),strOldAccountID);
					if(adjustments != null)
					{
						for(CHSC_ACCOUNTADJUSTMENT adj : adjustments)
						{
							adj.delete(ctx.getConnection());
						}
					}
					JArray jAdjustments = jAdjustmentData.getArrayForKey("Adjustments");
					// The request array alone decides which rows remain; an empty Adjustments
					// array leaves the account with no adjustments.
					for(int nAdjust = 0; nAdjust < jAdjustments.getSize(); nAdjust++)
					{
						JObject jAdjustment = jAdjustments.getObject(nAdjust);
						CHSC_ACCOUNTADJUSTMENT adj =
							new CHSC_ACCOUNTADJUSTMENT(ctx.getUserContext(),account.getAccountID());
						Date effectiveDate =
							DateUtil.parseOasisDateStandard(
								jAdjustment.getStringForKey("EffectiveDate"));
						// When the date string parses to null, setEffectiveDate is skipped and the
						// new row keeps whatever value its constructor gave it.
						if(effectiveDate != null)
							adj.setEffectiveDate(effectiveDate);
						adj.setDescription(jAdjustment.getStringForKey("Description"));
						adj.setCrossoverAccount(jAdjustment.getStringForKey("CrossoverAccount"));
						// The request's "Amount" is stored as the total price, the reverse of the
						// mapping in SalesAccountInformation.
						adj.setTotalPrice(jAdjustment.getBigDecimalForKey("Amount"));
						adj.setPONumber(jAdjustment.getStringForKey("Order"));
						adj.setInvoiceNumber(jAdjustment.getStringForKey("Invoice"));
						adj.save(ctx.getConnection());
					}

					// Goals follow the same delete-then-recreate pattern.
					CHSC_GOALS[] alGoals =
						CHSC_GOALS.getForAccount(ctx.getUserContext(), strOldAccountID);
					if(alGoals != null)
					{
						for(CHSC_GOALS goal : alGoals)
						{
							goal.delete(ctx.getConnection());
						}
					}
					JArray jGoals = jGoalsData.getArrayForKey("Goals");
					for(int nGoal = 0; nGoal < jGoals.getSize(); nGoal++)
					{
						JObject jGoal = jGoals.getObject(nGoal);
						// Each goal is built new, and its account is set to the possibly edited
						// account ID rather than copied from a deleted row.
						CHSC_GOALS goal = new CHSC_GOALS(ctx.getUserContext());
						goal.setAccountID(account.getAccountID());
						// Only "Name" is saved as the short name; the client's "OriginalName" and
						// "Color" fields are not read.
						goal.setShortName(jGoal.getStringForKey("Name"));
						Date startDate =
							DateUtil.parseOasisDateStandard(jGoal.getStringForKey("StartDate"));
						if(startDate != null)
							goal.setStartDate(startDate);
						Date endDate =
							DateUtil.parseOasisDateStandard(jGoal.getStringForKey("EndDate"));
						if(endDate != null)
							goal.setEndDate(endDate);
						goal.setManufacturerID(jGoal.getStringForKey("MFG"));
						goal.setDistributorID(jGoal.getStringForKey("Customer"));
						goal.setTracked(jGoal.getStringForKey("Track"));
						// Source is read as an integer, matching the numeric values of the source
						// option list.
						goal.setDataSource(jGoal.getIntegerForKey("Source"));
						goal.setAmount(jGoal.getBigDecimalForKey("EarnAmount"));
						goal.setSalesAmount(jGoal.getBigDecimalForKey("SalesAmount"));
						goal.setDescription(jGoal.getStringForKey("Description"));
						goal.save(ctx.getConnection());
					}
					// The account row is saved last, and the whole save is committed with it.
					account.save(ctx.getConnection());
					ctx.getUserContext().commit();
					// Set only after commit returns, so an exception from any save or from the
					// commit never reports Updated as true; the catch answers with the error
					// response instead.
					bUpdated = true;
				}
			}
		}
		jResponse.set("Updated",bUpdated);
		return jResponse;
	}

	private String getURI(APIContext ctx)
	{
		return getQueryParam(ctx,URI_KEY);
	}
}
