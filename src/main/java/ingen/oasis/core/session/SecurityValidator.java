package ingen.oasis.core.session;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

/**
 * Checks a security attribute such as "Users=Admin" or "Orders=Read|Quotes=Read" against the
 * user's application tokens; one granted entry is enough.
 */
public class SecurityValidator
{
	static SecurityValidator one;

	public static SecurityValidator getInstance()
	{
		if (one == null)
			one = new SecurityValidator();
		return one;
	}

	public boolean hasAccess(UserContext context, String strSecurity)
	{
		// A blank attribute asks for nothing, so it passes even without a context.
		if (NString.isBlank(strSecurity))
			return true;
		if (context == null)
			return false;

		// Entries may be separated by | or by a comma; the first granted entry ends the check.
		for (String strEntry : NString.tokenize(strSecurity, "|,"))
		{
			String[] astr = NString.tokenize(strEntry, "=");
			// An empty entry is skipped.
			if (astr.length == 0)
				continue;
			int nApplication = UserSecurity.getApplication(astr[0].trim());
			// An unknown application is logged and skipped, so the other entries can still grant
			// access.
			if (nApplication < 0)
			{
				Debug.getInstance().log("Unknown application in security: " + strEntry);
				continue;
			}
			// An application without a mode asks for any access to it.
			int nMode = (astr.length > 1) ? UserSecurity.getModeBit(astr[1].trim()) : -1;
			if (context.hasAccess(nApplication, nMode))
				return true;
		}
		return false;
	}
}
