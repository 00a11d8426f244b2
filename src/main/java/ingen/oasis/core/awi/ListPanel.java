/*
 * Builds a panel described by an XML string as either a Swing or a web ListPanel, and registers
 * itself as an action listener on that panel's registry. The registry stays null until one builder
 * has run, and getFindAction depends on it. The helpers classify action events by command, treat a
 * null event as page initialization, and route error notices.
 */
package ingen.oasis.core.awi;

import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.enums.ActionCommands;

import java.awt.Component;

import norian.util.Debug;
import norian.util.NString;

public class ListPanel implements IControlUIFactory, ActionListener
{
    /**
     * Set by getSwingComponent or getNWWComponent; it is null before either is called.
     */
    IControlRegistry cr;
    String strXML;

    protected ingen.oasis.core.awi.swing.ListPanel swingPanel = null;
    protected ingen.oasis.core.awi.nww.ListPanel webPanel = null;
    
    public ListPanel(String strXML)
    {
        this.strXML = strXML;
    }
    public void setURI(String uri)
    {
    }
    public void actionPerformed(ActionEvent e)
    {
    }
    public IControlRegistry getControlRegistry()
    {
        return this.cr;
    }
    public Component getSwingComponent()
    {
        // The panel is built from strXML with this object's runtime class, so a subclass passes
        // its own class.
        this.swingPanel = new ingen.oasis.core.awi.swing.ListPanel(this.getClass(), strXML);
        cr = this.swingPanel.getControlRegistry();
        cr.addActionListener(this);
        return this.swingPanel;
    }
    public norian.web.widgets.Component getNWWComponent()
    {
        this.webPanel = new ingen.oasis.core.awi.nww.ListPanel(this.getClass(), strXML);
        cr = this.webPanel.getControlRegistry();
        cr.addActionListener(this);
        return this.webPanel;
    }
    public void notify(String strTitle, Exception ex)
    {
        Component cmp;
        // The notice goes to the user context only when both the registry and its context exist;
        // otherwise the title and exception go to the debug log.
        if (cr != null && cr.getUserContext() != null)
        {
            cmp = null;
            IFrame frm = cr.getFrame();
            // A Swing list panel frame is replaced by its default frame as the parent component.
            // Other component frames are used directly, and non-component frames give a null
            // parent.
            if (frm instanceof ingen.oasis.core.awi.swing.ListPanel)
            {
                ingen.oasis.core.awi.swing.ListPanel lp = (ingen.oasis.core.awi.swing.ListPanel) frm;
                cmp = lp.getDefaultFrame(); 
            }
            else if (frm instanceof Component)
            {
                cmp = (Component) frm;
            }
            cr.getUserContext().notify(cmp, strTitle, ex);
        }
        else
        {
            Debug.getInstance().log(strTitle + ": " + ex);
            Debug.getInstance().log(ex);
        }
    }
    private boolean hasFindAction()
    {
        // Splits the registry's URI with ':' and '&' as delimiters; a find action needs exactly
        // two parts, the second beginning with Find=.
        String strs[] = NString.tokenize(getControlRegistry().getControlData().getURI(),":&");
        return strs.length == 2 && strs[1].startsWith("Find=");
    }
    public String getFindAction()
    {
        if (hasFindAction())
        {
            String strs[] = NString.tokenize(getControlRegistry().getControlData().getURI(),":&");
            // Removes the Find= prefix, so the parts list and Find=Open give Open; without a find
            // action the result is null.
            return NString.replace(strs[1],"Find=","");
        }
        return null;
    }
    protected boolean isSwingPanel()
    {
        return swingPanel != null;
    }
    protected ingen.oasis.core.awi.swing.ListPanel getSwingPanel()
    {
        return this.swingPanel;
    }
    protected boolean isWebPanel()
    {
        return webPanel != null;
    }
    protected ingen.oasis.core.awi.nww.ListPanel getWebPanel()
    {
        return this.webPanel;
    }
    protected boolean isDoneButton(ActionEvent e)
    {
        // A null event is never a button press.
        if (e != null)
            return e.getActionCommand().equals(ActionCommands.DONE_BUTTON.getValue());
        else 
            return false;
    }
    protected boolean isNextButton(ActionEvent e)
    {
        if (e != null)
            return e.getActionCommand().equals(ActionCommands.NEXT_BUTTON.getValue());
        else 
            return false;
    }
    protected boolean isBackButton(ActionEvent e)
    {
        if (e != null)
            return e.getActionCommand().equals(ActionCommands.BACK_BUTTON.getValue());
        else 
            return false;
    }
    protected boolean isSaveAndCloseButton(ActionEvent e)
    {
        // Both the save-and-close and the plain save commands count.
        if (e != null)
            return e.getActionCommand().equals(ActionCommands.SAVE_AND_CLOSE_BUTTON.getValue()) ||
                   e.getActionCommand().equals(ActionCommands.SAVE_BUTTON.getValue());
        else 
            return false;
    }
    protected boolean isInitializingWebView(ActionEvent actionEvent)
    {
        // True only while initializing and after the web panel has been built.
        return isInitializingPage(actionEvent) && isWebPanel();
    }
    protected boolean isInitializingPage(ActionEvent actionEvent)
    {
        return actionEvent == null;
    }    
}
