/*
 * Report page for payment summaries. When it opens, it loads its parameters from the page URI,
 * saves them to the session and pushes them into the controls. On an update action, it starts
 * ReportProcess on the wait-for-me container, so the report builds in the background.
 * ReportProcess reads the controls back and stores them as LastUpdateXML for the export dialog. It
 * then fills the TDTable control from the generator chosen by the Report control and, unless
 * ChartKind is None, builds charts.
 */
package ingen.oasis.reports.topdown.awi.payments;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IWaitForMeContainer;
import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.nww.controls.Image_GetFile;
import ingen.oasis.reports.topdown.awi.ITDTable;
import ingen.oasis.reports.topdown.awi.ITableData;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class PaymentSummaryReports extends ListPanel
	{
	public PaymentSummaryReports()
		{
		super("PaymentSummaryReports_AWI.xml");
		// Maps the TopdownImage image source to the chart generator class, so chart images in this
		// page can be resolved.
		Image_GetFile.register("TopdownImage", "ingen.oasis.reports.topdown.awi.ChartGenerator");
		}

	@Override
	public void actionPerformed(ActionEvent e)
		{
		try
			{
			if (e == null)
				{
				IControlRegistry cr = getControlRegistry();
				UserContext context = cr.getUserContext();
				ReportParameters rp = new ReportParameters(context,cr);

				// The URI carries the initial parameter values. Saving them before setValues lets
				// later dialogs in the same frame read them from the session.
				rp.setURI(context,cr.getControlData().getURI());
				rp.saveToSession();
				rp.setValues(cr);
				}

			else if (NString.equals(e.getActionCommand(),"update"))
				{
				IControlRegistry cr = getControlRegistry();
				IWaitForMeContainer wfm = (IWaitForMeContainer)cr.getControl("WFM");

				// The report is built on the container's own thread, which then calls run with a
				// user context.
				wfm.startThread(new ReportProcess());
				}
			}
		catch (Exception ex)
			{
			Debug.getInstance().log(ex);
			}
		}

	//================================================================================
	public class ReportProcess implements IWaitForMeProcess
		{
		@Override
		public void run(UserContext context)
			{
			try
				{
				IControlRegistry cr = getControlRegistry();
				ReportParameters rp = new ReportParameters(context,cr);
				ITDTable tbl;
				IWaitForMeContainer wfm;

				rp.getValues(cr);

				int nInstance = cr.getFrame().getFrameInstance();

				// Stored before the table is built, so the export dialog reuses exactly these
				// parameters even if the controls change later.
				context.getSessionPreferences("TOPDOWN2:"+nInstance).set("LastUpdateXML", rp.getXML());

				tbl = (ITDTable)cr.getControl("TDTable");
				wfm = (IWaitForMeContainer)cr.getControl("WFM");

				if (tbl != null)
					{
					String strStyle = NString.trim(cr.getControlValueString("Report"));
					String strChartKind = NString.trim(cr.getControlValueString("ChartKind"));

					switch (strStyle)
						{
						case "Month of Monthly":
						{
						ReportGenerator_MOM mom;
						ITableData tdMOM;

						mom = new ReportGenerator_MOM(context,nInstance, rp);
						// The monitor is optional. Without a WFM control, the generator runs
						// without progress updates.
						if (wfm != null)
							mom.setMonitor(wfm.getMonitor());
						tdMOM = mom.getTable();
						tbl.setModel(context,tdMOM);

						if (!strChartKind.equals("None"))
							tdMOM.buildCharts(cr,mom,strChartKind);
						}
						break;

						case "Invoice Summary":
						default:
						{
						ReportGenerator_Summary12M pos;
						ITableData td12;

						pos = new ReportGenerator_Summary12M(context,nInstance, rp);
						if (wfm != null)
							pos.setMonitor(wfm.getMonitor());
						td12 = pos.getTable();
						tbl.setModel(context,td12);

						if (!strChartKind.equals("None"))
							td12.buildCharts(cr,pos,strChartKind);
						}
						break;
						}
					}
				}
			catch (Exception ex)
				{
				Debug.getInstance().log(ex);
				}
			}	// run()
		}	// ReportProcess
	}	// PaymentSummaryReports
