/*
 * A dialog named "OasisMessage" holding a preformatted text area and a Close button whose click
 * runs the dialog's close script.
 */
package ingen.oasis.core.awi.nww;

import norian.web.widgets.Button;
import norian.web.widgets.TextArea;

public class OasisMessage extends norian.web.widgets.Dialog
{
    Button cmdClose = new Button("Close", "Close");
    TextArea ta = new TextArea();
    public OasisMessage() 
    {
        super("OasisMessage");
        setTitle("Oasis Message");

        add(ta);
        ta.setCSSID("OasisMessageTA");
        ta.setPreformatted(true);
        
        cmdClose.addOnClick(getCloseScript());
        
        add(cmdClose);
    }
}
