/*
 * Combo model for a manufacturer's state: five one-letter codes, each shown with a label, such as
 * "Y" as "Active" or "R" as "Reference". The array index picks both the code and the label.
 */
package ingen.oasis.manufacturers.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;

public class ManufacturerActive_model extends DefaultMultiSelectModel implements IComboModel
{
	UserContext context;
    
    /**
     * Array order sets the list order. A code added here also needs a label case below, or its
     * label comes back null.
     */
    String[] activeStates={"Y","N","P","S","R"};
    
    @Override
	public void bind(IControlData cd, int nRow) throws Exception
    {
    	super.bind(cd, nRow);
        this.context=cd.getContext();
    }
	
	@Override
	public int getItemCount() 
	{
		return activeStates.length;
	}

	@Override
	public String getItemStringValue(int n) 
	{    
        String str=null;
		switch(activeStates[n])
		{
		case "Y":
			str="Active";
			break;
		case "N":
			str="Inactive";
			break;
		case "P":
	        str="Parent";
		    break;
		case "S":
	        str="Parent(shown)";
		    break;
		case "R":
	        str="Reference";
		}
        return str;
	}

	@Override
	public Object getNativeValue(int n) 
	{  
		return activeStates[n];
	}

}
