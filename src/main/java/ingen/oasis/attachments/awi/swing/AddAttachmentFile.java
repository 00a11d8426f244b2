/*
 * Shows one file being added, first with its name and a progress bar, and starts
 * AddAttachmentThread from its constructor. The worker calls setProgress and then confirmSave from
 * its own thread. confirmSave moves itself onto the event dispatch thread and then swaps the row's
 * contents for a panel built from the ListItemUpload_AWI.jsp layout and bound to the saved
 * attachment.
 */
package ingen.oasis.attachments.awi.swing;

import ingen.oasis.attachments.awi.list.ListItemUpload_model;
import ingen.oasis.core.awi.Panel;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.swing.attachments.IAttachment;

import java.awt.Component;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class AddAttachmentFile extends JPanel {
    
    AddAttachmentControl aac;

    /**
     * The context and factory are fetched here on the caller's thread and handed to the worker. An
     * exception from getFactory aborts construction before any thread starts.
     */
    public AddAttachmentFile(AddAttachmentControl aac, File file) throws Exception {
        this.aac = aac;
        initComponents();

        lbl.setText(file.getName());
        
        // The thread starts before the caller adds this row to the control, so early progress
        // updates can reach a component that is not yet displayed.
        Thread th = new Thread(new AddAttachmentThread(aac.getContext(), aac.getFactory(), file, this), "AddAttachmentThread");
        th.start();
    }
    
    /**
     * The range is reset to 0 to 100 on each call, so n is a percentage; for example, the worker's
     * call with 10 shows the bar one tenth full.
     */
    public void setProgress(int n, String label) {
        pb.setMinimum(0);
        pb.setMaximum(100);
        pb.setValue(n);
        pb.setString(label);
    }
    
    public void confirmSave(final IAttachment att) throws Exception {
        // invokeAndWait blocks the worker until the event thread finishes. The exception is
        // carried out in a one-element array because the Runnable cannot throw it and the inner
        // class needs a final variable. It is rethrown on the worker, whose catch then rolls back
        // and reports it.
        if (!SwingUtilities.isEventDispatchThread()) {
            final Exception[] err = new Exception[1];
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        confirmSave(att);
                    } catch (Exception e) {
                        err[0] = e;
                    }
                }
            });
            if (err[0] != null) {
                throw err[0];
            }
            return;
        }
        Panel pnl = new Panel("/ingen/oasis/attachments/awi/list/ListItemUpload_AWI.jsp");
        ListItemUpload_model cd = new ListItemUpload_model(aac.getContext(), aac.getControlData().getURI(), att);
        pnl.setUri(aac.getControlData().getURI());
        pnl.setControlData(cd, -1);
        // The name label and progress bar are discarded; from here on, the row shows only the
        // record panel.
        removeAll();
        Component cmp = pnl.getSwingComponent();
        IControlSwing spnl = (IControlSwing) cmp;
        // The new panel gets the parent control's factory, registry and style set before its
        // values are loaded.
        spnl.initControl(aac.getControlFactory(), (IControlRegistry) aac.getControlRegistry(), aac.getStyleSet());
        add(cmp);
        spnl.getControlRegistry().setValues();
        // The layout refresh is queued after the current event so the swapped-in panel is measured
        // and its container resized.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                AddAttachmentFile.this.invalidate();
                AddAttachmentFile.this.validate();
                AddAttachmentFile.this.repaint();
                AddAttachmentFile.this.getParent().invalidate();
                AddAttachmentFile.this.getParent().validate();
                AddAttachmentFile.this.getParent().repaint();
            }
        });
    }
    
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        lbl = new javax.swing.JLabel();
        pb = new javax.swing.JProgressBar();

        setBorder(javax.swing.BorderFactory.createCompoundBorder(
            javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3),
            javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0))));
        setOpaque(false);
        setLayout(new java.awt.BorderLayout());

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));

        jPanel2.setOpaque(false);
        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

        lbl.setText("jLabel1");
        jPanel2.add(lbl);

        jPanel2.add(pb);

        jPanel1.add(jPanel2);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }
    
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel lbl;
    private javax.swing.JProgressBar pb;    
}
