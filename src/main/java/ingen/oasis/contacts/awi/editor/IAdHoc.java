/*
 * Describes a logged event by who, when, what and the object it concerns; PersonHistory files each
 * one under the day of getWhen.
 */
package ingen.oasis.contacts.awi.editor;

import java.util.Date;

public interface IAdHoc
{
	public String getWho();
	public Date getWhen();
	public String getWhat();
	public String getObject();

}
