/*
 * Editing row for one phone: a kind combo box, number and extension fields, and a "-" button that
 * asks the owning Phones to remove this row. setValues(IPhone) only stores the phone; setValues()
 * then copies it into the fields, and getValues writes the fields back into that same object.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.interapp.supervisor.IPhone;

import istad.chs.supervisor.CHSC_PHONE_KINDS;
import istad.swing.JComboBoxArrayModel;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norian.util.NString;

public class Phone_number extends JPanel {
    IPhone phone;
    JComboBox cmb = new JComboBox();
    JTextField tfPhone = new JTextField();
    JTextField tfExtension = new JTextField();
    JButton cmdDelete = new JButton("-");
    Phones phones;

    public Phone_number(Phones phones) {
        this.phones = phones;
        super.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        super.add(cmb);

        tfPhone.setColumns(20);
        super.add(tfPhone);

        tfExtension.setColumns(4);
        super.add(tfExtension);

        cmdDelete.setMargin(new Insets(0, 0, 0, 0));
        super.add(cmdDelete);

        cmdDelete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Phone_number.this.phones.removePhone(Phone_number.this);
            }
        });
    }

    public void setValues(IPhone phone) {
        this.phone = phone;
    }

    /**
     * Replaces the choices with the given kinds; call this before setValues(), since setKind only
     * searches the current model.
     */
    public void setKinds(CHSC_PHONE_KINDS[] kindds) {
        JComboBoxArrayModel jcmb = new JComboBoxArrayModel(kindds);
        cmb.setModel(jcmb);
        cmb.setSelectedItem("Phone");
    }

    public void setValues() {
        if (phone != null) {
            setKind(phone.getKind());
            tfPhone.setText(phone.getPhoneNumber());
            tfExtension.setText(phone.getExtension());
        }
    }
    
    /**
     * Selects the first element whose getKind equals strKind; with no match, the selection stays
     * unchanged.
     */
    void setKind(String strKind) {
        for (int nIndex = 0; nIndex < cmb.getModel().getSize(); nIndex++) {
            if (cmb.getModel().getElementAt(nIndex) instanceof CHSC_PHONE_KINDS) {
                CHSC_PHONE_KINDS pk = (CHSC_PHONE_KINDS) cmb.getModel().getElementAt(nIndex);
                if (NString.equals(strKind, pk.getKind())) {
                    cmb.setSelectedIndex(nIndex);
                    return;
                }
            }
        }
    }

    /**
     * Null when nothing is selected or the selection is not a CHSC_PHONE_KINDS.
     */
    String getKind() {
        String strKind = null;
        if (cmb.getSelectedItem() instanceof CHSC_PHONE_KINDS) {
            CHSC_PHONE_KINDS kind = (CHSC_PHONE_KINDS) cmb.getSelectedItem();
            strKind = kind.getKind();
        }
        return strKind;
    }

    /**
     * Returns null without reading the fields when no phone was stored; otherwise the stored
     * object itself is updated and returned.
     */
    public IPhone getValues() {
        if (phone != null) {
            phone.setKind(getKind());
            phone.setPhoneNumber(tfPhone.getText());
            phone.setExtension(tfExtension.getText());
        }
        return phone;
    }

}
