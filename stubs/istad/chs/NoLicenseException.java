// Stand-in for the istad.chs library: thrown when no licence covers a session or feature.
package istad.chs;

public class NoLicenseException extends Exception
{
	public NoLicenseException(int nFeature)
	{
		super(nFeature < 0 ? "No licence" : "No licence for feature " + nFeature);
	}
}
