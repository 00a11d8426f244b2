/*
 * Web controls extend IControl with setup from a control factory, base page registry and style
 * set, plus a per-request setValues from page, request and user context.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.OCSS_StyleSet;

import istad.chs.UserContext;

import norian.web.widgets.Page;
import norian.web.widgets.PageContext;

public interface IControlNWW  extends IControl
{
    public void initControl(AControlFactory cf, IControlRegistry crBasePage, OCSS_StyleSet ocss);
    
    public void setValues(Page page, PageContext pc, UserContext context) throws Exception;
}
