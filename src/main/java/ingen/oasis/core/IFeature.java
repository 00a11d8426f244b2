package ingen.oasis.core;

import istad.chs.UserContext;

/**
 * A feature of the program, found by its class name in the FeatureRegistry (for example the code
 * module of a report). Its implementation does the feature's work.
 */
public interface IFeature
{
	/**
	 * The implementation for the context; null asks for the one that needs no user (batch).
	 */
	public IFeatureImplementation getImplementation(UserContext context) throws Exception;
}
