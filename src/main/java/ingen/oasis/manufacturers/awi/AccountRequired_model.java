/*
 * Supplies a three-item combo list whose stored codes N, Y and X are shown as "Warn CSR", "Do Not
 * Allow" and "Allow Order". The same index picks both the label and the stored code.
 */
package ingen.oasis.manufacturers.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;

public class AccountRequired_model extends DefaultMultiSelectModel implements IComboModel
{
	UserContext context;
    
    /**
     * The order of this array fixes each item's index in the list.
     */
    String[]req={"N","Y","X"};
    
    @Override
	public void bind(IControlData cd, int nRow) throws Exception
    {
    	super.bind(cd, nRow);
        this.context=cd.getContext();
    }
	
	@Override
	public int getItemCount() 
	{
		return req.length;
	}

	@Override
	public String getItemStringValue(int n) 
	{    
        String str=null;
		switch(req[n])
		{
		case "N":
			str="Warn CSR";
			break;
		case "Y":
			str="Do Not Allow";
			break;
		case "X":
			str="Allow Order";
		}
        return str;
	}

	@Override
	public Object getNativeValue(int n) 
	{  
		return req[n];
	}

}
