/*
 * Switches a component to vertical layout when the style value is exactly "vertical". The
 * component can implement either of two unrelated IVerticalLayout interfaces from different
 * packages, and they are checked in order. Any other value, or a component implementing neither
 * interface, is ignored. The layout is never set back to horizontal here, so omitting the style
 * keeps whatever layout the component already has.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;

import istad.chs.UserContext;

import javax.swing.JComponent;

import norian.util.NString;

//---------------------------------------------
//
//  L A Y O U T 
//
//---------------------------------------------
public class Layout implements ISwingStyle
{
    
    public Layout() { }
   
     
    @Override
    public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, 
                           JComponent cmp, String strKey)
    {
        String strValue = set.getStyleValue(strKey);
        if (!NString.blank(strValue))
        {
            if (strValue.equals("vertical"))
            {
                // The else-if means a component implementing both interfaces is only switched
                // through the swing layout one.
                if (cmp instanceof norian.swing.layout.IVerticalLayout)
                {
                    norian.swing.layout.IVerticalLayout panel = (norian.swing.layout.IVerticalLayout)cmp;
                    panel.setVerticalLayout(true);
                } else
                if (cmp instanceof norian.calendar.IVerticalLayout)
                {
                    norian.calendar.IVerticalLayout panel = (norian.calendar.IVerticalLayout)cmp;
                    panel.setVerticalLayout(true);
                }
            }
        }
    }
}
