/*
 * Renders the upload area for adding attachments as HTML: a drop zone and a hidden multi-file
 * input, both wired to browser script functions that post to an AJAX upload URL. On each write it
 * opens a transaction from the registry's user context and resolves the attachment factory object
 * from the control data's URI. It encodes that object's URI, together with the page URI, into the
 * upload URL. initControl must run before write, because write reads the registry and style set it
 * stores. The value, caption and alignment methods of the control interface do nothing here, and
 * the value getters return null.
 */
package ingen.oasis.attachments.awi.nww;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.system.ControlFile;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.io.IOException;
import java.io.Writer;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.FileUpload;
import norian.web.widgets.Label;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.web.widgets.VerticalContainer;
import norian.xml.doc.IXMLNode;

public class AddAttachmentControl  extends 
VerticalContainer
implements IControlNWW {
	Label lbl = 
	new Label("Click to add or drop new attachment here");
	FileUpload fileup = new FileUpload();
	AControlFactory cf;
	IControlRegistry cr;
	OCSS_StyleSet set;
	IControlData cd;
	int nRow;
	IAttachmentFactory fact;
	UserContext context;
	@Override
	public void write(PageContext pc,Writer w) throws IOException {
		// The transaction is closed when writing ends. Any exception is logged and not rethrown,
		// so the caller sees a normal return even when output stops partway.
		try (UserContext contextT = getContext().startTransaction()) {
		
		// The resolved factory is cast to DBObject so its URI can be encoded for the upload
		// request.
		DBObject dbo = (DBObject)getFactory(contextT);
		URICreator uric = new URICreator(dbo);
		String strFactoryURI = uric.getEncodedURI();   
		String strContext = ControlFile.getContext();
		// The surrounding double quotes are part of the value so it can be pasted straight into
		// the script calls as a string literal, e.g. context "app" gives
		// "/app/API?ajax=AttachmentUpload&factoryURI=...&pageURI=...".
		String strURL = 
				"\"/"+strContext + "/API?ajax=AttachmentUpload&factoryURI="+strFactoryURI+
				"&pageURI="+this.cr.getControlData().getURI()+
				"\"";
		// A style attribute is written only when the style set has a non-blank "style" value;
		// otherwise the container gets its class alone.
		if (!NString.blank(this.set.getStyleValue("style"))) {
			w.write("<div class='nvc' style='"+this.set.getStyleValue("style")+"'>");
		}
		else {
			w.write("<div class='nvc'>");
		}
		w.write("<div class='nvcp' id='nflupctr'>");
		w.write("<div class='nflupdiv' "
				+ "ondragover='AAC_DragOver(this,event);' "
				+ "ondragenter='AAC_DragOver(this, event);' "
				+ "ondragover='AAC_DragEnter(this);' "
				+ "ondragleave='AAC_DragEnd(this);' "
				+ "ondrop='AAC_Drop(event,"+
					strURL+");AAC_DragEnd(this);"
						+ "'>");
		
		// The label's for attribute points at the hidden input, so clicking the label opens the
		// file picker.
		w.write("<label id='attachmentUploadLabel' for='attachmentUpload' name='attachment' "+
					"class='nflup'"
				+ ">"
				+ "Click to add or drop new attachments here"
				+ "</label>");
		// The input is hidden and accepts several files; a change event hands the input and the
		// upload URL to the script.
		w.write("<input id='attachmentUpload' onchange='AAC_Change(this," + strURL + ");' multiple " + 
				"type='file' name='attachment' style='display: none;'" + 
				">");
		// Closes the three divs opened above, innermost first.
		w.write("</div>");
		w.write("</div>");
        w.write("</div>");
        }
		catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}
	/**
	 * Caches the factory in a field. When the URI does not resolve to an IAttachmentFactory, or an
	 * SQLException is logged, null is returned and the next call tries again.
	 */
	IAttachmentFactory getFactory(UserContext context) {
		if (this.fact == null) {
			try {
				URIToObject uri = 
						new URIToObject(this.cr.getControlData().getURI());
				int nSelect = uri.findElement("select");
				if (nSelect >= 0) {
					norian.math.Integer.parse(uri.getURIElement(nSelect + 1));
				}
				if (fact == null) {
					// Only the first transaction object named by the URI is considered, loaded
					// within the caller's context.
					Object o = uri.getFirstTransactionDBO(context);
					if (o instanceof IAttachmentFactory) {
						fact = (IAttachmentFactory)o;
					}
				}
			}
			catch (SQLException ex) {
				Debug.getInstance().log(ex);
			}
	 
		}
		return fact;
	}
	/**
	 * Lazily takes the user context from the registry and keeps it, so initControl must have been
	 * called first.
	 */
	UserContext getContext() {
		if (this.context == null) {
			this.context = cr.getUserContext();
		}
		return this.context;
	}
	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		this.cf = cf;
		this.cr = cr;
		this.set = set;
		
	}
	@Override
	public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
		
	}
	@Override
	public String getStringValue() {
		return null;
	}
	@Override
	public void setStringValue(String strValue) {
		
	}
	@Override
	public Object getNativeValue() {
		return null;
	}
	@Override
	public void setNativeValue(Object oValue) {
		
	}
	/**
	 * Stores the bound data and row for getControlData and getRow; write itself reads the
	 * registry's control data, not this one.
	 */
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
		return null;
	}
	@Override
	public ArrayList<IControl> getAWWChildren() {
		return null;
	}
	@Override
	public IXMLNode getAWWConfig() {
		return null;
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

}
