// Stand-in for the norian.swing library: a text field with a grey placeholder and a menu of suggestions while typing.
package norian.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

import norian.util.Debug;

public class TextField extends JTextField
{
	static final int MAX_SUGGESTIONS = 20;

	String strPlaceholder;
	IPopUpMenuSource source;
	JPopupMenu menu;

	public TextField()
	{
		addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent e)
			{
				if (source == null || e.isActionKey() || e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_ESCAPE) return;
				suggest(getText());
			}
		});
	}

	public void setPlaceholder(String strPlaceholder)
	{
		this.strPlaceholder = strPlaceholder;
		repaint();
	}

	/** While typing, the entries of the source that match the text are offered in a menu; picking one sets the text and fires the field's action. */
	public void setPopUpMenuSource(IPopUpMenuSource source)
	{
		this.source = source;
	}

	/** True while the menu of suggestions is showing. */
	public boolean isPopupActive()
	{
		return menu != null && menu.isVisible();
	}

	void suggest(String strText)
	{
		if (menu != null) menu.setVisible(false);
		if (strText.trim().isEmpty()) return;
		IPopUpMenuSource src = source;
		new SwingWorker<List<Object>, Void>()
		{
			@Override
			protected List<Object> doInBackground()
			{
				return src.getMatching(strText);
			}

			@Override
			protected void done()
			{
				try
				{
					// A reply to text that has changed since is dropped.
					if (strText.equals(getText()) && isShowing()) showMenu(src, get());
				}
				catch (Exception ex)
				{
					Debug.getInstance().log(ex);
				}
			}
		}.execute();
	}

	void showMenu(IPopUpMenuSource src, List<Object> alMatches)
	{
		if (alMatches == null || alMatches.isEmpty()) return;
		menu = new JPopupMenu();
		menu.setFocusable(false);
		for (Object o : alMatches.subList(0, Math.min(MAX_SUGGESTIONS, alMatches.size())))
		{
			JMenuItem mi = src.createMenuItem(o);
			mi.addActionListener(e ->
			{
				setText(src.getText(o));
				postActionEvent();
			});
			menu.add(mi);
		}
		menu.show(this, 0, getHeight());
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (strPlaceholder != null && getText().isEmpty())
		{
			Insets in = getInsets();
			g.setColor(Color.GRAY);
			g.setFont(getFont());
			g.drawString(strPlaceholder, in.left + 2, in.top + g.getFontMetrics().getAscent());
		}
	}
}
