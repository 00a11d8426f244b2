package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;

import norian.util.NString;

/**
 * A list page of the tests, built by the list-page frame from its window file: the Find button of
 * its task bar shows the name typed beside it.
 */
public class FrameTestPanel extends ListPanel
{
	/**
	 * The public constructor loads the page's own window file.
	 */
	public FrameTestPanel()
	{
		super("FrameTestPanel_AWI.xml");
	}

	FrameTestPanel(String strXML)
	{
		super(strXML);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Only the Find command acts, and a null event is ignored. The result echoes the Name
		// control's value.
		if (e != null && NString.equals(e.getActionCommand(), "Find"))
			getControlRegistry().getControl("Result").setStringValue("Found " + getControlRegistry().getControlValueString("Name"));
	}

	/** A page whose window asks for the Users=Admin security. */
	public static class Locked extends FrameTestPanel
	{
		public Locked()
		{
			super("FrameTestLocked_AWI.xml");
		}
	}
}
