/*
 * A Swing panel whose setValues builds it for a user context, host frame and URI.
 */
package ingen.oasis.core.awi.swing;

import istad.chs.UserContext;

public interface IPanel extends ingen.oasis.core.awi.IPanel
{
	public void setValues(UserContext context, ingen.oasis.core.awi.IFrame frm, String strURI) throws Exception;
}
