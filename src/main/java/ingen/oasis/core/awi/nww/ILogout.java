/*
 * A callback that receives the request context after a user signs out.
 */
package ingen.oasis.core.awi.nww;

import norian.web.widgets.PageContext;

public interface ILogout
{
    public void didLogout(PageContext pc) throws Exception;
}
