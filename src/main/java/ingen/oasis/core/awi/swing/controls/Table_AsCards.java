/*
 * Shows each row of a Swing table model as a card made by CardFactory from the CardLayout node
 * under the settings passed in. setModel clears the panel and makes a card registry. For each row
 * it makes a child registry that points back to the card registry, builds a card in it and binds
 * it to a shared CardData at that row, then pushes values through the card registry. CardData
 * answers value requests by column name, formatting dates and currency by each column's class; the
 * key "Photo" returns the row object of a DBTableModel.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.CardFactory;
import ingen.oasis.core.awi.swing.ControlSuppression;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;

import istad.chs.UserContext;
import istad.print.Styles;
import istad.sql.DBTableModel;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.NumberEditor;
import istad.swing.jtable.TextEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import norian.math.BDMath;
import norian.swing.layout.BlockLayout;
import norian.util.DateUtil;
import norian.util.Internet;
import norian.xml.doc.IXMLNode;

public class Table_AsCards extends JPanel implements Table_ITable {

    ControlSuppression cs;
    IControlRegistry cr;
    IXMLNode nSettings;
    UserContext context;
    OCSS_StyleSet set;

    public Table_AsCards(UserContext context, OCSS_StyleSet set, ControlSuppression cs, IControlRegistry cr, IXMLNode nSettings) {
        this.cs = cs;
        this.cr = cr;
        this.context = context;
        this.set = set;

        // Creates pnlContent, so it must come before the setLayout call below.
        initComponents();

        this.nSettings = nSettings;
        pnlContent.setLayout(new BlockLayout());

    }

    public class CardData implements IControlData {

        TableModel model;

        public CardData(TableModel model) {
            this.model = model;

        }

        @Override
        public void setContext(UserContext context) {
        }

        @Override
        public UserContext getContext() {
            return context;
        }

        @Override
        public void setURI(String uri) throws Exception {
            // not supported
        }

        @Override
        public String getURI() {
            return null;
        }

        /**
         * Finds the first column whose name equals the key exactly, and returns null when none
         * matches. Example: a currency-class column holding "12.5" is converted by BDMath to a
         * BigDecimal, then formatted by CFormat. A date column turns a Date into readable text.
         * Other classes return the cell unchanged.
         */
        @Override
        public Object getValue(String key, int nRow) {
            Object o = null;

            int nCol = -1;

            // "Photo" is never looked up as a column; it asks for the whole row object, which only
            // a DBTableModel supplies.
            if (!key.equals("Photo")) {

                for (int nIndex = 0; nIndex < model.getColumnCount(); nIndex++) {
                    if (model.getColumnName(nIndex).equals(key)) {
                        nCol = nIndex;
                        break;
                    }
                }

                if (nCol >= 0) {
                    o = model.getValueAt(nRow, nCol);

                    Class cSwing = model.getColumnClass(nCol);

                    if (cSwing == DateEditor.class) {
                        // handle the date object
                        if (o instanceof Date) {
                            o = DateUtil.getHumanReadableDate((Date) o);
                        }

                        return o;

                    } else if (cSwing == CurrencyEditor.class) {
                        // format as currency
                        if (o instanceof String) {
                            o = BDMath.convert((String) o);
                        }

                        if (o instanceof BigDecimal) {
                            o = Styles.getInstance().CFormat((BigDecimal) o);
                        }

                        return o;
                    } else if (cSwing == TextEditor.class || cSwing == NumberEditor.class) {

                        // return as it is
                        return o;
                    }
                }

                return o;
            } else {
                // return the row object of the model

                if (model instanceof DBTableModel) {
                    o = ((DBTableModel) model).getRowDBObject(nRow);
                }

                return o;
            }
        }

        @Override
        public void setValue(String key, int nRow, Object o) {
        }

        public String url_encode(String value) {
            return Internet.url_encode(value);
        }
    }

    public void setValue(String key, int nRow, Object o) {
    }

    @Override
    public void setModel(Object data) throws Exception {
        // Old cards are dropped before new ones are built; a data object that is not a TableModel
        // fails the cast below with ClassCastException.
        pnlContent.removeAll();

        TableModel model = (TableModel) data;
        IControlRegistry crCard = cr.newRegistry();

        CardData cardmodel = new CardData(model);

        CardFactory cfact = new CardFactory(cs, nSettings.getNodeAtPath("CardLayout"));

        // One card per row
        for (int nRow = 0; nRow < model.getRowCount(); nRow++) {
            IControlRegistry crLocal = crCard.newRegistry();
            // Each card gets its own registry, so its controls bind to one row while still
            // reaching the shared card registry.
            crLocal.setBasePageControlRegistry(crCard);
            
            
            Component cmp = cfact.newCard(crLocal);

            IControlSwing swing = (IControlSwing) cmp;

            // Binding comes after newCard, so the controls the card just registered in crLocal
            // receive CardData and this row.
            crLocal.bind(cardmodel, nRow);

            pnlContent.add(cmp);

        }

        // Push the values into the cards
        crCard.setValues(null, context);
        
        //Force a repaint of the container
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Queued on the event thread after all cards are added, so the panel lays out and
                // draws once with the full set.
                pnlContent.revalidate();
                pnlContent.repaint();
            }

        });

    }

    private void initComponents() {

        pnlContent = new JPanel();

        setLayout(new BorderLayout());

        pnlContent.setBackground(new Color(255, 255, 255));
        pnlContent.setOpaque(false);
        add(pnlContent, BorderLayout.CENTER);
    }
    private javax.swing.JPanel pnlContent;
}
