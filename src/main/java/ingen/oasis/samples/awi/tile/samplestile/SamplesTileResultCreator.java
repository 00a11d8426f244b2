/*
 * Builds SQL that selects sample items for the samples tile and loads the matches as SMPL_ITEM
 * objects. Each public list method resets strWhere and starts from getBaseQuery, which appends the
 * optional checked-out-by, manufacturer, customer and workgroup filters from the metric's
 * parameters. Most methods then append one date condition. strWhere is shared state: the first
 * appended clause uses " WHERE " and each later one " AND ", so clauses must be appended in
 * sequence within a single query. Errors are logged and leave the list empty or partial.
 */
package ingen.oasis.samples.awi.tile.samplestile;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.samples.awi.tile.samplestile.parameter.SamplesParameters;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_ITEM;
import istad.util.Debug;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import norian.sql.Quote;
import norian.util.DateUtil;
import norian.util.NString;
import norian.xml.HashMap;

public class SamplesTileResultCreator {
  /**
   * Connective for the next clause. It is reset to " WHERE " at the start of each query and set to
   * " AND " by every add method that appends a clause.
   */
  private String strWhere = " WHERE ";
  private final UserContext context;
  private final METRIC metric;
  private SamplesParameters parameters = null;
  private List<SMPL_ITEM> samples = null;

  public SamplesTileResultCreator(UserContext context, METRIC metric) {
    this.context = context;
    this.metric = metric;
  }

  public SamplesTileResultCreator(METRIC metric) {
    this.context = null;
    this.metric = metric;
  }

  /**
   * Hands the same context and metric straight to SamplesTileResultData; nothing computed by this
   * instance is passed along.
   */
  public SamplesTileResultData getResultData() throws SQLException {
    return new SamplesTileResultData(context, metric);
  }

  /**
   * Parses the calculation and full-view parameter XML once and caches the result for later filter
   * calls.
   */
  private SamplesParameters getMetricParameters() {
    if (parameters == null) {
      Map<String, String> calculationParameters = parameterStringToMap(metric.getCalculationParameters());
      Map<String, String> displayParameters = parameterStringToMap(metric.getFullViewParameters());
      parameters = new SamplesParameters(calculationParameters, displayParameters);
    }
    return parameters;
  }

  /**
   * Passing true makes the base query require an open checkout even when no checked-out-by users
   * are configured.
   */
  public List<SMPL_ITEM> getCheckedOutSamplesWithFilters() {
    strWhere = " WHERE ";
    ArrayList<SMPL_ITEM> alSamples = new ArrayList<>();

    try {
      StringBuilder query = getBaseQuery(true);

      SMPL_ITEM samples[] = SMPL_ITEM.loadObjectsFromIDs(context, query.toString());
      for (SMPL_ITEM item : samples) {
        alSamples.add(item);
      }
    } catch (Exception ex) {
      Debug.log(ex);
    }

    return alSamples;
  }

  /**
   * Uses SMPL_ITEM.getAvailable directly, so none of the metric filters apply to this list.
   */
  public List<SMPL_ITEM> getAvailableSamples() {
    strWhere = " WHERE ";
    ArrayList<SMPL_ITEM> alSamples = new ArrayList<>();

    try {
      SMPL_ITEM samples[] = SMPL_ITEM.getAvailable(context);
      for (SMPL_ITEM item : samples) {
        alSamples.add(item);
      }
    } catch (Exception ex) {
      Debug.log(ex);
    }

    return alSamples;
  }

  /**
   * Keeps items whose ReturnByDate is at or before the current moment, meaning due or overdue to
   * the factory.
   */
  public List<SMPL_ITEM> getFactoryReturnSamples() {
    strWhere = " WHERE ";
    ArrayList<SMPL_ITEM> alSamples = new ArrayList<>();

    try {
      StringBuilder query = getBaseQuery(false);
      addFactoryReturnFilter(query);

      SMPL_ITEM samples[] = SMPL_ITEM.loadObjectsFromIDs(context, query.toString());
      for (SMPL_ITEM item : samples) {
        alSamples.add(item);
      }
    } catch (Exception ex) {
      Debug.log(ex);
    }

    return alSamples;
  }

  /**
   * Keeps items whose ReturnByDate falls after now and within seven days. For now N, a date of N+3
   * is included and N+8 is not, while N-1 belongs to getFactoryReturnSamples instead.
   */
  public List<SMPL_ITEM> getFactoryReturnSamplesWeek() {
    strWhere = " WHERE ";
    ArrayList<SMPL_ITEM> alSamples = new ArrayList<>();

    try {
      StringBuilder query = getBaseQuery(false);
      addFactoryReturnWeekFilter(query);

      SMPL_ITEM samples[] = SMPL_ITEM.loadObjectsFromIDs(context, query.toString());
      for (SMPL_ITEM item : samples) {
        alSamples.add(item);
      }
    } catch (Exception ex) {
      Debug.log(ex);
    }

    return alSamples;
  }


