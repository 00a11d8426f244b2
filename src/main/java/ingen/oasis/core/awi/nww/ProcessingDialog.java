/*
 * Shows a processing dialog built from an XML window configuration, with content controls, a
 * hidden status block and Ok and Cancel buttons inside a form that has its own control registry.
 * initDialog must run first, since it loads the configuration and wires the registry to the
 * parent's user context, page and base registry. Clicking Ok runs StartProcessClick, which stores
 * the processor class, file name base and default type in session preferences under the area
 * "name:instance". It then returns a call that reloads the dialog, and ProcessingDialog_GetFile
 * reads that area to start and report the process.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.Environment;
import ingen.oasis.core.awi.GenericDataModel;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IFrame;
import ingen.oasis.core.awi.WindowXML;
import ingen.oasis.core.awi.WindowXML_Factory;

import istad.chs.UserContext;

import java.awt.Component;
import java.io.IOException;
import java.io.Writer;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Button;
import norian.web.widgets.Form;
import norian.web.widgets.HiddenField;
import norian.web.widgets.HorizontalContainer;
import norian.web.widgets.IScript;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.web.widgets.VerticalContainer;
import norian.web.widgets.scripts.False;

public  class ProcessingDialog extends norian.web.widgets.Dialog implements IDialog {
    WindowXML wxml;
    Class cReference;
    String strXMLFileName;

    String defaultType;

    UserContext context;

    /**
     * Registry private to this dialog; doBinding binds it to a fresh GenericDataModel rather than
     * to the parent's data.
     */
    ControlRegistry cr = new ControlRegistry();

    Component cmpF;

    Form frm;

    ProcessingDialog_status status;

    Button cmdOk = new Button("Ok", "Ok");
    Button cmdCancel = new Button("Cancel", "Cancel");

    HiddenField hfInstance = new HiddenField("FrameInstance");

    public ProcessingDialog(Class cReference, String strXML)
    {
        super("UnNamedProcessingDialog");
        this.cReference = cReference;
        strXMLFileName = strXML;
    }

    @Override
    public void showTaskBar(boolean b)
    {
    }

    @Override
    public IControlData getPreBindControlData()
            throws Exception
    {
        return wxml.getSourceCD();
    }

    @Override
    public void initDialog(AControlFactory cf, IControlRegistry crParent)
            throws Exception
    {
        VerticalContainer vcBase = new VerticalContainer();
        vcBase.add(hfInstance);

        // The cast requires the parent to be a concrete ControlRegistry; the user context, page
        // and base registry are shared with it.
        ControlRegistry crP = (ControlRegistry)crParent;
        context = crP.getUserContext();
        cr.setUserContext(context);
        cr.setPage(crP.getPage());
        // Registering on the parent's page is what lets ProcessingDialog_GetFile find this dialog
        // by name among the page's dialogs.
        crP.getPage().addDialog(this);
        cr.setBasePageControlRegistry(crParent.getBasePageControlRegistry());

        String strURI = null;
        if(crParent.getControlData() != null)
        {
            strURI = crParent.getControlData().getURI();
        }
        wxml = WindowXML_Factory.getInstance().getConfiguration(context, crParent.getControlData(), new Environment(crParent.getFrame()), cReference, strURI, strXMLFileName);
        
        defaultType = wxml.getPanel().getAttributeValue("DefaultType");
        if(!NString.isBlank(defaultType))
        {
            // Lower-cased, so "PDF" becomes "pdf", which ProcessingDialog_GetFile later uses as
            // the extension of the temporary output file.
            defaultType = defaultType.toLowerCase();
        }
        
        // The title prefers the XML title and falls back to the name, while the dialog name below
        // does the reverse; with only a title set, both become that title.
        if(wxml.getTitle() != null)
        {
            setTitle(wxml.getTitle());
        } else
        if(wxml.getName() != null)
        {
            setTitle(wxml.getName());
        }
        if(wxml.getName() != null)
        {
            setName(wxml.getName());
        } else
        if(wxml.getTitle() != null)
        {
            setName(wxml.getTitle());
        }
        
        ContentFactory cfact = new ContentFactory(cf.getControlSuppression(), wxml.getContent());
        frm = new DialogForm(wxml.getName());
        add(frm);
        frm.add(vcBase);

        cfact.addControls(vcBase, cr);
        {
            HorizontalContainer outputContainer = new HorizontalContainer();
            outputContainer.setStyle("align-items", "baseline");
            outputContainer.setStyle("justify-content", "center");
            outputContainer.setMarginBottom(16);
            vcBase.add(outputContainer); 
        }
        
        // Hidden until a non-negative percent is set; it is named after the dialog in the same way
        // as the blocks ProcessingDialog_GetFile writes.
        status = new ProcessingDialog_status(getName());
        status.setVisible(false);
        status.setMarginTop(8);
        status.setMarginBottom(8);
        status.setWidthByPercentage(90);
        vcBase.add(status);

        HorizontalContainer hcButtons = new HorizontalContainer();
        hcButtons.setName(getName() + "_buttons");
        hcButtons.setStyle("justify-content", "center");
        hcButtons.setMarginTop(16);
        cmdOk.setMarginRight(8);
        // Each button's own script is followed by the False script; for Ok, the first script also
        // saves the run settings.
        cmdOk.addOnClick(new StartProcessClick());
        cmdOk.addOnClick(new False());
        hcButtons.add(cmdOk);

        cmdCancel.addOnClick(getCloseScript());
        cmdCancel.addOnClick(new False());
        hcButtons.add(cmdCancel);
        
        vcBase.add(hcButtons);

        doBinding();
    }
    
    @Override
    public void setHasClose(boolean bln)
    {
        super.setHasClose(bln);
    }
    
    public class StartProcessClick implements IScript
    {
        public StartProcessClick()
        {
        }

        @Override
        public String getScript()
        {
            // Stays -1 if reading the frame instance fails; on non-download requests,
            // ProcessingDialog_GetFile then falls back to the frame's current instance.
            int nInstance = -1;
            try
            (UserContext contextT = context.startTransaction())
            {
                nInstance = getFrameInstance();
                String strArea = getName() + ":" + nInstance;
                // Settings are keyed by area: dialog "Export" in frame instance 3 uses "Export:3",
                // the same key the GetFile side builds from the request.
                contextT.getSessionPreferences(strArea).set("ProcessingProcessor", wxml.getPanel().getAttributeValue("Processor"));
                contextT.getSessionPreferences(strArea).set("FileNameBase", wxml.getPanel().getAttributeValue("FileNameBase"));
                // Only a non-blank default type is stored; otherwise the type posted with the form
                // stays in effect.
                if(!NString.blank(defaultType))
                {
                    contextT.getSessionPreferences(strArea).set("DefaultType", defaultType);
                }
                
            } catch(Exception ex)
            {
                Debug.getInstance().log(ex);
            }
            
            return "oasis_processingdialog_reload('" + getName() + "','" + nInstance + "', 'Y');";
        }
        
        
    }
    
    public void setValues(Page page, UserContext context, PageContext pc)
            throws Exception
    {
        this.context = context;
        hfInstance.setValue("" + cr.getFrame().getFrameInstance());
        cr.setValues(page, pc, context);
    }

    @Override
    public void write(PageContext pc, Writer os)
            throws IOException
    {
        try
        {
            // Refreshed on every write so the form carries the frame's current instance; a failure
            // is logged and the dialog is still written.
            hfInstance.setValue("" + cr.getFrame().getFrameInstance());
        } catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }
        super.write(pc, os);
    }

    public class DialogForm extends Form{
        public DialogForm(String strDialogName){
            super();
            // The form id and sub-action are both "<name>_form"; submitting the form routes to
            // doDialogAction and then to the registry's button handling.
            setCSSID(strDialogName + "_form");
            setSubAction(strDialogName + "_form");
        }
        @Override
        public void doSubAction(PageContext pc)
        {
            doDialogAction(pc);
        }

    }
            
    @Override
    public ControlRegistry getControlRegistry()
    {
        return cr;
    }
            
    protected void doBinding() throws Exception
    {
        cr.bind(new GenericDataModel(context), -1);
    }
            
    public void doDialogAction(PageContext pc)
    {
        pc.getQueryStringParsed().getValue("action");
        
        cr.doButtonAction(pc);
    }
    
    @Override
    public int getFrameInstance()
            throws Exception
    {
        int n = -1;
        // Returns -1 when the registry's frame is not an IFrame.
        if(cr.getFrame() instanceof IFrame)
        {
            IFrame ifrm = cr.getFrame();
            n = ifrm.getFrameInstance();
        }
        
        return n;
    }
}
