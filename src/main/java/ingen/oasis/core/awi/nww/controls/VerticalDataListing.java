/*
 * Builds a repeating list of rows from the RowContent child of its XML config. Each row gets its
 * own registry, bound to the shared data source at a new row index. bind adds two hidden fields: a
 * row count and a comma-separated list of deleted row ids. When an add-row control is registered,
 * bind also adds one hidden row as a template that a client-side clone script copies. setValues
 * rebuilds the rows for the posted or stored count, and getValues writes the deletions and the
 * final count back to the model. bind must run before setValues and getValues, since both read the
 * hidden fields it creates.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.HiddenField;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.web.widgets.scripts.AppendToList;
import norian.web.widgets.scripts.CloneComponent;
import norian.web.widgets.scripts.False;
import norian.web.widgets.scripts.RemoveComponent;
import norian.xml.doc.IXMLNode;

public class VerticalDataListing extends VerticalContainer {

    Page pg;
    PageContext pc;
    AControlFactory cf;
    String strRowCountField;
    String strRemoveRow;
    String strAddRow;
    /**
     * Next row index given to a new row registry; it is only ever incremented, so rows built by
     * setValues and AddRow get distinct indexes.
     */
    int nLastRowID = 0;
    HiddenField hfCount;
    HiddenField hfDeleteList;

    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr,
            OCSS_StyleSet set) {

        // Default name. Whatever name the control holds at bind time prefixes the hidden field
        // ids, CSS classes and script selectors, for example "VerticalDataListingCount".
        setName("VerticalDataListing");
        super.initControl(cf, cr, set);
        this.cf = cf;

        // RowCount names the model attribute holding the number of rows. RemoveRow names both the
        // attribute cleared for a deleted row and the remove control in each row. AddRow names the
        // add control.
        strRowCountField = n.getAttributeValue("RowCount");
        strRemoveRow = n.getAttributeValue("RemoveRow");
        strAddRow = n.getAttributeValue("AddRow");

    }

    /**
     * Called when the model is to be updated with the data on screen. If a
     * row-count was specified, we need to make sure to update that.
     */
    @Override
    public void getValues() throws Exception {

        if (cd != null && !NString.isBlank(strRowCountField)) {
            // For example, a count of 5 with delete list "1,3" clears the remove attribute on rows
            // 1 and 3 and stores 3; a result below zero is stored as 0.
            int nCount = norian.math.Integer.parse(hfCount.stringValue());
            
            String strDeleteList = hfDeleteList.stringValue();
            if (!NString.isBlank(strDeleteList)) {
                for (String str : NString.tokenize(strDeleteList, ",")) {
                    cd.setValue(strRemoveRow, norian.math.Integer.parse(str), null);
                    nCount--;
                }
            }
            // The count is written at row index -1, the same index setValues reads it from.
            cd.setValue(strRowCountField, -1, Math.max(0, nCount));
        }
    }

    @Override
    public void bind(IControlData cd, int nRow) throws Exception {
        super.bind(cd, nRow);

        // Each bind adds fresh hidden fields whose ids are the current name plus "Count" or
        // "Deletes"; the client scripts below select them by these ids.
        hfCount = new HiddenField(getName() + "Count");
        hfCount.setCSSID(getName() + "Count");
        hfCount.setValue("0");
        add(hfCount);

        // This will be a comma delimited string containing entries
        // to delete
        hfDeleteList = new HiddenField(getName() + "Deletes");
        hfDeleteList.setCSSID(getName() + "Deletes");
        hfDeleteList.setValue("");
        add(hfDeleteList);
        

        // Without a registered add-row control, no template row or clone handler is made.
        IControl ctrAddRow = cr.getControl(strAddRow);

        if (ctrAddRow != null) {
            for (IXMLNode nChild : n.getNodeAtPath("RowContent").getChildren()) {

                // Each try uses a fresh registry, so the template's controls are kept apart from
                // the rest of the form.
                IControlRegistry crLocal = cr.newRegistry();
                Component cmp = cf.createContentControl(crLocal, nChild);

                if (cmp != null) {

                    // The listing gets a CSS class equal to its name, which the clone script uses
                    // to find it.
                    addCSSClass(getName());
                    addRemoveButton(crLocal, cmp);
                                        
                    // The template is hidden and gets the id name plus "Clone", which the clone
                    // script copies from.
                    cmp.setCSSID(getName() + "Clone");
                    cmp.setVisible(false);

                    add(cmp);

                    if (ctrAddRow instanceof norian.web.widgets.Button) {
                        norian.web.widgets.Button btn = (norian.web.widgets.Button) ctrAddRow;
                        // The clone script gets jQuery-style selectors for the listing, the
                        // template and the count field, and a False script is added after it.
                        btn.addOnClick(new CloneComponent("$('." + getName() + "')", "$('#" + getName() + "Clone')", "$('#" + getName() + "Count')"));
                        btn.addOnClick(new False());
                    }

                    // The template is bound at row -1, so it takes no index from nLastRowID.
                    crLocal.bind(cd, -1);
                    
                    // Only the first created child serves as the row template

                    break;
                }
            }
        }


    }

    /**
     * If the row's remove control is a widget button, it is wired to remove the row's element on
     * the client and append the registry's row number to the delete list that getValues reads. In
     * setValues the registry is bound first, so removing rows 0 and 2 leaves "0,2".
     */
    void addRemoveButton(IControlRegistry crLocal, Component cmp) {
        IControl ctrlRemoveRow = crLocal.getControl(strRemoveRow);

        if (ctrlRemoveRow instanceof norian.web.widgets.Button) {

            // This CSS class is to make it easier to find the grouped containing div by script.
            cmp.addCSSClass(getName() + "Row");

            norian.web.widgets.Button btnRemoveRow = (norian.web.widgets.Button) ctrlRemoveRow;
            btnRemoveRow.addOnClick(new RemoveComponent("$(this).closest('." + getName() + "Row')"));
            btnRemoveRow.addOnClick(new AppendToList("$('#" + getName() + "Deletes')", "" + crLocal.getRow()));
            btnRemoveRow.addOnClick(new False());
        }

    }

    @Override
    public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {

        // The name script is resolved first, so the posted parameter below is looked up under the
        // evaluated name.
        super.setValues(pg, pc, context);

        this.pg = pg;
        this.pc = pc;


        if (!NString.isBlank(strRowCountField)) {

            if (n.getNodeAtPath("RowContent").getChildren() != null) {
                Object o = cd.getValue(strRowCountField, -1);
                int nCount;
                
                // The posted count from parameter "TF_<name>Count" wins; when it parses to a
                // negative value the stored model count is used instead, and a model value that is
                // not an Integer counts as 0.
                int nPost = norian.math.Integer.parse(pc.getParameter("TF_" + getName() + "Count"));
                
                if (nPost < 0) {
                    nCount = getInt(o);
                } else {
                    nCount = nPost;
                }
                hfCount.setValue("" + nCount);

                // For each row, the first buildable RowContent child becomes the row. It is bound
                // to the next index before its remove wiring, so the delete script carries the
                // real row index, and is then filled from the model.
                for (int nIndex = 0; nIndex < nCount; nIndex++) {
                    IControlRegistry crLocal = cr.newRegistry();
                    for (IXMLNode nChild : n.getNodeAtPath("RowContent").getChildren()) {
                        Component cmp = cf.createContentControl(crLocal, nChild);
                        if (cmp != null) {
                            add(cmp);
                            crLocal.bind(cd, nLastRowID++);
                            addRemoveButton(crLocal, cmp);
                            crLocal.setValues(pg, pc, context);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Attaches AddRow only when the control is a Swing JButton; the web buttons above are wired
     * through scripts instead.
     */
    void addAction(IControl ctrl) {
        if (ctrl instanceof JButton) {
            JButton btn = (JButton) ctrl;
            btn.addActionListener(new AddRow());
        }
    }

    /**
     * Swing action that builds one row the way setValues does, using the page and context stored
     * by the last setValues call; any failure is logged.
     */
    public class AddRow implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                IControlRegistry crLocal = cr.newRegistry();

                for (IXMLNode nChild : n.getNodeAtPath("RowContent").getChildren()) {
                    Component cmp = cf.createContentControl(crLocal, nChild);
                    if (cmp != null) {

                        add(cmp);

                        crLocal.bind(cd, nLastRowID++);
                        crLocal.setValues(pg, pc, cr.getUserContext());

                        // Remove is wired after values are set, and only when the remove control
                        // is a JButton.
                        setRemoveAction(cmp, crLocal, crLocal.getControl(strRemoveRow));

                        // Only the first created child is added as a row
                        break;
                    }
                }

            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
    }

    void setRemoveAction(Component cmp, IControlRegistry crLocal, IControl ctrl) {
        if (ctrl instanceof JButton) {
            JButton btn = (JButton) ctrl;
            btn.addActionListener(new RemoveRow(cmp, crLocal));
        }
    }

    /**
     * Removes one row's component from the listing and drops the row's registry from the parent
     * registry.
     */
    public class RemoveRow implements ActionListener {

        Component cmp;
        IControlRegistry crLocal;

        public RemoveRow(Component cmp, IControlRegistry crLocal) {
            this.cmp = cmp;
            this.crLocal = crLocal;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            remove(cmp);
            cr.removeRegistry(crLocal);
        }
    }

    /**
     * Returns the value of an Integer and 0 for anything else, including null or a numeric string.
     */
    int getInt(Object o) {
        int result = 0;

        if (o instanceof Integer) {
            Integer i = (Integer) o;
            result = i;
        }

        return result;
    }
}
