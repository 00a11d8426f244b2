/*
 * Menu icon that opens the conversations home page on a mouse click or menu action, showing a
 * variant icon when the user has new conversations.
 */
package ingen.oasis.core.awi.swing;

import ingen.oasis.conversations.data.CONVERSATION_HEADER_Factory;
import ingen.oasis.images.oasis4;

import istad.chs.UserContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JMenu;

import norian.util.Debug;

public class ConversationsMenu extends JMenu implements ActionListener,
		MouseListener {
	String strURL = "ConversationsHomeIndex";

	public ConversationsMenu(UserContext context) {
		ImageIcon ii = null;
		try {
			// With no context, or when counting fails and is logged, the plain icon is used; the
			// dot icon appears only for a count above zero.
			if (context != null) {
				int nNew = CONVERSATION_HEADER_Factory.getInstance()
						.getNewCountForUser(context);
				if (nNew > 0) {
					ii = oasis4.getIcon(40, "CONVERSATIONS-DOT");
				}
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		if (ii == null) {
			ii = oasis4.getIcon(40, "CONVERSATIONS");
		}
		super.setIcon(ii);
		super.addActionListener(this);
		super.addMouseListener(this);
	}

	/**
	 * Clicks and menu actions both open the same page; the other mouse callbacks do nothing.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		Launcher.getInstance().openPage(this, strURL);
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Launcher.getInstance().openPage(this, strURL);
	}

}
