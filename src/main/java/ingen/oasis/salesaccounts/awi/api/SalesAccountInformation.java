/*
 * Builds the JSON payload for editing one sales account, found from the "uri" query parameter.
 * process reads that parameter and hands it to getSalesAccountInformation, which resolves the URI
 * to a database object. When that object is an account, the method fills GeneralData,
 * AdjustmentsData and GoalsData, each with a blank default row alongside the stored rows.
 * Manufacturer and distributor option lists are added for any resolved object. Any exception is
 * logged and turned into an "error" field on the caller's response instead of being rethrown.
 */
package ingen.oasis.salesaccounts.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.payments.CHSC_GOALS;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNTADJUSTMENT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class SalesAccountInformation extends BaseAxiosApi
{
	/**
	 * Query-parameter name read by getURI.
	 */
	private String URI_KEY = "uri";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
		throws Exception
	{
		try
		{
		    String strURI = getURI(ctx);
			return getSalesAccountInformation(ctx, strURI);
		}
		catch(Exception ex)
		{
			// Because of this catch, a failure anywhere in the lookup returns the caller-supplied
			// jResponse with an error key, never the partly built object.
			Debug.getInstance().log("Error loading location........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error loading location........");
			return jResponse;
		}
	}

	/**
	 * Returns a new object rather than the caller's. HasData is set to true on every path, even
	 * for a blank URI or one that resolves to nothing, so it does not show that an account was
	 * found.
	 */
	public JObject getSalesAccountInformation(APIContext ctx, String strURI)
		   throws SQLException
	{
		JObject jResponse = new JObject();

		if(!NString.blank(strURI))
		{
			CHSC_ACCOUNT_Factory.getInstance().clearCache();
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			if(dbo != null)
			{
				// Only an account produces the three data sections; any other resolved type still
				// gets the MFGOptions and DistOptions lists below.
				if(dbo instanceof CHSC_ACCOUNT)
				{
				    CHSC_ACCOUNT account = (CHSC_ACCOUNT) dbo;
					JObject jGeneral = new JObject();
					jGeneral.set("AccountID", account.getAccountID());
					jGeneral.set("Description",account.getDescription());
					jGeneral.set("CrossoverAccount",account.getCrossoverAccount());
					jGeneral.set("Active",account.getActive());
					jGeneral.set("PercentCommission",account.getPercentOfCommission());
					jGeneral.set("PercentOverage",account.getPercentOfOverage());
					jGeneral.set("PercentMargin",account.getPercentOfMargin());
					// Color is the fixed value "black" here, not read from the account.
					jGeneral.set("Color","black");

					JObject jAdjustments = new JObject();
					JObject jDefaultAdjustment = new JObject();
					// DefaultAdjustment is a blank template row dated with the current date in the
					// Oasis standard format, not loaded from the database.
					jDefaultAdjustment.set("EffectiveDate", DateUtil.getOasisDateStandard(new Date()));
					jDefaultAdjustment.set("Description","");
					jDefaultAdjustment.set("CrossoverAccount","");
					jDefaultAdjustment.set("Amount","");
					jDefaultAdjustment.set("Order","");
					jDefaultAdjustment.set("Invoice","");
					jAdjustments.set("DefaultAdjustment",jDefaultAdjustment);

					JArray jAdjusts = new JArray();

					// A null result leaves Adjustments as an empty array rather than absent.
					CHSC_ACCOUNTADJUSTMENT[] alAdjustments =
						CHSC_ACCOUNTADJUSTMENT.getRowsForAccount(ctx.getConnection(), account.getAccountID());
					if(alAdjustments != null)
					{
						for(CHSC_ACCOUNTADJUSTMENT adjustment : alAdjustments)
						{
							JObject jAdjust = new JObject();
							jAdjust.set("EffectiveDate",
								DateUtil.getOasisDateStandard(adjustment.getEffectiveDate()));
							jAdjust.set("Description",adjustment.getDescription());
							jAdjust.set("CrossoverAccount",adjustment.getCrossoverAccount());
							// The stored total price goes out under "Amount", and the PO and
							// invoice numbers under "Order" and "Invoice"; UpdateSalesAccount
							// reads these same keys back.
							jAdjust.set("Amount",adjustment.getTotalPrice());
							jAdjust.set("Order",adjustment.getPONumber());
							jAdjust.set("Invoice",adjustment.getInvoiceNumber());
							jAdjusts.add(jAdjust);
						}
					}
					jAdjustments.set("Adjustments",jAdjusts);

					JObject jGoals = new JObject();
					// Template goal with empty fields, the current date as both start and end, and
					// the current account ID already filled in.
					JObject jDefaultGoal = new JObject();
					jDefaultGoal.set("OriginalName","");
					jDefaultGoal.set("Name","");
					jDefaultGoal.set("Color","black");
					jDefaultGoal.set("StartDate",DateUtil.getOasisDateStandard(new Date()));
					jDefaultGoal.set("EndDate",DateUtil.getOasisDateStandard(new Date()));
					jDefaultGoal.set("Account",account.getAccountID());
					jDefaultGoal.set("MFG","");
					jDefaultGoal.set("Customer","");
					jDefaultGoal.set("Track","");
					jDefaultGoal.set("Source","");
					jDefaultGoal.set("EarnAmount","");
					jDefaultGoal.set("SalesAmount","");
					jDefaultGoal.set("Description","");
					jGoals.set("DefaultGoal",jDefaultGoal);

					// Goal "Source" values hold these option values, which UpdateSalesAccount
					// reads back as an integer.
					JArray jSourceOptions = getSourceOptions();
					jGoals.set("SourceOptions",jSourceOptions);

					JArray jAGoals = new JArray();
					CHSC_GOALS[] alGoals =
						CHSC_GOALS.getForAccount(ctx.getUserContext(), account.getAccountID());
					if(alGoals != null)
					{
						for(CHSC_GOALS goal : alGoals)
						{
							JObject jGoal = new JObject();
							// OriginalName and Name both carry the stored short name;
							// UpdateSalesAccount reads back only Name.
							jGoal.set("OriginalName",goal.getShortName());
							jGoal.set("Color","black");
							jGoal.set("Name",goal.getShortName());
							jGoal.set("StartDate",DateUtil.getOasisDateStandard(goal.getStartDate()));
							jGoal.set("EndDate",DateUtil.getOasisDateStandard(goal.getEndDate()));
							jGoal.set("Account",goal.getAccountID());
							jGoal.set("MFG",goal.getManufacturerID());
							// The distributor ID goes out under "Customer", matching the value
							// field of the DistOptions entries.
							jGoal.set("Customer",goal.getDistributorID());
							jGoal.set("Track",goal.getTracked());
							jGoal.set("Source",goal.getDataSource());
							jGoal.set("EarnAmount",goal.getAmount());
							jGoal.set("SalesAmount",goal.getSalesAmount());
							jGoal.set("Description",goal.getDescription());
							jAGoals.add(jGoal);
						}
					}
					jGoals.set("Goals",jAGoals);

					jResponse.set("GeneralData",jGeneral);
					jResponse.set("AdjustmentsData",jAdjustments);
					jResponse.set("GoalsData",jGoals);
				}
				JArray jMFGOptions = getManufacturerOptions(ctx);
				jResponse.set("MFGOptions",jMFGOptions);

				JArray jDistOptions = getCustomerOptions(ctx);
				jResponse.set("DistOptions",jDistOptions);
			}
		}

		jResponse.set("HasData",true);
		return jResponse;
	}

	private String getURI(APIContext ctx)
	{
		return getQueryParam(ctx,URI_KEY);
	}

	/**
	 * Fixed list of five data-source choices: value -1 with empty text as the blank choice, then 0
	 * to 3 for the booked and invoiced variants.
	 */
	private JArray getSourceOptions()
	{
		JArray jSourceOptions = new JArray();
		JObject jBlank = new JObject();
		jBlank.set("value",-1);
		jBlank.set("text","");
		jSourceOptions.add(jBlank);
		JObject jBookings = new JObject();
		jBookings.set("value",0);
		jBookings.set("text","Booked - not Cancelled");
		jSourceOptions.add(jBookings);
		JObject jInvoiced = new JObject();
		jInvoiced.set("value",1);
		jInvoiced.set("text","Invoiced");
		jSourceOptions.add(jInvoiced);
		JObject jInvoicedP = new JObject();
		jInvoicedP.set("value",2);
		jInvoicedP.set("text","Invoiced - Project");
		jSourceOptions.add(jInvoicedP);
		JObject jInvoicedNP = new JObject();
		jInvoicedNP.set("value",3);
		jInvoicedNP.set("text","Invoiced - Non Project");
		jSourceOptions.add(jInvoicedNP);
		return jSourceOptions;
	}

	/**
	 * Starts with a blank entry of value -1, then adds one entry per manufacturer from the
	 * factory, with the ID as value and the name as text. A null result leaves only the blank
	 * entry.
	 */
	private JArray getManufacturerOptions(APIContext ctx)
		throws SQLException
	{
		JArray jMFGOptions = new JArray();
		JObject jBlank = new JObject();
		jBlank.set("value",-1);
		jBlank.set("text","");
		jMFGOptions.add(jBlank);

		CHSC_MANUFACTURERS[] alMFGs =
			CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(ctx.getUserContext(),true);
		if(alMFGs != null)
		{
			for(CHSC_MANUFACTURERS mfg : alMFGs)
			{
				JObject jMFG = new JObject();
				jMFG.set("value", mfg.getManufacturerID());
				jMFG.set("text", mfg.getManufacturerName());
				jMFGOptions.add(jMFG);
			}
		}
		return jMFGOptions;
	}

	private JArray getCustomerOptions(APIContext ctx)
		throws SQLException
	{
		JArray jCustOptions = new JArray();
		JObject jBlank = new JObject();
		jBlank.set("value",-1);
		jBlank.set("text","");
		jCustOptions.add(jBlank);

		// Same blank-first shape as the manufacturer list, with the distributor ID as value and
		// the distributor name as text.
		CHSC_DISTRIBUTORS[] alDist =
			CHSC_DISTRIBUTORS_Factory.getInstance()
				.getDistributors(ctx.getUserContext(),null,null,null,true);
		if(alDist != null)
		{
			for(CHSC_DISTRIBUTORS dist : alDist)
			{
				JObject jCust = new JObject();
				jCust.set("value",dist.getDistributorID());
				jCust.set("text",dist.getDistributorName());
				jCustOptions.add(jCust);
			}
		}
		return jCustOptions;
	}
	/**
	 * Same blank-first shape again, but the account ID serves as both value and text.
	 */
	private JArray getAccountOptions(APIContext ctx)
		throws SQLException
	{
		JArray jMFGOptions = new JArray();
		JObject jBlank = new JObject();
		jBlank.set("value",-1);
		jBlank.set("text","");
		jMFGOptions.add(jBlank);

		CHSC_ACCOUNT[] alAccounts =
			CHSC_ACCOUNT_Factory.getInstance().getSalesAccounts(ctx.getUserContext(),true);
		if(alAccounts != null)
		{
			for(CHSC_ACCOUNT account : alAccounts)
			{
				JObject jMFG = new JObject();
				jMFG.set("value", account.getAccountID());
				jMFG.set("text", account.getAccountID());
				jMFGOptions.add(jMFG);
			}
		}
		return jMFGOptions;
	}
}
