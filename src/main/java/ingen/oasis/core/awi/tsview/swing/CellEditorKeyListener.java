/*
 * Gives the cell editor spreadsheet-style keys: Enter, Tab, Shift+Tab and the up and down arrows
 * commit and move editing to a neighbouring cell found by the BOMManager, and Escape restores the
 * original text. Other keys pass through to the text field unchanged.
 */
package ingen.oasis.core.awi.tsview.swing;

import java.awt.event.KeyEvent;

public class CellEditorKeyListener implements java.awt.event.KeyListener {

    public CellEditorKeyListener(CellEditor c) {
        ce = c;
    }

    public void keyTyped(KeyEvent e) {

    }

    public void keyPressed(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                // With no suggestion popup open, Enter commits and moves down; with it open, Enter
                // moves to the next cell without calling commit here.
                if (!ce.isPopupActive()) {
                    ce.commit();
                    ce.bom.getSelectionModel().clearSelection();
                    ce.bom.getSelectionModel().setEditCell(ce.bom.getCellBelow(ce.getCell()));
                } else {
                    ce.bom.getSelectionModel().clearSelection();
                    ce.bom.getSelectionModel().setEditCell(ce.bom.getNextCell(ce.getCell()));
                }
                ce.bom.requestFocus();
                break;
            // Putting back the original text before commit means cellChanged still runs, but with
            // the unchanged value.
            case KeyEvent.VK_ESCAPE:
                ce.setText(ce.getOriginalText());
                ce.commit();
                ce.bom.requestFocus();
                break;
            case KeyEvent.VK_TAB:     {
                ce.commit();
                if (e.isShiftDown()) {
                    ce.bom.getSelectionModel().clearSelection();
                    ce.bom.getSelectionModel().setEditCell(ce.bom.getPreviousCell(ce.getCell()));
                } else {
                    ce.bom.getSelectionModel().clearSelection();
                    ce.bom.getSelectionModel().setEditCell(ce.bom.getNextCell(ce.getCell()));
                }
                ce.bom.doLayout();
                ce.bom.requestFocus();
                break;
                }
            // The arrow keys do not clear the selection or request focus, unlike Enter and Tab.
            case KeyEvent.VK_UP:     {
                ce.commit();
                ce.bom.getSelectionModel().setEditCell(ce.bom.getCellAbove(ce.getCell()));
                break;
                }
            case KeyEvent.VK_DOWN:    {
                ce.commit();
                ce.bom.getSelectionModel().setEditCell(ce.bom.getCellBelow(ce.getCell()));
                break;
                }
        }
    }

    public void keyReleased(KeyEvent e) {

    }

    CellEditor ce;
}
