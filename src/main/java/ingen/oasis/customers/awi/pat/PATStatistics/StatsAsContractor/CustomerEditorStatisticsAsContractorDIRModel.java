/*
 * Presents a distributor's statistics by contractor, with one row per contractor in the customer's
 * ContractorStats and one cell per month. Rows and cells are filled once during construction into
 * the inherited hsRows and hmCells. Every header and cell URI is null, and the single row header
 * shows the stats' update date.
 */
package ingen.oasis.customers.awi.pat.PATStatistics.StatsAsContractor;

import ingen.oasis.core.ml.stats.BasicStat;
import ingen.oasis.core.ml.stats.ContractorStats;
import ingen.oasis.customers.awi.pat.PATStatistics.Customer.PATCustomerStatisticsDIRModel;
import ingen.oasis.customers.awi.pat.PATStatistics.StatisticType;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.util.HashMap;

import norian.util.Debug;
import norian.util.HashSet;

public class CustomerEditorStatisticsAsContractorDIRModel
extends PATCustomerStatisticsDIRModel {
    public CustomerEditorStatisticsAsContractorDIRModel(UserContext context, StatisticType statType, CHSC_DISTRIBUTORS distributor) {
        super(context, statType, distributor);
        // Runs after the base constructor, so the customer stats it reads are already available.
        this.setAsContractorCells();
    }

    @Override
    public String[] getRowHeaderKeys() {
        // One row header, e.g. "Updated: " followed by the stats' update date.
        return new String[]{"Updated: " + this.getCustomerStats().getDateUpdated()};
    }

    @Override
    public String getRowHeaderURI(String strRowKey, String strRowHeaderKey) {
        // Null for every row header, cell and column header URI below.
        return null;
    }

    @Override
    public String getCellPageURI(String strRowKey, String strColumnKey) {
        return null;
    }

    @Override
    public String getColumnHeaderURI(String str) {
        return null;
    }

    @Override
    public String[] getRowKeys() {
        return HashSet.getAndSortKeys(this.hsRows);
    }

    private void setAsContractorCells() {
        // Fills only when no cells exist, so a repeat call adds no duplicates.
        if (this.hmCells.isEmpty()) {
            this.hsRows.clear();
            ContractorStats contractorStats = this.getCustomerStats().getContractorStats();
            if (contractorStats != null) {
                for (String contractor : contractorStats.getHmContractor().keySet()) {
                    String contractorDisplayName;
                    try {
                        contractorDisplayName = contractor;
                        // Each contractor key is looked up as a distributor display ID. If no
                        // distributor is found, the key itself becomes the row label.
                        CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByDisplayID(this.context, contractor);
                        if (dist != null) {
                            contractorDisplayName = dist.getDistributorName();
                        }
                        // Rows and cells are keyed by display name, so two contractors with the
                        // same name share a row and their month cells overwrite each other.
                        this.hsRows.add(contractorDisplayName);
                        HashMap<String, BasicStat> hmMonthly = contractorStats.getHmContractor().get(contractor).getMonthlyBasicStats();
                        for (String strMonth : hmMonthly.keySet()) {
                            // Each month key of that contractor gives one cell id, built from the
                            // display name and the month.
                            this.hmCells.put(createCellUniqueId(contractorDisplayName, strMonth), hmMonthly.get(strMonth));
                        }
                    }
                    catch (Exception ex) {
                        Debug.getInstance().log(ex);
                    }
                }
            }
        }
    }
}
