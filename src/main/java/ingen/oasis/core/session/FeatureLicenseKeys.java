package ingen.oasis.core.session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The feature keys of this installation's licence, each with its tag value. No licence is held
 * here, so no feature key is held and every feature check is refused.
 */
public class FeatureLicenseKeys
{
	static FeatureLicenseKeys one;

	HashMap<String, String> hmKeys = new HashMap<String, String>();

	public static FeatureLicenseKeys getInstance()
	{
		if (one == null)
			one = new FeatureLicenseKeys();
		return one;
	}

	public boolean haveFeatureKey(String strFeature)
	{
		// A null feature name is refused outright rather than looked up in the map.
		return strFeature != null && hmKeys.containsKey(strFeature);
	}

	/**
	 * The tag value of a held key, null when the key is not held or carries no value.
	 */
	public String getTagValue(String strFeature)
	{
		return hmKeys.get(strFeature);
	}

	public List<String> getKeys()
	{
		// This returns a new list, so callers can change it without changing the held keys.
		return new ArrayList<String>(hmKeys.keySet());
	}
}
