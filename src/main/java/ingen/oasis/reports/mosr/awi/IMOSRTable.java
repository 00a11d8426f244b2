/*
 * Contract for the report table control: updateMOSR hands it query results through setModel; the
 * filter and omit toggles return strings.
 */
package ingen.oasis.reports.mosr.awi;

import ingen.oasis.core.awi.IControlRegistry;

import istad.chs.UserContext;

public interface IMOSRTable {
	void setModel(IControlRegistry cr, UserContext context, TableData data) throws Exception;
	String toggleFilter(String strValue);
	String toggleOmit();
}
