package ingen.oasis.interapp.supervisor;

import java.util.ArrayList;

import norian.util.NString;

/**
 * Detects whether a phone list was edited.
 */
public class PhoneUtils
{
	/**
	 * True when the lists differ in length or in the kind, number or extension of any phone at the
	 * same position.
	 */
	public static boolean isDifferent(ArrayList<IPhone> al1, ArrayList<IPhone> al2)
	{
		// Two null lists are the same; exactly one null list differs.
		if (al1 == null || al2 == null)
			return al1 != al2;
		if (al1.size() != al2.size())
			return true;
		for (int n = 0; n < al1.size(); n++)
		{
			IPhone p1 = al1.get(n);
			IPhone p2 = al2.get(n);
			// Phones are compared by position, so the same phones in a new order count as
			// different.
			if (!NString.equals(p1.getKind(), p2.getKind())
				|| !NString.equals(p1.getPhoneNumber(), p2.getPhoneNumber())
				|| !NString.equals(p1.getExtension(), p2.getExtension()))
				return true;
		}
		return false;
	}
}
