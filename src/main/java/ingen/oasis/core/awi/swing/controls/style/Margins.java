/*
 * Wraps a component's existing border in an empty border built from the margin styles, at most
 * once per style set. The four side-specific margins take priority. Only when none of them is
 * positive is the single margin value used for all sides.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

//---------------------------------------------
//
//  M A R G I N S 
//
//---------------------------------------------
public class Margins implements ISwingStyle
{
    
    public Margins() { }
   
     
    @Override
    public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, 
                           JComponent cmp, String strKey)
    {
        set.getStyleValue(strKey);
        // The marker key is set after the first run, so later calls with the same set do nothing
        // even when other margin keys route here too.
        if (set.getStyleValue("__DID_MARGINS")==null)
        {
            Border bMargin;
            int topMargin = set.getStyleValueAsInt(XmlAttribute.MARGIN_TOP.getValue());
            int bottomMargin = set.getStyleValueAsInt(XmlAttribute.MARGIN_BOTTOM.getValue());
            int leftMargin = set.getStyleValueAsInt(XmlAttribute.MARGIN_LEFT.getValue());
            int rightMargin = set.getStyleValueAsInt(XmlAttribute.MARGIN_RIGHT.getValue());
            
            // Once any side is positive, sides that are zero or below become 1. Example:
            // margin-top 5 with no other side values gives insets top 5, left 1, bottom 1, right
            // 1.
            if (topMargin>0 || bottomMargin>0 || leftMargin>0 || rightMargin>0)
            {
                topMargin = topMargin>0 ? topMargin : 1;
                bottomMargin = bottomMargin>0 ? bottomMargin : 1;
                leftMargin = leftMargin>0 ? leftMargin : 1;
                rightMargin = rightMargin>0 ? rightMargin : 1;
                
                // createEmptyBorder takes top, left, bottom, right, which is why the left and
                // bottom arguments are swapped relative to the variable order above.
                bMargin = BorderFactory.createEmptyBorder(topMargin,leftMargin,bottomMargin,rightMargin);
                if (cmp.getBorder()==null)
                {
                     cmp.setBorder(bMargin);
                }
                else
                {
                    // The margin is the outer part of the compound border, so the space appears
                    // outside any existing border rather than between the border and the content.
                    Border b = BorderFactory.createCompoundBorder(bMargin, cmp.getBorder());
                    cmp.setBorder(b);
                }     
            }
            else
            {
                String strMargin = set.getStyleValue(XmlAttribute.MARGIN.getValue());
                // The uniform margin is parsed separately from the side values, and only a
                // positive result adds a border.
                int nMargin = norian.math.Integer.parse(strMargin);
                if (nMargin>0)
                {
                    bMargin = BorderFactory.createEmptyBorder(nMargin,nMargin,nMargin,nMargin);
                    if (cmp.getBorder()==null)
                    {
                         cmp.setBorder(bMargin);
                    }
                    else
                    {
                        Border b = BorderFactory.createCompoundBorder(bMargin, cmp.getBorder());
                        cmp.setBorder(b);
                    }
                }
            }
            
            // The marker is written even when no border was added, so a set with no positive
            // margins is not examined again.
            set.setStyle("__DID_MARGINS", "");
        }
    }

}
