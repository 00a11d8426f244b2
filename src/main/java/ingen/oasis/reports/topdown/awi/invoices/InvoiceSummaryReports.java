/*
 * Report page that shows invoice summary tables and charts. On setup it builds ReportParameters
 * from the page controls and the page URI, saves them to the session and writes them back to the
 * controls. An "update" command hands the work to ReportProcess on the "WFM" wait container.
 * ReportProcess stores the current parameters as "LastUpdateXML", picks a generator from the
 * "Report" control and fills the "TDTable" control. It also builds charts unless "ChartKind" is
 * "None". Other commands are ignored.
 */
package ingen.oasis.reports.topdown.awi.invoices;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IWaitForMeContainer;
import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.nww.controls.Image_GetFile;
import ingen.oasis.reports.topdown.awi.ITDTable;
import ingen.oasis.reports.topdown.awi.ITableData;

import istad.chs.UserContext;

import norian.util.NString;

public class InvoiceSummaryReports extends ListPanel
{
	@SuppressWarnings("deprecation")
	public InvoiceSummaryReports()
	{
		super("InvoiceSummaryReports_AWI.xml");
		// Associates the "TopdownImage" key with the chart generator class named here, so chart
		// images can be served for this page.
		Image_GetFile.register("TopdownImage", "ingen.oasis.reports.topdown.awi.ChartGenerator");
	}

	public void actionPerformed(ActionEvent e)
	{
		norian.util.Debug db = norian.util.Debug.getInstance();
		try
		{
			if (e == null)
			{
				IControlRegistry cr = getControlRegistry();
				UserContext context = cr.getUserContext();
				ReportParameters rp = new ReportParameters(context, cr);
				// The URI is applied before saving and before setValues, so both the session copy
				// and the controls include it.
				rp.setURI(context, cr.getControlData().getURI());
				rp.saveToSession();
				rp.setValues(cr);
			}
			else if (NString.equals(e.getActionCommand(), "update"))
			{
				IControlRegistry cr = getControlRegistry();
				IWaitForMeContainer wfm = (IWaitForMeContainer)cr.getControl("WFM");
				// The report is built in ReportProcess.run, on the thread the container starts,
				// with the UserContext it passes in, not inside this handler.
				wfm.startThread(new ReportProcess());
			}
		}
		catch (Exception ex)
		{
			db.log(ex);
		}
	}

    public class ReportProcess implements IWaitForMeProcess
    {
        public void run(UserContext context)
        {
        	norian.util.Debug db = norian.util.Debug.getInstance();
        	try
        	{
        		IControlRegistry cr = InvoiceSummaryReports.this.getControlRegistry();
        		ReportParameters rp = new ReportParameters(context, cr);
        		int nInstance = cr.getFrame().getFrameInstance();
        		// The parameters are stored before the table is built, so OutputDialog_process and
        		// SaveReportDialog see the last requested report even if building fails later.
        		context.getSessionPreferences("TOPDOWN2:" + nInstance).set("LastUpdateXML", rp.getXML());
				ITDTable tbl = (ITDTable)cr.getControl("TDTable");
				IWaitForMeContainer wfm = (IWaitForMeContainer)cr.getControl("WFM");
				// Without a TDTable control nothing is generated, but the parameters above are
				// already stored.
				if (tbl != null)
				{
					String strStyle = NString.trim(cr.getControlValueString("Report"));
					String strChartKind = NString.trim(cr.getControlValueString("ChartKind"));
					// Any value other than "Month of Monthly", including "Invoice Summary", takes
					// the Summary12M path.
					switch(strStyle)
					{
					case "Month of Monthly":
					{
						ReportGenerator_MOM mom = new ReportGenerator_MOM(context, nInstance, rp);
						if (wfm != null)
						{
							mom.setMonitor(wfm.getMonitor());
						}
						ITableData tdMOM = mom.getTable();
						tbl.setModel(context, tdMOM);
						if (!strChartKind.equals("None"))
						{
							tdMOM.buildCharts(cr, mom, strChartKind);
						}
						break;
					}
					case "Invoice Summary" :
					default : 
					{
						ReportGenerator_Summary12M pos = new ReportGenerator_Summary12M(context, nInstance, rp);
						if (wfm != null)
						{
							pos.setMonitor(wfm.getMonitor());
						}
						ITableData td12 = pos.getTable();
						tbl.setModel(context, td12);
						if (!strChartKind.equals("None"))
						{
							td12.buildCharts(cr, pos, strChartKind);
						}
					}
					}
				}
        	}
        	catch (Exception ex)
        	{
        		db.log(ex);
        	}
        }
    }
}
