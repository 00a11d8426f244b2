/*
 * Shows a modal dialog and runs a configured processor on a background thread. The dialog's
 * controls, menus and title come from a window XML configuration. setValues must run first: it
 * builds the configuration, adds and binds the controls, and creates the IDoProcess named by the
 * panel's Processor attribute. Pressing Ok calls doOutput, which asks that processor for an
 * IWaitForMeProcess, handing it the control registry and a Monitor, and then starts a Runner
 * thread. Runner and Monitor post their Swing changes through invokeLater, so the caption,
 * progress bar and buttons are changed on the event thread.
 */
package ingen.oasis.core.awi.swing;

import ingen.oasis.core.awi.Environment;
import ingen.oasis.core.awi.GenericDataModel;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IDoProcess;
import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.core.awi.WindowXML;
import ingen.oasis.core.awi.WindowXML_Factory;

import istad.chs.UserContext;

import java.awt.Component;

import norian.swing.Locate;
import norian.swing.Position;
import norian.util.Debug;
import norian.util.NString;
import norian.util.WaitForMeMonitor;

public class ProcessingDialog extends javax.swing.JDialog implements IDialog {

    /**
     * Configuration loaded in setValues; it supplies the title, menus, content and the Processor
     * attribute.
     */
    WindowXML wxml;
    Class cReference;
    String strXMLFileName;
    UserContext context;
    /**
     * Registry holding the frame, the user context and the controls added from the configuration;
     * doOutput passes it to the processor.
     */
    ControlRegistry cr = new ControlRegistry();
    Component cmpF;
    /**
     * Processor created in setValues; stays null when the Processor attribute is blank or the
     * class cannot be loaded.
     */
    IDoProcess doo;
    /**
     * Worker thread; once it is set, later Ok clicks start nothing new.
     */
    Thread th;
    /**
     * Process obtained from doo just before the thread starts, then run by Runner.
     */
    IWaitForMeProcess wfmp;

    /**
     * Modality is set before the dialog is shown, so setVisible(true) in showDialog blocks the
     * caller until the dialog is disposed. The caption and progress bar stay hidden until the
     * Monitor reports something.
     */
    public ProcessingDialog(Class cReference, String strXML) {
        this.cReference = cReference;
        this.strXMLFileName = strXML;
        super.setModal(true);
        initComponents();
        lblCaption.setVisible(false);
        pb.setVisible(false);
    }

    @Override
    public IControlData getPreBindControlData() throws Exception {
        return wxml.getSourceCD();
    }

    @Override
    public void showTaskBar(boolean b) {

    }

    /**
     * Passes the dialog itself as the parent frame, so the configuration is read against this
     * dialog's own control registry data, then packs and shows it.
     */
    public void showDialog(UserContext context) throws Exception {
        this.context = context;
        setValues(context, this, null);

        pack();
        setVisible(true);
    }

    @Override
    public void setHelpURL(String strURL) {
    }

    @Override
    public javax.swing.JPanel getContentArea() {
        return pnlContent;
    }

    @Override
    public javax.swing.JPanel getTopContentArea() {
        return null;
    }

    @Override
    public javax.swing.JPanel getLeftContentArea() {
        return null;
    }

    @Override
    public javax.swing.JPanel getBottomContentArea() {
        return null;
    }

    @Override
    public void scrollTo(String strLocation) {
    }

    @Override
    public javax.swing.JPanel getTaskBar() {
        return null;
    }

    @Override
    public ControlRegistry getControlRegistry() {
        return this.cr;
    }

    @Override
    public istad.chs.UserContext getUserContext() {
        return context;
    }

    @Override
    public void setValues(UserContext context, ingen.oasis.core.awi.IFrame frmParent, String strURI) throws Exception {

        // Order matters here: the frame and user context go into the registry before controls are
        // created, and binding happens only after ContentFactory has added the controls to
        // pnlContent.
        this.context = context;
        cr.setFrame(frmParent);
        ControlSuppression cs = new ControlSuppression(context);
        cr.setUserContext(context);

        // The configuration is looked up from the user context, the parent's control data and
        // environment, the reference class, the URI and the XML file name.
        wxml = WindowXML_Factory.getInstance().getConfiguration(this.getUserContext(), frmParent.getControlRegistry().getControlData(), new Environment(frmParent), cReference, strURI, this.strXMLFileName);
        setTitle(wxml.getTitle());

        // create menus
        MenuFactory mfact = new MenuFactory(cs, this, cr, wxml);
        mfact.addToMenuBar(this.getJMenuBar());

        // create controls
        ContentFactory cfact = new ContentFactory(cs, wxml.getContent());
        cfact.addControls(getContentArea(), cr);

        // bind controls
        doBinding();
        cr.setValues(this, this.getUserContext());

        // A blank attribute leaves doo null; load failures are only logged, so the dialog still
        // opens without a processor.
        String strDOOClass = wxml.getPanel().getAttributeValue("Processor");
        if (!NString.isBlank(strDOOClass)) {
            try {
                // The class is resolved through this class's own loader and built with its
                // no-argument constructor.
                Class c = this.getClass().getClassLoader().loadClass(strDOOClass);
                if (c != null) {
                    doo = (IDoProcess) c.newInstance();
                }


            } catch (ClassNotFoundException ex) {
                Debug.getInstance().log("Could not find class: " + strDOOClass);
            } catch (InstantiationException | IllegalAccessException ie) {
                Debug.getInstance().log("Error loading class: " + strDOOClass);
                Debug.getInstance().log(ie);
            }
        }
    }

    protected void doBinding() throws Exception {
        // Binds the registered controls to a data model built on the user context; subclasses may
        // override this to bind other data.
        cr.bind(new GenericDataModel(context), -1);
    }

