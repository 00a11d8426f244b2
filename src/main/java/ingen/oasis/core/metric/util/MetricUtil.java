/*
 * Helpers for metrics: SQL lookups between users and territories (work groups), parsing a metric's
 * XML parameter blobs into maps and typed parameter objects, working out display names, rewriting
 * colon-separated detail-page URIs, and collecting and sorting the metrics that banners point to.
 * Banner metrics flow through getMetricsFromBanner, which loads each metricID:dbId pair once. They
 * are then grouped by class name, each group is sorted by display name, and the groups are ordered
 * by the last dotted segment of the class name. The URI rewriters assume fixed token positions: 1
 * is the detail page type, 3 the db id, 4 the metric id and 5 the snapshot id. The typed parameter
 * getters return null when the calculation or full-view blob is missing or parsing throws.
 */
package ingen.oasis.core.metric.util;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.core.reportTile.parameters.TileViewParameters;
import ingen.oasis.core.tile.TileUtil;
import ingen.oasis.customers.awi.tile.customeractivity.parameter.CustomerActivityParameters;
import ingen.oasis.interapp.metric.IMetric;
import ingen.oasis.interapp.tile.ITile;
import ingen.oasis.orders.awi.tile.goals.parameter.GoalMetricParameter;
import ingen.oasis.orders.awi.tile.orderSummary.parameter.OrderSummaryParameters;
import ingen.oasis.quotes.awi.tile.bidboard.parameter.BidBoardParameters;
import ingen.oasis.quotes.awi.tile.winloss.parameter.WinLossParameters;

import istad.chs.UserContext;
import istad.sql.DBObject;
import istad.sql.SQL;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.HashMap;
import norian.xml.doc.IXMLNode;

public class MetricUtil {

	/**
	 * Key looked up in the full-view parameter map. A non-blank value there overrides every other
	 * source of a metric's display name.
	 */
	private static final String METRIC_DISPLAY_NAME_PARAM = "displayName";

