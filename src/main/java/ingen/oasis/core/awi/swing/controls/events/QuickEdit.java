package ingen.oasis.core.awi.swing.controls.events;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.enums.XmlAttribute;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import norian.swing.Message;

/**
 * Edits a control's value in place: a click asks for the new value, puts it in the control and
 * its data, and runs the "quick-edit" action of the control's style.
 */
public class QuickEdit extends MouseAdapter
{
	IControl ic;
	OCSS_StyleSet set;

	public QuickEdit(IControl ic, OCSS_StyleSet set)
	{
		this.ic = ic;
		this.set = set;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		Component cmp = (Component) e.getSource();
		// The current value is offered as the starting text; Cancel gives null and changes
		// nothing.
		String strValue = (String) JOptionPane.showInputDialog(cmp, "New value:", "Edit", JOptionPane.PLAIN_MESSAGE, null, null, ic.getStringValue());
		if (strValue == null)
			return;
		try
		{
			// The value is in the control before the action runs, so the action sees the new
			// value.
			ic.setStringValue(strValue);
			ic.getValues();
			ic.getControlRegistry().processActionAndRedirect(set.getStyleValue(XmlAttribute.QUICK_EDIT.getValue()), ic);
		}
		catch (Exception ex)
		{
			Message.msg(cmp, "Unable to change the value", ex);
		}
	}
}
