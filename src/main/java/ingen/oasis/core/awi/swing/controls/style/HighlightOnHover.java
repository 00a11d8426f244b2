/*
 * Adds a HighLightOnHover mouse listener to the component when the style value converts to true;
 * each call adds another listener.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;

import istad.chs.UserContext;

import javax.swing.JComponent;

import norian.swing.listener.HighLightOnHover;
import norian.util.NString;

//---------------------------------------------
//
//  H I G H L I G H T   O N   H O V E R
//
//---------------------------------------------
public class HighlightOnHover implements ISwingStyle
{
    
    public HighlightOnHover() { }
   
     
    @Override
    public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, 
                           JComponent cmp, String strKey)
    {
        String strValue = set.getStyleValue(strKey);
        if (NString.convertStringToBoolean(strValue))
        {
            cmp.addMouseListener(new HighLightOnHover(cmp));
        }
    }

}
