package ingen.oasis.interapp.invoices;

import istad.chs.UserContext;

import java.awt.Component;

/**
 * Opens invoices in the desktop editor. The program installs the implementation with setInstance.
 */
public abstract class InvoiceEditor
{
	static InvoiceEditor one;

	public static InvoiceEditor getInstance()
	{
		// Null until setInstance has been called; a later call replaces the editor for every
		// caller.
		return one;
	}

	public static void setInstance(InvoiceEditor editor)
	{
		one = editor;
	}

	public abstract void editInvoice(Component cmp, UserContext context, String strDBID, int nInvoiceID) throws Exception;
}
