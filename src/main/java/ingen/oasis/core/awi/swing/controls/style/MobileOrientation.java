/*
 * Hides a component unless its orientation style value contains the token "swing" among its
 * space-separated words; a missing value leaves visibility untouched.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;

import istad.chs.UserContext;

import javax.swing.JComponent;

import norian.util.NString;

//---------------------------------------------
//
//  M O B I L E   O R I E N T A T I O N
//
//---------------------------------------------
public class MobileOrientation implements ISwingStyle
{
    
    public MobileOrientation() { }
   
     
    @Override
    public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, 
                           JComponent cmp, String strKey)
    {
        String strValue = set.getStyleValue(strKey);
        if (strValue!=null)
        {
            boolean bShow = false;
            // Example: "ios android" hides the component, while "android swing" keeps it; an empty
            // but present value contains no "swing" token and hides it.
            for(String token : NString.splitBy(strValue, ' '))
            {
                if (token.equals("swing"))
                {
                    bShow = true;
                }
            }
            if (!bShow)
            {
                // Only hiding happens here; a component that is already hidden is never made
                // visible again.
                cmp.setVisible(false);
            }
        }
    }

}
