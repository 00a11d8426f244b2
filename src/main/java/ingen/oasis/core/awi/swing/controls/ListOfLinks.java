/*
 * Shows a vertical list of Link controls whose names and values come from a model object.
 * initControl must run first: it keeps the registry and reads the model's class name from the
 * "model" attribute. bind then loads and instantiates that class, binds it to the data row and
 * rebuilds one Link per model item. Apart from the links, the panel carries one plain value that
 * setValues reads from the data attribute's field and getValues writes back.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IListOfLinksModel;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

/**
 *
 * <BR>Will implement a list of links providen by the model
 */
public class ListOfLinks extends JPanel implements IControlSwing{
    /**
     * Configuration node from the style set; its "model" attribute names the IListOfLinksModel
     * class.
     */
    IXMLNode n;
    IControlData cd;
    IControlRegistry cr;
    String strData;
    int nDataRow;
    String strModel;
    Object value;

    /**
     * An object to return the values of the list
     */
    IListOfLinksModel model;

    /**
     * Transparent, with a vertical BoxLayout so the links stack top to bottom in model order.
     */
    public ListOfLinks() {
        super.setOpaque(false);
        super.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        this.cr = cr;
        this.n = set.getComponent();
        strModel = n.getAttributeValue("model");

        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
        cr.addComponent(this);
    }

    @Override
    public void setHorizontalAlignment(String strValue) {

    }

    @Override
    public void setEditable(boolean b) {
        
    }

    @Override
    public void setDataAttribute(String str) {
        strData = str;
    }

    @Override
    public void setDataFormat(String str) {

    }

    @Override
    public void setCaption(String str) {

    }

    @Override
    public void setCaptionColor(String str) {

    }

    @Override
    public void bind(IControlData cd, int nRow) throws Exception{
        this.cd = cd;
        this.nDataRow = nRow;
        try {
            // The model class is found through this class's own loader and needs a public
            // no-argument constructor. Any failure is logged with the class name and rethrown
            // before removeAll, so the links shown earlier stay in place.
            Class cl = this.getClass().getClassLoader().loadClass(strModel);

            model = (IListOfLinksModel) cl.newInstance();

            model.bind(cd, nRow);            
        } catch (Exception ex) {
            Debug.getInstance().log("Error loading model: " + strModel);
            throw ex;
        }
        // The links of an earlier bind are removed, so binding again shows one set of links.
        removeAll();
        initList();
    }

    @Override
    public IControlData getControlData() {
        return cd;
    }

    protected void initList() throws Exception {
        // One Link per model index from 0 to getItemCount() minus one; a model with 3 items gives
        // 3 links, with the item at index 0 on top.
        for (int nIndex = 0; nIndex < model.getItemCount(); nIndex++) {
            // LINK
            Link l = new Link();
            l.initControl(cr, model.getName(nIndex), model.getValue(nIndex));
            add(l);
        }
    }

    @Override
    public void getValues() throws Exception {
        // Writes back the value that setValues read, so the data field keeps its value.
        if (cd != null && !NString.isBlank(strData)) {
            cd.setValue(strData, nDataRow, getNativeValue());
        }
    }

    @Override
    public void setValues() throws Exception{
        if (cd != null && !NString.isBlank(strData)) {
            setNativeValue(cd.getValue(strData, nDataRow));
        }
    }

    /**
     * Frame and context are not used; the value comes only from the bound data.
     */
    @Override
    public void setValues(IFrame frm, UserContext context) throws Exception{
        setValues();
    }

    @Override
    public String getStringValue() {
        return null;
    }

    @Override
    public Object getNativeValue() {
        return value;
    }

    @Override
    public void setNativeValue(Object o) {
        value = o;
    }

    @Override
    public void setStringValue(String str) {

    }

    @Override
    public int getRow() {
        return this.nDataRow;
    }

    @Override
    public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
        return cr;
    }

    @Override
    public IControl getAWWParent() {
        IControl ctrl = null;

        // Looks through one wrapping container: if the direct parent is not a control, the
        // grandparent is tried, and otherwise the result is null.
        if (getParent() instanceof IControl) {
            ctrl = (IControl) getParent();
        } else if (getParent().getParent() instanceof IControl) {
            ctrl = (IControl) getParent().getParent();
        }
        
        return ctrl;
    }

    /**
     * The links are not reported as children here.
     */
    @Override
    public ArrayList<IControl> getAWWChildren() {
        return null;
    }

    @Override
    public IXMLNode getAWWConfig() {
        return this.n;
    }
}
