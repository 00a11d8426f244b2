/*
 * Passes both scroll bar positions to the manager whenever it receives an adjustment event. It
 * does not register itself, so the caller has to attach it to the scroll bars.
 */
package ingen.oasis.core.awi.tsview.swing;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollPane;

public class ScrollListener implements AdjustmentListener {
    JScrollPane sp;
    BOMManager bom;

    public ScrollListener(JScrollPane sp, BOMManager bom) {
        super();

        this.sp = sp;
        this.bom = bom;
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent e) {
        int nDX = sp.getHorizontalScrollBar().getValue();
        int nDY = sp.getVerticalScrollBar().getValue();
        bom.setScrollOffset(nDX, nDY);
    }
}
