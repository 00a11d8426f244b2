/*
 * Answers the polling and download requests of an output dialog. Progress is kept in session
 * preferences under the area "OutputDialog:Instance". The "Running" key drives the response. When
 * it is empty and Start is Y, a background Runner is launched. While it is "Y", a progress panel
 * is returned. When it is "Finished", either a download link or the file itself is returned. Any
 * other state gets an error panel. Runner executes the output process on its own connection and
 * records Finished or Error. Monitor lets that process write Comment, Status and Step back into
 * the same area, where later requests read them.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.IDoOutput;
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

public class OutputDialog_GetFile implements IGetFile
{
    IFrame frm;
    UserContext context;
    /**
     * Filled only on non-download requests when frm is a Page. setSourceDialog searches it for the
     * dialog named in the request.
     */
    private ArrayList<norian.web.widgets.Dialog> dialogs;
    private IDialog outputDialog;
    
    public OutputDialog_GetFile(IFrame frm, UserContext context)
    {
        this.context = context;
        this.frm = frm;
    }

    @Override
    public void getFile(PageContext pc) throws Exception
    {
        // Every preference read and write in this request goes through this cloned connection,
        // which is closed when the request ends.
        try(UserContext contextT = context.cloneNewConnection())
        {
            String strDownload = pc.getQueryStringParsed().getValue("Download");
            int nInstance = norian.math.Integer.parse(pc.getQueryStringParsed().getValue("Instance"));
            // Only non-download requests set up the page and replace a negative instance with the
            // frame's own. A download request relies on the instance written into its link.
            if(!NString.equals(strDownload, "Y"))
            {
                if(frm instanceof Page)
                {
                    Page pg = (Page)frm;
                    pg.doMinSetup(pc);
                    dialogs = pg.getDialogs();
                }
                if(nInstance < 0)
                    nInstance = frm.getFrameInstance();
            }
            
            String strOutputDialog = pc.getQueryStringParsed().getValue("OutputDialog");
            setSourceDialog(strOutputDialog);
            // The area key has the same "name:instance" form that StartProcessClick writes.
            String strArea = strOutputDialog + ":" + nInstance;
            IArea apref = contextT.getSessionPreferences(strArea);
            // A missing Running value reads as "", so the switch below never sees null.
            String strRunning = apref.get("Running", "");
            String strStart = pc.getQueryStringParsed().getValue("Start");
            
            // A new start request resets a finished run
            if(NString.equals(strRunning, "Finished") && NString.equals(strStart, "Y"))
            {
                apref.set("Running", "");
                strRunning = "";
            }
            // Cases: "Y" means running, "Finished" means done, "" means idle, and "Error" is set
            // by Runner on failure.
            switch (strRunning)
            {
                case "Y":
                {
                    OutputDialog_status s = new OutputDialog_status(strOutputDialog);
                    s.setComment(apref.get("Comment", "Unknown"));
                    s.setStep(apref.get("Step", "Unknown"));
                    int nStatus = apref.get("Status", 0);
                    s.setPercent(nStatus);
                    s.write(pc, pc.getWriter());
                    return;
                }
                case "Finished":
                {
                    if(NString.equals(strDownload, "Y"))
                    {
                        // The path is the one startThread stored under "File". If it is missing,
                        // the file is built from "".
                        File f = new File(apref.get("File", ""));
                        Debug.getInstance().log("get file: " + f.getAbsoluteFile());
                        pc.setContentType("application/octet-stream;name=" + f.getName());
                        pc.addHeader("content-disposition", "attachment; filename=\"" + f.getName() + "\"");
                        pc.send(f); 
                    }
                    else 
                    {
                        // The link names the instance found above: the download request has no
                        // page setup to find it again.
                        String strHREF = pc.getPageAndQueryString().replace("Instance=" + pc.getQueryStringParsed().getValue("Instance"), "Instance=" + nInstance) + "&Download=Y";
                        // For example, a query holding Instance=-1 with nInstance 4 gives a link
                        // containing Instance=4 followed by &Download=Y.
                        OutputDialog_download s = new OutputDialog_download(strOutputDialog, nInstance + "", strHREF);
                        s.write(pc, pc.getWriter());    
                    }
                    return;
                }
                // When Start is not Y, or startThread fails, control falls through to the Error
                // case and the error panel below.
                case "":
                {
                    if(NString.equals(strStart, "Y"))
                    {
                        String strOutputProcessor = apref.get("OutputProcessor", "");
                        String strType = pc.getParameter("TF_OutputType");
                        boolean b = startThread(strOutputDialog, apref, strArea, strOutputProcessor, strType);
                        if(b)
                        {
                            OutputDialog_status s = new OutputDialog_status(strOutputDialog);
                            s.setComment(apref.get("Comment", "Starting output process"));
                            s.setStep(apref.get("Step", "Startup"));
                            s.setPercent(apref.get("Status", 0));
                            s.write(pc, pc.getWriter());
                            return;
                        }
                    }
                }
                case "Error":
                default:
                    break;
            }
            
            // The error panel shows the "Error" preference as its step, falling back to "Unknown".
            OutputDialog_status s = new OutputDialog_status(strOutputDialog);
            s.setComment(apref.get("Comment", "Error"));
            s.setStep(apref.get("Error", "Unknown"));
            s.setPercent(apref.get("Status", 0));
            s.write(pc, pc.getWriter());
        }
    }
    
    /**
     * Matches by exact name. With no match, or no dialogs, outputDialog keeps its earlier value. A
     * matching dialog must implement IDialog, or the cast throws.
     */
    private void setSourceDialog(String strOutputDialog)
    {
        if(dialogs != null)
            for(norian.web.widgets.Dialog dialog: dialogs)
            {
                if(dialog.getName().equals(strOutputDialog))
                {
                    outputDialog = (IDialog)dialog;
                    break;
                }
            }
    }

    /**
     * Returns true only when the processor class loads and instantiates through its no-argument
     * constructor, a temp file is created and the thread is started. Every failure is logged and
     * yields false, leaving Running unchanged.
     */
    boolean startThread(String strOutputDialog, IArea apref, String strArea, 
                        String strOutputProcessor, String strType)
    {
        boolean b = false;
        try
        {
            if(!NString.isBlank(strOutputProcessor))
            {
                IDoOutput doo = null;
                try
                {
                    Class c = this.getClass().getClassLoader().loadClass(strOutputProcessor);
                    if(c != null)
                    {
                        doo = (IDoOutput)c.newInstance();
                    }
                } catch (ClassNotFoundException ex) 
                {
                    Debug.getInstance().log("Could not find class: " + strOutputProcessor);
                }
                catch (InstantiationException | IllegalAccessException ie)
                {
                    Debug.getInstance().log("Error loading class: " + strOutputProcessor);
                    Debug.getInstance().log(ie);
                }
                
                if(doo != null)
                {
                    String strFileNameBase = apref.get("FileNameBase", "Untitled");
                    String defaultFile = apref.get("DefaultType","");
                    // DefaultType decides only the file extension. getProcess still receives the
                    // requested type. For example, DefaultType "pdf" with TF_OutputType "xlsx"
                    // gives a ".pdf" file and the process is told "xlsx".
                    String type = strType;
                    if(!NString.blank(defaultFile))
                    {
                        type = defaultFile;
                    }
                    File file = TempFile.createTempFile(strFileNameBase, "." + type);
                    if(file != null)
                    {
                        // The path is stored before the thread starts, so the Finished case can
                        // find the file to send.
                        apref.set("File", file.getAbsolutePath());
                        IWaitForMeProcess wfmp = doo.getProcess(getControlRegistry(), new Monitor(context, strArea), strType, null, file);
                        Thread th = new Thread(new Runner(context, wfmp, strArea),
                                               "Output Dialog: " + strOutputDialog);
                        // Running is set before start, so a poll arriving before the process
                        // reports anything already sees a run in progress.
                        apref.set("Running", "Y");
                        th.start();
                        b = true;
                    }
                }
            }
        } catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }
        return b;
    }
    
    /**
     * Prefers the output dialog's registry and first copies the frame registry's URI into its
     * control data. Without a matched dialog or registry, the frame's registry is used.
     */
    private ingen.oasis.core.awi.IControlRegistry getControlRegistry() throws Exception {
        if (outputDialog == null || outputDialog.getControlRegistry() == null) {
            return frm.getControlRegistry();
        }

        outputDialog.getControlRegistry().getControlData().setURI(frm.getControlRegistry().getControlData().getURI());
        return outputDialog.getControlRegistry();
    }
    
    /**
     * Runs the process on a connection of its own and records "Finished" or "Error" in the area.
     * If cloning the connection fails, the error is only logged and Running keeps its last value.
     */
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
            IArea apref;
            try(UserContext contextBG = context.cloneNewConnection())
            {
                apref = contextBG.getSessionPreferences(strArea);
                try
                {
                    wfmp.run(contextBG);
                    // A later request with Start=Y turns this "Finished" back into "" and so
                    // begins a new run.
                    apref.set("Running", "Finished");
                }
                catch (Exception ex)
                {
                    Debug.getInstance().log(ex);
                    apref.set("Running", "Error");
                }
            } 
            catch (Exception exInternal)
            {
                Debug.getInstance().log(exInternal);
            }
        }
        
    }

    /**
     * Each call opens and closes its own cloned connection.
     */
    public class Monitor implements WaitForMeMonitor
    {
        UserContext context;
        String strArea;
        
        public Monitor(UserContext context, String strArea)
        {
            this.context = context;
            this.strArea = strArea;
        }
        
        @Override
        public void setComments(String str)
        {
            // The comment is written over a fresh connection, as setStatus also does.
            try (UserContext contextBG = context.cloneNewConnection())
            {
                contextBG.getSessionPreferences(strArea).set("Comment", str);
            } catch (Exception ex)
            {
                Debug.getInstance().log(ex);
            }
        }

        @Override
        public void setStatus(int n, String str)
        {
            // setStatus re-asserts Running as "Y" and commits explicitly. setComments makes no
            // commit call.
            try (UserContext contextBG = context.cloneNewConnection())
            {
                contextBG.getSessionPreferences(strArea).set("Status", n);
                contextBG.getSessionPreferences(strArea).set("Step", str);
                contextBG.getSessionPreferences(strArea).set("Running", "Y");
                contextBG.getSessionPreferences(strArea).get("Running", "Y");
                contextBG.commit();
            } catch (Exception ex)
            {
                Debug.getInstance().log(ex);
            }
        }
        
        public int getStatus()
        {
            // Always -1.
            return -1;
        }
    }
}
