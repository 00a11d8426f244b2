/*
 * Places a phone-view block on a generated page as a control that holds no data value. initControl
 * stores the registry and style set and registers the component. write streams a fixed HTML
 * template from the classpath into the page. setValues queues a client-side initialization script
 * to run on page load. The value and appearance setters do nothing, and both value getters return
 * the constant "PhoneView".
 */
package ingen.oasis.contacts.awi.nww;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;

import norian.io.TieInputStreamToWriter;
import norian.web.widgets.Component;
import norian.web.widgets.IScript;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class PhoneView extends Component implements IControlNWW {
	IControlRegistry cr;
	IXMLNode rootNode;
	OCSS_StyleSet set;
	UserContext context;
	IControlData cd;
	int nRow;
	public PhoneView() {
		super();
	}
	@Override
	public void write(PageContext pc, Writer writer)throws IOException {
		// The template is found through the thread's context class loader, so it must be packaged
		// on that loader's classpath at this path.
		ClassLoader cl=Thread.currentThread().getContextClassLoader();
		try(InputStream is=cl.getResourceAsStream("ingen/oasis/contacts/awi/nww/PhoneView.html")) {
			TieInputStreamToWriter.copy(writer, is);
		}
	}

	@Override
	public void post(PageContext pc) {
	}

	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		this.cr=cr;
		this.set=set;
		// The root node is taken from the style set's component, the same node getAWWConfig
		// returns later.
		this.rootNode=set.getComponent();
		
		cr.addComponent(this);
	}

	@Override
	public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
		this.context=context;
		
		// The script runs only after the page loads, so the markup from write is already present
		// when cnt_pv_change_init is called.
		pg.addOnLoad(new IScript() {
			@Override
			public String getScript() {
				return "cnt_pv_change_init();";
			}
		});
	}

	@Override
	public String getStringValue() {
		return "PhoneView";
	}

	@Override
	public void setStringValue(String value) {
	}

	@Override
	public Object getNativeValue() {
		return "PhoneView";
	}

	@Override
	public void setNativeValue(Object value) {
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		// The bound data and row are only stored and handed back by getControlData and getRow; no
		// values are read or written.
		this.cd=cd;
		this.nRow=nRow;
	}

	@Override
	public void getValues() throws Exception {
	}

	@Override
	public void setValues() throws Exception {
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
		// The control reports neither a parent nor children in the control tree.
		return null;
	}

	@Override
	public ArrayList<IControl> getAWWChildren() {
		return null;
	}

	@Override
	public IXMLNode getAWWConfig() {
		// Relies on initControl having stored the style set first.
		return this.set.getComponent();
	}

	@Override
	public void setHorizontalAlignment(String alignment) {
	}

	@Override
	public void setEditable(boolean editable) {
	}

	@Override
	public void setDataAttribute(String attribute) {
	}

	@Override
	public void setDataFormat(String format) {
	}

	@Override
	public void setCaption(String caption) {
	}

	@Override
	public void setCaptionColor(String color) {
	}
}
