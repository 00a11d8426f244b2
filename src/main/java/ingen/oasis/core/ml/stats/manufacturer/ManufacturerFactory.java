/*
 * Keeps one ManufacturerStatistics per manufacturer ID in an in-memory map and stores each one as
 * an XML attachment named PAT_Statistics.xml on that manufacturer. getExistingManufacturer parses
 * and caches stored statistics, getNewManufacturer creates an empty entry without reading storage,
 * and save writes every cached entry back. If getNewManufacturer is called before
 * getExistingManufacturer for an ID, save overwrites the stored attachment with fresh statistics.
 */
package ingen.oasis.core.ml.stats.manufacturer;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_ATTACHMENTS;
import istad.sql.DBObject;

import java.util.HashMap;

import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;

public class ManufacturerFactory {
  HashMap<String, ManufacturerStatistics> hmManufacturers=new HashMap<String, ManufacturerStatistics>();

  public ManufacturerStatistics getExistingManufacturer(UserContext context, String strManufacturerID) throws Exception {
    ManufacturerStatistics cs=hmManufacturers.get(strManufacturerID);

    if (cs!=null) return cs;

    IAttachment att=CHSC_MANUFACTURER_ATTACHMENTS.getAttachment(context, strManufacturerID, "PAT_Statistics.xml");
    // Without an attachment or its bytes, the method returns null and caches nothing.
    if (att!=null) {
      byte[] bytes=att.getAttachment(context);
      if (bytes!=null) {
        // Bytes are decoded with the platform default charset, the same one save uses to encode
        // them.
        String strXML=new String(bytes);
        IXMLNode n=DocReader.getInstance().parse(strXML, false);
        cs=new ManufacturerStatistics(n);
        hmManufacturers.put(strManufacturerID, cs);
      }
    }
    return cs;
  }
  
  public ManufacturerStatistics getNewManufacturer(UserContext context, String strManufacturerID) throws Exception {
    ManufacturerStatistics cs=hmManufacturers.get(strManufacturerID);

    if (cs!=null) return cs;
    else {
      cs=new ManufacturerStatistics(context, strManufacturerID);
      hmManufacturers.put(strManufacturerID, cs);
    }
    return cs;
  }

  public void save(UserContext context) throws Exception {
    for (String strManufacturerID :hmManufacturers.keySet()) {
      ManufacturerStatistics cs=hmManufacturers.get(strManufacturerID);

      IAttachment att=CHSC_MANUFACTURER_ATTACHMENTS.getAttachment(context, strManufacturerID, "PAT_Statistics.xml");
      if (att==null) {
        CHSC_MANUFACTURERS dist=CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);
        if (dist!=null) {
          att=dist.newAttachment(context);
          att.setDescription("PAT_Statistics.xml");
          att.setFileName("PAT_Statistics.xml");
        }
      }

      // When no attachment exists and the manufacturer is not found, att stays null and the entry
      // is skipped.
      if (att!=null) {
        String strXML=DocWriter.getInstance().getString(cs.getXML());
        att.setAttachment(strXML.getBytes());
        ((DBObject)att).save(context.getAnyConnection());
      }
    }
  }
}
