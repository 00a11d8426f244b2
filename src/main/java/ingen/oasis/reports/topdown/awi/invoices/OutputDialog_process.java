/*
 * Rebuilds the invoice report table for the output path from stored parameters rather than from
 * the page. With a control registry it reads the frame's "LastUpdateXML", which holds the
 * parameters saved by the last on-screen update. Without one it uses getStoredXML() and instance
 * 0. The "Style" parameter then picks the month-of-monthly generator, and any other style builds
 * the Summary12M table. Both generators report progress through this process's monitor.
 */
package ingen.oasis.reports.topdown.awi.invoices;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.reports.topdown.awi.ITableData;

import istad.chs.UserContext;

import norian.util.NString;

public class OutputDialog_process extends ingen.oasis.reports.topdown.awi.OutputDialog_process
{
	@Override
	public ITableData getTableData(IControlRegistry cr, UserContext context)
	throws Exception
	{
		int nInstance;
		ReportParameters rp;
		if (cr != null)
		{
			nInstance = cr.getFrame().getFrameInstance();
			String strXML = context.getSessionPreferences("TOPDOWN2:" + nInstance).get("LastUpdateXML", null);
			rp = new ReportParameters(context, cr);
			rp.setXML(strXML);
		}
		else
		{
			nInstance = 0;
			rp = new ReportParameters();
			rp.setXML(getStoredXML());
		}
		
		String strStyle = NString.trim(rp.get("Style"));
		ITableData td;
		switch(strStyle)
		{
		case "Month of Monthly":
		{
			ReportGenerator_MOM mom = new ReportGenerator_MOM(context, nInstance, rp);
			mom.setMonitor(getMonitor());
			td = mom.getTable();
			break;
		}
		case "PO Summary" :
		default : 
		{
			ReportGenerator_Summary12M pos = new ReportGenerator_Summary12M(context, nInstance, rp);
			pos.setMonitor(getMonitor());
			td = pos.getTable();
		}
		}
		return td;
	}
	
	@Override
	public String getSheetName()
	{
		return "Invoice Summary";
	}
}
