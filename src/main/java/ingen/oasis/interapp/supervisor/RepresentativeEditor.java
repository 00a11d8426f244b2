package ingen.oasis.interapp.supervisor;

import java.awt.Component;

/**
 * Opens a representative in the desktop editor. The program installs the implementation with setInstance.
 */
public abstract class RepresentativeEditor
{
	static RepresentativeEditor one;

	public static RepresentativeEditor getInstance()
	{
		return one;
	}

	public static void setInstance(RepresentativeEditor editor)
	{
		one = editor;
	}

	public abstract void editRepresentative(Component cmp, String strRepresentativeID) throws Exception;
}
