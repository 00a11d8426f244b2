/*
 * A selectable Swing container that acts as a Y/N data control while also holding child controls
 * built from its XML configuration. initControl must run first: it stores the registry and config,
 * applies style attributes, creates each configured child through the factory and then registers
 * itself. bind supplies the data source and row. getValues and setValues then copy the selection
 * to or from the field named by setDataAttribute, as a Boolean going out and a Boolean or "Y"/"N"
 * string coming in.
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

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.BorderFactory;

import norian.swing.layout.VerticalLayout;
import norian.util.NString;
import norian.web.widgets.Color;
import norian.xml.doc.IXMLNode;

public class SelectableContainer extends norian.swing.SelectableContainer implements IControlSwing
{
	IControlRegistry cr;
	IControlData cd;
	/**
	 * Name of the data field this control reads and writes; while it is blank, data transfer is
	 * skipped.
	 */
	String strData;
	IXMLNode config;
	int nRow;
	public SelectableContainer()
	{
		super();
		// Children are stacked vertically in the order the configuration lists them.
		super.setLayout(new VerticalLayout());
	}
	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set)
	{
		this.cr = cr;
		config = set.getComponent();
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
		// A config with no children yields an empty container that is still registered.
		if (config.getChildren() != null)
		{
			for (IXMLNode nChild : config.getChildren())
			{
				Component cmp = null;
				cmp = cf.createContentControl(cr, nChild);
				if (cmp != null)
					add(cmp);
			}
		}
		cr.addComponent(this);
	}
	/**
	 * Alignment, editability and data format have no effect on this control.
	 */
	@Override
	public void setHorizontalAlignment(String strTextAlign)
	{
	}
	@Override
	public void setEditable(boolean bEdit)
	{
	}
	@Override
	public void setDataAttribute(String strData)
	{
		this.strData = strData;
	}
	@Override
	public void setDataFormat(String strFormat)
	{
	}
	@Override
	public void setCaption(String strCaption)
	{
		// A blank caption leaves the current border untouched, so no empty titled border appears.
		if (!NString.isBlank(strCaption))
			setBorder(BorderFactory.createTitledBorder(strCaption));
	}
	@Override
	public void setCaptionColor(String strColor)
	{
		Color wColor = new Color(strColor);
		java.awt.Color color = wColor.getAWTColor();
		// A colour string that yields no AWT colour leaves the foreground unchanged.
		if (color != null)
			setForeground(color);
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
		// Without bind or a data attribute, the call does nothing.
		if (cd != null && !NString.isBlank(strData))
			cd.setValue(strData, nRow, getNativeValue());
	}
	public void setValue(String strValue)
	{
		// Only an exact "Y" selects the control; null, "y", "N" and any other text deselect it.
		setSelected(strValue != null && strValue.equals("Y"));
	}
	@Override
	public void setValues() throws Exception
	{
		if (cd != null && !NString.isBlank(strData))
			setNativeValue(cd.getValue(strData, nRow));
	}
	@Override
	public void setValues(IFrame appFrame, UserContext user) throws Exception
	{
		// The inline-script adjustment runs before the bound value is loaded.
		InlineScript.adjust(this, appFrame, user);
		setValues();
	}
	@Override
	public String getStringValue()
	{
		return isSelected() ? "Y" : "N";
	}
	@Override
	public Object getNativeValue()
	{
		Object value;
		if (isSelected())
			value = Boolean.TRUE;
		else
			value = Boolean.FALSE;
		return value;
	}
	@Override
	public void setNativeValue(Object value)
	{
		// A Boolean maps to "Y"/"N"; any other value is treated as a String, so a null value
		// deselects the control.
		if (value instanceof Boolean)
		{
			if ((Boolean)value)
				setValue("Y");
			else
				setValue("N");
		}
		else
			setValue((String)value);
	}
	@Override
	public void setStringValue(String strValue)
	{
		setValue(strValue);
	}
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
	@Override
	public IControl getAWWParent()
	{
		// Looks at most two levels up, so a control wrapped in one intermediate non-control
		// container still finds its logical parent.
		IControl ctrl = null;
		if (getParent() instanceof IControl)
			ctrl = (IControl)getParent();
		else if (getParent().getParent() instanceof IControl)
			ctrl = (IControl)getParent().getParent();
		return ctrl;
	}
	@Override
	public ArrayList<IControl> getAWWChildren()
	{
		// Only direct Swing children that are controls are returned; deeper nested controls are
		// not collected.
		ArrayList<IControl> children = new ArrayList<>();
		Component[] components = getComponents();
		for (Component child : components)
		{
			if (child instanceof IControl)
				children.add((IControl)child);
		}
		return children;
	}
	@Override
	public IXMLNode getAWWConfig()
	{
		return config;
	}
}
