/*
 * Caps a component's maximum size from the max-width and max-height styles, acting only when at
 * least one is positive. Missing dimensions fall back to the current maximum size and, for height,
 * finally to the font size. Both dimensions are then scaled through UIScaling.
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
//  M A X   H E I G H T
//
//---------------------------------------------
public class MaxHeight implements ISwingStyle
{
    
    public MaxHeight() { }
   
     
    @Override
    public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, 
                           JComponent cmp, String strKey)
    {
        set.getStyleValue(strKey);
        int nWidth  = set.getStyleValueAsInt(XmlAttribute.MAXWIDTH.getValue());
        int nHeight  = set.getStyleValueAsInt(XmlAttribute.MAXHEIGHT.getValue());
        if (nWidth>0 || nHeight>0)
        {
            Dimension d = cmp.getMaximumSize();
            if (nHeight<=0)
            {
                // The current maximum is used first; for many Swing components it is very large,
                // in which case the cap only affects the specified dimension.
                nHeight = d.height;
            }
            if (nWidth<=0)
            {
                nWidth = d.width;
            }
            // This second check only fires when the current maximum height is also zero or below;
            // a font of size 20 then gives 22 (20 × 1.1, truncated).
            if (nHeight<=0)
            {
                // Height is not specified, determine it by the size of the text
                nHeight = (int)(1.1*cmp.getFont().getSize());
            }
            
            // Values taken from the current maximum are scaled as well, so a fallback dimension
            // can differ from the one the component had.
            nWidth = UIScaling.getInstance().getRatio(nWidth);
            nHeight = UIScaling.getInstance().getRatio(nHeight);
            d.setSize(nWidth, nHeight);
            cmp.setMaximumSize(d);
        }
    }

}
