/*
 * Sets a component's font size from a positive integer style value after scaling it through
 * UIScaling, leaving family and style intact.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;

import istad.chs.UserContext;

import java.awt.Font;

import javax.swing.JComponent;

import norian.iui.UIScaling;

//---------------------------------------------
//
//  F O N T   S I Z E
//
//---------------------------------------------
public class FontSize implements ISwingStyle
{
    
    public FontSize() { }
   
     
    @Override
    public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, 
                           JComponent cmp, String strKey)
    {
        int nValue = set.getStyleValueAsInt(strKey);
        // Zero or negative values, including whatever getStyleValueAsInt returns for an absent or
        // non-numeric value if that is not positive, leave the font alone.
        if ((nValue>0))
        {
            Font font = cmp.getFont();
            if (font!=null)
            {
                // The size is scaled as an int before conversion, so any fraction from the ratio
                // is lost before deriveFont receives it.
                nValue = UIScaling.getInstance().getRatio(nValue);
                font = font.deriveFont((float)nValue);
                cmp.setFont(font);
            }
        }
    }

}
