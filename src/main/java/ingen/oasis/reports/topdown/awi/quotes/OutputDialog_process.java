/*
 * Builds the table behind the quote output dialog by restoring the report parameters, picking a
 * generator from the saved "Style" and returning that generator's table. With a control registry,
 * the parameters come from the "LastUpdateXML" that the quote summary panel saved under the
 * frame's session key "TOPDOWN2:<instance>". Without one, they come from the stored XML and frame
 * instance 0 is used.
 */
package ingen.oasis.reports.topdown.awi.quotes;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.reports.topdown.awi.ITableData;

import istad.chs.UserContext;

import norian.util.NString;

public class OutputDialog_process extends ingen.oasis.reports.topdown.awi.OutputDialog_process
{
  @Override
  public ITableData getTableData(IControlRegistry cr, UserContext context) throws Exception
  {
    ReportParameters rp;
    int nInstance;
      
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
        
        
    ITableData td;
          
    // Any style other than "Month of Monthly", including a blank one, yields the 12-month summary
    // table.
    String strStyle = NString.trim(rp.get("Style"));
    switch (strStyle)
    {
      case "PO Summary":
        ReportGenerator_Summary12M pos = 
          new ReportGenerator_Summary12M(context, nInstance, rp);
      
        // The generator reports its progress through the dialog's monitor.
        pos.setMonitor(getMonitor());
      
        td = pos.getTable();
      
      break;
          
      case "Month of Monthly":
        ReportGenerator_MOM mom = new ReportGenerator_MOM(context, nInstance, rp);
      
        mom.setMonitor(getMonitor());
      
        td = mom.getTable();
      
      break;
     
      default:
        ReportGenerator_Summary12M pos2 = 
          new ReportGenerator_Summary12M(context, nInstance, rp);
      
        pos2.setMonitor(getMonitor());
      
        td = pos2.getTable();
      
      break;
    }
      
    return td;
  }
  
  @Override
  public String getSheetName()
  {
    return "Quote Summary";
  }
}
