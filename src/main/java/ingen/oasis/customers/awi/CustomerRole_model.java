/*
 * Presents each project role as a link back to the current page with a role search appended. bind
 * stores the control data and loads the roles, so it must run before getName or getValue.
 */
package ingen.oasis.customers.awi;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IListOfLinksModel;

import istad.chs.projects.CHSC_PROJECTROLE;

import norian.util.NString;

public class CustomerRole_model implements IListOfLinksModel{

	CHSC_PROJECTROLE[] roles;
	private IControlData controlData;
	public CustomerRole_model(){
	}



	@Override
	public void bind(IControlData cd, int nRow) throws Exception{
		controlData = cd;
		roles = CHSC_PROJECTROLE.getAll(cd.getContext().getAnyConnection());
	}

	@Override
	public int getItemCount() {
		return roles.length;
	}




	@Override
	public String getName(int n) {
		return roles[n].getRole();
	}




	@Override
	public String getValue(int n) {
		// Keeps the first ":"-separated token of the URI; for example, URI "Customers:Edit" with
		// role "Dealer" gives "Customers:Find=Role=Dealer".
		String OGpageName [] = NString.tokenize(controlData.getURI(), ":" );
		String roleName = roles[n].getRole();

		return OGpageName[0] +":Find=Role=" + roleName;
	}

}
