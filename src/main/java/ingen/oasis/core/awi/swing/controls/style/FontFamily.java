/*
 * Replaces a component's font family with the style value while keeping its current style and
 * size; a blank value leaves the font unchanged.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;

import istad.chs.UserContext;

import java.awt.Font;

import javax.swing.JComponent;

import norian.util.NString;

//-----------------------------------------
//
//  F O N T   F A M I L Y
//
//-----------------------------------------
public class FontFamily implements ISwingStyle
{
    
    public FontFamily() { }
   
     
    @Override
    public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, 
                           JComponent cmp, String strKey)
    {
        String strValue = set.getStyleValue(strKey);
        if (!NString.isBlank(strValue))
        {
            Font currentFont = cmp.getFont();
            // A new Font is built rather than derived, so only the family name changes and the
            // bold or italic flags and point size carry over.
            cmp.setFont(new Font(strValue,currentFont.getStyle(),currentFont.getSize()));
        }
    }

}
