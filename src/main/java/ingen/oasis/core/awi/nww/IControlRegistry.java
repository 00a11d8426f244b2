/*
 * A web control registry that collects IControlNWW components, fills them on each request through
 * setValues, and creates and removes child registries.
 */
package ingen.oasis.core.awi.nww;

import istad.chs.UserContext;

import norian.web.widgets.Page;
import norian.web.widgets.PageContext;

public interface IControlRegistry extends ingen.oasis.core.awi.IControlRegistry
{
    public void addComponent(IControlNWW component);

    public void setValues(Page page, PageContext pc, UserContext uc) throws Exception;
    
    public IControlRegistry newRegistry();
    
    public void removeRegistry(IControlRegistry cr);   
}
