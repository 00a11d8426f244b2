package ingen.oasis.interapp.invoices;

/**
 * Invoices as the other parts reach them. The program installs the implementation with setFactory at boot.
 */
public abstract class Invoice
{
	static Invoice factory;

	public static void setFactory(Invoice fact)
	{
		factory = fact;
	}

	public static Invoice getInstance()
	{
		// Null until setFactory has been called.
		return factory;
	}
}
