package ingen.oasis.interapp.supervisor;

import java.awt.Component;

/**
 * Opens a customer in the desktop editor. The program installs the implementation with setInstance.
 */
public abstract class CustomerEditor
{
	/**
	 * Null until setInstance is called, so callers of getInstance must allow for null.
	 */
	static CustomerEditor one;

	public static CustomerEditor getInstance()
	{
		return one;
	}

	public static void setInstance(CustomerEditor editor)
	{
		one = editor;
	}

	/**
	 * The customer is named by its distributor ID; cmp is the parent window.
	 */
	public abstract void editCustomer(Component cmp, String strDistributorID) throws Exception;
}
