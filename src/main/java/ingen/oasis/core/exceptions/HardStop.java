package ingen.oasis.core.exceptions;

/**
 * An error that ends the current sign-in or request outright; its message is shown to the user
 * as it stands.
 */
public class HardStop extends Exception
{
	/**
	 * Checked, so every caller must catch it or declare it.
	 */
	public HardStop(String strMessage)
	{
		super(strMessage);
	}
}
