package ingen.oasis.p2p.api.forecast;

import ingen.oasis.forecast.data.MFGF_PO;
import ingen.oasis.forecast.data.MFGF_PO_Factory;
import ingen.oasis.forecast.data.MFGF_PO_LINE;
import ingen.oasis.forecast.data.MFGF_PO_LINE_Factory;
import ingen.oasis.forecast.data.MFGF_PO_SPECIFIER;
import ingen.oasis.forecast.data.MFGF_PO_SPECIFIER_Factory;
import ingen.oasis.p2p.api.IProcess;
import ingen.oasis.p2p.api.P2PManufacturerFactory;
import ingen.oasis.p2p.api.SessionContext;

import norian.cd.ICDContext;
import norian.json.JArray;
import norian.json.JObject;
import norian.sql.query.DML;
import norian.util.NString;

/**
 * Handles the "Send ORDER Update using P2P" function.
 *
 */
public class SendOrderUpdate
    implements IProcess
  {
    
    @Override
    public void process(SessionContext sc, JObject response, JObject joPayload)
        throws Exception
      {
        ICDContext cdcontext = sc.getDBContext();        
        
        JObject joPO = joPayload.getObjectForKey("PO");
        if (NString.isBlank(joPO.getStringForKey("MyPODBID")))
            throw new Exception("Missing po dbid - required!");
                
        DML dml = new DML();
        dml.setTargetTable("MFGF_PO");
        dml.addEQValue("REPPODBID", joPO.getStringForKey("MyPODBID"));
        dml.addEQValue("REPPOID", joPO.getIntegerForKey("MyPOID"));
        cdcontext.delete(dml);

        DML dmlSpecifier = new DML();
        dmlSpecifier.setTargetTable("MFGF_PO_SPECIFIER");
        dmlSpecifier.addEQValue("REPPODBID", joPO.getStringForKey("MyPODBID"));
        dmlSpecifier.addEQValue("REPPOID", joPO.getIntegerForKey("MyPOID"));
        cdcontext.delete(dmlSpecifier);

        DML dmlLine = new DML();
        dmlLine.setTargetTable("MFGF_PO_LINE");
        dmlLine.addEQValue("REPPODBID", joPO.getStringForKey("MyPODBID"));
        dmlLine.addEQValue("REPPOID", joPO.getIntegerForKey("MyPOID"));
        cdcontext.delete(dmlLine);
        
        MFGF_PO pf = MFGF_PO_Factory.getInstance().newPO(cdcontext, joPO.getStringForKey("MyPODBID"), joPO.getIntegerForKey("MyPOID"));
        pf.setREPQuoteDBID(joPO.getStringForKey("MyQuoteDBID"));        
        pf.setREPQuoteID(joPO.getIntegerForKey("MyQuoteID"));
        pf.setProjectName(joPO.getStringForKey("ProjectName"));
        pf.setLocationCity(joPO.getStringForKey("LocationCity"));
        pf.setLocationState(joPO.getStringForKey("LocationState"));        
        pf.setRepresentativeID(sc.getRepresentativeID());      
        pf.setPONumber(joPO.getStringForKey("PONumber"));
        pf.setEntryDate(joPO.getDateForKey("EntryDate"));        
        pf.setLastUpdate(sc.getDBTime());
        if (joPO.getStringForKey("SoldTo") != null)
          {
            JObject joSoldTo = joPO.getObjectForKey("SoldTo");
            pf.setSoldName(joSoldTo.getStringForKey("Name"));
            pf.setSoldLine1(joSoldTo.getStringForKey("Line1"));
            pf.setSoldLine2(joSoldTo.getStringForKey("Line2"));
            pf.setSoldCity(joSoldTo.getStringForKey("City"));
            pf.setSoldState(NString.left(joSoldTo.getStringForKey("State"), 2));
            pf.setSoldZip(NString.left(joSoldTo.getStringForKey("Zip"), 5));
            pf.setSoldCounty(joSoldTo.getStringForKey("County"));
            pf.setSoldCountry(NString.left(joSoldTo.getStringForKey("Country"), 3));
          } 
        if (joPO.getStringForKey("ShipTo") != null)
          {
            JObject joShipTo = joPO.getObjectForKey("ShipTo");
            pf.setShipName(joShipTo.getStringForKey("Name"));
            pf.setShipLine1(joShipTo.getStringForKey("Line1"));
            pf.setShipLine2(joShipTo.getStringForKey("Line2"));
            pf.setShipCity(joShipTo.getStringForKey("City"));
            pf.setShipState(NString.left(joShipTo.getStringForKey("State"), 2));
            pf.setShipZip(NString.left(joShipTo.getStringForKey("Zip"), 5));
            pf.setShipCounty(joShipTo.getStringForKey("County"));
            pf.setShipCountry(NString.left(joShipTo.getStringForKey("Country"), 3));
          }        
        if (joPO.getStringForKey("BillTo") != null)
          {        
            JObject joBillTo = joPO.getObjectForKey("BillTo");
            pf.setBillName(joBillTo.getStringForKey("Name"));
            pf.setBillLine1(joBillTo.getStringForKey("Line1"));
            pf.setBillLine2(joBillTo.getStringForKey("Line2"));
            pf.setBillCity(joBillTo.getStringForKey("City"));
            pf.setBillState(NString.left(joBillTo.getStringForKey("State"), 2));
            pf.setBillZip(NString.left(joBillTo.getStringForKey("Zip"), 5));
            pf.setBillCounty(joBillTo.getStringForKey("County"));
            pf.setBillCountry(NString.left(joBillTo.getStringForKey("Country"), 3));
          }
        pf.save();
        
        JArray jaSpecifiers = joPO.getArrayForKey("Specifiers");
        for (int nSpecifier = 0; nSpecifier < jaSpecifiers.getSize(); ++nSpecifier)
          {
            JObject joSpecifier = jaSpecifiers.getObject(nSpecifier);                
            
            MFGF_PO_SPECIFIER s = MFGF_PO_SPECIFIER_Factory.getInstance().newSpecifier(pf);
            s.setSequenceID(nSpecifier);
            s.setRole(joSpecifier.getStringForKey("Role"));
            s.setName(joSpecifier.getStringForKey("Name"));
            s.setLine1(joSpecifier.getStringForKey("Line1"));
            s.setLine2(joSpecifier.getStringForKey("Line2"));
            s.setCity(joSpecifier.getStringForKey("City"));
            s.setState(NString.left(joSpecifier.getStringForKey("State"), 2));
            s.setZip(NString.left(joSpecifier.getStringForKey("Zip"), 5));
            s.setCounty(joSpecifier.getStringForKey("County"));
            s.setCountry(NString.left(joSpecifier.getStringForKey("Country"), 3));
            s.setAccount(joSpecifier.getStringForKey("Account"));
            s.save();            
          }
        
        JArray jaLines = joPO.getArrayForKey("Lines");
        for (int nLine = 0; nLine < jaLines.getSize(); ++nLine)
          {            
            JObject joLine = jaLines.getObject(nLine);          
            
            String strBrand = joLine.getStringForKey("MyManufacturerID");
            if (!P2PManufacturerFactory.getInstance().isForecastActive(sc, strBrand))
                throw new Exception("Brand '" + strBrand + "' not active for forcasting order updates");
            
            MFGF_PO_LINE l = MFGF_PO_LINE_Factory.getInstance().newLine(pf);
            l.setLineNumber(nLine);
            l.setOrderLineCode(joLine.getStringForKey("OrderLineCode"));            
            l.setPOLineUID(joLine.getIntegerForKey("MyLineUID"));
            l.setQuoteLineUID(joLine.getIntegerForKey("MyQuoteLineUID"));
            l.setQuantity(joLine.getIntegerForKey("Quantity"));
            l.setFixtureType(joLine.getStringForKey("FixtureType"));
            l.setManufacturerID(joLine.getStringForKey("MyManufacturerID"));
            l.setCatalogNumber(joLine.getStringForKey("CatalogNumber"));
            l.setUnitQuantityCount(joLine.getIntegerForKey("UnitQuantityCount"));
            l.setPartQuantity(joLine.getStringForKey("PartQuantity"));
            l.setSellPrice(joLine.getBigDecimalForKey("SellPrice"));
            l.setReleaseQuantity(joLine.getIntegerForKey("ReleaseQuantity"));
            l.save();            
          }                
        
        sc.commit();
        
        response.set("accepted", true);        
      }

  }
