/*
 * Enumerates report tile kinds, pairing each display name with the canonical name of its metric
 * class, and offers static lookups from either string back to the constant. Both hash maps are
 * filled once in the static initializer. That initializer runs after all constants are
 * constructed, so tileName and className are already set when it reads them. Lookups are exact,
 * case-sensitive map gets that return null for any string not registered there.
 */
package ingen.oasis.core.reportTile.awi.enums;

import ingen.oasis.customers.awi.tile.customeractivity.metric.CustomerActivity;
import ingen.oasis.orders.awi.tile.goals.Metric;
import ingen.oasis.orders.awi.tile.orderSummary.metric.OrderSummary;
import ingen.oasis.orders.awi.tile.summarygoal.snapshot.SummaryGoalMetric;
import ingen.oasis.quotes.awi.tile.bidboard.metric.BidBoardMetric;
import ingen.oasis.quotes.awi.tile.opportunity.metric.OpportunityMetric;
import ingen.oasis.quotes.awi.tile.winloss.metric.WinLoss;

import java.util.HashMap;
import java.util.Map;

public enum TileType {

    ORDER_SUMMARY("Order Summary", OrderSummary.class.getCanonicalName()),
    BID_BOARD("BidBoard", BidBoardMetric.class.getCanonicalName()),
    GOALS("Order Sales Account Goals", Metric.class.getCanonicalName()),
    OPPORTUNITY("Opportunity", OpportunityMetric.class.getCanonicalName()),
    Customer_Activity("Customer Activity", CustomerActivity.class.getCanonicalName()),
    WIN_LOSS("Win / Loss", WinLoss.class.getCanonicalName()),
    /**
     * ALL has no class name, so it can be found only through getByName with "Default"; it is never
     * put into the class-name map.
     */
    ALL("Default" , null),
    ORDER_SUMMARY_GOAL("Order Summary Goal", SummaryGoalMetric.class.getCanonicalName()),
    /**
     * These three name their classes by literal string rather than by a class reference, so the
     * names are not checked at compile time and must match the real classes by hand.
     */
    AUDIT("Audit", "ingen.oasis.ingen.awi.tile.audit.control.AuditTileMetric"),
    DESISTUTE("Destistue Cases", "ingen.oasis.ingen.awi.tile.destitutecases.control.DestituteCasesTileMetric"),
    HLI_SCORECARD("HLI Score-Card", "ingen.oasis.tile.hliscorecard.metric.HLIScoreCardMetric")
    ;

    private static final Map<String, TileType> tileNameToTileType;
    private static final Map<String, TileType> tileClassToType;

    /**
     * Each constant has to be added here by hand; a constant left out here cannot be found by
     * either lookup, even though values() still returns it.
     */
    static
    {
        tileNameToTileType = new HashMap<>();
        tileClassToType = new HashMap<>();
        tileNameToTileType.put(ALL.tileName, ALL);
        tileNameToTileType.put(ORDER_SUMMARY_GOAL.tileName, ORDER_SUMMARY_GOAL);
        tileNameToTileType.put(ORDER_SUMMARY.tileName, ORDER_SUMMARY);
        tileNameToTileType.put(BID_BOARD.tileName, BID_BOARD);
        tileNameToTileType.put(GOALS.tileName, GOALS);
        tileNameToTileType.put(OPPORTUNITY.tileName, OPPORTUNITY);
        tileNameToTileType.put(Customer_Activity.tileName, Customer_Activity);
        tileNameToTileType.put(WIN_LOSS.tileName, WIN_LOSS);
        tileNameToTileType.put(HLI_SCORECARD.tileName, HLI_SCORECARD);
        tileNameToTileType.put(AUDIT.tileName, AUDIT);
        tileNameToTileType.put(DESISTUTE.tileName, DESISTUTE);

        tileClassToType.put(ORDER_SUMMARY.className, ORDER_SUMMARY);
        tileClassToType.put(BID_BOARD.className, BID_BOARD);
        tileClassToType.put(GOALS.className, GOALS);
        tileClassToType.put(OPPORTUNITY.className, OPPORTUNITY);
        tileClassToType.put(Customer_Activity.className, Customer_Activity);
        tileClassToType.put(WIN_LOSS.className, WIN_LOSS);
        tileClassToType.put(HLI_SCORECARD.className, HLI_SCORECARD);
        tileClassToType.put(ORDER_SUMMARY_GOAL.className, ORDER_SUMMARY_GOAL);
        tileClassToType.put(AUDIT.className, AUDIT);
        tileClassToType.put(DESISTUTE.className, DESISTUTE);
    }

    private String tileName;
    private String className;

    //c'tor
    TileType(String tileType, String className) {
        this.tileName = tileType;
        this.className = className;
    }

    public String getClassName() {
        return this.className;
    }

    public String getTileName() {
        return this.tileName;
    }

    /**
     * Matches the display name exactly; for example, "Win / Loss" gives WIN_LOSS, while null or an
     * unknown name gives null.
     */
    public static TileType getByName(String tileName)
    {
        return TileType.tileNameToTileType.get(tileName);
    }

    /**
     * Matches a canonical class name; null gives null, because no null key is ever stored.
     */
    public static TileType getByClassName(String className)
    {
        return TileType.tileClassToType.get(className);
    }

}
