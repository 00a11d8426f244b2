/*
 * Report panel. actionPerformed starts a run on the WFM control's background thread through
 * ReportProcess, either on first load (null event) or on the "update" command. On first load,
 * saved parameters are loaded when the URI names a stored report. updateMOSR does the work: it
 * gets a generator for the parameters, runs it, fills the table control, writes the row and column
 * fields back to their controls, and gives the chart control its image model. Progress is reported
 * at 0, 50 and 80 percent, then -1 for done.
 */
package ingen.oasis.reports.mosr.awi;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IImage;
import ingen.oasis.core.awi.IWaitForMeContainer;
import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.nww.controls.Image_GetFile;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORT_Factory;

import norian.util.Debug;
import norian.util.NString;

@SuppressWarnings("serial")
public class MOSR extends ListPanel {

	public MOSR() {
		super("MOSR_AWI.xml");
		// Requests for the "MOSRImage" key are served by the named ChartGenerator class.
		Image_GetFile.register("MOSRImage", "ingen.oasis.reports.mosr.awi.ChartGenerator");
	}

	@Override
	public void setURI(String uri) {		
	}
	
	public void actionPerformed(ActionEvent e) {
		IControlRegistry cr = getControlRegistry();
		// The transaction context is closed when this block ends; the background run receives its
		// own context in ReportProcess.run.
		try(UserContext context = cr.getUserContext().startTransaction()){
			if (e == null) {
				ReportParameters rp = new ReportParameters(context, cr);
				rp.setURI(cr.getControlData().getURI());
				rp.saveToSession();
				rp.setValues(cr);
				String strURI = cr.getControlData().getURI(); 
				// A bare "MOSR" URI or an output-dialog URI neither loads a stored report nor
				// starts a run.
				if (strURI != null && !strURI.equals("MOSR") && !strURI.contains("OutputDialog")) {	//get from DB
					CHSC_REPORT rpt = getMOSR();
					if (rpt != null) {
						rp.setXML(new String(rpt.getParameters()));
					}
					IWaitForMeContainer wfm = (IWaitForMeContainer)cr.getControl("WFM");
					wfm.startThread(new ReportProcess(rp));
				}
			}
			else if (NString.equals(e.getActionCommand(), "update")) {
				IWaitForMeContainer wfm = (IWaitForMeContainer)cr.getControl("WFM");
				// The no-argument process builds its parameters from the controls inside run, on
				// the worker thread.
				wfm.startThread(new ReportProcess());
			}
		}
		catch(Exception ex) {
			notify("Error updating MOSR",ex);
		}
	}
	
	public class ReportProcess implements IWaitForMeProcess {
		ReportParameters rp = null;

		public ReportProcess() {
		}
		
		public ReportProcess(ReportParameters parms) {
			rp = parms;
		}
		@SuppressWarnings("deprecation")
		public void run(UserContext context) {
			try {
				IControlRegistry cr = getControlRegistry();
				// A process created without parameters reads them from the controls at run time.
				if (rp == null)
					rp = new ReportParameters(context, cr);
				rp.saveToSession();
				updateMOSR(context,cr,rp);
			}
			catch(Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
	}
	
	void updateMOSR(UserContext context, IControlRegistry cr, ReportParameters rp) throws Exception {
		IWaitForMeContainer wfm = ((IWaitForMeContainer)cr.getControl("WFM"));
		wfm.getMonitor().setComments("MOSR");
		wfm.getMonitor().setStatus(0, "Setup - runnning query"); //$NON-NLS-1$
		
		Generator gen = Generator_Factory.getInstance().getGenerator(context, rp);
		TableData data = gen.update(rp);
		wfm.getMonitor().setStatus(50, "Building table"); //$NON-NLS-1$
		IMOSRTable tblMOSR = (IMOSRTable) cr.getControl("MOSRTable");
		// A layout without the table control is skipped rather than failing.
		if (tblMOSR != null)
			tblMOSR.setModel(cr,context, data);
			
		cr.setControlValue("Rows",gen.getRowField()); //$NON-NLS-1$
		cr.setControlValue("Columns", gen.getColumnField()); //$NON-NLS-1$
		
		wfm.getMonitor().setStatus(80, "Building charts"); //$NON-NLS-1$
		String strChartKind=cr.getControlValueString("ChartKind"); //$NON-NLS-1$
		String strSort=cr.getControlValueString("Sort"); //$NON-NLS-1$
		// The generator may be null; it is still passed to the image control below.
		ChartGenerator cg = ChartGenerator.getGenerator(context,data,strChartKind);
		if (cg != null)
			cg.setSort(strSort);
		IControl ic = cr.getControl("Combined");
		IImage ii = (IImage)ic;
		ii.setImageModel(cg);
		
		wfm.getMonitor().setStatus(-1,"Done.");						
		
	}

	private CHSC_REPORT getMOSR() throws Exception {
		UserContext context = getControlRegistry().getUserContext();
		CHSC_REPORT rpt = null;
		
		String uri = getControlRegistry().getControlData().getURI();
		// The URI must have exactly four colon-separated parts: the third is the DBID and the
		// fourth a numeric report id. For example, "a:b:D1:42" loads report 42 of D1. A
		// non-numeric fourth part throws NumberFormatException. Any other shape, or a missing
		// report, yields a new CHSC_REPORT.
		String tokens[] = uri.split(":");
		if (tokens.length == 4) {
		String strDBID = tokens[2];
		int nReportId = Integer.parseInt(tokens[3]);
			
		rpt =
			CHSC_REPORT_Factory.getInstance().
			getReport(context, strDBID, nReportId);
			if (rpt != null) {
				rpt.getParameters();
			}
		}
		
		if (rpt == null) {
			rpt = new CHSC_REPORT(context);
		}
		
		return rpt;
	}

}
