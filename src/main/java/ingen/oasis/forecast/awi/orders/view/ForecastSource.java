/*
 * Supplies the data behind an editor screen for one forecast purchase order, named by a
 * colon-separated URI. setContext must be called first. setURI then parses the URI and loads the
 * order through the order factory. getValue answers requests from the screen by name: a table
 * model for the order's lines, a table model for its specifiers, or a single field of the order.
 * Nothing is written back: setValue and the change-tracking methods do nothing, isDirty reports
 * false, and save reports true.
 */
package ingen.oasis.forecast.awi.orders.view;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.forecast.awi.orders.lines.OrderLineModel;
import ingen.oasis.forecast.awi.orders.specifiers.OrderSpecifierModel;
import ingen.oasis.forecast.data.MFGF_PO;
import ingen.oasis.forecast.data.MFGF_PO_Factory;
import ingen.oasis.forecast.data.MFGF_PO_LINE_Factory;
import ingen.oasis.forecast.data.MFGF_PO_SPECIFIER_Factory;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class ForecastSource implements IControlDataForEditor, ActionListener {

    //
    //  Fields.
    //

    UserContext context;
    String strURI;
    /**
     * Null until setURI loads an order, and set back to null when parsing or loading fails. While
     * it is null, getValue returns null for every name.
     */
    MFGF_PO forecastOrder;

    //  ============================================================
    //  IControlDataForEditor implementation.
    //  ============================================================

    @Override
    public void setContext(UserContext context) {
        this.context = context;
    }

    @Override
    public UserContext getContext() {
        return context;
    }

    @Override
    public void setURI(String uri) throws Exception {
        strURI = uri;

        String strDBID  = null;
        int nPOID       = 0;

        // Goes on only when tokenizing on ":" yields exactly three tokens with the second and
        // third not blank. For tokens x, DB1 and 42, the database id is "DB1" and the order id is
        // 42; the first token is not checked. A URI of any other shape leaves forecastOrder as it
        // was.
        String[] tokens = NString.tokenize(uri, ":");
        if (tokens!=null && tokens.length==3
            && !NString.isBlank(tokens[1])
            && !NString.isBlank(tokens[2])) {

            strDBID = tokens[1];
            try {
                // A non-numeric id throws NumberFormatException, which is caught below and clears
                // the order. A context that was never set also ends in that catch, through a
                // NullPointerException.
                nPOID = Integer.parseInt(tokens[2]);

                forecastOrder = MFGF_PO_Factory.getInstance().getOrder(context.getDBContext(), strDBID, nPOID);
            }
            catch (Exception ex) {
                forecastOrder = null;
            }
        }
    }

    @Override
    public String getURI() {
        return strURI;
    }

    @Override
    public Object getValue(String name, int nRow) {
        Object oValue = null;
        if (forecastOrder!=null && name!=null) {
            try {
                switch (name) {
                    // Each request runs a fresh query and builds a new model. Lines and specifiers
                    // are found by the loaded order's REPPODBID and REPPOID, not by the ids in the
                    // URI.
                    case "Items": {
                        oValue = new OrderLineModel(context, MFGF_PO_LINE_Factory.getInstance().getMatchingOrderLines(
                            forecastOrder.getCDContext(),
                            forecastOrder.getREPPODBID(), forecastOrder.getREPPOID()));
                    }
                    break;
                    case "Specifiers": {
                        oValue = new OrderSpecifierModel(context, MFGF_PO_SPECIFIER_Factory.getInstance().getSpecifiers(
                            forecastOrder.getCDContext(),
                            forecastOrder.getREPPODBID(), forecastOrder.getREPPOID()));
                    }
                    break;
                    default: {
                        // Any other name is handed to the order's getByName. nRow is ignored for
                        // every name.
                        oValue = forecastOrder.getByName(name);
                    }
                    break;
                }
            }
            catch (Exception ex) {
                // A failed lookup is logged and null is returned to the screen.
                Debug.getInstance().log(ex);
            }
        }
        return oValue;
    }

    @Override
    public void setValue(String name, int nRow, Object value) {
    }

    //  ============================================================
    //  ActionListener implementation.
    //  ============================================================

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    //  ============================================================
    //  IHasChanges implementation.
    //  ============================================================

    @Override
    public String isDataValid() {
        return null;
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    @Override
    public void startChanges() {
    }

    @Override
    public void endChanges() {
    }

    @Override
    public boolean save() throws Exception {
        return true;
    }

}
