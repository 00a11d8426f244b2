/*
 * Caches the Folio service's list of available manufacturer brands in one shared instance and
 * answers lookups against that list. getBrandsI posts a single request using the base URL and
 * session from FolioSession, and keeps the returned array, message and lookup flag. Every lookup
 * then reuses that array, so the server is asked again only while the array is still null. Lookups
 * by ID scan only the cached array. A lookup by name falls back to a server-side match, and
 * guessBrand always asks the server for a single best match.
 */
package ingen.oasis.interapp.folio;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.json.JSONPost;
import norian.util.NString;

public class FolioBrands {    
    /**
     * Created by the first getInstance call and returned to every caller after that.
     */
    static FolioBrands              one;
    /**
     * Raw Manufacturers array from the available-brands response; once it is non-null it is never
     * fetched again.
     */
    JArray                          jaBrands;
    List<FolioBrand>                alBrands;
    List<String>                    alBrandIds;
    boolean                         bLookup;
    /**
     * Overwritten by both getBrandsI and getBrandI, so it holds the message from whichever of
     * those requests ran last.
     */
    String                          strMessage;
    
    public static FolioBrands getInstance () {
        if (one == null) 
            one = new FolioBrands();
        return one;
    }

    public List<FolioBrand> getBrands (UserContext context) throws Exception {
        // The list is rebuilt whenever it is empty, but that makes no new request unless the
        // cached array is null.
        if (alBrands == null || alBrands.size() < 1) {
            alBrands = new ArrayList<>();
            alBrandIds = new ArrayList<>();

            JArray      ja = getBrandsI(context);            
            if (ja != null) {
                for (int nBrand=0; nBrand<ja.getSize(); nBrand++) {
                    JObject jo = ja.getObject(nBrand);
                    // Drops repeats of a ManufacturerID already seen, keeping the first entry. The
                    // seen list stores trimmed IDs while this check uses the raw key value.
                    if (alBrandIds.contains(jo.getStringForKey("ManufacturerID")))
                        continue;
                    FolioBrand  fb = new FolioBrand(jo);
                    alBrands.add(fb);                    
                    alBrandIds.add(fb.getFolioManufacturerID());
                }
            }
        }        
        return alBrands;
    }
    
    /**
     * Sends both the local ID and the name to the matching endpoint and returns null when the
     * response has no Manufacturer object; unlike getBrandI it leaves the cached message alone.
     */
    public FolioBrand guessBrand (UserContext context, String strManufacturerID, String strManufacturerName) throws Exception {
        String                      strBaseURL = FolioSession.getInstance().getBaseURL();
        String                      strSessionID = FolioSession.getInstance().getSessionID(context);
        JObject                     joRequest = new JObject();
        joRequest.set("DBID", context.getDBID());
        joRequest.set("UserID", context.getUserID());
        joRequest.set("SessionID", strSessionID);
        joRequest.set("ManufacturerID", strManufacturerID);
        joRequest.set("ManufacturerName", strManufacturerName);
        JSONPost    post = new JSONPost(strBaseURL + "/API?ajax=TS2GetMatchingManufacturer");
        JObject     joResponse = post.post(joRequest);
        JObject     joManufacturer = joResponse.getObjectForKey("Manufacturer");
        return joManufacturer == null ? null : new FolioBrand(joManufacturer);
    }
    
    JArray getBrandsI(UserContext context) throws Exception {
        if (jaBrands == null) {
            String                      strBaseURL = FolioSession.getInstance().getBaseURL();
            String                      strSessionID = FolioSession.getInstance().getSessionID(context);
            JObject                     joRequest = new JObject();
            joRequest.set("DBID", context.getDBID());
            joRequest.set("UserID", context.getUserID());
            joRequest.set("SessionID", strSessionID);
            joRequest.set("Version", 2);
            JSONPost    post = new JSONPost(strBaseURL + "/API?ajax=TS2GetAvailableBrands");
            JObject     joResponse = post.post(joRequest);
            strMessage = joResponse.getStringForKey("Message");
            bLookup = joResponse.getBooleanForKey("Lookup");
            jaBrands = joResponse.getArrayForKey("Manufacturers");        
        }
        return jaBrands;
    }
    
    /**
     * Same matching endpoint as guessBrand, but sends only the name plus Version 2, and stores the
     * response message before returning the raw Manufacturer object, or null.
     */
    JObject getBrandI(UserContext context, String strMnaufacturerName) throws Exception {
        String                      strBaseURL = FolioSession.getInstance().getBaseURL();
        String                      strSessionID = FolioSession.getInstance().getSessionID(context);
        JObject                     joRequest = new JObject();
        joRequest.set("DBID", context.getDBID());
        joRequest.set("UserID", context.getUserID());
        joRequest.set("SessionID", strSessionID);
        joRequest.set("Version", 2);
        joRequest.set("ManufacturerName", strMnaufacturerName);
        JSONPost    post = new JSONPost(strBaseURL + "/API?ajax=TS2GetMatchingManufacturer");
        JObject     joResponse = post.post(joRequest);
        strMessage = joResponse.getStringForKey("Message");
        return joResponse.getObjectForKey("Manufacturer");
    }
    
    public boolean hasLookupAccess() {
        return bLookup;
    }
    
    public String getMessage () {
        return strMessage;
    }

    /**
     * Exact match on the raw ManufacturerID; the first hit wins, and the result is null when the
     * array is null or nothing matches. A new wrapper is built on each call, separate from the
     * objects in the getBrands list.
     */
    public FolioBrand getBrandByFolioManufacturerID(UserContext context, String strManufacturerID) throws Exception {
        FolioBrand fb = null;
        JArray ja = getBrandsI(context);
        if (ja != null) {
            for (int nBrand=0; nBrand<ja.getSize(); nBrand++) {
                JObject jo = ja.getObject(nBrand);
                if (NString.equals(jo.getStringForKey("ManufacturerID"), strManufacturerID)) {
                    fb = new FolioBrand(jo);
                    break;
                }
            }
        }
        return fb;
    }
    
    public FolioBrand getBrandByFolioName (UserContext context, String strName) throws Exception {
        FolioBrand  fb = null;
        JArray      ja = getBrandsI(context);
        // A null brand array skips the loop and goes to the server-side match.
        for (int nBrand=0; ja != null && nBrand<ja.getSize(); nBrand++) {
            JObject jo = ja.getObject(nBrand);
            if (NString.equals(jo.getStringForKey("ManufacturerName"), strName)) {
                fb = new FolioBrand(jo);    
                break;
            }            
        }
        if (fb == null) {
            JObject jo = getBrandI(context, strName);
            if (jo != null) 
                fb = new FolioBrand(jo);
        }
        return fb;
    }
    
    /**
     * Returns a new list, empty when the array is null or nothing matches; strName must not be
     * null, because String.contains rejects null.
     */
    public List<FolioBrand> getSimilarFolioBrands (UserContext context, String strName) throws Exception {
        List<FolioBrand> al = new ArrayList<>();
        JArray      ja = getBrandsI(context);
        for (int nBrand=0; ja != null && nBrand<ja.getSize(); nBrand++) {
            JObject jo = ja.getObject(nBrand);
            // Reads the key ManufacturerName and matches a case-sensitive substring.
            if (jo.getStringForKey("ManufacturerName").contains(strName)) {
                al.add(new FolioBrand(jo));            
            }
        }
        return al;
    }
}
