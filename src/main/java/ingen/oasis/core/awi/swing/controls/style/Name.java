/*
 * Sets the component's Swing name from a non-blank style value, leaving any existing name when the
 * value is blank or missing.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;

import istad.chs.UserContext;

import javax.swing.JComponent;

import norian.util.NString;

//---------------------------------------------
//
//  N A M E 
//
//---------------------------------------------
public class Name implements ISwingStyle
{
    
    public Name() { }
   
     
    @Override
    public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp, String strKey)
    {
        String strValue = set.getStyleValue(strKey);
        if (!NString.blank(strValue))
        {
            cmp.setName(strValue);
        }
    }

}
