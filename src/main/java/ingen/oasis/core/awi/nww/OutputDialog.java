/*
 * A dialog that collects options and a target output type, then starts output generation.
 * initDialog must run first: it loads the WindowXML configuration into wxml, builds the content
 * form, the output-type combo, a hidden progress panel and the Ok/Cancel buttons, and binds the
 * registry. Clicking Ok runs StartProcessClick. It stores the processor class, file name base and
 * default type in session preferences under the area "dialogName:frameInstance". It then returns a
 * client call that reloads the dialog with start set. OutputDialog_GetFile reads those preferences
 * to run and report the output. The dialog's own ControlRegistry cr is shared by binding, value
 * setting, button actions and frame-instance lookup.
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
import norian.web.widgets.Label;
import norian.web.widgets.LabeledComboBox;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.web.widgets.VerticalContainer;
import norian.web.widgets.scripts.False;

public class OutputDialog extends norian.web.widgets.Dialog implements IDialog
{
    WindowXML wxml;
    /**
     * cReference and strXMLFileName are handed to WindowXML_Factory to locate this dialog's
     * configuration.
     */
    Class cReference;
    String strXMLFileName;
    String defaultType;
    UserContext context;
    /**
     * Registry for this dialog's controls. initDialog gives it the parent's user context, page and
     * base-page registry.
     */
    ControlRegistry cr = new ControlRegistry();
    Component cmpF;
    Form frm;
    OutputDialog_status status;
    
    Button cmdOk = new Button("Ok", "Ok");
    Button cmdCancel = new Button("Cancel", "Cancel");
    LabeledComboBox cmbOutputTo = new LabeledComboBox("OutputType", "");
    /**
     * Carries the frame instance to the client. setValues and write both refresh it from cr.
     */
    HiddenField hfInstance = new HiddenField("FrameInstance");
    
    /**
     * Only stores the configuration keys. wxml stays null until initDialog, so
     * getPreBindControlData or a StartProcessClick script would throw if called earlier.
     */
    public OutputDialog(Class cReference, String strXML)
    {
        super("UnNamedOutputDialog");
        this.cReference = cReference;
        this.strXMLFileName = strXML;
    }

    @Override
    public void showTaskBar(boolean b)
    {
    }
    
    @Override
    public IControlData getPreBindControlData() throws Exception
    {
        return wxml.getSourceCD();
    }
    
    @Override
    public void initDialog(AControlFactory cf, IControlRegistry crParent) throws Exception
    {
        VerticalContainer vcBase = new VerticalContainer();
        vcBase.add(hfInstance);
        
        // The cast requires the parent registry to be a ControlRegistry. Any other implementation
        // throws ClassCastException here.
        ControlRegistry crP = (ControlRegistry)crParent;
        this.context = crP.getUserContext();
        cr.setUserContext(context);
        cr.setPage(crP.getPage());
        crP.getPage().addDialog(this);
        cr.setBasePageControlRegistry(crParent.getBasePageControlRegistry());
        String strURI = null;
        // With no parent control data, the configuration is looked up with a null URI.
        if(crParent.getControlData() != null)
            strURI = crParent.getControlData().getURI();
        wxml = WindowXML_Factory.getInstance()
                                .getConfiguration(context, crParent.getControlData(),
                                                    new Environment(crParent.getFrame()), 
                                                    cReference, strURI, strXMLFileName);
        // A non-blank DefaultType is lowercased, for example "PDF" to "pdf". A blank or missing
        // value is kept as is.
        defaultType = wxml.getPanel().getAttributeValue("DefaultType");
        if(!NString.isBlank(defaultType))
            defaultType = defaultType.toLowerCase();
        
        // The title falls back to the name and the name falls back to the title. If both are null,
        // the constructor's "UnNamedOutputDialog" name stays.
        if(wxml.getTitle() != null)
            setTitle(wxml.getTitle());
        else if(wxml.getName() != null)
            setTitle(wxml.getName());
        
        if(wxml.getName() != null)
            setName(wxml.getName());
        else if(wxml.getTitle() != null)
            setName(wxml.getTitle());
        

        ContentFactory cfact = new ContentFactory(cf.getControlSuppression(), wxml.getContent());
        // DialogForm routes its sub-action to doDialogAction.
        frm = new DialogForm(wxml.getName());
        add(frm);
        frm.add(vcBase);
        cfact.addControls(vcBase, cr);
        
        // OutputTypes is a pipe-separated list, lowercased before splitting. For example,
        // "PDF|Xlsx" gives the items "pdf" and "xlsx". A blank attribute gives the single item
        // "pdf".
        String strTypes = wxml.getPanel().getAttributeValue("OutputTypes");
        if(NString.isBlank(strTypes))
            strTypes = "pdf";
        else
            strTypes = strTypes.toLowerCase();
        for(String strType: NString.tokenize(strTypes, "|"))
        {
            cmbOutputTo.addItem(strType);
        }
        
        HorizontalContainer outputContainer = new HorizontalContainer();
        
        Label outputLabel = new Label("Size");
        outputContainer.setStyle("align-items", "baseline" );
        outputContainer.setStyle("justify-content", "center" );
        outputLabel.setMarginRight(8);
        outputLabel.setFontSize(16);
        
        outputContainer.add(outputLabel);
        outputContainer.add(cmbOutputTo);
        outputContainer.setMarginBottom(16);
        
        vcBase.add(outputContainer);
        
        // The panel's name, getName()+"_status", matches the panel OutputDialog_GetFile writes for
        // this dialog.
        status = new OutputDialog_status(getName());
        status.setVisible(false);
        status.setMarginTop(8);
        status.setMarginBottom(8);
        status.setWidthByPercentage(90);
        vcBase.add(status);
        
        HorizontalContainer hcButtons = new HorizontalContainer();
        hcButtons.setName(getName() + "_buttons");
        vcBase.add(hcButtons);
        hcButtons.setStyle("justify-content", "center" );
        hcButtons.setMarginTop(16);
        
        cmdOk.setMarginRight(8);
        cmdOk.addOnClick(new StartProcessClick());
        cmdOk.addOnClick(new False());
        hcButtons.add(cmdOk);
        
        cmdCancel.addOnClick(getCloseScript());
        cmdCancel.addOnClick(new False());
        hcButtons.add(cmdCancel);

        // Binding runs last, after ContentFactory has added every content control to cr.
        doBinding();
    }
    
    @Override
    public void setHasClose(boolean bln)
    {
        super.setHasClose(bln);
    }
    
    /**
     * Each getScript call opens a transaction and writes the preferences. If anything throws, the
     * error is logged and the script is still returned, carrying -1 if the instance was never
     * read. For example, dialog "Report" at instance 3 writes area "Report:3" and returns
     * oasis_outputdialog_reload('Report','3', 'Y');.
     */
    public class StartProcessClick implements IScript
    {
        @Override
        public String getScript()
        {
            int nInstance = -1;
            try (UserContext contextT = context.startTransaction())
            {
                nInstance = getFrameInstance();
                String strArea = getName() + ":" + nInstance;
                contextT.getSessionPreferences(strArea).set("OutputProcessor", wxml.getPanel().getAttributeValue("OutputProcessor"));
                contextT.getSessionPreferences(strArea).set("FileNameBase", wxml.getPanel().getAttributeValue("FileNameBase"));
                // When DefaultType is blank it is not written, so any value already in that area
                // stays.
                if(!NString.blank(defaultType))
                    contextT.getSessionPreferences(strArea).set("DefaultType", defaultType);
            } 
            catch (Exception ex)
            {
                Debug.getInstance().log(ex);
            }
            return "oasis_outputdialog_reload('" + getName() + "','" + nInstance + "', 'Y');";
        }
    }

    /**
     * Replaces the stored user context and refreshes the instance field before cr copies in the
     * page values.
     */
    public void setValues(Page page, UserContext context, PageContext pc) throws Exception
    {
        this.context = context;
        hfInstance.setValue("" + cr.getFrame().getFrameInstance());
        cr.setValues(page, pc, context);
    }

    
    @Override
    public void write(PageContext pc, Writer os) throws IOException
    {
        try
        {
            // A failure here is logged, and the dialog is still written with the field's previous
            // value.
            hfInstance.setValue("" + cr.getFrame().getFrameInstance());
        } 
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }
        super.write(pc, os);
    }
    
    public class DialogForm extends Form
    {
        public DialogForm(String strDialogName)
        {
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
    
    /**
     * Yields -1 when the registry's frame is not an IFrame, which includes a null frame.
     */
    @Override
    public int getFrameInstance() throws Exception
    {
        int n = -1;
        if(cr.getFrame() instanceof IFrame)
        {
            IFrame ifrm = cr.getFrame();
            n = ifrm.getFrameInstance();
                
        }
        return n;
    }

}
