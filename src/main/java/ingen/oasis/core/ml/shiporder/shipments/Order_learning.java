/*
 * Trains the two order-to-ship classifiers from shipment history. extractData finds each PO with a
 * shipment line shipped inside the configured history window and rebuilds its transaction set. It
 * then pairs released rows with their shipped lines and writes one JSON record per kept pair to a
 * temporary file. doTraining reads that file twice, once to learn a weeks-to-ship model and once
 * for a day-to-ship model, stamps each state with the database time and saves it through
 * AnalysisSettings. process runs extraction and then training, and deletes the file afterwards.
 */
package ingen.oasis.core.ml.shiporder.shipments;

import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.ml.shiporder.AnalysisSettings;
import ingen.oasis.core.ml.shiporder.Order_data;
import ingen.oasis.core.ml.util.DataSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.orders.TransactionSet;
import ingen.oasis.orders.TransactionSet_Factory;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import norian.io.TempFile;
import norian.json.JObject;
import norian.ml.classifiers.Simplified.SimplifiedClassifier;
import norian.sql.Quote;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.xml.doc.IXMLNode;

/**
 * 
 * Learn/Predict where:
 *   QuotePO provides manufacturer/distributor/buysell
 *   Catalog Numbers provides series from manufacturer/partnmber
 *   release month comes from releasedata date
 *   Shipdate:
 *      number of weeks to ship
 *      day to ship
 */
public class Order_learning 
{
   UserContext context;
   AnalysisSettings settings;
   /**
    * Number of transaction sets loaded by the last extraction, reported by getCount; it is reset
    * at the start of extractData.
    */
   int nCount = 0;
   /**
    * Sum of both classifiers' leaf counts; every training run adds to it and nothing resets it.
    */
   int nLeaves = 0;
   
   public Order_learning(UserContext context)
   {
      this.context = context;
      settings = new AnalysisSettings(context);
   }
   
   public void process()
      throws Exception
   {
      System.out.println("Learning orders - extracting data ...");
      File fileDat = extractData();
      System.out.println("Learning orders - training ...");
      doTraining(fileDat);
      // The file is deleted only after training returns; an exception from either step goes to the
      // caller before this line is reached.
      fileDat.delete();
      System.out.println("Learning orders - done");
   }
   
   public int getCount()
   {
      return this.nCount;
   }
   
   void doTraining(File fileDat)
      throws Exception
   {
      // Each classifier gets its own DataSet, read from the same file.
      DataSet weeksData = new DataSet(fileDat);
      
      SimplifiedClassifier weeksClassifier = new SimplifiedClassifier();
          // Manufacturer is made the first attribute, and the day target is ignored, so the day of
          // week cannot be used to predict the week count.
          weeksClassifier.setFirstAttribute(Order_extract.JO_MANUFACTURERID);
          weeksClassifier.ignoreAttribute(Order_extract.JO_DAY_TO_SHIP);
          weeksClassifier.setPruneChildrenOnly(true);
          weeksClassifier.learn(weeksData, Order_extract.JO_WEEKS_TO_SHIP);
      IXMLNode weeksState = weeksClassifier.getState();
      weeksState.setAttribute("CreateDate", DateUtil.getDatabaseStandard(context.getDBTime()));
      settings.saveOrderToShipWeekAnalysis(context, weeksState);
      nLeaves += weeksClassifier.getLeafCount();
          
      DataSet daysData = new DataSet(fileDat);
      
      SimplifiedClassifier daysClassifier = new SimplifiedClassifier();
          // This mirrors the weeks model, with the roles of the two targets swapped.
          daysClassifier.setFirstAttribute(Order_extract.JO_MANUFACTURERID);
          daysClassifier.ignoreAttribute(Order_extract.JO_WEEKS_TO_SHIP);
          daysClassifier.setPruneChildrenOnly(true);
          daysClassifier.learn(daysData, Order_extract.JO_DAY_TO_SHIP);
      IXMLNode daysState = daysClassifier.getState();
      daysState.setAttribute("CreateDate", DateUtil.getDatabaseStandard(context.getDBTime()));
      settings.saveOrderToShipDayAnalysis(context, daysState);

      nLeaves += daysClassifier.getLeafCount();
          
   }
   
   /**
    * A row without splits contributes its own shipment lines whose date type is 2. A split row
    * contributes none of its own lines and returns the union of its splits' lines, recursing to
    * any depth. The result is empty when no line has date type 2.
    */
   List<CHSC_SHIPMENTLINE> getAllShippedLines(ITransactionSetRow row)
   {
      List<CHSC_SHIPMENTLINE> lines = new ArrayList<>();
      
      if(row.getSplits() == null || row.getSplits().isEmpty())
      {
         // Just use the shipments to get to the shipped lines
         for(CHSC_SHIPMENTLINE ship : row.getShipments())
            if(ship.getDateType() == 2)
               lines.add(ship);
      }
      else
      {
         // Recursively drill down to the shippment lines
         for(ITransactionSetRow split : row.getSplits())
            lines.addAll(getAllShippedLines(split));
      }
         
      
      return lines;
   }
   
