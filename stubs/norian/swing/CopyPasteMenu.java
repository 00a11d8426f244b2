// Stand-in for the norian.swing library: a right-click menu that copies a label's text or cuts, copies and pastes in a text field.
package norian.swing;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

public class CopyPasteMenu
{
	public static void addCopyPasteMenu(JComponent cmp)
	{
		cmp.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				show(e);
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				show(e);
			}

			void show(MouseEvent e)
			{
				if (!e.isPopupTrigger()) return;
				JPopupMenu menu = new JPopupMenu();
				if (cmp instanceof JTextComponent)
				{
					JTextComponent tc = (JTextComponent) cmp;
					add(menu, "Cut", () -> tc.cut()).setEnabled(tc.isEditable());
					add(menu, "Copy", () -> tc.copy());
					add(menu, "Paste", () -> tc.paste()).setEnabled(tc.isEditable());
				}
				else
				{
					add(menu, "Copy", () -> Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
							new StringSelection(cmp instanceof JLabel ? ((JLabel) cmp).getText() : cmp.getToolTipText()), null));
				}
				menu.show(cmp, e.getX(), e.getY());
			}
		});
	}

	static JMenuItem add(JPopupMenu menu, String strCaption, Runnable r)
	{
		JMenuItem mi = new JMenuItem(strCaption);
		mi.addActionListener(e -> r.run());
		menu.add(mi);
		return mi;
	}
}
