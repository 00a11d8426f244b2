/*
 * Lists every SendRawDataType constant after a leading "None" entry. Index 0 returns "None" as
 * both text and value. Index n maps to the constant at n-1, showing its GUI value and storing the
 * result of getDbValue.
 */
package ingen.oasis.customers.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.customers.enums.SendRawDataType;

public class Customer_SendRawType_model extends DefaultMultiSelectModel implements IComboModel{

	  SendRawDataType[] sendCustomerTypes = SendRawDataType.values();


	@Override
	public int getItemCount() {
		// For example, 3 constants give 4 items.
		return sendCustomerTypes.length +1;
	}

	@Override
	public String getItemStringValue(int n) {
		if( n == 0 ){
			return "None";
		}else{
			return sendCustomerTypes[n-1].getGuiValue();
		}

	}

	@Override
	public Object getNativeValue(int n) {
		if( n == 0 ){
			return "None";
		}else{
			return SendRawDataType.getDbValue(sendCustomerTypes[n-1]);
		}

	}

}
