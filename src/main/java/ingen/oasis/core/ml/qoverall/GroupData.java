/*
 * Records the distinct month keys seen for one named group and reports whether at least six were
 * seen.
 */
package ingen.oasis.core.ml.qoverall;

import java.util.HashSet;

public class GroupData 
{
	String strGroup;
	
	HashSet<String> hsLastSixMonths = new HashSet<>();
	
	public GroupData(String groupName)
	{
		strGroup = groupName;
	}

	public String getGroupName() {
		return strGroup;
	}
	
	public void countOneOfLastSixMonths(String month)
	{
		hsLastSixMonths.add(month);
	}

	public boolean hasLastSixMonthCoverage()
	{
		// Repeated months share one set entry, so they count once.
		return (hsLastSixMonths.size() >= 6);
	}
}
