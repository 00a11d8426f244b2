/*
 * Modal dialog that exports data to a file through an output processor named in the window XML.
 * setValues loads the window XML, builds the menus and content controls, binds a GenericDataModel,
 * fills the output-type combo and instantiates the processor, so it must run before doOutput. On
 * OK, doOutput asks for a target file and starts a Runner thread that runs the processor on a
 * cloned connection. Monitor relays the processor's progress to the caption and progress bar on
 * the event thread, and the file is opened if it exists when the run ends.
 */
package ingen.oasis.core.awi.swing;

import ingen.oasis.core.awi.Environment;
import ingen.oasis.core.awi.GenericDataModel;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IDoOutput;
import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.core.awi.WindowXML;
import ingen.oasis.core.awi.WindowXML_Factory;

import istad.chs.UserContext;
import istad.util.OpenFile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import norian.swing.FileDialog;
import norian.swing.Locate;
import norian.swing.Position;
import norian.util.Debug;
import norian.util.NString;
import norian.util.WaitForMeMonitor;

public class OutputDialog extends JDialog implements IDialog {

    WindowXML wxml;
    Class cReference;
    String strXMLFileName;
    String defaultType;
    UserContext context;
    ControlRegistry cr = new ControlRegistry();
    Component cmpF;
    IDoOutput doo;
    /**
     * Worker thread of the export; doOutput assigns it once and nothing clears it.
     */
    Thread th;
    IWaitForMeProcess wfmp;

