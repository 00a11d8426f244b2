/*
 * Builds the editor payload for one sales account. process wraps getData, which looks up the
 * account named in the request's data.Name and gathers three sections under AccountData: general
 * fields, an adjustments table and a goals table. The API context and the account are held in
 * instance fields, so setApiContext must run before setAccount, and setAccount must run before the
 * three section builders, which all read acct. Each section builder catches its own failures and
 * writes an Error key into its own section, so one failing section does not stop the others. Both
 * table sections share one layout: column descriptors, rows numbered from zero, and a blank
 * dummyRowObject numbered after the last row.
 */
package ingen.oasis.salesaccounts.vue.opportunity.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.interapp.table.TableDataJson;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_GOALS;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNTADJUSTMENT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.util.Date;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;

// TODO: lots of duplicate code that needs to be consolidated
public class GetAccountsEditorData extends BaseAxiosApi {
  /**
   * Set at the start of getData; every database lookup here takes its user context from it.
   */
  private APIContext apiContext;
  /**
   * The account being edited. It stays null when the lookup in setAccount fails, and
   * getGeneralData then returns an empty object.
   */
  private CHSC_ACCOUNT acct;

  public GetAccountsEditorData() {}

  /**
   * Any exception from getData is logged and turned into Error and ErrorMessage (the stack trace)
   * on the response, so the caller gets jResponse back instead of an exception; on that path
   * AccountData is never set.
   */
  @Override
  public JObject process(APIContext context, IMonitor mon, JObject jResponse, JObject jRequest,
      MimeMessage mime) {
    try {
      jResponse.set("AccountData", this.getData(context, mon, jResponse, jRequest, mime));
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
      jResponse.set("Error", "Error getting Order Configuration data: " + ex.toString());
      jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
    }
    return jResponse;
  }

  /**
   * A missing data object or a missing Name is written as Error onto jResponse, not thrown, and
   * the empty jData is still returned, so the caller then sees an empty AccountData next to the
   * Error.
   */
  public JObject getData(APIContext context, IMonitor mon, JObject jResponse, JObject jRequest,
      MimeMessage mime) throws Exception {
    JObject jData = new JObject();

    // Must come before setAccount, which reads the user context through this field.
    this.setApiContext(context);

    if (jRequest.getObjectForKey("data") != null) {
      JObject jReqData = jRequest.getObjectForKey("data");
      if (jReqData.getStringForKey("Name") != null) {
        this.setAccount(jReqData.getStringForKey("Name"));
        jData.set("GeneralData", this.getGeneralData());
        jData.set("AdjustmentsData", this.getAdjustmentsData());
        jData.set("GoalsData", this.getGoalsData());
      } else {
        jResponse.set("Error", "No account name in request");
      }
    } else {
      jResponse.set("Error", "No data in request");
    }

    return jData;
  }

  /**
   * Exceptions from the factory are only logged and leave acct unchanged;
   * OpportunityAccountHandler makes a new instance per request, so for it that means null.
   */
  private void setAccount(String strName) {
    try {
      acct = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(this.apiContext.getUserContext(),
          strName);
    } catch (Exception e) {
      Debug.logStackTrace();
    }
  }

  /**
   * Each value is wrapped as TableDataJson, and the three percentages fall back to zero when null
   * so the editor always receives a number. If a getter throws, the fields written before the
   * failure stay in the object alongside Error.
   */
  private JObject getGeneralData() {
    JObject general = new JObject();

    if (acct != null) {
      try {
        general.set("Name", new TableDataJson(acct.getAccountID()).getJson());
        general.set("Active", new TableDataJson(acct.getActive()).getJson());
        general.set("TaxFreight", new TableDataJson(acct.getTaxFreight()).getJson());
        general.set("Cross", new TableDataJson(acct.getCrossoverAccount()).getJson());
        general.set("Description", new TableDataJson(acct.getDescription()).getJson());
        if (acct.getPercentOfCommission() != null) {
          general.set("PercentOfCommission",
              new TableDataJson(acct.getPercentOfCommission()).getJson());
        } else {
          general.set("PercentOfCommission", new TableDataJson(BigDecimal.ZERO).getJson());
        }
        if (acct.getPercentOfOverage() != null) {
          general.set("PercentOfOverage",
              new TableDataJson(acct.getPercentOfOverage()).getJson());
        } else {
          general.set("PercentOfOverage", new TableDataJson(BigDecimal.ZERO).getJson());
        }
        if (acct.getPercentOfMargin() != null) {
          general.set("PercentOfMarkup",
              new TableDataJson(acct.getPercentOfMargin()).getJson());
        } else {
          general.set("PercentOfMarkup", new TableDataJson(BigDecimal.ZERO).getJson());
        }
        // isRepAccount is a plain boolean rather than a TableDataJson: true only when
        // getRepAccount() matches "Y" under StringExtras.isEqualNULL, false otherwise.
        if (StringExtras.isEqualNULL(acct.getRepAccount(), "Y")) {
          general.set("isRepAccount", true);
        } else {
          general.set("isRepAccount", false);
        }
        general.set("StandardPercentage", new TableDataJson(acct.getStandardPercentage()).getJson());
      } catch (Exception e) {
        general.set("Error", "Unable to retrieve general data");
      }
    }
    return general;
  }

