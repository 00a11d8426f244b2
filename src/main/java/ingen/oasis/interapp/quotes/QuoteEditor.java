package ingen.oasis.interapp.quotes;

import istad.chs.UserContext;

import java.awt.Component;

/**
 * Opens quotes and project phases in the desktop editor. The program installs the implementation with setInstance.
 */
public abstract class QuoteEditor
{
	/**
	 * Null until setInstance runs; getInstance gives it as is.
	 */
	static QuoteEditor one;

	public static QuoteEditor getInstance()
	{
		return one;
	}

	public static void setInstance(QuoteEditor editor)
	{
		one = editor;
	}

	/**
	 * Opens the quote with this ID in the given database, over the given component.
	 */
	public abstract void editQuote(Component cmp, UserContext context, String strDBID, int nQuoteID) throws Exception;

	/**
	 * The phase is named by its project ID and package ID.
	 */
	public abstract void editPhase(Component cmp, UserContext context, String strDBID, int nProjectID, int nPackageID)
		throws Exception;
}
