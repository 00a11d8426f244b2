/*
 * Looks up priced parts for a manufacturer, and optionally a distributor, and returns them as JSON
 * item rows. process checks the request and builds a PriceListContext from the IDs and the quote
 * flag. It then picks one of two item sources: the named request PrintItemsOnly, or a prefix
 * search on catalog number. Each source passes every found part through convert, which formats
 * prices and commissions and adds a weeks-to-ship estimate, and each stops at the item limit. The
 * response echoes the IDs, catalog and limit, along with names, items and a count message.
 */
package ingen.oasis.plu.api;

import ingen.oasis.core.ml.OrderPrediction;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;

import istad.chs.UserContext;
import istad.chs.plu.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;
import norian.util.Styles;

public class PriceLookup implements IProcessAPI {
    /**
     * Limit used when MaxItems is negative.
     */
    static final int MAX_RETURN = 100;
    static Styles styles = Styles.getInstance();

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {

    	String strQuotes = jRequest.getStringForKey("Quotes");
    	int nMax = jRequest.getIntegerForKey("MaxItems");
    	
    	boolean bQuotes = NString.convertStringToBoolean(strQuotes);
    	String strRequest = jRequest.getStringForKey("Request");
    	String strCatalog = jRequest.getStringForKey("Catalog");
    	
    	String strManufacturerID = jRequest.getStringForKey("ManufacturerID");
    	String strDistributorID = jRequest.getStringForKey("DistributorID");
    	
    	// Without a manufacturer ID, nothing else is set and the response carries only the error.
    	if(NString.blank(strManufacturerID)) {
    		jResponse.set("Error", "ManufacturerID is required");
    		
    	} else {
	        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(ctx.getUserContext(), strManufacturerID);
	        
	        if(mfg != null) {
	        	jResponse.set("ManufacturerName", mfg.getManufacturerName());
	        }
	        jResponse.set("ManufacturerID", strManufacturerID);
	        
	        // The distributor ID may be blank; the lookup result is used only when it is non-null.
	        CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), strDistributorID);
	        
	        if(dist != null) {
	        	jResponse.set("CustomerName", dist.getDistributorName());  
	        }
	        jResponse.set("DistributorID", strDistributorID);
	        
	        jResponse.set("Catalog", strCatalog);
	        
	        // A negative limit falls back to 100, but zero is kept; with MaxItems 0, for example,
	        // a catalog search returns an empty list.
	        if(nMax < 0) {
	        	nMax = MAX_RETURN;
	        }
	        
	        PriceListContext plc = new PriceListContext(ctx.getUserContext());
	        plc.setManufacturerID(strManufacturerID);
	        plc.setCustomerID(strDistributorID);
	        plc.setForQuotes(bQuotes);
	        
	        	JArray ja = null;
                                
	        	// Request takes priority over Catalog. An unknown Request value leaves ja null, so
	        	// the error comes with the no-items message.
	        	if(!NString.blank(strRequest)) {
	        		switch(strRequest) {
	        			case "PrintItemsOnly":
	        				ja = getPrintItemsOnly(ctx.getUserContext(), plc, strCatalog, nMax);
	        				
	        				break;
	        			default:
	        				jResponse.set("Error", "Bad Request value");
	        				
	        				break;
	        		}
	        	} else if(!NString.blank(strCatalog)) {
	        		ja = getMatching(ctx.getUserContext(), plc, strCatalog, nMax);
	        		
	        	} else {
	        		jResponse.set("Error", "Must have Reponse or Catalog attribute");
	        	}
	        	
	        // These replace the names set earlier with the ones the price-list context resolves,
	        // whenever it resolves them.
	        if(plc.getManufacturer() != null){
	        	jResponse.set("ManufacturerName", plc.getManufacturer().getManufacturerName());
	        }
	        jResponse.set("ManufacturerID", strManufacturerID);
	        
	        if(plc.getDistributor() != null) {
	        	jResponse.set("CustomerName", plc.getDistributor().getDistributorName());
	        }
	        jResponse.set("DistributorID", strDistributorID);
	        
	        jResponse.set("Catalog", strCatalog);
	        jResponse.set("MaxItems", nMax);
	        
	        // ja is null only when no search ran; a search that finds nothing gives "Showing 0
	        // items".
	        if (ja == null) {
            	jResponse.set("Message", "Returned no items");
            }  else {
	        	jResponse.set("items", ja);
            	jResponse.set("Message", "Showing " + ja.getSize() + " items");
	        }
    	}
    	
        return jResponse;
    }
    
    /**
     * Appends `%` for a prefix match; for example, catalog "AB12" searches "AB12%". Items without
     * a part are skipped and don't count toward nMax. The size check runs before each add, so at
     * most nMax rows are returned.
     */
    public JArray getMatching(UserContext context, PriceListContext plc, String strCatalog, int nMax) throws Exception {
        JArray jaLines = new JArray();
        
        // Prefix match on the catalog number
        Item [] i = PriceList.getInstance().getItemList(plc, strCatalog + "%");
        
        if(i != null) {
        	for (int n=0; n < i.length && jaLines.getSize() < nMax; n++) {
        		Part part = i[n].getPart();
        		if(part != null) {
	                jaLines.add(convert(context, plc, part));
        		}
        	}
        }
        
        return jaLines;
    }
    
    /**
     * Walks the price list's parts fetched with the true flag, turns each number into a priced
     * Part, and skips any that don't resolve. The limit is checked after each add, so with nMax 0
     * or 1 the first resolved part is still returned.
     */
    public JArray getPrintItemsOnly(UserContext context, PriceListContext plc, String strCatalog, int nMax) throws Exception {
    	JArray jaLines = new JArray();
 
	    for (istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA i : CHSC_MANUFACTURERPARTSLISTDATA.getForList(context, plc.getPriceList(), true)) {
	    	Part part = PriceList.getInstance().getPart(plc, i.getPartNumber());
	
	        if(part == null) {
	        	continue;
	        }
	        
	        jaLines.add(convert(context, plc, part));
	        
	        if (jaLines.getSize() >= nMax) {
	        	break;
	        }
	    }
	
	    return jaLines;
    }
    
    /**
     * Prices go through the currency formatter and commissions through PFormat100; notes, stock
     * and unit quantity pass through unchanged. Weeks to ship is computed per part through
     * OrderPrediction, so each row makes its own call.
     */
    JObject convert(UserContext context, PriceListContext plc, Part part) throws Exception {
    	JObject joItem = new JObject();
    	
    	joItem.set("Catalog", part.getPartNumber());
    	joItem.set("Description", part.getDescription());
    	joItem.set("BookPrice", styles.CFormat(part.getBookPrice()));
        joItem.set("BookCommission", styles.PFormat100(part.getBookComm()));
        joItem.set("BasePrice", styles.CFormat(part.getBasePrice()));
        joItem.set("BaseCommission", styles.PFormat100(part.getBaseCommission()));
        joItem.set("OverageablePrice", styles.CFormat(part.getOverageablePrice()));
        joItem.set("OverageableCommission", styles.PFormat100(part.getOverageableCommission()));
        joItem.set("Notes", part.getQPricingNotes());
        joItem.set("Stock", part.getStock());
        joItem.set("UQ", part.getUnitQuantity());
				
		String str = OrderPrediction.getInstance(context).getWeeksToShipString(context, plc, part.getPartNumber());
		
		joItem.set("PATWeeksToShip", str);
    	
    	return joItem;
    }
}
