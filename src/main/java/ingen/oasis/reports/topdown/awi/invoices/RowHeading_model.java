/*
 * Combo model listing the display names of each groupable field in the invoice field list. bind
 * loads the list, and the index passed to getItemStringValue and getNativeValue maps straight into
 * it. setModelData ignores its input.
 */
package ingen.oasis.reports.topdown.awi.invoices;

import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;

import java.util.ArrayList;

public class RowHeading_model implements IComboModel
{
	ArrayList<String> al = new ArrayList<String>();
	
	public int getItemCount()
	{
		return al.size();
	}

	public String getItemStringValue(int n)
	{
		return al.get(n);
	}

	public void bind(
		IControlData cd,
		int nRow)
		throws Exception
	{
		java.net.URL url = 
			getClass().getResource("InvoiceSummaryGenerator_FieldList.xml");
		FieldFactory fact = new FieldFactory(cd.getContext(), url);
		for (IField f : fact.getAllFields(cd.getContext()))
		{
			if (f.canGroup())
			{
				al.add(f.getDisplayName());
			}
		}
	}

	public Object getNativeValue(int n)
	{
		// The native value is the display name string itself, not a field object.
		return getItemStringValue(n);
	}
	
	public void setModelData(String strData)
	{
		//nothing
	}
}
