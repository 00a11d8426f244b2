/*
 * Labeled combo box whose items come either from an IComboModel class named in the XML config or
 * from a comma-separated list attribute. initControl reads the config attributes and applies
 * styles. bind then instantiates and binds the model, fills the items and selects the default, so
 * the items exist only after bind has run. When a blank entry is configured, list position 0 is
 * the blank and model item i sits at position i + 1; getNativeValue, getFindQuerySQL and
 * setNativeValue all apply that offset.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IFindQuerySQL;
import ingen.oasis.core.awi.IFindQuerySQLModel;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.awt.Color;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class LabeledComboBox extends norian.swing.LabeledComboBox implements IControlSwing, IFindQuerySQL {
    IXMLNode node;
    IControlData cd;
    IControlRegistry cr;
    String strData;
    int nDataRow;
    String strModel;
    IComboModel model;
    String strBlankEntry;
    String strList;
    String strDefault;
    String strModelData;

   public LabeledComboBox() {}

   public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
      this.getComboBox().setBackground(new Color(244,244,244));
      this.cr = cr;
      this.node = set.getComponent();
      // These attributes are only read here; blank-entry is turned into a boolean where it is
      // used, and default is applied in bind once the items have been added.
      strBlankEntry = node.getAttributeValue("blank-entry");
      strModel = node.getAttributeValue("model");
      strList = node.getAttributeValue("list");
      strDefault = node.getAttributeValue( "default" );
      strModelData = node.getAttributeValue( "model-data" );

      OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
      cr.addComponent(this);
   }

    public void setHorizontalAlignment(String strValue) {
    }

    public void setDataAttribute(String value) {
        strData = value;
    }

    public void setDataFormat(String value) {

    }

    public void setCaptionColor(String value) {
       norian.web.widgets.Color c = new norian.web.widgets.Color(value);
       Color color = c.getAWTColor();
       if (color != null) {
           super.setCaptionColor(color);
       }
   }

    public void bind(IControlData cd, int nRow) throws Exception {
        this.cd = cd;
        nDataRow = nRow;

        // The model class is loaded by name through this class's loader and created with
        // newInstance; a failure while loading or binding is logged with the class name and
        // rethrown to the caller.
        if (!NString.isBlank(strModel)) {
            try {
                Class cl = this.getClass().getClassLoader().loadClass(strModel);
                model = (IComboModel)cl.newInstance();
               model.setModelData( strModelData );
                model.bind(cd, nRow);
            } catch (Exception ex) {
                Debug.getInstance().log("Error loading model: " + strModel);
                throw ex;
            }
        }
        // Items are filled only after the model exists, because initList prefers the model over
        // the list attribute. The default is selected afterwards because selecting an item needs
        // it to be present.
        initList();
      if ( strDefault != null )
      {
         setStringValue( strDefault );
      }
    }

    public IControlData getControlData() {
        return cd;
    }

    protected void initList()
    {
        if (model != null)
        {
            // The blank entry is added only for model-backed lists, never for the plain list
            // attribute.
            if (NString.convertStringToBoolean(strBlankEntry))
                addItem("");
            for (int nIndex = 0; nIndex < model.getItemCount(); nIndex++)
            {
                addItem(model.getItemStringValue(nIndex));
            }
        }
        else if (!NString.isBlank(strList))
        {
            // Each token is trimmed, so a list of "A, B ,C" yields the items "A", "B" and "C".
            for (String item : NString.tokenize(strList, ","))
            {
                addItem(item.trim());
            }
        }
    }

    public void getValues() throws Exception
    {
        if (cd != null && !NString.isBlank(strData)) {
            cd.setValue(strData, nDataRow, getNativeValue());
        }
    }

    public void setValues() throws Exception
    {
        if (cd != null && !NString.isBlank(strData)) {
            setNativeValue(cd.getValue(strData, nDataRow));
        }
    }

    public void setValues(IFrame frm, UserContext context) throws Exception
    {
        setValues();
    }

    public String getStringValue() {
        return (String) getSelectedItem();
    }

    public void setStringValue(String value) {
        setSelectedItem(value);
    }

    /**
     * With a blank entry, position 0 yields null and position 3 yields the model's value for item
     * 2. Without a model, the displayed item itself is returned.
     */
    public Object getNativeValue() {
      Object result = null;
      if(model != null) {
        int index = getSelectedIndex();
        if(NString.convertStringToBoolean(strBlankEntry)) {
          if(index > 0) {
            result = model.getNativeValue(index - 1);
          }
        } else {
          if(index >= 0) {
            result = model.getNativeValue(index);
          }
        }
      } else {
        result = this.getSelectedItem();
      }
      return result;
    }

    /**
     * Returns null unless the model also implements IFindQuerySQLModel and a non-blank item is
     * selected; the index mapping matches getNativeValue.
     */
    public String getFindQuerySQL() {
      String sql = null;
      if(model instanceof IFindQuerySQLModel) {
        IFindQuerySQLModel fqsql = (IFindQuerySQLModel) model;

        int index = getSelectedIndex();
        if(NString.convertStringToBoolean(strBlankEntry)) {
          if(index > 0) {
            sql = fqsql.getFindQuerySQL(index - 1);
          }
        } else {
          if(index >= 0) {
            sql = fqsql.getFindQuerySQL(index);
          }
        }
      }
      return sql;
    }

   public void setNativeValue(Object value) {
      // Null first tries to select an empty item. If the list has none, the default text is
      // selected when one is configured; otherwise the selection is cleared.
      if(value == null) {
        this.setSelectedItem("");
        if(!"".equals(this.getSelectedItem())) {
          if(strDefault != null) {
            setStringValue(strDefault);
          } else {
            this.setSelectedIndex(-1);
          }
        }
      } else if(model != null) {
        // Matching is done on strings: a value of 7 is compared as "7" against each item's display
        // text and against its native value, with a null native value compared as "".
        if(!(value instanceof String)) {
          value = value.toString();
        }

        for(int nIndex = 0; nIndex < model.getItemCount(); nIndex++) {
          Object itemText = model.getItemStringValue(nIndex);
          Object nativeValue = model.getNativeValue(nIndex);

          // An item with null text is selected, but the scan continues, so a later match replaces
          // it. When no item matches and none has null text, the previous selection stays.
          if(itemText == null) {
            this.setSelectedIndex(nIndex);
          } else {
            itemText = itemText.toString();
            nativeValue = nativeValue == null ? "" : nativeValue.toString();

            if(itemText.equals(value) || nativeValue.equals(value)) {
              // Shifting by one skips the blank entry at position 0.
              if(NString.convertStringToBoolean(strBlankEntry)) {
                this.setSelectedIndex(nIndex + 1);
              } else {
                this.setSelectedIndex(nIndex);
              }
              return;
            }
          }
        }
      } else {
        if(value instanceof String) {
          this.setSelectedItem((String) value);
        } else {
          this.setSelectedItem(value.toString());
        }
      }
   }

    public int getRow() {
        return nDataRow;
    }

    public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
        return cr;
    }

    public IControl getAWWParent() {
        IControl ctrl = null;
        if (getParent() instanceof IControl)
            ctrl = (IControl)getParent();
        else if (getParent().getParent() instanceof IControl)
            ctrl = (IControl)(getParent().getParent());
        return ctrl;
    }

    public ArrayList<IControl> getAWWChildren() {
        return null;
    }

    public IXMLNode getAWWConfig() {
        return node;
    }

    /**
     * Replacing the model does not rebuild the items; they are filled from the model only when
     * bind runs initList, and bind replaces this model if a model class is configured.
     */
    public void setModel(IComboModel model)
    {
        this.model = model;
    }

   /**
    * Only the inner combo box is enabled or disabled; super.setEnabled is not called.
    */
   public void setEnabled(boolean isEnabled)
   {
      getComboBox().setEnabled(isEnabled);
   }

}
