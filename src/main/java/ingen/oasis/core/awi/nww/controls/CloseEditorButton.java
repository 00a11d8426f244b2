package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import norian.web.widgets.Component;
import norian.web.widgets.Form;
import norian.web.widgets.IScript;

/**
 * Button whose click runs a close-editor script built from its own enclosing form.
 */
public class CloseEditorButton extends Button implements IScript {
	public CloseEditorButton() {
		// The button registers itself as its click script, so getScript supplies the onclick code.
		addOnClick(this);
	}

	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		// Initialisation runs only when the style set has a component node.
		if (set.getComponent() != null) {
			super.initControl(cf, cr, set);
		}
	}

	/**
	 * Empty so the post-and-reload click script is never added on top of the close script.
	 */
	@Override
	void setupOnClick() {
	}

	public String getScript() {
		// CSS id of the enclosing form, if any
		String strForm = "";
		// Walks up to the nearest enclosing Form; with none the form id passed is the empty
		// string.
		Component cmpT = getParent();
		while(cmpT != null) {
			if (cmpT instanceof Form) {
				strForm = cmpT.getCSSID();
				break;
			} else {
				cmpT = cmpT.getParent();
			}
		}
		return "closeEditorButtonClick('" + strForm + "',this);return false;";
	}
}
