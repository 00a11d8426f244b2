/*
 * Applies a "bold" or "italic" style value to a component's current font; any other value, a blank
 * value or a component without a font is ignored.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;

import istad.chs.UserContext;

import java.awt.Font;

import javax.swing.JComponent;

import norian.util.NString;

//---------------------------------------------
//
//  F O N T   S T Y L E
//
//---------------------------------------------
public class FontStyle implements ISwingStyle
{
    
    public FontStyle() { }
    
    @Override
    public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, 
                           JComponent cmp, String strKey)
    {
        String strValue = set.getStyleValue(strKey);
        Font font = cmp.getFont();
        if (font!=null)
        {
            if (!NString.isBlank(strValue))
            {
                // Matching is case-sensitive, so "Bold" does nothing. deriveFont(int) replaces the
                // whole style rather than adding to it, so an italic font given "bold" becomes
                // plain bold, and bold and italic cannot be combined through this class.
                switch(strValue)
                {
                case "bold":
                    font = font.deriveFont(Font.BOLD);
                    cmp.setFont(font);
                    break;
                case "italic":
                    font = font.deriveFont(Font.ITALIC);
                    cmp.setFont(font);
                    break;
                }
            }
        }
    }

}
