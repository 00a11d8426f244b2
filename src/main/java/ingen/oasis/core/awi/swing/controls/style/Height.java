/*
 * Fixes a component to one size built from the width and height styles, acting only when at least
 * one of them is positive. A missing height is derived from the font size, and a missing width
 * comes from the current preferred width. Both dimensions then pass through UIScaling, and the
 * result is set as preferred, minimum and maximum size, so layouts cannot stretch or shrink the
 * component.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.awt.Dimension;

import javax.swing.JComponent;

import norian.iui.UIScaling;

//---------------------------------------------
//
//  H E I G H T
//
//---------------------------------------------
public class Height implements ISwingStyle
{
    
    public Height() { }
   
     
    @Override
    public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, 
                           JComponent cmp, String strKey)
    {
        int nWidth  = set.getStyleValueAsInt(XmlAttribute.WIDTH.getValue());
        int nHeight  = set.getStyleValueAsInt(XmlAttribute.HEIGHT.getValue());
        if (nWidth>0 || nHeight>0)
        {
            Dimension d = cmp.getPreferredSize();
            // Example: with no height, a font-size style of 10 gives 12 (10 × 1.2, truncated), but
            // a preferred height of 20 wins because the derived height is never below the
            // preferred one.
            if (nHeight<=0)
            {
                // Height is not specified, determine it by the size of the text
                int nFontSize = set.getStyleValueAsInt(XmlAttribute.FONT_SIZE.getValue());
                if (nFontSize<=0)
                {
                    // With neither a font-size style nor a font, the size falls back to 1, which
                    // gives a derived height of 1.
                    nFontSize = cmp.getFont()==null ? 1 : cmp.getFont().getSize();
                }
                int nNewHeight = (int)(nFontSize*1.2);
                if (d.height>nNewHeight)
                {
                    nNewHeight = d.height;
                }
                nHeight = nNewHeight;
            }
            if (nWidth<=0)
            {
                nWidth = d.width;
            }
            
            // Scaling happens after the fallbacks, so a width taken from the preferred size is
            // scaled too, even though it may already be in screen units.
            nWidth = UIScaling.getInstance().getRatio(nWidth);
            nHeight = UIScaling.getInstance().getRatio(nHeight);
            d.setSize(nWidth, nHeight);
            
            cmp.setPreferredSize(d);
            cmp.setMinimumSize(d);
            // All three sizes share the same Dimension instance, taken from getPreferredSize and
            // modified in place.
            cmp.setMaximumSize(d);
        }
    }

}
