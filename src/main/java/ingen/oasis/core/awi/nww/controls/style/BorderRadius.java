/*
 * Turns an integer style value into a CSS border-radius in pixels on the component, and writes
 * nothing when the key is blank or the number is zero or negative.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;

public class BorderRadius implements INWWStyle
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
		// The value parameter is the style key and is looked up here; for example, a stored 6
		// gives the style "6px " with a trailing space.
		int radius = styleSet.getStyleValueAsInt(value);
		
		if(radius>0)
		{
			cmp.setStyle("border-radius", radius+"px ");
		}
	}
}

}
