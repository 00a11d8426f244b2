/*
 * Handles clicks on a Button by picking one behaviour from the attributes on the button's XML
 * node. The checks run in a fixed order: open the page, run the action and then open the redirect
 * page, open the href, show a dialog, run the onclick script, and otherwise forward the click to
 * the control registry. Forwarding happens inside a user-context transaction, and the click is
 * re-sent with the button's name as its command. Afterwards, an optional target control is located
 * and its registry's values are refreshed.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.swing.DefaultFrame;
import ingen.oasis.core.awi.swing.DialogLauncher;
import ingen.oasis.core.enums.XmlAttribute;
import ingen.oasis.interapp.Launcher;

import istad.chs.UserContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import norian.swing.Locate;
import norian.swing.Message;
import norian.swing.OpenFile;
import norian.util.Debug;
import norian.util.NString;

public class Button_actions implements ActionListener {

	Button 	button;

	public Button_actions(Button button) {
		this.button = button;
	}

	/**
	 * Returns the window containing the button if it is a DefaultFrame and null otherwise, and the
	 * page and dialog launchers receive that value.
	 */
	DefaultFrame 	getDefaultFrame() {
		DefaultFrame 	df 	= 	null;
		Component 		cmpF = Locate.locateWindow(button);
		if (cmpF instanceof DefaultFrame) df = (DefaultFrame)cmpF;
		return df;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the first matching branch runs, so a button with both page and onclick opens the
		// page and never runs the script.
		if (hasAPageToGoTo()) {
			showPage();
		} else if (hasActionToHandleAndPageToStart()) {
			handleActionAndShowNextPage(e);
		} else if (hasHREF()) {
			openBrowser();
		} else if (hasADialogToStart()) {
			createAndShowADialog();
		} else {
			// An onclick script replaces the default forwarding, so the registry never sees that
			// click.
			if (hasOnClick()) {
				AWIScriptEngine	se = button.getControlRegistry().getScriptEngine();
				se.eval(getOnClick());
			} else {
				handleActionPerformedEvent(e);
			}
		}
	}

	private void handleActionAndShowNextPage(ActionEvent e) {
		handleActionPerformedEvent(e);
		showPageAfterAction();
	}

	private String getDialog() {
		// Each attribute getter returns null when the button has no node, and the blank checks
		// below treat null and blank alike.
		return button.n == null ? null : button.n.getAttributeValue("dialog");
	}

	private String getPage() {
		return button.n == null ? null : button.n.getAttributeValue("page");
	}

	private String getHREF() {
		return button.n == null ? null : button.n.getAttributeValue("href");
	}

	private String getOnClick() {
		return button.n == null ? null : button.n.getAttributeValue("onclick");
	}


	private boolean hasADialogToStart() {
		return !NString.isBlank(getDialog());
	}

	private boolean hasAPageToGoTo() {
		return !NString.isBlank(getPage());
	}

	private boolean hasHREF() {
		return !NString.isBlank(getHREF());
	}

	private boolean hasOnClick() {
		return !NString.isBlank(getOnClick());
	}

	private void showPage() {
		Launcher.getInstance().openPage(getDefaultFrame(), getPage());
	}

	private void showPage(String page) {
		Launcher.getInstance().openPage(getDefaultFrame(), page);
	}

	private void createAndShowADialog() {
		DialogLauncher		dl	=	new DialogLauncher(button.getControlRegistry().getUserContext(),
															getDefaultFrame(),
															button.getControlRegistry(),
															this.button.n);
		dl.show(button);
	}

	private void handleActionPerformedEvent(ActionEvent e) {
		// try-with-resources closes the transaction context when the block ends, even when an
		// exception is thrown.
		try (UserContext contextT = button.getControlRegistry().getUserContext().startTransaction()) {
			// The registry must also be an ActionListener. If it is not, the cast fails and the
			// exception is logged by the catch below.
			ActionListener	al = (ActionListener)button.getControlRegistry();
			// Source and id are kept, but the command becomes the button name, which is its text
			// when no name is set.
			ActionEvent		ae = new ActionEvent(e.getSource(), e.getID(), button.getName());
			al.actionPerformed(ae);
			String strTarget = this.button.n.getAttributeValue("target");
			if (!NString.blank(strTarget)) {
				// The target is searched for first in the button's own registry and then in the
				// frame's registry.
				IControl ctrl = button.getControlRegistry().getControl(strTarget);
				if (ctrl == null) {
					ctrl = button.getControlRegistry().getFrame().getControlRegistry().getControl(strTarget);
				}
				if (ctrl != null) {
					//
					// Explicit target was set for button
					//
					ctrl.getControlRegistry().setValues();
					// The target is repainted only when it is a Swing component.
					if (ctrl instanceof JComponent) {
						((JComponent)ctrl).repaint();
					}
				}
			}
		} catch (Exception ex) {
			// Failures are only logged, whereas openBrowser shows a message to the user.
			Debug.getInstance().log(ex);
		}
	}

	private boolean hasActionToHandleAndPageToStart() {
		return !NString.isBlank(getActionThenPageAttribute());
	}

	private String getActionThenPageAttribute() {
		return button.n == null ? null : button.n.getAttributeValue(XmlAttribute.ACTION_PAGE_REDIRECT.getValue());
	}

	private void showPageAfterAction() {
		// Reads the same attribute that selected this branch, so the page opened is the one named
		// in action-page-redirect.
		String page = getActionThenPageAttribute();
		showPage(page);
	}

	private void openBrowser() {
		try {
			OpenFile.getInstance().open(button, getHREF());
		} catch (Exception ex) {
			Message.msg(button, "Error showing page", ex);
		}
	}

}
