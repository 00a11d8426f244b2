/*
 * Backs a price-lookup editor page by holding the search criteria (manufacturer, customer, part
 * pattern, description and Y/N display flags) and handling its buttons. setURI fills the criteria
 * from a page address, and editor controls read and write them by key through getValue and
 * setValue. Find rebuilds a PLULookup address from the criteria. Accept sends the found parts'
 * prices as JSON to a redirect kept in session preferences, and Go Back returns to that redirect.
 * getPLC and getParts load lazily and cache in plc and parts; setManufacturerID and
 * setDistributorID clear both caches. Price refreshes are throttled through a static key set
 * shared by every instance.
 */
package ingen.oasis.plu.awi;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.pricing.logic.BaseItem;
import ingen.oasis.pricing.logic.ListItem;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.sql.SQLException;
import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Internet;
import norian.util.NString;

/**
 * One object serves as both the data source for the editor's controls and the listener for its
 * buttons, so the action handlers read the same fields the controls just wrote.
 */
public class PriceLookupSource implements IControlDataForEditor, ActionListener
  {
    /**
     * Used for the manufacturer and distributor lookups, session preferences and error notices, so
     * setContext must run before setURI or either ID setter.
     */
    UserContext context;
    String strURI;
    String strManufacturerID;
    String strDistributorID;
    /**
     * Part-number pattern; getParts turns each '*' into '%' before the item-list lookup.
     */
    String strPart;
    String strDescription;
    /**
     * Display flags are held as strings: setValue and the boolean setters store "Y" or "N", but
     * setURI copies any non-blank text as given.
     */
    String strShowDescriptions;
    String strRefreshPricing;
    /**
     * Price book and customer pricing start as "Y", so they stay on unless a URI element, setter
     * or control turns them off.
     */
    String strShowPriceBook = "Y";
    String strShowCustomerPricing = "Y";
    /**
     * Built on first use by getPLC; null means it must be rebuilt from the current IDs.
     */
    PriceListContext plc = null;
    /**
     * Result cached by getParts; null means not loaded yet, and an empty array means loaded with
     * no matches.
     */
    Part[] parts = null;
    CHSC_MANUFACTURERS mfg;
    CHSC_DISTRIBUTORS dist;
    /**
     * Row limit passed to ListItem.loadObjects, so it caps only the price-book query, not the
     * part-pattern lookup.
     */
    int nMax = 1000;
    /**
     * Series returned by the previous isNewSeries call; null before the first call.
     */
    String strLastSeries;
    /**
     * Keys of the form partNumber:manufacturerID:customerID already refreshed in the current
     * window; static, so it is shared by every instance.
     */
    static HashSet<String> hsOneTry = new HashSet<>();
    /**
     * Starts at -1, so the first window check sees a large gap and clears hsOneTry before any key
     * is recorded.
     */
    static long nOneTryTime = -1;
    /**
     * When true, the price-book query adds the ShowInPriceBook = 'Y' filter.
     */
    boolean bPriceBookOnly = false;


    @Override
    public void setContext(UserContext context)
      {
        this.context = context;
      }

    @Override
    public UserContext getContext()
      {
        return context;
      }

    public String getManufacturerID()
      {
        return strManufacturerID;
      }

    /**
     * Clears plc and parts so the next getPLC or getParts rebuilds them for the new manufacturer,
     * then resolves mfg through the factory with the current context.
     */
    public void setManufacturerID(String strManufacturerID) throws SQLException
      {
        this.strManufacturerID = strManufacturerID;
        plc = null;
        parts = null;
        mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);
      }

    public CHSC_MANUFACTURERS getManufacturer()
      {
        return mfg;
      }

    public String getDistributorID()
      {
        return strDistributorID;
      }

    /**
     * Same reset as setManufacturerID: the cached context and parts belong to the old customer, so
     * both are cleared before dist is looked up again.
     */
    public void setDistributorID(String strDistributorID) throws SQLException
      {
        this.strDistributorID = strDistributorID;
        plc = null;
        parts = null;
        dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDistributorID);
      }

    public CHSC_DISTRIBUTORS getDistribtor()
      {
        return dist;
      }


    static final String REDIRECT = "&redirect=";

    /**
     * Used to skip past the marker itself when taking the redirect text that follows it.
     */
    static final int REDIRECT_LENGTH = REDIRECT.length();

    /**
     * Splits at the first "&redirect=": only the left part goes to URIToObject, and the right part
     * is kept whole as the redirect. For "PLULookup:manufacturer:M1&redirect=x?a=b" the left is
     * "PLULookup:manufacturer:M1" and the redirect is "x?a=b". Because the test is nRedirect > 0,
     * a marker at position 0 causes no split.
     */
    @Override
    public void setURI(String uri) throws Exception
      {
        strURI = uri;
        int nRedirect = strURI.indexOf(REDIRECT);
        String strLHS = null;
        String strRHS = null;
        if (nRedirect > 0)
          {
            strLHS = strURI.substring(0, nRedirect);
            strRHS = strURI.substring(nRedirect + REDIRECT_LENGTH);
          }
        else
          {
            strLHS = strURI;
          }
        URIToObject uto = new URIToObject(strLHS);
        String strMfgId = uto.getURIElementAfter("manufacturer");
        // Each element overwrites its field only when non-blank, so an element that is absent
        // leaves the value set earlier or the field default.
        if (!NString.isBlank(strMfgId))
          {
            // Goes through the setter rather than the field so the caches are cleared and mfg is
            // resolved; a failed lookup throws SQLException out of setURI.
            setManufacturerID(strMfgId);
          }
        String strCustomerId = uto.getURIElementAfter("customer");
        if (!NString.isBlank(strCustomerId))
          {
            setDistributorID(strCustomerId);
          }
        String strShowDesc = uto.getURIElementAfter("show-descriptions");
        if (!NString.isBlank(strShowDesc))
          {
            this.strShowDescriptions = strShowDesc;
          }
        String strRefPrice = uto.getURIElementAfter("refresh-pricing");
        if (!NString.isBlank(strRefPrice))
          {
            this.strRefreshPricing = strRefPrice;
          }
        String strShowB = uto.getURIElementAfter("show-pricebook");
        if (!NString.isBlank(strShowB))
          {
            this.strShowPriceBook = strShowB;
          }
        String strShowCustPrice = uto.getURIElementAfter("show-customerpricing");
        if (!NString.isBlank(strShowCustPrice))
          {
            this.strShowCustomerPricing = strShowCustPrice;
          }
        // Only the part element is URL-decoded; every other element is used as URIToObject returns
        // it.
        String partString = Internet.url_decode(uto.getURIElementAfter("part"));
        if (!NString.isBlank(partString))
          {
            this.strPart = partString;
          }
        String strDesc = uto.getURIElementAfter("description");
        if (!NString.isBlank(strDesc))
          {
            this.strDescription = strDesc;
          }
        // Text after the "&redirect=" marker takes precedence over a "redirect" path element.
        String strRedirect = (strRHS != null) ? strRHS : uto.getURIElementAfter("redirect");
        if (!NString.isBlank(strRedirect))
          {
            // Stored in the session's ExternalConfigRequest preferences, not in a field, so
            // getRedirect can read it back from the same session.
            context.getSessionPreferences("ExternalConfigRequest").set("redirect", strRedirect);
          }
      }

    public String getRedirect() throws Exception
      {
        // Returns "" when no redirect was stored.
        return context.getSessionPreferences("ExternalConfigRequest").get("redirect", "");
      }

    public CHSC_MANUFACTURER_PARTS_LIST getPartsList() throws Exception
      {
        return getPLC().getPriceList();
      }


    @Override
    public String getURI()
      {
        return strURI;
      }

    @Override
    public String isDataValid()
      {
        throw new UnsupportedOperationException("Not supported yet.");
      }

    @Override
    public boolean isDirty()
      {
        throw new UnsupportedOperationException("Not supported yet.");
      }

    @Override
    public void startChanges()
      {
        throw new UnsupportedOperationException("Not supported yet.");
      }

    @Override
    public void endChanges()
      {
        throw new UnsupportedOperationException("Not supported yet.");
      }

    @Override
    public boolean save() throws Exception
      {
        throw new UnsupportedOperationException("Not supported yet.");
      }

    /**
     * nRow is ignored because every key maps to a single field; a null or unknown key yields null.
     */
    @Override
    public Object getValue(String key, int nRow)
      {
        Object value = null;
        if (key != null)
          {
            switch (key)
              {
                case "ShowDescriptions":
                  {
                    value = strShowDescriptions;
                    break;
                  }
                case "RefreshPricing":
                  {
                    value = strRefreshPricing;
                    break;
                  }
                case "ShowPriceBook":
                  {
                    value = strShowPriceBook;
                    break;
                  }
                case "ShowCustomerPricing":
                  {
                    value = strShowCustomerPricing;
                    break;
                  }
                case "Manufacturer":
                  {
                    value = strManufacturerID;
                    break;
                  }
                case "Customer":
                  {
                    value = strDistributorID;
                    break;
                  }
                case "Part":
                  {
                    value = strPart;
                    break;
                  }
                case "Description":
                  {
                    value = strDescription;
                    break;
                  }
                default:
                  {
                    break;
                  }
              }
          }
        return value;
      }


    /**
     * Passes a String through unchanged and maps Boolean true to "Y"; false, null and any other
     * type give "N".
     */
    String convertBooleanToString(Object o)
      {
        String result = "N";
        if (o instanceof String)
          {
            result = (String)o;
          }
        else if (o instanceof Boolean)
          {
            Boolean flag = (Boolean)o;
            if (flag.booleanValue())
              {
                result = "Y";
              }
          }
        return result;
      }

    /**
     * Flag keys go through convertBooleanToString, while ID and text keys are cast to String, so a
     * non-String value for them throws ClassCastException. Unknown or null keys are ignored.
     */
    @Override
    public void setValue(String key, int nRow, Object value)
      {
        if (key != null)
          {
            switch (key)
              {
                case "ShowDescriptions":
                  {
                    strShowDescriptions = convertBooleanToString(value);
                    break;
                  }
                case "RefreshPricing":
                  {
                    strRefreshPricing = convertBooleanToString(value);
                    break;
                  }
                case "ShowCustomerPricing":
                  {
                    strShowCustomerPricing = convertBooleanToString(value);
                    break;
                  }
                case "ShowPriceBook":
                  {
                    strShowPriceBook = convertBooleanToString(value);
                    break;
                  }
                case "Manufacturer":
                  {
                    strManufacturerID = (String)value;
                    break;
                  }
                case "Customer":
                  {
                    strDistributorID = (String)value;
                    break;
                  }
                case "Part":
                  {
                    strPart = (String)value;
                    break;
                  }
                case "Description":
                  {
                    strDescription = (String)value;
                    break;
                  }
                default:
                  {
                    break;
                  }
              }
          }
      }

    public void setShowDescriptions(boolean on)
      {
        strShowDescriptions = on ? "Y" : "N";
      }


    public boolean isShowDescriptions()
      {
        return NString.convertStringToBoolean(strShowDescriptions);
      }

    public boolean isShowPriceBook()
      {
        return NString.convertStringToBoolean(strShowPriceBook);
      }

    public void setShowPriceBook(boolean on)
      {
        strShowPriceBook = on ? "Y" : "N";
      }

    public boolean isShowCustomerPricing()
      {
        return NString.convertStringToBoolean(strShowCustomerPricing);
      }

    public void setShowCustomerPricing(boolean on)
      {
        strShowCustomerPricing = on ? "Y" : "N";
      }

    public void doFind(ActionEvent e) throws Exception
      {
        // Made before any field is read, so whatever this call does to this source's fields
        // happens first; its return value is discarded.
        e.getEnvironment().getControlRegistry().getValues();
        // Address is built from the criteria; for manufacturer "M1", part "AB*", descriptions off,
        // price book on and customer pricing off it becomes
        // "PLULookup:manufacturer:M1:part:AB*:show-pricebook:Y:show-customerpricing:N".
        String nextPage = "PLULookup";
        if (!NString.isBlank(strManufacturerID))
          {
            nextPage += ":manufacturer:" + strManufacturerID;
          }
        if (!NString.isBlank(strDistributorID))
          {
            nextPage += ":customer:" + strDistributorID;
          }
        if (!NString.isBlank(strPart))
          {
            nextPage += ":part:" + strPart;
          }
        if (!NString.isBlank(strDescription))
          {
            nextPage += ":description:" + strDescription;
          }
        if (isShowDescriptions())
          {
            nextPage += ":show-descriptions:Y";
          }
        if (isShowPriceBook())
          {
            nextPage += ":show-pricebook:Y";
          }
        // Customer pricing is always written with an explicit Y or N, while descriptions and price
        // book appear only when on.
        nextPage += ":show-customerpricing:";
        nextPage += isShowCustomerPricing() ? "Y" : "N";
        e.getEnvironment().setNextPage(nextPage);
      }

    /**
     * Builds {"found":[...]} with one object per part from getParts, which may load and refresh
     * parts here. Prices and commissions are turned into strings by concatenation. The JSON text
     * is appended as is after "&Configuration=" on the stored redirect, so with no redirect the
     * page starts with "&Configuration=".
     */
    public void doAccept(ActionEvent e) throws Exception
      {
        e.getEnvironment().getControlRegistry().getValues();
        JObject jResponse = new JObject();
        JArray jParts = new JArray();
        jResponse.set("found", jParts);
        for (Part p : getParts())
          {
            JObject jPart = new JObject();
            jParts.add(jPart);
            jPart.set("Catalog", p.getPartNumber());
            jPart.set("QPrice", "" + p.getQPrice());
            jPart.set("QCommission", "" + p.getQCommission());
            jPart.set("OverageablePrice", "" + p.getOverageablePrice());
            jPart.set("OverageableCommission", "" + p.getOverageableCommission());
          }
        String page = getRedirect() + "&Configuration=" + jResponse.getJSON();
        e.getEnvironment().setNextPage(page);
      }

    public void goBack(ActionEvent e) throws Exception
      {
        e.getEnvironment().setNextPage(getRedirect());
      }


    /**
     * "find" and "Find" both run doFind, and other commands do nothing. Any exception from a
     * handler is passed to context.notify instead of escaping the listener.
     */
    @Override
    public void actionPerformed(ActionEvent e)
      {
        if (e != null)
          {
            try
              {
                switch (e.getActionCommand())
                  {
                    case "find":
                    case "Find":
                      {
                        doFind(e);
                        break;
                      }
                    case "Accept":
                      {
                        doAccept(e);
                        break;
                      }
                    case "Go Back":
                      {
                        goBack(e);
                        break;
                      }
                  }
              }
            catch (Exception ex)
              {
                context.notify(e, "Error looking up item", ex);
              }
          }
      }

    public String getManufacturerName()
      {
        // Gives "not selected" when no manufacturer is resolved, whereas getDistributorName gives
        // null.
        return (mfg == null) ? "not selected" : mfg.getManufacturerName();
      }

    public String getDistributorName()
      {
        return (dist == null) ? null : dist.getDistributorName();
      }

    /**
     * Builds the price-list context once from the current manufacturer and customer IDs. When
     * customer pricing is on, the flag is set to "N" if no distributor resolves; it is never
     * switched from "N" to "Y" here.
     */
    public PriceListContext getPLC() throws Exception
      {
        if (plc == null)
          {
            plc = new PriceListContext(context);
            plc.setManufacturerID(strManufacturerID);
            plc.setCustomerID(strDistributorID);
            plc.setNoWaitDirtyOk();
            if (isShowCustomerPricing())
              {
                strShowCustomerPricing = (plc.getDistributor() == null) ? "N" : "Y";
              }
          }
        return plc;
      }

    public void setMaxItems(int n)
      {
        nMax = n;
      }

    public void setPriceBookOnly(boolean priceBookOnly)
      {
        bPriceBookOnly = priceBookOnly;
      }

    public void setRefreshPricing(boolean on)
      {
        strRefreshPricing = on ? "Y" : "N";
      }

    public boolean isRefreshPricing()
      {
        return NString.convertStringToBoolean(strRefreshPricing);
      }

    /**
     * Runs the lookup once and caches it. A blank part with price book on queries the
     * manufacturer's parts-list data ordered by part number, up to nMax rows. Any non-null part,
     * even a blank one with price book off, goes through the item-list lookup with '*' as
     * wildcard. Otherwise, or when no parts list exists, the result is an empty array.
     */
    public Part[] getParts() throws Exception
      {
        if (parts == null)
          {
            Object[] rawItems = null;
            PriceListContext plcL = getPLC();
            // The resource variable shadows the context field, so the commit inside the loop
            // applies to this transaction.
            try (UserContext context = plcL.getContext().startTransaction())
              {
                if (NString.isBlank(strPart) && isShowPriceBook())
                  {
                    CHSC_MANUFACTURER_PARTS_LIST list = plcL.getPriceList();
                    if (list != null)
                      {
                        // DBID is passed through BaseItem.quote while PartsListIDN is appended as
                        // is.
                        String strQuery = "--cache tables=CHSC_MANUFACTURERPARTSLISTDATA\n SELECT "
                                + ListItem.getSelectListS() + " FROM CHSC_MANUFACTURERPARTSLISTDATA  WHERE DBID = "
                                + BaseItem.quote(list.getDBID()) + " AND PartsListIDN = " + list.getPartsListIDN();
                        if (bPriceBookOnly)
                          {
                            strQuery += " AND ShowInPriceBook = 'Y' ";
                          }
                        strQuery += " ORDER BY PartNumber";
                        rawItems = ListItem.loadObjects(plcL, strQuery, nMax);
                      }
                  }
                else if (strPart != null)
                  {
                    rawItems = PriceList.getInstance().getItemList(plcL,
                            strPart.replace('*', '%'));
                  }
                // The empty array is also cached, so later calls do not query again.
                if (rawItems == null)
                  {
                    parts = new Part[0];
                  }
                else
                  {
                    parts = new Part[rawItems.length];
                    for (int i = 0; i < parts.length; i++)
                      {
                        Part part = ((Item)rawItems[i]).getPart();
                        // Refreshes only when refresh pricing is on and the part reports itself
                        // out of date.
                        if (isRefreshPricing() && isOutOfDate(part))
                          {
                            // Each part is refreshed at most once per period; the set of tried keys is reset periodically
                            long nNow = System.currentTimeMillis();
                            // After more than 46400000 milliseconds since the last reset, the
                            // window restarts and every key may be refreshed again.
                            if (nNow - nOneTryTime > 46400000)
                              {
                                nOneTryTime = nNow;
                                hsOneTry.clear();
                              }
                            // The key includes manufacturer and customer, so the same part number
                            // is refreshed separately for each pairing.
                            String strKey = part.getPartNumber() + ":" + getPLC().getManufacturerID() + ":"
                                    + getPLC().getCustomerID();
                            if (!hsOneTry.contains(strKey))
                              {
                                // Refreshes through a copy with the standard wait time, leaving
                                // the cached context on its no-wait setting.
                                PriceListContext plc =
                                            new PriceListContext(getPLC());
                                plc.setStandardWaitTime();
                                part = PriceList.getInstance().getPart(plc, part.getPartNumber());
                                // Commits after each refreshed part. The key is recorded only
                                // after getPart and the commit return, so a failed refresh is not
                                // marked as tried.
                                context.commit();
                                hsOneTry.add(strKey);
                              }
                          }
                        parts[i] = part;
                      }
                  }
              }
          }
        return parts;
      }

    /**
     * Reads the cached parts, so getParts must have run first; the same holds for the other has*
     * checks below, each true on the first part with a non-blank value.
     */
    public boolean hasUPCs()
      {
        boolean found = false;
        for (Part part : parts)
          {
            if (!NString.isBlank(part.getUPC()))
              {
                found = true;
                break;
              }
          }
        return found;
      }

    /**
     * True when any cached part has non-blank stock text.
     */
    public boolean hasStocks()
      {
        boolean found = false;
        for (Part part : parts)
          {
            if (!NString.isBlank(part.getStock()))
              {
                found = true;
                break;
              }
          }
        return found;
      }

    /**
     * True when any cached part has a non-blank program.
     */
    public boolean hasPrograms()
      {
        boolean found = false;
        for (Part part : parts)
          {
            if (!NString.isBlank(part.getProgram()))
              {
                found = true;
                break;
              }
          }
        return found;
      }

    /**
     * True when any cached part has a non-blank lead time.
     */
    public boolean hasLeadTimes()
      {
        boolean found = false;
        for (Part part : parts)
          {
            if (!NString.isBlank(part.getLeadTime()))
              {
                found = true;
                break;
              }
          }
        return found;
      }

    /**
     * True when any cached part has a non-blank part quantity.
     */
    public boolean hasPartQTY()
      {
        boolean found = false;
        for (Part part : parts)
          {
            if (!NString.isBlank(part.getPartQuantity()))
              {
                found = true;
                break;
              }
          }
        return found;
      }

    /**
     * True when any cached part has a non-blank unit quantity.
     */
    public boolean hasUnitQTY()
      {
        boolean found = false;
        for (Part part : parts)
          {
            if (!NString.isBlank(part.getUnitQuantity()))
              {
                found = true;
                break;
              }
          }
        return found;
      }



    /**
     * A null part counts as out of date. Otherwise the part decides, using any connection from the
     * field context rather than a transaction.
     */
    public boolean isOutOfDate(Part part) throws Exception
      {
        boolean outOfDate = true;
        if (part != null)
          {
            if (!part.isOutOfDate(context.getAnyConnection()))
              {
                outOfDate = false;
              }
          }
        return outOfDate;
      }

    /**
     * Trims and uppercases the stock text before the substring test, so "  Discontinued item"
     * counts as discontinued; null stock or a null part does not.
     */
    public boolean isDiscontinued(Part part) throws Exception
      {
        boolean discontinued = false;
        if (part != null)
          {
            String stock = part.getStock();
            if (stock != null)
              {
                stock = stock.trim().toUpperCase();
                discontinued = stock.contains("DISCONTINUED");
              }
          }
        return discontinued;
      }

    /**
     * Stateful: compares this name's series with the previous call's, then remembers it. The name
     * is split by NString.tokenize on space, hyphen and slash. With two or more tokens the first
     * is the series, one token gives its first three characters, and none gives "". For "XR200"
     * then "XR250", both series are "XR2", so the second call returns false.
     */
    public boolean isNewSeries(String name)
      {
        boolean changed;
        String strSeries;
        String[] strs = NString.tokenize(name, " -/");
        switch (strs.length)
          {
            case 0:
              {
                strSeries = "";
                break;
              }
            case 1:
              {
                strSeries = strs[0];
                if (strSeries.length() > 3)
                  {
                    strSeries = strSeries.substring(0, 3);
                  }
                break;
              }
            default:
              {
                strSeries = strs[0];
                break;
              }
          }
        changed = !NString.equals(strLastSeries, strSeries);
        strLastSeries = strSeries;
        return changed;
      }
  }
