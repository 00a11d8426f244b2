package ingen.oasis.o2o;

/**
 * A party of an O2O document (sender, receiver, sold to, ship to, specifier, ...): its role,
 * name, address and account.
 */
public interface IParty
{
	/**
	 * The party's part in the document, such as sender, receiver, sold to or ship to.
	 */
	public void setRole(String strRole);

	/**
	 * Printed after the title of a document sent from this party.
	 */
	public String getName();

	public void setName(String strName);

	public void setLine1(String strLine1);

	public void setLine2(String strLine2);

	/** The care-of line of the address. */
	public void setLineCO(String strLineCO);

	public String getCity();

	public void setCity(String strCity);

	public String getState();

	public void setState(String strState);

	public String getZip();

	public void setZip(String strZip);

	public void setCounty(String strCounty);

	public void setCountry(String strCountry);

	public void setAccount(String strAccount);

	public void setManufacturerID(String strManufacturerID);
}