  /**
   * If acct is null, acct.getAccountID() throws NullPointerException, and the catch turns it into
   * the Error entry; getGoalsData behaves the same way.
   */
  private JObject getAdjustmentsData() {
    JObject Adjustments = new JObject();
    try {
      JArray jDataColumns = new JArray(); // columns for table
      JArray jDataRows = new JArray(); // rows to populate table with
      // The six column names match the keys getAdjustmentJObject writes; Sequence and ID travel in
      // each row but have no column.
      jDataColumns.add(new TableColumnJson("EffectiveDate", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
      jDataColumns.add(new TableColumnJson("Description", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
      jDataColumns.add(new TableColumnJson("Cross", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
      jDataColumns.add(new TableColumnJson("Amount", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
      jDataColumns.add(new TableColumnJson("Order", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
      jDataColumns.add(new TableColumnJson("Invoice", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());

      CHSC_ACCOUNTADJUSTMENT adjustments[] = CHSC_ACCOUNTADJUSTMENT.getRowsForAccount(
          this.apiContext.getUserContext().getAnyConnection(),
          acct.getAccountID());

      // IDs count only non-blank rows, so they stay contiguous. With three adjustments where the
      // second is blank, the rows get IDs 0 and 1.
      int rowIdCount = 0;
      for (CHSC_ACCOUNTADJUSTMENT adjustment : adjustments) {
        if (!adjustment.isBlank()) {
          JObject jRow = this.getAdjustmentJObject(rowIdCount, adjustment);
          jDataRows.add(jRow);
          rowIdCount++;
        }
      }
      // The dummy row takes the next unused ID (2 in the example above) and holds empty values
      // with today's date.
      Adjustments.set("dummyRowObject", this.getAdjustmentJObject(rowIdCount, null));

      Adjustments.set("AdjustmentColumns", jDataColumns);
      Adjustments.set("AdjustmentRows", jDataRows);

    } catch (Exception e) {
      Adjustments.set("Error", "Cannot retrieve adjustments");
    }
    return Adjustments;
  }

  /**
   * Same layout as getAdjustmentsData, with eleven goal columns whose names match the keys
   * getGoalJObject writes.
   */
  private JObject getGoalsData() {
    JObject Adjustments = new JObject();
    try {
      JArray jDataColumns = new JArray(); // columns for table
      JArray jDataRows = new JArray(); // rows to populate table with
      jDataColumns.add(new TableColumnJson("Name", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
      jDataColumns.add(new TableColumnJson("Start", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
      jDataColumns.add(new TableColumnJson("End", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
      jDataColumns.add(new TableColumnJson("AccountID", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
      jDataColumns.add(new TableColumnJson("MFG", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
      jDataColumns.add(new TableColumnJson("Customer", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
      jDataColumns.add(new TableColumnJson("Track", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
      jDataColumns.add(new TableColumnJson("Source", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
      jDataColumns.add(new TableColumnJson("EarnAmount", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
      jDataColumns.add(new TableColumnJson("SalesAmount", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
      jDataColumns.add(new TableColumnJson("Description", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());

      // Unlike the adjustments lookup, this one passes the whole user context instead of a
      // connection taken from it.
      CHSC_GOALS trtys[] = CHSC_GOALS.getForAccount(this.apiContext.getUserContext(), acct.getAccountID());

      // Numbered the same way as adjustment rows: blank goals are skipped and do not use up an ID.
      int rowIdCount = 0;
      for (CHSC_GOALS goal : trtys) {
        if(!goal.isBlank()) {
          JObject jRow = this.getGoalJObject(rowIdCount, goal);
          jDataRows.add(jRow);
          rowIdCount++;
        }
      }
      Adjustments.set("dummyRowObject", this.getGoalJObject(rowIdCount, null));

      Adjustments.set("GoalColumns", jDataColumns);
      Adjustments.set("GoalRows", jDataRows);
    } catch (Exception e) {
      Adjustments.set("Error", "Cannot retrieve adjustments");
    }
    return Adjustments;
  }

  /**
   * Builds one row object, and a null adjustment yields the blank dummy row. Stored rows format
   * the effective date with DateUtil.getOasisDateStandard and add Sequence, which the blank row
   * lacks, so only stored rows carry one.
   */
  private JObject getAdjustmentJObject(int rowIdCount, CHSC_ACCOUNTADJUSTMENT adjustment)
      throws Exception {
    JObject adjustmentData = new JObject();

    if (adjustment != null) {
      adjustmentData.set("EffectiveDate",
          new TableDataJson(DateUtil.getOasisDateStandard(adjustment.getEffectiveDate()), "date").getJson());
      adjustmentData.set("Description", new TableDataJson(adjustment.getDescription(), "textfield").getJson());
      adjustmentData.set("Cross", new TableDataJson(adjustment.getCrossoverAccount(), "textfield").getJson());
      adjustmentData.set("Amount", new TableDataJson(adjustment.getTotalPrice(), "textfield").getJson());
      adjustmentData.set("Order", new TableDataJson(adjustment.getPONumber(), "textfield").getJson());
      adjustmentData.set("Invoice", new TableDataJson(adjustment.getInvoiceNumber(), "textfield").getJson());
      adjustmentData.set("Sequence", new TableDataJson(adjustment.getSequence(), "textfield").getJson());
    } else {
      adjustmentData.set("EffectiveDate", new TableDataJson(DateUtil.getOasisDateStandard(new Date()), "date").getJson());
      adjustmentData.set("Description", new TableDataJson("", "textfield").getJson());
      adjustmentData.set("Cross", new TableDataJson("", "textfield").getJson());
      adjustmentData.set("Amount", new TableDataJson("", "textfield").getJson());
      adjustmentData.set("Order", new TableDataJson("", "textfield").getJson());
      adjustmentData.set("Invoice", new TableDataJson("", "textfield").getJson());

    }
    // ID is set on both stored and blank rows. It is the row's position in AdjustmentRows, not a
    // database key.
    adjustmentData.set("ID", rowIdCount);

    return adjustmentData;
  }

  /**
   * Mirrors getAdjustmentJObject for goals. The blank row sets both Start and End to today's date
   * and has no keys beyond the column fields and ID.
   */
  private JObject getGoalJObject(int rowIdCount, CHSC_GOALS goal) throws Exception {
    JObject goalData = new JObject();

    if (goal != null) {
      goalData.set("Name", new TableDataJson(goal.getShortName(), "textfield").getJson());
      goalData.set("Start", new TableDataJson(DateUtil.getOasisDateStandard(goal.getStartDate()), "date").getJson());
      goalData.set("End", new TableDataJson(DateUtil.getOasisDateStandard(goal.getEndDate()), "date").getJson());
      goalData.set("AccountID", new TableDataJson(goal.getAccountID(), "textfield").getJson());
      goalData.set("MFG", new TableDataJson(goal.getManufacturerID(), "textfield").getJson());
      goalData.set("Customer", new TableDataJson(goal.getDistributorID(), "textfield").getJson());
      goalData.set("Track", new TableDataJson(goal.getTracked(), "textfield").getJson());
      goalData.set("Source", new TableDataJson(goal.getDataSource(), "textfield").getJson());
      goalData.set("EarnAmount", new TableDataJson(goal.getAmount(), "textfield").getJson());
      goalData.set("SalesAmount", new TableDataJson(goal.getSalesAmount(), "textfield").getJson());
      goalData.set("Description", new TableDataJson(goal.getDescription(), "textfield").getJson());
    } else {
      goalData.set("Name", new TableDataJson("", "textfield").getJson());
      goalData.set("Start", new TableDataJson(DateUtil.getOasisDateStandard(new Date()), "date").getJson());
      goalData.set("End", new TableDataJson(DateUtil.getOasisDateStandard(new Date()), "date").getJson());
      goalData.set("AccountID", new TableDataJson("", "textfield").getJson());
      goalData.set("MFG", new TableDataJson("", "textfield").getJson());
      goalData.set("Customer", new TableDataJson("", "textfield").getJson());
      goalData.set("Track", new TableDataJson("", "textfield").getJson());
      goalData.set("Source", new TableDataJson("", "textfield").getJson());
      goalData.set("EarnAmount", new TableDataJson("", "textfield").getJson());
      goalData.set("SalesAmount", new TableDataJson("", "textfield").getJson());
      goalData.set("Description", new TableDataJson("", "textfield").getJson());
    }
    goalData.set("ID", rowIdCount);

    return goalData;
  }

  public void setApiContext(APIContext apiContext) {
    this.apiContext = apiContext;
  }

  public APIContext getApiContext() {
    return apiContext;
  }

  /**
   * Reads through the stored context, so it only works after setApiContext has run.
   */
  public UserContext getUserContext() {
    return this.getApiContext().getUserContext();
  }

  /**
   * Both flags are fixed at true, and none of the arguments are read.
   */
  public JObject getSecurity(APIContext context, IMonitor mon, JObject jResponse, JObject jRequest,
      MimeMessage mime) throws Exception {
    JObject jSecurity = new JObject();
    boolean bHasReadAccess = true;
    boolean bHasUpdateAccess = true;

    jSecurity.set("bHasReadAccess", bHasReadAccess);
    jSecurity.set("bHasUpdateAccess", bHasUpdateAccess);

    return jSecurity;
  }
}
