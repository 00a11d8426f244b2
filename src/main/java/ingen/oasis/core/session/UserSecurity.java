package ingen.oasis.core.session;

import norian.util.NString;

/**
 * Names of the application tokens (CHSC_USERTOKENS.Token) by their access bit, and the token
 * value that holds the access mode bits (Create 0x01, Read 0x02, Update 0x04, Delete 0x08,
 * View All 0x10, Admin 0x20, Reports 0x40).
 */
public class UserSecurity
{
	/**
	 * The two arrays run in step: the name at index n belongs to the bit at index n, so they must
	 * change together. 4096 has no name here, so getApplication(4096) gives null.
	 */
	static final int[] anApplications = { 1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 8192, 16384, 32768, 65536, 131072, 262144, 524288, 1048576, 2097152, 4194304, 8388608 };
	static final String[] astrApplications = { "OASIS", "Workgroup", "Users", "Software", "Attachments", "Contacts", "Manufacturers", "Customers", "Projects", "Quotes", "Submittals", "PLU", "Orders", "Payments", "Shipments", "Reports", "Inventory", "Calendar", "WWW", "Invoices", "Sales Accounts", "Samples", "InBox" };

	/**
	 * A mode's bit is 1 shifted by its index, so Create is 0x01 and Reports is 0x40. Reordering
	 * this list changes the meaning of stored token values.
	 */
	static final String[] astrModes = { "Create", "Read", "Update", "Delete", "ViewAll", "Admin", "Reports" };

	/**
	 * Token name of an application bit, null for a bit that names no application.
	 */
	public static String getApplication(int nApplication)
	{
		for (int n = 0; n < anApplications.length; n++)
			if (anApplications[n] == nApplication)
				return astrApplications[n];
		return null;
	}

	/**
	 * Application bit of a token name (case is ignored), -1 when unknown.
	 */
	public static int getApplication(String strApplication)
	{
		for (int n = 0; n < astrApplications.length; n++)
			if (NString.removeChars(astrApplications[n], " ").equalsIgnoreCase(NString.removeChars(strApplication, " ")))
				return anApplications[n];
		return -1;
	}

	/**
	 * Mode bit of a mode name such as "Read" or "ViewAll" ("View All" also), 0 when unknown.
	 */
	public static int getModeBit(String strMode)
	{
		String str = NString.removeChars(strMode, " ");
		for (int n = 0; n < astrModes.length; n++)
			if (astrModes[n].equalsIgnoreCase(str))
				return 1 << n;
		return 0;
	}

	/**
	 * The token value that stores the mode bits.
	 */
	public static String getMode(int nBits)
	{
		// Read and Update together, 0x02 | 0x04, are stored as "6".
		return Integer.toString(nBits);
	}

	/**
	 * The mode bits stored in a token value; a blank or unreadable value grants nothing.
	 */
	public static int getMode(String strValue)
	{
		if (NString.isBlank(strValue))
			return 0;
		try
		{
			// Surrounding blanks are allowed, so " 6 " gives 6.
			return Integer.parseInt(strValue.trim());
		}
		catch (NumberFormatException ex)
		{
			return 0;
		}
	}
}
