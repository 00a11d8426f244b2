package ingen.oasis.interapp.supervisor;

/**
 * A phone row of a user, contact, customer, manufacturer, representative or workgroup: a kind
 * ("Phone", "Mobile", "FAX", "EMail", ...), a number and an extension.
 */
public interface IPhone
{
	/**
	 * PhoneLookup matches kinds without regard to case. An "EMail" row holds its address in the
	 * number.
	 */
	public String getKind();

	public void setKind(String strKind);

	public String getPhoneNumber();

	public void setPhoneNumber(String strPhoneNumber);

	public String getExtension();

	public void setExtension(String strExtension);
}
