/*
 * Decides for the web client whether a control node applies to the current device, using the page
 * context to tell mobile browsers apart.
 */
package ingen.oasis.core.awi.nww;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class ControlSuppression extends ingen.oasis.core.awi.ControlSuppression {
    PageContext pc;
    public ControlSuppression(UserContext context,PageContext pc){
        super(context);
        this.pc = pc;
    }
    public PageContext getPageContext(){
        return this.pc;
    }
    /**
     * Device supression.
     */
    @Override
    public boolean isDevice(IXMLNode n) {
        // A node without a device attribute applies everywhere.
        boolean bIsDevice = true;
        String str = n.getAttributeValue("device");
        if(!NString.isBlank(str)) {
            bIsDevice = false;
            // Tokens split on "|" and each recognised one overwrites the result, so the last wins:
            // "mobile|browser" is always true, and a list of only unknown tokens gives false.
            for(String strT: NString.tokenize(str, "|")) {
                switch(strT) {
                case "browser":
                    bIsDevice = true;
                    break;
                case "!swing":
                    bIsDevice = true;
                    break;
                case "mobile":
                    bIsDevice = this.pc.isMobile();
                    break;
                case "!mobile":
                    bIsDevice = !this.pc.isMobile();
                    break;
                }
            }
        }
        return bIsDevice;
    }
}
