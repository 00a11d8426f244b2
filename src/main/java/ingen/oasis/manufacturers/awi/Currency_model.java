/*
 * Combo model listing every currency code loaded from the database, after a blank first entry.
 * Label and stored value are the same string. Currencies are loaded in bind, so bind must run
 * before the other calls.
 */
package ingen.oasis.manufacturers.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_CURRENCY;

public class Currency_model extends DefaultMultiSelectModel implements IComboModel
{
	UserContext context;
    CHSC_CURRENCY[] currencies;
    
    @Override
	public void bind(IControlData cd, int nRow) throws Exception
    {        
    	super.bind(cd, nRow);
        this.context=cd.getContext();       
        currencies=CHSC_CURRENCY.getAll(context.getAnyConnection());       
    }
	
	@Override
	public int getItemCount() 
	{
		// The +1 makes room for the blank entry at index 0, so item n maps to currencies[n-1].
		return currencies.length+1;
	}

	@Override
	public String getItemStringValue(int n) 
	{    
		if(n==0)
		{        	
			return "";
		}
		return currencies[n-1].getCurrency();
	}

	@Override
	public Object getNativeValue(int n) 
	{          
		return getItemStringValue(n);
	}

}