  /**
   * Keeps items with an open checkout (DateIn null) whose ExpectedDateIn is at or before now.
   */
  public List<SMPL_ITEM> getReturnSamples() {

    strWhere = " WHERE ";
    ArrayList<SMPL_ITEM> alSamples = new ArrayList<>();

    try {
      StringBuilder query = getBaseQuery(false);
      addReturnFilter(query);

      SMPL_ITEM samples[] = SMPL_ITEM.loadObjectsFromIDs(context, query.toString());
      for (SMPL_ITEM item : samples) {
        alSamples.add(item);
      }
    } catch (Exception ex) {
      Debug.log(ex);
    }

    return alSamples;
  }

  /**
   * Keeps items with an open checkout that is due back after now and within seven days, limited to
   * items that have a DroppedDistributorID.
   */
  public List<SMPL_ITEM> getReturnSamplesWeek() {

    strWhere = " WHERE ";
    ArrayList<SMPL_ITEM> alSamples = new ArrayList<>();

    try {
      StringBuilder query = getBaseQuery(false);
      addReturnWeekFilter(query);

      SMPL_ITEM samples[] = SMPL_ITEM.loadObjectsFromIDs(context, query.toString());
      for (SMPL_ITEM item : samples) {
        alSamples.add(item);
      }
    } catch (Exception ex) {
      Debug.log(ex);
    }

    return alSamples;
  }

  private StringBuilder getBaseQuery(boolean bCheckedOutOnly) {
    // Selects the DBID and SampleKitID pair, and DISTINCT keeps each pair once. The finished
    // string is handed to loadObjectsFromIDs.
    StringBuilder query = new StringBuilder("SELECT DISTINCT DBID, SAMPLEKITID FROM SMPL_ITEM");

    addCheckedOutByFilter(query, bCheckedOutOnly);
    addManufacturerFilter(query);
    addCustomerFilter(query);
    addWorkgroupFilter(query);

    return query;
  }

  private void addCheckedOutByFilter(StringBuilder query, boolean bCheckedOutOnly) {

    // With users configured, the item needs an open checkout by one of them. Otherwise, if
    // bCheckedOutOnly is set, any open checkout is enough. Else no clause is added and strWhere
    // stays unchanged.
    List<String> checkedOut = getMetricParameters().getCheckedOutByFilter(context);

    if ((checkedOut != null) && (!checkedOut.isEmpty())) {
      query.append(strWhere + "(SELECT COUNT(*) "
              + " FROM SMPL_ITEM_CHECKOUT "
              + " WHERE SMPL_ITEM.DBID = SMPL_ITEM_CHECKOUT.DBID "
              + " AND SMPL_ITEM.SampleKitID = SMPL_ITEM_CHECKOUT.SampleKitID "
              + " AND SMPL_ITEM_CHECKOUT.DateIn IS NULL"
              + " AND SMPL_ITEM_CHECKOUT.UserID" + " IN (" + getQuotedValues(checkedOut)
      );

      // Closes the IN list and then the subquery, whose count must be positive.
      query.append(")) > 0 ");
      strWhere = " AND ";
    } else if(bCheckedOutOnly) {
      query.append(strWhere + "(SELECT COUNT(*) "
              + " FROM SMPL_ITEM_CHECKOUT "
              + " WHERE SMPL_ITEM.DBID = SMPL_ITEM_CHECKOUT.DBID "
              + " AND SMPL_ITEM.SampleKitID = SMPL_ITEM_CHECKOUT.SampleKitID "
              + " AND SMPL_ITEM_CHECKOUT.DateIn IS NULL"
      );

      query.append(") > 0 ");
      strWhere = " AND ";
    }
  }

  private void addManufacturerFilter(StringBuilder query) {
    List<String> manufacturerFilter = getMetricParameters().getManufacturerFilter(context);

    if ((manufacturerFilter != null) && (!manufacturerFilter.isEmpty())) {
      query.append(strWhere + "SMPL_ITEM.ManufacturerID" +
              " IN (" + getQuotedValues(manufacturerFilter) + ")");

      strWhere = " AND ";
    }
  }

