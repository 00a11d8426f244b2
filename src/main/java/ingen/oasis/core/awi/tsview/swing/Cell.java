/*
 * Models one rectangular cell of a grid view: it holds the cell's size, border, padding, colours,
 * font, alignment and text, paints itself, and tests where a point falls on it. The constructor
 * reads every visual value from VisualSettings, keyed by row type and column, and falls back to
 * fixed defaults. Callers must place the cell with setPosition before painting or hit testing,
 * because both use nX and nY, which start at 0. Subclasses override paint and hitWhere and reuse
 * the protected-by-package fields directly.
 */
package ingen.oasis.core.awi.tsview.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;

public class Cell {

    /**
     * Reads each setting with a fallback: font size 20, width 100, height equal to the font size,
     * 2 pixels for every border and padding side, a white border and black text, so a cell with no
     * settings measures 108 by 28 with a size-20 font.
     */
    public Cell(VisualSettings s, boolean b, String r, String c) {
        settings = s;
        bEvenRow = b;
        strRowType = r;
        strColumn = c;

        strText = settings.getStringSetting(strRowType, strColumn, "text");        

        font = settings.getFont(strRowType, strColumn, 20);
        nWidth = settings.getWidth(strRowType, strColumn, 100);
        nHeight = settings.getHeight(strRowType, strColumn, font.getSize());

        nBorderTop = settings.getBorderTop(strRowType, strColumn, 2);
        nBorderBottom = settings.getBorderBottom(strRowType, strColumn, 2);
        nBorderLeft = settings.getBorderLeft(strRowType, strColumn, 2);
        nBorderRight = settings.getBorderRight(strRowType, strColumn, 2);
        colorBorder = settings.getBorderColor(strRowType, strColumn, "white");

        // bEditable still holds its field initializer value of true here, because setEditable
        // cannot run before construction, so the default background is always the editable one for
        // even or odd rows.
        colorBackground = settings.getBackgroundColor(strRowType, strColumn, settings.getDefaultRowBackground(bEditable, bEvenRow));
        colorForeground = settings.getForegroundColor(strRowType, strColumn, "black");

        nPaddingTop = settings.getPaddingTop(strRowType, strColumn, 2);
        nPaddingBottom = settings.getPaddingBottom(strRowType, strColumn, 2);
        nPaddingLeft = settings.getPaddingLeft(strRowType, strColumn, 2);
        nPaddingRight = settings.getPaddingRight(strRowType, strColumn, 2);

        nHAlign = settings.getHAlign(strRowType, strColumn);
        nVAlign = settings.getVAlign(strRowType, strColumn);

        // Column header cells always get a dropdown; other rows ask the settings by column name.
        if (strRowType != null && strRowType.equals("column_header")) {
            bDropdownEnabled = true;
        } else {
            bDropdownEnabled = settings.isDropdownEnabled(c);
        }
    }

    public void setEditable(boolean b) {
        bEditable = b;
    }

    public boolean isEditable() {
        return bEditable;
    }

    public boolean isDropdownEnabled() {
        return bDropdownEnabled;
    }

    /**
     * Outer width including padding and border on both sides, for example 100 + 2 + 2 + 2 + 2 =
     * 108; paint, the hit tests and the editor bounds all use this.
     */
    public int getTotalWidth() {
        return nWidth + nPaddingLeft + nPaddingRight + nBorderLeft + nBorderRight;
    }

    public int getTotalHeight() {
        return nHeight + nPaddingTop + nPaddingBottom + nBorderTop + nBorderBottom;
    }

    public int getWidth() {
        return nWidth;
    }

    public int getX() {
        return nX;
    }

    public int getY() {
        return nY;
    }

    public Font getFont() {
        return font;
    }

    public void setWidth(int i) {
        nWidth = i;
    }

    public int getHeight() {
        return nHeight;
    }

    public void setHeight(int i) {
        nHeight = i;
    }

    public Color getBackgroundColor() {
        return colorBackground;
    }

    public void setBackgroundColor(Color c) {
        colorBackground = c;
    }

