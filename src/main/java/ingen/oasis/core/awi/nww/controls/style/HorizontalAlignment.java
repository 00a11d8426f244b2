/*
 * Turns a horizontal alignment keyword from the style set into styles on a component. applyStyle
 * reads the value and dispatches on five keywords: left, center, right, evenly and numeric. A
 * blank value or any other word leaves the component untouched. Label, TextField and DateField get
 * text-align, and LabeledCheckBox uses its own alignment setter. Other components are laid out as
 * wrapping flex rows, and they switch to a column when their CSS class contains "nvcp". The evenly
 * keyword acts only on components marked "nhcp" or "nvcp".
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.DateField;
import ingen.oasis.core.awi.nww.controls.Label;
import ingen.oasis.core.awi.nww.controls.LabeledCheckBox;
import ingen.oasis.core.awi.nww.controls.TextField;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Component;

/**
 * Allows the horizontal alignment to be set and if supported sets on the
 * component, otherwise it sets an alignment style.
 */
public class HorizontalAlignment implements INWWStyle {
    /**
     * Default constructor.
     */
    public HorizontalAlignment() {
        super();
    }

    /**
     * Applies this style.
     *
     * @param context the current context
     * @param cf the control factory
     * @param cr the control registry
     * @param set the current style set
     * @param cmp the component this style is for
     * @param strKey the chs name of the value
     */
    public void applyStyle(UserContext context
            , AControlFactory cf
            , IControlRegistry cr
            , OCSS_StyleSet set
            , Component cmp
            , String strKey) {
        String strValue = set.getStyleValue(strKey);
        if(!NString.blank(strValue)) {
            // Matching is exact and case-sensitive, so "Center" or " right" match no case and no
            // style is set.
            switch(strValue) {
                case "left":
                    alignLeft(cmp);
                    break;
                case "center":
                    alignCenter(cmp);
                    break;
                case "right":
                    alignRight(cmp);
                    break;
                case "evenly":
                    alignEvenly(cmp);
                    break;
                case "numeric":
                    alignNumeric(cmp);//right with tabular-nums
                    break;
            }
        }
    }

    /**
     * applies the style.
     * 
     * @param cmp 
     */
    private void alignNumeric(Component cmp){
            // Both branches set the same two styles. For a component other than the three text
            // controls, a debug message with the component name is also logged.
            if(cmp instanceof Label
                    || cmp instanceof TextField
                    || cmp instanceof DateField) {
                cmp.setStyle("font-variant-numeric", "tabular-nums");
                cmp.setStyle("text-align", "right");
            } else {
                cmp.setStyle("font-variant-numeric", "tabular-nums");
                cmp.setStyle("text-align", "right");
                Debug.getInstance().log("Attempt to use align='numeric' and not sure it worked! "+cmp.getName());
            }
    }
    
    /**
     * applies the style.
     * 
     * @param cmp 
     */
    private void alignRight(Component cmp){
            // Text controls align their text, and LabeledCheckBox aligns itself. Any other
            // component becomes a flex row whose children are pushed to the end edge and wrap onto
            // new lines.
            if(cmp instanceof Label
                    || cmp instanceof TextField
                    || cmp instanceof DateField) {
                cmp.setStyle("text-align", "right");
            } else if(cmp instanceof LabeledCheckBox) {
                LabeledCheckBox lcb = (LabeledCheckBox) cmp;
                lcb.setHorizontalAlignment("right");
            } else {
                cmp.setStyle("display", "flex");
                cmp.setStyle("justify-content", "flex-end");
                cmp.setStyle("flex-wrap", "wrap");
                // In a vertical container the flex direction becomes column, so justify-content
                // then works vertically. The horizontal position is carried by align-items
                // flex-end instead.
                if(this.isVerticalContainer(cmp)) {
                    cmp.setStyle("flex-direction", "column");
                    cmp.setStyle("align-items", "flex-end");
                    cmp.removeCSSClass("justify-content");
                }
            }
    }
    
    /**
     * applies the style.
     * 
     * @param cmp 
     */
    private void alignCenter(Component cmp){
            // Same three-way split as right alignment, using center for text-align, the checkbox
            // setter and justify-content.
            if(cmp instanceof Label
                    || cmp instanceof TextField
                    || cmp instanceof DateField) {
                cmp.setStyle("text-align", "center");
            } else if(cmp instanceof LabeledCheckBox) {
                LabeledCheckBox lcb = (LabeledCheckBox) cmp;
                lcb.setHorizontalAlignment("center");
            } else {
                cmp.setStyle("display", "flex");
                cmp.setStyle("justify-content", "center");
                cmp.setStyle("flex-wrap", "wrap");
                // For a column layout, align-items center does the horizontal centering, because
                // justify-content now acts on the vertical axis.
                if(this.isVerticalContainer(cmp)) {
                    cmp.setStyle("flex-direction", "column");
                    cmp.setStyle("align-items", "center");
                    cmp.removeCSSClass("justify-content");
                }
            }
    }
    
    /**
     * applies the style.
     * 
     * @param cmp 
     */
    private void alignLeft(Component cmp){
            if(cmp instanceof Label
                    || cmp instanceof TextField
                    || cmp instanceof DateField) {
                cmp.setStyle("text-align", "left");
            } else if(cmp instanceof LabeledCheckBox) {
                LabeledCheckBox lcb = (LabeledCheckBox) cmp;
                lcb.setHorizontalAlignment("left");
            } else {
                cmp.setStyle("display", "flex");
                // In the row layout this centers children vertically. For a vertical container,
                // align-items is set again below to flex-start, and the later setStyle must stay
                // after this one to override it.
                cmp.setStyle("align-items", "center");
                cmp.setStyle("justify-content", "flex-start");
                cmp.setStyle("flex-wrap", "wrap");
                if(this.isVerticalContainer(cmp)) {
                    cmp.setStyle("flex-direction", "column");
                    cmp.setStyle("align-items", "flex-start");
                    cmp.removeCSSClass("justify-content");
                }
            }
    }   
    
    /**
     * True when the component's CSS class value contains "nvcp". The align methods use it to
     * switch to a column flex layout.
     */
    private boolean isVerticalContainer(Component cmp) {
        return cmp.getCSSClass().contains("nvcp");
    }
    
    /**
     * Counterpart test for "nhcp"; only alignEvenly uses it.
     */
    private boolean isHorizontalContainer(Component cmp) {
        return cmp.getCSSClass().contains("nhcp");
    }
    
    /**
     * applies the style.
     * 
     * @param cmp 
     */
    private void alignEvenly(Component cmp){
        // The horizontal marker is checked first, so a component carrying both markers gets the
        // row layout. A component with neither marker gets no styles.
        if(this.isHorizontalContainer(cmp)) {
            cmp.setStyle("display", "flex");
            cmp.setStyle("justify-content", "space-evenly");
            cmp.removeCSSClass("justify-content");
        } else if(this.isVerticalContainer(cmp)) {
            // The column direction makes space-evenly spread children with equal gaps from top to
            // bottom rather than across.
            cmp.setStyle("display", "flex");
            cmp.setStyle("flex-direction", "column");
            cmp.setStyle("justify-content", "space-evenly");
            cmp.setStyle("flex-wrap", "wrap");
        }
    }  
}
