/*
 * Offers three fixed email grouping choices, built in bind, and maps each shown label to a
 * one-letter code in getNativeValue.
 */
package ingen.oasis.contacts.awi;

import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import java.util.ArrayList;

public class EmailGrouping_model implements IComboModel
{
	ArrayList<String> al;
	
	@Override
	public int getItemCount() {
		return al.size();
	}

	@Override
	public String getItemStringValue(int i) {
		return al.get(i);
	}

	@Override
	public void setModelData(String strData) {
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		al = new ArrayList<>();
		al.add("Group All Emails");
		al.add("By Project");
		al.add("By Order");
	}

	@Override
	public Object getNativeValue(int i) 
	{
		// The code is chosen from the label rather than the index, so index 1 gives "By Project"
		// and then "P"; a label matching no case leaves the empty string.
		String strReturn = "";
		switch(getItemStringValue(i))
		{
		case "Group All Emails":
			strReturn = "C";
			break;
		case "By Project":
			strReturn = "P";
			break;
		case "By Order":
			strReturn = "O";
			break;
		}
		return strReturn;
	}
}
