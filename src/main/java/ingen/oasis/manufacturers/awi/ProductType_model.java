/*
 * Offers every manufacturer product type in a combo, with "None" at index 0. bind loads all types
 * using a connection from a new transaction and adds each one to the available list. Before bind,
 * the count covers only the placeholder row.
 */
package ingen.oasis.manufacturers.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURER_PRODUCTTYPE;

public class ProductType_model extends DefaultMultiSelectModel implements IComboModel
{
	private CHSC_MANUFACTURER_PRODUCTTYPE[] productType;

	@Override
	public int getItemCount()
	{
		if (productType == null)
		{
			return 1;
		}
		// Row i for i of 1 or more is productType[i - 1], so three types give four rows.
		return 1 + productType.length;
	}

	@Override
	public String getItemStringValue(int index)
	{
		if (index == 0)
		{
			return "None";
		}
		return productType[index-1].getProductType();
	}

	@Override
	public Object getNativeValue(int index)
	{
		if (index == 0)
		{
			return "None";
		}
		// The product type string serves as both the shown text and the native value.
		return productType[index-1].getProductType();
	}

	@Override
	public void bind(IControlData controlData, int row) throws Exception
	{
		super.bind(controlData, row);
		try (UserContext newContext = controlData.getContext().startTransaction())
		{
			productType = CHSC_MANUFACTURER_PRODUCTTYPE.getAll(newContext.getAnyConnection());
			for (CHSC_MANUFACTURER_PRODUCTTYPE product : productType)
			this.addAvailable(product.getProductType());
		}
	}
}
