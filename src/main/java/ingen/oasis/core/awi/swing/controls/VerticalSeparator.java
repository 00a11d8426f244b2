/*
 * Provides a vertical line separator that is placed by configuration and holds no data.
 * initControl sets a black foreground and vertical orientation, then applies the style and
 * registers the separator. Most interface methods do nothing or return null, while getValues
 * throws UnsupportedOperationException instead of returning.
 */
package ingen.oasis.core.awi.swing.controls;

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
import java.util.ArrayList;

import javax.swing.JSeparator;

import norian.xml.doc.IXMLNode;

public class VerticalSeparator extends JSeparator implements IControlSwing {
	private IControlRegistry cr;
	private IXMLNode rootNode;
	private IControlData cd;
	private int nRow;

	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		this.cr = cr;
		rootNode = set.getComponent();
		// Colour and orientation are set before the style is applied, so style attributes applied
		// afterwards can replace them.
		this.setForeground(Color.BLACK);
		this.setOrientation(JSeparator.VERTICAL);
		
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
		cr.addComponent(this);
	}

	@Override
	public void setHorizontalAlignment(String strAlign) {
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
	public void setCaption(String strCaption) {
	}

	@Override
	public void setCaptionColor(String colorValue) {
	}

	@Override
	public void setValues(IFrame frm, UserContext context) throws Exception {
		InlineScript.adjust(this, frm, context);
	}

	@Override
	public String getStringValue() {
		return null;
	}

	@Override
	public void setStringValue(String value) {
	}

	@Override
	public Object getNativeValue() {
		return null;
	}

	@Override
	public void setNativeValue(Object value) {
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		this.cd = cd;
		this.nRow = nRow;
	}

	@Override
	public void getValues() throws Exception {
		// Unlike setValues, which does nothing, this call throws, so any caller that collects
		// values from every registered control will receive this exception.
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void setValues() throws Exception {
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

	/**
	 * Unlike the container controls, no parent lookup is made, so this always returns null.
	 */
	@Override
	public IControl getAWWParent() {
		return null;
	}

	@Override
	public ArrayList<IControl> getAWWChildren() {
		return null;
	}

	@Override
	public IXMLNode getAWWConfig() {
		return rootNode;
	}

	/**
	 * The name is fixed, and setName ignores its argument, so every separator reports the same
	 * name "VerticalSeparator".
	 */
	@Override
	public String getName() {
		return "VerticalSeparator"; 
	}
	
	@Override
	public void setName(String name) {
	}
	
}
