/*
 * Wraps a MultiSelect in a horizontal container and keeps the control's selected values in an
 * IMultiSelectModel. initControl adds the select, registers the control and reads the model class,
 * model data and showAll styles. bind later loads the model class by name, configures both the
 * model and the select with those settings, and binds the model to the data source and row.
 * setValues and setStringValue push a value string into the model and getValues reads it back, so
 * bind must run after initControl for a configured model to be created.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IMultiSelectModel;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Color;
import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class LabeledMultiSelect extends norian.web.widgets.HorizontalContainer implements IControlNWW{
	
	MultiSelect ms = new MultiSelect();
	IControlRegistry cr;
	IXMLNode n;
	IControlData cd;
	String strData;
	int nDataRow;
	IMultiSelectModel model;
	String modelClassPath;
	String strModelData ;
	boolean bShowAll = false;
	
	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		// Border and background are cleared before the configured attributes are applied.
		this.setStyle("border", "none");
		this.setStyle("background", "none");
		this.cr = cr;
		this.n = set.getComponent();

		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr,this, set);
		this.add(ms);
		cr.addComponent(this);

		// The model settings are only stored here; the model itself is built in bind.
		modelClassPath = set.getStyleValue("model");
		bShowAll = set.getStyleValueAsBoolean("showAll");
		strModelData = set.getStyleValue("model-data");
	}
	
	@Override
    public void setWidth(int width) {
        ms.setWidth(width);
    }

	@Override
	public void setHorizontalAlignment(String strAlign) {
		// Null, and any value other than left, center or right, leaves the alignment unchanged.
		if(strAlign==null) return;

		// 1 = left, 2 = center, 3 = right
    	switch(strAlign){
    	case "left":{
    		super.setAlign(1);
    		break;
       	}
    	case "center":{
    		super.setAlign(2);
    		break;
       	}
    	case "right":{
    		super.setAlign(3);
    		break;
       	}
    	}
	}

	@Override
	public void setEditable(boolean editable) {
	}

	@Override
	public void setDataAttribute(String data) {
		strData =  data;
	}

	public void setVerticalLayout(boolean vertical) {
		ms.setVerticalLayout(vertical);
	}


	@Override
	public void setDataFormat(String format) {
	}
	
	@Override
    public void setCaption(String caption) {
        ms.setCaption(caption);
    }

    @Override
    public void setCaptionColor(String value) {
        Color color = new Color(value);
        ms.setCaptionColor(color);
    }
    
    public void setCaptionWidth(int width) {
		ms.setCaptionWidth(width);
	}
	public void setCaptionFontSize(int size) {
		ms.setCaptionFontSize(size);
	}
	
	@Override
    public void setName(String name) {
		super.setName(name);
        ms.setName(name);
    }

	
	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		this.cd = cd;
		this.nDataRow = nRow;
		
		if (!NString.isBlank(modelClassPath)) {
			try {
				// The model class is loaded through this class's class loader and built with its
				// no-argument constructor. A class that does not implement IMultiSelectModel fails
				// the cast.
				Class<?> cl = this.getClass().getClassLoader().loadClass(modelClassPath);
				model = (IMultiSelectModel) (cl.newInstance());
				model.setModelData(strModelData);
				ms.setModelClassPath(modelClassPath);
				ms.setModelData(strModelData);
				ms.setShowAll(bShowAll);
				// The model is bound to the data source and row before it is handed to the select.
				model.bind(cd, nRow);
				ms.setModel(model);
			} catch (Exception ex) {
				Debug.getInstance().log("Error loading model: " + modelClassPath);
			}
		}
		if (nRow >= 0)
			ms.setInputNameSuffix(nRow + "");
	}
	
	@Override
	public void getValues() throws Exception {
		if(cd!=null && !NString.isBlank(strData)) cd.setValue(strData, nDataRow, getNativeValue());
	}
	@Override
	public void setValues() throws Exception {
		if(cd!=null && !NString.isBlank(strData)) {
			setNativeValue(cd.getValue(strData,nDataRow));
			if(NString.blank(getName())) setName(strData);
		}
	}
	@Override
	public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
		setValues();
	}

	@Override
    public String getStringValue() {
        // Both value getters return the model's value string, or null while no model exists.
        return model==null?null:model.getValues();
    }

	@Override
    public Object getNativeValue() {
        return model==null?null:model.getValues();
    }

	@Override
    public void setNativeValue(Object value) {
		// Only String values are accepted; null and other types leave the model unchanged.
		if (value instanceof String)
			setStringValue((String) value);
    }
	@Override
    public void setStringValue(String value) {
		// Without a model, a DefaultMultiSelectModel is created to hold the values. A model loaded
		// later in bind replaces it, so values set before bind are not carried over.
		if (model == null)
			model = new DefaultMultiSelectModel();
		if (model != null)
			model.setValues(value);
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
		IControl ctrl=null;
		if(getParent() instanceof IControl) ctrl = (IControl) getParent();
		return ctrl;
	}
	@Override
	public ArrayList<IControl> getAWWChildren() {
		ArrayList<IControl> al = new ArrayList<IControl>();
		// Returns the contained components that implement IControl, in container order. The list
		// is empty, not null, when none do.
		for(Component c : getComponents()) {
			if(c instanceof IControl) al.add((IControl)c);
		}
		return al;
	}
	@Override
	public IXMLNode getAWWConfig() {
		return n;
	}
	
}
