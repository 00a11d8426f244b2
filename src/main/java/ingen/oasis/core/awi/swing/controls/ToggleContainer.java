/*
 * Provides a collapsible container whose child controls are built from the child elements of its
 * XML node. Its expanded or collapsed state comes from the "state" attribute, which is either a
 * literal value or a script. initControl sets the initial state, sets the background, builds the
 * children, applies the style and registers the container. setValues(frm, context) first runs the
 * inline-script adjustment, then re-evaluates a scripted state. The container holds no data value
 * of its own, so its value methods do nothing or return null.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class ToggleContainer extends norian.swing.ToggleContainer implements IControlSwing {
	IControlRegistry cr;
	IControlData cd;
	IXMLNode rootNode;
	int nRow;

	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		this.cr = cr;
		rootNode = set.getComponent();

		// Only the literal "hidden" collapses the container; any other value, including a missing
		// attribute or a script text, starts it expanded.
		if (NString.equals(rootNode.getAttributeValue("state"), "hidden"))
			super.collapse();
		else
			super.expand();

		Color color = set.getStyleValueAsAWTColor("background");
		if (color != null)
			super.setBackgroundColor(color);
		else {
			// When the style gives no background, the alpha of zero makes the background fully
			// transparent.
			Color noColor = new Color(0, 0, 0, 0);
			super.setBackgroundColor(noColor);
		}

		if (rootNode.getChildren() != null) {
			for (IXMLNode nChild : rootNode.getChildren()) {
				// Each child node goes through the factory; nodes for which the factory returns
				// null are skipped rather than added.
				Component cmp = cf.createContentControl(cr, nChild);

				if (cmp != null)
					super.addToParent(cmp);
			}
		}

		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
		cr.addComponent(this);
	}

	@Override
	public void setHorizontalAlignment(String strValue) {
	}

	@Override
	public void setEditable(boolean editable) {
	}

	@Override
	public void setDataAttribute(String dataAttribute) {
	}

	@Override
	public void setDataFormat(String dataFormat) {
	}

	@Override
	public void setCaption(String caption) {
		super.setCaption(caption);
	}

	@Override
	public void setCaptionColor(String colorValue) {
		// The caption colour string is parsed by the widget Color class and then passed on as an
		// AWT colour.
		norian.web.widgets.Color c = new norian.web.widgets.Color(colorValue);
		Color color = c.getAWTColor();

		super.setCaptionColor(color);
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		this.cd = cd;
		this.nRow = nRow;
	}

	@Override
	public void getValues() throws Exception {
	}

	@Override
	public void setValues() throws Exception {
	}

	@Override
	public void setValues(IFrame frm, UserContext context) throws Exception {
		InlineScript.adjust(this, frm, context);

		String strState = NString.trim(rootNode.getAttributeValue("state"));

		// Only a state that begins with "{" is evaluated as a script; a literal state keeps
		// whatever initControl set.
		if (strState.startsWith("{")) {
			AWIScriptEngine ae = this.cr.getScriptEngine();
			// The control is handed to the engine before evaluation so the script runs against
			// this container. A result of "hidden" collapses the container, and any other result
			// expands it.
			ae.setControl(this);
			ae.eval(strState);

			if (NString.equals(ae.getStringResult(), "hidden"))
				super.collapse();
			else
				super.expand();
		}

	}

	@Override
	public String getStringValue() {
		return null;
	}

	@Override
	public Object getNativeValue() {
		return null;
	}

	@Override
	public void setNativeValue(Object value) {
	}

	@Override
	public void setStringValue(String value) {

	}

	@Override
	public IControlData getControlData() {
		return cd;
	}

	@Override
	public int getRow() {
		return nRow;
	}

	@Override
	public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
		return cr;
	}

	@Override
	public IControl getAWWParent() {
		IControl ctrl = null;
		if (getParent() instanceof IControl)
			ctrl = (IControl) getParent();
		else if (getParent().getParent() instanceof IControl)
			ctrl = (IControl) getParent().getParent();

		return ctrl;
	}

	@Override
	public ArrayList<IControl> getAWWChildren() {
		ArrayList<IControl> al = new ArrayList<IControl>();
		// Only direct components that implement IControl are listed; other Swing components are
		// left out.
		for (Component c : getComponents()) {
			if (c instanceof IControl) {
				al.add((IControl) c);
			}
		}

		return al;
	}

	@Override
	public IXMLNode getAWWConfig() {

		return rootNode;
	}

}
