/*
 * Binds a single department record to an editor: setURI loads it by the second colon-separated
 * piece of the URI, getValue and setValue read and write its fields by name, and save writes it
 * through the user context's connection. setContext must run before setURI and save, because both
 * take their connection from that context. isDirty combines the record's own flag with a local
 * flag that setValue raises and save clears.
 */
package ingen.oasis.departments.awi;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DEPARTMENT;

import norian.util.Debug;
import norian.util.NString;

public class DepartmentEditorSource 
	implements
		IControlDataForEditor,
		ActionListener
{
	UserContext context;
	String strURI;
	CHSC_DEPARTMENT department;
	Boolean bDirty = false;

	public String isDataValid() {
		return null;
	}

	public boolean isDirty() {
		return department.isDirty() || bDirty;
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

	public void setContext(UserContext context) {
		this.context = context;
	}

	public UserContext getContext() {
		return context;
	}

	public void setURI(String strURI) throws Exception {
		this.strURI = strURI;
		String[] strPieces = NString.tokenize(strURI, ":");
		// Only a URI of exactly two pieces, such as "dept:SALES", loads a record, here with ID
		// SALES; any other shape leaves the previously held department untouched.
		if (strPieces != null && strPieces.length==2) {
			department = CHSC_DEPARTMENT.getDepartment(context.getAnyConnection(), strPieces[1]);
		}
	}

	public String getURI() {
		return strURI;
	}

	public Object getValue(String id, int idx) {
		Object value = null;
		try {
			if (department != null) {
				value = department.get(id);
			}
		} catch (Exception e) {
			Debug.getInstance().log(e);
		}
		return value;
	}

	public void setValue(String id, int idx, Object value) {
		String strValue = null;
		if (department != null) {
			// Booleans are stored as "Y" or "N"; a value that is neither Boolean nor String is
			// stored as null.
			if (value instanceof Boolean) {
				if ((Boolean) value) {
					strValue = "Y";
				} else {
					strValue = "N";
				}
			} else if (value instanceof String) {
				strValue = (String)value;
			}
			department.setByName(id, strValue);
			bDirty = true;
		}
	}

	public void actionPerformed(ActionEvent event) {
	}
}