    @Override
    public void showDialog(Component cmp, ingen.oasis.core.awi.IControlRegistry cr) {
        // Walks up from cmp to its enclosing window; that window becomes this registry's frame
        // only when it is an IFrame, and the passed registry is kept as the base page registry.
        cmpF = Locate.locateWindow(cmp);
        this.getControlRegistry().setBasePageControlRegistry(cr);
        if (cmpF instanceof ingen.oasis.core.awi.IFrame) {
            this.cr.setFrame((ingen.oasis.core.awi.IFrame) cmpF);
        }
        // Packing, centring on the owner window when one was found, and showing are all deferred
        // to the event thread.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                pack();
                if (cmpF != null) {
                    Position.centerWindowOnWindow(ProcessingDialog.this, cmpF);
                }
                setVisible(true);
            }
        });
    }

    @Override
    public void setWindowXML(WindowXML wxml) {
        this.wxml = wxml;
    }

    @Override
    public WindowXML getWindowXML() {
        return this.wxml;
    }

    @Override
    public void setControlRegistry(ingen.oasis.core.awi.IControlRegistry iControlRegistry) {
    }

    /**
     * Starts the configured process on a background thread (only once).
     */
    public void doOutput() {
        try {

            // th is assigned only after getProcess returns, so if getProcess throws, the exception
            // is logged and a later Ok click tries again.
            if (th == null) {

                wfmp = doo.getProcess(cr, new Monitor());

                th = new Thread(new Runner(), "Processing Dialog: " + this.getName());
                th.start();
            }

        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }

    /**
     * Runs the process off the event thread and brackets it with button state changes posted to
     * the event thread.
     */
    public class Runner implements Runnable {

        @Override
        public void run() {
            // Ok and Cancel are disabled for the whole run, so the user can neither start a second
            // run nor close through Cancel.
            javax.swing.SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    cmdOk.setText("RUNNING ...");
                    cmdOk.setEnabled(false);
                    cmdCancel.setEnabled(false);
                }
            });
            try {

                // run the process on a cloned user context with its own connection
                try(UserContext contextT = cr.getUserContext().cloneNewConnection()) {
                    // The cloned context is closed by try-with-resources whether run returns or
                    // throws; only a normal return queues dispose, while an exception is logged
                    // and leaves the dialog open.
                    wfmp.run(contextT);
                    javax.swing.SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            dispose();
                        }
                    });
                }
                catch (Exception ex) {
                    Debug.getInstance().log(ex);
                }
            }
            catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
            
            // Queued after any dispose request, so on success it runs against the disposed dialog;
            // after a failure it hides Ok and turns Cancel into an enabled Close button.
            javax.swing.SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    cmdOk.setText("Complete");
                    cmdOk.setVisible(false);
                    cmdCancel.setText("Close");
                    cmdCancel.setEnabled(true);
                }
            });
        }
    }

    /**
     * Progress callback given to the processor; its calls come from the worker thread, so each one
     * forwards its work to the event thread.
     */
    public class Monitor implements WaitForMeMonitor {

        @Override
        public void setComments(final String strComments) {
            javax.swing.SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    // The caption is revealed on first use, and the dialog is repacked to fit the
                    // new text.
                    lblCaption.setVisible(true);
                    lblCaption.setText(strComments);
                    pack();
                }
            });
        }

        @Override
        public void setStatus(final int nStatus, final String strNote) {
            javax.swing.SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    setStatusOnEventThread(nStatus, strNote);
                }
            });
        }

        private void setStatusOnEventThread(int nStatus, String strNote) {
            // A status of zero or more is a percentage: status 40 with note "Copying" sets the bar
            // to 40 and shows "Copying 40%". Any negative status hides the caption and the bar and
            // closes the dialog.
            if (nStatus >= 0) {
                pb.setVisible(true);
                pb.setValue(nStatus);
                pb.setString(strNote + " " + nStatus + "%");
                pack();
            } else {
                lblCaption.setVisible(false);
                pb.setVisible(false);
                dispose();
            }
        }

        public int getStatus() {
            return -1;
        }
    }

    @Override
    public int getFrameInstance() throws Exception {
        // Returns -1 unless the window found by showDialog(Component, ...) is an IFrame, in which
        // case that frame's instance number is returned.
        int n = -1;
        if (cmpF instanceof ingen.oasis.core.awi.IFrame) {
            ingen.oasis.core.awi.IFrame frm = (ingen.oasis.core.awi.IFrame) cmpF;
            n = frm.getFrameInstance();
        }
        return n;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        lblCaption = new javax.swing.JLabel();
        pb = new javax.swing.JProgressBar();
        jPanel2 = new javax.swing.JPanel();
        cmdOk = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        pnlContent = new javax.swing.JPanel();

        // Closing the window disposes it, which also ends a blocking modal setVisible call.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        lblCaption.setText("Process");
        jPanel1.add(lblCaption);

        pb.setStringPainted(true);
        jPanel1.add(pb);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdOk.setText("Ok");
        cmdOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOkActionPerformed(evt);
            }
        });
        jPanel2.add(cmdOk);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });
        jPanel2.add(cmdCancel);

        jPanel1.add(jPanel2);

        // Caption, progress bar and buttons stack in the bottom area, and pnlContent in the centre
        // receives the controls built from the configuration.
        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        pnlContent.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        getContentPane().add(pnlContent, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        // Cancel closes the dialog; it is disabled while a run is in progress.
        dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed

    private void cmdOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdOkActionPerformed
        doOutput();
    }//GEN-LAST:event_cmdOkActionPerformed
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdOk;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel lblCaption;
    private javax.swing.JProgressBar pb;
    private javax.swing.JPanel pnlContent;
    // End of variables declaration//GEN-END:variables

}
