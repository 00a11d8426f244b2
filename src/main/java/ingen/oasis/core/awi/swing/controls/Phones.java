/*
 * Edits a list of phone entries held in one row of control data. bind reads a phone factory from
 * the attribute strData + "Factory" and a phone list from strData. It adds one Phone_number row
 * per phone, or a single factory-made row when the list is null or empty. The "+" button appends
 * more factory-made rows. getValues gathers the rows into a new list, keeps only complete entries
 * and writes it back to the same attribute and row.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.IPhoneFactory;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_PHONE_KINDS;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import norian.swing.layout.VerticalLayout;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class Phones extends JPanel implements IControlSwing {

    IControlRegistry cr;
    IControlData cd;
    IXMLNode n;
    int nRow;
    /**
     * Name of the bound attribute, set through setDataAttribute before bind; it is both the list
     * key and the factory key prefix, e.g. "phones" and "phonesFactory".
     */
    String strData;
    JPanel pnlNumbers = new JPanel();
    JButton cmdAdd = new JButton("+");
    IPhoneFactory pf;
    /**
     * Phone kinds loaded in bind and handed to every row created afterwards; rows created before
     * bind receive null.
     */
    CHSC_PHONE_KINDS[] kindds = null;

    public Phones() {
        super();
        super.setOpaque(false);
        super.setLayout(new BorderLayout());
        pnlNumbers.setLayout(new VerticalLayout());
        super.add(pnlNumbers, BorderLayout.CENTER);
        JPanel pnlBottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        super.add(pnlBottom, BorderLayout.SOUTH);

        cmdAdd.setMargin(new Insets(0, 0, 0, 0));
        pnlBottom.add(cmdAdd);

        // Each click appends one row, then revalidates so the layout makes room for it; SQL errors
        // from the factory are logged, not rethrown.
        cmdAdd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    addPhone();
                    revalidate();
                    repaint();
                } catch (SQLException ex) {
                    Debug.getInstance().log(ex);
                }
            }
        });
    }

    /**
     * Takes a row out of the number panel, so the next getValues no longer includes its phone.
     */
    public void removePhone(Phone_number pn) {
        pnlNumbers.remove(pn);
        repaint();
    }

    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        this.cr = cr;
        this.n = set.getComponent();

        // Styles are applied before the control registers itself, so the registry receives an
        // already styled component.
        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
        cr.addComponent(this);
    }

    @Override
    public void setHorizontalAlignment(String strValue) {
    }

    @Override
    public void setEditable(boolean editable) {
    }

    @Override
    public void setDataAttribute(String data) {
        strData = data;
    }

    @Override
    public void setDataFormat(String format) {
    }

    @Override
    public void setCaption(String strCaption) {
        // A blank caption leaves any existing border as it is.
        if (!NString.isBlank(strCaption)) {
            setBorder(BorderFactory.createTitledBorder(strCaption));
        }
    }

    @Override
    public void setCaptionColor(String color) {
    }

    @Override
    public void bind(IControlData cd, int nRow) throws Exception {
        this.cd = cd;
        this.nRow = nRow;
        // Kinds are loaded before any row is built so that rows created in this call get them;
        // existing rows are not cleared, so each bind appends.
        kindds = CHSC_PHONE_KINDS.getAll(cd.getContext().getAnyConnection());
        if (cd != null && !NString.isBlank(strData)) {
            pf = (IPhoneFactory) cd.getValue(strData + "Factory", nRow);
            ArrayList<IPhone> al = (ArrayList<IPhone>) cd.getValue(strData, nRow);
            if (al != null && !al.isEmpty()) {
                for (IPhone ph : al) {
                    addPhone(ph);
                }
            } else {
                addPhone();
            }
        }
    }

    /**
     * Does nothing while pf is null, i.e. before bind or when the factory attribute held no value.
     */
    public void addPhone() throws SQLException {
        if (pf != null) {
            IPhone ph = pf.newPhone();
            addPhone(ph);
        }
    }

    public void addPhone(IPhone ph) {
        // Null phones are skipped, so a null from the factory adds no row.
        if (ph != null) {
            Phone_number pn = new Phone_number(this);
            pn.setValues(ph);
            pn.setKinds(kindds);
            pnlNumbers.add(pn);
        }
    }

    @Override
    public void setValues() throws Exception {
        if (cd != null && !NString.isBlank(strData)) {
            // Only Phone_number children are touched; other components in the panel are skipped.
            for (Component cmp : pnlNumbers.getComponents()) {
                if (cmp instanceof Phone_number) {
                    Phone_number pn = (Phone_number) cmp;
                    pn.setValues();
                }
            }
        }
    }

    @Override
    public void setValues(IFrame frm, UserContext context) throws Exception {
        setValues();
    }

    @Override
    public void getValues() throws Exception {
        if (cd != null && !NString.isBlank(strData)) {
            ArrayList<IPhone> al = new ArrayList<IPhone>();
            for (Component cmp : pnlNumbers.getComponents()) {
                if (cmp instanceof Phone_number) {
                    Phone_number pn = (Phone_number) cmp;
                    IPhone ph = pn.getValues();
                    // Entries missing a kind or a number are dropped: rows (Home, 12345) and
                    // (blank, 678) yield a list of one phone.
                    if (!NString.isBlank(ph.getKind()) && !NString.isBlank(ph.getPhoneNumber())) {
                        al.add(ph);
                    }
                }
            }
            // The stored list is replaced by the new one, so removed or incomplete rows disappear
            // from the data.
            cd.setValue(strData, nRow, al);
        }
    }

    @Override
    public String getStringValue() {
        return null;
    }

    @Override
    public Object getNativeValue() {
        return null;
    }

    @Override
    public void setNativeValue(Object value) {
    }

    @Override
    public void setStringValue(String value) {
    }

    @Override
    public IControlData getControlData() {
        return cd;
    }

    @Override
    public int getRow() {
        return nRow;
    }

    @Override
    public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
        return cr;
    }

    /**
     * Checks the direct parent first, then the grandparent for when an intermediate non-control
     * container sits between; returns null when neither is a control.
     */
    @Override
    public IControl getAWWParent() {
        IControl ctrl = null;
        if (getParent() instanceof IControl) {
            ctrl = (IControl) getParent();
        } else if (getParent().getParent() instanceof IControl) {
            ctrl = (IControl) getParent().getParent();
        }

        return ctrl;
    }

    @Override
    public ArrayList<IControl> getAWWChildren() {
        ArrayList<IControl> al = new ArrayList<IControl>();
        // Only direct children are scanned, which are pnlNumbers and the bottom panel, not the
        // Phone_number rows inside pnlNumbers.
        for (Component c : getComponents()) {
            if (c instanceof IControl) {
                al.add((IControl) c);
            }
        }
        return al;
    }

    @Override
    public IXMLNode getAWWConfig() {
        return n;
    }
}
