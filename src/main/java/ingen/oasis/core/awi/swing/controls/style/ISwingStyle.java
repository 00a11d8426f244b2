/*
 * Contract for one style property: applyStyle reads the value under strKey from the set and
 * applies it to the component.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;

import istad.chs.UserContext;

import javax.swing.JComponent;

public interface ISwingStyle
{
    void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, 
                    JComponent cmp, String strKey);
}
