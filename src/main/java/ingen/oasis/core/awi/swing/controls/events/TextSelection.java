package ingen.oasis.core.awi.swing.controls.events;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

/**
 * Selects all of a field's text when the field gains the focus, so typing replaces it.
 */
public class TextSelection extends FocusAdapter
{
	ISelectAllTextOnFocus field;

	public TextSelection(ISelectAllTextOnFocus field)
	{
		this.field = field;
	}

	@Override
	public void focusGained(FocusEvent e)
	{
		// Queued, so the click that gave the focus does not move the caret afterwards and undo the
		// selection.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// Runs after every focus gain, whether by click, Tab or program.
				field.selectAllCharsInField();
			}
		});
	}
}
