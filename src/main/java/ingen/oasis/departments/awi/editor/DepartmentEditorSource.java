/*
 * Editor data source for one department found through an object URI: setURI resolves the URI to
 * the record, getValue and setValue read and write its fields by name, and save stores it through
 * the user context's connection. setContext must come before setURI and save. actionPerformed
 * gathers the control values when the command is Save and then sends the browser back to the
 * department's own page.
 */
package ingen.oasis.departments.awi.editor;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DEPARTMENT;

import norian.util.Debug;

public class DepartmentEditorSource 
	implements
		IControlDataForEditor,
		ActionListener
{
	UserContext context;
	String strURI;
	boolean bDirty = false;
	CHSC_DEPARTMENT department;

	public void setContext(UserContext context) {
		this.context = context;
	}

	public UserContext getContext() {
		return context;
	}

	public void setURI(String strURI) throws Exception {
		this.strURI = strURI;
		URIToObject uto = new URIToObject(this.strURI);
		// The resolved object is cast to a department, so the URI must point at a department
		// record; a null result leaves hasDepartment false.
		department = (CHSC_DEPARTMENT)uto.getFirstTransactionDBO(context);
	}

	public String getURI() {
		return strURI;
	}

	public CHSC_DEPARTMENT getDepartment() {
		return department;
	}

	public boolean hasDepartment() {
		return department!=null;
	}

	public Object getValue(String id, int idx) {
		Object value = null;
		try {
			// A null id or a missing record gives null rather than an exception.
			if (department != null && id != null) {
				value = department.get(id);
			}
		} catch (Exception e) {
			Debug.getInstance().log(e);
		}
		return value;
	}

	public void setValue(String id, int idx, Object value) {
		if (department != null) {
			department.setByName(id, (String)value);
		}
	}

	public void actionPerformed(ActionEvent event) {
		if (event != null) {
			if (event.getActionCommand().equals("Save")) {
				try {
					event.getEnvironment().getControlRegistry().getValues();
				} catch (Exception e) {
					Debug.getInstance().log(e);
					return;
				}
			}
			// Every event, unless gathering the Save values failed, navigates back to the department's own page.
			URICreator uric = new URICreator(department);
			event.getEnvironment().setNextPage(uric.getEncodedURI());
		}
	}

	public String isDataValid() {
		return null;
	}

	public boolean isDirty() {
		return bDirty;
	}

	public void startChanges() {
	}

	public void endChanges() {
	}

	public boolean save() throws Exception {
		department.save(context.getAnyConnection());
		bDirty = false;
		return true;
	}
}
