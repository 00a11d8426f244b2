/*
 * Builds the table data for exporting the payment summary report. It reloads the parameters saved
 * under LastUpdateXML in the frame's TOPDOWN2 session area, reads their Style value, and passes
 * them to a month-of-monthly or twelve-month summary generator together with this dialog's
 * monitor.
 */
package ingen.oasis.reports.topdown.awi.payments;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.reports.topdown.awi.ITableData;

import istad.chs.UserContext;

import norian.util.NString;

public class OutputDialog_process extends ingen.oasis.reports.topdown.awi.OutputDialog_process
	{
	@Override
	public ITableData getTableData(IControlRegistry crProcess,UserContext context) throws Exception
		{
		int nInstance = crProcess.getFrame().getFrameInstance();
		String strXML = context.getSessionPreferences("TOPDOWN2:"+nInstance).get("LastUpdateXML",null);
		ReportParameters rp = new ReportParameters(context,crProcess);
		rp.setXML(strXML);
		String strStyle = NString.trim(rp.get("Style"));
		ITableData td;

		switch (strStyle)
			{
			case "Month of Monthly":
			{
			ReportGenerator_MOM mom;

			mom = new ReportGenerator_MOM(context,nInstance,rp);
			mom.setMonitor(getMonitor());
			td = mom.getTable();
			}
			break;

			case "PO Summary":
			// Any style other than Month of Monthly falls through to the twelve-month summary,
			// including one not named here.
			default:
			{
			ReportGenerator_Summary12M pos;

			pos = new ReportGenerator_Summary12M(context,nInstance,rp);
			pos.setMonitor(getMonitor());
			td = pos.getTable();
			}
			break;
			}

		return td;
		}

	@Override
	public String getSheetName()
		{
		return "Payment Summary";
		}

	}
