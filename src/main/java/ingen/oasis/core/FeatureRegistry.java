package ingen.oasis.core;

import java.util.HashMap;

import norian.util.Debug;

/**
 * The features of the program by class name. A feature is registered the first time it is asked
 * for: its class is loaded and kept when it is an IFeature.
 */
public class FeatureRegistry
{
	/**
	 * A single registry for the whole program, made on first use.
	 */
	static FeatureRegistry one;

	HashMap<String, IFeature> hm = new HashMap<String, IFeature>();

	public static FeatureRegistry getInstance()
	{
		if (one == null)
			one = new FeatureRegistry();
		return one;
	}

	/**
	 * The feature of the class name, null when the class is missing or is no feature.
	 */
	public synchronized IFeature getFeature(String strName)
	{
		IFeature feature = hm.get(strName);
		// A name that failed to load or is no feature is not remembered, so the next call tries to
		// load it again.
		if (feature == null && strName != null)
		{
			try
			{
				// The class is loaded through this class's own loader and built with its
				// no-argument constructor. Any failure (no such class, no such constructor, or a
				// throwing constructor) is logged, and the call gives null.
				Object o = getClass().getClassLoader().loadClass(strName).getDeclaredConstructor().newInstance();
				if (o instanceof IFeature)
				{
					feature = (IFeature) o;
					hm.put(strName, feature);
				}
				else
					Debug.getInstance().log("Not a feature: " + strName);
			}
			catch (Exception ex)
			{
				Debug.getInstance().log("Feature not found: " + strName);
				Debug.getInstance().log(ex);
			}
		}
		return feature;
	}
}
