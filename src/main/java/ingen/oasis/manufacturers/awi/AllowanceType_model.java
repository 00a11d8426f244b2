/*
 * Combo model listing five allowance types by label, each mapped by its index to a one-character
 * stored code.
 */
package ingen.oasis.manufacturers.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;

public class AllowanceType_model extends DefaultMultiSelectModel implements IComboModel
{
	public static final String[] ALLOWANCE_TYPES=new String[]
	{
		"None","Weight","Net Amount","Sell Amount","Amount and Weight"
	};
	
	@Override
	public int getItemCount() 
	{
		return ALLOWANCE_TYPES.length;
	}

	@Override
	public String getItemStringValue(int index) 
	{
		return ALLOWANCE_TYPES[index];
	}

	@Override
	public Object getNativeValue(int index) 
	{        
		// Codes follow the ALLOWANCE_TYPES order, so index 2 "Net Amount" stores "B". Any index
		// outside 0 to 4 falls back to "N".
		switch(index)
		{
		case 0:
			return "N";
		case 1:
			return "W";
		case 2:
			return "B";
		case 3:
			return "A";
		case 4:
			return "2";
		default:
			return "N";
		}
	}

}
