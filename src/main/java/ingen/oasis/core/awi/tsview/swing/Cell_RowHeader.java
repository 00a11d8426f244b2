/*
 * Paints a row-header cell on top of the base cell, adding a toggle icon at the bottom-right when
 * annotations are shown and a popup arrow at the bottom-left when enabled. It also maps a click
 * point to one of three zones. The constructor reads the row's code object to decide whether
 * annotations show and which toggle icon to use. paint loads the shared icons once, and hitWhere
 * uses the same icon size so the click zones line up with the drawn icons.
 */
package ingen.oasis.core.awi.tsview.swing;

import ingen.oasis.core.awi.Svg;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.Icon;

import norian.json.JObject;
import norian.util.Debug;

public class Cell_RowHeader extends Cell
{
    /**
     * Shared by all instances and loaded on the first paint, sized to the font of the cell that
     * paints first; iExpand still being null is what triggers loading.
     */
    static Icon      iPopup;
    static Icon      iExpand;
    static Icon      iCollapse;
    
    /**
     * True only when the row's "collapse" value is exactly "SHOW"; it selects the collapse icon
     * instead of the expand icon.
     */
    boolean          bShowing;
    boolean          bShowPopup;
    
    public Cell_RowHeader(VisualSettings settings,boolean bEvenRow,JObject jo,String strRowType)
    {
        super(settings,bEvenRow,strRowType,"row_header");
        
        String strV = jo.getStringForKey("value");
        // Annotations show when the code value contains "Option" or is exactly "KIT"; a missing
        // value turns them off.
        super.setShowAnnotations(strV != null && (strV.contains("Option") || strV.equals("KIT")));
        
        String strS = jo.getStringForKey("collapse");
        bShowing    = (strS != null && strS.equals("SHOW"));
    }
    
    @Override
    public void paint(Component cmp,Graphics2D g2d)
    {
        super.paint(cmp,g2d);
        
        // Icons sit 2 pixels above the bottom edge: with nY 100, height 20 and font size 12, icons
        // are drawn at y 106.
        int nYPos = nY + getTotalHeight() - getIconHeight() - 2;
        
        if (iExpand == null)
        {
            try
            {
                Svg svgPopup   = new Svg("/norian/swing/images/icons8/icon-black-arrow-down.svg");
                iPopup         = svgPopup.getImage(cmp,getIconHeight());

                Svg svgExpand  = new Svg("/norian/swing/images/icons8/icon-expand.svg");
                iExpand        = svgExpand.getImage(cmp,getIconHeight());
                
                Svg svgCollapse = new Svg("/norian/swing/images/icons8/icon-collapse.svg");
                iCollapse       = svgCollapse.getImage(cmp,getIconHeight());
            }
            catch (Exception ex)
            {
                Debug.getInstance().log(ex);
            }
        }
        
        if (bShowAnnotations)
        {
            if (bShowing)
                iCollapse.paintIcon(cmp,g2d,nX + getTotalWidth() - getIconHeight() - 2,nYPos);
            else
                iExpand.paintIcon(cmp,g2d,nX + getTotalWidth() - getIconHeight() - 2,nYPos);
        }
        
        if (bShowPopup)
            iPopup.paintIcon(cmp,g2d,nX + 2,nYPos);
    }
    
    int getIconHeight()
    {
        return font.getSize();
    }

    public void setShowPopupIcon(boolean b)
    {
        bShowPopup = b;
    }
    
    public boolean getShowPopupIcon()
    {
        return bShowPopup;
    }
    
    @Override
    public String hitWhere(Point p)
    {
        String strR = null;
        
        if (p.x >= nX && p.y >= nY)
        {
            int nRight = nX + getTotalWidth();
            
            if (p.x <= nRight)
            {
                int nBottom = nY + getTotalHeight();
                int nSize   = getIconHeight();
                
                if (p.y <= nBottom)
                {
                    // The right strip, one icon wide inside the padding and border, toggles. With
                    // nX 0, width 100, right padding 3, border 1 and size 12, any x above 84 gives
                    // "Toggle". The matching left strip gives "Popup", and a point outside the
                    // cell returns null.
                    if (p.x > nRight - nPaddingRight - nBorderRight - nSize)
                        strR = "Toggle";
                    else
                    if (p.x < nX + nPaddingLeft + nBorderLeft + nSize)
                        strR = "Popup";
                    else
                        strR = "Center";
                }
            }
        }
        
        return strR;
    }

}
