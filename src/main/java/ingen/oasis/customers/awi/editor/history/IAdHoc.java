/*
 * Non-attachment history event: who, when, description, and object reference.
 */
package ingen.oasis.customers.awi.editor.history;

import java.util.Date;

public interface IAdHoc
{
	public String getWho();
	public Date getWhen();
	public String getWhat();
	public String getObject();
}
