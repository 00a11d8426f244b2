/*
 * Provides a push-button control that is configured from an XML node and can carry a value taken
 * from bound data. initControl strips the page-redirect entry from the style set, makes the button
 * opaque and white with a hand cursor, applies the remaining styles, registers the button and then
 * attaches a Button_actions listener that handles clicks. The data attribute names either a field,
 * read at the bound row, or a script that starts with "{". setValues writes the resolved value
 * into the button text, and getValues writes the text back to the data. getName falls back to the
 * text, and that name becomes the action command sent on a click.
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
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.awt.Color;
import java.awt.Cursor;
import java.util.ArrayList;

import javax.swing.JButton;

import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class Button extends JButton implements IControlSwing {

	String				strModelClass;
	IXMLNode 			n;
	IControlData	 	cd;
	IControlRegistry 	cr;
	/**
	 * A value beginning with "{" is evaluated as a script, and any other value is looked up as a
	 * key in the bound data.
	 */
	String 				strData;
	int					nDataRow;

	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		n = set.getComponent();
		// Removing the entry here means applyAttributes never receives it, while Button_actions
		// still reads redirect attributes directly from the node.
		set.removeStyle(XmlAttribute.PAGE_REDIRECT.getValue());
		this.cr = cr;
		// Swing paints the white background only when the component is opaque.
		setOpaque(true);
		setBackground(Color.WHITE);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
		cr.addComponent(this);
		// The listener is attached last, after styles are applied and the button is registered.
		addActions();
	}

	/**
	 * Subclasses can override this to attach a different listener in place of Button_actions.
	 */
	protected void addActions() {
		addActionListener(new Button_actions(this));
	}

	@Override
	public void setHorizontalAlignment(String strValue) {
	}

	@Override
	public void setCaption (String caption) {
		setText(caption);
	}

	@Override
	public void setDataAttribute(String dataAttribute) {
		strData = dataAttribute;
	}

	@Override
	public void setDataFormat(String dataFormat) {
	}

	@Override
	public void setEditable(boolean editable) {
		// Being editable maps to being enabled, and a disabled button fires no action events.
		setEnabled(editable);
	}

	@Override
	public void setCaptionColor(String colorValue) {
		norian.web.widgets.Color color = new norian.web.widgets.Color(colorValue);
		color.getAWTColor();
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		this.cd = cd;
		nDataRow = nRow;
	}

	@Override
	public void getValues() throws Exception {
		// Does nothing unless the button is bound and has a data key, and it stores the current
		// text at the bound row.
		if (cd == null || NString.isBlank(strData)) return;
		cd.setValue(strData, nDataRow, getNativeValue());
	}

	@Override
	public void setValues() throws Exception {
		if (cd == null || NString.isBlank(strData)) return;
		// The script engine is pointed at this button before evaluating, and its result becomes
		// the text.
		if (strData.startsWith("{")) {
			AWIScriptEngine se = cr.getScriptEngine();
			se.setControl(this);
			se.eval(strData);
			setNativeValue(se.getResult());
		} else {
			setNativeValue(cd.getValue(strData, nDataRow));
		}
	}

	@Override
	public void setValues(IFrame frm, UserContext context) throws Exception {
		InlineScript.adjust(this, frm, context);
		// The inline adjustment runs before the data value is loaded into the text.
		setValues();
	}

	@Override
	public String getStringValue() {
		return getText();
	}

	@Override
	public void setStringValue(String value) {
		setText(value);
	}

	@Override
	public String getName() {
		// Without an explicit name the button text is used, so an unnamed button labelled "Save"
		// reports "Save", which Button_actions sends as the action command.
		if (super.getName() == null) {
			return getStringValue();
		} else {
			return super.getName();
		}
	}

	@Override
	public Object getNativeValue() {
		return getText();
	}

	@Override
	public void setNativeValue(Object value) {
		// Null clears the text and other objects use toString(), so for example Integer 5 shows as
		// "5".
		if (value == null) {
			setText("");
		} else if (value instanceof String) {
			setText((String)value);
		} else {
			setText(value.toString());
		}
	}

	@Override
	public IControlData getControlData() {
		return cd;
	}

	@Override
	public int getRow() {
		return nDataRow;
	}

	@Override
	public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
		return cr;
	}

	@Override
	public IControl getAWWParent() {
		IControl ctrl = null;
		if (getParent() instanceof IControl) ctrl = (IControl)getParent();
		else if (getParent().getParent() instanceof IControl) ctrl = (IControl)getParent().getParent();
		return ctrl;
	}

	@Override
	public ArrayList<IControl> getAWWChildren() {
		// Returns null rather than an empty list, so callers must check for it.
		return null;
	}

	@Override
	public IXMLNode getAWWConfig() {
		return n;
	}

}
