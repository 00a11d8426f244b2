package ingen.oasis.interapp.supervisor;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;

/**
 * Finds the e-mail address and the text message number among the phone rows of a user or contact.
 */
public class PhoneLookup
{
	/**
	 * Compared without regard to case, so "email" or "EMAIL" rows match as well.
	 */
	static final String KIND_EMAIL = "EMail";
	static final String KIND_TEXT = "Text";

	/**
	 * Never null after construction, so the lookups need no null check.
	 */
	ArrayList<IPhone> alPhones;

	/**
	 * A failed load is logged and leaves no phones, so both lookups give null.
	 */
	public PhoneLookup(UserContext context, IPhoneFactory fact)
	{
		try
		{
			// A null factory gives an empty list, not an error. When the factory is set, context
			// must be non-null.
			if (fact != null)
				alPhones = fact.getPhoneNumbers(context.getAnyConnection());
		}
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
		// Also covers a factory that returns null.
		if (alPhones == null)
			alPhones = new ArrayList<IPhone>();
	}

	/**
	 * The first "EMail" row with an address, or null.
	 */
	public IPhone getEmail()
	{
		return getFirst(KIND_EMAIL);
	}

	/**
	 * The first "Text" row with a number, or null: only numbers kept under this kind get text
	 * messages.
	 */
	public IPhone getTextPhoneNumber()
	{
		return getFirst(KIND_TEXT);
	}

	IPhone getFirst(String strKind)
	{
		for (IPhone phone : alPhones)
		{
			// Rows with a blank number are skipped, so a later filled row of the same kind is
			// found. Order is the factory's.
			if (strKind.equalsIgnoreCase(phone.getKind()) && !NString.isBlank(phone.getPhoneNumber()))
				return phone;
		}
		return null;
	}
}
