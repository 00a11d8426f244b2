/*
 * Popup menu entry for one project role; clicking it writes the role name into the owning panel's
 * role label. The ui field is not set by the constructor and must be assigned before a click.
 */
package ingen.oasis.specifiers.awi.swing;

import istad.chs.projects.CHSC_PROJECTROLE;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class RoleMenu extends JMenuItem	implements ActionListener
	{
	CHSC_PROJECTROLE role;
	SpecifierTransactionUI ui;
	public RoleMenu(CHSC_PROJECTROLE _role)
		{
		role = _role;
		super.addActionListener(this);
		super.setText(role.getRole());
		}
	@Override
	public void actionPerformed(ActionEvent e)
		{
		ui.setRole(role.getRole());
		}
	}
