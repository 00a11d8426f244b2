/*
 * Extends Cell for column headers that can show an alias in place of the real column name, and
 * add, edit and remove icons when annotations are on. paint draws the alias through the base paint
 * and then the icons along the bottom edge; hitWhere maps clicks on the icon strips to column
 * actions.
 */
package ingen.oasis.core.awi.tsview.swing;

import ingen.oasis.core.awi.Svg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.Icon;

import norian.util.Debug;
import norian.util.NString;

/**
 * Column header cell with optional alias text and add/edit/remove column icons.
 */

public class Cell_Header extends Cell {
    public Cell_Header(VisualSettings s, boolean b, String r, String c) {
        super(s, b, r, c);
    }

    /**
     * Blank aliases are ignored, so an earlier alias stays; a real alias keeps the column name as
     * the tooltip and marks the header yellow.
     */
    public void setAlias(String s) {
        if (!NString.blank(s)) {
            strAlias = s;
            setTooltip(getText());
            setBackgroundColor(Color.yellow);
        }
    }

    public void paint(Component cmp, Graphics2D g2d) {

        // Swaps the alias in only for the base paint and then restores it, so getText still
        // returns the column name.
        if (!NString.blank(strAlias)) {
            String strText = getText();
            setText(strAlias);
            super.paint(cmp, g2d);
            setText(strText);
        } else {
            super.paint(cmp, g2d);
        }

        if (bShowAnnotations) {
            // The static icons are loaded once, sized to the font of the first header painted, and
            // shared by all headers.
            if (iAdd == null) {
                try {
                    Svg svgAdd = new Svg("/norian/swing/images/icons8/icon-incolumn-add.svg");
                    iAdd = svgAdd.getImage(cmp, getIconHeight());

                    Svg svgRemove = new Svg("/norian/swing/images/icons8/icon-incolumn-remove.svg");
                    iRemove = svgRemove.getImage(cmp, getIconHeight());

                    Svg svgEdit = new Svg("/norian/swing/images/icons8/icon-incolumn-edit.svg");
                    iEdit = svgEdit.getImage(cmp, getIconHeight());

                } catch (Exception e) {
                    Debug.getInstance().log(e);
                }
            }

            // Icons sit 2 pixels above the bottom edge: add then edit from the left, add then
            // remove from the right, each as wide as the font size.
            int nYPos = nY + getTotalHeight() - getIconHeight() - 2;
            iAdd.paintIcon(cmp, g2d, nX, nYPos);
            iAdd.paintIcon(cmp, g2d, nX + getTotalWidth() - getIconHeight(), nYPos);
            iEdit.paintIcon(cmp, g2d, nX + getIconHeight(), nYPos);
            iRemove.paintIcon(cmp, g2d, nX + getTotalWidth() - getIconHeight() - getIconHeight(), nYPos);
        }
    }

    int getIconHeight() {
        return font.getSize();
    }

    /**
     * Checks run from the outside in, each icon strip as wide as the font size: with size 12,
     * border 2 and padding 2, x offsets 4 to 15 give "AddLeft" and 16 to 27 give "ChangeColumn";
     * the right side mirrors this, and only the middle reaches the top, bottom and centre checks.
     */
    public String hitWhere(Point p) {
        String strR = null;

        if (p.x >= nX && p.y >= nY) {
            int nRight = nX + getTotalWidth();
            if (p.x <= nRight) {
                int nBottom = nY + getTotalHeight();
                int nSize = getIconHeight();
                if (p.y <= nBottom) {

                    // Are we at the left?
                    if (p.x < nX + nPaddingLeft + nBorderLeft) {
                        strR = "Left";

                    // Are we at the left icons?
                    } else if (p.x < nX + nPaddingLeft + nBorderLeft + nSize) {
                        strR = "AddLeft";

                    } else if (p.x < nX + nPaddingLeft + nBorderLeft + nSize + nSize) {
                        strR = "ChangeColumn";

                    // Are we at the right?
                    } else if (p.x > nRight - nPaddingRight - nBorderRight) {
                        strR = "Right";

                    // Are we at the right icons?
                    } else if (p.x > nRight - nPaddingRight - nBorderRight - nSize) {
                        strR = "AddRight";

                    } else if (p.x > nRight - nPaddingRight - nBorderRight - nSize - nSize) {
                        strR = "RemoveColumn";

                        // Are we at the top?
                    } else if (p.y < nY + nPaddingTop + nBorderTop) {
                        strR = "Top";

                        // Are we at the bottom?
                    } else if (p.y > nBottom - nPaddingBottom - nBorderBottom) {
                        strR = "Bottom";

                    } else {
                        strR = "Center";
                    }
                }
            }
        }

        return strR;
    }

    /**
     * Static, so one set of icons serves every header cell.
     */
    static Icon iAdd;
    static Icon iRemove;
    static Icon iEdit;

    /**
     * Null until setAlias receives a non-blank value.
     */
    String strAlias;

}
