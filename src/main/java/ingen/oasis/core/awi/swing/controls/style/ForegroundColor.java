/*
 * Parses the style value into a colour and sets it as the component's foreground, leaving the
 * foreground as it was when the conversion yields no AWT colour.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;

import istad.chs.UserContext;

import javax.swing.JComponent;

import norian.web.widgets.Color;

//---------------------------------------------
//
//  F O R E G R O U N D   C O L O R
//
//---------------------------------------------
public class ForegroundColor implements ISwingStyle
{
    
    public ForegroundColor() { }
   
     
    @Override
    public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, 
                           JComponent cmp, String strKey)
    {
        String strValue = set.getStyleValue(strKey);
        Color color = new Color(strValue);
        // The null check is the only guard; the value is handed to the Color constructor even when
        // it is missing.
        java.awt.Color awtColor = color.getAWTColor();
        if (awtColor!=null)
        {
            cmp.setForeground(awtColor);
        }
    }

}