    /**
     * Creates new form OutputDialog
     */
    public OutputDialog(Class cReference, String strXML) {
        this.cReference = cReference;
        this.strXMLFileName = strXML;

        // Because the dialog is modal, setVisible(true) in showDialog(UserContext) blocks its
        // caller until the dialog closes.
        super.setModal(true);

        initComponents();

        // The caption and progress bar stay hidden until the Monitor reports comments or a status.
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
     * Passes the dialog itself as the parent frame and no URI, so the window XML is resolved
     * against this dialog's own registry.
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
    public JPanel getContentArea() {
        return pnlContent;
    }

    @Override
    public JPanel getTopContentArea() {
        return null;
    }

    @Override
    public JPanel getLeftContentArea() {
        return null;
    }

    @Override
    public JPanel getBottomContentArea() {
        return null;
    }

    @Override
    public void scrollTo(String strLocation) {

    }

    @Override
    public JPanel getTaskBar() {
        return null;
    }

    @Override
    public ControlRegistry getControlRegistry() {
        return cr;
    }

    @Override
    public UserContext getUserContext() {
        return context;
    }

    @Override
    public void setValues(UserContext context, ingen.oasis.core.awi.IFrame frmParent, String strURI) throws Exception {
        this.context = context;
        cr.setFrame(frmParent);
        ControlSuppression cs = new ControlSuppression(context);

        cr.setUserContext(context);

        wxml = WindowXML_Factory.getInstance().getConfiguration(getUserContext(), frmParent.getControlRegistry().getControlData(), new Environment(frmParent), cReference, strURI, strXMLFileName);

        setTitle(wxml.getTitle());

        MenuFactory mfact = new MenuFactory(cs, this, cr, wxml);
        mfact.addToMenuBar(getJMenuBar());

        ContentFactory cfact = new ContentFactory(cs, wxml.getContent());
        cfact.addControls(getContentArea(), cr);

        doBinding();

        cr.setValues(this, getUserContext());

        // When set, DefaultType is lowercased and later overrides the combo selection for the file
        // extension.
        defaultType = wxml.getPanel().getAttributeValue("DefaultType");
        if (!NString.isBlank(defaultType)) {
            defaultType = defaultType.toLowerCase();
        }

        String strTypes = wxml.getPanel().getAttributeValue("OutputTypes");

        // OutputTypes is split on "|"; for example "PDF|Xlsx" gives the combo entries "pdf" and
        // "xlsx", and a blank attribute gives just "pdf". Entries are appended, so each further
        // call of setValues adds them again.
        if (NString.isBlank(strTypes)) {
            strTypes = "pdf";
        } else {
            strTypes = strTypes.toLowerCase();
        }

        for (String strType : NString.tokenize(strTypes, "|")) {
            cmbOutputTo.addItem(strType);
        }

        String strDOOClass = wxml.getPanel().getAttributeValue("OutputProcessor");

        // The processor class is loaded through this class's class loader and built with its
        // no-argument constructor, so it needs an accessible one and must implement IDoOutput.
        // Load or construction failures are only logged and leave doo unset.
        if (!NString.isBlank(strDOOClass)) {
            try {
                Class c = this.getClass().getClassLoader().loadClass(strDOOClass);
                if (c != null) {
                    doo = (IDoOutput) c.newInstance();
                }
            } catch (ClassNotFoundException ex) {
                Debug.getInstance().log("Could not find class: " + strDOOClass);
            } catch (InstantiationException | IllegalAccessException ie) {
                Debug.getInstance().log("Error loading class: " + strDOOClass);
                Debug.getInstance().log(ie);
            }
        }
    }

    /**
     * Binds a new GenericDataModel for the user context at row -1; a subclass can override this to
     * bind other data.
     */
    protected void doBinding() throws Exception {
        cr.bind(new GenericDataModel(context), -1);
    }

    @Override
    public void showDialog(Component cmp, ingen.oasis.core.awi.IControlRegistry cr) {
        this.cmpF = Locate.locateWindow(cmp);

        getControlRegistry().setBasePageControlRegistry(cr);

        if (cmpF instanceof ingen.oasis.core.awi.IFrame) {
            this.cr.setFrame((ingen.oasis.core.awi.IFrame) cmpF);
        }

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                pack();
                if (cmpF != null) {
                    Position.centerWindowOnWindow(OutputDialog.this, cmpF);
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
        return wxml;
    }

    @Override
    public void setControlRegistry(ingen.oasis.core.awi.IControlRegistry cr) {

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        lblCaption = new JLabel();
        pb = new JProgressBar();
        jPanel2 = new JPanel();
        cmdOk = new JButton();
        cmdCancel = new JButton();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        cmbOutputTo = new JComboBox<>();
        pnlContent = new JPanel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

        lblCaption.setText("Process");
        jPanel1.add(lblCaption);

        pb.setStringPainted(true);
        jPanel1.add(pb);

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdOk.setText("Ok");
        cmdOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdOkActionPerformed(evt);
            }
        });
        jPanel2.add(cmdOk);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });
        jPanel2.add(cmdCancel);

        jPanel1.add(jPanel2);

        getContentPane().add(jPanel1, BorderLayout.PAGE_END);

        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setText("Output To:  ");
        jPanel3.add(jLabel1);

        jPanel3.add(cmbOutputTo);

        getContentPane().add(jPanel3, BorderLayout.PAGE_START);

        pnlContent.setLayout(new FlowLayout(FlowLayout.LEFT));
        getContentPane().add(pnlContent, BorderLayout.CENTER);

        pack();
    }

    private void cmdCancelActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void cmdOkActionPerformed(ActionEvent evt) {
        doOutput();
    }

    public void doOutput() {
        try {
            String strType = "";

            // For example, DefaultType "xlsx" with "pdf" selected in the combo gives the extension
            // xlsx; a blank DefaultType uses the combo selection.
            if (!NString.blank(defaultType)) {
                strType = defaultType;
            } else {
                strType = (String) cmbOutputTo.getSelectedItem();
            }

            if (strType != null) {
                // th is set only below and never reset, so once an export has started further OK
                // presses do nothing.
                if (th == null) {
                    String strTypeDescription = strType;

                    switch (strType) {
                        case "xls":
                            strTypeDescription = "Excel 97-2004 Workbook (.xls)";
                            break;
                        case "xlsx":
                            strTypeDescription = "Excel Workbook (.xlsx)";
                            break;
                    }

                    // The suggested name joins FileNameBase and the type, so "Sales" with "xlsx"
                    // gives "Sales.xlsx"; only xls and xlsx get a descriptive label, other types
                    // show the bare type.
                    File file = FileDialog.newFileWithExtension(this, getTitle(), strTypeDescription, wxml.getPanel().getAttributeValue("FileNameBase") + "." + strType, new String[]{strType});

                    if (file != null) {
                        // A chosen file named "report" with type pdf becomes "report.pdf" in the
                        // same folder; a name already ending in ".pdf" is kept.
                        if (!file.getName().endsWith("." + strType)) {
                            file = new File(file.getAbsolutePath() + "." + strType);
                        }

                        strType = (String) cmbOutputTo.getSelectedItem();
                        if (!NString.isBlank(strType)) {
                            strType = strType.toLowerCase();
                        }

                        // The process is only created here and runs later on the Runner thread,
                        // reporting through a new Monitor. Any exception up to this point is
                        // caught and logged below.
                        wfmp = doo.getProcess(cr, new Monitor(), strType, null, file);

                        th = new Thread(new Runner(file.getAbsolutePath()), "Output Dialog: " + getName());

                        th.start();
                    }
                }
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }

    /**
     * Runs off the event thread: it queues the disabling of both buttons, runs the process with a
     * cloned connection that try-with-resources closes, opens the file only if it exists, then
     * queues dispose. The final update that hides OK and turns Cancel into an enabled Close button
     * is queued whether the run succeeded or failed.
     */
    public class Runner implements Runnable {

        String strFile;

        public Runner(String str) {
            strFile = str;
        }

        @Override
        public void run() {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    cmdOk.setText("RUNNING ...");
                    cmdOk.setEnabled(false);
                    cmdCancel.setEnabled(false);
                }
            });

            try (UserContext contextT = cr.getUserContext().cloneNewConnection();) {
                wfmp.run(contextT);

                if (new File(strFile).isFile()) {
                    OpenFile.getInstance().open(null, strFile);
                }
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        dispose();
                    }
                });
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }

            SwingUtilities.invokeLater(new Runnable() {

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

    public class Monitor implements WaitForMeMonitor {

        @Override
        public void setComments(final String str) {
            // Swing components may only be changed on the event thread, so each callback queues
            // its work with invokeLater; pack resizes the dialog to fit the new text.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    lblCaption.setVisible(true);
                    lblCaption.setText(str);
                    pack();
                }
            });
        }

        @Override
        public void setStatus(final int nStatus, final String strNote) {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    setStatusOnEventThread(nStatus, strNote);
                }
            });
        }

        private void setStatusOnEventThread(int nStatus, String strNote) {
            // A non-negative status is shown as a percentage, so 40 with the note "Exporting"
            // displays "Exporting 40%"; any negative status hides the caption and bar and disposes
            // the dialog.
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
        int n = -1;
        if (cmpF instanceof ingen.oasis.core.awi.IFrame) {
            ingen.oasis.core.awi.IFrame frm = (ingen.oasis.core.awi.IFrame) cmpF;
            n = frm.getFrameInstance();
        }

        return n;
    }

    private JComboBox<String> cmbOutputTo;
    private JButton cmdCancel;
    private JButton cmdOk;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JLabel lblCaption;
    private JProgressBar pb;
    private JPanel pnlContent;
}
