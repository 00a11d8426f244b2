// Stand-in for the norian.swing library: tints a field's background while it has the focus, so the user sees where typing goes.
package norian.swing.listener;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;

public class InputFocus implements FocusListener
{
	static final Color COLOR_FOCUS = new Color(255, 255, 204);

	JComponent cmp;
	Color colorBefore;

	public InputFocus(JComponent cmp)
	{
		this.cmp = cmp;
	}

	@Override
	public void focusGained(FocusEvent e)
	{
		colorBefore = cmp.getBackground();
		cmp.setBackground(COLOR_FOCUS);
	}

	@Override
	public void focusLost(FocusEvent e)
	{
		if (colorBefore != null) cmp.setBackground(colorBefore);
	}
}
