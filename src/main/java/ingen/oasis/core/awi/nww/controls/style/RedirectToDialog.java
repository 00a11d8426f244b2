package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.IDialog;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.Dialog;
import norian.web.widgets.Page;
import norian.web.widgets.scripts.False;
import norian.web.widgets.scripts.HideMenus;

public class RedirectToDialog implements INWWStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf,
			IControlRegistry cr, OCSS_StyleSet set, Component cmp, String strKey) {
		// the webDialog is whatever specified in the style
		String setValue = set.getStyleValue(strKey);
		// get the webDialog or create a new one to display
		IDialog webDialog = getWebDialog(setValue, set, context, cr, cf);
		// When no dialog is found or created, the control gets no click handlers at all.
		if (webDialog != null) {
			// there is an optional property "dialog-hasClose" that is
			// applicable
			String strShowClose = set.getComponent().getAttributeValue(
					"dialog-hasClose");
			if (!NString.blank(strShowClose))
				webDialog.setHasClose(NString
						.convertStringToBoolean(strShowClose));
			// if we found the dialog, fill in the onclick stuff
			cmp.addOnClick(webDialog.getShowScript());
			cmp.addOnClick(new HideMenus());
			cmp.addOnClick(new False());
		}
	}

	/**
	 * Looks for a dialog already on the page first, so one dialog file is shared across controls.
	 * Names are compared with dots and slashes removed, so "a.b" matches "a/b". A later match in
	 * the loop replaces an earlier one.
	 */
	public IDialog getWebDialog(String setValue, OCSS_StyleSet set,
			UserContext context, IControlRegistry cr, AControlFactory cf) {
		IDialog webDialog = null;
		// assume first that the webDialog can be found in the list
		if (cr.getFrame() instanceof Page) {
			Page pg = (Page) cr.getFrame();
			for (Dialog dlgT : pg.getDialogs()) {
				if (dlgT instanceof ingen.oasis.core.awi.nww.Dialog) {
					ingen.oasis.core.awi.nww.Dialog dlgNWW = (ingen.oasis.core.awi.nww.Dialog) dlgT;
					String strTest1 = NString.removeChars(setValue, ".");
					String strTest2 = NString.removeChars(dlgNWW
							.getXMLFileName(), "/.");
					if (strTest1.equals(strTest2))
						webDialog = dlgNWW;
				}
			}
		}
		// A new dialog is built only when none matched, and is set up before it is returned.
		if (webDialog == null) {
			ingen.oasis.core.awi.nww.controls.events.Dialog dlg = new ingen.oasis.core.awi.nww.controls.events.Dialog(
					setValue, set, cr, context);
			webDialog = dlg.createWebDialog();
			if (webDialog != null)
				initDialog(webDialog, cr, cf);
		}
		return webDialog;
	}

	/**
	 * Setup errors are logged and not rethrown, so the dialog is still returned and used.
	 */
	public void initDialog(IDialog webDialog, IControlRegistry cr,
			AControlFactory cf) {
		try {
			webDialog.initDialog(cf, cr);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

}
