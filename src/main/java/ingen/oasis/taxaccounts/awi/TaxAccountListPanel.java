/*
 * List panel for tax accounts whose layout is loaded from TaxAccountListPanel_AWI.xml.
 */
package ingen.oasis.taxaccounts.awi;

import ingen.oasis.core.awi.ListPanel;

public class TaxAccountListPanel extends ListPanel {
    public TaxAccountListPanel() {
        super("TaxAccountListPanel_AWI.xml");
    }
}
