/*
 * Dialog backed by the ExportSave_AWI.jsp page.
 */
package ingen.oasis.forecast.awi.Reports.export;

import ingen.oasis.core.awi.Dialog;

public class ExportSave extends Dialog
{
	public ExportSave()
	{
		super( "ExportSave_AWI.jsp");
	}
	
}
