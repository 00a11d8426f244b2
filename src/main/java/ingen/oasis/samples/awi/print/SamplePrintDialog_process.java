/*
 * Connects the label print to the application's output framework, which runs it under a wait
 * monitor. getProcess must be called first: it stores the monitor, layout type, output file and
 * control registry, and resolves which record the current window shows from the window's URI. run
 * then loads that record as a sample item, prints its QR label PDF through SampleBarcodePrint and
 * reports progress. Errors in either step are logged and not rethrown.
 */
package ingen.oasis.samples.awi.print;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IDoOutput;
import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.core.awi.nww.ListPanel;
import ingen.oasis.core.awi.swing.DefaultFrame;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_ITEM;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import norian.util.Debug;
import norian.util.WaitForMeMonitor;

public class SamplePrintDialog_process implements IDoOutput, IWaitForMeProcess {

    WaitForMeMonitor mon;
    String strType;
    String device;
    File file;
    DateFormat dateFormat;
    URIToObject uti;
    IControlRegistry cr;
    ListPanel panel;
    DefaultFrame jPanel;

    @Override
    public IWaitForMeProcess getProcess(IControlRegistry cr, WaitForMeMonitor mon, String strType, String strOutputData, File file) {
        this.mon = mon;
        this.strType = strType;
        this.file = file;
        this.cr = cr;

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // Swing-style
            if (cr.getFrame() instanceof DefaultFrame) {
                jPanel = (DefaultFrame) cr.getFrame();
                uti = new URIToObject(jPanel.getWindowXML().getURI());
            }
            // NWW-style
            else if (cr.getFrame() instanceof ListPanel) {
                panel = (ListPanel) cr.getFrame();
                uti = new URIToObject(panel.getWindowXML().getURI());
            }
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        // The same instance serves as the process, so its fields carry the state over to run.
        return this;
    }

    @Override
    public void run(UserContext context) {
        try {
            mon.setStatus(20, "Generating QR Code....");
            // If the window's first record is not a sample item, the cast fails and is logged; a
            // null record ends run with no final status.
            SMPL_ITEM sample = (SMPL_ITEM) uti.getFirstTransactionDBO(context);
            if (sample != null) {
                SampleBarcodePrint sp = new SampleBarcodePrint(context, cr);
                boolean complete = sp.printSampleBarcodePDF(sample, file, strType);
                // Either outcome sets progress to 100, and the message alone tells success from
                // failure.
                if ( complete ) {
                    mon.setStatus(100, "Done.....");
                }
                else {
                    mon.setStatus(100, "Failed....");
                }
            }
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }
}
