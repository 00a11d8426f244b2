/*
 * Builds a two-panel hover control from its XML config: children of the "ShowOnHover" node are
 * created into the always-visible panel, and children of "Content" into a second panel marked with
 * the "hovctr" CSS class. Mouse handlers on both panels emit calls to page script functions that
 * show, keep or hide the second panel. initControl fills the panels, applies style attributes and
 * registers the control. setValues resolves the name and derives both panel names from it. Binding
 * only stores the data source and row, and the value accessors do nothing.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.web.widgets.Component;
import norian.web.widgets.IScript;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class HoverContainer extends norian.web.widgets.VerticalContainer implements IControlNWW
{
	IControlRegistry cr = null;
	IXMLNode n = null;
	IControlData cd = null;
	int nRow = 0;
		
	norian.web.widgets.VerticalContainer vcShowingContent = new norian.web.widgets.VerticalContainer();
	norian.web.widgets.VerticalContainer vcHiddenContent = new norian.web.widgets.VerticalContainer();
	
	public HoverContainer()
	{
		// Only the hidden panel gets the CSS class, so page styling can target it alone.
		vcHiddenContent.addCSSClass("hovctr");
		
		// The visible panel is added first and the hidden panel second, so the hidden content
		// follows the trigger content inside this vertical container.
		add(vcShowingContent);
		add(vcHiddenContent);
		
		vcShowingContent.addOnMouseover(new ShowMe());
		// The two hide handlers differ only in the number they pass: 0 when the pointer leaves the
		// visible panel, 1 when it leaves the hidden panel.
		vcShowingContent.addOnMouseOut(new HideMe(0));

		vcHiddenContent.addOnMouseover(new ContinueShowMe());
		vcHiddenContent.addOnMouseOut(new HideMe(1));
	}
		
	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set)
	{
		this.cr = cr;
		this.n = set.getComponent();

		// A missing node or a node without children adds nothing, and any child the factory cannot
		// build (null) is skipped.
		IXMLNode nContent = n.getNodeAtPath("Content");
		if (nContent != null && nContent.getChildren() != null)
		{
			for (IXMLNode nChild : nContent.getChildren())
			{
				Component cmp = cf.createContentControl(cr, nChild);
				
				if (cmp != null)
				{
					vcHiddenContent.add(cmp);
				}
			}
		}

		IXMLNode nShowOnHover = n.getNodeAtPath("ShowOnHover");
		if (nShowOnHover != null && nShowOnHover.getChildren() != null)
		{
			for (IXMLNode nChild : nShowOnHover.getChildren())
			{
				Component cmp = cf.createContentControl(cr, nChild);
				
				if (cmp != null)
				{
					vcShowingContent.add(cmp);
				}
			}
		}

		// Style attributes are applied after both panels are filled, and only then is the control
		// registered.
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);

		cr.addComponent(this);
	}

	@Override
	public void setHorizontalAlignment(String strAlign)
	{
	}

	@Override
	public void setEditable(boolean editable)
	{
	}

	@Override
	public void setDataAttribute(String dataAttribute)
	{
	}

	@Override
	public void setDataFormat(String dataFormat)
	{
	}

	@Override
	public void setCaption(String caption)
	{
		// Only the caption reaches the base container; the other setters here ignore their input.
		super.setContainerCaption(caption);
	}

	@Override
	public void setCaptionColor(String captionColor)
	{
	}
	
	public class ShowMe implements IScript
	{
		@Override
		public String getScript()
		{
			return "hoverShowContent(this, 'below', 'left');";
		}
	}
	
	public class ContinueShowMe implements IScript
	{
		@Override
		public String getScript()
		{
			return "hoverRetainShowContent(this);";
		}
	}
	
	public class HideMe implements IScript
	{
		/**
		 * Written into the script as an integer literal, e.g. HideMe(1) yields
		 * "hoverHideContent(this, 1);".
		 */
		int nRetain = 0;
		
		public HideMe(int nRetain)
		{
			this.nRetain = nRetain;
		}
		
		@Override
		public String getScript()
		{
			return "hoverHideContent(this, " + nRetain + ");";
		}
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception
	{
		this.cd = cd;
		this.nRow = nRow;
	}

	@Override
	public void getValues() throws Exception
	{
	}

	@Override
	public void setValues() throws Exception
	{
	}

	@Override
	public void setValues(Page page, PageContext pageContext, UserContext context) throws Exception
	{
		// A name starting with "{" is script; it is evaluated and its string result replaces the
		// name before the panel names are derived.
		if (getName() != null && getName().startsWith("{"))
		{// We have javascript to evaluate for attribute values
			AWIScriptEngine ae = cr.getScriptEngine();
			ae.setControl(this);
			ae.eval(getName());
			setName(ae.getStringResult());
		}

		// Example: name "menu" gives panels "menu" and "menu_content", which lets page script tell
		// them apart.
		vcShowingContent.setName(getName());
		vcHiddenContent.setName(getName() + "_content");
	}

	@Override
	public String getStringValue()
	{
		return null;
	}

	@Override
	public Object getNativeValue()
	{
		return null;
	}

	@Override
	public void setNativeValue(Object value)
	{
	}

	@Override
	public void setStringValue(String value)
	{
	}

	@Override
	public IControlData getControlData()
	{
		return (cd);
	}

	@Override
	public int getRow()
	{
		return (nRow);
	}
	
	@Override
	public ingen.oasis.core.awi.IControlRegistry getControlRegistry()
	{
		return (cr);
	}

	@Override
	public IControl getAWWParent()
	{
		IControl ctrl = null;
		
		if (getParent() instanceof IControl)
			ctrl = (IControl)getParent();
		
		return ctrl;
	}

	@Override
	public ArrayList<IControl> getAWWChildren()
	{
		ArrayList<IControl> al = new ArrayList<>();
		// Keeps only this container's components that implement IControl and skips the rest.
		for (Component c : getComponents())
			if (c instanceof IControl)
				al.add((IControl)c);
		return al;
	}

	@Override
	public IXMLNode getAWWConfig()
	{
		return (n);
	}
	
}
