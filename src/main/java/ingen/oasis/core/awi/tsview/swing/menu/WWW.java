/*
 * Menu item labelled with the JSON entry's Kind value. It registers itself as its own listener,
 * and choosing it hands a string from the same entry to Internet.surfURL.
 */
package ingen.oasis.core.awi.tsview.swing.menu;

import istad.util.Internet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import norian.json.JObject;

public class WWW extends JMenuItem implements ActionListener {

	///
	///         VAR SECTION
	///

	JObject jo;

	///
	///         CTRL SECTION
	///

		public WWW(JObject jo) {
			super();
			this.jo = jo;

			super.setText(jo.getStringForKey("Kind"));
			super.addActionListener(this);
		}

	///
	///         ACTION SECTION
	///

		@Override
		public void actionPerformed(ActionEvent e) {
			Internet.surfURL(jo.getStringForKey("PhoneNumber"));
		}

}
