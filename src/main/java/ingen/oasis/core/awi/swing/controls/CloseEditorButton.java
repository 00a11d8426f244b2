/*
 * Button that, when pressed in an editor window, first passes the event to the bound control data
 * if it listens for actions, then for editor data gathers values from the control registry and
 * saves, discards or closes according to the action command. All editor work runs inside a
 * transaction context opened from the registry's user context and set back on the registry.
 * Opening the follow-up page is deferred until that context has closed. Any exception is logged
 * and swallowed, so a failed save leaves the window open.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.swing.DefaultFrame;
import ingen.oasis.core.awi.swing.Dialog;
import ingen.oasis.interapp.Launcher;

import istad.chs.UserContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import norian.swing.Locate;
import norian.util.Debug;

public class CloseEditorButton extends Button implements ActionListener {

    /**
     * Returns the enclosing window only when it is a DefaultFrame, otherwise null, and that null
     * is passed straight to openPage.
     */
    DefaultFrame getDefaultFrame() {
        DefaultFrame df=null;
        Component cmpF=Locate.locateWindow(this);
        if (cmpF instanceof DefaultFrame) {
            df=(DefaultFrame)cmpF;
        }
        return df;
    }
    
    /**
     * Save: saves the editor if dirty and closes the dialog on success.
     * Back: opens the configured page.
     * Cancel: closes the dialog and opens the configured page.
     * Any other command: saves the editor if dirty, then closes the dialog
     * and opens the configured page.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Read once, before the transaction, so the Back case and the deferred open at the end
            // use the same page.
            String strPage = (n == null) ? null : n.getAttributeValue("page");
            boolean bGotoPage = false;
            // The try-with-resources closes this context before the page is opened below; while
            // the block runs, the registry holds this transaction context.
            try (UserContext context = getControlRegistry().getUserContext().startTransaction()) {
                getControlRegistry().setUserContext(context);
                // A data object that is also a listener gets the event first, before any save
                // logic, whenever the command is non-null.
                if (getControlData() instanceof ActionListener &&
                        e.getActionCommand() != null) {
                    ActionListener al = (ActionListener) getControlData();
                    al.actionPerformed(e);
                }
                if (getControlData() instanceof IControlDataForEditor &&
                        e.getActionCommand() != null) {
                    IControlDataForEditor cdfe = (IControlDataForEditor) getControlData();
                    cdfe.setContext(context);
                    switch (e.getActionCommand()) {
                        case "Save": {
                            cdfe.startChanges();
                            // Values are gathered between startChanges and endChanges, and isDirty
                            // is read only after that sequence.
                            getControlRegistry().getValues();
                            cdfe.endChanges();
                            // Save closes the dialog only when something changed and save returned
                            // true; this case never opens the page.
                            if (cdfe.isDirty() && cdfe.save()) {
                                closeIfDialog();
                            }
                            break;
                        }
                        case "Back": {
                            Launcher.getInstance().openPage(getDefaultFrame(), strPage);
                            break;
                        }
                        case "Cancel": {
                            cdfe.startChanges();
                            getControlRegistry().getValues();
                            cdfe.endChanges();
                            if (!cdfe.isDirty()) {
                                bGotoPage = true;
                                closeIfDialog();
                            } else {
                                bGotoPage = true;
                                closeIfDialog();
                            }
                            break;
                        }
                        // Any other command saves only when dirty, and a failed save leaves both
                        // the dialog and the page as they are; a clean editor closes and moves on
                        // without saving.
                        default: {
                            cdfe.startChanges();
                            getControlRegistry().getValues();
                            cdfe.endChanges();
                            if (cdfe.isDirty()) {
                                if (cdfe.save()) {
                                    bGotoPage = true;
                                    closeIfDialog();
                                }
                            } else {
                                bGotoPage = true;
                                closeIfDialog();
                            }
                            break;
                        }
                    }
                }
            }
            // Runs after the context has closed, so the page opens outside the transaction.
            if (bGotoPage) {
                Launcher.getInstance().openPage(getDefaultFrame(), strPage);
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }

    /**
     * Disposes the enclosing window only when it is a Dialog; inside a frame nothing closes.
     */
    void closeIfDialog() {
        if (Locate.locateWindow(this) instanceof Dialog) {
            Dialog dlg = (Dialog) Locate.locateWindow(this);
            dlg.dispose();
        }
    }
    
    /**
     * The button handles its own action events.
     */
    @Override
    protected void addActions() {
        addActionListener(this);
    }
}
