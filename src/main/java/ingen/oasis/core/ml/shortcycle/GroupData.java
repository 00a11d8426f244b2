/*
 * Tracks a named group and the distinct months counted for it.
 */
package ingen.oasis.core.ml.shortcycle;

import java.util.HashSet;

public class GroupData {
	
	String strGroup;
	HashSet<String> hsLastSixMonths = new HashSet<String>();
	
	public GroupData(String groupName)
	{
		strGroup = groupName;
	}
	
	public String getGroupName()
	{
		return strGroup;
	}
	
	public void countOneOfLastSixMonths(String month)
	{
		hsLastSixMonths.add(month);
	}
	
	public boolean hasLastSixMonthCoverage()
	{
		// Repeated months add nothing to the set, so six different months are needed.
		return hsLastSixMonths.size() >= 6;
	}
	
}
