/*
 * Combo that offers "None", "Y" and "N", where "None" at index 0 stores an empty value; bind
 * allows the value to be omitted and loads the EMAIL_GROUPING attachment key.
 */
package ingen.oasis.contacts.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;

public class ContactYNTag_model extends DefaultMultiSelectModel implements IComboModel{

	CHSC_ATTACHMENT_KEYS	key;
	String keyValues[]	= {
		"Y",
		"N"
	};
	
	@Override
	public int getItemCount() {
		// Index 0 is the extra "None" entry, so indexes 1 and 2 map to keyValues 0 and 1.
		return keyValues.length+1;
	}

	@Override
	public String getItemStringValue(int n) {
		if(n==0)
			return "None";
		return keyValues[n-1];
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception 
	{
		super.setAllowOmit(true);
		key	= CHSC_ATTACHMENT_KEYS.getKey(cd.getContext().getAnyConnection(), "EMAIL_GROUPING");
	}

	@Override
	public Object getNativeValue(int n) {
		if(n==0)
			return "";
		return keyValues[n-1];
	}

}
