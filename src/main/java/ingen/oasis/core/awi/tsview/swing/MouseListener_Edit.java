/*
 * Handles mouse input on the cell grid: presses pick the edit cell and build the selection,
 * shift-drags extend a range, clicks are forwarded to the manager's actions, and moves set the
 * cursor. Shift ranges are rebuilt from a snapshot of the selection taken at the first shift-press
 * and kept in smPreRangeSelection. Each later range therefore replaces the previous one instead of
 * adding to it, and a plain press drops the snapshot. Moving over a code cell records it in
 * chNoted, and leaving the control turns off its annotations if they are showing.
 */
package ingen.oasis.core.awi.tsview.swing;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import norian.util.NString;

public class MouseListener_Edit implements MouseListener, MouseMotionListener {
    BOMManager mgr;
    BOMControl ctrl;
    Canvas canvas;
    /**
     * Copy of the selection at the first shift-press of a range; null when no range is in
     * progress.
     */
    SelectionModel smPreRangeSelection;
    /**
     * Unique ID of the cell at that first shift-press; a drag over the same cell does not rebuild
     * the range.
     */
    String strLastRangeSelectCellID;
    Cell_Code chNoted;

    public MouseListener_Edit(BOMManager mgr, BOMControl ctrl) {
        super();

        this.mgr = mgr;
        this.ctrl = ctrl;
        this.canvas = ctrl.getCanvas();

        ctrl.addMouseListener(this);
        ctrl.addMouseMotionListener(this);
    }
    
    void cleanup() {
    	if (chNoted != null) {
    		if (chNoted.getShowAnnotations()) {
    			chNoted.setShowAnnotations(false);
    	        ctrl.repaint();
    		}
    		
    		chNoted = null;
    	}    	
    }

    /**
     * Invoked when the mouse button has been clicked (pressed
     * and released) on a component.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        Cell c = canvas.getCellWithPoint(e.getPoint());
        mgr.getActions().mouseClicked(ctrl, e, c);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        SelectionModel sm = mgr.getSelectionModel();
        // Takes keyboard focus for the control on every press, even one that misses all cells.
        ctrl.requestFocus();
        ctrl.requestFocusInWindow();
        Cell c = canvas.getCellWithPoint(e.getPoint());

        if (c != null) {
            // Pressing the cell that is already the edit cell starts editing it and leaves the
            // selection as it is.
            if (sm.isEditCell(c)) {
                mgr.edit(c);
            } else {
                // A press without shift, meta or control starts a fresh selection and ends any
                // range in progress.
                if (!e.isShiftDown() && !e.isMetaDown() && !e.isControlDown()) {
                    sm.clearSelection();
                    smPreRangeSelection = null;
                    strLastRangeSelectCellID = null;
                }

                if (e.isShiftDown()) {
                    // The first shift-press snapshots the selection, then extends it from the
                    // current edit cell to this cell.
                    if (smPreRangeSelection == null) {
                        smPreRangeSelection = new SelectionModel(sm);
                        strLastRangeSelectCellID = c.getUniqueID();
                        sm.selectRangeTo(mgr, c);
                    } else {
                        // Later shift-presses copy the snapshot and replace the manager's
                        // selection model, so sm below is pointed at the model now in use.
                        SelectionModel smNext = new SelectionModel(smPreRangeSelection);
                        smNext.selectRangeTo(mgr, c);
                        mgr.setSelectionModel(smNext);
                        sm = smNext;
                    }
                } else {
                    // Without shift the cell is added, so control or meta presses accumulate
                    // cells.
                    sm.addSelected(c);
                }

                // The pressed cell becomes the edit cell, which is the start point for the next
                // selectRangeTo.
                sm.setEditCell(c);

                // In read-only mode with a popup configured, the press also opens the row's popup
                // at the pointer.
                if (mgr.isReadOnly() && mgr.hasPopup()) {
                    mgr.showPopup(c.getRowID(), e.getX(), e.getY());
                }
            }
        }

        // Layout runs after every press, including one that hits no cell.
        mgr.doLayout();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    	
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
     	cleanup();
     }

    @Override
    public void mouseDragged(MouseEvent e) {
        SelectionModel sm = mgr.getSelectionModel();
        Cell c = canvas.getCellWithPoint(e.getPoint());
        
        if (c != null) {
            // Rebuilds only while shift is held, a snapshot exists and the pointer is on a cell
            // other than the first shift-pressed one.
            if (e.isShiftDown() && smPreRangeSelection != null) {
                if (!NString.equals(c.getUniqueID(), strLastRangeSelectCellID)) {
                    SelectionModel smNext = new SelectionModel(smPreRangeSelection);
                    smNext.selectRangeTo(mgr, c);
                    mgr.setSelectionModel(smNext);
                    sm = smNext;
                }
            }
            
            // The edit cell follows the pointer on every drag over a cell, with or without shift.
            sm.setEditCell(c);
        }
        
        mgr.doLayout();
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    	cleanup();

        Cell c = canvas.getCellWithPoint(e.getPoint());

        if (c instanceof Cell_Code) {
            chNoted = (Cell_Code) c;
            
            // Edges and editable cells show the default cursor; the interior of a non-editable
            // cell shows the wait cursor.
            switch (c.hitWhere(e.getPoint())) {
	            case "Left":
	            	ctrl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	            	break;
        	
	            case "Right":
	            	ctrl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	            	break;
	        	
	            default:
	                if (c.isEditable()) {
	                	ctrl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	                } else {
	                	ctrl.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	                }
            }
		}
    }
}
