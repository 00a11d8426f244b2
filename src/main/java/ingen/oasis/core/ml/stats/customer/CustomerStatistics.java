/*
 * Holds one distributor's statistics: an overall monthly series plus breakdowns by vertical, role
 * and contractor, tagged with a distributor ID and an update time. An instance is either built
 * empty from the database clock or rebuilt from the XML that getXML produces. The add methods
 * route each dated BasicStat into the matching breakdown.
 */
package ingen.oasis.core.ml.stats.customer;

import ingen.oasis.core.ml.stats.BasicStat;
import ingen.oasis.core.ml.stats.ContractorStats;
import ingen.oasis.core.ml.stats.MonthlyStats;
import ingen.oasis.core.ml.stats.RoleStats;
import ingen.oasis.core.ml.stats.VerticalStats;

import istad.chs.UserContext;

import java.util.Date;

import norian.util.DateUtil;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class CustomerStatistics {
  String strDistributorID;
  Date dateUpdated;
  private MonthlyStats statAsCustomer = new MonthlyStats();


  private VerticalStats vs = new VerticalStats();
  private RoleStats rs = new RoleStats();
  private ContractorStats cs = new ContractorStats();
  
  /**
   * All four breakdowns stay at their empty defaults; only the ID and the update time are set.
   */
  public CustomerStatistics(UserContext context, String strDistributorID) {
    this.strDistributorID = strDistributorID;
    this.dateUpdated = context.getDBTime();
  }
  
  public CustomerStatistics(IXMLNode n) {
    this.strDistributorID = n.getAttributeValue("DistributorID");
    this.dateUpdated = DateUtil.parseToDatabaseStandard(n.getAttributeValue("Updated"));
    IXMLNode nStatAsCustomer = n.getNodeAtPath("StatAsCustomer");
    // A missing StatAsCustomer node keeps the empty default series; the other three nodes are
    // passed on as found, whether present or not.
    if (nStatAsCustomer != null) this.statAsCustomer = new MonthlyStats(nStatAsCustomer);
  
    this.vs = new VerticalStats(n.getNodeAtPath("VerticalStats"));
    this.rs = new RoleStats(n.getNodeAtPath("RoleStats"));
    this.cs = new ContractorStats(n.getNodeAtPath("ContractorStats"));
  }

  public String getStrDistributorID() {
    return strDistributorID;
  }

  public String getDateUpdated() {
    return DateUtil.getHumanReadable(this.dateUpdated);
  }
  public Date getStrDateUpdated() {
    return dateUpdated;
  }

  public IXMLNode getXML() {
    IXMLNode n = new XMLNode();
    n.setNodeName("CustomerStatistics");
    n.setAttribute("DistributorID", this.strDistributorID);
    n.setAttribute("Updated", DateUtil.getDatabaseStandard(this.dateUpdated));
    IXMLNode nStatAsCustomer = this.getStatAsCustomer().getXML();
    // Renamed so the XML constructor finds it under StatAsCustomer; the other three children keep
    // the node names their own getXML sets, and those names must match the paths read there.
    nStatAsCustomer.setNodeName("StatAsCustomer");
    n.add(nStatAsCustomer);
    n.add(this.getVerticalStats().getXML());
    n.add(this.getRoleStats().getXML());
    n.add(this.getContractorStats().getXML());

    return n;
  }

  public void addAsCustomer(Date date, BasicStat stat) {
    this.getStatAsCustomer().add(date, stat);
  }

  /**
   * The strDistributorID parameter is the contractor key in ContractorStats and is separate from
   * this object's own ID field.
   */
  public void addAsCustomerWithContractor(String strDistributorID, Date date,
      BasicStat stat) {
    this.getContractorStats().add(strDistributorID, date, stat);
  }


  public void addAsCustomerWithRole(String strRole, Date date, BasicStat stat) {
    this.getRoleStats().add(strRole, date, stat);
  }

  public void addAsCustomerWithVertical(String strRole, Date date,
      BasicStat stat) {
    this.getVerticalStats().add(strRole, date, stat);
  }

  /**
   * Getters return the live objects, so changes made through them appear in the next getXML.
   */
  public VerticalStats getVerticalStats() {
    return this.vs;
  }

  public MonthlyStats getStatAsCustomer() {
    return this.statAsCustomer;
  }
  public RoleStats getRoleStats() {
    return this.rs;
  }
  public ContractorStats getContractorStats() {
    return this.cs;
  }
}
