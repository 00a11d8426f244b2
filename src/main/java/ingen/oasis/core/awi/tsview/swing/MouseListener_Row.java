/*
 * Handles mouse input on the row-header control. A press on a row's toggle area switches an
 * option. A press on its popup area opens the row's popup, and that press, like any other press on
 * a row, then selects whole rows. Row IDs are parsed as 1-based row numbers, and
 * nLastRangeRowNumber holds the anchor for shift-press and shift-drag ranges. Moving shows the
 * popup icon on the hovered row header only, and leaving the control hides it on all of them.
 */
package ingen.oasis.core.awi.tsview.swing;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class MouseListener_Row implements MouseListener, MouseMotionListener {
    BOMManager mgr;
    BOMControl ctrl;
    Canvas canvas;
    /**
     * Anchor row for shift ranges, set by each non-shift press and by a shift-press made while
     * there is no anchor; it starts at 0, which counts as no anchor.
     */
    int nLastRangeRowNumber;

    public MouseListener_Row(BOMManager mgr, BOMControl ctrl) {
        super();

        this.mgr = mgr;
        this.ctrl = ctrl;
        this.canvas = ctrl.getCanvas();

        ctrl.addMouseListener(this);
        ctrl.addMouseMotionListener(this);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        Cell c = canvas.getCellWithPoint(e.getPoint());

        if (c != null) {
            switch (c.hitWhere(e.getPoint())) {
                case "Toggle": {
                    mgr.getActions().toggleOption(c);
                    // Toggle returns without changing the selection, while a popup press falls
                    // through to doSelect.
                    return;
                }

                case "Popup": {
                    mgr.showPopup(c.getRowID(), e.getX(), e.getY());
                }
                break;
            }

            doSelect(e, c);
        }
    }

    void doSelect(MouseEvent e, Cell c) {
        SelectionModel sm = mgr.getSelectionModel();

        if (!e.isShiftDown() && !e.isMetaDown() && !e.isControlDown()) {
            sm.clearSelection();
            nLastRangeRowNumber = -1;
        }

        if (e.isShiftDown()) {
            // With an anchor, a shift-press replaces the selection with the rows between it and
            // this row: anchor 3 and a press on row 7 selects rows 3 to 7, and the anchor stays at
            // 3.
            if (nLastRangeRowNumber > 0) {
                sm.clearSelection();
                int nRowNumber = norian.math.Integer.parse(c.getRowID());
                sm.selectRangeOfRows(mgr, nLastRangeRowNumber, nRowNumber);
            } else {
                // With no anchor yet, the shift-pressed row becomes the anchor and the only
                // selected row.
                sm.clearSelection();
                int nRowNumber = norian.math.Integer.parse(c.getRowID());
                nLastRangeRowNumber = nRowNumber;
                sm.selectRow(mgr, nRowNumber);
            }
        } else {
            // Without shift, even with control or meta held, the selection becomes this row alone,
            // the edit cell is cleared and the anchor moves here.
            sm.clearSelection();
            sm.setEditCell(null);
            int nRowNumber = norian.math.Integer.parse(c.getRowID());
            nLastRangeRowNumber = nRowNumber;
            sm.selectRow(mgr, nRowNumber);
        }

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
        // Leaving hides every row's popup icon and repaints.
        clearShopPopup();
        mgr.repaintAll();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        SelectionModel sm = mgr.getSelectionModel();
        Cell c = canvas.getCellWithPoint(e.getPoint());

        if (c != null) {
            if (e.isShiftDown()) {
                // A shift-drag replaces the selection with the rows from the anchor to the row
                // under the pointer.
                sm.clearSelection();
                // This parses the row ID, as doSelect does.
                int nRowNumber = norian.math.Integer.parse(c.getRowID());
                sm.selectRangeOfRows(mgr, nLastRangeRowNumber, nRowNumber);
            }
        }

        mgr.doLayout();
    }

    void clearShopPopup() {
        // Every cell on the rows canvas is cast to Cell_RowHeader and has its popup icon hidden.
        for (Cell c : mgr.getRowsCanvas().getCells()) {
            Cell_RowHeader rh = (Cell_RowHeader) c;
            rh.setShowPopupIcon(false);
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        Cell c = canvas.getCellWithPoint(e.getPoint());

        if (c != null) {
            // Hides all popup icons before showing the hovered row's, so one icon is visible at a
            // time.
            Cell_RowHeader rh = (Cell_RowHeader) c;
            clearShopPopup();
            rh.setShowPopupIcon(true);
            mgr.repaintAll();

            switch (c.hitWhere(e.getPoint())) {
                case "Toggle":
                case "Popup":
                    ctrl.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    break;

                default:
                    ctrl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    break;
            }
        }
    }
}
