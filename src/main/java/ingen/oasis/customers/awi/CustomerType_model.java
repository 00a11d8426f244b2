/*
 * Offers project roles with a blank first choice. bind loads the roles and registers "" followed
 * by each role name as available values. Index 0 is the empty choice, and index n maps to
 * roles[n-1].
 */
package ingen.oasis.customers.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTROLE;

public class CustomerType_model extends DefaultMultiSelectModel implements IComboModel{

	CHSC_PROJECTROLE[] roles;
	UserContext context;
	public CustomerType_model(){
	}



	@Override
	public void bind(IControlData cd, int nRow) throws Exception{
		super.bind(cd, nRow);
		context = cd.getContext();
		roles = CHSC_PROJECTROLE.getAll(context.getAnyConnection());
		addAvailable("");
		for( CHSC_PROJECTROLE r : roles){
			addAvailable(r.getRole());
		}
	}

	@Override
	public int getItemCount() {
		// One extra slot for the blank choice; for example, 4 roles give 5 items.
		return roles.length+1;
	}


	@Override
	public String getItemStringValue(int n) {
		if(n == 0){
			// Index 0 yields null for both text and value, while bind registered "" for it.
			return null;
		}else{
			return roles[n-1].getRole();
		}
	}

	@Override
	public Object getNativeValue(int n) {
		if(n == 0){
			return null;
		}else{
			return roles[n-1].getRole();
		}
	}
}
