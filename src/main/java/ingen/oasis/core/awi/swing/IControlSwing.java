/*
 * Contract for Swing controls: initControl receives the factory, registry and style set, and
 * setValues binds the control to a frame and user context.
 */
package ingen.oasis.core.awi.swing;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.OCSS_StyleSet;

import istad.chs.UserContext;

public interface IControlSwing extends IControl
{
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet css);
	public void setValues(IFrame frm, UserContext context) throws Exception;
}
