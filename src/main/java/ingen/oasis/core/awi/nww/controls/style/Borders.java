/*
 * Turns the same border settings into CSS in two ways. applyStyle reads a color from the given key
 * and writes border, width and background-clip styles straight onto the component, while getStyle
 * reads the fixed BORDER key and returns declaration strings instead. Both take per-side widths
 * from BORDER_TOP, BORDER_RIGHT, BORDER_BOTTOM and BORDER_LEFT, but they treat negative sides
 * differently: applyStyle falls back to the shared width and getStyle falls back to zero. A value
 * of none removes the border in applyStyle and gives an empty list from getStyle.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.util.LinkedList;
import java.util.List;

import norian.util.NString;
import norian.web.widgets.Color;
import norian.web.widgets.Component;

public class Borders implements INWWStyle
{

/**
 * Create single borders
 * @param context The user context
 * @param cf The control factory
 * @param cr The control registry
 * @param set The style set
 * @param cmp The component
 * @param strKey The style key
 */
@Override
public void applyStyle(UserContext context,
                       AControlFactory cf,
                       IControlRegistry cr,
                       OCSS_StyleSet set,
                       Component cmp,
                       String strKey)
{
    String strValue = set.getStyleValue(strKey);
    if (!NString.blank(strValue)&&!(strValue.equals("none")))
    {
        Color colorBorder = new Color(strValue);
        // The shared width defaults to 1 when it is zero or negative, and it stands in for any
        // negative side below.
        int nBWidth = set.getStyleValueAsInt(XmlAttribute.BORDER_WIDTH.getValue());
        if (nBWidth <= 0)
            nBWidth = 1;
        cmp.setStyle("border", "solid " + colorBorder.getStyleColor());
        int nTop = set.getStyleValueAsInt(XmlAttribute.BORDER_TOP.getValue());

        // Only negative sides take the shared width; an explicit 0 leaves that side without a
        // border.
        if (nTop < 0)
            nTop = nBWidth;

        int nBottom = set.getStyleValueAsInt(XmlAttribute.BORDER_BOTTOM.getValue());

        if (nBottom < 0)
            nBottom = nBWidth;

        int nLeft = set.getStyleValueAsInt(XmlAttribute.BORDER_LEFT.getValue());

        if (nLeft < 0)
            nLeft = nBWidth;

        int nRight = set.getStyleValueAsInt(XmlAttribute.BORDER_RIGHT.getValue());

        if (nRight < 0)
            nRight = nBWidth;
        
        cmp.setStyle("border", "solid " + colorBorder.getStyleColor());
        // Widths go in top, right, bottom, left order; for example, a shared width of 0 becomes 1,
        // and a top of 3 with the other sides negative gives "3px 1px 1px 1px".
        cmp.setStyle("border-width", "" + nTop + "px " + nRight + "px " + nBottom + "px " + nLeft + "px");
        // keep the background from being drawn under the border
        cmp.setStyle("background-clip", "padding-box");
        cmp.setStyle("-webkit-background-clip", "padding-box");
        // The -moz prefix takes the keyword padding rather than padding-box.
        cmp.setStyle("-moz-background-clip", "padding");
    }
    else if (!NString.isBlank(strValue) && strValue.equals("none"))
    {
        // An explicit none removes any border, while a blank value leaves the component untouched.
        cmp.setStyle("border", "none");
    }

}

/**
 * Returns the style information
 * @param styleSet The style set
 * @return the border CSS declarations
 */
public List<String> getStyle(OCSS_StyleSet styleSet)
{
    // Builds the border as CSS declaration strings; the list stays empty when the border value is
    // blank or none.
    List<String> styles = new LinkedList<String>();
    String strValue = styleSet.getStyleValue(XmlAttribute.BORDER.getValue());
    if (!NString.blank(strValue) && !strValue.equals("none"))
    {
        StringBuilder borderColor = new StringBuilder();
        borderColor.append("border: ");
        borderColor.append("solid ");
        borderColor.append(new Color(strValue).getStyleColor());
        styles.add(borderColor.toString());
        // Unlike applyStyle, this method uses the shared width only when every side is zero or
        // negative.
        int allSidesWidth = styleSet.getStyleValueAsInt(XmlAttribute.BORDER_WIDTH.getValue());
        int nTop = styleSet.getStyleValueAsInt(XmlAttribute.BORDER_TOP.getValue());
        if (nTop < 0)
            nTop = 0;
        int nBottom = styleSet.getStyleValueAsInt(XmlAttribute.BORDER_BOTTOM.getValue());
        if (nBottom < 0)
            nBottom = 0;
        int nLeft = styleSet.getStyleValueAsInt(XmlAttribute.BORDER_LEFT.getValue());
        if (nLeft < 0)
            nLeft = 0;
        int nRight = styleSet.getStyleValueAsInt(XmlAttribute.BORDER_RIGHT.getValue());
        if (nRight < 0)
            nRight = 0;
        // Any positive side takes priority over the shared width; for example, a top of 2 with the
        // other sides negative gives "border-width: 2px 0px 0px 0px".
        if (nTop > 0 || nBottom > 0 || nLeft > 0 || nRight > 0)
        {
            StringBuilder borderWidth = new StringBuilder();
            borderWidth.append("border-width:")
                    .append(" ").append(nTop).append("px")
                    .append(" ").append(nRight).append("px")
                    .append(" ").append(nBottom).append("px")
                    .append(" ").append(nLeft).append("px");
            styles.add(borderWidth.toString());
        }
        else
        {
            if(allSidesWidth>0)
            {
                styles.add("border-width: "+allSidesWidth+"px");
            }
            else
            {
                // With no positive side and no positive shared width, a 1px width is emitted.
                styles.add("border-width: 1px");
            }
        }
    }
    return styles;
}
}
