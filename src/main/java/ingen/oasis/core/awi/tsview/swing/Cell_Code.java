/*
 * Extends Cell for code columns so that cells whose text is "Option" can show a show/hide toggle
 * icon in their top-left corner. setShowAnnotations turns the icon on, setShowingOption chooses
 * which of the two icons appears, and hitWhere reports clicks on the icon as "Toggle".
 */
package ingen.oasis.core.awi.tsview.swing;

import ingen.oasis.core.awi.Svg;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.Icon;

import norian.util.Debug;

/**
 * Code cell that can show a show/hide toggle icon for "Option" rows.
 */
public class Cell_Code extends Cell {
    
    public Cell_Code(VisualSettings s, boolean b, String r, String c) {
        super(s, b, r, c);        
    }

    /**
     * Annotations can only be turned on while the text is "Option" at call time, but turning them
     * off always works.
     */
    public void setShowAnnotations(boolean b) {
        if (b) {
            if ("Option".equals(getText())) {
                bShowAnnotations = true;
            }
        } else {
            bShowAnnotations = false;
        }
    }

    public void paint(Component cmp, Graphics2D g2d) {
        super.paint(cmp, g2d);

        if (bShowAnnotations) {
            // The icons are static, so they are loaded once and sized from the height of the first
            // cell painted, and every later code cell shares them.
            if (iShow == null) {
                try {
                    Svg svgAdd = new Svg("/norian/swing/images/icons8/icon-incolumn-add.svg");
                    iShow = svgAdd.getImage(cmp, nHeight);

                    Svg svgRemove = new Svg("/norian/swing/images/icons8/icon-incolumn-remove.svg");
                    iHide = svgRemove.getImage(cmp, nHeight);
                } catch (Exception e) {
                    Debug.getInstance().log(e);
                }
            }

            // bShowing picks the remove icon, otherwise the add icon; both are drawn at the outer
            // corner, over the border.
            if (bShowing) {
                iHide.paintIcon(cmp, g2d, nX, nY);
            } else {
                iShow.paintIcon(cmp, g2d, nX, nY);
            }
        }
    }

    public void setShowingOption(boolean b) {
        bShowing = b;
    }

    /**
     * Unlike Cell.hitWhere there are no top, right or bottom zones: after the left border and
     * padding, a strip as wide as the content height is "Toggle" and the rest is "Center".
     */
    public String hitWhere(Point p) {
        String strR = null;

        if (p.x >= nX && p.y >= nY) {
            int nRight = nX + getTotalWidth();
            if (p.x <= nRight) {
                int nBottom = nY + getTotalHeight();
                int nSize = getHeight();
                if (p.y <= nBottom) {

                    // Are we at the left?
                    if (p.x < nX + nPaddingLeft + nBorderLeft) {
                        strR = "Left";

                    // Are we at the toggle icon?
                    } else if (p.x < nX + nPaddingLeft + nBorderLeft + nSize) {
                        strR = "Toggle";

                    } else {
                        strR = "Center";
                    }
                }
            }
        }

        return strR;
    }

    boolean bShowing = false;
    static Icon iShow;
    static Icon iHide;
}
