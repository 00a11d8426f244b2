/*
 * Handles an editor button request. It reads the URL-decoded "Control" query value and looks that
 * control up in a list panel's registry. It then pulls the field values into the control's editor
 * data and writes either a relative redirect path built from the control's "page" attribute or an
 * empty body. Exceptions during lookup or save are logged, and the empty body is still written, so
 * every request gets a response.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.nww.DefaultPage;
import ingen.oasis.core.awi.nww.ListPanel;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;
import norian.web.widgets.IGetFile;
import norian.web.widgets.PageContext;

public class CloseEditorButtonGetFile implements IGetFile {

	DefaultPage page;
	UserContext context;

	public CloseEditorButtonGetFile(DefaultPage page, UserContext context) {
		this.page = page;
		this.context = context;
	}

	public void getFile(PageContext pc) throws Exception {
		// Stays empty unless a branch below sets a redirect path, and is written out even when
		// processing fails.
		String strPageRC = "";
		String strControl = pc.getQueryStringParsed().getValue("Control");
		strControl = Internet.url_decode(strControl);
		// Only a list panel supplies the control registry used below; for any other page, or a
		// blank control name, nothing is processed and an empty body is written.
		if (page instanceof ListPanel && !NString.isBlank(strControl)) {
			try {
				page.doMinSetup(pc);
				ListPanel lpage = (ListPanel) page;
				IControlRegistry cr = lpage.getControlRegistry();
				IControl ctrl = cr.getControl(strControl);
				// The cast assumes the named control's data supports editing. If it does not, or
				// the lookup fails, the exception is caught and logged below.
				IControlDataForEditor cdfe = (IControlDataForEditor) ctrl.getControlData();
				cdfe.setContext(context);
				String strPage = ctrl.getAWWConfig().getAttributeValue("page");

				// Chosen by the control's name. For example, a "Save and Close" control whose page
				// attribute is "Home" yields "UI?PageID=Home" after a successful save; an unlisted
				// name changes nothing.
				switch (strControl) {
					case "Save" :
						// Update the control data, then save the data.
						cdfe.startChanges();
						cr.getValues();
						cdfe.endChanges();
						if (cdfe.isDirty()) {
							if (cdfe.save()) {
							}
						}
						break;
					case "Next" :
					case "Save and Close" :
						// Update the control data; if it changed, save it and
						// redirect to the named page.
						cdfe.startChanges();
						cr.getValues();
						cdfe.endChanges();
						if (cdfe.isDirty()) {
							// A failed save leaves the body empty. When the data is unchanged, no
							// save is attempted and no redirect is sent.
							if (cdfe.save()) {
								strPageRC = "UI?PageID=" + strPage;
							} else {
								strPageRC = "";
							}
						}
						break;
					case "Close" :
					case "Cancel" :
						// Update the control data, then redirect to the named
						// page.
						cdfe.startChanges();
						cr.getValues();
						cdfe.endChanges();
						if (!cdfe.isDirty()) {
							strPageRC = "UI?PageID=" + strPage;
						} else {
							strPageRC = "UI?PageID=" + strPage;
						}
						break;
				}
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
		pc.getOutputStream().write(strPageRC.getBytes());
	}

}
