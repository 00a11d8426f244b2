package ingen.oasis.interapp.orders;

import istad.chs.UserContext;

import java.awt.Component;

/**
 * Opens orders in the desktop editor. The program installs the implementation with setInstance.
 */
public abstract class OrderEditor
{
	/**
	 * Null until setInstance runs; getInstance gives it as is.
	 */
	static OrderEditor one;

	public static OrderEditor getInstance()
	{
		return one;
	}

	public static void setInstance(OrderEditor editor)
	{
		one = editor;
	}

	/**
	 * Opens the order with this ID in the given database, over the given component.
	 */
	public abstract void editPO(Component cmp, UserContext context, String strDBID, int nPOID) throws Exception;
}
