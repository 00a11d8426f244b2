/*
 * Keeps one CustomerStatistics per distributor ID in an in-memory map and stores each one as an
 * XML attachment named PAT_Statistics.xml on that distributor. getExistingCustomer loads and
 * caches stored statistics, getNewCustomer creates an empty entry, and save writes every cached
 * entry back. getNewCustomer never reads the attachment, so for a given ID callers should try
 * getExistingCustomer first; otherwise save replaces the stored statistics with fresh ones.
 */
package ingen.oasis.core.ml.stats.customer;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTOR_ATTACHMENTS;
import istad.sql.DBObject;

import java.util.HashMap;

import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;

public class CustomerFactory {
  /**
   * Cache shared by all three methods; save writes only the entries held here.
   */
  HashMap<String, CustomerStatistics> hmCustomers=new HashMap<String, CustomerStatistics>();

  public CustomerStatistics getExistingCustomer(UserContext context, String strDistributorID) throws Exception {
    CustomerStatistics cs=hmCustomers.get(strDistributorID);

    if (cs!=null) return cs;

    IAttachment att=CHSC_DISTRIBUTOR_ATTACHMENTS.getAttachment(context, strDistributorID, "PAT_Statistics.xml");
    // With no attachment or no content, the method returns null and caches nothing, so the next
    // call looks up the attachment again.
    if (att!=null) {
      byte[] bytes=att.getAttachment(context);
      if (bytes!=null) {
        String strXML=new String(bytes);
        IXMLNode n=DocReader.getInstance().parse(strXML, false);
        cs=new CustomerStatistics(n);
        hmCustomers.put(strDistributorID, cs);
      }
    }
    return cs;
  }
  public CustomerStatistics getNewCustomer(UserContext context, String strDistributorID) throws Exception {
    CustomerStatistics cs=hmCustomers.get(strDistributorID);

    if (cs!=null) return cs;
    else {
        cs=new CustomerStatistics(context, strDistributorID);
      hmCustomers.put(strDistributorID, cs);
    }
    return cs;
  }

  public void save(UserContext context) throws Exception {
    for (String strDistributorID : hmCustomers.keySet()) {
      CustomerStatistics cs=hmCustomers.get(strDistributorID);

      IAttachment att=CHSC_DISTRIBUTOR_ATTACHMENTS.getAttachment(context, strDistributorID, "PAT_Statistics.xml");
      if (att==null) {
        CHSC_DISTRIBUTORS dist=CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDistributorID);
        // An unknown distributor leaves att null, and that entry is skipped without error.
        if (dist!=null) {
          att=dist.newAttachment(context);
          att.setDescription("PAT_Statistics.xml");
          att.setFileName("PAT_Statistics.xml");
        }
      }

      if (att!=null) {
        String strXML=DocWriter.getInstance().getString(cs.getXML());
        att.setAttachment(strXML.getBytes());
        ((DBObject)att).save(context.getAnyConnection());
      }
    }
  }
}