  private void addCustomerFilter(StringBuilder query) {
    List<String> customersFilter = getMetricParameters().getCustomerFilter(context);

    if ((customersFilter != null) && (!customersFilter.isEmpty())) {
      // Keeps items shown to one of the distributors during a checkout that is still open, linking
      // SMPL_ITEM_SHOWNTO to SMPL_ITEM_CHECKOUT by CheckoutID.
      query.append(strWhere + "(SELECT COUNT(*) "
              + " FROM SMPL_ITEM_SHOWNTO"
              + " JOIN SMPL_ITEM_CHECKOUT "
              + " ON SMPL_ITEM_SHOWNTO.CheckoutID = SMPL_ITEM_CHECKOUT.CheckoutID "
              + " WHERE SMPL_ITEM.DBID = SMPL_ITEM_SHOWNTO.DBID "
              + " AND SMPL_ITEM.SampleKitID = SMPL_ITEM_SHOWNTO.SampleKitID"
              + " AND SMPL_ITEM_CHECKOUT.DateIn IS NULL"
              + " AND SMPL_ITEM_SHOWNTO.DistributorID"
              + " IN (" + getQuotedValues(customersFilter)

      );

      query.append(")) > 0 ");
      strWhere = " AND ";
    }
  }

  private void addWorkgroupFilter(StringBuilder query) {
    // Workgroup values are matched against SMPL_ITEM.LocationID. Unlike the other filters, this
    // one is read without the context.
    List<String> workgroupFilter = getMetricParameters().getWorkGroupFilter();

    if ((workgroupFilter != null) && (!workgroupFilter.isEmpty())) {
      query.append(strWhere + "SMPL_ITEM.LocationID" +
              " IN (" + getQuotedValues(workgroupFilter) + ")");

      strWhere = " AND ";
    }
  }

  private void addFactoryReturnFilter(StringBuilder query) {

    Date today = new Date();
    query.append(strWhere + "SMPL_ITEM.ReturnByDate <= "
            + Quote.getInstance(context.getAnyConnection()).quote(today)
    );

    strWhere = " AND ";
  }

  private void addFactoryReturnWeekFilter(StringBuilder query) {

    Date today = new Date();
    // The parenthesis opened here is closed after the upper bound, so both date bounds form one
    // clause under AND.
    query.append(strWhere + "(SMPL_ITEM.ReturnByDate > "
            + Quote.getInstance(context.getAnyConnection()).quote(today)
    );

    query.append(" AND SMPL_ITEM.ReturnByDate <= "
            + Quote.getInstance(context.getAnyConnection()).quote(DateUtil.getDateNDaysFromDate(today, 7)) + ")"
    );

    strWhere = " AND ";
  }


  private void addReturnFilter(StringBuilder query) {

    Date today = new Date();
    query.append(strWhere + "(SELECT COUNT(*) "
            + " FROM SMPL_ITEM_CHECKOUT "
            + " WHERE SMPL_ITEM.DBID = SMPL_ITEM_CHECKOUT.DBID "
            + " AND SMPL_ITEM.SampleKitID = SMPL_ITEM_CHECKOUT.SampleKitID "
            + " AND SMPL_ITEM_CHECKOUT.DateIn IS NULL"
            + " AND SMPL_ITEM_CHECKOUT.ExpectedDateIn <= "
            + Quote.getInstance(context.getAnyConnection()).quote(today)
    );

    query.append(") > 0 ");
    strWhere = " AND ";
  }

  private void addReturnWeekFilter(StringBuilder query) {

    Date today = new Date();
    query.append(strWhere + "(SELECT COUNT(*) "
            + " FROM SMPL_ITEM_CHECKOUT "
            + " WHERE SMPL_ITEM.DBID = SMPL_ITEM_CHECKOUT.DBID "
            + " AND SMPL_ITEM.SampleKitID = SMPL_ITEM_CHECKOUT.SampleKitID "
            + " AND SMPL_ITEM_CHECKOUT.DateIn IS NULL "
            + " AND SMPL_ITEM.DroppedDistributorID IS NOT NULL "
            + " AND SMPL_ITEM_CHECKOUT.ExpectedDateIn > "
            + Quote.getInstance(context.getAnyConnection()).quote(today)

            + " AND SMPL_ITEM_CHECKOUT.ExpectedDateIn <= "
            + Quote.getInstance(context.getAnyConnection()).quote(DateUtil.getDateNDaysFromDate(today, 7))
    );

    query.append(") > 0 ");
    strWhere = " AND ";
  }

  /**
   * Returns null when the XML cannot be parsed, after logging the exception.
   */
  protected Map<String, String> parameterStringToMap(String xmlString) {
    Map<String, String> parameters = null;

    try {
      parameters = HashMap.getMapFromXml(xmlString);
    } catch (Exception ex) {
      norian.util.Debug.getInstance().log(ex);
    }

    return parameters;
  }

  /**
   * Quotes each value with SMPL_ITEM.quote and puts ", " between them. For [M1, M2] this gives
   * quoted M1, then ", ", then quoted M2, and an empty list gives an empty string.
   */
  public String getQuotedValues(List<String> alValues) {

    String strReturn = "";
    for(String strVal : alValues ) {
      if( !NString.blank(strReturn)) {
        strReturn += ", ";
      }
      strReturn += SMPL_ITEM.quote(strVal);
    }
    return strReturn;
  }
}
