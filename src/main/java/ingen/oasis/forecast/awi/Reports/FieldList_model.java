/*
 * Offers a fixed list of field names as combo box items; each item's value is the same string as
 * its text.
 */
package ingen.oasis.forecast.awi.Reports;

import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

public class FieldList_model
	implements IComboModel
	{
	/**
	 * Only names that have a case in FieldRegistry.getField produce a field; the others get null
	 * there.
	 */
	String[] astr =
		{
			"Series",
			"CatalogNumber",
			"Customer",
			"Parent Customer",
			"Parent Manufacturer",
			"Manufacturer",
			"Order Status",
			"Order Type",
			"Quoter",
			"CSR",
			"Workgroup",
			"Month",
			"Year",
			"Day"
		};

	@Override
	public int getItemCount()
		{
		return astr.length;
		}

	@Override
	public String getItemStringValue(int n)
		{
		// n must lie in 0..13; any other index throws ArrayIndexOutOfBoundsException.
		return astr[n];
		}

	@Override
	public void bind(IControlData cd, int nRow)
		throws Exception
		{
		}

	@Override
	public Object getNativeValue(int n)
		{
		return getItemStringValue(n);
		}

	@Override
	public void setModelData(String strData)
		{
		}
	}
