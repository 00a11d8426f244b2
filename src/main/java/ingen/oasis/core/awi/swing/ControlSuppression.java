/*
 * Decides whether an XML node applies to the Swing client from its device attribute: absent or
 * blank means yes; otherwise any pipe-separated token "swing", "!browser" or "!mobile" makes it
 * yes, and other tokens alone mean no.
 */
package ingen.oasis.core.awi.swing;

import istad.chs.UserContext;

import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class ControlSuppression extends
		ingen.oasis.core.awi.ControlSuppression {

	public ControlSuppression(UserContext context) {
        super(context);
    }

	public boolean isDevice(IXMLNode n) {
		boolean bIsDevice = true;
		String str = n.getAttributeValue("device");
		if (!NString.isBlank(str)) {
			bIsDevice = false;
			for (String strT : NString.tokenize(str, "|")) {
				switch (strT) {
				case "swing":
					bIsDevice = true;
					break;
				case "!browser":
					bIsDevice = true;
					break;
				case "!mobile":
					bIsDevice = true;
					break;
				default:
					break;
				}
			}
		}
		return (bIsDevice);
	}

}
