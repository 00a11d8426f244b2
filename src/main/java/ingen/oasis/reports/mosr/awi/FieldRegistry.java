/*
 * Maps the display names of fields to IField implementations. ClickFilter uses it to turn the
 * Field names stored in its XML into join text, split fields and SQL columns. The names are the
 * same twenty offered by FieldList_model, and renaming a case would make stored filters that use
 * the old name resolve to null.
 */
package ingen.oasis.reports.mosr.awi;

import ingen.oasis.reports.mosr.awi.fields.Account;
import ingen.oasis.reports.mosr.awi.fields.CSR;
import ingen.oasis.reports.mosr.awi.fields.Customer;
import ingen.oasis.reports.mosr.awi.fields.EntryDay;
import ingen.oasis.reports.mosr.awi.fields.EntryMonth;
import ingen.oasis.reports.mosr.awi.fields.EntryQuarter;
import ingen.oasis.reports.mosr.awi.fields.EntryWeek;
import ingen.oasis.reports.mosr.awi.fields.EntryYear;
import ingen.oasis.reports.mosr.awi.fields.Manufacturer;
import ingen.oasis.reports.mosr.awi.fields.ManufacturerID;
import ingen.oasis.reports.mosr.awi.fields.ManufacturerProductType;
import ingen.oasis.reports.mosr.awi.fields.OrderStatus;
import ingen.oasis.reports.mosr.awi.fields.OrderType;
import ingen.oasis.reports.mosr.awi.fields.ParentCustomer;
import ingen.oasis.reports.mosr.awi.fields.ParentManufacturer;
import ingen.oasis.reports.mosr.awi.fields.ProductCategory;
import ingen.oasis.reports.mosr.awi.fields.ProductName;
import ingen.oasis.reports.mosr.awi.fields.Quoter;
import ingen.oasis.reports.mosr.awi.fields.VerticalMarket;
import ingen.oasis.reports.mosr.awi.fields.Workgroup;

public class FieldRegistry
{
  /**
   * Created on the first call to getInstance and then kept.
   */
  static FieldRegistry instance;
  
  public static FieldRegistry getInstance()
  { if (instance==null)
    { instance = new FieldRegistry();
    }
    return instance;
  }
  
  /**
   * Each call builds a new IField object, so callers never share one field instance. Matching is
   * exact and case-sensitive: "customer" or a null name returns null. The time names map to the
   * Entry classes, for example "Month" to EntryMonth and "Day" to EntryDay.
   */
  public IField getField(String name)
  { IField field = null;
    
    if (name!=null)
      switch (name)
      { case "Account"               : field = new Account(); break;
        case "Customer"              : field = new Customer(); break;
        case "Parent Customer"       : field = new ParentCustomer(); break;
        case "CSR"                   : field = new CSR(); break;
        case "Quoter"                : field = new Quoter(); break;
        case "Workgroup"             : field = new Workgroup(); break;
        case "Order Status"          : field = new OrderStatus(); break;
        case "Order Type"            : field = new OrderType(); break;
        case "Day"                   : field = new EntryDay(); break;
        case "Month"                 : field = new EntryMonth(); break;
        case "Week"                  : field = new EntryWeek(); break;
        case "Quarter"               : field = new EntryQuarter(); break;
        case "Year"                  : field = new EntryYear(); break;
        case "Manufacturer"          : field = new Manufacturer(); break;
        case "ManufacturerID"        : field = new ManufacturerID(); break;
        case "Parent Manufacturer"   : field = new ParentManufacturer(); break;
        case "Manufacturer Product Type" : field = new ManufacturerProductType(); break;
        case "Vertical Market"       : field = new VerticalMarket(); break;
        case "Product Category"      : field = new ProductCategory(); break;
        case "Product Name"          : field = new ProductName(); break;
      }
    
    return field;
  }

}
