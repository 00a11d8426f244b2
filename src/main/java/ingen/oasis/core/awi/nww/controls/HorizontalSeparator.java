/*
 * Renders a horizontal rule as an hr element that carries the component's style attribute.
 * initControl stores the XML node and registry, applies the style attributes and registers the
 * control. The value, data and caption methods are empty or return null, and getRow always returns
 * -1 because the separator keeps no row.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class HorizontalSeparator extends Component implements IControlNWW {
    /**
     * Holds the registry passed to initControl, typed as the core interface that
     * getControlRegistry returns.
     */
    private IControlRegistry controlRegistry;
    private IControlData controlData;
    private IXMLNode rootNode;

    @Override
    public void initControl(AControlFactory cf, ingen.oasis.core.awi.nww.IControlRegistry cr, OCSS_StyleSet set) {
      rootNode = set.getComponent();
      controlRegistry = cr;
      OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);
      cr.addComponent(this);
    }

    @Override
    public void setValues(Page page, PageContext pageContext, UserContext context) throws Exception {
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
        // Only the control data is kept; the row index is dropped, which is why getRow returns -1.
        controlData = cd;
    }

    @Override
    public void getValues() throws Exception {
    }

    @Override
    public void setValues() throws Exception {
    }

    @Override
    public IControlData getControlData() {
        return controlData;
    }

    @Override
    public int getRow() {
        return -1;
    }

    @Override
    public IControlRegistry getControlRegistry() {
        // Assigned in initControl.
        return controlRegistry;
    }

    @Override
    public IControl getAWWParent() {
        IControl ctrl = null;

        if (getParent() instanceof IControl) {
            ctrl = (IControl) getParent();
        }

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
	public void setHorizontalAlignment(String align) {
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
    
    @Override
    public void write(PageContext pageContext, Writer writer) throws IOException
    {
      // Writes "<hr ", then the style attribute text from getStyleAttributeSetter, then ">".
      // Nothing from the control data is rendered.
      writer.write("<hr ");
      writer.write(getStyleAttributeSetter());
      writer.write(">\n");
    }

	@Override
	public void post(PageContext pageContext) {
	}
}
