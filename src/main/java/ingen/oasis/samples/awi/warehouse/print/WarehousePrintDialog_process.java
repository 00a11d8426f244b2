/*
 * Background output process that prints the warehouse label PDF for the bin shown in the calling
 * window. getProcess stores the monitor, label type and target file, and reads the window's URI
 * from either a DefaultFrame or a ListPanel. run then loads the bin from that URI, delegates to
 * WarehouseBarcodePrint, and reports 100 "Done" or 0 "Failed" on the monitor. getProcess must be
 * called before run, since run depends on the URI it records.
 */
package ingen.oasis.samples.awi.warehouse.print;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IDoOutput;
import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.core.awi.nww.ListPanel;
import ingen.oasis.core.awi.swing.DefaultFrame;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_LOCATION_BIN;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import norian.util.Debug;
import norian.util.WaitForMeMonitor;

public class WarehousePrintDialog_process implements IDoOutput, IWaitForMeProcess{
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
    public IWaitForMeProcess getProcess( IControlRegistry cr, WaitForMeMonitor mon, String strType, String strOutputData, File file){
        this.mon = mon;
        this.strType=strType;
        this.file=file;
        this.cr=cr;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try{
            if(cr.getFrame() instanceof DefaultFrame){
                jPanel =((DefaultFrame)cr.getFrame());
                // The window's URI identifies the record on screen; run resolves the bin from it.
                uti = new URIToObject(jPanel.getWindowXML().getURI());
            }else if(cr.getFrame() instanceof ListPanel){
                panel = ((ListPanel)cr.getFrame());
                uti = new URIToObject(panel.getWindowXML().getURI());
            }
                
        }catch(Exception ex){
            Debug.getInstance().log(ex);
        }
        return this;
    }
    @Override
    public void run(UserContext context) {
        try{
            // The window's first transaction object is expected to be a location bin. A null
            // result prints nothing and leaves the monitor status unchanged.
            SMPL_LOCATION_BIN bin = (SMPL_LOCATION_BIN)uti.getFirstTransactionDBO(context);
            if(bin != null){
                WarehouseBarcodePrint sp = new WarehouseBarcodePrint(context);
                boolean complete = sp.printWarehouseBarcodePDF(bin, file, strType);
                if(complete == true){
                    mon.setStatus(100, "Done");
                }else{
                    mon.setStatus(0, "Failed");
                }
            }
        }catch(Exception ex){
            Debug.getInstance().log(ex);
        }
    } 
    
}
