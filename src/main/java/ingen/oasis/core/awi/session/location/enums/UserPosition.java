/*
 * Maps each stored location field to the string key used in request JSON or session parameters.
 */
package ingen.oasis.core.awi.session.location.enums;

public enum UserPosition
{
	LATTITUDE("lattitude"),
	LONGITUDE("longitude"),
	UPDATE_DATE("date");
	
	private String coordinate;
	
	private UserPosition(String coordinate)
	{
		this.coordinate = coordinate;
	}
	
	public String getValue()
	{
		return this.coordinate;
	}
}
