package ingen.oasis.interapp.submittals;

/**
 * The submittal editor of the program. The program installs the implementation with setInstance.
 */
public abstract class SubmittalEditor
{
	/**
	 * Null until setInstance is called; until then getInstance returns null.
	 */
	static SubmittalEditor one;

	public static SubmittalEditor getInstance()
	{
		return one;
	}

	public static void setInstance(SubmittalEditor editor)
	{
		one = editor;
	}
}
