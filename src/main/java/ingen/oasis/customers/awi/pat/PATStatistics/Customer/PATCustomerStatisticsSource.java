/*
 * Supplies the values for a customer statistics view of one distributor. setURI loads the
 * distributor record from the URI, reads an optional "Timeframe" and "Stat" element, and builds
 * the DIR model subclass that matches the stat (as customer, vertical, contractor or role). It
 * then hands the same URI to that model and copies the overall BasicStat of each stats group into
 * hmStats. getValue answers keyed lookups for the view, including a table model built from those
 * overall entries. The context should be set before setURI, because the distributor lookup and
 * every model are built with the stored context.
 */
package ingen.oasis.customers.awi.pat.PATStatistics.Customer;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.ml.stats.BasicStat;
import ingen.oasis.core.ml.stats.ContractorStats;
import ingen.oasis.core.ml.stats.MonthlyStats;
import ingen.oasis.core.ml.stats.RoleStats;
import ingen.oasis.core.ml.stats.VerticalStats;
import ingen.oasis.customers.awi.pat.PATStatistics.BasicStatTableModel;
import ingen.oasis.customers.awi.pat.PATStatistics.StatUtilities;
import ingen.oasis.customers.awi.pat.PATStatistics.StatisticType;
import ingen.oasis.customers.awi.pat.PATStatistics.StatsAsContractor.CustomerEditorStatisticsAsContractorDIRModel;
import ingen.oasis.customers.awi.pat.PATStatistics.StatsAsCustomer.CustomerEditorStatisticsAsCustomerDIRModel;
import ingen.oasis.customers.awi.pat.PATStatistics.StatsAsRole.CustomerEditorStatisticsAsRoleDIRModel;
import ingen.oasis.customers.awi.pat.PATStatistics.StatsAsVertical.CustomerEditorStatisticsAsVerticalDIRModel;
import ingen.oasis.customers.awi.pat.PATStatistics.URIGenerator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.reports.awi.dir.DIRModelTotals;
import ingen.oasis.reports.awi.util.Timeframe;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Objects;

import norian.util.Debug;
import norian.util.NString;

