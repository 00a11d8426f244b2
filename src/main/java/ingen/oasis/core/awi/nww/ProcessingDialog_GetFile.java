/*
 * Answers the polling requests of a processing dialog and starts its background process. Each
 * request names the dialog and the frame instance, which together form the session preference area
 * "dialog:instance". That area's Running value moves from "" (not started) to "Y" while the thread
 * runs, then to "Finished" or "Error". A request with Start=Y in the not-started state loads the
 * configured processor class, records a temporary output file, and runs the process on a new
 * thread through Runner, while Monitor writes progress into the same area. Every reply except the
 * finished one is a status block written to the response.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.IDoProcess;
import ingen.oasis.core.awi.IFrame;
import ingen.oasis.core.awi.IWaitForMeProcess;

import istad.chs.UserContext;

import java.io.File;
import java.util.ArrayList;

import norian.io.TempFile;
import norian.pref.IArea;
import norian.util.Debug;
import norian.util.NString;
import norian.util.WaitForMeMonitor;
import norian.web.widgets.IGetFile;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;

public class ProcessingDialog_GetFile implements IGetFile
{
    IFrame frm;
    UserContext context;
    
    /**
     * Captured from the page only on non-download requests; setSourceDialog searches it for the
     * dialog whose registry the process should use.
     */
    private ArrayList<norian.web.widgets.Dialog> dialogs;    
    private IDialog processingDialog;

    public ProcessingDialog_GetFile(IFrame frm, UserContext context)
    {
        this.context = context;
        this.frm = frm;
    }

    @Override
    public void getFile(PageContext pc)
            throws Exception
    {
        // Works over its own cloned connection, which is closed when the request ends.
        try(UserContext contextT = context.cloneNewConnection())
        {
            String strDownload = pc.getQueryStringParsed().getValue("Download");
            int nInstance = norian.math.Integer.parse(pc.getQueryStringParsed().getValue("Instance"));
            
            // On non-download polls the page is set up so its dialogs are known, and a negative
            // instance falls back to the frame's current one.
            if(!NString.equals(strDownload, "Y"))
            {
                if(frm instanceof Page)
                {
                    Page pg = (Page)frm;
                    pg.doMinSetup(pc);
                    dialogs = pg.getDialogs();
                }
                
                if(nInstance < 0)
                {
                    nInstance = frm.getFrameInstance();
                }
            }
            
            String strProcessingDialog = pc.getQueryStringParsed().getValue("ProcessingDialog");

            setSourceDialog(strProcessingDialog);
            
            String strArea = strProcessingDialog + ":" + nInstance;
            IArea apref = contextT.getSessionPreferences(strArea);
            String strRunning = apref.get("Running", "");
            String strStart = pc.getQueryStringParsed().getValue("Start");
            
            
            // A new start after a finished run clears the state, so the switch below treats the
            // run as not started and launches it again.
            if(NString.equals(strRunning, "Finished") && NString.equals(strStart, "Y"))
            {
                apref.set("Running", "");
                strRunning = "";
            }
            
            switch(strRunning)
            {
                // Progress written by Monitor is echoed back; missing values show "Unknown" and 0
                // percent.
                case "Y":   //  CurrentlyRunning
                {
                    ProcessingDialog_status s = new ProcessingDialog_status(strProcessingDialog);
                    s.setComment(apref.get("Comment", "Unknown"));
                    s.setStep(apref.get("Step", "Unknown"));
                    int nStatus = apref.get("Status", 0);
                    s.setPercent(nStatus);
                    s.write(pc, pc.getWriter());
                    return;
                }
                    
                case "Finished":    //  Done
                    return;

                case "":    //  NotStarted
                    // Without Start=Y, or when the thread could not be started, control falls
                    // through to the error block below.
                    if(NString.equals(strStart, "Y"))
                    {
                        String strProcessingProcessor = apref.get("ProcessingProcessor", "");
                        // The type posted with the form; a stored DefaultType overrides it in
                        // startThread.
                        String strType = pc.getParameter("TF_ProcessingType");
                        
                        boolean b = startThread(strProcessingDialog, apref, strArea, strProcessingProcessor, strType);
                        
                        if(b)
                        {
                            ProcessingDialog_status s = new ProcessingDialog_status(strProcessingDialog);
                            s.setComment(apref.get("Comment", "Starting process"));
                            s.setStep(apref.get("Step", "Startup"));
                            s.setPercent(apref.get("Status", 0));
                            s.write(pc, pc.getWriter());
                            return;
                        }
                    }
                    break;
                    
                case "Error":   //  Error
                default:
                    break;
            }

            
            // Reached for "Error", for any unrecognised state and for failed starts; the step line
            // shows the "Error" preference.
            ProcessingDialog_status s = new ProcessingDialog_status(strProcessingDialog);
            s.setComment(apref.get("Comment", "Error"));
            s.setStep(apref.get("Error", "Unknown"));
            s.setPercent(apref.get("Status", 0));
            s.write(pc, pc.getWriter());
        }
    }
    
    private void setSourceDialog(String strProcessingDialog)
    {
        if(dialogs != null)
        {
            for(norian.web.widgets.Dialog dialog : dialogs)
            {
                // The first dialog whose name matches is used, and the cast requires it to
                // implement IDialog.
                if(dialog.getName().equals(strProcessingDialog))
                {
                    processingDialog = (IDialog)dialog;
                    break;
                }
            }
        }
    }

    /**
     * Returns true only when the processor class loads, instantiates as IDoProcess and a temporary
     * file is created; class-loading errors are logged and give false.
     */
    boolean startThread(String strProcessingDialog, IArea apref, String strArea, String strProcessingProcessor, String strType)
    {
        boolean b = false;
        try
        {
            if(!NString.isBlank(strProcessingProcessor))
            {
                Class c;
                IDoProcess doo = null;
                try
                {
                    c = getClass().getClassLoader().loadClass(strProcessingProcessor);

                    if(c != null)
                    {
                        doo = (IDoProcess)c.newInstance();
                    }
                } catch(ClassNotFoundException ex)
                {
                    Debug.getInstance().log("Could not find class: " + strProcessingProcessor);
                } catch (IllegalAccessException ie)
                {
                    Debug.getInstance().log("Error loading class: " + strProcessingProcessor);
                    Debug.getInstance().log(ie);
                } catch (InstantiationException ie)
                {
                    Debug.getInstance().log("Error loading class: " + strProcessingProcessor);
                    Debug.getInstance().log(ie);
                }

                if(doo != null)
                {
                    String strFileNameBase = apref.get("FileNameBase", "Untitled");
                    String defaultFile = apref.get("DefaultType", "");
                    
                    // Example: a posted type "xlsx" with DefaultType "pdf" gives the suffix
                    // ".pdf"; with a blank DefaultType the suffix is ".xlsx".
                    String type = strType;
                    if(!NString.blank(defaultFile))
                    {
                        type = defaultFile;
                    }
                    
                    File file = TempFile.createTempFile(strFileNameBase, "." + type);
                    if(file != null)
                    {
                        apref.set("File", file.getAbsolutePath());
                        IWaitForMeProcess wfmp = doo.getProcess(getControlRegistry(), new Monitor(context, strArea));
                        Thread th = new Thread(new Runner(context, wfmp, strArea), "Processing Dialog: " + strProcessingDialog);
                        // Running is set to "Y" before the thread starts, so a poll arriving in
                        // between already sees the run as active.
                        apref.set("Running", "Y");
                        th.start();

                        b = true;
                    }
                }
            }
        }catch(Exception ex)
        {
            Debug.getInstance().log(ex);
        }
        return b;
    }
    
    
    /**
     * Prefers the processing dialog's own registry after giving it the frame's URI; without a
     * matched dialog, the frame's registry is used.
     */
    private ingen.oasis.core.awi.IControlRegistry getControlRegistry()
            throws Exception
    {
        if(processingDialog != null && processingDialog.getControlRegistry() != null)
        {
            // Copy URI from the frame to the dialog
            processingDialog.getControlRegistry().getControlData().setURI(frm.getControlRegistry().getControlData().getURI());
            return processingDialog.getControlRegistry();
        }
        
        return frm.getControlRegistry();
    }

    public class Runner implements Runnable
    {
        UserContext context;
        IWaitForMeProcess wfmp;
        String strArea;

        public Runner(UserContext context, IWaitForMeProcess wfmp, String strArea)
        {
            this.context = context;
            this.wfmp = wfmp;
            this.strArea = strArea;
        }

        @Override
        public void run()
        {
            // The background run opens its own cloned connection, separate from the request's, and
            // closes it when done.
            try(UserContext contextBG = context.cloneNewConnection())
            {
                IArea apref = contextBG.getSessionPreferences(strArea);
                try
                {
                    wfmp.run(contextBG);

                    apref.set("Running", "Finished");
                    
                } catch (Exception ex)
                {
                    // Any exception from the process is logged and sets the state to "Error",
                    // which the next poll reports through the error block.
                    Debug.getInstance().log(ex);
                    apref.set("Running", "Error");
                }
            }catch(Exception exInternal)
            {
                Debug.getInstance().log(exInternal);
            }
        }
        
    }

    public class Monitor implements WaitForMeMonitor
    {
        UserContext context;
        String strArea;
        
        public Monitor( UserContext context, String strArea)
        {
            this.context = context;
            this.strArea = strArea;
        }

        @Override
        public void setComments(String str)
        {
            // Each comment update opens and closes its own cloned connection.
            try(UserContext contextBG = context.cloneNewConnection())
            {
                contextBG.getSessionPreferences(strArea).set("Comment", str);
            }catch(Exception ex)
            {
                Debug.getInstance().log(ex);
            }
        }

        /**
         * Like setComments, this writes over a fresh connection and commits, so pollers see
         * progress. Each call also marks the run as running.
         */
        @Override
        public void setStatus(int n, String str)
        {
            try(UserContext contextBG = context.cloneNewConnection())
            {
                contextBG.getSessionPreferences(strArea).set("Status", n);
                contextBG.getSessionPreferences(strArea).set("Step", str);
                contextBG.getSessionPreferences(strArea).set("Running", "Y");
                contextBG.getSessionPreferences(strArea).get("Running", "Y");
                
                contextBG.commit();
                
            }catch(Exception ex)
            {
                Debug.getInstance().log(ex);
            }
            
        }

        public int getStatus()
        {
            // Always -1; pollers read progress from the Status preference.
            return -1;
        }
        
    }
}
