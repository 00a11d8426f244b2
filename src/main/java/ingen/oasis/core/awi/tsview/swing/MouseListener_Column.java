/*
 * Handles mouse input on the column-header control. A press on a header's left or right edge
 * records the start point and the column's width. Drags turn the horizontal travel into a new
 * width preference with a floor of 10, and a release reports that width to the manager. Clicks on
 * a header's add, remove or change areas add, remove or edit columns, and a press in the center
 * selects the whole column. Every handler first calls cleanup, which turns off the annotations of
 * the header remembered in chNoted, so hovering shows them on one header at a time.
 */
package ingen.oasis.core.awi.tsview.swing;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import norian.util.Debug;

public class MouseListener_Column implements MouseListener, MouseMotionListener {
    BOMManager bom;
    BOMControl ctrl;
    Canvas canvas;
    /**
     * Point where an edge press started; null when no resize is in progress, which makes
     * mouseDragged do nothing.
     */
    Point pFirst;
    /**
     * Column being resized: the pressed cell for a right edge, or the cell before it for a left
     * edge.
     */
    String strColumnID;
    /**
     * nWidth is the column's width at press time; nNewWidth is the last width computed while
     * dragging and is reset to 0 on each press.
     */
    int nWidth, nNewWidth;
    /**
     * Header whose annotations were turned on by hovering; cleanup turns them off and forgets it.
     */
    Cell_Header chNoted;

    /**
     * Registers itself on the control for both button and motion events, so constructing it is
     * enough to attach it; the canvas is read once here.
     */
    public MouseListener_Column(BOMManager bom, BOMControl ctrl) {
        super();

        this.bom = bom;
        this.ctrl = ctrl;
        this.canvas = ctrl.getCanvas();

        ctrl.addMouseListener(this);
        ctrl.addMouseMotionListener(this);
    }
    
    /**
     * Repaints only when annotations were actually showing, then forgets the header either way.
     */
    void cleanup() {
    	if (chNoted != null) {
    		if (chNoted.getShowAnnotations()) {
    			chNoted.setShowAnnotations(false);
                ctrl.repaint();
    		}
    		chNoted = null;
    	}    	
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    	cleanup();

        Cell c = canvas.getCellWithPoint(e.getPoint());
        
        if (c != null) {
            switch (c.hitWhere(e.getPoint())) {
                // Both add cases insert a column beside the clicked one and lay out and repaint
                // before opening the editor on the new column's placeholder name.
                case "AddLeft": {
                    bom.getVisualSettings().addNewBefore(c.getColumnID());
                    bom.doLayout();
                    bom.repaintAll();
                    bom.editColumn("** New Column **");
                }
                break;
                case "AddRight": {
                    bom.getVisualSettings().addNewAfter(c.getColumnID());
                    bom.doLayout();
                    bom.repaintAll();
                    bom.editColumn("** New Column **");
                }
                break;
                case "RemoveColumn": {
                	// A failing removal is logged and leaves the view unchanged.
                	try {
                		bom.removeColumn(c.getColumnID());
                	}
                	catch (Exception ex) {
                        Debug.getInstance().log(ex);
                	}
                }
                break;
                case "ChangeColumn": {
                	bom.edit(c);
                }
                break;
            }
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
    	cleanup();

    	// Resets drag state first, so a press that misses an edge leaves mouseDragged and
    	// mouseReleased inert.
    	pFirst = null;
        strColumnID = null;
        nNewWidth = 0;
        Cell c = canvas.getCellWithPoint(e.getPoint());

        if (c != null) {
            switch (c.hitWhere(e.getPoint())) {
                case "Right": {
                    pFirst = e.getPoint();
                    strColumnID = c.getColumnID();
                    nWidth = c.getWidth();
                }
                break;
                case "Left": {
                    // A left edge resizes the column to its left, so the ID and width come from
                    // the previous cell; on the first column there is none and no drag starts.
                    c = canvas.getPreviousCell(c);

                    if (c != null) {
                        pFirst = e.getPoint();
                        strColumnID = c.getColumnID();
                        nWidth = c.getWidth();
                    }
                }
                break;
                case "Center": {
                    // Clears the selection and the edit cell before adding this column's cell on
                    // every line.
                    bom.getSelectionModel().clearSelection();
                    bom.getSelectionModel().setEditCell(null);
                    bom.getSelectionModel().selectColumn(bom, c.getColumnID());
                    bom.doLayout();
                }
                break;
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
       	cleanup();

    	// nNewWidth is only set while dragging and is reset on every press, so a release without a
    	// drag sends no width.
    	if (strColumnID != null && nNewWidth > 10) {
    		try {
                bom.widthChanged(strColumnID, nNewWidth);
    		}
    		catch (Exception ex) {
                Debug.getInstance().log(ex);
    		}
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
       	cleanup();

        Cell c = canvas.getCellWithPoint(e.getPoint());
        
        if (c instanceof Cell_Header) {
	        chNoted = (Cell_Header) canvas.getCellWithPoint(e.getPoint());
        
		    // Entering over a header shows its annotations everywhere except on the two resize
		    // edges.
		    switch (c.hitWhere(e.getPoint())) {
	        	case "Right":
		        case "Left":
		    		break;
		    		
		    	default:
	
	        	chNoted.setShowAnnotations(true);
	            ctrl.repaint();
	    		
		        break;
		    	
	        }
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
    	cleanup();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
      	cleanup();
    	
        if (pFirst != null) {
            VisualSettings settings = bom.getVisualSettings();
            // Width follows horizontal travel from the press: pressed at x=200 on a 120-wide
            // column and dragged to x=170 gives 120 + (170 - 200) = 90; left of x=90 the result
            // falls below 10 and is held at 10.
            int nDiff = e.getX() - pFirst.x;
            nNewWidth = nWidth + nDiff;

            if (nNewWidth < 10) {
                nNewWidth = 10;
            }

            // The preference is written on every drag event so the layout redraws live; the
            // release then reports the final width.
            settings.setWidthPreference(strColumnID, nNewWidth);
            bom.doLayout();
            bom.repaintAll();
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    	cleanup();

        Cell c = canvas.getCellWithPoint(e.getPoint());
        
        if (c instanceof Cell_Header) {
	        chNoted = (Cell_Header) canvas.getCellWithPoint(e.getPoint());
        
		    // Edges get the resize cursors, the four button areas get a hand cursor and
		    // annotations, and anywhere else gets the default cursor.
		    switch (c.hitWhere(e.getPoint())) {
	        	case "Left":
		            ctrl.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
		            break;
		            
	        	case "Right":
		            ctrl.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
		            break;
		
		    	case "AddLeft":
		    	case "AddRight":
		    	case "ChangeColumn":
		    	case "RemoveColumn":

		            ctrl.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		            chNoted.setShowAnnotations(true);
		            ctrl.repaint();
		    		
		    		break;
		    		
		    	default:
		            ctrl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		            ctrl.repaint();
		    		
		        break;
	        }
        }
    }
}
