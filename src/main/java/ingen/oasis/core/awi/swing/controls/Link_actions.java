package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.swing.DefaultFrame;
import ingen.oasis.core.awi.swing.DialogLauncher;
import ingen.oasis.interapp.Launcher;

import istad.chs.UserContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import norian.swing.Locate;
import norian.swing.Message;
import norian.swing.OpenFile;
import norian.util.Debug;
import norian.util.NString;

/**
 * This class handles all the actions that happens on a URL link
 */
public class Link_actions {
    Link link;

    public Link_actions(Link link) {
        this.link = link;
    }

    /**
     * Returns null when the link is not inside a DefaultFrame window; openPage and the
     * DialogLauncher then receive a null frame.
     */
    DefaultFrame getDefaultFrame() {
        DefaultFrame df = null;
        Component cmpF = Locate.locateWindow(link);

        if (cmpF instanceof DefaultFrame) {
            df = (DefaultFrame) cmpF;
        }

        return df;
    }
    
    /**
     * Handle a mouse event
     * resolve any action that is going to happen
     * show a page after the action
     */
    public void handleActionAndShowNextPage(MouseEvent e) {
        // The action runs first so that the page opened next reflects whatever the action changed.
        handleActionPerformedEvent(e);
        showPageAfterAction();
    }

    public String getDialog() {
        // Null when the link has no configuration node, so hasADialogToStart reports false instead
        // of throwing.
        return link.n==null?null:link.n.getAttributeValue("dialog");
    }

    public String getPage() {
        return link.n==null?null:link.n.getAttributeValue("page");
    }

    public String getHREF() {
        return link.n==null?null:link.n.getAttributeValue("href");
    }

    public boolean hasADialogToStart() {
        return !NString.isBlank(getDialog());
    }

    public boolean hasAPageToGoTo() {
        return !NString.isBlank(getPage());
    }

    public boolean hasHREF() {
        return !NString.isBlank(getHREF());
    }

    /**
     * Opens a new page <BR>
     * No action is done
     * Dialogs are ignored
     */
    public void showPage() {
        Launcher.getInstance().openPage(getDefaultFrame(), getPage());
    }
    
    public void showPage(String page) {
        Launcher.getInstance().openPage(getDefaultFrame(), page);
    }

    public void createAndShowADialog() {
        // Create a Dialog launcher
        DialogLauncher dl = new DialogLauncher(link.getControlRegistry().getUserContext(),
                getDefaultFrame(), 
                link.getControlRegistry(),
                link.n);
        dl.show(link);
    }

    /**
     * At this time handleActionPerformedEvent ignores dialogs.
     */
    public void handleActionPerformedEvent(MouseEvent e) {
        // The action and the target refresh share one transaction, which is closed even when
        // either step throws.
        try ( 
            UserContext contextT = link.getControlRegistry().getUserContext().startTransaction()) {       
            /*
             * try to handle an action through the registry
             * We trigger an action by sending an action 
             * event to the registry
             * TODO: What if the ActionListener to get the event is 
             * a normal button?
             */
            ActionListener al = 
                    (ActionListener) link.getControlRegistry();
            // The link name becomes the action command, so registry listeners tell links apart by
            // name.
            ActionEvent ae = new ActionEvent(e.getSource(), 
                    e.getID(), link.getName());
            al.actionPerformed(ae);

            // Unlike the getters above, this assumes link.n is not null.
            String strTarget = link.n.getAttributeValue("target");
            if (!NString.blank(strTarget)) {
                IControl ctrl = link.getControlRegistry().getControl(strTarget);
                if (ctrl==null) {
                    // When the target is not in the link's own registry, the frame's registry is
                    // searched as a fallback.
                    ctrl = link.getControlRegistry().getFrame().getControlRegistry().getControl(strTarget);
                }
                if (ctrl!=null) {
                    ctrl.getControlRegistry().setValues();
                    if (ctrl instanceof JComponent) ((JComponent)ctrl).repaint();                
                }
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }
    
    public boolean hasActionToHandleAndPageToStart() {
        return !NString.isBlank(getActionThenPageAttribute());
    }
    
    public String getActionThenPageAttribute() {
        return link.n==null?null:link.n.getAttributeValue("actionThenPage");
    }

    /**
     * A missing actionThenPage attribute passes null straight to openPage; check
     * hasActionToHandleAndPageToStart first.
     */
    public void showPageAfterAction() {
        String page = getActionThenPageAttribute();
        showPage(page);
    }
    
    public void openBrowser() {
        try {
            // Failures are shown to the user as a message, not only logged.
            OpenFile.getInstance().open(link, getHREF());
        } catch(Exception ex) {
            Message.msg(link, "Error showing page", ex);
        }     
    }
}
