/*
 * Fixed partner kinds, each carrying the label that ContactPartnerType displays and stores.
 */
package ingen.oasis.contacts.awi;

public enum ContactPartnerTypeEnum {
	NONE("None"),
	CUSTOMER("Customer"),
	MANUFACTURER("Manufacturer"),
	REPRESENTATIVE("Representative");
	
	private String type;
	
	ContactPartnerTypeEnum(String type)
	{
		this.type = type;
	}
	
	public String getType() {
		return type;
	}
}
