/*
 * Renders a fixed HTML fragment from the classpath as a page component, and queues a client-side
 * init script when values are set. initControl keeps the registry and style set and registers this
 * control in the registry. setValues adds the onload script, and write streams the HTML resource.
 * The string and native values are a constant label, and most setters do nothing, so the control
 * holds no editable data. bind only records a data source and row, which getControlData and getRow
 * hand back.
 */
package ingen.oasis.representatives.awi.nww;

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

public class PhoneView extends Component implements IControlNWW
{

	IControlRegistry cr;
	IXMLNode rootNode;
	OCSS_StyleSet set;
	UserContext context;
	IControlData cd;
	int nRow;

	/**
	 * Loads the resource through the thread's context class loader and copies it straight to the
	 * writer. The try-with-resources block closes the stream even if the copy throws.
	 */
	public void write(PageContext pc, Writer w) throws IOException
	{
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		try(InputStream is = cl.getResourceAsStream("ingen/oasis/representatives/awi/nww/PhoneView.html");)
		{
			TieInputStreamToWriter.copy(w, is);
		}
	}

	public void post(PageContext pc) {}

	/**
	 * getAWWConfig reads the style set kept here, so this call must run before it. Registering
	 * with the registry makes the control visible to the registry's other users.
	 */
	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set)
	{
		this.cr = cr;
		this.set = set;
		rootNode = set.getComponent();
		cr.addComponent(this);
	}

	/**
	 * The anonymous script is added on each call, so the client init function named in it runs on
	 * load of every page this control fills.
	 */
	@Override
	public void setValues(Page pg, PageContext pc, UserContext context) throws Exception
	{
		this.context = context;
		pg.addOnLoad(new IScript()
		{
			@Override
			public String getScript()
			{
				return "rep_pv_change_init();";
			}
			
		});
	}

	@Override
	public String getStringValue()
	{
		return "PhoneView";
	}

	@Override
	public void setStringValue(String strValue) { }

	@Override
	public Object getNativeValue()
	{
		return "PhoneView";
	}

	@Override
	public void setNativeValue(Object oValue) { }

	/**
	 * Only stores the data source and row for the getters below; no value is read from them here.
	 */
	@Override
	public void bind(IControlData cd, int nRow) throws Exception
	{
		this.cd = cd;
		this.nRow = nRow;
	}

	@Override
	public void getValues() throws Exception { }

	@Override
	public void setValues() throws Exception { }

	@Override
	public IControlData getControlData()
	{
		return cd;
	}

	@Override
	public int getRow()
	{
		return nRow;
	}

	@Override
	public ingen.oasis.core.awi.IControlRegistry getControlRegistry()
	{
		return cr;
	}

	/**
	 * Parent and children are both null, so this control sits alone with no tree links.
	 */
	@Override
	public IControl getAWWParent()
	{
		return null;
	}

	@Override
	public ArrayList<IControl> getAWWChildren()
	{
		return null;
	}

	@Override
	public IXMLNode getAWWConfig()
	{
		return set.getComponent();
	}

	@Override
	public void setHorizontalAlignment(String horizontalAlignment) {}

	@Override
	public void setEditable(boolean editable) {}

	@Override
	public void setDataAttribute(String dataAttribute) {}

	@Override
	public void setDataFormat(String dataFormat) {}

	@Override
	public void setCaption(String caption) {}

	@Override
	public void setCaptionColor(String color) {}

}
