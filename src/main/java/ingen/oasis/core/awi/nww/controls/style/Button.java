package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.Image;
import norian.web.widgets.Label;
import norian.web.widgets.Menu;
import norian.web.widgets.MenuItem;

public class Button implements INWWStyle
{

/**
 * Style for button
 * @param context The user context
 * @param cf The control factory
 * @param cr The control registry
 * @param set The style set
 * @param cmp The component
 * @param strKey The style key
 */
@Override
public void applyStyle(UserContext context,
                       AControlFactory cf,
                       IControlRegistry cr,
                       OCSS_StyleSet set,
                       Component cmp,
                       String strKey)
{
    // Any non-blank value turns on button behavior; the actual text of the value is not looked at.
    String strValue = set.getStyleValue(strKey);
    if (!NString.blank(strValue)) 
    {
        // Only components that are also IControl are changed; the Component check is always true
        // for this parameter.
        if (cmp instanceof IControl && cmp instanceof Component)
        {
            cmp.setCursor("pointer");
            // Image, Label, Menu and MenuItem get the submit type; other controls only get the
            // pointer cursor.
            if (cmp instanceof Image)            {                ((Image) cmp).setType("submit");
            }
            if (cmp instanceof Label)            {                ((Label) cmp).setType("submit");
            }            
            if (cmp instanceof Menu)            {                ((Menu) cmp).setType("submit");
            }            
            if (cmp instanceof MenuItem)            {                ((MenuItem) cmp).setType("submit");
            }
        }
    }    
}
}
