/*
 * Builds a PDF price sheet. For each top-level manufacturer it adds a cover page of terms, then a
 * table of price-book parts, then one parts table for each brand grouped under it. The collected
 * documents are then printed to the chosen file. Each table is produced by pointing the shared
 * lookup source at a manufacturer ID before querying it, so the source's current manufacturer
 * decides what getTermsPage and getDocument read.
 */
package ingen.oasis.plu.awi.output;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.plu.awi.PriceLookupSource;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.chs.swing.PrinterJob;
import istad.print.Styles;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;

import java.io.File;
import java.util.Vector;

import norian.util.Debug;
import norian.util.WaitForMeMonitor;

public class Output_PDF extends Output_base {
  protected Styles styles = Styles.getInstance();
  /**
   * These are the item table's column indexes. COLS sizes the table, so it must stay one past the
   * highest index. The Part column gets a header, but rows leave it unset.
   */
  public static final int
    COL_PartNumber = 0,
    COL_Description = 1,
    COL_Program = 2,
    COL_Stock = 3,
    COL_Price = 4,
    COL_Part = 5,
    COL_LineAbove = 6,
    COLS = 7;

  public Output_PDF(IControlRegistry cr, WaitForMeMonitor mon, String strType, File file, PriceLookupSource s, ManufacturerHeirarchyBuilder mhb) {
    super(cr, mon, strType, file, s, mhb);
  }

  public void run(UserContext context) {
    try {
      mon.setStatus(1, "Initializing");
      mon.setStatus(10, "Running query on server");

      // Documents are kept in print order: cover, items, then brand items for each manufacturer.
      Vector v = new Vector();
      for (ManufacturerHeirarchy mh : mhb.getManufacturerHeirarchy(context)) {
        s.setManufacturerID(mh.getManufacturer().getManufacturerID());
        // The cover page is added even when the manufacturer has no parts, so a manufacturer can
        // yield a cover page with no table.
        v.add(getTermsPage(context, mh.getManufacturer()));
        Document dItems = getDocument(context);
        if (dItems != null) {
          v.add(dItems);
        }
        if (mh.hasHeirarchy()) {
          // Brands share the parent's cover page; only their item tables are added.
          for (ManufacturerHeirarchy mhBrand : mh.getManufacturerHeirarchy()) {
            s.setManufacturerID(mhBrand.getManufacturer().getManufacturerID());
            Document dItemsBrand = getDocument(context);
            if (dItemsBrand != null) {
              v.add(dItemsBrand);
            }
          }
        }
      }

      mon.setStatus(90, "Saving file ...");
      // The "file:pdf:" prefix followed by the file path sends the print job to that file in PDF
      // form.
      String strPrinter = "file:pdf:" + file;
      PrinterJob job = new PrinterJob(context, null, strPrinter);
      job.setFrontAndBack(false);
      job.setLaunch(false);
      job.print(v);
      job.closePrinter();
      mon.setStatus(-1, "Done");
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
      mon.setStatus(-1, "Error: " + ex);
    }
  }

  Document getTermsPage(UserContext context, CHSC_MANUFACTURERS mfg) throws Exception {
    Document doc = ingen.oasis.documents.Document.getDocument(context, this, "PriceSheetsO4_Cover.xml", null);
    // Only when a customer is set does the title include the customer's name and the Customer
    // field get filled.
    if (s.getDistribtor() == null) {
      doc.setData("Title", "Price Sheets");
    } else {
      doc.setData("Title", "Price Sheets for " + s.getDistributorName());
      doc.setData("Customer", s.getDistributorName());
    }
    doc.setData("MFGLogo", mfg.getLogo());
    doc.setData("manufacturer", mfg);
    doc.setData("territory", context.getAssignedTerritory());
    doc.setData("Terms", mfg.getPriceSheetTerms());
    doc.setData("FreightAllowed", styles.CFormat(mfg.getAllowanceAmount()));
    doc.setData("MinimumOrder", styles.CFormat(mfg.getMinAmount()));
    // The parts list belongs to the manufacturer set on the source just before this call. The
    // effective dates are filled only when a list exists.
    CHSC_MANUFACTURER_PARTS_LIST list = s.getPartsList();
    doc.setData("list", list);
    if (list != null) {
      doc.setData("EndDate", styles.DFormat(list.getEffectiveEnd()));
      doc.setData("StartDate", styles.DFormat(list.getEffectiveStart()));
    }
    return doc;
  }

  Document getDocument(UserContext context) throws Exception {
    Document doc = null;
    // Restricts the query to price-book parts and sets the item limit to -1 before fetching.
    s.setPriceBookOnly(true);
    s.setMaxItems(-1);
    Part[] parts = s.getParts();
    // Returns null when no parts match, and callers then skip the table.
    if (parts != null && parts.length > 0) {
      doc = ingen.oasis.documents.Document.getDocument(context, this, "PriceSheetsO4_Items.xml", null);
      if (s.getDistribtor() == null) {
        doc.setData("Title", "Price Sheets");
      } else {
        doc.setData("Title", "Price Sheets for " + s.getDistributorName());
        doc.setData("Customer", s.getDistributorName());
      }
      CHSC_MANUFACTURERS mfg = s.getManufacturer();
      doc.setData("MFGLogo", mfg.getLogo());
      doc.setData("manufacturer", mfg);
      doc.setData("territory", context.getAssignedTerritory());
      doc.setData("Terms", mfg.getPriceSheetTerms());
      doc.setData("FreightAllowed", styles.CFormat(mfg.getAllowanceAmount()));
      doc.setData("MinimumOrder", styles.CFormat(mfg.getMinAmount()));

      CHSC_MANUFACTURER_PARTS_LIST list = s.getPartsList();
      doc.setData("list", list);
      doc.setData("EndDate", styles.DFormat(list.getEffectiveEnd()));
      doc.setData("StartDate", styles.DFormat(list.getEffectiveStart()));

      DynamicTable dt = new DynamicTable(COLS);
      dt.setHeader(COL_PartNumber, "PartNumber");
      dt.setHeader(COL_Description, "Description");
      dt.setHeader(COL_Program, "Program");
      dt.setHeader(COL_Stock, "Stock");
      dt.setHeader(COL_Price, "Price");
      dt.setHeader(COL_Part, "Part");
      dt.setHeader(COL_LineAbove, "LineAbove");

      for (Part part : parts) {
        dt.addRow();
        // Concatenating with "" turns the part number into a string, whatever its type.
        dt.set(COL_PartNumber, "" + part.getPartNumber());
        // With descriptions hidden, the column stays in the table but its cells are left unset.
        if (s.isShowDescriptions()) {
          dt.set(COL_Description, part.getDescription());
        }
        dt.set(COL_Program, part.getProgram());
        dt.set(COL_Stock, part.getStock());
        dt.set(COL_Price, styles.CFormat(part.getOPrice()));
        // "Y" marks a part that starts a new series. Every other row gets an empty string rather
        // than being left unset.
        if (s.isNewSeries(part.getPartNumber())) {
          dt.set(COL_LineAbove, "Y");
        } else {
          dt.set(COL_LineAbove, "");
        }
      }
      doc.setData("TABLE", dt);
    }
    return doc;
  }

}