    public Color getForegroundColor() {
        return colorForeground;
    }

    public void setForegroundColor(Color c) {
        colorForeground = c;
    }

    public void setHAlign(int i) {
        nHAlign = i;
    }

    public int getHAlign() {
        return nHAlign;
    }

    public void setVAlign(int i) {
        nVAlign = i;
    }

    public int getVAlign() {
        return nVAlign;
    }

    public void setText(String s) {
        strText = s;
    }

    public void setTooltip(String s) {
        strTooltip = s;
    }

    public void setUniqueID(String s) {
        strUniqueID = s;
    }

    public String getUniqueID() {
        return strUniqueID;
    }

    public void setRowID(String s) {
        strRowID = s;
    }

    public String getRowID() {
        return strRowID;
    }

    public void setColumnID(String s) {
        strColumnID = s;
    }

    public String getColumnID() {
        return strColumnID;
    }

    public String getColumn() {
        return strColumn;
    }

    public int getBorderTop() {
        return nBorderTop;
    }

    public void setBorderTop(int n) {
        nBorderTop = n;
    }

    public int getBorderBottom() {
        return nBorderBottom;
    }

    public void setBorderBottom(int n) {
        nBorderBottom = n;
    }

    public int getBorderLeft() {
        return nBorderLeft;
    }

    public void setBorderLeft(int n) {
        nBorderLeft = n;
    }

    public int getBorderRight() {
        return nBorderRight;
    }

    public void setBorderRight(int n) {
        nBorderRight = n;
    }

    public Color getBorderColor() {
        return colorBorder;
    }

    public void setBorderColor(Color c) {
        colorBorder = c;
    }

    public int getPaddingTop() {
        return nPaddingTop;
    }

    public void setPaddingTop(int n) {
        nPaddingTop = n;
    }

    public int getPaddingBottom() {
        return nPaddingBottom;
    }

    public void setPaddingBottom(int n) {
        nPaddingBottom = n;
    }

    public int getPaddingLeft() {
        return nPaddingLeft;
    }

    public void setPaddingLeft(int n) {
        nPaddingLeft = n;
    }

    public int getPaddingRight() {
        return nPaddingRight;
    }

    public void setPaddingRight(int n) {
        nPaddingRight = n;
    }

    public String getText() {
        return strText;
    }

    public String getTooltip() {
        return strTooltip;
    }

    /**
     * Sets the top-left corner of the outer border box; painting and hit testing are relative to
     * it.
     */
    public void setPosition(int x, int y) {
        nX = x;
        nY = y;
    }

