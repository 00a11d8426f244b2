/*
 * Holds the settings every output writer needs, captured at construction. Subclasses implement run
 * to produce their file from the lookup source and the manufacturer builder.
 */
package ingen.oasis.plu.awi.output;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.plu.awi.PriceLookupSource;

import istad.chs.UserContext;

import java.io.File;

import norian.util.WaitForMeMonitor;

public abstract class Output_base {
  IControlRegistry cr;
  WaitForMeMonitor mon;
  String strType;
  File file;
  PriceLookupSource s;
  ManufacturerHeirarchyBuilder mhb;
  UserContext context;

  public Output_base(IControlRegistry cr, WaitForMeMonitor mon, String strType, File file, PriceLookupSource s,
      ManufacturerHeirarchyBuilder mhb) {
    this.cr = cr;
    this.mon = mon;
    this.strType = strType;
    this.file = file;
    this.s = s;
    this.mhb = mhb;

    // This context comes from the control registry and is separate from the connection later
    // passed to run.
    context = cr.getUserContext();
  }

  public abstract void run(UserContext context);
}
