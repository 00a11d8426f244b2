/*
 * Holds one manufacturer's statistics: an overall monthly series plus breakdowns by vertical, by
 * product, and by product within vertical, tagged with a manufacturer ID and an update time. An
 * instance is either built empty from the database clock or rebuilt from the XML that getXML
 * writes. The add methods route each dated BasicStat into the matching breakdown.
 */
package ingen.oasis.core.ml.stats.manufacturer;

import ingen.oasis.core.ml.stats.BasicStat;
import ingen.oasis.core.ml.stats.MonthlyStats;
import ingen.oasis.core.ml.stats.ProductStats;
import ingen.oasis.core.ml.stats.ProductVerticalStats;
import ingen.oasis.core.ml.stats.VerticalStats;

import istad.chs.UserContext;

import java.util.Date;

import norian.util.DateUtil;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class ManufacturerStatistics {
  String strManufacturerID;
  Date dateUpdated;
  private MonthlyStats statAsManufacturer = new MonthlyStats();


  private VerticalStats vs = new VerticalStats();
  private ProductStats ps = new ProductStats();
  private ProductVerticalStats pvs=new ProductVerticalStats();
  
  /**
   * Leaves all breakdowns at their empty defaults; the update time is set here, and no add method
   * changes it.
   */
  public ManufacturerStatistics(UserContext context, String strManufacturerID) {
    this.strManufacturerID = strManufacturerID;
    this.dateUpdated = context.getDBTime();
  }
  
  public ManufacturerStatistics(IXMLNode n) {
    this.strManufacturerID = n.getAttributeValue("ManufacturerID");
    this.dateUpdated = DateUtil.parseToDatabaseStandard(n.getAttributeValue("Updated"));
    IXMLNode nStatAsManufacturer = n.getNodeAtPath("StatAsManufacturer");
    // Only the overall series is optional; the three breakdown nodes are handed to their
    // constructors as found.
    if (nStatAsManufacturer != null) this.statAsManufacturer = new MonthlyStats(nStatAsManufacturer);
  
    this.vs = new VerticalStats(n.getNodeAtPath("VerticalStats"));
    this.ps = new ProductStats(n.getNodeAtPath("ProductStats"));
    this.pvs = new ProductVerticalStats(n.getNodeAtPath("ProductVerticalStats"));
  }

  public String getStrManufacturerID() {
    return strManufacturerID;
  }

  public String getDateUpdated() {
    return DateUtil.getHumanReadable(this.dateUpdated);
  }
  public Date getStrDateUpdated() {
    return dateUpdated;
  }

  public IXMLNode getXML() {
    IXMLNode n = new XMLNode();
    n.setNodeName("ManufacturerStatistics");
    n.setAttribute("ManufacturerID", this.strManufacturerID);
    n.setAttribute("Updated", DateUtil.getDatabaseStandard(this.dateUpdated));
    IXMLNode nStatAsManufacturer = this.getStatAsManufacturer().getXML();
    // Renamed so the XML constructor can look it up under StatAsManufacturer; the other children
    // rely on their own getXML node names matching the paths read there.
    nStatAsManufacturer.setNodeName("StatAsManufacturer");
    n.add(nStatAsManufacturer);
    n.add(this.getVerticalStats().getXML());
    n.add(this.getProductStats().getXML());
    n.add(this.getProductVerticalStats().getXML());

    return n;
  }

  public void addAsManufacturer(Date date, BasicStat stat) {
    this.getStatAsManufacturer().add(date, stat);
  }

  /**
   * One stat is recorded twice, once per product and once per product and vertical, both keyed by
   * this manufacturer's ID; if the second add throws, the first one is not undone.
   */
  public void addAsProduct(UserContext context, String strProduct, String strVertical, Date date,
      BasicStat stat) throws Exception {
    this.getProductStats().add(context, strManufacturerID, strProduct, date, stat);
    this.getProductVerticalStats().add(context, strManufacturerID,strProduct, strVertical, date, stat);
  }


  public void addAsManufacturerWithVertical(String strRole, Date date,
      BasicStat stat) {
    this.getVerticalStats().add(strRole, date, stat);
  }

  public VerticalStats getVerticalStats() {
    return this.vs;
  }

  public MonthlyStats getStatAsManufacturer() {
    return this.statAsManufacturer;
  }
  public ProductStats getProductStats() {
    return this.ps;
  }
  public ProductVerticalStats getProductVerticalStats() {
    return this.pvs;
  }

}
