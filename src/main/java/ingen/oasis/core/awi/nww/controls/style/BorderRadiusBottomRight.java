/*
 * Sets the bottom-right corner radius in pixels from an integer style value, and leaves the
 * component unchanged when the key is blank or the number is not positive.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;

public class BorderRadiusBottomRight implements INWWStyle
{

@Override
public void applyStyle(UserContext context,
                       AControlFactory controlFactory,
                       IControlRegistry controlRegistry,
                       OCSS_StyleSet styleSet,
                       Component cmp,
                       String value)
{
	if(!NString.isBlank(value))
	{
		// The blank test above checks the key name, not the stored value; for example, a stored 8
		// becomes "8px ".
		int radius = styleSet.getStyleValueAsInt(value);
		
		if(radius>0)
		{
			cmp.setStyle("border-bottom-right-radius", radius+"px ");
		}
	}
}

}
