/*
 * Replaces a forecast quote with the copy sent in the request's Quote object. It deletes the
 * stored quote, specifier and line rows that match the quote's DBID and ID. It then saves a new
 * quote header and attaches one specifier per Specifiers entry and one line per Lines entry to it.
 * All writes go through the session's database context and are committed once, at the end, before
 * the response is marked accepted. A blank quote DBID, or a line whose brand is not active for
 * forecasting, ends the call with an exception before that commit.
 */
package ingen.oasis.p2p.api.forecast;

import ingen.oasis.forecast.data.MFGF_QUOTE;
import ingen.oasis.forecast.data.MFGF_QUOTE_Factory;
import ingen.oasis.forecast.data.MFGF_QUOTE_LINE;
import ingen.oasis.forecast.data.MFGF_QUOTE_LINE_Factory;
import ingen.oasis.forecast.data.MFGF_QUOTE_SPECIFIER;
import ingen.oasis.forecast.data.MFGF_QUOTE_SPECIFIER_Factory;
import ingen.oasis.p2p.api.IProcess;
import ingen.oasis.p2p.api.P2PManufacturerFactory;
import ingen.oasis.p2p.api.SessionContext;

import norian.cd.ICDContext;
import norian.json.JArray;
import norian.json.JObject;
import norian.sql.query.DML;
import norian.util.NString;

/**
 * Handles the "Send Quote Update using P2P" function.
 *
 */
public class SendQuoteUpdate
    implements IProcess
  {

    @Override
    public void process(SessionContext sc, JObject response, JObject joPayload)
        throws Exception
      {
        ICDContext cdcontext = sc.getDBContext();
        JObject joQuote = joPayload.getObjectForKey("Quote");
        
        // Checked before any delete runs, so a request without a DBID removes nothing.
        if (NString.isBlank(joQuote.getStringForKey("MyQuoteDBID")))
            throw new Exception("Missing quote dbid - required!");
        
        DML dml = new DML();
        dml.setTargetTable("MFGF_QUOTE");
        // Each of the three deletes matches on both DBID and quote ID, so only rows of this one
        // quote are cleared before it is rebuilt.
        dml.addEQValue("REPQuoteDBID", joQuote.getStringForKey("MyQuoteDBID"));
        dml.addEQValue("REPQuoteID", joQuote.getStringForKey("MyQuoteID"));
        cdcontext.delete(dml);

        DML dmlSpecifier = new DML();
        dmlSpecifier.setTargetTable("MFGF_QUOTE_SPECIFIER");
        dmlSpecifier.addEQValue("REPQuoteDBID", joQuote.getStringForKey("MyQuoteDBID"));
        dmlSpecifier.addEQValue("REPQuoteID", joQuote.getStringForKey("MyQuoteID"));
        cdcontext.delete(dmlSpecifier);

        DML dmlLine = new DML();
        dmlLine.setTargetTable("MFGF_QUOTE_LINE");
        dmlLine.addEQValue("REPQuoteDBID", joQuote.getStringForKey("MyQuoteDBID"));
        dmlLine.addEQValue("REPQuoteID", joQuote.getStringForKey("MyQuoteID"));
        cdcontext.delete(dmlLine);
        
        // The new header reuses the same DBID and ID as the deletes above, so the rebuilt rows
        // replace the removed ones under one key.
        MFGF_QUOTE qf = MFGF_QUOTE_Factory.getInstance().newQuote(cdcontext
                          , joQuote.getStringForKey("MyQuoteDBID")
                          , joQuote.getIntegerForKey("MyQuoteID"));
        qf.setProjectName(joQuote.getStringForKey("ProjectName"));
        qf.setLocationCity(joQuote.getStringForKey("LocationCity"));
        qf.setLocationState(joQuote.getStringForKey("LocationState"));
        // The representative comes from the session rather than the payload.
        qf.setRepresentativeID(sc.getRepresentativeID());
        qf.setBidDate(joQuote.getDateForKey("BidDate"));
        qf.setStatus(joQuote.getStringForKey("StatusName"));
        // The timestamp is taken from the database clock rather than from the request.
        qf.setLastUpdate(cdcontext.getDBTime());
        qf.save();
        
        JArray jaSpecifiers = joQuote.getArrayForKey("Specifiers");
        for (int nSpecifier = 0; nSpecifier < jaSpecifiers.getSize(); ++nSpecifier)
          {
            JObject joSpecifier = jaSpecifiers.getObject(nSpecifier);                
            
            MFGF_QUOTE_SPECIFIER s = MFGF_QUOTE_SPECIFIER_Factory.getInstance().newSpecifier(qf);
            // The sequence is the array index, so three specifiers get 0, 1 and 2 in payload
            // order.
            s.setSequenceID(nSpecifier);
            s.setRole(joSpecifier.getStringForKey("Role"));
            s.setName(joSpecifier.getStringForKey("Name"));
            s.setLine1(joSpecifier.getStringForKey("Line1"));
            s.setLine2(joSpecifier.getStringForKey("Line2"));
            s.setCity(joSpecifier.getStringForKey("City"));
            // State, Zip and Country pass through NString.left with lengths 2, 5 and 3.
            s.setState(NString.left(joSpecifier.getStringForKey("State"), 2));
            s.setZip(NString.left(joSpecifier.getStringForKey("Zip"), 5));
            s.setCounty(joSpecifier.getStringForKey("County"));
            s.setCountry(NString.left(joSpecifier.getStringForKey("Country"), 3));
            s.setAccount(joSpecifier.getStringForKey("Account"));
            s.save();            
          }
        
        JArray jaLines = joQuote.getArrayForKey("Lines");
        for (int nLine = 0; nLine < jaLines.getSize(); ++nLine)
          {            
            JObject joLine = jaLines.getObject(nLine);
            
            String strBrand = joLine.getStringForKey("MyManufacturerID");
            // Checked per line, before the line is built, so an inactive brand on the third line
            // throws after two lines have already been saved but before the commit.
            if (!P2PManufacturerFactory.getInstance().isForecastActive(sc, strBrand))
                throw new Exception("Brand '" + strBrand + "' not active for forecasting quote updates");
            
            MFGF_QUOTE_LINE l = MFGF_QUOTE_LINE_Factory.getInstance().newLine(qf);
            // The line number is the zero-based index in Lines, not a value from the payload.
            l.setLineNumber(nLine);
            l.setQuoteLineCode(joLine.getStringForKey("QuoteLineCode"));            
            l.setLineUID(joLine.getIntegerForKey("MyLineUID"));
            l.setQuantity(joLine.getIntegerForKey("Quantity"));
            l.setFixtureType(joLine.getStringForKey("FixtureType"));
            l.setManufacturerID(joLine.getStringForKey("MyManufacturerID"));
            l.setCatalogNumber(joLine.getStringForKey("CatalogNumber"));
            l.setUnitQuantityCount(joLine.getIntegerForKey("UnitQuantityCount"));
            l.setPartQuantity(joLine.getStringForKey("PartQuantity"));
            l.save();            
          }                                
          
        // Reached only when every delete and save above has finished without an exception.
        sc.commit();
        response.set("accepted", true);
      }

  }
