package ingen.oasis.interapp.supervisor;

import java.awt.Component;

/**
 * Opens a manufacturer in the desktop editor. The program installs the implementation with setInstance.
 */
public abstract class ManufacturerEditor
{
	/**
	 * Null until setInstance is called, so callers of getInstance must allow for null.
	 */
	static ManufacturerEditor one;

	public static ManufacturerEditor getInstance()
	{
		return one;
	}

	public static void setInstance(ManufacturerEditor editor)
	{
		one = editor;
	}

	/**
	 * cmp is the parent window for the editor.
	 */
	public abstract void editManufacturer(Component cmp, String strManufacturerID) throws Exception;
}
