/*
 * Builds a row with an optional back arrow, caption label and forward arrow from a style set, and
 * has the frame reload the page after a configured wait. initControl reads the style keys and
 * creates those widgets. When the frame is a ListPanel, it hooks an AutoReloadPage onto that
 * panel, and then it registers this control with the registry. bind records the data source and
 * row, and setValues later resolves strData either through the registry's script engine or from
 * the bound data at that row.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.GenericDataModel;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.RVImage_model;
import ingen.oasis.core.awi.event.Environment;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.ListPanel;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;
import ingen.oasis.core.awi.nww.widgets.AutoReloadPage;

import istad.chs.UserContext;
import istad.print.Styles;

import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.web.widgets.scripts.NavigateTo;
import norian.xml.doc.IXMLNode;

public class AutoPageUpdater extends norian.web.widgets.HorizontalContainer implements IControlNWW {
	IXMLNode n;
	IControlData cd;
	ListPanel panel;
	Label lbl;
	Image backButton;
	Image forwardButton;
	String backURI = null;
	String forwardURI = null;
	Environment buttonEnvironment;
	IControlRegistry cr;
	String strData;
	String strDataModel;
	int nDataRow;
	String strFormat;

	static final Styles styles = Styles.getInstance();

	/**
	 * Arrows are built only for non-blank back or forward values, and each one navigates to
	 * "?PageID=" followed by that value, so back=Home targets "?PageID=Home". An exception while
	 * building an arrow is logged, and the loop moves on to the next key.
	 */
	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		this.cr = cr;
		n = set.getComponent();
		// Stays 0 when the style set has no "wait" key, so the reload script is then created with
		// 0 milliseconds.
		int time = 0;

		//default application of attributes
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);

		for (String strKey : set.getStyleKeys()) {

			if (strKey.equals("wait")) {
				time = set.getStyleValueAsInt(strKey);

			} else if (strKey.equals("caption")) {
				lbl = new Label();
				lbl.setCaption(set.getStyleValue(strKey));

			} else if (strKey.equals("back")) { // If back is available then create back arrow.
				if (!NString.blank(set.getStyleValue(strKey))) {
					try {
						backButton = new Image();
						backButton.setImage("icon-back-arrow");
						backButton.setSize(14);
						backURI = set.getStyleValue(strKey);
						backButton.addOnClick(new NavigateTo("?PageID=" + backURI));
						RVImage_model model = new RVImage_model();
						backButton.setImageModel(model);
						backButton.setCursor("pointer");

					} catch (Exception ex) {
						Debug.getInstance().log(ex);
					}
				}
			} else if (strKey.equals("forward")) { // if forward is available then create forward arrow.
				if (!NString.blank(set.getStyleValue(strKey))) {
					try {
						forwardButton = new Image();
						forwardButton.setImage("icon-forward-arrow");
						forwardButton.setSize(14);
						forwardURI = set.getStyleValue(strKey);
						forwardButton.addOnClick(new NavigateTo("?PageID=" + forwardURI));
						RVImage_model model = new RVImage_model();
						forwardButton.setImageModel(model);
						forwardButton.setCursor("pointer");

					} catch (Exception ex) {
						Debug.getInstance().log(ex);
					}
				}
			}

		}

		// panel is used to add the auto page reload functionality to the control.
		if (cr.getFrame() instanceof ListPanel) {
			ListPanel panel = (ListPanel)cr.getFrame();
			// Example: wait=15 creates AutoReloadPage(15000).
			AutoReloadPage auto = new AutoReloadPage(time * 1000); // seconds to milliseconds
			panel.addOnLoad(auto); 		
		}
		// Widgets are appended in the order back arrow, caption, forward arrow, and any that were
		// not configured are left out.
		if (backButton != null) {
			add(backButton);	
		}
		if (lbl != null) {
			add(lbl);	
		}
		if (forwardButton != null) {
			add(forwardButton);	
		}
		cr.addComponent(this);
	}

	/**
	 * Maps left, center and right to align codes 1, 2 and 3. A null value or any other value
	 * leaves the alignment unchanged.
	 */
	@Override
	public void setHorizontalAlignment(String strAlign) {
		if (strAlign == null) {
			return;
		}
		switch (strAlign) {
			case "left":
				super.setAlign(1);
				break;
			case "center":
				super.setAlign(2);
				break;
			case "right":
				super.setAlign(3);
		}		
	}

	@Override
	public void setEditable(boolean editable) {
	}

	@Override
	public void setDataAttribute(String attribute) {
		this.strData = attribute;
	}

	/**
	 * Currency and the percent formats force align code 3, the same code that "right" gives. The
	 * format must not be null, because a switch on a null string throws NullPointerException.
	 */
	@Override
	public void setDataFormat(String format) {
		switch (format) {
			case "currency":
			case "percent":
			case "percent2":
			case "percent4":	
				setAlign(3);
				break;
		}	
		this.strFormat = format;
	}

	@Override
	public void setCaption(String caption) {
		setStringValue(caption);
	}

	@Override
	public void setCaptionColor(String captionColor) {
	}

	/**
	 * Rebinds only while nothing is bound yet or the current source is a GenericDataModel. Once
	 * another IControlData type is bound, later calls leave both cd and the row unchanged.
	 */
	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		if (this.cd == null || this.cd instanceof GenericDataModel) {
			this.cd = cd;
			this.nDataRow = nRow;
		}	
	}

	@Override
	public void getValues() throws Exception {
	}

	/**
	 * Does nothing until both a data source and a data attribute are set. An attribute that starts
	 * with "{" is run as a script with this control as context; any other attribute is looked up
	 * in the bound data at nDataRow.
	 */
	@Override
	public void setValues() throws Exception {
		if (cd == null) {
			return;
		}
		if (NString.isBlank(strData)) {
			return;
		}
		if (strData.startsWith("{")) {
			AWIScriptEngine engine = this.cr.getScriptEngine();
			engine.setControl(this);
			engine.eval(strData);
			engine.getResult();
		} else {
			cd.getValue(strData, nDataRow);	
		}
	}

	@Override
	public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
		setValues();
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
		return getStringValue();
	}

	@Override
	public void setNativeValue(Object value) {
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
		if (getParent() instanceof IControl) {
			ctrl = (IControl)getParent();
		}
		return ctrl;

	}

	@Override
	public ArrayList<IControl> getAWWChildren() {
		return null;
	}

	@Override
	public IXMLNode getAWWConfig() {
		return n;
	}

}
