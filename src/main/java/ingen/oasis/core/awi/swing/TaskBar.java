/*
 * Builds a white panel whose added components stack vertically inside a transparent inner panel.
 * add wraps any component that is not itself a JPanel in a transparent BorderLayout panel, so
 * every entry in the stack is a panel.
 */
package ingen.oasis.core.awi.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;

public class TaskBar extends javax.swing.JPanel {

    JPanel pnlContent = new JPanel();

    public TaskBar() {
        super.setBackground(Color.WHITE);
        this.pnlContent.setOpaque(false);
        this.pnlContent.setLayout(new javax.swing.BoxLayout(this.pnlContent, javax.swing.BoxLayout.Y_AXIS));


        // Calls the superclass add directly, because the overridden add would put the inner panel
        // into itself.
        super.add(this.pnlContent);
    }

    @Override
    public Component add(Component cmp) {
        if (!(cmp instanceof JPanel)) {
            JPanel cmpP = new JPanel(new java.awt.BorderLayout());
            cmpP.setOpaque(false);
            cmpP.add(cmp, java.awt.BorderLayout.CENTER);

            cmp = cmpP;
        }
        return pnlContent.add(cmp);
    }
}
