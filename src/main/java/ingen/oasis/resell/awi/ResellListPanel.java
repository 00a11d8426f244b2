/*
 * A list panel laid out from ResellListPanel_AWI.xml that fills its "table" control with every
 * resell company.
 */
package ingen.oasis.resell.awi;

import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.resell.ResellListPanel_TableModel;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;

import norian.util.Debug;

public class ResellListPanel extends ListPanel {

    public ResellListPanel() {
        super("ResellListPanel_AWI.xml");
    } // ResellListPanel

	@Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Only a null event triggers the load, which reads all company rows and replaces the
            // table's model; any other event is ignored and failures are only logged.
            if (e == null) {
                ITable                          table = (ITable)getControlRegistry().getControl("table");
                if (table != null) {
                    UserContext						context = getControlRegistry().getUserContext();
                    CHSC_BUYSELL_COMPANY[]				companies = CHSC_BUYSELL_COMPANY.getAllRows(context);
                    ResellListPanel_TableModel		model = new ResellListPanel_TableModel(context, companies);

                    table.setModel(model);
                } // if
            } // if
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        } // try
    } // actionPerformed

}
