/*
 * Holds the fixed list of notification filter names, with an exact-name lookup and a pattern
 * lookup.
 */
package ingen.oasis.notification.awi;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotificationFilters
{
	public static final String[] VALUES = { "HOSTED", "BACKUP", "SYNC", "HUBBELL", "LIBRARY7"};

	/**
	 * Matches without regard to case and returns the canonical spelling, or null when nothing
	 * matches.
	 */
	public static String getFilter( String filter )
	{
		String strReturn = null;
		for( String strI : VALUES )
		{
			if( filter.equalsIgnoreCase( strI ))
			{
				strReturn = strI;
			}
		}
		return strReturn;
	}
	
	public static ArrayList<String> getFilterLike( String strPattern )
	{
		ArrayList<String> alReturn = new ArrayList<String>();
		// The upper-cased pattern is a regular expression, and find() matches anywhere in the
		// value, so ck matches BACKUP.
		String strMatchPattern = strPattern.toUpperCase() + "\\w*";
		Pattern pattern = Pattern.compile( strMatchPattern );

		for( String value : VALUES)
		{
			Matcher matcher = pattern.matcher( value );
			if( matcher.find() )
			{
				alReturn.add( value );
			}
		}

		return alReturn;
	}
}
