/*
 * Handles AWT action events for tile deletion; each call throws UnsupportedOperationException
 * instead of doing any work.
 */
package ingen.oasis.core.reportTile.editor.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DeleteTile implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
