/*
 * Combo model offering two form versions, "Legacy" and "F2018", which are stored as integer codes.
 */
package ingen.oasis.manufacturers.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;

public class FormVersion_model extends DefaultMultiSelectModel implements IComboModel
{	
	public static final String[] versions=new String[]
	{
		"Legacy","F2018"
	};
	
	public static final int LEGACY_FORM_CODE = 0;
	public static final int TEST_FORM_CODE   = 1;	
	
	@Override
	public int getItemCount() 
	{
		return versions.length;
	}

	@Override
	public String getItemStringValue(int index) 
	{
		return versions[index];
	}

	@Override
	public Object getNativeValue(int index) 
	{
		// Index 0 stores LEGACY_FORM_CODE (0). Every other index, including 1 for "F2018", stores
		// TEST_FORM_CODE (1).
		switch(index)
		{
		case 0:
			return LEGACY_FORM_CODE;
		default:
			return TEST_FORM_CODE;
		}
	}

}
