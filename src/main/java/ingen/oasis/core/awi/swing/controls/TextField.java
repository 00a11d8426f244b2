/*
 * Provides a single-line text control that is configured from an XML component node and a style
 * set, and that copies its text to and from one row of bound control data. initControl must run
 * first, because it stores the registry and root node that the focus, Enter-key and data methods
 * read later. bind records the data object and row. getValues writes the raw text under the data
 * attribute name, and setValues reads that value back and may then request focus. getStringValue
 * and setStringValue keep a trimmed baseline that didChange compares with the current text.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.controls.events.FocusLostUpdate;
import ingen.oasis.core.awi.swing.controls.events.ISelectAllTextOnFocus;
import ingen.oasis.core.awi.swing.controls.events.TextSelection;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JTextField;

import norian.swing.listener.InputFocus;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class TextField extends norian.swing.TextField implements IControlSwing, ISelectAllTextOnFocus {
	IXMLNode rootNode;
	IControlData cd;
	IControlRegistry cr;
	String strData;
	int nDataRow;

	private String originalValue = "";

	public TextField() {
	}

	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		this.cr = cr;
		rootNode = set.getComponent();

		// Only a positive parsed width changes the column count, so a zero or negative result
		// leaves the field's default width in place.
		int nColumns = norian.math.Integer
				.parse(set.getStyleValue(XmlAttribute.TEXTFIELD_COLUMN_WIDTH.getValue()));

		if (nColumns > 0) {
			setColumns(nColumns);
		}

		setPlaceHolder(rootNode);
		setOpaque(true);
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);

		setUpFocusListeners();
		setUpButtonListeners();

		// Registering here lets controls look each other up by name through the registry, which
		// the Enter-key handler relies on.
		cr.addComponent(this);
	}

	@Override
	public void setHorizontalAlignment(String strValue) {

	}

	@Override
	public void setDataAttribute(String dataAttribute) {
		this.strData = dataAttribute;

	}

	@Override
	public void setDataFormat(String dataFormat) {

	}

	@Override
	public void setCaptionColor(String colorValue) {
	}

	public void setPlaceHolder(IXMLNode node) {
		if (!NString.isBlank(node.getAttributeValue("placeholder")))
			super.setPlaceholder(node.getAttributeValue("placeholder"));
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		this.cd = cd;
		this.nDataRow = nRow;

	}

	@Override
	public void getValues() throws Exception {
		// Data is written only when both bind and setDataAttribute have supplied values; otherwise
		// the text is not stored anywhere.
		if (this.cd != null && !NString.isBlank(strData)) {
			this.cd.setValue(strData, nDataRow, this.getNativeValue());
		}
	}

	@Override
	public void setValues() throws Exception {
		if (this.cd != null && !NString.isBlank(strData))
			this.setNativeValue(this.cd.getValue(strData, nDataRow));

		// Focus is considered even when no data is bound, so a field can take focus on a form with
		// no data source.
		textFieldRequestFocus();
	}

	private void textFieldRequestFocus() {
		String requestFocus = rootNode.getAttributeValue(XmlAttribute.REQUEST_FOCUS_ON_COMPONENT.getValue());
		// Only the exact lowercase string "true" requests focus; "TRUE" or a blank attribute
		// leaves focus where it is.
		if (requestFocus != null && requestFocus.equals("true")) {
			this.requestFocus(true);
		}
	}

	@Override
	public void setValues(IFrame frm, UserContext context) throws Exception {
		this.setValues();

	}

	@Override
	public String getStringValue() {
		// Reading the value also resets the baseline, so didChange returns false right after this
		// call until the text is edited.
		String currentValue = getText().trim();
		originalValue = currentValue;
		return originalValue;
	}

	@Override
	public void setStringValue(String value) {
		if (value == null)
			value = "";

		// Example: after setStringValue("abc"), typing "abcd" makes didChange return true, and
		// typing back to "abc" makes it return false again.
		originalValue = value;

		setText(originalValue.trim());

	}

	public boolean didChange() {
		return !originalValue.equals(getText().trim());
	}

	@Override
	public Object getNativeValue() {
		return this.getText();
	}

	/**
	 * A null value clears the field, and any other object shows its toString, so an Integer 42
	 * appears as "42".
	 */
	@Override
	public void setNativeValue(Object value) {
		if (value == null)
			this.setText("");
		else if (value instanceof String)
			this.setText((String) value);
		else
			this.setText(value.toString());

	}

	@Override
	public IControlData getControlData() {
		return this.cd;
	}

	@Override
	public int getRow() {
		return this.nDataRow;
	}

	@Override
	public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
		return this.cr;
	}

	/**
	 * Checks the direct parent first and then the grandparent, so a field nested one container
	 * deeper still finds its owning control; it returns null if neither one is an IControl.
	 */
	@Override
	public IControl getAWWParent() {
		IControl ctrl = null;
		if (this.getParent() instanceof IControl)
			ctrl = (IControl) this.getParent();
		else if (this.getParent().getParent() instanceof IControl)
			ctrl = (IControl) this.getParent().getParent();

		return ctrl;
	}

	@Override
	public ArrayList<IControl> getAWWChildren() {
		return null;
	}

	@Override
	public IXMLNode getAWWConfig() {
		return rootNode;
	}

	@Override
	public void selectAllCharsInField() {
		selectAll();
	}

	/**
	 * The InputFocus listener is always added, but the focus-lost update listener is added only
	 * when the ON_FOCUS_LOST_UPDATE attribute is non-blank.
	 */
	private void setInputFocusListener(JTextField field) {
		field.addFocusListener(new InputFocus(field));

		String onFocusUpdate = rootNode.getAttributeValue(XmlAttribute.ON_FOCUS_LOST_UPDATE.getValue());

		if (!NString.isBlank(onFocusUpdate))
			this.addFocusListener(new FocusLostUpdate(this, rootNode));
	}

	private void setUpFocusListeners() {
		this.setInputFocusListener(this);
		this.setSelectAllTextOnFocusGained(this);
	}

	private void setUpButtonListeners() {
		String enterButton = rootNode.getAttributeValue(XmlAttribute.ON_ENTER_BUTTON.getValue());

		// A key listener is added only when the node names an Enter button. On each Enter key
		// press it looks that name up in the registry, casts the result to Button and clicks it.
		if (!NString.blank(enterButton)) {
			this.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					String button = rootNode.getAttributeValue(XmlAttribute.ON_ENTER_BUTTON.getValue());
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						Button enterButton = (Button) cr.getControl(button);
						enterButton.doClick();
					}
				}
			});
		}
	}

	private void setSelectAllTextOnFocusGained(JTextField field) {
		field.addFocusListener(new TextSelection(this));
	}

	@Override
	public void setEditable(boolean editable) {
		// Opacity is the inverse of editability: a read-only field paints its background and an
		// editable one does not. This replaces the opaque setting made in initControl.
		super.setEditable(editable);
		this.setOpaque(!editable);
	}

	@Override
	public void setCaption(String caption) {

	}
}