public class PATCustomerStatisticsSource
implements IControlData,
ActionListener {
    UserContext context;
    String strURI;
    private CHSC_DISTRIBUTORS dist;
    private String selectedStat;
    /**
     * Cell id to overall BasicStat, filled by xmlToString and created on first use by getHmStats.
     */
    private HashMap<String, BasicStat> hmStats;
    StatUtilities statUtilities = new StatUtilities();
    /**
     * Cached on first request, so it reflects hmStats as it stood at that moment.
     */
    BasicStatTableModel overallStatsTableModel;
    /**
     * The single active model; each setTo...DIRModel method and SetDIRModel replaces it outright.
     */
    private PATCustomerStatisticsDIRModel DIRModel;
    public Timeframe timeframe;

    /**
     * Goes through getDIRModel, so asking for the URI generator can itself create the model.
     */
    public URIGenerator getUrig() {
        return this.getDIRModel().getUriGenerator();
    }

    public boolean isSpecificStatNull() {
        return this.getUrig().isSpecificStatNull();
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        if (ae != null) {
            try {
                Objects.requireNonNull(ae.getActionCommand());
            }
            catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
    }

    public DIRModelTotals getModelTotals() throws Exception {
        return this.getDIRModel().getTotals();
    }

    public StatisticType getStatType() {
        return this.getDIRModel().getStatType();
    }

    @Override
    public void setContext(UserContext uc) {
        this.context = uc;
    }

    @Override
    public UserContext getContext() {
        return this.context;
    }

    public HashMap<String, BasicStat> getHmStats() {
        if (this.hmStats == null) {
            this.hmStats = new HashMap<>();
        }
        return this.hmStats;
    }

    /**
     * Order matters: the distributor must be loaded before a model is built, because every model
     * constructor receives getDist(). The stats are copied only once the model has the URI.
     */
    @Override
    public void setURI(String uri) throws Exception {
        this.strURI = uri;
        URIToObject uto = new URIToObject(uri);
        // The first transaction object of the URI is cast to CHSC_DISTRIBUTORS; any other type
        // throws ClassCastException to the caller.
        this.setDist((CHSC_DISTRIBUTORS)uto.getFirstTransactionDBO(this.context));
        String strSelectedTimeframe = uto.getURIElementAfter("Timeframe");
        // With no Timeframe element the field keeps its current value, and getTimeframe supplies
        // the default if it is still null.
        if (strSelectedTimeframe != null) {
            this.setTimeframe(new Timeframe(strSelectedTimeframe));
        }
        this.selectedStat = uto.getURIElementAfter("Stat");
        // A model is built on every call, discarding any model from an earlier URI. An
        // unrecognised Stat value falls back to the base model through setToAppropriateDIRModel.
        if (this.selectedStat != null) {
            this.setToAppropriateDIRModel(this.selectedStat);
        } else {
            this.SetDIRModel();
        }
        this.getDIRModel().setURI(this.strURI);
        // Fills hmStats from the model just configured.
        this.xmlToString();
    }

    /**
     * Null selects the default "Previous 24 Months" timeframe, so the field is never left null by
     * this setter.
     */
    public void setTimeframe(Timeframe timeframe) {
        if (timeframe == null) {
            this.timeframe = new Timeframe("Previous 24 Months");
        } else {
            this.timeframe = timeframe;
        }
    }

    public Timeframe getTimeframe() {
        if (this.timeframe == null) {
            this.setTimeframe(null);
        }
        return this.timeframe;
    }

    @Override
    public String getURI() {
        return this.strURI;
    }

    @Override
    public void setValue(String key, int index, Object value) {
        if (key != null) {
            Objects.requireNonNull(key);
        }
    }

    public String getCustomerNameString() {
        return this.dist.getDistributorName();
    }

    public String getCustomerDisplayIDString() {
        return this.dist.getDisplayID();
    }

    public String getCustomerIDString() {
        return this.dist.getDistributorID();
    }

    /**
     * The index is ignored. A null or unknown key gives null, and any exception is logged and also
     * gives null. For example, a missing distributor makes "DistriubtorName" return null rather
     * than throw.
     */
    @Override
    public Object getValue(String key, int index) {
        Object value = null;
        try {
            if (key != null) {
                switch (key) {
                    case "SelectedTimeframe": {
                        value = this.getTimeframe().getTimeframeString();
                        break;
                    }
                    case "DistriubtorName": {
                        value = this.getCustomerNameString();
                        break;
                    }
                    case "DistriubtorDisplayID": {
                        value = this.getCustomerDisplayIDString();
                        break;
                    }
                    case "DistriubtorID": {
                        value = this.getCustomerIDString();
                        break;
                    }
                    case "OverallCustomerStatsTableModel": {
                        value = this.getOverallCustomerStatsTableModel();
                        break;
                    }
                    case "StatisticDisplaying": {
                        // Shows "-" when the URI generator has no specific stat selected.
                        if (this.isSpecificStatNull()) {
                            value = "-";
                            break;
                        }
                        value = this.getUrig().getSpecificStatStr();
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return value;
    }

    /**
     * Copies the overall stat of each of the four stats groups into hmStats. Each group is checked
     * separately, so a missing group is skipped without affecting the others.
     */
    public void xmlToString() {
        try {
            // Stops early when the URI did not resolve to a distributor.
            if (this.getDist() == null) {
                Debug.getInstance().log("No Distributors found for in CHSC_DISTRIBUTORS");
                return;
            }
            // getDIRModel may create the model here; the lines below then read the DIRModel field
            // directly.
            if (this.getDIRModel().getCustomerStats() != null) {
                MonthlyStats overallStatAsCustomer = this.DIRModel.getCustomerStats().getStatAsCustomer();
                if (overallStatAsCustomer != null) {
                    this.setOverallStatsAsCustomer(overallStatAsCustomer);
                }
                VerticalStats overallVerticalStats = this.DIRModel.getCustomerStats().getVerticalStats();
                if (overallVerticalStats != null) {
                    this.setOverallVerticalStats(overallVerticalStats);
                }
                RoleStats overallRoleStats = this.DIRModel.getCustomerStats().getRoleStats();
                if (overallRoleStats != null) {
                    this.setOverallRoleStats(overallRoleStats);
                }
                ContractorStats overallContractorStats = this.DIRModel.getCustomerStats().getContractorStats();
                if (overallContractorStats != null) {
                    this.setOverallContractorStats(overallContractorStats);
                }
            }
        }
        catch (Exception e) {
            Debug.getInstance().log(e);
        }
    }

    /**
     * The entry is stored under a fixed id ("Overall", "OverallStatAsCustomer"), so a repeat call
     * overwrites rather than adds. The "Overall" stat type in the id is what
     * getOverallCustomerStatsTableModel filters on.
     */
    private void setOverallStatsAsCustomer(MonthlyStats overallStatAsCustomer) {
        BasicStat hmOverall = overallStatAsCustomer.getStatOverall();
        if (hmOverall != null) {
            HashMap<String, BasicStat> hmStats = this.getHmStats();
            hmStats.put(StatUtilities.createCellUniqueId("Overall", "OverallStatAsCustomer"), hmOverall);
        }
    }

    private void setOverallVerticalStats(VerticalStats overallVerticalStats) {
        BasicStat hmOverall = overallVerticalStats.getStatOverall();
        if (hmOverall != null) {
            HashMap<String, BasicStat> hmStats = this.getHmStats();
            hmStats.put(StatUtilities.createCellUniqueId("Overall", "OverallVerticalStat"), hmOverall);
        }
    }

    private void setOverallRoleStats(RoleStats overallRoleStats) {
        BasicStat hmOverall = overallRoleStats.getStatOverall();
        if (hmOverall != null) {
            HashMap<String, BasicStat> hmStats = this.getHmStats();
            hmStats.put(StatUtilities.createCellUniqueId("Overall", "OverallRoleStat"), hmOverall);
        }
    }

    private void setOverallContractorStats(ContractorStats overallContractorStats) {
        BasicStat hmOverall = overallContractorStats.getStatOverall();
        if (hmOverall != null) {
            HashMap<String, BasicStat> hmStats = this.getHmStats();
            hmStats.put(StatUtilities.createCellUniqueId("Overall", "OverallContractorStat"), hmOverall);
        }
    }

    /**
     * Copies only the entries whose parsed stat type is "Overall" into a new map. It passes that
     * map to the table model together with the context, the timeframe and the URI generator.
     */
    private BasicStatTableModel getOverallCustomerStatsTableModel() {
        if (this.overallStatsTableModel == null) {
            HashMap<String, BasicStat> overallStats = new HashMap<String, BasicStat>();
            for (String key : this.getHmStats().keySet()) {
                if (!NString.equals(StatUtilities.parseCellUniqueIdForStatType(key), "Overall")) continue;
                overallStats.put(key, this.getHmStats().get(key));
            }
            this.overallStatsTableModel = new BasicStatTableModel(this.context, this.getTimeframe(), overallStats, this.getUrig());
        }
        return this.overallStatsTableModel;
    }

    public CHSC_DISTRIBUTORS getDist() {
        return this.dist;
    }

    /**
     * Alias of getDist for callers that speak of the customer.
     */
    public CHSC_DISTRIBUTORS getCustomer() {
        return this.getDist();
    }

    public void setDist(CHSC_DISTRIBUTORS dist) {
        this.dist = dist;
    }

    /**
     * Maps the "Stat" URI value to a model: "Customer", "Vertical", "Contractor" and "Role" pick
     * their subclass, and anything else gets the base model.
     */
    private void setToAppropriateDIRModel(String specificStat) {
        switch (specificStat) {
            case "Customer": {
                this.setToStatsAsCustomerDIRModel();
                break;
            }
            case "Vertical": {
                this.setToVerticalStatsDIRModel();
                break;
            }
            case "Contractor": {
                this.setToContractorStatsDIRModel();
                break;
            }
            case "Role": {
                this.setToRoleStatsDIRModel();
                break;
            }
            default: {
                this.SetDIRModel();
            }
        }
    }

    /**
     * Builds the model lazily from selectedStat when none exists yet.
     */
    public PATCustomerStatisticsDIRModel getDIRModel() {
        if (this.DIRModel == null) {
            this.setToAppropriateDIRModel(this.selectedStat);
        }
        return this.DIRModel;
    }

    /**
     * Base model; every model in this class is created with StatisticType.STAT_CUSTOMER, and only
     * the subclass chosen differs.
     */
    public void SetDIRModel() {
        this.DIRModel = new PATCustomerStatisticsDIRModel(this.context, StatisticType.STAT_CUSTOMER, this.getDist());
    }

    /**
     * Rebuilds the shared model unless it is already the as-customer subclass. This switches the
     * model that every other getter in this class then uses, and the same holds for the vertical,
     * contractor and role variants below.
     */
    public PATCustomerStatisticsDIRModel getAsCustomerDIRModel() {
        if (this.DIRModel == null || !(this.DIRModel instanceof CustomerEditorStatisticsAsCustomerDIRModel)) {
            this.setToStatsAsCustomerDIRModel();
        }
        return this.DIRModel;
    }

    public void setToStatsAsCustomerDIRModel() {
        this.DIRModel = new CustomerEditorStatisticsAsCustomerDIRModel(this.context, StatisticType.STAT_CUSTOMER, this.getDist());
    }

    public PATCustomerStatisticsDIRModel getAsVerticalDIRModel() {
        if (this.DIRModel == null || !(this.DIRModel instanceof CustomerEditorStatisticsAsVerticalDIRModel)) {
            this.setToVerticalStatsDIRModel();
        }
        return this.DIRModel;
    }

    public void setToVerticalStatsDIRModel() {
        this.DIRModel = new CustomerEditorStatisticsAsVerticalDIRModel(this.context, StatisticType.STAT_CUSTOMER, this.getDist());
    }

    public PATCustomerStatisticsDIRModel getAsContractorDIRModel() {
        if (this.DIRModel == null || !(this.DIRModel instanceof CustomerEditorStatisticsAsContractorDIRModel)) {
            this.setToContractorStatsDIRModel();
        }
        return this.DIRModel;
    }

    public void setToContractorStatsDIRModel() {
        this.DIRModel = new CustomerEditorStatisticsAsContractorDIRModel(this.context, StatisticType.STAT_CUSTOMER, this.getDist());
    }

    public PATCustomerStatisticsDIRModel getAsRoleDIRModel() {
        if (this.DIRModel == null || !(this.DIRModel instanceof CustomerEditorStatisticsAsRoleDIRModel)) {
            this.setToRoleStatsDIRModel();
        }
        return this.DIRModel;
    }

    public void setToRoleStatsDIRModel() {
        this.DIRModel = new CustomerEditorStatisticsAsRoleDIRModel(this.context, StatisticType.STAT_CUSTOMER, this.getDist());
    }
}
