/*
 * Combo model listing the display names of the groupable fields from the orders field-list file.
 * It is used to pick row headings.
 */
package ingen.oasis.reports.topdown.awi.orders;

import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;

import java.net.URL;
import java.util.ArrayList;

/**
 * Items are held in the order the factory returns its fields, and an index refers to that order.
 */
public class RowHeading_model implements IComboModel {
	ArrayList<String> al = new ArrayList<String>();
	public int getItemCount() {
		return al.size();
	}

	public String getItemStringValue(int n) {
		return al.get(n);
	}

	/**
	 * Appends without clearing, so each bind call adds the groupable names again. Fields whose
	 * canGroup is false are left out.
	 */
	public void bind(IControlData cd, int nRow) throws Exception {
		URL url = getClass().getResource("OrderSummaryGenerator_FieldList.xml");
		FieldFactory fact = new FieldFactory(cd.getContext(), url);
		for (IField f : fact.getAllFields(cd.getContext())) {
			if (f.canGroup()) {
				al.add(f.getDisplayName());
			}
		}
	}
	public Object getNativeValue(int n) {
		return getItemStringValue(n);
	}
	/**
	 * Incoming model data is ignored; the items come only from bind.
	 */
	public void setModelData(String strData) {
	}
}
