/*
 * Fills a labeled combo box from a model class named in config or from a comma-separated list, and
 * binds its selection to a data row. initControl caches the model, list, default, blank-entry and
 * model-data attributes; bind loads and binds the model, builds the item list, applies the default
 * and suffixes the input name with the row. When blank-entry is true the first item is an empty
 * placeholder, so selected indexes are shifted down by one before the model is asked for native
 * values or find SQL. setValues matches the stored value against item text or native values;
 * getValues writes back the model's native value, or the text when there is no model.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IFindQuerySQL;
import ingen.oasis.core.awi.IFindQuerySQLModel;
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
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class LabeledComboBox extends norian.web.widgets.LabeledComboBox
    implements IControlNWW, IFindQuerySQL
{
    IXMLNode config;
    IControlData controlData;
    IControlRegistry registry;
    String strData;
    int nDataRow;
    String strModel;
    /**
     * Created in bind from strModel; null means the items come from strList, or there are none.
     */
    IComboModel model;
    /**
     * Read through NString.convertStringToBoolean; when true an empty first item is added and
     * model indexes are shifted by one.
     */
    String strBlankEntry;
    String strList;
    String strDefault;
    String strModelData;

    public LabeledComboBox()
    {
        super();
    }

    @Override public void initControl(AControlFactory factory,
                                      IControlRegistry registry,
                                      OCSS_StyleSet styleSet)
    {
        this.registry = registry;
        this.config = styleSet.getComponent();
        strBlankEntry = config.getAttributeValue("blank-entry");
        strModel = config.getAttributeValue("model");
        strList = config.getAttributeValue("list");
        strDefault = config.getAttributeValue("default");
        strModelData = config.getAttributeValue("model-data");
        OCSS_Application.getInstance().applyAttributes(registry.getUserContext(),
                                                       factory,
                                                       registry,
                                                       this,
                                                       styleSet);
        registry.addComponent(this);
    }

    @Override public void setHorizontalAlignment(String strAlign)
    {
        // Does nothing
    }

    @Override public void setEditable(boolean b)
    {
    }

    @Override public void setDataAttribute(String attribute)
    {
        strData = attribute;
    }

    @Override public void setDataFormat(String format)
    {
        // Does nothing
    }

    @Override public void setCaptionColor(String colorName)
    {
        Color color = new Color(colorName);
        setCaptionColor(color);
    }

    @Override public void bind(IControlData controlData,
                               int nRow) throws Exception
    {
        this.controlData = controlData;
        nDataRow = nRow;
        if (!NString.isBlank(strModel))
        {
            try
            {
                Class modelClass;

                // The class is loaded by name through this class's loader; it needs a public
                // no-argument constructor and must implement IComboModel or the cast fails.
                modelClass = getClass().getClassLoader().loadClass(strModel);
                model = (IComboModel) modelClass.newInstance();
                // Model data is handed to the model before its bind is called.
                model.setModelData(strModelData);
                model.bind(controlData, nRow);
            }
            catch (Exception ex)
            {
                // Any failure while loading, creating or binding the model is logged with the
                // class name and rethrown, so bind ends before the list is built.
                Debug.getInstance().log("Error loading model: " +
                                        strModel );
                throw ex;
            }
        }
        // Runs after the model is created; without a model it falls back to the list attribute.
        initList();
        // The default is applied as text after the items are added.
        if (strDefault != null)
        {
            setStringValue(strDefault);
        }
        if (nRow >= 0)
        {
            setInputNameSuffix("" + nRow);
        }
    }

    protected void initList() throws Exception
    {
        if (model != null)
        {
            if (NString.convertStringToBoolean(strBlankEntry))
            {
                addItem("");
            }
            // Items show each model entry's string value in model order, after the optional blank.
            for (int nIndex=0; nIndex < model.getItemCount(); nIndex++)
            {
                addItem(model.getItemStringValue(nIndex));
            }
        }
        else if (!NString.isBlank(strList))
        {
            // Example: list "A, B ,C" gives the items "A", "B" and "C" after trimming.
            for (String token: NString.tokenize(strList, ","))
            {
                addItem(token.trim());
            }
        }
    }

    @Override public void getValues() throws Exception
    {
        if ((controlData != null) &&
            (!NString.isBlank(strData)) )
        {
            controlData.setValue(strData, nDataRow, getNativeValue());
        }
    }

    @Override public void setValues() throws Exception
    {
        if ((controlData != null) &&
            (!NString.isBlank(strData)) )
        {
            Object value;

            value = controlData.getValue(strData, nDataRow);
            setNativeValue(value);
            if (NString.blank(getName()))
            {
                setName(strData);
            }
        }
    }

    public Object convertToNative(String text)
    {
        Object oRC;

        oRC = null;
        if (model != null)
        {
            // Every item is checked without stopping, so when several items share the text the
            // last match's native value is returned; no match or no model gives null.
            for (int nIndex=0; nIndex < model.getItemCount(); nIndex++)
            {
                if (NString.equals(model.getItemStringValue(nIndex), text))
                {
                    oRC = model.getNativeValue(nIndex);
                }
            }
        }
        return oRC;
    }

    @Override public void setValues(Page page,
                                    PageContext pageContext,
                                    UserContext context) throws Exception
    {
        setValues();
    }

    @Override public String getStringValue()
    {
        return stringValue();
    }

    @Override public void setStringValue(String value)
    {
        setValue(value);
    }

    @Override public String getFindQuerySQL()
    {
        String sql;

        sql = null;
        if (model instanceof IFindQuerySQLModel)
        {
            IFindQuerySQLModel fqsql;
            int index;

            fqsql = (IFindQuerySQLModel) model;
            index = getSelectedIndex();
            // Example: blank-entry true and selected index 2 asks the model for the SQL of entry
            // 1; index 0, the blank, gives null.
            if (NString.convertStringToBoolean(strBlankEntry))
            {
                if (index > 0)
                {
                    sql = fqsql.getFindQuerySQL(index - 1);
                }
            }
            else if (index >=0)
            {
                sql = fqsql.getFindQuerySQL(index);
            }
        }
        return sql;
    }

    @Override public Object getNativeValue()
    {
        Object value;

        value = null;
        if (model != null)
        {
            int index;

            index = getSelectedIndex();
            // Same index shift as getFindQuerySQL; no selection, a negative index, gives null.
            if (NString.convertStringToBoolean(strBlankEntry))
            {
                if (index > 0)
                {
                    value = model.getNativeValue(index - 1);
                }
            }
            else if (index >= 0)
            {
                value = model.getNativeValue(index);
            }
        }
        else
        {
            // Without a model the displayed text is the value.
            value = stringValue();
        }
        return value;
    }

    @Override public void setNativeValue(Object value)
    {
        if (value == null)
        {
            setValue("");
        }
        else if (model != null)
        {
            Object itemValue;
            Object nativeValue;

            // Non-String values are compared by their toString text.
            if (!(value instanceof String))
            {
                value = value.toString();
            }
            // The first item whose text, or native value with null counted as empty, equals the
            // value is shown by its text; if none match, this method sets nothing.
            for (int index=0; index < model.getItemCount(); index++)
            {
                itemValue = model.getItemStringValue(index);
                nativeValue = model.getNativeValue(index);
                if (itemValue != null)
                {
                    itemValue = itemValue.toString();
                    nativeValue = (nativeValue == null) ? "" : nativeValue.toString();
                    if (itemValue.equals(value) || nativeValue.equals(value))
                    {
                        setValue(model.getItemStringValue(index));
                        return;
                    }
                }
            }
        }
        else if (!NString.blank(strList))
        {
            // Without a model, a value is shown only when a list is configured, using its text.
            setValue(value.toString());
        }
    }

    @Override public IControlData getControlData()
    {
        return controlData;
    }

    @Override public int getRow()
    {
        return nDataRow;
    }

    @Override
    public ingen.oasis.core.awi.IControlRegistry getControlRegistry()
    {
        return registry;
    }

    @Override
    public IControl getAWWParent()
    {
        IControl ctrl;

        ctrl = null;
        if (getParent() instanceof IControl)
        {
            ctrl = (IControl) getParent();
        }
        return ctrl;
    }

    @Override
    public ArrayList<IControl> getAWWChildren()
    {
        return null;
    }

    @Override public IXMLNode getAWWConfig()
    {
        return config;
    }
}
