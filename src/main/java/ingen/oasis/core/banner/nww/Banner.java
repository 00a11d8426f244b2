/*
 * Builds a row of banner components for the current user under the fixed application name "Home
 * Page". Each BANNER record names a class, which is loaded, given the user context and the
 * record's parameters in TILE mode, and added if visible. Visible components that are themselves
 * controls are initialised with the shared factory and style set. Later bind and setValues calls
 * are forwarded to every direct child that is such a control, so they reach children only after
 * initControl has filled the container. Most of the other control setters have no effect.
 */
package ingen.oasis.core.banner.nww;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.banner.enums.BannerType;
import ingen.oasis.interapp.banner.IBanner;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.List;

import norian.util.Debug;
import norian.web.widgets.BlockContainer;
import norian.web.widgets.Component;
import norian.web.widgets.HorizontalContainer;
import norian.xml.doc.IXMLNode;

public class Banner extends BlockContainer implements IControlNWW
{
	/**
	 * Factory, registry and XML node are captured by initControl; the registry is returned by
	 * getControlRegistry and the node by getAWWConfig.
	 */
	AControlFactory controlFactory;
	IControlRegistry controlRegistry;
	IXMLNode rootXmlNode;

	String strApplication;

	private final int nMatrxSize = 128;

	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		this.controlFactory = cf;
		this.controlRegistry = cr;
		this.rootXmlNode = set.getComponent();

		this.setStyle("padding-left", "10");

		this.strApplication = "Home Page";
	    try {
	        UserContext context = cr.getUserContext();
	        // The list is fetched for the current user and the fixed application name; if this
	        // fetch throws, the outer catch logs it and the banner stays empty.
	        List<BANNER> al = BANNER.getByCurrentUserForApplication(context, strApplication);
	        boolean bFirst = true;
	        // Each banner has its own try block, so a class that fails to load, instantiate or
	        // render is logged and skipped while the loop goes on with the next record.
	        for (BANNER b : al)
	            try {
	                // Each banner names its implementation class, loaded and instantiated here
	                Class cls = getClass().getClassLoader().loadClass(b.getClassName());
	                if (cls != null) {
	                    Object instance = cls.newInstance();
	                    // Instances that do not implement IBanner are dropped without a log entry.
	                    if (instance instanceof IBanner) {
	                    	
	                        IBanner ib = (IBanner)instance;
	                        // isVisible is read only after setValues has supplied the context and
	                        // parameters.
	                        ib.setValues(context, b.getParameters(), BannerType.TILE);
	                        if (ib.isVisible()) {
	                            Component cmp = ib.getNWWComponent();
	                            // Only components that are also controls get initialised with the
	                            // shared factory and style set, each in a registry of its own so
	                            // that it binds its own data; others are added as they are.
	                            if (cmp instanceof IControlNWW) {
	                            	
	                                IControlNWW cs = (IControlNWW)cmp;
	                                cs.initControl(cf, cr.newRegistry(), set);
	                            }
	                            // A null component is skipped without clearing bFirst, so the
	                            // spacer logic counts only banners actually added.
	                            if (cmp != null) {
	                            	
	                                // Spacer between consecutive banners
	                                if (bFirst)
	                                    bFirst = false;
	                                else {
	                                    // Example: three added banners give banner, spacer,
	                                    // banner, spacer, banner; the 5-wide spacer never comes
	                                    // before the first one.
	                                    HorizontalContainer hc = new HorizontalContainer();
	                                    hc.setWidth(5);
	                                    add(hc);
	                                }
	                                add(cmp);
	                            }
	                        }
	                    }
	                }
	            }
	            catch (Exception ex0) {
	                Debug.getInstance().log(ex0);
	            }
	    }
	    catch (Exception ex) {
	        Debug.getInstance().log(ex);
	    }
	}

	public void setHorizontalAlignment(String strAlign) 
	{
		// Only the three lowercase names map to alignment codes 1 to 3; null or any other string
		// leaves the alignment unchanged.
		if (strAlign != null)
			switch (strAlign)
			{
				case "left": super.setAlign (1) ; break;
				case "center": super.setAlign (2) ; break;
				case "right": super.setAlign (3) ; break;
			}
	}

	public void setEditable(boolean editable) {  }
	public void setDataAttribute(String dataAttribute) {  }
	public void setDataFormat(String dataFormat) {  }
	/**
	 * setStringValue does nothing here, so the caption has no visible effect.
	 */
	public void setCaption(String caption) {  this.setStringValue(caption); }
	public void setCaptionColor(String captionColor) {  }

	public int getMatrixSize() {  return nMatrxSize; }
	/**
	 * Forwards the data source and row to each direct child that is a control, skipping the rest;
	 * an exception from one child propagates and stops the loop for the children after it.
	 */
	public void bind(IControlData RadarSource, int row) throws Exception {

		for (Component cmp : getComponents()) {
		    if (cmp instanceof IControlNWW){

		        IControlNWW cs = (IControlNWW)cmp;

	            cs.bind(RadarSource, row);
		    }
		}

	}
	public void getValues() throws Exception {  }
	public void setValues() throws Exception {  }
	/**
	 * Same forwarding as bind, passing the page, page context and user context to each child
	 * control.
	 */
	public void setValues(norian.web.widgets.Page page,norian.web.widgets.PageContext context,istad.chs.UserContext userContext) throws Exception 
	{
		for (Component cmp : getComponents()) {
		    if (cmp instanceof IControlNWW){
			    IControlNWW cs = (IControlNWW)cmp;
			    cs.setValues(page, context, userContext);
			}
		}
	}

	public String getName() {  return "Banner"; }
	public String getStringValue() {  return "Banner"; }
	public void setStringValue(String value) {  }
	public Object getNativeValue() {  return null; }
	/**
	 * A value that is not a String makes the cast throw ClassCastException.
	 */
	public void setNativeValue(Object value) {  this.setStringValue((String)value); }

	public IControlData getControlData() {  return null; }

	/**
	 * Returns -1 whatever row bind received.
	 */
	public int getRow() {  return -1; }

	public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {  return controlRegistry; }

	/**
	 * Returns the parent only when it is itself a control, otherwise null.
	 */
	public IControl getAWWParent()
	{

		IControl ctrl = null;

		if (this.getParent() instanceof IControl) {
			ctrl = (IControl)this.getParent();		
		}

		return ctrl;

	}

	/**
	 * Builds a new list on each call from the direct children that are controls, in the order they
	 * were added.
	 */
	public ArrayList<IControl> getAWWChildren()
	{
		ArrayList<IControl> al = new ArrayList<IControl>();

		for (Component c : getComponents()) {
			if (c instanceof IControl) {
				al.add((IControl)c);
			}
		}

		return al;

	}

	public IXMLNode getAWWConfig() {
		return this.rootXmlNode;
	}

}
