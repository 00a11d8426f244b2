/*
 * Rebuilds the order report table for export. With a registry, it reads the last parameter XML
 * saved for this frame instance by `OrderSummaryReports`. With a null registry, it uses the stored
 * XML and instance 0. The "Style" parameter chooses the generator with the same mapping as the
 * on-screen report, and the process monitor is passed on.
 */
package ingen.oasis.reports.topdown.awi.orders;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.reports.topdown.awi.ITableData;

import istad.chs.UserContext;

import norian.util.NString;

public class OutputDialog_process extends ingen.oasis.reports.topdown.awi.OutputDialog_process
{
  public OutputDialog_process()
  {
    super();
  } // OutputDialog_process
  
  public ITableData getTableData(IControlRegistry cr,UserContext context) throws Exception
  {
    int nInstance;
    ReportParameters rp;
    
    if (cr!=null)
    {
      nInstance=cr.getFrame().getFrameInstance();
      // If no update has run in this frame, null is what gets passed to `setXML`.
      String strXML=context.getSessionPreferences("TOPDOWN2:"+nInstance).get("LastUpdateXML",null);
      rp=new ReportParameters(context,cr);
      rp.setXML(strXML);
    } // if cr!=null
    else
    {
      // Without a frame there is no instance number, so 0 is used.
      nInstance=0;
      rp=new ReportParameters();
      rp.setXML(getStoredXML());
    } // cr==null
    
    String strStyle=NString.trim(rp.get("Style"));
    ITableData td;
    switch (strStyle)
    {
      //------------------------------------------------------------------------------
      case "Month of Monthly":
      {
        ReportGenerator_MOM mom=new ReportGenerator_MOM(context,nInstance,rp);
        mom.setMonitor(getMonitor());
        td=mom.getTable();
      } break;
      
      //------------------------------------------------------------------------------
      case "PO Summary":
      // Any style other than "Month of Monthly" falls through to the twelve-month summary.
      default:
      {
        ReportGenerator_Summary12M pos=new ReportGenerator_Summary12M(context,nInstance,rp);
        pos.setMonitor(getMonitor());
        td=pos.getTable();
      } break;
    } // switch strStyle
    
    return td;
  } // getTableData
  
  public String getSheetName()
  {
    return "Order Summary";
  } // getSheetName
  
} // class OutputDialog_process