    /**
     * Paints in two layers and then the text, so each call redraws the whole cell.
     */
    public void paint(Component cmp, Graphics2D g2d) {

        g2d.setBackground(colorBorder);
        // Fills the full outer box with the border colour, one pixel wider and taller than
        // getTotalWidth and getTotalHeight.
        g2d.clearRect(nX, nY, nWidth + nPaddingLeft + nPaddingRight + nBorderLeft + nBorderRight + 1, nHeight + nPaddingTop + nPaddingBottom + nBorderTop + nBorderBottom + 1);

        g2d.setBackground(colorBackground);
        // Fills the area inside the border with the background, which leaves only the border
        // strips in the border colour.
        g2d.clearRect(nX + nBorderLeft, nY + nBorderTop, nWidth + nPaddingLeft + nPaddingRight + 1, nHeight + nPaddingTop + nPaddingBottom + 1);

        if (strText != null) {
            g2d.setFont(font);
            FontMetrics fm = g2d.getFontMetrics();

            // 0 = left, 1 = center, 2 = right
            int nXAlign = 0;
            switch (nHAlign) {
                case VisualSettings.H_LEFT:
                    nXAlign = 0;
                    break;
                case VisualSettings.H_CENTER:
                    // Centres within nWidth only: a width of 100 and text 40 wide give an offset
                    // of 30; text wider than the cell is clamped to 0 so it starts at the left
                    // edge.
                    nXAlign = (nWidth - fm.stringWidth(strText)) / 2;
                    if (nXAlign < 0) {
                        nXAlign = 0;
                    }
                    break;
                case VisualSettings.H_RIGHT:
                    // Right alignment puts the text end at nWidth, again clamped to 0 when the
                    // text is too wide; an alignment value matching no case leaves the offset at
                    // 0.
                    nXAlign = nWidth - fm.stringWidth(strText);
                    if (nXAlign < 0) {
                        nXAlign = 0;
                    }
                    break;
            }

            // 0 = top, 1 = center, 2 = bottom
            int nYAlign = 0;
            switch (nVAlign) {
                case VisualSettings.V_TOP:
                    // drawString takes a baseline, so top alignment uses the font size as the
                    // baseline offset.
                    nYAlign = font.getSize();
                    break;
                case VisualSettings.V_CENTER:
                    // Centres the font size in the height and then adds the ascent for the
                    // baseline: height 20, size 12, ascent 11 give (8 / 2) + 11 = 15.
                    nYAlign = ((nHeight - font.getSize()) / 2) + fm.getAscent();
                    break;
                case VisualSettings.V_BOTTOM:
                    nYAlign = nHeight;
                    break;
            }

            g2d.setColor(colorForeground);
            // The alignment offsets are relative to the content area, so padding and border are
            // added on top of the cell position.
            g2d.drawString(strText, nX + nXAlign + nPaddingLeft + nBorderLeft, nY + nYAlign + nPaddingTop + nBorderTop);
        }
    }

    /**
     * Both edges are inclusive, so a point on the far edge at nX + getTotalWidth() counts as
     * inside, and two adjacent cells can both claim a shared edge.
     */
    public boolean isPointWithinCell(Point p) {
        boolean bR = false;

        if (p.x >= nX && p.y >= nY) {
            int nR = nX + getTotalWidth();
            if (p.x <= nR) {
                int nB = nY + getTotalHeight();
                if (p.y <= nB) {
                    bR = true;
                }
            }
        }

        return bR;
    }

    /**
     * Returns null outside the cell, otherwise a zone name; the left and right checks run before
     * the top and bottom ones, so a point in a corner reports "Left" or "Right".
     */
    public String hitWhere(Point p) {
        String strR = null;

        if (p.x >= nX && p.y >= nY) {
            int nRight = nX + getTotalWidth();
            if (p.x <= nRight) {
                int nBottom = nY + getTotalHeight();
                if (p.y <= nBottom) {

                    // Are we at the left?
                    if (p.x < nX + nPaddingLeft + nBorderLeft) {
                        strR = "Left";

                        // Are we at the right?
                    } else if (p.x > nRight - nPaddingRight - nBorderRight) {
                        strR = "Right";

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

    public boolean getShowAnnotations() {
        return bShowAnnotations;
    }

    public void setShowAnnotations(boolean b) {
        bShowAnnotations = b;
    }

    /**
     * Kept after construction; bEvenRow and strRowType are only read by the constructor.
     */
    VisualSettings settings;
    boolean bEvenRow;
    String strRowType;
    String strColumn;

    /**
     * Position of the outer box; nWidth and nHeight are the content size without padding or
     * border.
     */
    int nX;
    int nY;
    int nWidth;
    int nHeight;

    int nBorderTop;
    int nBorderBottom;
    int nBorderLeft;
    int nBorderRight;
    /**
     * The white initializer is always replaced by the constructor's settings lookup.
     */
    Color colorBorder = Color.white;

    int nPaddingTop;
    int nPaddingBottom;
    int nPaddingLeft;
    int nPaddingRight;

    Color colorBackground;
    Color colorForeground;
    Font font;

    String strText;
    String strTooltip;

    int nHAlign;
    int nVAlign;

    String strUniqueID;
    String strRowID;
    String strColumnID;

    boolean bDropdownEnabled = false;
    /**
     * Read by the constructor before any setter can change it.
     */
    boolean bEditable = true;
    boolean bShowAnnotations = false;
}