   /**
    * Holds a row together with one of its shipped lines until duplicates sharing a key are
    * removed.
    */
   class Pair
   {
      public Pair(ITransactionSetRow row, CHSC_SHIPMENTLINE ship)
      {
         this.ship = ship;
         this.row = row;
      }
      
      CHSC_SHIPMENTLINE ship;
      ITransactionSetRow row;
   }
   
   File extractData()
      throws Exception
   {
      nCount = 0;
      
      // Window start is the settings' "now" minus the configured number of years; for example, 3
      // years gives the same calendar day three years earlier.
      Calendar cal = Calendar.getInstance();
      cal.setTime(settings.getNow());
      cal.add(Calendar.YEAR, -settings.getOrderHistoryYears());
      Date date = cal.getTime();
        
      Quote quote = Quote.getInstance(context.getAnyConnection());

      // DISTINCT returns each parent once, however many of its lines shipped in the window;
      // ParentDBID and ParentID are used as DBID and PO ID to load the transaction set.
      String strQuery = "SELECT DISTINCT s.ParentDBID, s.ParentID\n"
                + "FROM CHSC_SHIPMENT s, CHSC_SHIPMENTLINE l\n"
                + "WHERE s.DBID = l.DBID\n"
                + "AND s.ShipmentID = l.ShipmentID\n"
                + "and l.DateShipped >= " + quote.quote(date)
                ;
      
      Order_data data = new Order_data(context);
      
      File fileDat = TempFile.createTempFile("analysis_order_shipments.dat");
      
      // try-with-resources closes the writer, statement and result set when the loop ends or
      // throws, so the file is flushed before training reads it.
      try ( FileWriter fwDat = new FileWriter(fileDat);
            Statement stmt = context.getAnyConnection().createStatement();
            ResultSet rset = stmt.executeQuery(strQuery) )
      {
         while(rset.next())
         {
            String strDBID = rset.getString(1);
            int nPOID = rset.getInt(2);
            
            TransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSetForPO(
               null,         // datasession
               context,      // UserContext 
               strDBID,      // DBID
               nPOID);          // PO ID
            
            // A PO with no transaction set is skipped and not counted, but the commit below still
            // runs for it.
            if(tset != null)
            {
               // Map by release date + manufacturer + ship date so that
               // matching shipments are only counted once
               HashMap<String, Pair> hm = new HashMap<>();
               // A row needs a positive getReleased() value and a released date, because both the
               // key and the extractor's constructor read that date.
               for(ITransactionSetRow row : tset.getRows())
                  if(row.getReleased() > 0 && row.getCustomerPOLine().getReleasedDate() != null)
                  {
                     for(CHSC_SHIPMENTLINE ship : getAllShippedLines(row))
                     {
                        String strKey = DateUtil.getDatabaseStandard(row.getCustomerPOLine().getReleasedDate())
                              + ":" + row.getManufacturerID()
                              + ":" + DateUtil.getDatabaseStandard(ship.getDateShipped());
                        
                        // When two lines share a key, the later put replaces the earlier pair, so
                        // one sample is kept per key. For example, two lines of one manufacturer
                        // released on one date and shipped on another give a single record.
                        hm.put(strKey, new Pair(row, ship));
                     }
                  }
               
               for(String strKey : hm.keySet())
               {
                  Pair pair = hm.get(strKey);
                  
                  // Require that the shipped date is available
                  if(pair.ship.getDateShipped() != null)
                  {
                     Order_extract_row extract = new Order_extract_row(context, data, pair.row);
                     int nDays = extract.getDaysToShip(pair.ship);
                     // Samples shipped outside 0..180 days are dropped, so the written week labels
                     // run from 1 to 25 after clamping (180 / 7 = 25).
                     if(nDays >= 0 && nDays <= 180)
                     {
                        JObject jo = extract.getLearningJSON(pair.ship);
                        fwDat.append(jo.getJSON());
                        // Records are written as newline-separated JSON objects, one per sample.
                        fwDat.append("\n");
                     }
                  }
               }
               
               nCount+=1;
            }
            
            // The commit runs once per result row, whether or not a transaction set was found.
            context.commit();
         }         
      }
      
      // The printed number is nCount, which counts transaction sets processed.
      System.out.println("Evaluated " + nCount + " shipments");
               
      return fileDat;
   }
   
   /**
    * Standalone entry point that prepares the system and caches, connects, runs one learning pass
    * and commits. Any exception is logged, and the JVM still exits with status 0.
    */
   public static void main(String[] args)
   {
      try
      {
         // Initialize the system environment
         SystemIntalizer.beforeDatabaseConnect();
         SystemIntalizer.getPreferencesPath();
         // Prepare the database
         Connection conn = DBLogin.getAnyConnection();
         UserContext context = new OASISUserContext(conn);
         SystemIntalizer.prepareCaches(context.getAnyConnection());
         
         Order_learning learning = new Order_learning(context);
         learning.process();
         
         context.commit();
      }
      catch(Exception ex)
      {
         Debug.getInstance().log(ex);
      }
      
      System.exit(0);
      
   }
   

}
