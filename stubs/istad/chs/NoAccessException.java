// Stand-in for the istad.chs library: thrown when a user lacks the right to an application or mode.
package istad.chs;

public class NoAccessException extends Exception
{
	public NoAccessException(String strMessage)
	{
		super(strMessage);
	}

	public NoAccessException(int nApplication)
	{
		super("No access to application " + nApplication);
	}
}
