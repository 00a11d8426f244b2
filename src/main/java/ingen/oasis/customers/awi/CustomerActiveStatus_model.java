/*
 * Supplies the combo or multi-select items for customer active status. There is one item per enum
 * constant, in declaration order. Each item shows its GUI text and stores the matching database
 * status.
 */
package ingen.oasis.customers.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.customers.enums.CustomerActiveStatus;

public class CustomerActiveStatus_model extends DefaultMultiSelectModel implements IComboModel {

	/**
	 * Built once from values(), so item index n always maps to the same constant.
	 */
	private static final CustomerActiveStatus[] customerStatuses = CustomerActiveStatus.values();

	@Override
	public int getItemCount() {
		return customerStatuses.length;
	}

	@Override
	public String getItemStringValue(int n) {
		return customerStatuses[n].getGuiStatus();
	}

	@Override
	public Object getNativeValue(int n) {
		return  CustomerActiveStatus.getDbStatus(customerStatuses[n]);
	}
 
}
