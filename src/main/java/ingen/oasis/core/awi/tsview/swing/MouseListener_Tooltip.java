/*
 * Sets the control's tooltip to the text of the cell under the pointer on each move; over no cell
 * the previous tooltip stays, and drags leave it unchanged.
 */
package ingen.oasis.core.awi.tsview.swing;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public class MouseListener_Tooltip implements MouseMotionListener {
    BOMManager bom;
    BOMControl ctrl;
    Canvas canvas;

    public MouseListener_Tooltip(BOMManager bom, BOMControl ctrl) {
        super();

        this.bom = bom;
        this.ctrl = ctrl;
        this.canvas = ctrl.getCanvas();

        ctrl.addMouseMotionListener(this);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        Cell cell = canvas.getCellWithPoint(e.getPoint());

        if (cell != null) {
            ctrl.setToolTipText(cell.getTooltip());
        }
    }
}
