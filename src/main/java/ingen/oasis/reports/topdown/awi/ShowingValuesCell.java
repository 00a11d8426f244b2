/*
 * Control UI factory that builds a new showing-values cell widget on every call: the Swing one for
 * getSwingComponent and the norian web-widget one for getNWWComponent.
 */
package ingen.oasis.reports.topdown.awi;

import ingen.oasis.core.awi.IControlUIFactory;

import java.awt.Component;

public class ShowingValuesCell implements IControlUIFactory
{
    @Override public Component      getSwingComponent()
    {
        return new ingen.oasis.reports.topdown.awi.swing.ShowingValuesCell() ;
    }
    
    @Override public norian.web.widgets.Component getNWWComponent()
    {
        return new ingen.oasis.reports.topdown.awi.nww.ShowingValuesCell() ;
    }
}
