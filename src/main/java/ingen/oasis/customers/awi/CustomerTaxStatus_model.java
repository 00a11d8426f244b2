/*
 * Lists every CustomerTaxStatus constant in declaration order, showing its GUI status and storing
 * the value getDbStatus gives for it. No bind override is needed, since the list is fixed when the
 * class loads.
 */
package ingen.oasis.customers.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.customers.enums.CustomerTaxStatus;

public class CustomerTaxStatus_model extends DefaultMultiSelectModel implements IComboModel{

	  /**
	   * values() is called once, and the resulting array is shared by every instance.
	   */
	  private static final CustomerTaxStatus[] taxStatuses = CustomerTaxStatus.values();

	@Override
	public int getItemCount() {
		return taxStatuses.length;
	}

	@Override
	public String getItemStringValue(int n) {
		return taxStatuses[n].getGuiStatus() ;

	}

	@Override
	public Object getNativeValue(int n) {
		return CustomerTaxStatus.getDbStatus(taxStatuses[n]);

	}

}
