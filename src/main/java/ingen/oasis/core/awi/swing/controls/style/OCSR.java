/*
 * When the style value is non-blank, adds an OCSR mouse listener from the events package, built
 * from the component and the style set's own component, and shows a hand cursor over it.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;

import istad.chs.UserContext;

import java.awt.Cursor;

import javax.swing.JComponent;

import norian.util.NString;

//---------------------------------------------
//
//  O C S R
//
//---------------------------------------------
public class OCSR implements ISwingStyle
{
    
    public OCSR() { }
   
     
    @Override
    public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp, String strKey)
    {
        String strValue = set.getStyleValue(strKey);
        if (!NString.blank(strValue))
        {
            // Only the presence of a value matters; the value itself is not passed to the
            // listener, which gets the styled component and set.getComponent().
            cmp.addMouseListener(new ingen.oasis.core.awi.swing.controls.events.OCSR(cmp,  set.getComponent()));
            cmp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
    }

}
