/*
 * A web dialog contract: it is set up against a parent registry and offers a show script and a
 * close-button switch.
 */
package ingen.oasis.core.awi.nww;

import norian.web.widgets.IScript;

public interface IDialog extends ingen.oasis.core.awi.IDialog
{
    void initDialog(AControlFactory cf, IControlRegistry crParent) throws Exception;
    
    public IScript getShowScript();

    public void setHasClose(boolean b);
}
