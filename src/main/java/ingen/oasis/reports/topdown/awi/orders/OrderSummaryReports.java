/*
 * Builds order summary reports on a list panel. The first call, with a null event, loads report
 * parameters from the page URI, saves them to the session and fills the controls. An "update"
 * action runs `ReportProcess` in the "WFM" wait container. `ReportProcess` saves the parameters as
 * XML in the session preferences for this frame instance, which the orders `OutputDialog_process`
 * reads back. It then picks a generator by style, puts its table into the "TDTable" control and
 * optionally builds charts. The constructor registers `ChartGenerator` under "TopdownImage" with
 * `Image_GetFile`.
 */
package ingen.oasis.reports.topdown.awi.orders;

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

public class OrderSummaryReports extends ListPanel
{
	public OrderSummaryReports()
	{
		super("OrderSummaryReports_AWI.xml");
		Image_GetFile.register("TopdownImage","ingen.oasis.reports.topdown.awi.ChartGenerator");
	} // OrderSummaryReports
	
	public void actionPerformed(ActionEvent e)
	{
		try
		{
		  if (e==null)
		  {
		  	IControlRegistry cr=getControlRegistry();
		  	UserContext context=cr.getUserContext();
		  	
		  	// The order matters: the URI is applied, the result saved to the session, and only
		  	// then are the controls filled.
		  	ReportParameters rp=new ReportParameters(context,cr);
		  	
		  	rp.setURI(context,cr.getControlData().getURI());
		  	rp.saveToSession();
		  	
		  	rp.setValues(cr);
		  } // if e==null
		  else
		  {
		  	if (NString.equals(e.getActionCommand(),"update"))
		  	{
		  		IControlRegistry cr=getControlRegistry();
		  		IWaitForMeContainer wfm=(IWaitForMeContainer)cr.getControl("WFM");
		  		// The report runs on the container's thread, and failures inside it are only
		  		// logged.
		  		wfm.startThread(new ReportProcess());
		  	} // if update
		  } // e!=null
		} catch (Exception ex) { Debug.getInstance().log(ex); }
	} // actionPerformed
	
	public class ReportProcess implements IWaitForMeProcess
	{
		public void run(UserContext context)
		{
			try
			{
	  		IControlRegistry cr=OrderSummaryReports.this.getControlRegistry();
	  		String strStyle=NString.trim(cr.getControlValueString("Report"));
	  		String strChartKind=NString.trim(cr.getControlValueString("ChartKind"));
	  		
		  	// The parameters are rebuilt from the current control values, not taken from the
		  	// session copy.
		  	ReportParameters rp=new ReportParameters(context,cr);
	  		int nInstance=cr.getFrame().getFrameInstance();
	  		
	  		rp.set("Style",strStyle);
	  		// The entry is keyed by frame instance, so separate frames keep separate last-update
	  		// XML. It is written before generation and even when no "TDTable" control exists.
	  		context.getSessionPreferences("TOPDOWN2:"+nInstance).set("LastUpdateXML",rp.getXML());
	  		ITDTable tbl=(ITDTable)cr.getControl("TDTable");
	  		
		  	IWaitForMeContainer wfm=(IWaitForMeContainer)cr.getControl("WFM");
	  		if (tbl!=null)
	  		{
	  	    switch (strStyle)
	  	    {
	  	      //------------------------------------------------------------------------------
	  	    	case "Month of Monthly":
	  	    	{
	  		  		ReportGenerator_MOM mom=new ReportGenerator_MOM(context,nInstance,rp);
			  	  	// A progress monitor is attached only when the wait container is present.
			  	  	if (wfm!=null) mom.setMonitor(wfm.getMonitor());
							ITableData tdMOM=mom.getTable();
			  	  	tbl.setModel(context,tdMOM);
			  	  	// Charts are built only when ChartKind is not "None", using the same generator
			  	  	// and registry.
			  	  	if (!strChartKind.equals("None")) tdMOM.buildCharts(cr,mom,strChartKind);
	  	    	} break;
	  	    	
	  	      //------------------------------------------------------------------------------
	  	    	case "PO Summary":
	  	      // "PO Summary" and any unrecognised style use the twelve-month summary generator.
	  	      default:
	  	      {
			  	  	ReportGenerator_Summary12M pos=new ReportGenerator_Summary12M(context,nInstance,rp);
			  	  	if (wfm!=null) pos.setMonitor(wfm.getMonitor());
							ITableData td12=pos.getTable();
			  	  	tbl.setModel(context,td12);
			  	  	if (!strChartKind.equals("None")) td12.buildCharts(cr,pos,strChartKind);
	  			} break;
	  	    } // switch strStyle
  			} // if tbl!=null
			} catch (Exception ex) { Debug.getInstance().log(ex); }
		} // run
	} // class ReportProcess
} // class OrderSummaryReports
