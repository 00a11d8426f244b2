package ingen.oasis.core.awi.swing.controls.events;

/**
*	Implemented by fields that can select all of their text
*/
public interface ISelectAllTextOnFocus
{
	/**
	 * Called when the field should have all of its text selected.
	 */
	public void selectAllCharsInField();
}