	/**
	 * Gathers the territories the user has access to and the territory assigned to them into one
	 * set, so an id found by both queries appears once. The list order follows the HashSet and is
	 * not defined. Any exception is logged, and the ids collected before the failure are still
	 * returned.
	 */
	public static List<String> getUsersWorkGroups(UserContext context, String userId) {
		Set<String> territoryIds = new HashSet<>();
		// Both queries share one transaction context, which try-with-resources closes even when a
		// query throws.
		try (UserContext transactionContext = context.startTransaction()) {

			String[] accessibleTerritoryIds = getAllUsersAccessibleTerritories(transactionContext, userId);

			// The query helper's result is treated as possibly null, so it is guarded before use;
			// the same check follows the second query.
			if (accessibleTerritoryIds != null) {
				territoryIds.addAll(Arrays.asList(accessibleTerritoryIds));
			}

			String[] assignedTerritoryId = getUsersAssignedTerritoryId(transactionContext, userId);
			if (assignedTerritoryId != null) {
				territoryIds.addAll(Arrays.asList(assignedTerritoryId));
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return new ArrayList<>(territoryIds);
	}

	/**
	 * The user id goes through DBObject.quote before being concatenated into the SQL text; the
	 * other lookups here do the same.
	 */
	private static String[] getAllUsersAccessibleTerritories(UserContext context, String userId) {
		String[] accessibleTerritoryIds =
				SQL.getStringArray(context.getAnyConnection(), " SELECT TerritoryID " + " FROM CHSC_UserTerritoryAccess " + " WHERE UserID = " + DBObject.quote(userId));
		return accessibleTerritoryIds;
	}

	private static String[] getUsersAssignedTerritoryId(UserContext context, String userId) {
		return SQL.getStringArray(context.getAnyConnection(), " SELECT TERRITORYID " + " FROM CHSC_USERS " + " WHERE UserID = " + DBObject.quote(userId));
	}

	/**
	 * Each half is deduplicated on its own, but the two lists are only concatenated. A user who is
	 * both assigned to a work group and granted access to it appears twice; for example, access
	 * {u1,u2} plus assigned {u1} gives three entries. An exception is logged and the partial list
	 * is returned.
	 */
	public static List<String> getUserIdsFromWorkGroups(UserContext context, Collection<String> workGroups) {
		List<String> userIds = new ArrayList<>();
		try (UserContext transactionContext = context.startTransaction()) {
			userIds.addAll(getUserIdsWithAccessToWorkGroups(transactionContext, workGroups));
			userIds.addAll(getUserIdsAssignedToWorkGroups(transactionContext, workGroups));
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return userIds;
	}

	/**
	 * Runs one query per work group. An empty collection yields an empty list without touching the
	 * database.
	 */
	private static List<String> getUserIdsAssignedToWorkGroups(UserContext context, Collection<String> workGroups) {
		Set<String> distinctUserIds = new HashSet<>();
		for (String workGroup : workGroups) {
			String[] userIds = getUserIdsAssignedToWorkGroup(context, workGroup);
			if (userIds != null) {
				distinctUserIds.addAll(Arrays.asList(userIds));
			}
		}
		return new ArrayList<>(distinctUserIds);
	}

	private static String[] getUserIdsAssignedToWorkGroup(UserContext context, String workGroup) {
		String[] userIds = SQL.getStringArray(context.getAnyConnection(), " SELECT UserID " + " FROM CHSC_USERS " + " WHERE TERRITORYID = " + DBObject.quote(workGroup));
		return userIds;
	}

	/**
	 * Mirrors the assigned-user lookup but reads the access table, again running one query per
	 * work group and merging the results through a set.
	 */
	private static List<String> getUserIdsWithAccessToWorkGroups(UserContext context, Collection<String> workGroups) {
		Set<String> distinctUserIds = new HashSet<>();
		for (String workGroup : workGroups) {
			String[] userIds = getUserIdsWithAccessToWorkGroup(context, workGroup);
			if (userIds != null) {
				distinctUserIds.addAll(Arrays.asList(userIds));
			}
		}
		return new ArrayList<>(distinctUserIds);
	}

	private static String[] getUserIdsWithAccessToWorkGroup(UserContext context, String workGroup) {
		String[] userIds =
				SQL.getStringArray(context.getAnyConnection(), " SELECT UserID " + " FROM CHSC_UserTerritoryAccess " + " WHERE TerritoryID = " + DBObject.quote(workGroup));
		return userIds;
	}

	/**
	 * Parses the metric's calculation-parameter XML into a key/value map. Exceptions propagate,
	 * and the public getters catch them.
	 */
	protected static Map<String, String> getCalculationParameters(METRIC metric) throws Exception {
		Map<String, String> calculationParameters = HashMap.getMapFromXml(metric.getCalculationParameters());
		return calculationParameters;
	}

	/**
	 * Deletes every snapshot stored for this metric id and db id. An SQLException is only logged,
	 * so the caller gets no signal that the delete failed.
	 */
	public static void deleteSnapShotHistory(UserContext context, int metricId, String dbId) {
		try {
			METRIC_SNAPSHOT.deleteMetricSnapshotByMetricDBIdAndID(context.getAnyConnection(), dbId, metricId);
		} catch (SQLException ex) {
			Debug.getInstance();
			Debug.getInstance().log(ex);
		}
	}

	/**
	 * Builds win/loss parameters from three maps: calculation, full-view, and the metric's general
	 * parameters.
	 */
	public static WinLossParameters getWinLossParameters(METRIC metric) {
		try {

			// Only the calculation and full-view blobs are required here. When either is null the
			// method returns null instead of an object with empty maps, so callers must check for
			// null.
			if (metric.getCalculationParameters() == null || metric.getFullViewParameters() == null) {
				return null;
			}

			Map<String, String> calculationParameters = getCalculationParameters(metric);
			Map<String, String> fullViewParameters = getTileFullViewParameters(metric);
			Map<String, String> additionalParameters = HashMap.getMapFromXml(metric.getParameters());

			return new WinLossParameters(calculationParameters, fullViewParameters, additionalParameters);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			return null;
		}

	}

	public static Map<String, String> getTileFullViewParameters(METRIC metric) throws Exception {
		Map<String, String> fullViewParameters = HashMap.getMapFromXml(metric.getFullViewParameters());
		return fullViewParameters;
	}

	/**
	 * Same null and exception contract as the win/loss getter, but built from only the calculation
	 * and full-view maps.
	 */
	public static OrderSummaryParameters getOrderSummaryParameter(METRIC metric) {
		try {
			if (metric.getCalculationParameters() == null || metric.getFullViewParameters() == null) {
				return null;
			}
			Map<String, String> calculationParameters = getCalculationParameters(metric);
			Map<String, String> fullViewParameters = getTileFullViewParameters(metric);
			return new OrderSummaryParameters(calculationParameters, fullViewParameters);
		} catch (Exception ex) {
			Debug.getInstance().log("Can't create order summary parameter");
			Debug.getInstance().log(ex);
			return null;
		}
	}

	/**
	 * Same pattern as the order-summary getter, with its own log message before the exception is
	 * logged.
	 */
	public static CustomerActivityParameters getCustomerActivityParameter(METRIC metric) {
		try {
			if (metric.getCalculationParameters() == null || metric.getFullViewParameters() == null) {
				return null;
			}
			Map<String, String> calculationParameters = getCalculationParameters(metric);
			Map<String, String> fullViewParameters = getTileFullViewParameters(metric);
			return new CustomerActivityParameters(calculationParameters, fullViewParameters);
		} catch (Exception ex) {
			Debug.getInstance().log("Can't create customer activity parameter");
			Debug.getInstance().log(ex);
			return null;
		}
	}

	/**
	 * Same as the win/loss getter; the third map holds the goal settings taken from the metric's
	 * general parameters.
	 */
	public static GoalMetricParameter getGoalMetricParameter(METRIC metric) {
		try {
			if (metric.getCalculationParameters() == null || metric.getFullViewParameters() == null) {
				return null;
			}
			Map<String, String> calculationParameters = getCalculationParameters(metric);
			Map<String, String> fullViewParameters = getTileFullViewParameters(metric);
			Map<String, String> goalParameters = HashMap.getMapFromXml(metric.getParameters());
			return new GoalMetricParameter(calculationParameters, fullViewParameters, goalParameters);
		} catch (Exception ex) {
			Debug.getInstance().log("Can't create goal parameter");
			Debug.getInstance().log(ex);
			return null;
		}
	}


	/**
	 * Returns the three maps by position: index 0 is calculation, 1 is full-view, 2 is general
	 * parameters. On a missing blob or a failure it returns null, not an empty list.
	 */
	public static List<Map<String, String>> getParameters(METRIC metric) {
		List<Map<String, String>> allParameters = new ArrayList<>();
		try {
			if (metric.getCalculationParameters() == null || metric.getFullViewParameters() == null) {
				return null;
			}
			Map<String, String> calculationParameters = getCalculationParameters(metric);
			Map<String, String> fullViewParameters = getTileFullViewParameters(metric);
			Map<String, String> parameters = HashMap.getMapFromXml(metric.getParameters());
			allParameters.add(calculationParameters);
			allParameters.add(fullViewParameters);
			allParameters.add(parameters);
			return allParameters;
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			return null;
		}
	}


	/**
	 * Bid board parameters use only the calculation and full-view maps, under the same null
	 * contract.
	 */
	public static BidBoardParameters getBidBoardParameter(METRIC metric) {
		try {
			if (metric.getCalculationParameters() == null || metric.getFullViewParameters() == null) {
				return null;
			}
			Map<String, String> calculationParameters = getCalculationParameters(metric);
			Map<String, String> fullViewParameters = getTileFullViewParameters(metric);
			return new BidBoardParameters(calculationParameters, fullViewParameters);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			return null;
		}
	}

	/**
	 * Example: full-view parameters with displayName=Q3 Wins return "Q3 Wins". A blank or absent
	 * value falls back to the tile view name and then to the implementation's own name.
	 */
	public static String getDisplayName(METRIC metric) {

		String displayName = getCustomDisplayName(metric);

		if (!NString.isBlank(displayName)) {
			return displayName;
		} else {
			return getBaseDisplayName(metric);
		}
	}

	/**
	 * Example: dbid "DB1" and metricID 42 give "metric:DB1:42".
	 */
	public static String getMetricUri(String dbid, int metricID) {
		return new StringBuilder("metric:").append(dbid).append(":").append(String.valueOf(metricID)).toString();
	}

	/**
	 * Keeps every token without '=', in order, and joins them with ':'. Example:
	 * "Page:Type:metric:DB1:42:7:region=West" becomes "Page:Type:metric:DB1:42:7". At least one
	 * token must survive, because deleteCharAt on an empty builder throws
	 * StringIndexOutOfBoundsException.
	 */
	public String removeUriFilters(String baseUri) {
		String[] baseUriTokens = splitUri(baseUri);
		StringBuilder newUri = new StringBuilder();

		for (int i = 0; i < baseUriTokens.length; i++) {
			if (!baseUriTokens[i].contains("=")) {
				newUri.append(baseUriTokens[i]);
				newUri.append(":");
			}
		}
		newUri.deleteCharAt(newUri.length() - 1);
		return newUri.toString();
	}

	/**
	 * Keeps only the leading tokens, so filters after the fifth position are dropped even if they
	 * lack '='.
	 */
	public String removeBidBoardUriFilters(String baseUri) {
		String[] baseUriTokens = splitUri(baseUri);
		return getNewBidBoardUri(baseUriTokens);
	}

	/**
	 * Returns a new URI with the first four tokens, plus the fifth one when it
	 * is not a filter
	 */
	public String getNewBidBoardUri(String[] allTokens) {
		StringBuilder sb = new StringBuilder();
		// With fewer than four tokens nothing is appended and an empty string is returned.
		// Example: "A:B:C:D:x=1" becomes "A:B:C:D", and "A:B:C:D:E" is kept whole.
		if (allTokens.length >= 4) {
			sb.append(allTokens[0]);
			sb.append(":");
			sb.append(allTokens[1]);
			sb.append(":");
			sb.append(allTokens[2]);
			sb.append(":");
			sb.append(allTokens[3]);
			if (allTokens.length > 4 && !allTokens[4].contains("=")) {
				sb.append(":");
				sb.append(allTokens[4]);
			}
		}
		return sb.toString();
	}

	/**
	 * Rebuilds the URI in OrderSummaryDetail form. Passing null makes the detail page type come
	 * from token 1, and every token after index 5 is dropped.
	 */
	public String removeOrderSummaryUriFilters(String baseUri) {
		String[] baseUriTokens = splitUri(baseUri);
		return getNewOrderSummaryUri(baseUriTokens, null);
	}

	/**
	 * A non-blank detailPageType replaces token 1 of the input. A blank one keeps the input's own
	 * type.
	 */
	public String getNewOrderSummaryUri(String baseUri, String detailPageType) {
		String[] baseUriTokens = splitUri(baseUri);
		return getNewOrderSummaryUri(baseUriTokens, detailPageType);
	}

	public String removeCustomerActivityUriFilters(String baseUri) {
		String[] baseUriTokens = splitUri(baseUri);
		return getNewCustomerActivityUri(baseUriTokens, null);
	}

	public String getNewCustomerActivityUri(String baseUri, String detailPageType) {
		String[] baseUriTokens = splitUri(baseUri);
		return getNewCustomerActivityUri(baseUriTokens, detailPageType);
	}

	/**
	 * Unlike the order-summary builder, token 0 is kept as given rather than forced to
	 * OrderSummaryDetail. Token 2 is always replaced by the literal "metric". The input needs at
	 * least six tokens, or the array access throws ArrayIndexOutOfBoundsException.
	 */
	private String getNewCustomerActivityUri(String[] baseUriTokens, String detailPageType) {
		StringBuilder builder = new StringBuilder();

		builder.append(baseUriTokens[0]);
		builder.append(":");
		if (NString.isBlank(detailPageType)) {
			builder.append(getDetailPageTypeFromOrderSummaryUri(baseUriTokens));
		} else {
			builder.append(detailPageType);
		}
		builder.append(":");
		builder.append("metric");
		builder.append(":");
		builder.append(getDbIdFromOrderSummaryUriTokens(baseUriTokens));
		builder.append(":");
		builder.append(getMetricIdOrderSummaryUriTokens(baseUriTokens));
		builder.append(":");
		builder.append(getSnapShotIdOrderSummaryUriTokens(baseUriTokens));
		String newUri = builder.toString();

		return newUri;
	}

	/**
	 * Returns each distinct token containing '='. Duplicates collapse, and the order is that of a
	 * HashSet, not of the URI.
	 */
	public List<String> getDetailPageFilterText(String uri) {
		Set<String> filters = new HashSet<>();
		for (String strKV : NString.tokenize(uri, ":")) {
			if (strKV.contains("=")) {
				filters.add(strKV);
			}
		}
		return new ArrayList<>(filters);
	}

	public List<String> getDetailPageFilterText(String uri, String keyToIgnore) {
		Set<String> filters = new HashSet<>();
		for (String strKV : NString.tokenize(uri, ":")) {
			// The exclusion is a case-insensitive substring test on the whole token, value
			// included. With keyToIgnore "region", both "Region=West" and "Area=Regional" are
			// dropped.
			if (strKV.contains("=") && (!strKV.toLowerCase().contains(keyToIgnore.toLowerCase()))) {
				filters.add(strKV);
			}
		}
		return new ArrayList<>(filters);
	}

	/**
	 * Returns only the filter elements specified in the list of fields lFields
	 */
	public List<String> getDetailPageFilterText(String strUri, List<String> lFields) {

		Set<String> filters = new HashSet<>();
		for (String strKV : NString.tokenize(strUri, ":")) {
			// The key is the text before the first '=' and must match an entry in lFields exactly,
			// case-sensitively. Example: with fields [region], "region=West" is kept and
			// "Region=West" is not.
			if (strKV.contains("=") && (lFields.contains(strKV.split("=")[0]))) {
				filters.add(strKV);
			}
		}
		return new ArrayList<>(filters);
	}

	/**
	 * Strips the existing filters first, then appends each new one after a ':'. Filter order
	 * follows the set's iteration order. Example: "A:B:x=1" with {y=2} gives "A:B:y=2".
	 */
	public String addNewFiltersToUri(String uri, Set<String> filters) {
		StringBuffer newUri = new StringBuffer("");
		newUri.append(removeOldUriFilters(uri));
		for (String filter : filters) {
			newUri.append(":");
			newUri.append(filter);
		}
		return newUri.toString();
	}

	private String removeOldUriFilters(String uri) {
		// Order-summary URIs go through the full rebuild, which also rewrites token 0 and drops
		// tokens past index 5. Other URIs only lose their '=' tokens.
		if (isOrderSummaryUri(uri)) {
			return removeOrderSummaryUriFilters(uri);
		} else {
			return removeUriFilters(uri);
		}
	}

	private boolean isOrderSummaryUri(String uri) {
		// A plain substring test, so "OrderSummaryDetail" URIs produced by this class also match.
		return uri.contains("OrderSummary");
	}

	private String[] splitUri(String baseUri) {
		return NString.splitByColon(baseUri);
	}

	/**
	 * Output layout: OrderSummaryDetail:type:metric:dbId:metricId:snapshotId. Input token 0 and
	 * token 2 are not used.
	 */
	private String getNewOrderSummaryUri(String[] baseUriTokens, String detailPageType) {
		StringBuilder builder = new StringBuilder();

		builder.append("OrderSummaryDetail");
		builder.append(":");
		if (NString.isBlank(detailPageType)) {
			builder.append(getDetailPageTypeFromOrderSummaryUri(baseUriTokens));
		} else {
			builder.append(detailPageType);
		}
		builder.append(":");
		builder.append("metric");
		builder.append(":");
		builder.append(getDbIdFromOrderSummaryUriTokens(baseUriTokens));
		builder.append(":");
		builder.append(getMetricIdOrderSummaryUriTokens(baseUriTokens));
		builder.append(":");
		builder.append(getSnapShotIdOrderSummaryUriTokens(baseUriTokens));
		String newUri = builder.toString();

		return newUri;
	}

	private String getDetailPageTypeFromOrderSummaryUri(String[] baseUriTokens) {
		return baseUriTokens[1];
	}

	public String getDbIdFromOrderSummaryUriTokens(String[] uriTokens) {
		return uriTokens[3];
	}

	public String getMetricIdOrderSummaryUriTokens(String[] uriTokens) {
		// The pattern ^d+ removes a leading run of the letter 'd', not digits. For example "dd42"
		// becomes "42", while "42" is unchanged.
		return uriTokens[4].replaceAll("^d+", "");
	}

	public static String getSnapShotIdOrderSummaryUriTokens(String[] uriTokens) {
		return uriTokens[5];
	}

	public boolean isMetricUri(String uri) {
		// A substring test, so "metric" anywhere in the URI, including inside a filter value,
		// counts.
		return uri.contains("metric");
	}

	public String getDetailPageType(String uri, String[] uriTokens) {
		// When "newPage" occurs anywhere, the type comes from the URI text rather than from token
		// 1.
		if (isRedirectToDifferentOrderSummaryDetails(uri)) {
			return findNewDetailPageType(uri);
		} else {
			return uriTokens[1];
		}
	}

	private boolean isRedirectToDifferentOrderSummaryDetails(String uri) {
		return uri.contains("newPage");
	}

	private String findNewDetailPageType(String uri) {
		int index = uri.indexOf("newPage");
		// Skips the seven letters of "newPage" plus one separator character and returns everything
		// after them, including any later tokens. Example: "X:Y:newPage=Customers" gives
		// "Customers".
		return uri.substring(index + 8);
	}

	public static Boolean dontCreateTileForAuthor(IControlRegistry controlRegistry) {
		// An unset control yields the default "", which is passed to
		// NString.convertStringToBoolean to decide the flag.
		String createForCreateUser = controlRegistry.getControlValue("dontCreateForAuthor", "");
		return NString.convertStringToBoolean(createForCreateUser);
	}

	/**
	 * Loads the distinct metrics behind the given banners, then orders them by type and display
	 * name.
	 */
	public static List<METRIC> getSortedMetricsFromBanners(List<BANNER> banners, UserContext context) {
		List<METRIC> metrics = getMetricsFromBanner(banners, context);
		return getMetricsSortedByTypeAndDisplayName(metrics);
	}

	public static List<METRIC> getSortedMetricsForCurrentUser(UserContext context) {
		// Same as getSortedMetricsFromBanners, but the banners are those BannerUtil selects for
		// the current user.
		List<BANNER> banners = BannerUtil.getBannersCurrentUserShouldSee(context);
		List<METRIC> metrics = getMetricsFromBanner(banners, context);
		return getMetricsSortedByTypeAndDisplayName(metrics);
	}

	/**
	 * Groups by class name, sorts inside each group, orders the groups, then flattens the groups
	 * into one list.
	 */
	public static List<METRIC> getMetricsSortedByTypeAndDisplayName(List<METRIC> metrics) {
		Map<String, List<METRIC>> metricByMetricType = getMetricByMetricType(metrics);
		sortMetricByDisplayName(metricByMetricType);
		List<String> sortedMetricTypes = getSortedMetricTypes(metricByMetricType);
		return getSortedMetricsByTileType(sortedMetricTypes, metricByMetricType);
	}

	/**
	 * Sorts the given list in place and returns that same list. The comparison lower-cases both
	 * display names first.
	 */
	public static List<METRIC> sortByDisplayName(List<METRIC> metrics) {
		metrics.sort(new Comparator<METRIC>() {
			@Override
			public int compare(METRIC o1, METRIC o2) {
				String displayName1 = MetricUtil.getDisplayName(o1);
				String displayName2 = MetricUtil.getDisplayName(o2);
				return displayName1.toLowerCase().compareTo(displayName2.toLowerCase());
			}
		});
		return metrics;
	}

	/**
	 * The metricID:dbId key stops the same metric from being loaded twice. Each load opens its own
	 * transaction, and metrics that fail to load are skipped. The result comes from a HashSet, so
	 * its order is undefined until it is sorted.
	 */
	public static List<METRIC> getMetricsFromBanner(List<BANNER> tiles, UserContext context) {
		Set<String> metricIdDbIdCombo = new HashSet<>();
		Set<METRIC> metricsAssociatedToTiles = new HashSet<>();
		for (BANNER tile : tiles) {
			int metricID = BannerUtil.getMetricIdFromBannerParam(tile.getParameters());
			String dbId = BannerUtil.getDbIdFromBannerParam(tile.getParameters());
			StringBuilder keyBuilder = new StringBuilder(String.valueOf(metricID));
			keyBuilder.append(":");
			keyBuilder.append(dbId);

			if (metricIdDbIdCombo.add(keyBuilder.toString())) {
				METRIC metric = getMetric(context, dbId, metricID);
				if (metric != null) {
					metricsAssociatedToTiles.add(metric);
				}
			}
		}
		return new ArrayList<>(metricsAssociatedToTiles);
	}

	/**
	 * Concatenates each group's already-sorted list, in the order given by sortedMetricTypes.
	 */
	private static List<METRIC> getSortedMetricsByTileType(List<String> sortedMetricTypes, Map<String, List<METRIC>> metricByMetricType) {
		List<METRIC> metricsSortedByTypeAndDisplayName = new ArrayList<>();
		for (String metricType : sortedMetricTypes) {
			List<METRIC> metrics = metricByMetricType.get(metricType);
			metricsSortedByTypeAndDisplayName.addAll(metrics);
		}
		return metricsSortedByTypeAndDisplayName;
	}

	/**
	 * Keys are the metric's full class name, and each list keeps the input order until it is
	 * sorted.
	 */
	public static Map<String, List<METRIC>> getMetricByMetricType(List<METRIC> metricsForTiles) {
		Map<String, List<METRIC>> metricByTileType = new java.util.HashMap<>();
		for (METRIC metric : metricsForTiles) {
			if (metricByTileType.containsKey(metric.getClassName())) {
				List<METRIC> typeOfMetrics = metricByTileType.get(metric.getClassName());
				typeOfMetrics.add(metric);
				metricByTileType.put(metric.getClassName(), typeOfMetrics);
			} else {
				List<METRIC> typeOfMetrics = new ArrayList<>();
				typeOfMetrics.add(metric);
				metricByTileType.put(metric.getClassName(), typeOfMetrics);
			}
		}
		return metricByTileType;
	}

	private static void sortMetricByDisplayName(Map<String, List<METRIC>> metricByTileType) {
		for (String metricClassName : metricByTileType.keySet()) {
			List<METRIC> metrics = metricByTileType.get(metricClassName);
			// Replacing the value of an existing key during keySet iteration is not a structural
			// change, so the loop does not trigger ConcurrentModificationException.
			List<METRIC> sortedMetrics = sortByDisplayName(metrics);
			metricByTileType.put(metricClassName, sortedMetrics);
		}
	}

	private static List<String> getSortedMetricTypes(Map<String, List<METRIC>> metricByMetricType) {
		List<String> metricTypes = new ArrayList<>(metricByMetricType.keySet());
		metricTypes.sort(new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				// Compares only the text after the last '.', ignoring case. Example: "a.b.WinLoss"
				// and "x.BidBoard" compare as "winloss" and "bidboard", so BidBoard comes first.
				String[] tokens1 = NString.splitBy(o1, '.');
				String[] tokens2 = NString.splitBy(o2, '.');
				String metricType1 = tokens1[tokens1.length - 1];
				String metricType2 = tokens2[tokens2.length - 1];
				return metricType1.toLowerCase().compareTo(metricType2.toLowerCase());
			}
		});
		return metricTypes;
	}

	public static METRIC getMetric(UserContext context, String dbId, int metricID) {
		// Each call runs in a fresh transaction context. Any exception is logged and null is
		// returned.
		try (UserContext transactionContext = context.startTransaction()) {
			return METRIC.getMetric(transactionContext.getAnyConnection(), dbId, metricID);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return null;
	}

	private static TileViewParameters getTileViewParameters(METRIC metric) {
		// Returns null when the metric has no tile-view node. Otherwise the metric's update time
		// is passed along with the XML.
		IXMLNode tileViewParametersXml = metric.getTileViewParametersNode();
		if (tileViewParametersXml == null) {
			return null;
		}

		return new TileViewParameters(tileViewParametersXml, metric.getUpdateTime());
	}

	private static String getCustomDisplayName(METRIC metric) {
		try {
			// Returns null when the key is absent and "" when parsing throws, so both sources of a
			// missing name reach the blank check in getDisplayName.
			Map<String, String> fullViewParams = getTileFullViewParameters(metric);
			return fullViewParams.get(METRIC_DISPLAY_NAME_PARAM);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			return "";
		}
	}

	private static String getBaseDisplayName(METRIC metric) {

		// Fallback order: the tile-view display name, then the implementation object's own name,
		// then "".
		TileViewParameters tileParameters = getTileViewParameters(metric);
		if (tileParameters != null && !NString.isBlank(tileParameters.getDisplayName())) {
			return tileParameters.getDisplayName();
		}

		if (metric == null) {
			return "";
		}

		Object obj = TileUtil.getInstance().getMetricImpl(metric);

		if (obj != null) {
			// IMetric is tested before ITile, so an object implementing both is named by
			// getMetricName.
			if (obj instanceof IMetric) {
				IMetric tile = (IMetric) obj;
				return tile.getMetricName();
			} else if (obj instanceof ITile) {
				ITile tile = (ITile) obj;
				return tile.getName();
			}
		}
		return "";
	}
}
