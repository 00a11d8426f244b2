/*
 * Lists every project role in a combo box, loaded by bind from the context's connection. The shown
 * text and the stored value are both the role name, so one role appears at index n for both. bind
 * registers no available values here.
 */
package ingen.oasis.customers.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.projects.CHSC_PROJECTROLE;

public class CustomerRoleComboBox_model extends DefaultMultiSelectModel implements IComboModel{

	CHSC_PROJECTROLE[] roles;

	public CustomerRoleComboBox_model(){
	}


	@Override
	public void bind(IControlData cd, int nRow) throws Exception{
		super.bind(cd, nRow);
		roles = CHSC_PROJECTROLE.getAll(cd.getContext().getAnyConnection());
	}

	@Override
	public int getItemCount() {
		return roles.length;
	}

	@Override
	public String getItemStringValue(int n) {
		return roles[n].getRole();
	}

	@Override
	public Object getNativeValue(int n) {
		return roles[n].getRole();
	}
}
