/*
 * Dialog that lists the distinct, non-blank items of a LabeledMultiSelect's model as checkable
 * rows and writes the checked ones back when saved. The layout comes from an XML resource, and
 * setValues fills the "table" control. initControl registers the dialog as the registry's action
 * listener so the Save, Select All and Select None commands reach actionPerformed. Each row lives
 * in its own sub-registry under the first sub-registry and holds a labeled checkbox with "Y" or
 * "N" and a "label" control with the display text.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IFrame;
import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.awi.swing.ControlRegistry;
import ingen.oasis.core.awi.swing.Dialog;
import ingen.oasis.core.awi.swing.controls.model.multiselect.SelectModelTable;
import ingen.oasis.core.enums.ControlName;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import norian.util.Debug;
import norian.util.NString;

public class MultiSelectDialog extends Dialog implements ActionListener {
    private final LabeledMultiSelect multiSelect;
    private final String SELECT_ALL_COMMAND = "Select All";
    private final String SELECT_NONE_COMMAND = "Select None";
    
    
    /**
     * The layout is read from the named XML resource on the class path; the multi-select is kept
     * to supply the items and to receive the result.
     */
    MultiSelectDialog(UserContext context, LabeledMultiSelect multiSelect) throws Exception {
        super(MultiSelectDialog.class, "/ingen/oasis/core/awi/swing/MultiSelectDialog_AWI.xml", null);
        this.multiSelect = multiSelect;
    }

	public void initControl() {		
		setResizable(false);
                // Without this registration the buttons' commands would not reach actionPerformed.
                getControlRegistry().addActionListener(this);
	}
    
    @Override
    public void setValues(UserContext context, IFrame frmParent, String strURI) throws Exception {
        super.setValues(context, frmParent, strURI);
        try {
            ITable table = getTable();
            // The items are whatever the model returns for an empty string and 10. A failure while
            // building the table is logged, and the table model is then not replaced.
            List<String> items = multiSelect.getModel().getSimilarList("", 10);
            List<String> noEmptyItems = removeEmptyAndDuplicatesItems(items);
            SelectModelTable model = new SelectModelTable(noEmptyItems);
            table.setModel(model);
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }
    
    /**
     * Blank items are dropped after trimming, but duplicates are compared untrimmed, and the
     * HashSet does not keep input order. For example, ["b", " ", "a", "b"] gives "a" and "b" in no
     * fixed order, while "a" and "a " would both be kept.
     */
    private List<String> removeEmptyAndDuplicatesItems(List<String> items) {
        //items with the same names are kept only once
        Set<String> distinctItems = new HashSet<>();
        for (String item: items) {
            if (!NString.isBlank(item.trim())) {
                distinctItems.add(item);
            }
        }
        return new ArrayList<>(distinctItems);
    }

    private Table getTable() {
        Table table = (Table) getControlRegistry().getControl("table");
        return table;
    }

    /**
     * Overridden empty, so no data is bound from the parent frame or URI.
     */
    @Override
    public void doBinding(IFrame frmParent, String uri) throws Exception {
        //does not do any binding
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Save converts each checked row's label from display text to a code with the model, hands
        // that code to the model's setValues, and then refreshes the multi-select. The row list is
        // expected under the first sub-registry, so at least one sub-registry must exist.
        if (isSaveCommand(e)) {
            List<IControlRegistry> subRegisteries = getControlRegistry().getSubControlRegistries(); 
            ControlRegistry registry = (ControlRegistry)subRegisteries.get(0);   
            List<IControlRegistry> otherSubRegistries = registry.getSubControlRegistries(); 
            DefaultMultiSelectModel multiSelectModel = (DefaultMultiSelectModel) multiSelect.getModel();
            for (IControlRegistry controlRegistry : otherSubRegistries) {
                String value = getALabledCheckBoxValue(controlRegistry);
                if(value.equals("Y")) {
                    String user = controlRegistry.getControlValue("label", "");
                    String userId = multiSelectModel.translateDisplayToCode(user);        
                    multiSelectModel.setValues(userId);
                }
            }
            multiSelect.update();
            multiSelect.setModelValues();
        }
        else if (isSelectAllItemsComand(e)) {
            List<IControlRegistry> subRegisteries = getControlRegistry().getSubControlRegistries(); 
            ControlRegistry registry = (ControlRegistry)subRegisteries.get(0);  
            List<IControlRegistry> otherSubRegistries = registry.getSubControlRegistries(); 
            for (IControlRegistry controlRegistry : otherSubRegistries) {
                setLabeleeCheckBoxAsSelected(controlRegistry);
            }
            repaint();
        }
         else if (isSelectNoItemsComand(e)) {
            List<IControlRegistry> subRegisteries = getControlRegistry().getSubControlRegistries(); 
            ControlRegistry registry = (ControlRegistry)subRegisteries.get(0);  
            List<IControlRegistry> otherSubRegistries = registry.getSubControlRegistries(); 
            for (IControlRegistry controlRegistry : otherSubRegistries) {
                setLabeleeCheckBoxAsNotSelected(controlRegistry);
            }
            repaint();
        }
    }
    
    private void setLabeleeCheckBoxAsSelected(IControlRegistry controlRegistry) {
        controlRegistry.setControlValue(ControlName.LABELED_CHECKBOX.getName(), "Y");
    }
    
    private void setLabeleeCheckBoxAsNotSelected(IControlRegistry controlRegistry) {
        controlRegistry.setControlValue(ControlName.LABELED_CHECKBOX.getName(), "N");
    }
    
    private String getALabledCheckBoxValue(IControlRegistry controlRegistry) {
        String value = controlRegistry.getControlValue(ControlName.LABELED_CHECKBOX.getName(), "");
        return value;
    }

    private boolean isSaveCommand(ActionEvent e) {
        return doesActionCommandEqual(e, "Save");
        
    }
    
    /**
     * A command matching none of the three names falls through actionPerformed without effect.
     */
    private static boolean doesActionCommandEqual(ActionEvent e, String actionCommand) {
        return NString.equals(e.getActionCommand(), actionCommand);
    }
    
    private boolean isSelectAllItemsComand(ActionEvent e) {
        return doesActionCommandEqual(e, SELECT_ALL_COMMAND);
    }
    
    private boolean isSelectNoItemsComand(ActionEvent e) {
        return doesActionCommandEqual(e, SELECT_NONE_COMMAND);
    }
}
