/*
 * Renders the host markup for a client-side attachments application: an empty div whose id names
 * the attachment page, and a main element holding a router view. initControl records the registry
 * and the config node, applies the application style attributes, and registers the control with
 * the registry. setValues lets a name written as a script expression be evaluated to its real
 * value. Most other control methods do nothing.
 */
package ingen.oasis.attachments.awi.nww.controls;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class AttachmentsIndex 
extends Component
	implements IControlNWW {
	private IControlRegistry cr;
	private IXMLNode n;
	private IControlData cd;
	private int nRow;
	String strAttachmentsBase;


	@Override
	public void write(PageContext pc, Writer os) throws IOException {
		// The id is "attBaseView:" followed by the style set's attachment-page value, e.g. "inbox"
		// gives "attBaseView:inbox".
		os.write("<div id=\""+this.strAttachmentsBase+"\"></div>");
		// The router-view element inside main is where the client-side router mounts its views.
		os.write("<main id=\"attachmentsApp\">\n <router-view> </router-view> \n</main>");
	}

	@Override
	public void post(PageContext pc) {
		
	}

	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr,
			OCSS_StyleSet set) {
		this.cr = cr;
		this.n = set.getComponent();
		
		this.strAttachmentsBase = "attBaseView:"+set.getStyleValue("attachment-page");
	
		// Style attributes are applied before the control is added to the registry.
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);
		
		cr.addComponent(this);
		
	}
	@Override
	public void setHorizontalAlignment(String strAlign) {
		
		
	}
	@Override
	public void setEditable(boolean bEditable) {
		
		
	}
	@Override
	public void setDataAttribute(String strAttribute) {
		
		
	}
	@Override
	public void setDataFormat(String strFormat) {
		
		
	}

	@Override
	public void setCaption(String strCaption) {
		
		
	}
	@Override
	public void setCaptionColor(String strColor) {
		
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
	public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
		if (getName() != null) {
			// names starting with "{" are script expressions evaluated to the actual name
			if (getName().startsWith("{")) {

				// The engine belongs to the registry and is shared, so setControl must come before
				// eval for the script to act on this control. The result replaces the name, so a
				// later call re-evaluates it only if the result starts with "{" again.
				AWIScriptEngine ae = this.cr.getScriptEngine();
				ae.setControl(this);
				ae.eval(getName());
				this.setName(ae.getStringResult());
			}
			 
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
	public void setNativeValue(Object oValue) {
		
	}
	@Override
	public void setStringValue(String strValue) {
		
	}
	@Override
	public IControlData getControlData() {
		return this.cd;
	}
	@Override
	public int getRow() {
		return this.nRow;
	}
	@Override
	public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
		return this.cr;
	}
	@Override
	public IControl getAWWParent() {
		// Returns the parent only when it is itself an IControl; otherwise null.
		IControl ctrl = null;
		if (this.getParent() instanceof IControl) {
			ctrl = (IControl)this.getParent();
		}
		return ctrl;
	}
	@Override
	public ArrayList<IControl> getAWWChildren() {
		// A fresh empty list on each call: this control has no child controls.
		return new  ArrayList<IControl>();
	}
	@Override
	public IXMLNode getAWWConfig() {
		return this.n;
	}

}
