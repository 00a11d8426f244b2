/*
 * Menu item that shows a manufacturer's quote terms in a message. It is enabled only when the JSON
 * entry holds non-blank QuoteTerms. Choosing it passes the controller, a title naming the
 * ManufacturerName and the terms text to Message.msg.
 */
package ingen.oasis.core.awi.tsview.swing.menu;

import ingen.oasis.core.awi.tsview.swing.BOMControl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import norian.json.JObject;
import norian.swing.Message;
import norian.util.NString;

public class Terms extends JMenuItem implements ActionListener {

	///
	///         VAR SECTION
	///

	BOMControl ctrl;
	JObject jo;

	///
	///         CTRL SECTION
	///

		public Terms(BOMControl ctrl, JObject jo) {
			super();
			this.ctrl = ctrl;
			this.jo = jo;

			super.setText("Terms");
			super.setEnabled(!NString.blank(jo.getStringForKey("QuoteTerms")));
			super.addActionListener(this);
		}

	///
	///         ACTION SECTION
	///

		@Override
		public void actionPerformed(ActionEvent e) {
			Message.msg(
				ctrl,
				"Terms for " + jo.getStringForKey("ManufacturerName"),
				jo.getStringForKey("QuoteTerms")
			);
		}

}
