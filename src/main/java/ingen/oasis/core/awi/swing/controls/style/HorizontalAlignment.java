/*
 * Passes a non-blank alignment value to components that implement IControlSwing, translating
 * "numeric" to "right"; other components and blank values are ignored.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlSwing;

import istad.chs.UserContext;

import javax.swing.JComponent;

import norian.util.NString;

//---------------------------------------------
//
//  H O R I Z O N T A L   A L I G N M E N T
//
//---------------------------------------------
public class HorizontalAlignment implements ISwingStyle
{
    
    public HorizontalAlignment() { }
   
     
    @Override
    public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, 
                           JComponent cmp, String strKey)
    {
        String strValue = set.getStyleValue(strKey);
        if (!NString.blank(strValue) && (cmp instanceof IControlSwing)) 
        {
            // Only the exact lowercase "numeric" is mapped; every other value, valid or not, is
            // passed through unchanged for the control to interpret.
            if (strValue.equals("numeric"))
            {
                strValue = "right";
            }
            IControlSwing ctrl = (IControlSwing)cmp;
            
            ctrl.setHorizontalAlignment(strValue);
        }
    }

}
